package com.facebook.ads;

/**
 * Stand-in for Facebook Audience Network (not rebuilt here): no network, every load answers "no fill".
 */
public interface NativeAdListener extends AdListener {
}
