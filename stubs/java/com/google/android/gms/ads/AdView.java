/*
 * Stand-in for Google Mobile Ads (play-services-ads, legacy API), written for this project from its calls: no ad service is contacted.
 */
package com.google.android.gms.ads;

/** A banner view; the project only declares a field of this type and never creates one. */
public class AdView {
}
