/*
 * The swatch is its own click listener, set in the constructor. Colour, checked state and listener
 * are final, so a changed selection needs new swatches. onDraw fills the largest circle that fits
 * the view. When the swatch is checked, it also strokes a three-point check mark scaled to that
 * radius.
 */
package com.allavo.yearbook.customs.ColorDialog.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

/**
 * One round colour swatch of ColorPickerDialog. The selected one carries a check mark, white on
 * dark colours and black on light ones. A tap passes its colour to the listener.
 */
public class ColorPickerSwatch extends View implements View.OnClickListener {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mCheck = new Path();
    private final int mColor;
    private final boolean mChecked;
    private final OnColorSelectedListener mListener;

    public interface OnColorSelectedListener {
        void onColorSelected(int color);
    }

    public ColorPickerSwatch(Context context, int color, boolean checked, OnColorSelectedListener listener) {
        super(context);
        mColor = color;
        mChecked = checked;
        mListener = listener;
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (mListener != null) {
            mListener.onColorSelected(mColor);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The smaller side sets the radius, so the circle fits a view that is not square.
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(mColor);
        canvas.drawCircle(cx, cy, radius, mPaint);
        if (mChecked) {
            // Perceived brightness on a 0..255 scale.
            int brightness = (Color.red(mColor) * 299 + Color.green(mColor) * 587 + Color.blue(mColor) * 114) / 1000;
            mPaint.setColor(brightness > 160 ? Color.BLACK : Color.WHITE);
            mPaint.setStyle(Paint.Style.STROKE);
            // The stroke is a sixth of the radius, for example 8px on a 48px radius.
            mPaint.setStrokeWidth(radius / 6f);
            mPaint.setStrokeCap(Paint.Cap.ROUND);
            // The path is cleared on each draw so the points don't pile up. They are given as
            // fractions of the radius from the centre: left, down to the low vertex, then up to
            // the right.
            mCheck.reset();
            mCheck.moveTo(cx - radius * 0.45f, cy);
            mCheck.lineTo(cx - radius * 0.1f, cy + radius * 0.35f);
            mCheck.lineTo(cx + radius * 0.45f, cy - radius * 0.3f);
            canvas.drawPath(mCheck, mPaint);
        }
    }
}
