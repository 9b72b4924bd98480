/*
 * Posted by BaseListActivity to offer its listView as focusable; it reads the field when run, so
 * it needs the list present.
 */
package com.solneren.jiae;

final class ListFocusRunnable implements Runnable {
    final BaseListActivity activity;

    ListFocusRunnable(BaseListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.listView.focusableViewAvailable(activity.listView);
    }
}
