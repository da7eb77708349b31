/*
 * Runs one HTTP request on its own thread and hands the outcome to an SRCallbackWrapper. run()
 * executes the request with this instance's client, stores the response in the wrapper and runs
 * it, or gives the wrapper a null response when an exception comes before that hand-off. The
 * client's connection manager is shut down at the end, so an instance serves one request.
 */
package com.beldatra.sdk;

import java.io.IOException;

import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;

class SRAsynchronousSender extends Thread {
	private static final String LOGTAG = "LTAsynchronousSender.";

	private final DefaultHttpClient httpClient = new DefaultHttpClient();

	private HttpRequest request;
	private SRCallbackWrapper wrapper;

	protected SRAsynchronousSender(HttpRequest request, SRCallbackWrapper jbWrapper) {
		this.request = request;
		this.wrapper = jbWrapper;
	}

	@Override
	public void run() {
		boolean isError = false;
		boolean isHandled = false;

		try {
			HttpResponse response;
			synchronized (httpClient) {
				// The cast needs an HttpUriRequest; any other HttpRequest throws
				// ClassCastException, caught below, so the wrapper gets null.
				response = getClient().execute((HttpUriRequest) request);
			}

			wrapper.setResponse(response);
			isHandled = true;
			wrapper.run();
		} catch (ClientProtocolException e) {
			isError = true;
			SARLog.e("BeldaTraSDK", LOGTAG + ": ClientProtocolException", e);
		} catch (IOException e) {
			isError = true;
			SARLog.e("BeldaTraSDK", LOGTAG + ": IOException", e);
		} catch (Exception e) {
			isError = true;
			SARLog.e("BeldaTraSDK", LOGTAG + ": exception", e);
		}

		// On a failure before the response was handed on, the wrapper runs with a null response.
		// An exception from the wrapper's own run() is only logged.
		if (isError && !isHandled) {
			wrapper.setResponse(null);
			wrapper.run();
		}
		httpClient.getConnectionManager().shutdown();
	}

	private HttpClient getClient() {
		return httpClient;
	}
}
