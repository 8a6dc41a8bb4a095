/*
 * Stand-in for the Lancet weaving API (com.knightboost.lancet, not served). The project weaves its hooks by hand
 * (the *$_boostWeave, *Timing, *Timer and *Weaver helpers), so the annotations only need to exist; Origin and This
 * only have a meaning inside woven code, which this build has none of.
 */
package com.knightboost.lancet.api.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target({ElementType.TYPE, ElementType.METHOD})
public @interface Insert {
    boolean mayCreateSuper() default false;
}
