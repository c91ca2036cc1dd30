package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Firebase Cloud Messaging's service (the push service is not rebuilt here). The host
 * delivers by starting the service with an intent: action MESSAGING_EVENT with the message's data
 * as string extras reaches onMessageReceived(message), action NEW_TOKEN with the extra "token"
 * reaches onNewToken(token).
 * As in Firebase, they run on a worker thread (kept in worker).
 */
public class FirebaseMessagingService extends Service {
    public static final String MESSAGING_EVENT = "com.google.firebase.MESSAGING_EVENT";
    public static final String NEW_TOKEN = "com.google.firebase.messaging.NEW_TOKEN";

    public Thread worker;

    public void onNewToken(String token) {
    }

    public void onMessageReceived(RemoteMessage message) {
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, final int startId) {
        // Each start gets its own thread, so two deliveries can run at once and worker holds only
        // the latest one; Firebase handles them one after another on a single background thread.
        worker = new Thread(new Runnable() {
            @Override
            public void run() {
                if (intent != null && NEW_TOKEN.equals(intent.getAction())) {
                    onNewToken(intent.getStringExtra("token"));
                } else if (intent != null && MESSAGING_EVENT.equals(intent.getAction())) {
                    Map<String, String> data = new HashMap<>();
                    Bundle extras = intent.getExtras();
                    if (extras != null) {
                        for (String key : extras.keySet()) {
                            data.put(key, extras.getString(key));
                        }
                    }
                    onMessageReceived(new RemoteMessage(data));
                }
                stopSelf(startId);
            }
        });
        worker.start();
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
