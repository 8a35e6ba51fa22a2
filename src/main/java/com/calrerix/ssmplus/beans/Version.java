/*
 * Describes an available app version: its number, change notes, release date, upgrade URL and
 * remaining upgrade days. Every value, the date and day count included, is held as an unparsed
 * String that is null until set, so callers must convert and check values themselves.
 */
package com.calrerix.ssmplus.beans;

public class Version
{
    private String versionNumber;

    private String newVersionUpdates;

    private String releaseDate;

    private String upgradeURL;

    /**
     * A String rather than a number, so a value such as "7" must be parsed before any arithmetic
     * or comparison.
     */
    private String upgradeRemainDays;

    public String getUpgradeURL ()
    {
        return upgradeURL;
    }

    public void setUpgradeURL (String upgradeURL)
    {
        this.upgradeURL = upgradeURL;
    }

    public String getReleaseDate ()
    {
        return releaseDate;
    }

    public void setReleaseDate (String releaseDate)
    {
        this.releaseDate = releaseDate;
    }

    public String getNewVersionUpdates ()
    {
        return newVersionUpdates;
    }

    public void setNewVersionUpdates (String newVersionUpdates)
    {
        this.newVersionUpdates = newVersionUpdates;
    }

    public String getUpgradeRemainDays ()
    {
        return upgradeRemainDays;
    }

    public void setUpgradeRemainDays (String upgradeRemainDays)
    {
        this.upgradeRemainDays = upgradeRemainDays;
    }

    public String getVersionNumber ()
    {
        return versionNumber;
    }

    public void setVersionNumber (String versionNumber)
    {
        this.versionNumber = versionNumber;
    }

}
