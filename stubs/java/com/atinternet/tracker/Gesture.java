// Stand-in for com.atinternet.tracker.Gesture of AT Internet's Android tracker SDK (not on Maven Central).
package com.atinternet.tracker;

public class Gesture {
    private final Tracker tracker;
    private final String name;
    private int level2 = -1;

    Gesture(Tracker tracker, String name) {
        this.tracker = tracker;
        this.name = name;
    }

    public Gesture setLevel2(int level2) {
        this.level2 = level2;
        return this;
    }

    /** A touch hit; "A" is the SDK's code for a navigation click. */
    public void sendTouch() {
        tracker.send("click", name, level2, "A");
    }
}
