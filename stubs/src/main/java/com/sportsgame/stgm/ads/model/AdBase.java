// Stand-in for the ad SDK: an ad, known by its placement name.
package com.sportsgame.stgm.ads.model;

public class AdBase {
    public final String placement;

    public AdBase(String placement) {
        this.placement = placement;
    }
}
