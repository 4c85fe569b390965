/*
 * Posted one second after a gallery tap to clear LaunchActivity's clickLocked.
 */
package com.evnonex.imageblur;

class SecondOptionResetRunnable implements Runnable {

	final LaunchActivity activity;

	SecondOptionResetRunnable(LaunchActivity a) {
		this.activity = a;
	}

	@Override
	public void run() {
		activity.clickLocked = false;
	}

}
