package com.dorderel.strive;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
