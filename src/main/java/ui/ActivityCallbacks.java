package ui;

/**
 * Marker interface implemented by MainActivity; it declares no members.
 */
public interface ActivityCallbacks {
}
