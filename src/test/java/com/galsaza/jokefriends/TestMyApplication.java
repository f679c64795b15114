package com.galsaza.jokefriends;

import backend.BackendServer;

/**
 * The application Robolectric creates for the tests (its "Test" + application name rule): the app's own, on a
 * device whose KEY_ENVIRONMENT already names the replacement backend when the app starts. Like a device's runtime,
 * it has a default handler for uncaught exceptions before the app starts (the JVM has none): the analytics SDK's
 * crash handler hands crashes on to it and, finding none, would end the whole test run.
 */
public class TestMyApplication extends MyApplication {

    @Override
    public void onCreate() {
        try {
            BackendServer.shared();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        if (Thread.getDefaultUncaughtExceptionHandler() == null) {
            Thread.setDefaultUncaughtExceptionHandler((thread, e) -> e.printStackTrace());
        }
        super.onCreate();
    }
}
