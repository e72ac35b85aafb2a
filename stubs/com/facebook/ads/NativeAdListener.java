// Stand-in for Meta Audience Network (com.facebook.ads), an ad service that is not rebuilt here: no ad ever fills.
package com.facebook.ads;

public interface NativeAdListener extends AdListener {
    void onMediaDownloaded(Ad ad);
}
