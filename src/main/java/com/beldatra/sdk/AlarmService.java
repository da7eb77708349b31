/*
 * Wraps the system AlarmManager to schedule and cancel wake-up alarms that deliver broadcasts to a
 * given receiver class. Each alarm's intent carries one key/value pair naming the action, plus the
 * request code and the alarm id. The request code is also the PendingIntent request code, so it
 * identifies the alarm: setting an alarm again with the same receiver and code replaces the
 * earlier one, and cancelAlarm removes it. One instance is shared, built from the first non-null
 * context, and every method logs and returns instead of throwing when the AlarmManager is missing
 * or the call fails.
 */
package com.beldatra.sdk;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.Date;

class AlarmService
{
	public static final String					TAG									= "Alarm service";

	/**
	 * Action extra names; AlarmReceiver dispatches only on which of these is present, so the value
	 * stored under the key does not matter.
	 */
	final public static String					ALARM_KEY_NOTIFY					= "notify";
	final public static String					ALARM_KEY_GET_CONTENT				= "getContent";
	final public static String					ALARM_KEY_GPS_LOCATION_UPDATES		= "gpsLocationUpdates";
	final public static String					ALARM_KEY_GPS						= "gps";
	final public static String					ALARM_KEY_TTL						= "ttl";
	final public static String					ALARM_KEY_AFTER_BOOT				= "afterBoot";
	final public static String					ALARM_KEY_KEEP_ALIVE				= "keepAlive";
	final public static String					ALARM_KEY_GET_TIME_SLOTS			= "getTimeSlots";
	final public static String					ALARM_KEY_START_TIME_SLOTS			= "startTimeSlots";
	final public static String					ALARM_KEY_STOP_TIME_SLOTS			= "stopTimeSlots";

	/**
	 * Extra names for the numeric identifiers and for the app-specific GetContent arguments that
	 * AlarmReceiver reads back.
	 */
	final public static String					ALARM_REQUEST_CODE					= "alarmRequestCode";
	final public static String					ALARM_ID							= "alarmID";
	final public static String					ALARM_APP_IDENTIFICATOR				= "appIdentificator";
	final public static String					ALARM_APP_REQUEST_PARAMS			= "appRequestParams";

	final public static int						GET_CONTENT_ID						= 0;
	final public static int						GPS_ID								= 1;
	final public static int						GPS_LOCATION_UPDATES_ID				= 2;
	final public static int						NOTIFY_ADS_ID						= 3;
	final public static int						GET_TIME_SLOTS_ID					= 4;
	final public static int						KEEP_ALIVE_ID						= 5;
	final public static int						WAKE_UP_AFTER_BOOT					= 6;

	final public static String					TRUE								= "true";
	final public static String					FALSE								= "false";

	/**
	 * Shared instance; its context and AlarmManager come from the first getInstance call that had
	 * a non-null context.
	 */
	private static AlarmService					mInstance							= null;
	private Context								mContext							= null;
	private AlarmManager						mAlarmManager						= null;
	
	private AlarmService(Context context)
	{
		mContext = context;
		mAlarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
	}

	public static AlarmService getInstance(Context context)
	{
		// Later calls return the existing instance whatever context they pass; null comes back
		// only while no instance exists and the context is null, so callers must check for it.
		if (mInstance == null)
		{
			if (context == null)
			{
				SARLog.w("BeldaTraSDK", TAG
						+ ": Request Alarm Service for null context");
				return null;
			}
			mInstance = new AlarmService(context);
		}
		return mInstance;
	}
	
