/*
 * Renders selectable question-type chips, reading each label from its map by the "type_name" key.
 * The adapter tracks one selected position and reports taps by adapter position. The caller
 * chooses the selection by calling setSelectedItem; highlighting changes only through that call,
 * which rebinds every row.
 */
package com.bradavan.dtjingshuiqikuwa.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bradavan.dtjingshuiqikuwa.R;
import com.bradavan.dtjingshuiqikuwa.listener.OnItemClickListener;

import java.util.List;
import java.util.Map;

/**
 * 问题分类标签 ("type_name" of each map); the selected one is highlighted.
 */
public class QuestionAdapter extends RecyclerView.Adapter<QuestionAdapter.ViewHolder> {

    private final Context context;
    private final List<Map<String, Object>> dataList;
    private OnItemClickListener listener;
    /**
     * -1 matches no row, so nothing is highlighted until setSelectedItem is called.
     */
    private int selected = -1;

    public QuestionAdapter(Context context, List<Map<String, Object>> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setSelectedItem(int position) {
        selected = position;
        // Every row is rebound because both the old and the new selection must change their look.
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final ViewHolder holder = new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_question, parent, false));
        holder.itemView.setOnClickListener(v -> {
            // getAdapterPosition returns NO_POSITION while the holder is being removed or awaiting
            // a relayout. Such taps are dropped rather than reported as -1.
            if (listener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                listener.onItemClick(v, holder.getAdapterPosition());
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        boolean isSelected = position == selected;
        // String.valueOf turns a missing "type_name" into the text "null", and any other value
        // into its toString.
        holder.tvType.setText(String.valueOf(dataList.get(position).get("type_name")));
        holder.tvType.setBackgroundResource(isSelected ? R.drawable.shape_item_selected : R.drawable.shape_item_normal);
        holder.tvType.setTextColor(context.getResources().getColor(isSelected ? R.color.main_theme_color : R.color.main_text_color));
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView tvType;

        ViewHolder(View view) {
            super(view);
            tvType = view.findViewById(R.id.tv_question_type);
        }
    }
}
