/*
 * Posted by BaseListFragment to offer its listView as focusable; it reads the field when run, so
 * it needs the list present.
 */
package com.solneren.jiae;

final class FragmentListFocusRunnable implements Runnable {
    final BaseListFragment fragment;

    FragmentListFocusRunnable(BaseListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        fragment.listView.focusableViewAvailable(fragment.listView);
    }
}
