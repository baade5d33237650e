/*
 * A single callback that flips the visibility of the zoom controls each time it is called.
 */
package org.lanreren.core.events;

/**
 * Asked to show the zoom controls when they are hidden, or hide them when they show.
 */
public interface BringUpZoomControlsListener {
    void toggleZoomControls();
}
