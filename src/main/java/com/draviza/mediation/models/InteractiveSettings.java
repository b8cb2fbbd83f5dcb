/*
 * One scene's interactive networks in order, with its fail-over network and first-skip flag.
 */
package com.draviza.mediation.models;

import com.draviza.mediation.constants.InteractiveAdNetwork;

public class InteractiveSettings {
    public boolean isFirstSkip;
    public InteractiveAdNetwork failOverAdNetwork;
    public InteractiveAdNetwork[] adNetworks;
}
