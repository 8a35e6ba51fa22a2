/*
 * Serializable holder of one deviation type string, read through a getter.
 */
package com.calrerix.ssmplus.beans;

import java.io.Serializable;

public class DeviationType implements Serializable {
	private static final long serialVersionUID = 1L;

	private String type;

	public String getType() {
		return type;
	}
}
