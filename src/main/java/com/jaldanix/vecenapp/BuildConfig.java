package com.jaldanix.vecenapp;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
