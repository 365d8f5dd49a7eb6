package com.fenvetra.newkannadastatus;

import android.support.v4.content.FileProvider;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.DefaultTestLifecycle;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.TestLifecycle;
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
            // Runs once for each test class this runner drives. A failed start fails the whole
            // class before any test runs.
            StatusServer.start();
        } catch (Exception e) {
            throw new InitializationError(e);
        }
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        // Without this, each sandbox would load its own copy of StatusServer. StatusServer.count
        // would then read counters the app never touched.
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("statusserver").build();
    }

    @Override
    protected Class<? extends TestLifecycle> getTestLifecycleClass() {
        return Lifecycle.class;
    }

    /** FileProvider keeps its roots in a static cache, while each test has its own storage folders. */
    public static class Lifecycle extends DefaultTestLifecycle {
        @Override
        public void beforeTest(Method method) {
            // The cache is cleared after the default setup and before the test body. Otherwise
            // content URIs would resolve against the last test's folders. If the field is missing,
            // every test fails here.
            super.beforeTest(method);
            try {
                Field cache = FileProvider.class.getDeclaredField("sCache");
                cache.setAccessible(true);
                ((Map<?, ?>) cache.get(null)).clear();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
