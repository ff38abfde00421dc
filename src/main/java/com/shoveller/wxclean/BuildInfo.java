/*
 * Constants for this build: the application id, release build type and debug off.
 */
package com.shoveller.wxclean;

public final class BuildInfo {
    public static final String APPLICATION_ID = "com.shoveller.wxclean";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
}
