// Stand-in for Meta Audience Network (com.facebook.ads), an ad service that is not rebuilt here: no ad ever fills.
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {
    public static void initialize(Context context) {
    }
}
