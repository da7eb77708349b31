package com.beldatra.sdk;

/**
 * Stand-in for the ad SDK's shared definitions, which are not part of this project: the modes a
 * configuration sets and the failures a request reports.
 */
class BeldaTraCommon
{
	enum SDKMode
	{
		DISABLED, PRODUCTION
	}

	enum ResultCode
	{
		NO_RESPONSE, HTTP_ERROR, PARSE_ERROR
	}
}
