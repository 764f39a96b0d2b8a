/*
 * Result and key codes. InputLine writes them by ordinal, so the order of the constants is part of
 * that data.
 */
package unnamed;

public enum KeyCodes
{
    success,
    timeout,
    notConnected,
    disconnected,
    rejected,
    kicked,
    banned,
    expired,
    replaced,
    shutdown,
    CLIENT_ERROR,
    KEY_PAGE_DOWN,
    KEY_DELETE,
    KEY_INSERT
}
