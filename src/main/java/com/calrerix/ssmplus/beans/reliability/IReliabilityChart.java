/*
 * Contract for chart builders: each one reports a name and a description and produces an Intent
 * from a Context.
 */
package com.calrerix.ssmplus.beans.reliability;

import android.content.Context;
import android.content.Intent;

public interface IReliabilityChart {
    public static final String NAME = "name";
    public static final String DESC = "desc";
    
    public Intent execute(Context context);
    
    public String getName();
    
    public String getDesc();
    
}
