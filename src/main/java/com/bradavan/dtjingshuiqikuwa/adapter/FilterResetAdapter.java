/*
 * Lists filter reset times, numbered from 1. Each stored string is formatted by
 * DateUtils.stampToDate when bound. Rows only ever accumulate through addAllData.
 */
package com.bradavan.dtjingshuiqikuwa.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bradavan.dtjingshuiqikuwa.R;
import com.bradavan.dtjingshuiqikuwa.util.DateUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 滤芯复位历史: one row per reset time stamp, numbered in order.
 */
public class FilterResetAdapter extends RecyclerView.Adapter<FilterResetAdapter.ViewHolder> {

    private final Context context;
    /**
     * Only appended to and never cleared, so calling addAllData twice with the same list shows
     * each entry twice.
     */
    private final List<String> times = new ArrayList<>();

    public FilterResetAdapter(Context context) {
        this.context = context;
    }

    public void addAllData(ArrayList<String> data) {
        // A null list is ignored without redrawing.
        if (data != null) {
            times.addAll(data);
            notifyDataSetChanged();
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_filter_reset, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Numbers rows from 1, so the first row's index is 1.
        holder.tvIndex.setText(context.getString(R.string.adapter_reset_index, position + 1));
        holder.tvTime.setText(DateUtils.stampToDate(times.get(position)));
    }

    @Override
    public int getItemCount() {
        return times.size();
    }

    /**
     * Keeps the two text views found once at creation, so binding doesn't search the layout again.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView tvIndex;
        final TextView tvTime;

        ViewHolder(View view) {
            super(view);
            tvIndex = view.findViewById(R.id.tv_reset_index);
            tvTime = view.findViewById(R.id.tv_reset_time);
        }
    }
}
