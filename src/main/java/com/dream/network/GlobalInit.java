package com.dream.network;

/**
 * Switches shared by the network classes.
 */
public class GlobalInit {
    public static boolean APP_DEBUG = false;
}
