package com.tallania.cutscreen;

/**
 * Container for constants generated from the resource definitions in the
 * project AndroidManifest.xml.
 */
public final class Manifest {
    /**
     * Permission name declared in the manifest for the Getui push service.
     */
    public static final class permission {
        public static final String GetuiService="getui.permission.GetuiService";
        /** Signature permission that the app's own broadcast receivers require of their senders. */
        public static final String BROADCAST="com.tallania.cutscreen.permission.BROADCAST";
    }
}
