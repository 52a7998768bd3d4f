package com.google.android.gms.ads;

/**
 * Stand-in for Google's ad request: carries nothing, since no ad is ever served here.
 */
public class AdRequest {

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
