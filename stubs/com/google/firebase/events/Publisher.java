// Stand-in for Firebase's events.Publisher: the component event bus's publishing side.
package com.google.firebase.events;

public interface Publisher {
    void publish(Event<?> event);
}
