// Stand-in for the Paper server API: an event the server hands to listeners. Here every event
// carries the cancelled flag that Paper's cancellable events have.
package org.bukkit.event;

public abstract class Event {

    public enum Result { DENY, DEFAULT, ALLOW }

    private boolean cancelled;

    public boolean isCancelled() { return cancelled; }
    public void setCancelled(boolean cancelled) { this.cancelled = cancelled; }
}
