/*
 * Holds one custom permission name as a constant that other code can reference.
 */
package com.belnedex.mobile;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.belnedex.mobile.permission.JPUSH_MESSAGE";
    }
}
