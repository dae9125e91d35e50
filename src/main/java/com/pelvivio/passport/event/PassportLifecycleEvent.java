/*
 * A serializable value that pairs a string tag with a lifecycle stage. Both fields are set only
 * through the private constructor and have no setters, so an event does not change after it is
 * made.
 */
package com.pelvivio.passport.event;

import java.io.Serializable;

public class PassportLifecycleEvent implements Serializable {

    public enum Lifecycle {
        onCreate, onStart, onResume, onPause, onStop
    }

    private String tag;
    private Lifecycle lifecycle;

    private PassportLifecycleEvent(String tag, Lifecycle lifecycle) {
        this.tag = tag;
        this.lifecycle = lifecycle;
    }

    public String getTag() {
        return tag;
    }

    public Lifecycle getLifecycle() {
        return lifecycle;
    }

    @Override
    public String toString() {
        return "PassportLifecycleEvent{" +
                "tag='" + tag + '\'' +
                ", lifecycle=" + lifecycle +
                '}';
    }

    /**
     * This is the only way to create an event; the tag and lifecycle are stored exactly as passed.
     */
    public static final PassportLifecycleEvent FragmentLifecycleEvent(String tag, Lifecycle lifecycle) {
        return new PassportLifecycleEvent(tag, lifecycle);
    }

}
