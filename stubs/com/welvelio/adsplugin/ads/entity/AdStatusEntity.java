// Stand-in for the ad plugin's AdStatusEntity: an ad unit and whether it is loaded.
package com.welvelio.adsplugin.ads.entity;

public class AdStatusEntity {

    public String adUnitId;
    public boolean loaded;
}