	public void setOneTimeAlarm(Class recevier, long aTimeToStart, String key, String value,
			int alarmID, int alarmRequestCode)
	{
		if (mAlarmManager == null)
		{
			SARLog.w("BeldaTraSDK", TAG + ": Try to set one time alarm : " + key + "="
					+ value + " with missing AlarmManager");
			return;
		}

		try
		{
			Intent startIntent = new Intent(mContext, recevier);
			startIntent.putExtra(key, value);
			startIntent.putExtra(ALARM_REQUEST_CODE, alarmRequestCode);
			startIntent.putExtra(ALARM_ID, alarmID);
			// FLAG_UPDATE_CURRENT keeps one PendingIntent per receiver and request code and
			// replaces its extras, so rescheduling with the same code moves the alarm and changes
			// its data instead of adding a second one.
			PendingIntent pendingIntent = PendingIntent.getBroadcast(mContext, alarmRequestCode,
					startIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			// RTC_WAKEUP reads aTimeToStart as wall-clock milliseconds since the epoch and wakes
			// the device if it is asleep.
			mAlarmManager.set(AlarmManager.RTC_WAKEUP, aTimeToStart, pendingIntent);
			SARLog.v("BeldaTraSDK", TAG + ": Set one time alarm : " + key + "=" + value
					+ " at " + new Date(aTimeToStart).toLocaleString());
		}
		catch (Exception e)
		{
			SARLog.w("BeldaTraSDK", TAG + ": Failed to set one time alarm : " + key + "="
					+ value + " at " + new Date(aTimeToStart).toLocaleString() + "--" + e);
		}
	}
	
	/**
	 * Same as setOneTimeAlarm, but it also stores the app identificator and its request
	 * parameters, which send AlarmReceiver straight to an app-specific getContent.
	 */
	public void setOneTimeAlarmForGetContent(Class recevier, long aTimeToStart, String key, String value,
			int alarmID, int alarmRequestCode, String aAppIdentificator, String aRequestParameters)
	{
		if (mAlarmManager == null)
		{
			SARLog.w("BeldaTraSDK", TAG + ": Try to set alarm : " + key + "="
					+ value + " with missing AlarmManager");
			return;
		}

		try
		{
			Intent startIntent = new Intent(mContext, recevier );
			startIntent.putExtra(key, value);
			startIntent.putExtra(ALARM_REQUEST_CODE, alarmRequestCode);
			startIntent.putExtra(ALARM_ID, alarmID);
			startIntent.putExtra(ALARM_APP_IDENTIFICATOR, aAppIdentificator);
			startIntent.putExtra(ALARM_APP_REQUEST_PARAMS, aRequestParameters);
			PendingIntent pendingIntent = PendingIntent.getBroadcast(mContext, alarmRequestCode,
					startIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			mAlarmManager.set(AlarmManager.RTC_WAKEUP, aTimeToStart, pendingIntent);
			SARLog.v("BeldaTraSDK", TAG + ": Set GetContent alarm : " + key + "=" + value
					+ " at " + new Date(aTimeToStart).toLocaleString());
		}
		catch (Exception e)
		{
			SARLog.w("BeldaTraSDK", TAG + ": Failed to set GetContent alarm : " + key + "="
					+ value + " at " + new Date(aTimeToStart).toLocaleString() + "--" + e);
		}
	}
	
	public void setRepeatingAlarm(Class recevier, long time, String key, String value, boolean startNow, int alarmID,
			int alarmRequestCode)
	{
		if (mAlarmManager == null)
		{
			SARLog.w("BeldaTraSDK", new StringBuilder(TAG)
					.append(": Try to set repeating alarm : ").append(key).append("=")
					.append(value).append(" with missing AlarmManager").toString());
			return;
		}

		// time is both the first delay and the repeat interval: with time = 60000 and startNow
		// false the alarm first fires one minute from now and then every minute; with startNow
		// true it fires at once.
		long startTime = System.currentTimeMillis();
		if (!startNow)
		{
			startTime += time;
		}

		try
		{
			Intent startIntent = new Intent(mContext, recevier);
			startIntent.putExtra(key, value);
			startIntent.putExtra(ALARM_REQUEST_CODE, alarmRequestCode);
			startIntent.putExtra(ALARM_ID, alarmID);
			PendingIntent pendingIntent = PendingIntent.getBroadcast(mContext, alarmRequestCode,
					startIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			mAlarmManager.setRepeating(AlarmManager.RTC_WAKEUP, startTime, time, pendingIntent);
			SARLog.v("BeldaTraSDK", new StringBuilder(TAG)
					.append(": Set repeating alarm : ").append(key).append("=").append(value)
					.append(" from ").append(new Date(startTime).toLocaleString()).append(" every ")
					.append(BeldaTraSdk.convertMiliSecondsToMinutes(time)).toString());
		}
		catch (Exception e)
		{
			SARLog.w("BeldaTraSDK", new StringBuilder(TAG)
					.append(": Failed to set repeating alarm : ").append(key).append("=")
					.append(value).append(" from ").append(new Date(startTime).toLocaleString())
					.append(" every ").append(BeldaTraSdk.convertMiliSecondsToMinutes(time))
					.append("--").append(e).toString());
		}
	}

	public void cancelAlarm(Class recevier, int alarmRequestCode)
	{
		if (mAlarmManager == null)
		{
			SARLog.w("BeldaTraSDK", TAG + ": Try to cancel alarm : "
					+ String.valueOf(alarmRequestCode) + " with missing AlarmManager");
			return;
		}

		try
		{
			Intent startIntent = new Intent(mContext, recevier);
			// The intent has no extras and the flags are 0; PendingIntent matching ignores extras,
			// so this finds the alarm set with the same receiver and request code and cancels it.
			PendingIntent pendingIntent = PendingIntent.getBroadcast(mContext, alarmRequestCode,
					startIntent, 0);
			mAlarmManager.cancel(pendingIntent);
			
		}
		catch (Exception e)
		{
			SARLog.w("BeldaTraSDK", TAG + ": Failed to cancel alarm : "
					+ String.valueOf(alarmRequestCode) + "-" + e);
		}
	}
}
