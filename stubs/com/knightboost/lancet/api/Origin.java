/*
 * Stand-in for the Lancet weaving API (com.knightboost.lancet, not served). The project weaves its hooks by hand
 * (the *$_boostWeave, *Timing, *Timer and *Weaver helpers), so the annotations only need to exist; Origin and This
 * only have a meaning inside woven code, which this build has none of.
 */
package com.knightboost.lancet.api;

public final class Origin {
    private Origin() {
    }

    public static Object call() {
        throw new IllegalStateException("Origin.call() outside woven code");
    }

    public static Object callThrowOne() {
        throw new IllegalStateException("Origin.callThrowOne() outside woven code");
    }

    public static void callVoid() {
        throw new IllegalStateException("Origin.callVoid() outside woven code");
    }
}
