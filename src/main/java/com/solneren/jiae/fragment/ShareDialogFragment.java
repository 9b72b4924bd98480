/*
 * Bottom-anchored share sheet with three share targets and a cancel button, drawn over a blurred,
 * dimmed backdrop from BlurDialogFragment. The caller sets a ShareDialog.ShareListener before
 * showing it; each button forwards to the matching listener method when one is set and then
 * dismisses. onCreateDialog builds the window and onViewCreated binds the four buttons to onClick.
 */
package com.solneren.jiae.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.solneren.jiae.R;
import com.solneren.jiae.utils.BlurDialogFragment;
import com.solneren.jiae.view.ShareDialog;

public class ShareDialogFragment extends BlurDialogFragment implements View.OnClickListener {

    private TextView wxpyButton;
    private TextView wxButton;
    private TextView weiboButton;
    private Button cancelButton;

    /**
     * May be null; every click checks it first, so without a listener the buttons simply close the
     * dialog.
     */
    private ShareDialog.ShareListener shareListener;

    /**
     * Takes effect on the next click, so it can be set or replaced while the dialog is showing.
     */
    public final void setShareListener(ShareDialog.ShareListener shareListener) {
        this.shareListener = shareListener;
    }

    @Override
    protected final boolean isBlurBackground() {
        return true;
    }

    @Override
    protected final boolean isDimBackground() {
        return true;
    }

    @Override
    protected final float getBlurRadius() {
        // Blur radius 5 is applied to the backdrop down-sampled by 7, as set in getDownSampling.
        return 5;
    }

    @Override
    protected final int getDownSampling() {
        return 7;
    }

    @Override
    protected final boolean isActionBarBlur() {
        return true;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onClick(View v) {
        // Each case calls its listener method and then dismiss; ids not listed are ignored.
        switch (v.getId()){
            case R.id.tv_share_wxpy:
                if (shareListener!=null){
                    shareListener.shareWeixinCircle();
                }
                dismiss();
                break;
            case R.id.tv_share_wx:
                if (shareListener!=null){
                    shareListener.shareWeixin();
                }
                dismiss();
                break;
            case R.id.tv_share_weibo:
                if (shareListener!=null){
                    shareListener.shareSina();
                }
                dismiss();
                break;
            // Only this button calls onShareDismissed; closing by the back key or an outside touch
            // does not pass through onClick, so it does not notify the listener.
            case R.id.tv_share_cancel:
                if (shareListener!=null){
                    shareListener.onShareDismissed();
                }
                dismiss();
                break;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The window is anchored to the bottom and widened to the full screen width; on a
        // 1080-pixel-wide screen the width becomes 1080.
        Dialog dialog = new Dialog(getActivity(), R.style.ShareDialogTheme);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
        attributes.width = getActivity().getResources().getDisplayMetrics().widthPixels;
        dialog.getWindow().setAttributes(attributes);
        // The back key and touches outside the sheet both close it.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_share, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        wxpyButton = (TextView)view.findViewById(R.id.tv_share_wxpy);
        wxButton = (TextView)view.findViewById(R.id.tv_share_wx);
        weiboButton = (TextView)view.findViewById(R.id.tv_share_weibo);
        // The cancel view is cast to Button and the others to TextView, so the layout must use
        // matching types.
        cancelButton = (Button) view.findViewById(R.id.tv_share_cancel);//Button

        wxpyButton.setOnClickListener(this);
        wxButton.setOnClickListener(this);
        weiboButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }
}
