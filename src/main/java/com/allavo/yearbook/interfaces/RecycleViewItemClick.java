package com.allavo.yearbook.interfaces;

import android.view.View;

/**
 * Item callback pairing a tap and a long press, each with a view and position.
 */
public interface RecycleViewItemClick {
    void onClick(View view, int position);
    void onLongClick(View view, int position);
}
