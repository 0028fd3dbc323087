/*
 * Click handler that PhotoPickerAdapter creates for each photo cell. On a tap it passes its stored
 * position to the adapter's listener, if one is set.
 */
package com.lorrorex.courser.adapter.shared;

import android.view.View;

class PhotoClickListener implements View.OnClickListener {
	final PhotoPickerAdapter adapter;
	final int position;

	PhotoClickListener(final PhotoPickerAdapter adapter, final int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// The listener is read at click time, so one set after binding still receives the call.
		if (adapter.listener != null) {
			adapter.listener.onPhotoClick(position);
		}
	}
}
