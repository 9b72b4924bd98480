/*
 * Whichever dialog button it is attached to, asks the fragment to delete the order held by the
 * CancelOrderClickListener that created it.
 */
package com.solneren.jiae.adapter;

import android.content.DialogInterface;

final class CancelDialogClickListener implements DialogInterface.OnClickListener
{
	final CancelOrderClickListener parent;

	CancelDialogClickListener(CancelOrderClickListener parent)
	{
		this.parent = parent;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		parent.adapter.fragment.deleteOrder(parent.data);
	}
}
