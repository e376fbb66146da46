/*
 * Inflates a layout chosen by the caller for one timer choice and keeps its timer_text view for
 * the adapter to set.
 */
package com.norvilin.m3456.ui.phone.adapter.viewholder;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.RecyclerView;

import com.norvilin.m3456.R;

/**
 * One sleep-timer choice. The given layout holds the choice's text view.
 */
public class TimerControllerViewHolder extends RecyclerView.ViewHolder {

    public TextView mTimerText;

    public TimerControllerViewHolder(Activity activity, ViewGroup parent, @LayoutRes int layoutId) {
        super(LayoutInflater.from(activity).inflate(layoutId, parent, false));
        // The given layout must contain timer_text, otherwise mTimerText is null and setting its
        // text fails.
        mTimerText = itemView.findViewById(R.id.timer_text);
    }
}
