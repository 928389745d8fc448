/*
 * Wraps beans whose class or methods carry Executor in a proxy whose interceptor keeps an
 * open-until time per circuit name. Calls on an open circuit fail fast, and a call that throws a
 * non-excluded Exception opens its circuit for the annotated retry timeout.
 */
package com.velvalix.executor.spring;

import com.velvalix.executor.spring.annotaion.Executor;

import java.util.Arrays;
import java.util.concurrent.ConcurrentHashMap;

import org.aopalliance.intercept.MethodInterceptor;
import org.aopalliance.intercept.MethodInvocation;
import org.springframework.aop.framework.AbstractAdvisingBeanPostProcessor;
import org.springframework.aop.support.DefaultPointcutAdvisor;
import org.springframework.aop.support.Pointcuts;
import org.springframework.aop.support.annotation.AnnotationMatchingPointcut;

/** Puts calls of {@link Executor} methods and classes behind their named circuit breaker. */
public class ExecutorAnnotationBeanPostProcessor extends AbstractAdvisingBeanPostProcessor {

    // Per circuit, the System.nanoTime() until which it is open.
    private final ConcurrentHashMap<String, Long> openUntil = new ConcurrentHashMap<>();

    public ExecutorAnnotationBeanPostProcessor() {
        // Subclass proxies let beans that implement no interface be advised too.
        setProxyTargetClass(true);
        this.advisor = new DefaultPointcutAdvisor(Pointcuts.union(
                AnnotationMatchingPointcut.forClassAnnotation(Executor.class),
                AnnotationMatchingPointcut.forMethodAnnotation(Executor.class)), (MethodInterceptor) this::invoke);
    }

    private Object invoke(MethodInvocation invocation) throws Throwable {
        // A method-level annotation wins over the class-level one, so a single method can use its
        // own circuit.
        Executor executor = invocation.getMethod().getAnnotation(Executor.class);
        if (executor == null) {
            executor = invocation.getThis().getClass().getAnnotation(Executor.class);
        }
        String circuit = executor.circuitName();
        Long until = openUntil.get(circuit);
        // Comparing the difference stays correct across nanoTime wraparound; expired entries stay
        // in the map but no longer block.
        if (until != null && until - System.nanoTime() > 0) {
            throw new IllegalStateException("Circuit " + circuit + " is open");
        }
        try {
            return invocation.proceed();
        } catch (Exception ex) {
            // Only Exception is caught, so an Error leaves the circuit closed; an excluded type or
            // subtype is rethrown without opening it.
            if (Arrays.stream(executor.excludedExceptions()).noneMatch(type -> type.isInstance(ex))) {
                openUntil.put(circuit, System.nanoTime() + executor.timeUnit().toNanos(executor.breakerRetryTimeout()));
            }
            throw ex;
        }
    }
}
