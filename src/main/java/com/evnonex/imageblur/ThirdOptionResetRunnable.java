/*
 * Posted one second after a grid tap to clear LaunchActivity's clickLocked.
 */
package com.evnonex.imageblur;

class ThirdOptionResetRunnable implements Runnable {

	final LaunchActivity activity;

	ThirdOptionResetRunnable(LaunchActivity a) {
		this.activity = a;
	}

	@Override
	public void run() {
		activity.clickLocked = false;
	}

}
