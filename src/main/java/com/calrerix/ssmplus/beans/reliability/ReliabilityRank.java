/*
 * Groups a pol and pod port pair, each with a name and an unlocode, with a string index and a list
 * of ReliabilityWeekReport entries. The accessors store and return values as given, so the list
 * reference is shared with whoever set it.
 */
package com.calrerix.ssmplus.beans.reliability;

import com.calrerix.ssmplus.beans.ReliabilityWeekReport;

import java.util.List;

public class ReliabilityRank {

    private String POLName;
    /**
     * A string, so ordering by it is textual unless the caller parses it.
     */
    private String portPairIndex;
    private String PODName;
    private String PODUnlocode;
    private String POLUnlocode;
    private List<ReliabilityWeekReport> weekReport;
    

    public String getPOLName() {
        return POLName;
    }

    /**
     * The parameter pOLName differs in case from the field POLName, so the unqualified assignment
     * targets the field; the other upper-case setters rely on the same difference.
     */
    public void setPOLName(String pOLName) {
        POLName = pOLName;
    }

    public String getPortPairIndex() {
        return portPairIndex;
    }

    public void setPortPairIndex(String portPairIndex) {
        this.portPairIndex = portPairIndex;
    }

    public String getPODName() {
        return PODName;
    }

    public void setPODName(String pODName) {
        PODName = pODName;
    }

    public String getPOLUnlocode() {
        return POLUnlocode;
    }

    public void setPOLUnlocode(String pOLUnlocode) {
        POLUnlocode = pOLUnlocode;
    }

    public String getPODUnlocode() {
        return PODUnlocode;
    }

    public void setPODUnlocode(String pODUnlocode) {
        PODUnlocode = pODUnlocode;
    }

    public List<ReliabilityWeekReport> getWeekReport() {
        return weekReport;
    }

    public void setWeekReport(List<ReliabilityWeekReport> weekReport) {
        this.weekReport = weekReport;
    }

}
