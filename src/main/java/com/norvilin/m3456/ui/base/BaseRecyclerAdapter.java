package com.norvilin.m3456.ui.base;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the app's list adapters: the items in mDataList, an item click listener, the edit and
 * "my downloads" modes, and the page name (pv) for analytics. Positions past the items (a footer)
 * report view type TYPE_FOOTER.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int TYPE_ITEM = 0;
    public static final int TYPE_FOOTER = 2;

    /**
     * A tap on the item at position.
     */
    public interface OnClickListener {
        void onClick(int position, View view);
    }

    protected Activity mActivity;
    protected List<T> mDataList = new ArrayList<>();
    protected OnClickListener mOnClickListener;
    protected boolean mIsEdit;
    protected boolean mIsMineDownload;
    private String mPv;

    public BaseRecyclerAdapter(Activity activity) {
        mActivity = activity;
    }

    public void setOnClickListener(OnClickListener listener) {
        mOnClickListener = listener;
    }

    public void setDataList(List<T> dataList) {
        mDataList = dataList == null ? new ArrayList<T>() : dataList;
        notifyDataSetChanged();
    }

    public void clear() {
        mDataList.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return position < mDataList.size() ? TYPE_ITEM : TYPE_FOOTER;
    }

    public boolean isEdit() {
        return mIsEdit;
    }

    /**
     * Switches edit mode and rebinds every row.
     */
    public void setEdit(boolean edit) {
        mIsEdit = edit;
        notifyDataSetChanged();
    }

    public void setMineDownload(boolean mineDownload) {
        mIsMineDownload = mineDownload;
    }

    public String getPv() {
        return mPv;
    }

    public void setPv(String pv) {
        mPv = pv;
    }
}
