package com.tallania.cutscreen;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
