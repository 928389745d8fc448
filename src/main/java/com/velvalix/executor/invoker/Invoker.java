/*
 * Defines one generic contract that takes an ExecutorService and a Callable and returns a Future
 * typed to the task's result.
 */
package com.velvalix.executor.invoker;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

public interface Invoker {

    <V> Future<V> invoke(ExecutorService service, Callable<V> task);
}
