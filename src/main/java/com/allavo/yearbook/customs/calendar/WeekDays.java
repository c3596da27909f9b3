/*
 * Draws one week as a row of seven day numbers from a list of WeekDayModel and turns short taps
 * into a selected day. onSizeChanged caches the view size, and onDraw sets the column width that
 * onTouchEvent later reads, so taps use the width from the last draw. Columns run right to left:
 * the list's last entry takes the leftmost column. Today's cell and the selected cell get filled
 * circles, and other numbers are drawn in a holiday or plain colour. A tap selects the model whose
 * dayOfWeek matches the column, tells the WeekDaysViewOnClick listener, and redraws.
 */
package com.allavo.yearbook.customs.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.allavo.yearbook.Models.WeekDayModel;
import com.allavo.yearbook.R;
import com.allavo.yearbook.calendar.DateConverter;
import com.allavo.yearbook.calendar.PersianDate;
import com.allavo.yearbook.interfaces.WeekDaysViewOnClick;
import com.allavo.yearbook.utilities.AndroidUtilities;
import com.allavo.yearbook.utilities.Consts;
import com.allavo.yearbook.utilities.FontCache;

import java.util.ArrayList;

public class WeekDays extends View {
    /**
     * Largest movement between down and up that still counts as a tap, compared against
     * AndroidUtilities.distance for the two points.
     */
    private static final int MAX_CLICK_DISTANCE = 15;
    /**
     * Longest press, in milliseconds, that still counts as a tap.
     */
    private static final int MAX_CLICK_DURATION = 1000;
    /**
     * Reused by drawTextCentred for every label so measuring text does not allocate during onDraw.
     */
    private final Rect textBounds = new Rect();
    boolean setDefault = false;
    WeekDayModel weekDayModelClicked;
    private Context mContext;
    private Paint mPaint;
    private ArrayList<WeekDayModel> mWeekDayArrayList;
    private int w, h;
    /**
     * Column width, w / 7, set only in onDraw and read by onTouchEvent to find the tapped column.
     */
    private float xSize = 0;
    private long pressStartTime;
    private float pressedX;
    private float pressedY;
    /**
     * One-based column of the last accepted tap, counted from the left edge.
     */
    int mDayOfWeek = 0;
    /**
     * Once set to true it is never cleared, so onDraw keeps drawing the circle for
     * weekDayModelClicked.
     */
    boolean mClicked = false;
    private WeekDaysViewOnClick weekDaysViewOnClick;

    public void setWeekDaysViewOnClick(WeekDaysViewOnClick weekDaysViewOnClick) {
        this.weekDaysViewOnClick = weekDaysViewOnClick;
    }

    /**
     * The list is held as given, not copied; setSelected reads indexes 0 and 6, so it needs at
     * least seven entries.
     */
    public WeekDays(Context context, ArrayList<WeekDayModel> array) {
        super(context);
        this.mContext = context;
        this.mWeekDayArrayList = array;
        setupPaint();
    }

    public void setSelected(WeekDayModel weekDayModel) {
        // Converts the first and seventh entries and the candidate to Julian day numbers so the
        // week range can be checked with plain comparisons.
        float first = DateConverter.persianToJdn(mWeekDayArrayList.get(0).year, mWeekDayArrayList.get(0).month, mWeekDayArrayList.get(0).day);
        float end = DateConverter.persianToJdn(mWeekDayArrayList.get(6).year, mWeekDayArrayList.get(6).month, mWeekDayArrayList.get(6).day);
        float selected = DateConverter.persianToJdn(weekDayModel.year, weekDayModel.month, weekDayModel.day);
        // The range is inclusive at both ends; a date outside the shown week is ignored and the
        // earlier selection stays.
        if (selected <= end && selected >= first) {
            this.weekDayModelClicked = weekDayModel;
            mClicked = true;
            invalidate();
        }
    }

    private void setupPaint() {
        mPaint = new Paint();
        mPaint.setTypeface(FontCache.get("fonts/IRANSans_Light.ttf", getContext()));
        mPaint.setStrokeWidth(AndroidUtilities.dpToPx(1, mContext));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Kept for onDraw, which needs the width for column size and the height for the vertical
        // centre.
        this.w = w;
        this.h = h;
        super.onSizeChanged(w, h, oldw, oldh);
    }

