package com.image.translate.cameratranslator;

import android.os.Looper;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import backend.BackendServer;
import ocrspace.OcrSpaceServer;

/** Helpers shared by the tests. */
public final class TestUtil {
    private TestUtil() {
    }

    private static BackendServer backend;

    /**
     * The backend stand-in, started once per test JVM (ApiClient keeps its base URL once built)
     * with the OCR.space stand-in, and the app's settings pointed at them. Each call forgets the users and data of earlier tests.
     */
    public static synchronized BackendServer freshBackend() throws IOException {
        startBackend();
        backend.reset();
        return backend;
    }

    /** The backend stand-in as earlier steps of the test left it. */
    public static synchronized BackendServer backend() throws IOException {
        startBackend();
        return backend;
    }

    /**
     * Runs the looper, advancing its clock, until the activity starts another screen of this app
     * (system intents such as permission requests are passed over); null after 20 s.
     */
    public static android.content.Intent nextScreen(android.app.Activity activity) {
        android.content.Intent[] next = new android.content.Intent[1];
        waitFor(() -> {
            idleFor(500);
            android.content.Intent intent;
            while ((intent = Shadows.shadowOf(activity).getNextStartedActivity()) != null) {
                if (intent.getComponent() != null) {
                    next[0] = intent;
                    return true;
                }
            }
            return false;
        }, 20_000);
        return next[0];
    }

    static synchronized void startBackend() throws IOException {
        if (backend == null) {
            backend = new BackendServer();
            int port = backend.start(0);
            System.setProperty("backend.url", "http://localhost:" + port + "/");
            System.setProperty("country.lookup.url", "http://localhost:" + port + "/country");
            int ocrPort = new OcrSpaceServer().start(0);
            System.setProperty("ocr.space.url", "http://localhost:" + ocrPort + "/parse/image");
        }
    }

    /**
     * A returning guest: the backend knows the device and the app has its user saved, so the
     * app's start logs in through guest/login. Returns the intent that LoginActivity opens
     * (the main screen).
     */
    public static android.content.Intent guestStart() throws IOException {
        Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS);
        returningGuest(user -> { });
        com.image.translate.cameratranslator.activities.LoginActivity login =
                org.robolectric.Robolectric.buildActivity(com.image.translate.cameratranslator.activities.LoginActivity.class).setup().get();
        return nextScreen(login);
    }

    /**
     * A guest the fresh backend knows by the device id, its record first set up by the given
     * change, and saved in the app as a returning guest's is.
     */
    static void returningGuest(java.util.function.Consumer<com.google.gson.JsonObject> userChange) throws IOException {
        BackendServer server = freshBackend();
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        com.google.gson.JsonObject user = server.newUser(null, null, null, null, "US", "device-1");
        userChange.accept(user);
        com.image.translate.cameratranslator.utilitis.PreferenceUtils.setFidToken(app, "device-1");
        com.image.translate.cameratranslator.utilitis.PreferenceUtils.setFidFlag(app, true);
        app.getSharedPreferences("user_pref", 0).edit().putString("user", user.toString()).commit();
    }

    /**
     * Starts the app (Splash, login, main screen) for a returning guest whose server record the
     * given change sets up first (its config, its pro flag), and leaves the main screen in front.
     */
    public static org.robolectric.android.controller.ActivityController<com.image.translate.cameratranslator.activities.MainActivityV2> start(
            java.util.function.Consumer<com.google.gson.JsonObject> userChange) throws IOException {
        returningGuest(userChange);
        var splash = org.robolectric.Robolectric.buildActivity(com.image.translate.cameratranslator.activities.SplashActivity.class).setup();
        var login = org.robolectric.Robolectric.buildActivity(com.image.translate.cameratranslator.activities.LoginActivity.class, nextScreen(splash.get())).setup();
        splash.pause().stop().destroy();
        var main = org.robolectric.Robolectric.buildActivity(com.image.translate.cameratranslator.activities.MainActivityV2.class, nextScreen(login.get())).setup();
        login.pause().stop().destroy();
        idleFor(2000);
        return main;
    }

    /** Advances the main looper's clock, running what falls due. */
    public static void idleFor(long millis) {
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs what the main looper has queued. */
    public static void idle() {
        ShadowLooper.idleMainLooper();
    }

    /** Idles the main looper until the condition holds (background work such as Glide or HTTP posts back to it), at most 10 s. */
    public static boolean waitFor(BooleanSupplier condition) {
        return waitFor(condition, 10_000);
    }

    /** Idles the main looper until the condition holds, at most the given milliseconds. */
    public static boolean waitFor(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return condition.getAsBoolean();
    }
}
