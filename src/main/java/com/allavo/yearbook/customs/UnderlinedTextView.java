package com.allavo.yearbook.customs;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.TextView;

import com.allavo.yearbook.utilities.AndroidUtilities;

/**
 * A TextView ruled like note paper: a line under every text line. The rule has its own paint, so
 * it shows even when the text colour is transparent.
 */
public class UnderlinedTextView extends TextView {
    private final Rect mLineBounds = new Rect();
    private final Paint mLinePaint = new Paint();

    public UnderlinedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setColor(Color.parseColor("#bdbdbd"));
        mLinePaint.setStrokeWidth(AndroidUtilities.dpToPx(1, context));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft();
        float right = getWidth() - getPaddingRight();
        // A descent below each baseline keeps the rule clear of the letters.
        float below = getPaint().descent();
        for (int i = 0; i < getLineCount(); i++) {
            float y = getLineBounds(i, mLineBounds) + below;
            canvas.drawLine(left, y, right, y, mLinePaint);
        }
        super.onDraw(canvas);
    }
}
