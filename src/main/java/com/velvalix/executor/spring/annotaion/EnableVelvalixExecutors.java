package com.velvalix.executor.spring.annotaion;

import com.velvalix.executor.spring.VelvalixExecutorConfiguration;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.context.annotation.Import;

/**
 * Putting this on a configuration class imports VelvalixExecutorConfiguration; RUNTIME
 * retention lets Spring read it.
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
@Import(VelvalixExecutorConfiguration.class)
@Documented
public @interface EnableVelvalixExecutors {
}
