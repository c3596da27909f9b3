package com.allavo.yearbook.customs.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.allavo.yearbook.Models.WeekDayModel;
import com.allavo.yearbook.utilities.AndroidUtilities;
import com.allavo.yearbook.utilities.Consts;
import com.allavo.yearbook.utilities.FontCache;

/**
 * One day's box on the week page: the solar title (red on a holiday), the lunar and civil dates,
 * then a line for each kind of note the day has: done and undone tasks and plain notes. Text is
 * right-aligned; today gets a #dab10c frame. Taps go to the plain View OnClickListener.
 */
public class WeekBox extends View {
    private Paint mPaint;
    private WeekDayModel mDay;
    private int w, h;

    public WeekBox(Context context, WeekDayModel day) {
        super(context);
        this.mDay = day;
        mPaint = new Paint();
        mPaint.setTypeface(FontCache.get("fonts/IRANSans_Light.ttf", getContext()));
        mPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        mPaint.setTextAlign(Paint.Align.RIGHT);
    }

    public WeekDayModel getDay() {
        return mDay;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        this.w = w;
        this.h = h;
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float pad = AndroidUtilities.dpToPx(8, getContext());
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mDay.isToday == 1 ? AndroidUtilities.dpToPx(3, getContext()) : AndroidUtilities.dpToPx(1, getContext()));
        mPaint.setColor(Color.parseColor(mDay.isToday == 1 ? "#dab10c" : "#e0e0e0"));
        float inset = mPaint.getStrokeWidth() / 2;
        canvas.drawRect(inset, inset, w - inset, h - inset, mPaint);
        mPaint.setStyle(Paint.Style.FILL);

        float lineHeight = h / 8f;
        drawLine(canvas, mDay.shamsiTitle, 1, lineHeight * 0.45f, mDay.isHoliday == 1 ? "#b11116" : "#000000", pad);
        drawLine(canvas, mDay.ghamariTitle, 2, lineHeight * 0.38f, "#616161", pad);
        drawLine(canvas, mDay.miladiTitle, 3, lineHeight * 0.38f, "#616161", pad);
        int line = 3;
        if (mDay.numDoneNote > 0) {
            drawLine(canvas, "انجام شده: " + persian(mDay.numDoneNote), ++line, lineHeight * 0.38f, "#0b8043", pad);
        }
        if (mDay.numUnDoneNote > 0) {
            drawLine(canvas, "انجام نشده: " + persian(mDay.numUnDoneNote), ++line, lineHeight * 0.38f, "#f4511e", pad);
        }
        if (mDay.numNote > 0) {
            drawLine(canvas, "یادداشت: " + persian(mDay.numNote), ++line, lineHeight * 0.38f, "#039be5", pad);
        }
    }

    private String persian(long number) {
        return AndroidUtilities.formatNumber(number + "", Consts.PERSIAN_DIGITS);
    }

    /**
     * Draws text right-aligned with its baseline at the foot of line number line (1-based), shrunk
     * to fit the box's width.
     */
    private void drawLine(Canvas canvas, String text, int line, float textSize, String color, float pad) {
        if (text == null) {
            return;
        }
        mPaint.setTextSize(textSize);
        float width = mPaint.measureText(text);
        if (width > w - 2 * pad) {
            mPaint.setTextSize(textSize * (w - 2 * pad) / width);
        }
        mPaint.setColor(Color.parseColor(color));
        canvas.drawText(text, w - pad, h / 8f * line, mPaint);
    }
}
