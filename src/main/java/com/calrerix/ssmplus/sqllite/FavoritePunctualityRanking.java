/*
 * Holds a carrier, pol and pod given to the constructor; there are no setters, so the three values
 * never change afterwards.
 */
package com.calrerix.ssmplus.sqllite;

public class FavoritePunctualityRanking {

	private String carrier;
	private String pol;
	private String pod;

	public FavoritePunctualityRanking(String carrier, String pol, String pod) {
		this.carrier = carrier;
		this.pol = pol;
		this.pod = pod;
	}

	public String getCarrier() {
		return carrier;
	}
	public String getPol() {
		return pol;
	}
	public String getPod() {
		return pod;
	}
}
