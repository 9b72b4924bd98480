/*
 * Reacts to the male and female radio buttons on UpdateSexActivity. It records the chosen value in
 * the activity's sex field and then sends the update request at once. Any other id is ignored.
 */
package com.solneren.jiae.activity.mine.personal;

import android.widget.RadioGroup;

import com.solneren.jiae.R;

final class SexCheckListener implements RadioGroup.OnCheckedChangeListener {
    final UpdateSexActivity activity;

    SexCheckListener(UpdateSexActivity updateSexActivity) {
        this.activity = updateSexActivity;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.radioButton1:
                // sex is set before updateGender runs, because onSuccess later reads this field to
                // save and broadcast the new gender.
                this.activity.sex = "男";
                this.activity.updateGender("男");
                return;
            case R.id.radioButton2:
                this.activity.sex = "女";
                this.activity.updateGender("女");
                return;
            default:
                return;
        }
    }
}
