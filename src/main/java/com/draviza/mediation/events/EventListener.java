/*
 * Callback that EventDispatcher invokes with each AppJsonEvent on the dispatching thread.
 */
package com.draviza.mediation.events;

public interface EventListener {
    void onEvent(AppJsonEvent event);
}
