package com.obsatix.contactsingapore;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
