/*
 * Receives check changes from a RadioGroup; SettingsActivity registers it on its voice group and
 * passes itself in, and this listener keeps that reference in activity.
 */
package com.solneren.jiae.activity.mine.settings;

import android.widget.RadioGroup;

final class VoiceCheckedListener implements
		RadioGroup.OnCheckedChangeListener {

	final SettingsActivity activity;

	VoiceCheckedListener(SettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCheckedChanged(RadioGroup group, int id) {

	}
}
