/*
 * Stand-in for the AdMob SDK's AdRequest, which is not rebuilt here: an empty request that the
 * AdView stand-in ignores.
 */
package com.google.ads;

/**
 * Empty, unlike the AdMob class, which holds keywords and test-device settings.
 */
public class AdRequest {
}
