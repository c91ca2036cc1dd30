package com.google.firebase;

import android.content.Context;

/**
 * Stand-in for Firebase (not rebuilt here): initializeApp(context) starts it, which needs nothing here.
 */
public class FirebaseApp {

    public static FirebaseApp initializeApp(Context context) {
        return new FirebaseApp();
    }
}
