/*
 * One scene's icon ad: a single network, its size and whether it is shown.
 */
package com.draviza.mediation.models;

import com.draviza.mediation.constants.IconAdNetwork;
import com.draviza.mediation.constants.IconSize;

public class IconSettings {
    public IconAdNetwork adNetwork;
    public IconSize size;
    public boolean enabled;
}
