package com.beldatra.sdk;

import android.net.Uri;

/** Stand-in for the ad SDK's content store names. */
class BeldaTraStore
{
	static final String AUTHORITY = "com.beldatra.sdk";

	static class Ads
	{
		/** The content Uri of one app's ads. */
		static Uri getContentUri(String appId)
		{
			return Uri.parse("content://" + AUTHORITY + "/" + appId + "/ads");
		}
	}
}
