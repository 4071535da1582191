package com.image.translate.cameratranslator;

import com.google.firebase.FirebaseApp;

/**
 * Robolectric runs a class named Test + the application's name in its place, to do the host's
 * part that Robolectric leaves out: Android runs the providers the app declares (here
 * FirebaseInitProvider) before the application, and Retrofit, seeing Android's VM, delivers
 * callbacks on the main thread. On the JVM Retrofit would call back on OkHttp's threads. The app's
 * backend stand-in runs too, with the app's settings pointed at it.
 */
public class TestAppController extends AppController {
    @Override
    public void onCreate() {
        FirebaseApp.initializeApp(this);
        runRetrofitCallbacksOnTheMainThread();
        try {
            // The backend stand-in, running before the app builds its API client.
            TestUtil.startBackend();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }

    private static void runRetrofitCallbacksOnTheMainThread() {
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Class.forName("retrofit2.Platform", true, TestAppController.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        } finally {
            System.setProperty("java.vm.name", vm);
        }
    }
}
