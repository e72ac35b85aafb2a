/*
 * Binds a list of drawable resource ids to image thumbnails in a RecyclerView and reports a tap
 * only as an adapter position. The caller maps that position back to its own data, so its list
 * must line up index for index with the ids given here.
 */
package com.dorvinia.Couplephotoseditor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvinia.Couplephotoseditor.R;

import java.util.ArrayList;

/**
 * A strip of drawable thumbnails. A tap is reported by its position in the list.
 */
public class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private final Context context;
    private final ArrayList<Integer> list;
    private final OnItemClickListener listener;

    public StickerAdapter(Context context, ArrayList<Integer> list, OnItemClickListener listener) {
        this.context = context;
        // Kept as the caller's list itself, so the caller's later changes to it show up once the
        // adapter is notified.
        this.list = list;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The root of item_thumb must be an ImageView, because onBindViewHolder casts itemView to
        // one.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_thumb, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        ((ImageView) holder.itemView).setImageResource(list.get(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the tap happens, not at bind time, so a recycled or
                // moved holder reports where it is now.
                listener.onItemClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
