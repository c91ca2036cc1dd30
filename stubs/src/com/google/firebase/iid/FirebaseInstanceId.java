package com.google.firebase.iid;

import com.google.android.gms.tasks.Task;

/**
 * Stand-in for Firebase (not rebuilt here): the instance id. getInstanceId() is the pending request for the push token,
 * which the host answers by delivering a NEW_TOKEN intent to the messaging service.
 */
public class FirebaseInstanceId {

    /**
     * Returns a new object on each call, unlike Firebase's single shared instance.
     */
    public static FirebaseInstanceId getInstance() {
        return new FirebaseInstanceId();
    }

    public Task<InstanceIdResult> getInstanceId() {
        return new Task<>();
    }
}
