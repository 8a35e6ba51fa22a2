/*
 * Mutable pair of the local and the server version codes as ints. Both stay 0 until set, and no
 * comparison is made here.
 */
package com.calrerix.ssmplus.beans;

public class VersionMessage {
	private int localVersionCode;
	private int serverVersionCode;

	public int getLocalVersionCode() {
		return localVersionCode;
	}
	public void setLocalVersionCode(int localVersionCode) {
		this.localVersionCode = localVersionCode;
	}
	public int getServerVersionCode() {
		return serverVersionCode;
	}
	public void setServerVersionCode(int serverVersionCode) {
		this.serverVersionCode = serverVersionCode;
	}
}
