/*
 * Handles the server's GetContent reply. Ad elements are parsed into ContentValues; if none is
 * usable, a new GetContent alarm is set for the server's next-request interval, and otherwise a
 * background thread downloads each ad's files, stores the ad and schedules its expiry. The SDK's
 * GetContent in-progress flag is cleared on receipt, after that alarm is set, at the end of the
 * download thread, and on failure, where a retry is also requested. The mode read on receipt is
 * kept in a field that the download thread also reads.
 */
package com.beldatra.sdk;

import android.content.ContentValues;

import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

class GetContentResponseHandler implements IRequestListener
{
	private static final String TAG = "GetContent";

	private static final String TAG_NEXT_REQUEST = "nextRequest";
	private static final String TAG_AD = "ad";

	private static final String ATTRIBUTE_INTERVAL = "interval";
	private static final String ATTRIBUTE_ID = "id";
	private static final String ATTRIBUTE_TTL = "ttl";
	private static final String ATTRIBUTE_TYPE = "type";
	private static final String ATTRIBUTE_PRIORITY = "priority";
	private static final String ATTRIBUTE_FILE_NAME = "fileName";
	private static final String ATTRIBUTE_SECURITY_KEY = "securityKey";

	/**
	 * Read on each reply and used by the download thread to decide whether to notify; null when
	 * the SDK reports no mode.
	 */
	private BeldaTraCommon.SDKMode mSDKMode = null;

	@Override
	public void onDataReceived(Document response)
	{

		BeldaTraSdk sdk = BeldaTraSdk.getInstance();
		mSDKMode = sdk.getSDKMode();

		// In PRODUCTION mode the pending time-to-leave alarms are cancelled before the new ads are
		// scheduled.
		if ((mSDKMode != null) && (mSDKMode == BeldaTraCommon.SDKMode.PRODUCTION))
		{
			//Time slot mode
			sdk.cancelTimeToLeaveAlarms();
		}
		//getContent Response is received , reset flag
		sdk.setGetContentRequestState(false);

		NodeList params = response.getElementsByTagName(TAG_AD);
		ArrayList<ContentValues> adsList = new ArrayList<ContentValues>();
		for (int i = 0; i < params.getLength(); i++)
		{
			Element e = (Element) params.item(i);

			String type = XmlParser.getValue(e, ATTRIBUTE_TYPE);
			String fileName = XmlParser.getValue(e, ATTRIBUTE_FILE_NAME);
			String id = XmlParser.getValue(e, ATTRIBUTE_ID);
			String ttl = XmlParser.getValue(e, ATTRIBUTE_TTL);
			String securityKey = XmlParser.getValue(e, ATTRIBUTE_SECURITY_KEY);
			String priority = XmlParser.getValue(e, ATTRIBUTE_PRIORITY);

			// Ads without an id or a ttl are dropped.
			if ((id.length() > 0) && (ttl.length() > 0))
			{
				ContentValues values = new ContentValues();
				
				int messageType;

				// An empty type defaults to audio with post call screen
				if (type.length() == 0)
				{
					messageType = MessageData.MsgType.CONTAINS_AUDIO_AND_PCS.ordinal();
				}
				else
				{
					// Server types count from 1, so type 1 becomes ordinal 0 and type 3 becomes
					// ordinal 2; values outside MsgType are dropped by the range check below.
					messageType = Integer.parseInt(type) - 1;
				}
				
				// check if the ad type is equal or smaller than our MsgType
				if ((messageType >= 0) && (messageType < MessageData.MsgType.values().length))
				{
					values.put("type", messageType);
					values.put("content_id", id);
					values.put("time_to_leave", ttl);
					values.put("security_key", securityKey);
					values.put("priority", priority);
					values.put("is_read", 0);

					// put the file name only in a temporary key string
					values.put(ATTRIBUTE_FILE_NAME, fileName);
					adsList.add(values);
				}
			}
		}

		if (adsList.size() == 0)
		{
			// Falls back to the SDK default when the nextRequest element or its interval is
			// missing or not a number; the server gives minutes, which are converted here to
			// milliseconds.
			long intervalNext = sdk.getDefaultNextContentInterval();

			try
			{
				NodeList nextRequest = response.getElementsByTagName(TAG_NEXT_REQUEST);
				Element e = (Element) nextRequest.item(0);
				intervalNext = Long.valueOf(XmlParser.getValue(e, ATTRIBUTE_INTERVAL));
				intervalNext = BeldaTraSdk.convertMinutesToMillisecond(intervalNext);
			}
			catch (Exception eInterval)
			{
				SARLog.w("BeldaTraSDK", TAG
						+ ": No Ads were found, fail to get next request interval from server."
						+ "use default " + eInterval.getMessage());
			}

			SARLog.v("BeldaTraSDK", TAG + ": No Ads were found, the next request is in "
					+ String.valueOf(BeldaTraSdk.convertMiliSecondsToMinutes(intervalNext)) + " minutes.");

			long nextTimeGetContentAlarm = System.currentTimeMillis();
			nextTimeGetContentAlarm += intervalNext;

			BeldaTraSdk.getInstance().setGetContentAlarm(nextTimeGetContentAlarm, null, null);
			//Alarm is set, reset flag
			sdk.setGetContentRequestState(false);
		}
		else
		{
			// Downloads run off the calling thread, which clears the in-progress flag again when
			// it finishes.
			new Thread(new downloadAd(adsList)).start();
		}
	}

