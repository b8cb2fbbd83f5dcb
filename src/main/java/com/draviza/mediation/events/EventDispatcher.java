/*
 * Listeners live in a LinkedHashSet, so each is held once and called in the order it was first
 * added. dispatch calls them one after another on the caller's thread, and an exception from one
 * stops the rest.
 */
package com.draviza.mediation.events;

import java.util.LinkedHashSet;
import java.util.Set;

/** Hands each event to every registered listener on the caller's thread. */
public class EventDispatcher {

    private static EventDispatcher instance;

    private final Set<EventListener> listeners = new LinkedHashSet<>();

    public static EventDispatcher getInstance() {
        if (instance == null) {
            instance = new EventDispatcher();
        }
        return instance;
    }

    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    public void dispatch(AppJsonEvent event) {
        for (EventListener listener : listeners) {
            listener.onEvent(event);
        }
    }
}
