package com.allavo.yearbook.customs.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.allavo.yearbook.Models.MonthDayModel;
import com.allavo.yearbook.calendar.PersianDate;
import com.allavo.yearbook.interfaces.MonthViewOnClick;
import com.allavo.yearbook.interfaces.MonthViewOnDoubleClick;
import com.allavo.yearbook.utilities.AndroidUtilities;
import com.allavo.yearbook.utilities.Consts;
import com.allavo.yearbook.utilities.FontCache;

import java.util.ArrayList;

/**
 * The month screen's grid: a row of weekday names over one row per week, each row as high as a
 * column is wide. Columns run right to left as in WeekDays (column k from the left holds dayOfWeek
 * 8 - k); row r below the names holds weekNumber r. A tap selects a day, keeps it marked and calls
 * MonthViewOnClick; a second tap on the same day within the double-tap timeout also calls
 * MonthViewOnDoubleClick.
 */
public class RealMonthView extends View {
    /**
     * Taps that move at least this far, as measured by AndroidUtilities.distance, are not treated
     * as clicks.
     */
    private static final int MAX_CLICK_DISTANCE = 15;
    /**
     * In milliseconds; a longer press is not a click.
     */
    private static final int MAX_CLICK_DURATION = 1000;
    private final Rect textBounds = new Rect();
    private Paint mPaint;
    private ArrayList<MonthDayModel> mMonthDayArrayList;
    private int mWeeks = 1;
    private float xSize = 0, ySize = 0;
    private long pressStartTime;
    private float pressedX;
    private float pressedY;
    private long lastClickTime;
    private MonthDayModel monthDayModelClicked;
    private MonthViewOnClick monthViewOnClick;
    private MonthViewOnDoubleClick monthViewOnDoubleClick;

    public RealMonthView(Context context, ArrayList<MonthDayModel> array) {
        super(context);
        this.mMonthDayArrayList = array;
        for (MonthDayModel day : array) {
            mWeeks = Math.max(mWeeks, day.weekNumber);
        }
        mPaint = new Paint();
        mPaint.setTypeface(FontCache.get("fonts/IRANSans_Light.ttf", getContext()));
        mPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
    }

    public void setOnClickListener(MonthViewOnClick monthViewOnClick) {
        this.monthViewOnClick = monthViewOnClick;
    }

    public void setOnDoubleClickListener(MonthViewOnDoubleClick monthViewOnDoubleClick) {
        this.monthViewOnDoubleClick = monthViewOnDoubleClick;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Square cells: the name row and the week rows are each a seventh of the width high.
        setMeasuredDimension(width, resolveSize((mWeeks + 1) * width / 7, heightMeasureSpec));
    }

    public void drawTextCentred(Canvas canvas, Paint paint, String text, float cx, float cy) {
        paint.getTextBounds(text, 0, text.length(), textBounds);
        canvas.drawText(text, cx - textBounds.exactCenterX(), cy - textBounds.exactCenterY(), paint);
    }

    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                pressStartTime = System.currentTimeMillis();
                pressedX = event.getX();
                pressedY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                long now = System.currentTimeMillis();
                if (now - pressStartTime < MAX_CLICK_DURATION && AndroidUtilities.distance(pressedX, pressedY, event.getX(), event.getY(), getContext()) < MAX_CLICK_DISTANCE) {
                    // xSize and ySize are set in onDraw, so a tap maps to a cell only after the
                    // first draw. The name row gives row 0, which no day matches.
                    int column = getClickedPosition(event.getX(), xSize);
                    int row = (int) (event.getY() / ySize);
                    for (MonthDayModel day : mMonthDayArrayList) {
                        if (day.dayOfWeek == 7 - column + 1 && day.weekNumber == row) {
                            boolean sameDay = day == monthDayModelClicked;
                            monthDayModelClicked = day;
                            invalidate();
                            PersianDate date = new PersianDate(day.year, day.month, day.day);
                            if (monthViewOnClick != null) {
                                monthViewOnClick.onClick(date);
                            }
                            if (sameDay && now - lastClickTime < ViewConfiguration.getDoubleTapTimeout()) {
                                // The pair is used up, so a third quick tap starts a new one.
                                lastClickTime = 0;
                                if (monthViewOnDoubleClick != null) {
                                    monthViewOnDoubleClick.onDoubleClick(date);
                                }
                            } else {
                                lastClickTime = now;
                            }
                            break;
                        }
                    }
                }
                break;
        }
        // Returning true for ACTION_DOWN is what makes the view receive the matching ACTION_UP.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        xSize = getWidth() / 7f;
        ySize = getHeight() / (float) (mWeeks + 1);
        float cell = Math.min(xSize, ySize);
        mPaint.setStyle(Paint.Style.FILL);

        mPaint.setTextSize(cell * 0.2f);
        for (int dayOfWeek = 1; dayOfWeek <= 7; dayOfWeek++) {
            mPaint.setColor(Color.parseColor(dayOfWeek == 7 ? "#b11116" : "#616161"));
            drawTextCentred(canvas, mPaint, AndroidUtilities.getDayName(dayOfWeek),
                    xSize * (7 - dayOfWeek + 1) - xSize / 2, ySize / 2f);
        }

        mPaint.setTextSize(cell * 0.35f);
        for (MonthDayModel day : mMonthDayArrayList) {
            float cx = xSize * (7 - day.dayOfWeek + 1) - xSize / 2;
            float cy = ySize * day.weekNumber + ySize / 2;
            String number = AndroidUtilities.formatNumber(day.day + "", Consts.PERSIAN_DIGITS);
            // Today keeps its own circle; another selected day gets grey, or red on a holiday.
            if (day.isToday == 1) {
                mPaint.setColor(Color.parseColor(day.isHoliday == 1 ? "#b11116" : "#dab10c"));
                canvas.drawCircle(cx, cy, cell * 0.4f, mPaint);
                mPaint.setColor(Color.parseColor(day.isHoliday == 1 ? "#ffffff" : "#000000"));
            } else if (day == monthDayModelClicked) {
                mPaint.setColor(Color.parseColor(day.isHoliday == 1 ? "#b11116" : "#8e8e8e"));
                canvas.drawCircle(cx, cy, cell * 0.4f, mPaint);
                mPaint.setColor(Color.parseColor("#ffffff"));
            } else {
                mPaint.setColor(Color.parseColor(day.isHoliday == 1 ? "#b11116" : "#616161"));
            }
            drawTextCentred(canvas, mPaint, number, cx, cy);
        }
    }

    private int getClickedPosition(float x, float columnWidth) {
        // Returns the 1-based column, rounding any fraction up, as WeekDays does.
        float clickedPosition = (x / columnWidth);
        int clickedFirstNumber = (int) clickedPosition;
        if (clickedPosition != clickedFirstNumber) {
            clickedFirstNumber += 1;
        }
        return clickedFirstNumber;
    }
}
