/*
 * Registers a single ExecutorAnnotationBeanPostProcessor with Spring; EnableVelvalixExecutors
 * brings this configuration in through its import, so the processor exists only when that
 * annotation is present.
 */
package com.velvalix.executor.spring;

import org.springframework.beans.factory.config.BeanDefinition;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Role;

@Configuration
public class VelvalixExecutorConfiguration {

    /**
     * The bean has a fixed explicit name instead of the method name, and its infrastructure role
     * marks it as framework support rather than an application bean.
     */
    @Bean(name = "com.velvalix.executor.spring.internalVelvalixExecutorConfiguration")
    @Role(BeanDefinition.ROLE_INFRASTRUCTURE)
    public ExecutorAnnotationBeanPostProcessor executorAnnotationBeanPostProcessor() {
        return new ExecutorAnnotationBeanPostProcessor();
    }
}
