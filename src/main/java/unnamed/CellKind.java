/*
 * Three cell kinds, in declaration order: TEXT, ICON and LABEL.
 */
package unnamed;

public enum CellKind {
    TEXT,
    ICON,
    LABEL
}
