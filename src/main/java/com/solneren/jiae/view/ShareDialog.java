/*
 * Shows a new ShareDialogFragment with the given ShareListener attached, added under the tag
 * "share" to the activity's support fragment manager.
 */
package com.solneren.jiae.view;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

import com.solneren.jiae.fragment.ShareDialogFragment;

/**
 * 分享对话框：底部弹出的 ShareDialogFragment，点击结果交给 ShareListener
 */
public final class ShareDialog {

    /**
     * The context must be the FragmentActivity the sheet is shown over.
     */
    public static void show(Context context, ShareListener listener) {
        ShareDialogFragment dialogFragment = new ShareDialogFragment();
        dialogFragment.setShareListener(listener);
        // The cast throws ClassCastException when the context is not a FragmentActivity, such as
        // an application context.
        dialogFragment.show(((FragmentActivity) context).getSupportFragmentManager(), "share");
    }

    public interface ShareListener {
        void shareWeixinCircle();

        void shareWeixin();

        void shareSina();

        void onShareDismissed();
    }
}
