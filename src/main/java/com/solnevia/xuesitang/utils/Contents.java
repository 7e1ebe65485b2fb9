package com.solnevia.xuesitang.utils;

/**
 * Flags shared across screens for the life of the process, and the network-state text.
 */
public final class Contents {
    /**
     * The current network problem as text for the user: "" while the network and the server
     * connection are fine (BaseActivity's observer callbacks keep it up to date).
     */
    public static String Net_Work = "";

    /** True while the user is inside a meeting room. */
    public static boolean IS_IN_ROOM_MEETING = false;
    /** Set when the home list of meetings must reload on its next show. */
    public static boolean forceRefreshMeeting = false;
    /** Set when the meeting records must reload on their next show. */
    public static boolean forceRefreshRecord = false;

    private Contents() {
    }
}
