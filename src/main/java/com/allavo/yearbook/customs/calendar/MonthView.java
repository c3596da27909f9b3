package com.allavo.yearbook.customs.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import com.allavo.yearbook.Models.MonthDayModel;
import com.allavo.yearbook.calendar.PersianDate;
import com.allavo.yearbook.utilities.AndroidUtilities;
import com.allavo.yearbook.utilities.Consts;
import com.allavo.yearbook.utilities.FontCache;

import java.util.ArrayList;

/**
 * A small month grid: the month name, a row of weekday initials, then up to six week rows. Columns
 * run right to left as in WeekDays: column k from the left holds dayOfWeek 8 - k, and row r of
 * the days holds weekNumber r. Taps go to the plain View OnClickListener.
 */
public class MonthView extends View {
    /**
     * The title row, the weekday row and six week rows.
     */
    private static final int ROWS = 8;
    private final Rect textBounds = new Rect();
    private Paint mPaint;
    private ArrayList<MonthDayModel> mMonthDayArrayList;

    public MonthView(Context context, ArrayList<MonthDayModel> array) {
        super(context);
        this.mMonthDayArrayList = array;
        mPaint = new Paint();
        mPaint.setTypeface(FontCache.get("fonts/IRANSans_Light.ttf", getContext()));
        mPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
    }

    /**
     * Day 1 of the month shown, taken from the first model.
     */
    public PersianDate getDate() {
        return new PersianDate(mMonthDayArrayList.get(0).year, mMonthDayArrayList.get(0).month, 1);
    }

    public void drawTextCentred(Canvas canvas, Paint paint, String text, float cx, float cy) {
        paint.getTextBounds(text, 0, text.length(), textBounds);
        canvas.drawText(text, cx - textBounds.exactCenterX(), cy - textBounds.exactCenterY(), paint);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float xSize = getWidth() / 7f;
        float ySize = getHeight() / (float) ROWS;
        float cell = Math.min(xSize, ySize);
        mPaint.setStyle(Paint.Style.FILL);

        mPaint.setTextSize(cell * 0.6f);
        mPaint.setColor(Color.BLACK);
        drawTextCentred(canvas, mPaint, AndroidUtilities.getMonthName(getDate()), getWidth() / 2f, ySize / 2f);

        mPaint.setTextSize(cell * 0.45f);
        for (int dayOfWeek = 1; dayOfWeek <= 7; dayOfWeek++) {
            // Fridays, the weekly holiday, are headed in the holiday colour.
            mPaint.setColor(Color.parseColor(dayOfWeek == 7 ? "#b11116" : "#616161"));
            drawTextCentred(canvas, mPaint, AndroidUtilities.getDayName(dayOfWeek).substring(0, 1),
                    xSize * (7 - dayOfWeek + 1) - xSize / 2, ySize * 1.5f);
        }

        for (MonthDayModel day : mMonthDayArrayList) {
            float cx = xSize * (7 - day.dayOfWeek + 1) - xSize / 2;
            float cy = ySize * (day.weekNumber + 1) + ySize / 2;
            String number = AndroidUtilities.formatNumber(day.day + "", Consts.PERSIAN_DIGITS);
            if (day.isToday == 1) {
                mPaint.setColor(Color.parseColor(day.isHoliday == 1 ? "#b11116" : "#dab10c"));
                canvas.drawCircle(cx, cy, cell * 0.48f, mPaint);
                mPaint.setColor(Color.parseColor(day.isHoliday == 1 ? "#ffffff" : "#000000"));
            } else {
                mPaint.setColor(Color.parseColor(day.isHoliday == 1 ? "#b11116" : "#616161"));
            }
            drawTextCentred(canvas, mPaint, number, cx, cy);
        }
    }
}
