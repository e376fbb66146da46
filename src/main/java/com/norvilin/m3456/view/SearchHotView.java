/*
 * renderItems rebuilds the children as TextView chips, onMeasure walks them to find the total
 * height, and onLayout walks them again with the same row-breaking rule to place them, so the two
 * passes must stay in step. mSpacing is both the gap between chips and rows and the unit of the
 * chip padding.
 */
package com.norvilin.m3456.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norvilin.m3456.R;
import com.norvilin.m3456.util.Utility;

import java.util.List;

/**
 * Keyword chips that flow left to right and wrap onto new rows. Tapping a chip reports its text.
 */
public class SearchHotView extends ViewGroup {

    public interface OnTextItemClickListener {
        void onTextItemClick(String s);
    }

    private final int mSpacing = Utility.dp2px(8);
    private OnTextItemClickListener mListener;

    public SearchHotView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnItemClickListener(OnTextItemClickListener listener) {
        mListener = listener;
    }

    /** Replaces the chips with one chip per keyword. */
    public void renderItems(List<String> items) {
        // Old chips are removed first, so a null list leaves the view empty.
        removeAllViews();
        if (items == null) {
            return;
        }
        for (final String item : items) {
            TextView chip = new TextView(getContext());
            chip.setText(item);
            chip.setTextColor(getResources().getColor(R.color.FONT_DARK));
            chip.setBackgroundResource(R.drawable.views_chip_bg);
            chip.setPadding(mSpacing * 2, mSpacing, mSpacing * 2, mSpacing);
            chip.setOnClickListener(v -> {
                if (mListener != null) {
                    mListener.onTextItemClick(item);
                }
            });
            addView(chip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the given width limits the rows; the view takes the full width of its spec and
        // grows in height to fit them.
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int y = 0;
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            // A chip wraps only if the row already holds something, so a chip wider than the row
            // sits alone on it instead of leaving an empty row. With maxWidth 300, spacing 16 and
            // widths 120, 120, 80: the first two fit at x 0 and 136, x becomes 272, and 272 + 80 >
            // 300 sends the third to a new row.
            if (x > 0 && x + w > maxWidth) {
                x = 0;
                y += rowHeight + mSpacing;
                rowHeight = 0;
            }
            x += w + mSpacing;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        // y counts only the finished rows, so the last row's height is added here; no spacing
        // follows the last row.
        int height = y + rowHeight + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int y = 0;
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (x > 0 && x + w > maxWidth) {
                x = 0;
                y += rowHeight + mSpacing;
                rowHeight = 0;
            }
            int left = getPaddingLeft() + x;
            int top = getPaddingTop() + y;
            child.layout(left, top, left + w, top + h);
            x += w + mSpacing;
            rowHeight = Math.max(rowHeight, h);
        }
    }
}
