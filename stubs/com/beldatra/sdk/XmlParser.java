package com.beldatra.sdk;

import org.w3c.dom.Element;

/** Stand-in for the ad SDK's XML helper. */
class XmlParser
{
	/** The attribute's value, "" when the element has no such attribute. */
	static String getValue(Element element, String name)
	{
		return element.getAttribute(name);
	}
}
