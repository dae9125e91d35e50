// Stand-in for com.atinternet.tracker.Screens of AT Internet's Android tracker SDK (not on Maven Central).
package com.atinternet.tracker;

public class Screens {
    private final Tracker tracker;

    Screens(Tracker tracker) {
        this.tracker = tracker;
    }

    public Screen add(String name) {
        return new Screen(tracker, name);
    }
}
