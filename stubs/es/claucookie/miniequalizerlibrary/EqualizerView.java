// Stand-in for the MiniEqualizer library's EqualizerView (package es.claucookie.miniequalizerlibrary),
// which the package registry does not serve. Three bars that move while animateBars() is in force and
// lie low after stopBars().
package es.claucookie.miniequalizerlibrary;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

public class EqualizerView extends View {

    private static final int BARS = 3;
    private static final long FRAME_MS = 80;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean mAnimating;

    private final Runnable mFrame = new Runnable() {
        @Override
        public void run() {
            invalidate();
            postDelayed(this, FRAME_MS);
        }
    };

    public EqualizerView(Context context) {
        this(context, null);
    }

    public EqualizerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.parseColor("#607D8B"));
    }

    public void animateBars() {
        if (!mAnimating) {
            mAnimating = true;
            post(mFrame);
        }
    }

    public void stopBars() {
        mAnimating = false;
        removeCallbacks(mFrame);
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopBars();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        float barWidth = width / (BARS * 2f - 1);
        double time = SystemClock.uptimeMillis() / 150.0;
        for (int i = 0; i < BARS; i++) {
            // Each bar follows its own phase while playing; stopped bars stay at a fifth of the height.
            float level = mAnimating ? (float) (0.55 + 0.45 * Math.sin(time + i * 2.1)) : 0.2f;
            float left = getPaddingLeft() + i * 2 * barWidth;
            canvas.drawRect(left, getPaddingTop() + height * (1 - level), left + barWidth, getPaddingTop() + height, mPaint);
        }
    }
}
