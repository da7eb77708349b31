package com.beldatra.sdk;

/** Stand-in for the ad SDK's message data: the kinds of ad, in the server's order. */
class MessageData
{
	enum MsgType
	{
		ONLY_AUDIO, ONLY_PCS, CONTAINS_AUDIO_AND_PCS
	}
}
