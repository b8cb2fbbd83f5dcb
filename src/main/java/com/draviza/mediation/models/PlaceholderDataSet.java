/*
 * Filled in when a config is applied, and read through DraviZa.getPlaceholderDataSet.
 */
package com.draviza.mediation.models;

import com.draviza.mediation.constants.PlaceholderName;

import java.util.HashMap;
import java.util.HashSet;

/** Where each placeholder's scene stands in scenesArray, and which placeholders only show house ads. */
public class PlaceholderDataSet {
    /**
     * Maps each placeholder to its scene's position, e.g. Placeholder2 maps to 2 when its sequence
     * comes third.
     */
    public HashMap<PlaceholderName, Integer> indexByPlaceholder = new HashMap<>();
    /**
     * The Default scene's position; it stays 0 until a config says otherwise.
     */
    public int defaultIndex = 0;
    public HashSet<PlaceholderName> draviZaInterstitialPlaceholders = new HashSet<>();
    public HashSet<PlaceholderName> draviZaRewardedPlaceholders = new HashSet<>();
    public HashSet<PlaceholderName> draviZaNativePlaceholders = new HashSet<>();
    public HashSet<PlaceholderName> draviZaIconPlaceholders = new HashSet<>();
    public HashSet<PlaceholderName> draviZaBannerPlaceholders = new HashSet<>();
}
