/*
 * Declares a runtime-visible annotation for methods or types that names a circuit and carries a
 * timeout, its unit and a list of exception classes.
 */
package com.velvalix.executor.spring.annotaion;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.concurrent.TimeUnit;

@Target({ElementType.METHOD, ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface Executor {

    String circuitName();

    // Read together with timeUnit, so by default this is 100 milliseconds.
    long breakerRetryTimeout() default 100;

    Class<? extends Exception>[] excludedExceptions() default {};
    
    TimeUnit timeUnit() default TimeUnit.MILLISECONDS;

}
