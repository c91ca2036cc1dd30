package com.google.android.gms.tasks;

/**
 * Stand-in for Firebase (not rebuilt here): told when a task completes.
 */
public interface OnCompleteListener<TResult> {

    void onComplete(Task<TResult> task);
}