	/**
	 * Processes the ads in list order; these fields are overwritten for each ad in turn.
	 */
	class downloadAd implements Runnable
	{
		private ArrayList<ContentValues> adsList;
		
		int type;
		String contentID;
		String ttl;
		String securityKey;
		String fileName;

		public downloadAd(ArrayList<ContentValues> adsList)
		{
			this.adsList = adsList;
		}

		@Override
		public void run()
		{
			StorageManager storageManager = StorageManager.getInstance();
			BeldaTraSdk sdk = BeldaTraSdk.getInstance();
			// Read once; each ad asks the StorageManager for space of this size, and with no
			// storage available the ad is treated as not downloaded.
			long requiredStorage = sdk.loadRequiredStorageInBytes();
			for (int i = 0; i < adsList.size(); i++)
			{
				ContentValues adDetails = adsList.get(i);
				type = adDetails.getAsInteger("type");
				contentID = adDetails.getAsString("content_id");
				ttl = adDetails.getAsString("time_to_leave");
				securityKey = adDetails.getAsString("security_key");
				fileName = adDetails.getAsString(ATTRIBUTE_FILE_NAME);

				// type was range-checked in onDataReceived, so indexing MsgType stays in bounds.
				MessageData.MsgType messageType = MessageData.MsgType.values()[type];
								
				String filePath = null;

				boolean fileSaved = false;
				
				StorageManager.StorageType storageType =  storageManager.getAvailableStorage(requiredStorage);
				
				if (storageType != StorageManager.StorageType.None)
				{	
					if (messageType == MessageData.MsgType.ONLY_AUDIO)
					{
						// ONLY audioFile - download audio file, not zip
						String audioURL = sdk.getBaseUrlAds() + fileName;
						filePath = storageManager.saveContentInStorage(storageType, audioURL, contentID);

						if (filePath != null)
						{
							fileSaved = true;
						}

						SARLog.v("BeldaTraSDK", TAG + ": message type :" + MessageData.MsgType.ONLY_AUDIO.name());						
						
					}
					else if (messageType == MessageData.MsgType.ONLY_PCS)
					{					
						// ONLY zip file - download the post call screen zip only
						String zipURL = sdk.getBaseURLPostCallScreen(contentID);						
						String zipFile = contentID + ".zip";
						
						boolean isReady = storageManager.savePCSInStorage(storageType, zipURL, zipFile, contentID);
						
						if (isReady)
						{
							fileSaved = true;
						}
					
						SARLog.v("BeldaTraSDK", TAG + ": message type :" + MessageData.MsgType.ONLY_PCS.name());
					}
					else
					{
						
						// The ad counts as saved only when both the audio file and the zip are
						// stored.
						String audioURL = sdk.getBaseUrlAds() + fileName;
						
						// CONTAIN AUDIO AND PCS (audio zip), if we save audio try to save zip 
						filePath = storageManager.saveContentInStorage(storageType, audioURL, contentID);
						if (filePath != null)
						{
							String zipURL = sdk.getBaseURLPostCallScreen(contentID);
							String zipFile = contentID + ".zip";
														
							boolean isReady = storageManager.savePCSInStorage(storageType, zipURL, zipFile, contentID); 
									
							if (isReady)
							{
								fileSaved = true;
							}
						}

						SARLog.v("BeldaTraSDK", TAG + ": message type :CONTAIN AUDIO AND PCS");
					}
						
					//At this phase all the download is over or partially (fileSaved - > true/false) was downloaded.
					adDetails.remove(ATTRIBUTE_FILE_NAME);
				}

				if (fileSaved)
				{
					// Records the storage type the StorageManager now holds, read from it rather
					// than from the local storageType.
					adDetails.put("storage", storageManager.getmStorageType().ordinal());
					
					int dbID = sdk.saveDataInDB(BeldaTraStore.Ads.getContentUri(sdk.getAppID()), adDetails);

					// -1 means the insert failed, so no expiry alarm or notification follows;
					// otherwise the database id becomes the TTL alarm's id, which AlarmReceiver
					// later uses to delete the ad.
					if (dbID != -1)
					{
						sdk.setTimeToLeaveAlarm(dbID, ttl);

						if ((mSDKMode != null) && (mSDKMode == BeldaTraCommon.SDKMode.PRODUCTION))
						{
							new NotificationUtils(contentID, securityKey, 2).notifyAd();
						}
					}
				}
				else
				{
					SARLog.w("BeldaTraSDK", TAG
							+ ": Failed to download file from server , contentID = " + contentID);
				}
			}
			sdk.setGetContentRequestState(false);
		}
	}

	@Override
	public void onDataFailed(BeldaTraCommon.ResultCode code, String errorMsg)
	{
		SARLog.w("BeldaTraSDK",
				"Reponse: GetContent : The server failed to accept the request, Reason: "
						+ errorMsg);
		//On Failure try to resend getContent request
		BeldaTraSdk.getInstance().retryGetContentRequest();
		
		//Allow future request by reset flag
		BeldaTraSdk.getInstance().setGetContentRequestState(false);
	}
}
