package com.draviza.mediation.constants;

/** How the next network of a scene is chosen. */
public enum DraviZaShowAdMechanism {
    /**
     * DraviZa starts with RoundRobin; setShowAdMechanism replaces it.
     */
    RoundRobin, Priority
}
