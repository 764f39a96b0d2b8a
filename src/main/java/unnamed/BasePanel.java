/*
 * Declares a panel type that adds nothing to what it inherits from ActionSelector.
 */
package unnamed;

public class BasePanel extends ActionSelector {
}
