/*
 * Drives one proxied Service through the breaker, using the calls counter to show which calls
 * reached the target.
 */
package com.velvalix.executor.spring;

import static org.junit.Assert.*;

import com.velvalix.executor.spring.annotaion.EnableVelvalixExecutors;
import com.velvalix.executor.spring.annotaion.Executor;

import org.junit.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

@EnableVelvalixExecutors
public class ExecutorAnnotationBeanPostProcessorTest {

    @Executor(circuitName = "main", excludedExceptions = IllegalArgumentException.class)
    static class Service {
        int calls;

        public int run(RuntimeException failure) {
            calls++;
            if (failure != null) {
                throw failure;
            }
            return calls;
        }

        @Executor(circuitName = "own")
        public int own(RuntimeException failure) {
            return run(failure);
        }
    }

    @Test
    public void failureOpensCircuitUntilRetryTimeout() throws Exception {
        Service service = new AnnotationConfigApplicationContext(getClass(), Service.class).getBean(Service.class);
        // The exception type is excluded, so the call runs (calls becomes 1) and main stays
        // closed, and the next call returns 2.
        assertThrows(IllegalArgumentException.class, () -> service.run(new IllegalArgumentException()));
        assertEquals(2, service.run(null));
        RuntimeException failure = new RuntimeException();
        assertSame(failure, assertThrows(RuntimeException.class, () -> service.run(failure)));
        // Main is open now, so this call is rejected before run executes and calls stays 3.
        assertThrows(IllegalStateException.class, () -> service.run(null));
        // Own has its own closed circuit, so it proceeds; its inner run call goes straight to the
        // target, past main's open breaker, making calls 4.
        assertSame(failure, assertThrows(RuntimeException.class, () -> service.own(failure)));
        assertThrows(IllegalStateException.class, () -> service.own(null));
        // The wait has to outlast main's default retry timeout; after it, run reaches the target
        // again and returns 5.
        Thread.sleep(150);
        assertEquals(5, service.run(null));
    }
}
