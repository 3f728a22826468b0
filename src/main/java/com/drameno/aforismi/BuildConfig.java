package com.drameno.aforismi;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
