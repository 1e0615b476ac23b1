package com.garvizo.microwave;

/**
 * Debug flag wrapper, separate from the generated BuildConfig.
 */
public class MWBuildConfig
{
    /**
     * MWApp reads this, not BuildConfig.DEBUG, to decide on crash reporting.
     */
    public static final boolean DEBUG = false;
}
