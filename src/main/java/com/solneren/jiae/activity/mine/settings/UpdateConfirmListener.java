package com.solneren.jiae.activity.mine.settings;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.solneren.jiae.model.VersionData;

/**
 * Confirm button of the update dialog: opens the download address of the new version.
 */
final class UpdateConfirmListener implements DialogInterface.OnClickListener {

	final SettingsActivity activity;
	final VersionData versionData;

	UpdateConfirmListener(SettingsActivity activity, VersionData versionData) {
		this.activity = activity;
		this.versionData = versionData;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(versionData.updateUrl)));
	}
}
