package com.google.firebase.iid;

/**
 * Stand-in for Firebase (not rebuilt here): the result of an instance id request.
 */
public interface InstanceIdResult {
}
