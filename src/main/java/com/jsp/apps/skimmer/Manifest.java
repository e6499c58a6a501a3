/*
 * Holds the app's C2D_MESSAGE permission name as a string constant.
 */
package com.jsp.apps.skimmer;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.jsp.apps.skimmer.permission.C2D_MESSAGE";
    }
}
