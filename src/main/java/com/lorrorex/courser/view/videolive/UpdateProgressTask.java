package com.lorrorex.courser.view.videolive;

/**
 * Refreshes the controller's progress once a second while the panel shows.
 */
class UpdateProgressTask implements Runnable {
	final SimpleMediaController controller;

	UpdateProgressTask(SimpleMediaController controller) {
		this.controller = controller;
	}

	@Override
	public void run() {
		if (controller.player != null) {
			controller.updateProgress();
		}
		if (controller.showing) {
			controller.postDelayed(this, 1000);
		}
	}
}
