/*
 * Handles a choice in the delete dialog.
 */
package com.lorrorex.courser.fragment.download;

import android.content.DialogInterface;

/**
 * Item 0 deletes the selected videos; item 1 cancels.
 */
class DeleteDialogListener implements DialogInterface.OnClickListener
{
	final DownloadingFragment fragment;

	DeleteDialogListener(DownloadingFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		// Any index other than 0 only closes the dialog.
		if (which == 0)
		{
			fragment.deleteSelectedVideos();
			// The delete button is refreshed after deleting, so it reflects the changed list.
			fragment.refreshDelButton();
		}
		// The dialog closes for every choice.
		dialog.dismiss();
	}
}
