/*
 * Declares the app's custom push-message permission name as a string constant.
 */
package com.dorderel.strive;

public final class Manifest {

    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.dorderel.strive.permission.JPUSH_MESSAGE";
    }
}
