/*
 * Shows a hint text inside a relative layout. Every constructor runs the same init, which inflates
 * the empty-hint layout into this view and binds the text view, so setHintText works as soon as
 * the view exists, whether it is built in code or from XML.
 */
package com.norvilin.m3456.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvilin.m3456.R;

public class EmptyHintView extends RelativeLayout {
    @BindView(R.id.tv_not_found)
    TextView hint;

    public EmptyHintView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public EmptyHintView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EmptyHintView(Context context) {
        super(context);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_empty_hint, this);
        // Binding after inflation matters: the hint text view only exists once the layout has been
        // inflated into this view.
        ButterKnife.bind(this);
    }


    public void setHintText(String text){
        hint.setText(text);
    }

}
