/*
 * Callback that receives an int position through onDragEventsFragment.
 */
package com.allavo.yearbook.interfaces;

public interface OnDragEventsFragment {
    void onDragEventsFragment(int position);
}