    public void drawTextCentred(Canvas canvas, Paint paint, String text, float cx, float cy) {
        // The measured box is relative to the baseline, with a negative top, so subtracting its
        // exact centre places the baseline low enough for the glyphs' middle to land on (cx, cy).
        paint.getTextBounds(text, 0, text.length(), textBounds);
        canvas.drawText(text, cx - textBounds.exactCenterX(), cy - textBounds.exactCenterY(), paint);
    }

    public boolean onTouchEvent(MotionEvent event) {
        float x;
        float y;
        x = event.getX();
        y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Start time and position are kept so ACTION_UP can decide whether the gesture was
                // a tap.
                pressStartTime = System.currentTimeMillis();
                pressedX = event.getX();
                pressedY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                long pressDuration = System.currentTimeMillis() - pressStartTime;
                // Both limits must hold; a long press or a drag falls through without changing the
                // selection.
                if (pressDuration < MAX_CLICK_DURATION && AndroidUtilities.distance(pressedX, pressedY, event.getX(), event.getY(), getContext()) < MAX_CLICK_DISTANCE) {
                    // With xSize 100, x = 250 gives column 3, so the loop looks for dayOfWeek 7 -
                    // 3 + 1 = 5.
                    mDayOfWeek = getClickedPosition(x, xSize);
                    for (WeekDayModel weekDayModel :
                            mWeekDayArrayList) {
                        // Find clicked cell by its day of week (columns run right to left)
                        if (weekDayModel.dayOfWeek == 7 - mDayOfWeek + 1) {
                            weekDayModelClicked = weekDayModel;
                            mClicked = true;
                            break;
                        }
                    }

                    // The listener is optional; the redraw happens even when none is set.
                    if (mClicked) {
                        if (weekDaysViewOnClick != null) {
                            weekDaysViewOnClick.onClickWeekDays(new PersianDate(weekDayModelClicked.year, weekDayModelClicked.month, weekDayModelClicked.day));
                        }
                        invalidate();
                    }
                }
                break;
        }
        // Returning true for every event, ACTION_DOWN included, is what keeps ACTION_UP coming to
        // this view.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The paint is shared by all cells and its colour changes per cell, so it is reset at the
        // start of each draw.
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.BLACK);
        mPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.week_days_fonts_size));
        // setFlags replaces every flag on the paint, leaving only anti-aliasing.
        mPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        xSize = w / 7f;
        if (mClicked) {
            // Today's cell is skipped here because the loop below always gives today its own
            // circle.
            if (weekDayModelClicked.isToday != 1) {
                if (weekDayModelClicked.isHoliday == 1) {
                    mPaint.setColor(Color.parseColor("#b11116"));
                    // The column comes from dayOfWeek: with w = 700, dayOfWeek 1 gives centre 7 *
                    // 100 - 50 = 650, the rightmost column.
                    canvas.drawCircle((xSize * (7 - weekDayModelClicked.dayOfWeek + 1)) - (xSize / 2), h / 2f, getResources().getDimensionPixelSize(R.dimen.week_days_today_circle_size), mPaint);
                    mPaint.setColor(Color.parseColor("#ffffff"));
                    drawTextCentred(canvas, mPaint, AndroidUtilities.formatNumber((weekDayModelClicked.day) + "", Consts.PERSIAN_DIGITS), (xSize * (7 - weekDayModelClicked.dayOfWeek + 1)) - (xSize / 2), h / 2f);
                } else {
                    mPaint.setColor(Color.parseColor("#8e8e8e"));
                    canvas.drawCircle((xSize * (7 - weekDayModelClicked.dayOfWeek + 1)) - (xSize / 2), h / 2f, getResources().getDimensionPixelSize(R.dimen.week_days_today_circle_size), mPaint);
                    mPaint.setColor(Color.parseColor("#ffffff"));
                    drawTextCentred(canvas, mPaint, AndroidUtilities.formatNumber((weekDayModelClicked.day) + "", Consts.PERSIAN_DIGITS), (xSize * (7 - weekDayModelClicked.dayOfWeek + 1)) - (xSize / 2), h / 2f);
                }
            }
        }
        // i walks the list backwards while counterUp counts columns from the left: for seven
        // entries, i = 6 is centred at 50 and i = 0 at 650 when xSize is 100.
        for (int i = mWeekDayArrayList.size() - 1, counterUp = 1; i >= 0; i--, counterUp++) {
            if (mWeekDayArrayList.get(i).isToday == 1) {
                if (mWeekDayArrayList.get(i).isHoliday == 1) {
                    mPaint.setColor(Color.parseColor("#b11116"));
                    canvas.drawCircle((xSize * (counterUp)) - (xSize / 2), h / 2f, getResources().getDimensionPixelSize(R.dimen.week_days_today_circle_size), mPaint);
                    mPaint.setColor(Color.parseColor("#ffffff"));
                    drawTextCentred(canvas, mPaint, AndroidUtilities.formatNumber((mWeekDayArrayList.get(i).day) + "", Consts.PERSIAN_DIGITS), (xSize * (counterUp)) - (xSize / 2), h / 2f);
                } else {
                    mPaint.setColor(Color.parseColor("#dab10c"));
                    canvas.drawCircle((xSize * (counterUp)) - (xSize / 2), h / 2f, getResources().getDimensionPixelSize(R.dimen.week_days_today_circle_size), mPaint);
                    mPaint.setColor(Color.parseColor("#000000"));
                    drawTextCentred(canvas, mPaint, AndroidUtilities.formatNumber((mWeekDayArrayList.get(i).day) + "", Consts.PERSIAN_DIGITS), (xSize * (counterUp)) - (xSize / 2), h / 2f);
                }
            } else {
                if (mWeekDayArrayList.get(i).isHoliday == 1) {
                    // The selected date's number was already drawn over its circle above, so it is
                    // skipped here to avoid drawing a second copy in the plain colour.
                    if (weekDayModelClicked != null) {
                        if (weekDayModelClicked.day != mWeekDayArrayList.get(i).day ||
                                weekDayModelClicked.month != mWeekDayArrayList.get(i).month ||
                                weekDayModelClicked.year != mWeekDayArrayList.get(i).year) {
                            mPaint.setColor(Color.parseColor("#b11116"));
                            drawTextCentred(canvas, mPaint, AndroidUtilities.formatNumber((mWeekDayArrayList.get(i).day) + "", Consts.PERSIAN_DIGITS), (xSize * (counterUp)) - (xSize / 2), h / 2f);
                        }
                    } else {
                        mPaint.setColor(Color.parseColor("#b11116"));
                        drawTextCentred(canvas, mPaint, AndroidUtilities.formatNumber((mWeekDayArrayList.get(i).day) + "", Consts.PERSIAN_DIGITS), (xSize * (counterUp)) - (xSize / 2), h / 2f);
                    }
                } else {
                    if (weekDayModelClicked != null) {
                        if (weekDayModelClicked.day != mWeekDayArrayList.get(i).day ||
                                weekDayModelClicked.month != mWeekDayArrayList.get(i).month ||
                                weekDayModelClicked.year != mWeekDayArrayList.get(i).year) {
                            mPaint.setColor(Color.parseColor("#616161"));
                            drawTextCentred(canvas, mPaint, AndroidUtilities.formatNumber((mWeekDayArrayList.get(i).day) + "", Consts.PERSIAN_DIGITS), (xSize * (counterUp)) - (xSize / 2), h / 2f);
                        }
                    } else {
                        mPaint.setColor(Color.parseColor("#616161"));
                        drawTextCentred(canvas, mPaint, AndroidUtilities.formatNumber((mWeekDayArrayList.get(i).day) + "", Consts.PERSIAN_DIGITS), (xSize * (counterUp)) - (xSize / 2), h / 2f);
                    }
                }
            }
        }
    }

    private int getClickedPosition(float x, float columnWidth) {
        // Rounds the ratio up to a one-based column: x = 250 with width 100 gives 2.5, so 3; x =
        // 200 gives exactly 2, so an exact boundary belongs to the left column.
        float clickedPosition = (x / columnWidth);
        int clickedFirstNumber = (int) clickedPosition;
        // Subtracting ten times the integer part from ten times the ratio, then dividing by ten,
        // leaves only the fractional part, which decides whether to add one.
        float clickedSecondNumber = (clickedPosition * 10) - (10 * (int) clickedPosition);
        clickedSecondNumber /= 10f;
        if (clickedSecondNumber != 0) {
            clickedFirstNumber += 1;
        }
        return clickedFirstNumber;
    }
}
