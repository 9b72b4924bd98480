/*
 * Click handler for the guide's skip text; it hands the click to GuideActivity.skipGuide.
 */
package com.solneren.jiae.activity;

import android.view.View;

final class SkipClickListener implements View.OnClickListener {
    final GuideActivity guideActivity;

    SkipClickListener(GuideActivity targetActivity) {
        guideActivity = targetActivity;
    }

    @Override
    public final void onClick(View v) {
        guideActivity.skipGuide();
    }
}
