/*
 * Lists timer option labels and marks the selected one by disabling its text. The layout can be
 * swapped through the second constructor. A tap on an enabled label reports its position to
 * mOnClickListener, and the owner applies the choice with setChoosePosition.
 */
package com.norvilin.m3456.ui.phone.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.RecyclerView;

import com.norvilin.m3456.R;
import com.norvilin.m3456.ui.base.BaseRecyclerAdapter;
import com.norvilin.m3456.ui.phone.adapter.viewholder.TimerControllerViewHolder;

public class VideoTimerControllerAdapter extends BaseRecyclerAdapter<String> {

    /**
     * Index of the chosen option; -1 leaves every label enabled.
     */
    private int mChoosePosition = -1;
    @LayoutRes
    private int mLayoutId = R.layout.item_phone_video_time_controll;

    public VideoTimerControllerAdapter(Activity context) {
        super(context);
    }

    /**
     * Lets a caller reuse this adapter with another row layout, which must still suit
     * TimerControllerViewHolder.
     */
    public VideoTimerControllerAdapter(Activity context, @LayoutRes int layoutId) {
        this(context);
        this.mLayoutId = layoutId;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TimerControllerViewHolder(mActivity, parent, mLayoutId);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TimerControllerViewHolder timerControllerViewHolder = (TimerControllerViewHolder) holder;
        timerControllerViewHolder.mTimerText.setText(mDataList.get(position));
        // The chosen label is disabled; a disabled view does not perform clicks, so tapping the
        // chosen option does not reach the listener.
        timerControllerViewHolder.mTimerText.setEnabled(position != mChoosePosition);
        timerControllerViewHolder.mTimerText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickListener != null) {
                    // The listener sits on the text view, but the whole row view is passed to the
                    // callback.
                    mOnClickListener.onClick(position, holder.itemView);
                }
            }
        });
    }

    public void setChoosePosition(int position) {
        mChoosePosition = position;
        // Rebinds every row so the old choice is enabled again and the new one disabled.
        notifyDataSetChanged();
    }
}
