package util;

/**
 * Identifies the sender of an AppLog message; its toString() is printed with the message.
 */
public interface Identifier {
}
