/*
 * Field annotation read by reflection at run time, which needs the RUNTIME retention set here.
 */
package com.gd.sdk.util;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a View field that ViewFinder binds; onClick names the public method(View) called on a
 * click.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface GDView {
    /**
     * The default, an empty string, names no method.
     */
    String onClick() default "";
}
