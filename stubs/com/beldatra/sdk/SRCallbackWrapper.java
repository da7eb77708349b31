package com.beldatra.sdk;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.w3c.dom.Document;

/**
 * Stand-in for the ad SDK's response callback: hands a 200 response's XML body to the listener as
 * a Document, and anything else as a failure.
 */
class SRCallbackWrapper implements Runnable
{
	private final IRequestListener mListener;
	private HttpResponse mResponse;

	SRCallbackWrapper(IRequestListener listener)
	{
		mListener = listener;
	}

	void setResponse(HttpResponse response)
	{
		mResponse = response;
	}

	@Override
	public void run()
	{
		if (mResponse == null)
		{
			mListener.onDataFailed(BeldaTraCommon.ResultCode.NO_RESPONSE, "No response from the server");
			return;
		}
		int status = mResponse.getStatusLine().getStatusCode();
		if (status != HttpStatus.SC_OK)
		{
			mListener.onDataFailed(BeldaTraCommon.ResultCode.HTTP_ERROR, "HTTP status " + status);
			return;
		}
		Document document;
		try (InputStream body = mResponse.getEntity().getContent())
		{
			document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(body);
		}
		catch (Exception e)
		{
			mListener.onDataFailed(BeldaTraCommon.ResultCode.PARSE_ERROR, e.toString());
			return;
		}
		mListener.onDataReceived(document);
	}
}
