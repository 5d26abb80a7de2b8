/*
 * Runtime marker for methods callable from script; uiThread defaults to true, flagging UI-thread
 * execution.
 */
package com.soldador.base.hybrid.base;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Inherited
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface JSMethod {
    boolean uiThread() default true;
}
