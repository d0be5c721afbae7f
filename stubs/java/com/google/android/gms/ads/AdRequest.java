/*
 * Stand-in for Google Mobile Ads (play-services-ads, legacy API), written for this project from its calls: no ad service is contacted.
 */
package com.google.android.gms.ads;

/** An ad request; it carries nothing. */
public final class AdRequest {

    private AdRequest() {
    }

    public static final class Builder {

        public Builder() {
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
