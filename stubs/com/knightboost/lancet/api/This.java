/*
 * Stand-in for the Lancet weaving API (com.knightboost.lancet, not served). The project weaves its hooks by hand
 * (the *$_boostWeave, *Timing, *Timer and *Weaver helpers), so the annotations only need to exist; Origin and This
 * only have a meaning inside woven code, which this build has none of.
 */
package com.knightboost.lancet.api;

public final class This {
    private This() {
    }

    public static Object get() {
        throw new IllegalStateException("This.get() outside woven code");
    }
}
