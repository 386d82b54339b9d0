// Stand-in for the ad plugin's AppAdUnitMetrics: load results of an ad unit; score is its fill rate.
package com.welvelio.adsplugin.ads.entity;

public class AppAdUnitMetrics {

    public int requests;
    public int fills;
    public double score;
}
