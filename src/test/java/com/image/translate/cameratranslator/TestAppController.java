package com.image.translate.cameratranslator;

import com.google.firebase.FirebaseApp;

/**
 * Robolectric runs a class named Test + the application's name in its place. Android runs the
 * providers the app declares (here FirebaseInitProvider) before the application; Robolectric does
 * not, so this does their part.
 */
public class TestAppController extends AppController {
    @Override
    public void onCreate() {
        FirebaseApp.initializeApp(this);
        super.onCreate();
    }
}
