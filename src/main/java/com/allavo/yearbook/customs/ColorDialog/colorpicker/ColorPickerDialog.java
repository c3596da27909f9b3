/*
 * The title, colours, column count and size travel in the fragment arguments and are read back in
 * onCreate. The selected colour is set straight on the instance and survives recreation only
 * through onSaveInstanceState. onCreateDialog builds rows of ColorPickerSwatch views with this
 * dialog as their listener. A tap comes back through onColorSelected, which stores the colour,
 * forwards it to the optional listener and then dismisses the dialog.
 */
package com.allavo.yearbook.customs.ColorDialog.colorpicker;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.allavo.yearbook.utilities.AndroidUtilities;

/**
 * A dialog of round colour swatches in rows of a given number of columns. A tap on a swatch makes
 * its colour the selected one, tells the listener and closes the dialog. size 1 gives large
 * swatches, any other value small ones.
 */
public class ColorPickerDialog extends DialogFragment implements ColorPickerSwatch.OnColorSelectedListener {
    private static final String KEY_TITLE_ID = "title_id";
    private static final String KEY_COLORS = "colors";
    private static final String KEY_SELECTED_COLOR = "selected_color";
    private static final String KEY_COLUMNS = "columns";
    private static final String KEY_SIZE = "size";
    private int mTitleResId;
    private int[] mColors;
    private int mSelectedColor;
    private int mColumns;
    private int mSize;
    private ColorPickerSwatch.OnColorSelectedListener mListener;

    public static ColorPickerDialog newInstance(int titleResId, int[] colors, int selectedColor, int columns, int size) {
        ColorPickerDialog dialog = new ColorPickerDialog();
        Bundle args = new Bundle();
        args.putInt(KEY_TITLE_ID, titleResId);
        args.putIntArray(KEY_COLORS, colors);
        args.putInt(KEY_COLUMNS, columns);
        args.putInt(KEY_SIZE, size);
        dialog.setArguments(args);
        // The selected colour goes into a field, not the arguments. A dialog the system rebuilds
        // takes it from the saved state in onCreate instead.
        dialog.mSelectedColor = selectedColor;
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        mTitleResId = args.getInt(KEY_TITLE_ID);
        mColors = args.getIntArray(KEY_COLORS);
        // Keeping columns at least 1 stops i % mColumns in onCreateDialog from dividing by zero. A
        // missing or 0 value gives a single column.
        mColumns = Math.max(1, args.getInt(KEY_COLUMNS));
        mSize = args.getInt(KEY_SIZE);
        // A dialog rebuilt by the system gets back the colour chosen before.
        if (savedInstanceState != null) {
            mSelectedColor = savedInstanceState.getInt(KEY_SELECTED_COLOR);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_SELECTED_COLOR, mSelectedColor);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // With size 1 the swatches are 64dp with 8dp margins; any other value gives 48dp and 6dp.
        // The grid's top and bottom padding is twice the margin.
        int swatchSize = AndroidUtilities.dpToPx(mSize == 1 ? 64 : 48, getActivity());
        int margin = AndroidUtilities.dpToPx(mSize == 1 ? 8 : 6, getActivity());
        LinearLayout grid = new LinearLayout(getActivity());
        grid.setOrientation(LinearLayout.VERTICAL);
        grid.setPadding(margin, margin * 2, margin, margin * 2);
        LinearLayout row = null;
        for (int i = 0; i < mColors.length; i++) {
            // A new centred row starts every mColumns swatches. For example, 10 colours in 4
            // columns give rows at i = 0, 4 and 8, holding 4, 4 and 2 swatches. Because i = 0
            // always starts a row, row is never null when a swatch is added.
            if (i % mColumns == 0) {
                row = new LinearLayout(getActivity());
                row.setOrientation(LinearLayout.HORIZONTAL);
                row.setGravity(Gravity.CENTER_HORIZONTAL);
                grid.addView(row);
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(swatchSize, swatchSize);
            params.setMargins(margin, margin, margin, margin);
            // A swatch is checked when its colour equals the selected one, so repeated colours
            // would all show the check.
            row.addView(new ColorPickerSwatch(getActivity(), mColors[i], mColors[i] == mSelectedColor, this), params);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity()).setView(grid);
        // Title resource 0 leaves the dialog without a title.
        if (mTitleResId != 0) {
            builder.setTitle(mTitleResId);
        }
        return builder.create();
    }

    @Override
    public void onColorSelected(int color) {
        mSelectedColor = color;
        if (mListener != null) {
            mListener.onColorSelected(color);
        }
        dismiss();
    }

    /**
     * Swatches read the selection only when they are built, so a call after the dialog exists
     * leaves the shown check mark where it was.
     */
    public void setSelectedColor(int color) {
        mSelectedColor = color;
    }

    public int getSelectedColor() {
        return mSelectedColor;
    }

    public void setOnColorSelectedListener(ColorPickerSwatch.OnColorSelectedListener listener) {
        mListener = listener;
    }
}
