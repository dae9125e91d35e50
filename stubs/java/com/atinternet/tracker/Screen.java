// Stand-in for com.atinternet.tracker.Screen of AT Internet's Android tracker SDK (not on Maven Central).
package com.atinternet.tracker;

public class Screen {
    private final Tracker tracker;
    private final String name;
    private int level2 = -1;

    Screen(Tracker tracker, String name) {
        this.tracker = tracker;
        this.name = name;
    }

    public Screen setLevel2(int level2) {
        this.level2 = level2;
        return this;
    }

    public void sendView() {
        tracker.send("screen", name, level2, null);
    }
}
