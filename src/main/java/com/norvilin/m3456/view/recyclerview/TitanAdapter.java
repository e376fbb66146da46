package com.norvilin.m3456.view.recyclerview;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Base adapter over a list of items: subclasses create and bind their holders through
 * createVHolder/showItemView and pick view types through getAttackItemViewType. Positions are
 * passed through unchanged; a subclass with a header row manages its offset itself.
 */
public abstract class TitanAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected List<T> mData;

    public void setData(List<T> data) {
        mData = data;
        notifyDataSetChanged();
    }

    public boolean hasHeader() {
        return false;
    }

    public int getAdapterItemCount() {
        return mData == null ? 0 : mData.size();
    }

    public abstract long getAdapterItemId(int position);

    protected int getAttackItemViewType(int position) {
        return 0;
    }

    protected abstract RecyclerView.ViewHolder createVHolder(ViewGroup parent, int viewType);

    protected abstract void showItemView(RecyclerView.ViewHolder holder, int position);

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createVHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        showItemView(holder, position);
    }

    @Override
    public int getItemCount() {
        return getAdapterItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        return getAttackItemViewType(position);
    }

    @Override
    public long getItemId(int position) {
        return getAdapterItemId(position);
    }
}
