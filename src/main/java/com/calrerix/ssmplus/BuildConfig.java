package com.calrerix.ssmplus;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
