package com.norvilin.m3456.ui.phone.adapter.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvilin.m3456.R;

/**
 * Section title of the search results ("专辑" or "视频"); SearchAdapter sets the text.
 */
public class SearchTitleHolder extends RecyclerView.ViewHolder {

    public TextView title;

    public SearchTitleHolder(View itemView) {
        super(itemView);
        title = itemView.findViewById(R.id.title);
    }
}
