/*
 * Handles the server's configuration reply. Each param element's name and value are collected and
 * saved as the SDK configuration; then the repeating alarms are set again, the GetContent
 * in-progress flag is cleared and the next request is chosen by the SDK mode.
 */
package com.beldatra.sdk;

import android.content.ContentValues;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

class GetConfigurationResponseHandler implements IRequestListener
{
	private static final String TAG = "GetConfiguration";

	private static final String TAG_RESPONSE = "response";
	private static final String TAG_PARAM = "param";

	private static final String ATTRIBUTE_NAME = "name";
	private static final String ATTRIBUTE_VALUE = "value";

	@Override
	public void onDataReceived(Document response)
	{
		ContentValues values = new ContentValues();

		Element e = response.getElementById(TAG_RESPONSE);
		NodeList params = response.getElementsByTagName(TAG_PARAM);

		parseResponse(params, e, values);

		BeldaTraSdk sdk = BeldaTraSdk.getInstance();
		sdk.saveConfiguration(values);

		sdk.setRepeatingAlarm();

		BeldaTraCommon.SDKMode mode = sdk.getSDKMode();
		
		sdk.setGetContentRequestState(false);
		
		// PRODUCTION fetches time slots first; any other mode, including none, asks for content at
		// once.
		if ((mode != null) && (mode == BeldaTraCommon.SDKMode.PRODUCTION))
		{ 
			//Call getTimeSlot to apply time slots from configuration
			sdk.getTimeSlots();
		}
		else
		{
			sdk.getContent(null, null);
		}
	}

	private void parseResponse(NodeList list, Element e, ContentValues values)
	{
		for (int i = 0; i < list.getLength(); i++)
		{
			Element e1 = (Element) list.item(i);

			String name = XmlParser.getValue(e1, ATTRIBUTE_NAME);
			String value = XmlParser.getValue(e1, ATTRIBUTE_VALUE);

			// Params with an empty name are skipped; a repeated name overwrites the earlier value,
			// so the last one wins.
			if (name.length() > 0)
			{
				values.put(name, value);
			}
		}
	}

	@Override
	public void onDataFailed(BeldaTraCommon.ResultCode code, String errorMsg)
	{
		SARLog.w("BeldaTraSDK",
				"Reponse: GetConfiguration : The server failed to accept the request, Reason: "
						+ errorMsg);
	}
}
