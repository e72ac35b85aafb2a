// Stand-in for Google Mobile Ads (com.google.android.gms.ads), an ad service that is not rebuilt here: no ad ever fills.
package com.google.android.gms.ads;

public class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
