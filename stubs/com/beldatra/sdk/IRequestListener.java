package com.beldatra.sdk;

import org.w3c.dom.Document;

/** Stand-in for the ad SDK's request callback: the parsed response, or why there is none. */
interface IRequestListener
{
	void onDataReceived(Document response);

	void onDataFailed(BeldaTraCommon.ResultCode code, String errorMsg);
}
