/*
 * Stand-in for the PinyinTextView library (com.liwenwei.pinyintextview, not served by any Maven
 * registry). Own code, written from the app's calls.
 */
package com.liwenwei.pinyintextview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows Chinese text one token (character) at a time with its pinyin above it, each token in its
 * own colours. Tokens flow in lines that wrap at the view's width; each line is centred when the
 * text alignment is {@link View#TEXT_ALIGNMENT_CENTER}.
 */
public class PinyinTextView extends View {

    /** Mode of {@link #setPinyinTextByTokens}: only the text, no pinyin. */
    public static final int TYPE_PLAIN_TEXT = 1;
    /** Mode of {@link #setPinyinTextByTokens}: pinyin above the text. */
    public static final int TYPE_PINYIN_AND_TEXT = 2;

    /** One character (or word) and its pinyin, with their colours. */
    public static class Token {
        private String text = "";
        private String pinyin = "";
        private int textColor = Color.BLACK;
        private int pinyinColor = Color.BLACK;

        public void setText(String text) {
            this.text = text;
        }

        public void setPinyin(String pinyin) {
            this.pinyin = pinyin;
        }

        public void setTextColor(int textColor) {
            this.textColor = textColor;
        }

        public void setPinyinColor(int pinyinColor) {
            this.pinyinColor = pinyinColor;
        }
    }

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pinyinPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<Token> tokens = new ArrayList<>();
    private int mode = TYPE_PINYIN_AND_TEXT;

    public PinyinTextView(Context context) {
        this(context, null);
    }

    public PinyinTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
                getResources().getDisplayMetrics()));
    }

    /** Shows {@code tokens}; {@code mode} is {@link #TYPE_PINYIN_AND_TEXT} or {@link #TYPE_PLAIN_TEXT}. */
    public void setPinyinTextByTokens(List<Token> tokens, int mode) {
        this.tokens = new ArrayList<>(tokens);
        this.mode = mode;
        requestLayout();
        invalidate();
    }

    /** Text size in pixels; the pinyin is drawn at half of it. */
    public void setTextSize(float px) {
        textPaint.setTextSize(px);
        pinyinPaint.setTextSize(px / 2);
        requestLayout();
        invalidate();
    }

    private boolean showsPinyin() {
        return mode != TYPE_PLAIN_TEXT;
    }

    private float tokenWidth(Token token) {
        float width = textPaint.measureText(token.text);
        if (showsPinyin()) {
            width = Math.max(width, pinyinPaint.measureText(token.pinyin));
        }
        return width + textPaint.getTextSize() / 4;
    }

    /** Height of the pinyin row above the text, with a little space under it. */
    private float pinyinHeight() {
        return showsPinyin() ? pinyinPaint.getTextSize() * 1.3f : 0;
    }

    private float lineHeight() {
        return pinyinHeight() + textPaint.getTextSize() * 1.3f;
    }

    /** Splits the tokens into lines no wider than {@code width}; each line is a list of tokens. */
    private List<List<Token>> lines(float width) {
        List<List<Token>> lines = new ArrayList<>();
        List<Token> line = new ArrayList<>();
        float used = 0;
        for (Token token : tokens) {
            float w = tokenWidth(token);
            if (!line.isEmpty() && used + w > width) {
                lines.add(line);
                line = new ArrayList<>();
                used = 0;
            }
            line.add(token);
            used += w;
        }
        if (!line.isEmpty()) {
            lines.add(line);
        }
        return lines;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float natural = getPaddingLeft() + getPaddingRight();
        for (Token token : tokens) {
            natural += tokenWidth(token);
        }
        int width = resolveSize((int) Math.ceil(natural), widthMeasureSpec);
        float content = Math.max(width - getPaddingLeft() - getPaddingRight(), 1);
        int lineCount = Math.max(lines(content).size(), 1);
        int height = (int) Math.ceil(lineCount * lineHeight()) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float content = Math.max(getWidth() - getPaddingLeft() - getPaddingRight(), 1);
        float top = getPaddingTop();
        for (List<Token> line : lines(content)) {
            float lineWidth = 0;
            for (Token token : line) {
                lineWidth += tokenWidth(token);
            }
            float x = getPaddingLeft();
            if (getTextAlignment() == TEXT_ALIGNMENT_CENTER) {
                x += (content - lineWidth) / 2;
            }
            float pinyinBaseline = top + pinyinPaint.getTextSize();
            float textBaseline = top + pinyinHeight() + textPaint.getTextSize();
            for (Token token : line) {
                float w = tokenWidth(token);
                float center = x + w / 2;
                if (showsPinyin()) {
                    pinyinPaint.setColor(token.pinyinColor);
                    canvas.drawText(token.pinyin, center - pinyinPaint.measureText(token.pinyin) / 2,
                            pinyinBaseline, pinyinPaint);
                }
                textPaint.setColor(token.textColor);
                canvas.drawText(token.text, center - textPaint.measureText(token.text) / 2,
                        textBaseline, textPaint);
                x += w;
            }
            top += lineHeight();
        }
    }
}
