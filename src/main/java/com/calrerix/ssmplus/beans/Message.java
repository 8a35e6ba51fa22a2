/*
 * Read-only pair of a message id and its URL.
 */
package com.calrerix.ssmplus.beans;

public class Message {
	private String url;
	private String messageId;

	public String getUrl() {
		return url;
	}
	public String getMessageId() {
		return messageId;
	}
}
