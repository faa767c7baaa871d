/*
 * Declares the app's C2D_MESSAGE permission name as a string constant.
 */
package com.ca.ctm;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.ca.ctm.C2D_MESSAGE";
    }
}
