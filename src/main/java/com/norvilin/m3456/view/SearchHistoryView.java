package com.norvilin.m3456.view;

import android.content.Context;
import android.util.AttributeSet;

import com.norvilin.m3456.ui.view.EmptyHintView;

import java.util.List;

/**
 * The recent-search chips, plus a "no result" hint on a row of its own that the search screen
 * shows and hides.
 */
public class SearchHistoryView extends SearchHotView {

    private final EmptyHintView mEmptyView;

    public SearchHistoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mEmptyView = new EmptyHintView(context);
        mEmptyView.setHintText("没有找到相关内容");
        mEmptyView.setVisibility(GONE);
        addView(mEmptyView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void renderItems(List<String> items) {
        super.renderItems(items);
        addView(mEmptyView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void showEmpty() {
        mEmptyView.setVisibility(VISIBLE);
    }

    public void hideEmpty() {
        mEmptyView.setVisibility(GONE);
    }
}
