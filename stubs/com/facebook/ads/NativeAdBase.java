// Stand-in for Meta Audience Network (com.facebook.ads), an ad service that is not rebuilt here: no ad ever fills.
package com.facebook.ads;

import android.content.Context;

/** What a native ad shows: nothing, since none ever loads. */
public class NativeAdBase implements Ad {
    private NativeAdListener listener;

    public NativeAdBase(Context context, String placementId) {
    }

    public void setAdListener(NativeAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        NoFill.tell(listener, this);
    }

    public String getAdvertiserName() {
        return null;
    }

    public String getAdSocialContext() {
        return null;
    }

    public boolean hasCallToAction() {
        return false;
    }

    public String getAdCallToAction() {
        return null;
    }

    public String getSponsoredTranslation() {
        return null;
    }

    public void unregisterView() {
    }
}
