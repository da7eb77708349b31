package com.beldatra.sdk;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.apache.http.client.methods.HttpGet;

/**
 * Stand-in for the ad SDK's core, which is not part of this project. It keeps the configuration,
 * the ad rows and the codes of the alarms it set in memory, sets its alarms through AlarmService
 * for AlarmReceiver and sends its requests through SRAsynchronousSender.
 */
class BeldaTraSdk
{
	private static final String TAG = "BeldaTraSdk";

	/** Configuration names, as GetConfiguration's params give them. */
	static final String CONFIG_MODE = "mode";
	static final String CONFIG_SERVER_ADDRESS = "serverAddress";
	static final String CONFIG_BASE_URL_ADS = "baseUrlAds";
	static final String CONFIG_BASE_URL_PCS = "baseUrlPostCallScreen";
	static final String CONFIG_APP_ID = "appId";
	static final String CONFIG_EXTERNAL_STORAGE = "allowExternalStorage";
	static final String CONFIG_NEXT_CONTENT_INTERVAL = "nextContentInterval";
	static final String CONFIG_REQUIRED_STORAGE = "requiredStorage";

	private static final long DEFAULT_NEXT_CONTENT_MINUTES = 60;
	private static final long DEFAULT_REQUIRED_STORAGE_BYTES = 1024 * 1024;

	/** Request code of the one-time GetContent alarm; the repeating one uses GET_CONTENT_ID. */
	private static final int GET_CONTENT_ALARM_CODE = 7;
	/** A TTL alarm's request code is this plus the ad's row id. */
	private static final int TTL_ALARM_CODE = 1000;

	private static BeldaTraSdk mInstance;

	private Context mContext;
	private final ContentValues mConfiguration = new ContentValues();
	private final Set<Integer> mAlarmCodes = new HashSet<Integer>();
	final Map<Integer, ContentValues> mAds = new HashMap<Integer, ContentValues>();
	private int mLastAdId;
	private boolean mGetContentRequestState;
	boolean mUpgrading;
	boolean onBoot;

	static synchronized BeldaTraSdk getInstance()
	{
		if (mInstance == null)
		{
			mInstance = new BeldaTraSdk();
		}
		return mInstance;
	}

	void setContext(Context context)
	{
		mContext = context.getApplicationContext();
	}

	Context getApplicationContext()
	{
		return mContext;
	}

	boolean getUpgrading()
	{
		return mUpgrading;
	}

	// ============================================================================================
	// Configuration
	// ============================================================================================

	synchronized void saveConfiguration(ContentValues values)
	{
		mConfiguration.putAll(values);
	}

	private synchronized String config(String name, Object absent)
	{
		String value = mConfiguration.getAsString(name);
		return value != null ? value : String.valueOf(absent);
	}

	/** null until a configuration names the mode. */
	BeldaTraCommon.SDKMode getSDKMode()
	{
		String mode = config(CONFIG_MODE, "");
		return mode.length() == 0 ? null : BeldaTraCommon.SDKMode.valueOf(mode);
	}

	String getServerAddress()
	{
		return config(CONFIG_SERVER_ADDRESS, "");
	}

	String getBaseUrlAds()
	{
		return config(CONFIG_BASE_URL_ADS, "");
	}

	String getBaseURLPostCallScreen(String contentID)
	{
		return config(CONFIG_BASE_URL_PCS, "") + contentID + ".zip";
	}

	String getAppID()
	{
		return config(CONFIG_APP_ID, "");
	}

	boolean getAllowToUseExternalStorage()
	{
		return Boolean.parseBoolean(config(CONFIG_EXTERNAL_STORAGE, false));
	}

	/** In milliseconds; the configuration gives minutes. */
	long getDefaultNextContentInterval()
	{
		return convertMinutesToMillisecond(Long.parseLong(config(CONFIG_NEXT_CONTENT_INTERVAL,
				DEFAULT_NEXT_CONTENT_MINUTES)));
	}

	long loadRequiredStorageInBytes()
	{
		return Long.parseLong(config(CONFIG_REQUIRED_STORAGE, DEFAULT_REQUIRED_STORAGE_BYTES));
	}

	// ============================================================================================
	// Alarms
	// ============================================================================================

	private AlarmService alarms()
	{
		return AlarmService.getInstance(mContext);
	}

	/** GetContent every default interval, from one interval on. */
	void setRepeatingAlarm()
	{
		alarms().setRepeatingAlarm(AlarmReceiver.class, getDefaultNextContentInterval(),
				AlarmService.ALARM_KEY_GET_CONTENT, AlarmService.TRUE, false,
				AlarmService.GET_CONTENT_ID, AlarmService.GET_CONTENT_ID);
	}

