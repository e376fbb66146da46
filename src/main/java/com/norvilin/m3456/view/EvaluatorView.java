/*
 * Row of five star images that shows a score and can optionally take a score from taps.
 * setEvaluator stores the score, repaints the stars and notifies the listener. enableClick
 * attaches per-star listeners that call setEvaluator. setScore only stores the value, without
 * repainting or notifying.
 */
package com.norvilin.m3456.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindViews;
import butterknife.ButterKnife;

import com.norvilin.m3456.R;

/**
 * Use star to evaluator.
 */
public class EvaluatorView extends LinearLayout {

    /**
     * The order of the ids fixes the order of the array, so index 0 is the first star.
     */
    @BindViews({R.id.starView1, R.id.starView2, R.id.starView3, R.id.starView4, R.id.starView5})
    ImageView[] starViews;

    private int score; // 评分 1~5

    private OnScoreChangeListener onScoreChangeListener;

    /**
     * The layout is inflated and the stars bound here, so starViews is set before any other method
     * runs.
     */
    public EvaluatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_evaluator, this);
        ButterKnife.bind(this);
    }

    /**
     * 支持点击的评分
     */
    public void enableClick() {
        for (int i = 0; i < starViews.length; i++) {
            // A final copy per iteration lets each listener capture its own position; tapping the
            // third star (index 2) gives score 3.
            final int index = i;
            starViews[i].setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    score = index + 1;
                    setEvaluator(score);
                }
            });
        }
    }

    /**
     * Writes the size as given into each star's existing layout params, so it is in pixels.
     */
    public void setStarSize(int size) {
        for (ImageView imageView : starViews) {
            imageView.getLayoutParams().width = size;
            imageView.getLayoutParams().height = size;
        }
    }

    public int getScore() {
        return score;
    }

    /**
     * 评分
     *
     * @param score 1~5
     */
    public void setEvaluator(int score) {
        this.score = score;
        // Every star is reset to hollow first, so a lower score clears stars that a higher one
        // filled.
        for (ImageView imageView : starViews) {
            imageView.setBackgroundResource(R.drawable.album_comment_edit_star_hollow);
        }
        for (int i = 0; i < starViews.length; i++) {
            // Star i is solid when i < score: score 3 fills indices 0, 1 and 2; score 0 or less
            // fills none; a score above 5 fills all five.
            if (i <= score - 1) {
                starViews[i].setBackgroundResource(R.drawable.album_comment_edit_star_solid);
            }
        }
        // The listener is called on every set, even when the score is unchanged.
        if (onScoreChangeListener != null) {
            onScoreChangeListener.onScoreChange(score);
        }
    }

    public OnScoreChangeListener getOnScoreChangeListener() {
        return onScoreChangeListener;
    }

    public void setOnScoreChangeListener(OnScoreChangeListener onScoreChangeListener) {
        this.onScoreChangeListener = onScoreChangeListener;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public ImageView[] getStarViews() {
        return starViews;
    }

    public void setStarViews(ImageView[] starViews) {
        this.starViews = starViews;
    }

    public interface OnScoreChangeListener {
        void onScoreChange(int score);
    }
}
