package eu.dalmedex.pretixprint.connections;

/**
 * A way of reaching a printer; a list item shows its name.
 */
public interface ConnectionType {
    /** The string resource of the connection type's name. */
    int getNameResource();
}
