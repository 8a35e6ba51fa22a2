/*
 * A SAX handler that collects the text of each element into one buffer and, when a versionCode
 * element closes, parses that text as an int into the VersionMessage it was given. The element is
 * matched by local name or by qualified name, so it is found with or without namespace handling.
 */
package com.calrerix.ssmplus.version;

import com.calrerix.ssmplus.beans.VersionMessage;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads the server's version code from the version XML (element versionCode).
 */
public class VersionXmlHandler extends DefaultHandler {
	private VersionMessage versionMessage;
	private String serverXmlPath;
	private StringBuilder text = new StringBuilder();

	public VersionXmlHandler(VersionMessage versionMessage, String serverXmlPath) {
		this.versionMessage = versionMessage;
		this.serverXmlPath = serverXmlPath;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		// Clearing at each start tag keeps only the text after the last opened element, so a
		// parent's text does not run into its child's.
		text.setLength(0);
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		text.append(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		if ("versionCode".equals(localName) || "versionCode".equals(qName)) {
			// Surrounding whitespace is trimmed; text that is not an integer throws
			// NumberFormatException out of the parse.
			versionMessage.setServerVersionCode(Integer.parseInt(text.toString().trim()));
		}
	}
}
