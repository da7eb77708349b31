/*
 * Receives the broadcasts fired by alarms that AlarmService schedules and turns each one into an
 * SDK action chosen from the intent's extras. An app-specific content request is handled first.
 * Otherwise the fired alarm's record is removed, and then the SDK either shuts down, when its mode
 * is DISABLED, or runs the one action whose key extra is found first in a fixed order. Nothing is
 * done while the SDK reports an upgrade in progress, and any exception is logged and swallowed.
 */
package com.beldatra.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AlarmReceiver extends BroadcastReceiver {

	public static final String TAG = "Alarm received";
	private BeldaTraSdk sdk;

	@Override
	public void onReceive(Context context, Intent intent)
	{
		try
		{
			SARLog.v("BeldaTraSDK", TAG + ": Received alarm");
			this.sdk = BeldaTraSdk.getInstance();
			if (sdk.getUpgrading())
			{
				SARLog.v("BeldaTraSDK", TAG
						+ ": Received alarm while in upgrade process");
			}
			else
			{
				// Hands the receiver's context to the SDK before any of the actions below runs.
				sdk.setContext(context);
				// Get the alarm's parameters

				int alarmRequestCode = intent.getIntExtra(AlarmService.ALARM_REQUEST_CODE, -1);
				int alarmID = intent.getIntExtra(AlarmService.ALARM_ID, -1);

				String appIdentificator = intent
						.getStringExtra(AlarmService.ALARM_APP_IDENTIFICATOR);
				String appRequestParams = intent
						.getStringExtra(AlarmService.ALARM_APP_REQUEST_PARAMS);

				// setOneTimeAlarmForGetContent puts the app identificator on the intent; when it
				// is present the alarm goes straight to an app-specific getContent and skips the
				// delete, the mode check and the key dispatch.
				if (appIdentificator != null)
				{
					// Request for the content, send the request.
					SARLog.v("BeldaTraSDK", TAG + ": Received alarm GetContent for : "
							+ appIdentificator + " with " + appRequestParams);
					sdk.getContent(appIdentificator, appRequestParams);
				}
				else
				{
					// -1 is the getIntExtra default, meaning no request code was sent; any other
					// code has its alarm record removed before the action runs.
					if (alarmRequestCode != -1)
					{
						SARLog.v("BeldaTraSDK", TAG + ": Received to delete alarm : "
								+ alarmRequestCode);
						sdk.deleteAlarmFromDB(alarmRequestCode);
					}

					if (sdk.getSDKMode() == BeldaTraCommon.SDKMode.DISABLED)
					{
						// stop all alarms and clear all data in DB
						sdk.cancelAllAlarms();
						sdk.clearDB();
					}
					else
					{
						// The keys are tested in this fixed order and only the first one present
						// is acted on; StartTimeSlots and GetContent both end in a plain
						// getContent.
						if (intent.hasExtra(AlarmService.ALARM_KEY_NOTIFY))
						{
							SARLog
									.v("BeldaTraSDK", TAG + ": Notify, action to perform: call NotifyAds request");
							sdk.NotifyAds();
						}
						else if (intent.hasExtra(AlarmService.ALARM_KEY_GET_CONTENT))
						{
							SARLog
									.v("BeldaTraSDK", TAG + ": GetContent, action to perform: call GetContent request");

							sdk.getContent(null, null);
						}
						else if (intent.hasExtra(AlarmService.ALARM_KEY_GPS_LOCATION_UPDATES)
								|| intent.hasExtra(AlarmService.ALARM_KEY_GPS))
						{
							SARLog.v("BeldaTraSDK",
									TAG + ": GpsLocation, action to perform: set Gps Data");
							sdk.setGPSData();
						}
						else if (intent.hasExtra(AlarmService.ALARM_KEY_KEEP_ALIVE))
						{
							SARLog
									.v("BeldaTraSDK", TAG + ": KeepAlive, action to perform: call KeepAlive request");
							sdk.keepAlive();
						}
						else if (intent.hasExtra(AlarmService.ALARM_KEY_GET_TIME_SLOTS))
						{
							SARLog.v("BeldaTraSDK", TAG
									+ ": GetTimeSlots, action to perform: call GetTimeSlots request");
							sdk.getTimeSlots();
						}
						else if (intent.hasExtra(AlarmService.ALARM_KEY_START_TIME_SLOTS))
						{
							SARLog.v("BeldaTraSDK", TAG
									+ ": StartTimeslots, action to perform: call Get Content");
							sdk.getContent(null, null);
						}
						else if (intent.hasExtra(AlarmService.ALARM_KEY_STOP_TIME_SLOTS))
						{
							SARLog.v("BeldaTraSDK", TAG
									+ ": StopTimeSlots, action to perform: cancel TTL Alarms");
							sdk.cancelTimeToLeaveAlarms();
						}
						else if (intent.hasExtra(AlarmService.ALARM_KEY_TTL))
						{
							// The alarm id is passed on as the ad's database id; without one (-1)
							// nothing is deleted.
							if (alarmID != -1)
							{
								SARLog
										.v("BeldaTraSDK", TAG + ": TTL, action to perform: delete ad DB_ID = " + alarmID);
								sdk.deleteAdFromDB(String.valueOf(alarmID));
							}
						}
						else if (intent.hasExtra(AlarmService.ALARM_KEY_AFTER_BOOT)
								&& alarmRequestCode == -100)
						{
							SARLog.v("BeldaTraSDK", TAG + ": AfterBoot" + " alarm received  ");
							// onBoot is set before the reset, so the following keepAlive and
							// repeating-alarm setup run with it set; every alarm and stored row is
							// dropped first, and then the SDK rebuilds from scratch.
							sdk.onBoot = true;
							sdk.cancelAllAlarms();
							sdk.clearDB();
							sdk.keepAlive();
							sdk.setRepeatingAlarm();
						}
					}
				}
			}
		}
		catch (Exception e)
		{
			SARLog.e("BeldaTraSDK", TAG + " : " + e);
		}
	}
}
