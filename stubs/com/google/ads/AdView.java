package com.google.ads;

import android.app.Activity;
import android.view.View;

/**
 * Stand-in for the banner ad view of the ad service, which is not rebuilt here. The screens add it
 * to their layouts; it shows no ad, so it takes no room.
 */
public class AdView extends View {

	public AdView(Activity activity, AdSize adSize, String adUnitId) {
		super(activity);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(0, 0);
	}

	/** No ad service is reached: the banner stays blank. */
	public void loadAd(AdRequest request) {
	}
}
