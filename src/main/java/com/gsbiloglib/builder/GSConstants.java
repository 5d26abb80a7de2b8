package com.gsbiloglib.builder;

/**
 * Holds the common values of the BI records.
 */
public final class GSConstants {
    /** The common values; always set. */
    public static GSParams p = new GSParams();

    private GSConstants() {
    }

    public static GSParams getP() {
        return p;
    }
}
