/*
 * Declares the custom JPush message permission name as a constant.
 */
package com.gardetia.qiangb;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.gardetia.qiangb.permission.JPUSH_MESSAGE";
    }
}
