package com.google.android.gms.tasks;

/**
 * Stand-in for Firebase (not rebuilt here): a pending task. addOnCompleteListener registers a listener, which is never
 * called, as no push service answers here.
 */
public class Task<TResult> {

    public Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener) {
        return this;
    }
}
