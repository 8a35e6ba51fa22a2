/*
 * Pairs two Port objects, one stored as pol and one as pod, with plain accessors.
 */
package com.calrerix.ssmplus.beans;

public class PortPair {
	private Port pol;
	private Port pod;
	public Port getPol() {
		return pol;
	}
	public void setPol(Port pol) {
		this.pol = pol;
	}
	public Port getPod() {
		return pod;
	}
	public void setPod(Port pod) {
		this.pod = pod;
	}
	
	
	

}
