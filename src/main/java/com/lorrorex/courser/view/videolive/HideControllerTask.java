package com.lorrorex.courser.view.videolive;

/**
 * Hides the controller panel when its timeout ends, unless the user is dragging the bar.
 */
class HideControllerTask implements Runnable {
	final SimpleMediaController controller;

	HideControllerTask(SimpleMediaController controller) {
		this.controller = controller;
	}

	@Override
	public void run() {
		if (controller.dragging) {
			controller.postDelayed(this, 1000);
		} else {
			controller.hide();
		}
	}
}