	synchronized void setGetContentAlarm(long time, String appIdentificator, String requestParams)
	{
		if (appIdentificator == null)
		{
			alarms().setOneTimeAlarm(AlarmReceiver.class, time, AlarmService.ALARM_KEY_GET_CONTENT,
					AlarmService.TRUE, AlarmService.GET_CONTENT_ID, GET_CONTENT_ALARM_CODE);
		}
		else
		{
			alarms().setOneTimeAlarmForGetContent(AlarmReceiver.class, time,
					AlarmService.ALARM_KEY_GET_CONTENT, AlarmService.TRUE,
					AlarmService.GET_CONTENT_ID, GET_CONTENT_ALARM_CODE, appIdentificator,
					requestParams);
		}
		mAlarmCodes.add(GET_CONTENT_ALARM_CODE);
	}

	/** Fires ttl minutes from now with the ad's row id, so that the receiver deletes the ad. */
	synchronized void setTimeToLeaveAlarm(int dbID, String ttl)
	{
		long time = System.currentTimeMillis() + convertMinutesToMillisecond(Long.parseLong(ttl));
		alarms().setOneTimeAlarm(AlarmReceiver.class, time, AlarmService.ALARM_KEY_TTL,
				AlarmService.TRUE, dbID, TTL_ALARM_CODE + dbID);
		mAlarmCodes.add(TTL_ALARM_CODE + dbID);
	}

	void retryGetContentRequest()
	{
		setGetContentAlarm(System.currentTimeMillis() + getDefaultNextContentInterval(), null, null);
	}

	synchronized void cancelTimeToLeaveAlarms()
	{
		for (Iterator<Integer> codes = mAlarmCodes.iterator(); codes.hasNext();)
		{
			int code = codes.next();
			if (code >= TTL_ALARM_CODE)
			{
				alarms().cancelAlarm(AlarmReceiver.class, code);
				codes.remove();
			}
		}
	}

	synchronized void cancelAllAlarms()
	{
		alarms().cancelAlarm(AlarmReceiver.class, AlarmService.GET_CONTENT_ID);
		for (int code : mAlarmCodes)
		{
			alarms().cancelAlarm(AlarmReceiver.class, code);
		}
		mAlarmCodes.clear();
	}

	/** Forgets a one-time alarm that has fired. */
	synchronized void deleteAlarmFromDB(int alarmRequestCode)
	{
		mAlarmCodes.remove(alarmRequestCode);
	}

	// ============================================================================================
	// Requests
	// ============================================================================================

	synchronized void setGetContentRequestState(boolean running)
	{
		mGetContentRequestState = running;
	}

	/** Asks the server for content, for the configured app or the one named; one request at a time. */
	void getContent(String appIdentificator, String requestParams)
	{
		synchronized (this)
		{
			if (mGetContentRequestState)
			{
				SARLog.v("BeldaTraSDK", TAG + ": GetContent already running");
				return;
			}
			mGetContentRequestState = true;
		}
		String url = getServerAddress() + "getContent?appId="
				+ (appIdentificator != null ? appIdentificator : getAppID());
		if (requestParams != null)
		{
			url += "&" + requestParams;
		}
		send(url, new GetContentResponseHandler());
	}

	void keepAlive()
	{
		send(getServerAddress() + "keepAlive?appId=" + getAppID(), new GetConfigurationResponseHandler());
	}

	private void send(String url, IRequestListener listener)
	{
		new SRAsynchronousSender(new HttpGet(url), new SRCallbackWrapper(listener)).start();
	}

	void NotifyAds()
	{
		SARLog.v("BeldaTraSDK", TAG + ": NotifyAds");
	}

	void getTimeSlots()
	{
		SARLog.v("BeldaTraSDK", TAG + ": GetTimeSlots");
	}

	void setGPSData()
	{
		SARLog.v("BeldaTraSDK", TAG + ": SetGPSData");
	}

	// ============================================================================================
	// Ad rows
	// ============================================================================================

	/** Keeps the row and returns its new id; the Uri names the app's ads, all kept in one table here. */
	synchronized int saveDataInDB(Uri uri, ContentValues values)
	{
		mAds.put(++mLastAdId, new ContentValues(values));
		return mLastAdId;
	}

	synchronized void deleteAdFromDB(String dbID)
	{
		mAds.remove(Integer.valueOf(dbID));
	}

	synchronized void clearDB()
	{
		mAds.clear();
	}

	static long convertMinutesToMillisecond(long minutes)
	{
		return minutes * 60 * 1000;
	}

	static long convertMiliSecondsToMinutes(long milliseconds)
	{
		return milliseconds / (60 * 1000);
	}
}
