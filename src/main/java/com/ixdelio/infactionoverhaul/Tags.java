/*
 * Holds the mod id, display name and version used by the mod and config annotations.
 */
package com.ixdelio.infactionoverhaul;

/**
 * Mod metadata.
 */
public class Tags {
    public static final String MOD_ID = "infactionoverhaul";
    public static final String MOD_NAME = "infactionOverhaul";
    public static final String VERSION = "1.0.0";

    private Tags() {
    }
}
