/*
 * Two fade styles, linear and eased, as plain enum constants.
 */
package unnamed;

public enum FadeMode
{
    LINEAR,
    EASED
}
