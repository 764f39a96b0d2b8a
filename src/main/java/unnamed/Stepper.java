/*
 * Stepwise work that advances by a float per step and reports completion.
 */
package unnamed;

public interface Stepper {
    boolean isDone() throws Exception;

    boolean step(float f) throws Exception;
}
