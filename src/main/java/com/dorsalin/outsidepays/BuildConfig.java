package com.dorsalin.outsidepays;

public final class BuildConfig {
    public static final String BUILD_TYPE = "release";
}
