package com.allavo.yearbook.customs;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * A round button showing a play triangle or two pause bars, morphing between them in
 * ANIMATION_DURATION ms. It starts in the play state. The triangle is drawn as two halves that share their points with
 * the two bars, so the morph moves each corner in a straight line.
 */
public class MaterialPlayPauseButton extends View {
    private static final int ANIMATION_DURATION = 200;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    /**
     * 0 draws play, 1 draws pause.
     */
    private float mProgress = 0;
    private boolean mPause = false;
    private ValueAnimator mAnimator;

    public MaterialPlayPauseButton(Context context) {
        super(context);
    }

    public MaterialPlayPauseButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setToPlay() {
        animateTo(false);
    }

    public void setToPause() {
        animateTo(true);
    }

    private void animateTo(boolean pause) {
        if (mPause == pause) {
            return;
        }
        mPause = pause;
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofFloat(mProgress, pause ? 1 : 0);
        mAnimator.setDuration(ANIMATION_DURATION);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mProgress = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mAnimator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.parseColor("#dab10c"));
        canvas.drawCircle(cx, cy, radius, mPaint);

        // The icon fills a square of side radius, its triangle nudged right to look centred.
        float half = radius / 2f;
        float l = cx - half + (1 - mProgress) * radius / 8f;
        float r = l + 2 * half;
        float t = cy - half;
        float b = cy + half;
        float m = (l + r) / 2f;
        float barWidth = 2 * half / 3f;
        float quarter = (b - t) / 4f;
        mPath.reset();
        // Left bar against the triangle's left half.
        moveTo(l, t, l, t);
        lineTo(l + barWidth, t, m, t + quarter);
        lineTo(l + barWidth, b, m, b - quarter);
        lineTo(l, b, l, b);
        mPath.close();
        // Right bar against the triangle's right half.
        moveTo(r - barWidth, t, m, t + quarter);
        lineTo(r, t, r, cy);
        lineTo(r, b, r, cy);
        lineTo(r - barWidth, b, m, b - quarter);
        mPath.close();
        mPaint.setColor(Color.WHITE);
        canvas.drawPath(mPath, mPaint);
    }

    private void moveTo(float pauseX, float pauseY, float playX, float playY) {
        mPath.moveTo(playX + (pauseX - playX) * mProgress, playY + (pauseY - playY) * mProgress);
    }

    private void lineTo(float pauseX, float pauseY, float playX, float playY) {
        mPath.lineTo(playX + (pauseX - playX) * mProgress, playY + (pauseY - playY) * mProgress);
    }
}
