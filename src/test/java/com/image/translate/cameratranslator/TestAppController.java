package com.image.translate.cameratranslator;

import com.google.firebase.FirebaseApp;

/**
 * Robolectric runs a class named Test + the application's name in its place, to do the host's
 * part that Robolectric leaves out: Android runs the providers the app declares (here
 * FirebaseInitProvider) before the application, and Retrofit, seeing Android's VM, delivers
 * callbacks on the main thread. On the JVM Retrofit would call back on OkHttp's threads. The app's
 * backend stand-in runs too, with the app's settings pointed at it.
 * The host has no GPU either (see answerTheCroppersTextureProbe).
 */
public class TestAppController extends AppController {
    @Override
    public void onCreate() {
        // Android always has a default uncaught-exception handler; without one, Crashlytics ends
        // the process on an exception in a background thread. This one reports it.
        if (Thread.getDefaultUncaughtExceptionHandler() == null) {
            Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
                System.err.println("Uncaught in " + thread.getName() + ":");
                e.printStackTrace();
            });
        }
        FirebaseApp.initializeApp(this);
        runRetrofitCallbacksOnTheMainThread();
        answerTheCroppersTextureProbe();
        forgetFileProviderRoots();
        startTheProcessLifecycle();
        // On a device the public directories lie inside external storage; Robolectric puts them
        // apart, which FileProvider's external-path would refuse.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageDirectory(
                android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_PICTURES).getParentFile().toPath());
        try {
            // The backend stand-in, running before the app builds its API client.
            TestUtil.startBackend();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }

    /**
     * The cropper asks the GPU (EGL) for its largest texture before decoding an image; the host has
     * no GPU and Robolectric no EGL, so this gives the answer a device would (2048, the
     * cropper's own floor), as if already probed.
     */
    private static void answerTheCroppersTextureProbe() {
        try {
            java.lang.reflect.Field size = Class.forName("com.canhub.cropper.BitmapUtils").getDeclaredField("mMaxTextureSize");
            size.setAccessible(true);
            size.setInt(null, 2048);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * FileProvider keeps the roots it resolved in a static cache; each Robolectric test has new
     * storage directories, as a new process would.
     */
    private static void forgetFileProviderRoots() {
        try {
            java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((java.util.Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Android runs androidx.startup's provider (here the process lifecycle, which AppOpenManager
     * observes) before the application, in a new process each time. The process lifecycle and the
     * startup singletons outlive Robolectric's tests, so they start over as in a new process.
     */
    private void startTheProcessLifecycle() {
        try {
            Object owner = androidx.lifecycle.ProcessLifecycleOwner.get();
            Object[][] fresh = {{"startedCounter", 0}, {"resumedCounter", 0}, {"pauseSent", true}, {"stopSent", true},
                    {"handler", null}, {"registry", new androidx.lifecycle.LifecycleRegistry((androidx.lifecycle.LifecycleOwner) owner)}};
            for (Object[] field : fresh) {
                java.lang.reflect.Field f = owner.getClass().getDeclaredField((String) field[0]);
                f.setAccessible(true);
                f.set(owner, field[1]);
            }
            java.lang.reflect.Field startup = androidx.startup.AppInitializer.class.getDeclaredField("sInstance");
            startup.setAccessible(true);
            startup.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        android.content.pm.ProviderInfo info = new android.content.pm.ProviderInfo();
        info.authority = getPackageName() + ".androidx-startup";
        new androidx.startup.InitializationProvider().attachInfo(this, info);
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
