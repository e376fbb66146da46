/*
 * Stand-in for the zcw ToggleButton library (com.zcw.togglebutton, not served by any Maven
 * registry). Own code, written from the app's calls.
 */
package com.zcw.togglebutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A switch drawn as a rounded track with a round spot: green with the spot on the right when on,
 * grey with the spot on the left when off. A tap toggles it and tells the
 * {@link OnToggleChanged} listener; a caller that sets its own click listener replaces that and
 * flips the state with {@link #toggleOn()} / {@link #toggleOff()}.
 */
public class ToggleButton extends View {

    /** Told of each change made by a tap, toggleOn() or toggleOff(). */
    public interface OnToggleChanged {
        void onToggle(boolean on);
    }

    private static final int ON_COLOR = Color.parseColor("#4CD964");
    private static final int OFF_COLOR = Color.parseColor("#D5D5D5");
    private static final int SPOT_COLOR = Color.WHITE;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private boolean toggleOn;
    private OnToggleChanged listener;

    public ToggleButton(Context context) {
        this(context, null);
    }

    public ToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(v -> {
            if (toggleOn) {
                toggleOff();
            } else {
                toggleOn();
            }
        });
    }

    public void setOnToggleChanged(OnToggleChanged listener) {
        this.listener = listener;
    }

    public boolean getToggleOn() {
        return toggleOn;
    }

    /** Sets the state without telling the listener; the switch has no animation to run. */
    public void setToggle(boolean on, boolean animate) {
        toggleOn = on;
        invalidate();
    }

    public void toggleOn() {
        change(true);
    }

    public void toggleOff() {
        change(false);
    }

    private void change(boolean on) {
        toggleOn = on;
        invalidate();
        if (listener != null) {
            listener.onToggle(on);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec),
                resolveSize((int) (30 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        float radius = h / 2;
        paint.setColor(toggleOn ? ON_COLOR : OFF_COLOR);
        rect.set(0, 0, w, h);
        canvas.drawRoundRect(rect, radius, radius, paint);
        paint.setColor(SPOT_COLOR);
        float spotX = toggleOn ? w - radius : radius;
        canvas.drawCircle(spotX, radius, radius * 0.8f, paint);
    }
}
