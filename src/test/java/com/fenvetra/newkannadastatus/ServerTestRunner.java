package com.fenvetra.newkannadastatus;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import statusserver.StatusServer;

/**
 * Robolectric with the status server stand-in up. The server's classes are left to the JVM's own
 * class loader, so that every sandbox talks to the same server and sees its state.
 */
public class ServerTestRunner extends RobolectricTestRunner {
    public ServerTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
        try {
            StatusServer.start();
        } catch (Exception e) {
            throw new InitializationError(e);
        }
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("statusserver").build();
    }
}
