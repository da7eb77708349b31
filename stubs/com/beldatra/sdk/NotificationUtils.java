package com.beldatra.sdk;

/**
 * Stand-in for the ad SDK's delivery report to the ad server, which is not rebuilt here: it only
 * logs that the ad arrived.
 */
class NotificationUtils
{
	private final String mContentID;
	private final int mStatus;

	NotificationUtils(String contentID, String securityKey, int status)
	{
		mContentID = contentID;
		mStatus = status;
	}

	void notifyAd()
	{
		SARLog.v("BeldaTraSDK", "Notify: ad " + mContentID + " has status " + mStatus);
	}
}
