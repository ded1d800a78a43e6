/*
 * Holds the app's custom permission name as a compile-time string constant.
 */
package com.galteria.waimaionly;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.galteria.waimaionly.permission.JPUSH_MESSAGE";
    }
}
