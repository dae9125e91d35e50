// Stand-in for com.atinternet.tracker.CustomObjects of AT Internet's Android tracker SDK (not on Maven Central).
package com.atinternet.tracker;

import java.util.Map;

public class CustomObjects {
    private final Tracker tracker;

    CustomObjects(Tracker tracker) {
        this.tracker = tracker;
    }

    /** Adds the entries to the custom objects sent with every following hit. */
    public void add(Map<String, ?> customObject) {
        // Returns nothing, whereas the SDK's add returns the CustomObject it created.
        tracker.addCustomObject(customObject);
    }
}
