/*
 * Forwards a tap on one label to the listener stored on the LabelViewLayout, passing the index
 * fixed when this handler was built; nothing happens without a listener.
 */
package com.solneren.jiae.view;

import android.view.View;

/**
 * 标签点击：把标签的序号交给 LabelViewLayout 的监听器
 */
final class LabelItemClickListener implements View.OnClickListener {
    final LabelViewLayout layout;
    final int index;

    LabelItemClickListener(LabelViewLayout layout, int index) {
        this.layout = layout;
        this.index = index;
    }

    @Override
    public final void onClick(View v) {
        if (layout.listener != null) {
            layout.listener.onItemClick(index);
        }
    }
}
