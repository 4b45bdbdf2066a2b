// Stand-in for Firebase's events.EventHandler: receives the events it subscribed to.
package com.google.firebase.events;

public interface EventHandler<T> {
    void handle(Event<T> event);
}
