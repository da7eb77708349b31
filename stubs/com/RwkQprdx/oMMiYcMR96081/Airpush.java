package com.RwkQprdx.oMMiYcMR96081;

import android.content.Context;

/**
 * Stand-in for the push and dialog ad service that the main menu starts. That service is not
 * rebuilt here: each call shows no ad and sends no notification.
 */
public class Airpush {

	public Airpush(Context context) {
	}

	public void startDialogAd() {
	}

	public void startPushNotification(boolean test) {
	}

	public void startIconAd() {
	}
}
