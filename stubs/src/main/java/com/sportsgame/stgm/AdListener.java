// Stand-in for the ad SDK: its ad callbacks, which do nothing unless overridden.
package com.sportsgame.stgm;

import com.sportsgame.stgm.ads.model.AdBase;

public class AdListener {
    public void onRewarded(AdBase ad) {
    }

    public void onAdLoadSucceeded(AdBase ad) {
    }

    public void onAdNoFound(AdBase ad) {
    }

    public void onAdError(AdBase ad, String error, Exception e) {
    }
}
