package eu.dalmedex.pretixprint.byteprotocols;

/**
 * A protocol that turns print jobs into the bytes a printer reads; a list item shows its name.
 */
public interface ByteProtocolInterface {
    /** The string resource of the protocol's name. */
    int getNameResource();
}
