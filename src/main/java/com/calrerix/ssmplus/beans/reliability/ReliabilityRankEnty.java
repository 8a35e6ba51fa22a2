/*
 * One ranking entry for a service: alliance or carrier name and code, service code, two int
 * reliability figures and an int port rotation flag. The ints default to 0 when never set, which
 * cannot be told apart from a real zero.
 */
package com.calrerix.ssmplus.beans.reliability;

public class ReliabilityRankEnty {
    private String allianceOrCarrierName;
    private String allianceOrCarrierCode;
    private String serviceCode;
    /**
     * reliabilityArr and reliabilityDe are separate figures; nothing here links or checks them.
     */
    private int reliabilityArr;
    private int reliabilityDe;
    /**
     * Stored as an int, not a boolean, so any nonzero value passes through unchanged.
     */
    private int isPortRotationEnabled;
    
    public String getAllianceOrCarrierName() {
        return allianceOrCarrierName;
    }
    public void setAllianceOrCarrierName(String allianceOrCarrierName) {
        this.allianceOrCarrierName = allianceOrCarrierName;
    }
    public String getAllianceOrCarrierCode() {
        return allianceOrCarrierCode;
    }
    public void setAllianceOrCarrierCode(String allianceOrCarrierCode) {
        this.allianceOrCarrierCode = allianceOrCarrierCode;
    }
    public String getServiceCode() {
        return serviceCode;
    }
    public void setServiceCode(String serviceCode) {
        this.serviceCode = serviceCode;
    }
    public int getReliabilityArr() {
        return reliabilityArr;
    }
    public void setReliabilityArr(int reliabilityArr) {
        this.reliabilityArr = reliabilityArr;
    }
    public int getReliabilityDe() {
        return reliabilityDe;
    }
    public void setReliabilityDe(int reliabilityDe) {
        this.reliabilityDe = reliabilityDe;
    }
    public int getIsPortRotationEnabled() {
        return isPortRotationEnabled;
    }
    public void setIsPortRotationEnabled(int isPortRotationEnabled) {
        this.isPortRotationEnabled = isPortRotationEnabled;
    }
}
