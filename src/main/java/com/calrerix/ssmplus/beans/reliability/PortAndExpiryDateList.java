/*
 * Groups one response: an error description string, a single PortAndExpiryFreePort and a list of
 * PortAndExpiryProduct, each read and written through plain accessors. The list is stored and
 * returned as the same reference, so changes made through it show for every holder.
 */
package com.calrerix.ssmplus.beans.reliability;

import java.util.List;

public class PortAndExpiryDateList {
	private String errorDescription;
	private PortAndExpiryFreePort freePort;
	private List<PortAndExpiryProduct> productList;

	public String getErrorDescription() {
		return errorDescription;
	}

	public void setErrorDescription(String errorDescription) {
		this.errorDescription = errorDescription;
	}

	public PortAndExpiryFreePort getFreePort() {
		return freePort;
	}

	public void setFreePort(PortAndExpiryFreePort freePort) {
		this.freePort = freePort;
	}

	public List<PortAndExpiryProduct> getProductList() {
		return productList;
	}

	public void setProductList(List<PortAndExpiryProduct> productList) {
		this.productList = productList;
	}

}
