package com.lordadex.client;

/**
 * Client-side "is the ball talking right now" state, read by the item renderer. Compared against
 * the client world time.
 */
public final class ClientTalk {
    private ClientTalk() {}

    /**
     * World time in ticks, not milliseconds; 0 means not talking, since any loaded world time is
     * at or past it.
     */
    public static long talkUntil = 0;

    /** Which ball variant shows the talking art; only meaningful while talkUntil is in the future. */
    public static int talkVariant = -1;

    /**
     * Both fields are written together so the renderer never pairs a new end time with an old
     * variant.
     */
    public static void set(long until, int variant) {
        talkUntil = until;
        talkVariant = variant;
    }
}
