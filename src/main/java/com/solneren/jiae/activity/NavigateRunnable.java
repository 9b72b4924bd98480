/*
 * Runs after the welcome delay: it opens the main screen when the stored isFirstIn flag is true,
 * otherwise the guide, then closes the welcome screen so that back does not return to it.
 */
package com.solneren.jiae.activity;

import android.content.Intent;

final class NavigateRunnable implements Runnable {
    final WelcomeActivity welcomeActivity;

    NavigateRunnable(WelcomeActivity targetActivity) {
        welcomeActivity = targetActivity;
    }

    @Override
    public final void run() {
        if (welcomeActivity.isFirstIn) {
            welcomeActivity.startActivity(new Intent(welcomeActivity, MainActivity.class));
        } else {
            welcomeActivity.startActivity(new Intent(welcomeActivity, GuideActivity.class));
        }
        welcomeActivity.finish();
    }
}
