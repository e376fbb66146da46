package com.norvilin.m3456.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.liwenwei.pinyintextview.PinyinTextView;
import com.norvilin.m3456.R;
import com.norvilin.m3456.util.Utility;

/**
 * A reading card for the audio answer pager: a rounded panel holding a pinyin text.
 */
public class CardView extends FrameLayout {

    public PinyinTextView pinyinTextView;

    public CardView(Context context) {
        super(context);
        setBackgroundResource(R.drawable.views_card_bg);
        int padding = Utility.dp2px(16);
        setPadding(padding, padding, padding, padding);
        pinyinTextView = new PinyinTextView(context);
        addView(pinyinTextView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }
}
