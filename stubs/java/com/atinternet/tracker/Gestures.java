// Stand-in for com.atinternet.tracker.Gestures of AT Internet's Android tracker SDK (not on Maven Central).
package com.atinternet.tracker;

public class Gestures {
    private final Tracker tracker;

    Gestures(Tracker tracker) {
        this.tracker = tracker;
    }

    public Gesture add(String name) {
        return new Gesture(tracker, name);
    }
}
