/*
 * Shows picked local photos as thumbnails followed by one extra "add" tile. Taps on a thumbnail or
 * its delete badge go to a single listener, with the adapter position. The item count is always
 * the photo count plus one, so even an empty list shows the add tile.
 */
package com.bradavan.dtjingshuiqikuwa.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bradavan.dtjingshuiqikuwa.R;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * 反馈图片: one tile per local photo (with a delete badge), then an "add" tile at position == paths.size().
 */
public class UploadPhotoAdapter extends RecyclerView.Adapter<UploadPhotoAdapter.ViewHolder> {

    public interface OnMultiClickListener {
        void onItemClick(View view, int position);

        void onDelClick(View view, int position);
    }

    private final Context context;
    /**
     * Starts empty, so only the add tile shows before any data arrives.
     */
    private List<String> paths = new ArrayList<>();
    private OnMultiClickListener listener;

    public UploadPhotoAdapter(Context context) {
        this.context = context;
    }

    public void setDataList(List<String> paths) {
        // Keeps the caller's list itself. Later changes to that list appear only after another
        // notify call.
        this.paths = paths;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnMultiClickListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final ViewHolder holder = new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_upload_photo, parent, false));
        holder.imgPhoto.setOnClickListener(v -> {
            // A tap on the add tile also arrives here, with position equal to the photo count; the
            // listener must tell the two cases apart.
            if (listener != null) listener.onItemClick(v, holder.getAdapterPosition());
        });
        holder.imgDel.setOnClickListener(v -> {
            if (listener != null) listener.onDelClick(v, holder.getAdapterPosition());
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        boolean isAdd = position == paths.size();
        holder.imgDel.setVisibility(isAdd ? View.GONE : View.VISIBLE);
        if (isAdd) {
            // Cancels any Glide load still bound to a recycled holder. Otherwise that load could
            // finish later and replace the add icon.
            Glide.clear(holder.imgPhoto);
            holder.imgPhoto.setImageResource(R.mipmap.icon_add);
        } else {
            Glide.with(context).load(paths.get(position)).centerCrop().into(holder.imgPhoto);
        }
    }

    @Override
    public int getItemCount() {
        // With two photos this returns 3: positions 0 and 1 are photos and position 2 is the add
        // tile.
        return paths.size() + 1;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView imgPhoto;
        final ImageView imgDel;

        ViewHolder(View view) {
            super(view);
            imgPhoto = view.findViewById(R.id.img_photo);
            imgDel = view.findViewById(R.id.img_del);
        }
    }
}
