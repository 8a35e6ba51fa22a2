/*
 * Wraps the result of a version check: a record count, the Version found, an error description and
 * whether the current version is the latest. All four fields start as null.
 */
package com.calrerix.ssmplus.beans;

public class VersionEntry
{
    /**
     * Kept as a String, unlike the int count in ServiceReport.
     */
    private String numberOfRecordsFound;

    private Version newVersion;

    private String errorDescription;

    /**
     * Boxed Boolean starting null, so unboxing it before the setter runs throws a
     * NullPointerException.
     */
    private Boolean isLatestVersion;

    public String getNumberOfRecordsFound ()
    {
        return numberOfRecordsFound;
    }

    public void setNumberOfRecordsFound (String numberOfRecordsFound)
    {
        this.numberOfRecordsFound = numberOfRecordsFound;
    }

    public Version getNewVersion ()
    {
        return newVersion;
    }

    public void setNewVersion (Version newVersion)
    {
        this.newVersion = newVersion;
    }

    public String getErrorDescription ()
    {
        return errorDescription;
    }

    public void setErrorDescription (String errorDescription)
    {
        this.errorDescription = errorDescription;
    }

    public Boolean getIsLatestVersion ()
    {
        return isLatestVersion;
    }

    public void setIsLatestVersion (Boolean isLatestVersion)
    {
        this.isLatestVersion = isLatestVersion;
    }

}
