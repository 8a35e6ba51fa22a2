/*
 * Bundles a version number with partner, user and identify IDs, each a String that is null until
 * set. The last three mirror the same-named fields in ScheduleSearchCriteria.
 */
package com.calrerix.ssmplus.beans;

public class VersionIndex
{

	private String versionNumber;

	private String partnerCode;

	private String userId;

	private String identifyId;

	public String getPartnerCode() {
		return partnerCode;
	}

	public void setPartnerCode(String partnerCode) {
		this.partnerCode = partnerCode;
	}

	public String getVersionNumber()
	{
		return versionNumber;
	}

	public void setVersionNumber(String versionNumber)
	{
		this.versionNumber = versionNumber;
	}


	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getIdentifyId() {
		return identifyId;
	}

	public void setIdentifyId(String identifyId) {
		this.identifyId = identifyId;
	}
    
}
