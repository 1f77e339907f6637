package com.renvotra.doctorwhorun.android;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
