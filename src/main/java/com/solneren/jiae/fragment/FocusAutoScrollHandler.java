/*
 * Rotates the home fragment's focus pager one page forward per message and asks the fragment to
 * schedule the next one.
 */
package com.solneren.jiae.fragment;

import android.os.Handler;
import android.os.Message;

final class FocusAutoScrollHandler extends Handler {
    final HomeFragment homeFragment;

    FocusAutoScrollHandler(HomeFragment homeFragment) {
        super();
        this.homeFragment = homeFragment;
    }

    @Override
    public final void handleMessage(Message msg) {
        int count = this.homeFragment.focusPager.getAdapter().getCount();
        int position = this.homeFragment.focusPager.getCurrentItem();
        // Fewer than two pages ends the loop because nothing is rescheduled; with 4 pages,
        // position 3 wraps to (3+1)%4 = 0.
        if (count > 1) {
            this.homeFragment.focusPager.setCurrentItem((position + 1) % count);
            this.homeFragment.scheduleNextFocusScroll();
        }
    }
}
