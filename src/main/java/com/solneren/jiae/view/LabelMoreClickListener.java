/*
 * Reports a tap on the 'more' view to the LabelViewLayout's listener, using -1 in place of a label
 * index; nothing happens without a listener.
 */
package com.solneren.jiae.view;

import android.view.View;

/**
 * '更多'点击：以序号 -1 通知 LabelViewLayout 的监听器
 */
final class LabelMoreClickListener implements View.OnClickListener {
    final LabelViewLayout layout;

    LabelMoreClickListener(LabelViewLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void onClick(View v) {
        if (layout.listener != null) {
            layout.listener.onItemClick(-1);
        }
    }
}
