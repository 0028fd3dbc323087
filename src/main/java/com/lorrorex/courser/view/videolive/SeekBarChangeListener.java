package com.lorrorex.courser.view.videolive;

import android.widget.SeekBar;

/**
 * Dragging the progress bar seeks the player to the same share of the video (the bar runs 0 to
 * 100); the panel stays up while dragging.
 */
class SeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {
	final SimpleMediaController controller;

	SeekBarChangeListener(SimpleMediaController controller) {
		this.controller = controller;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		if (fromUser && controller.player != null) {
			long target = (long) controller.player.getDuration() * progress / 100;
			controller.player.seekTo((int) target);
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		controller.dragging = true;
		controller.removeCallbacks(controller.hideTask);
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		controller.dragging = false;
		controller.updateProgress();
		controller.show();
	}
}
