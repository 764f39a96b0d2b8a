/*
 * A single-method sink that receives Callback objects one at a time.
 */
package unnamed;

public interface PayloadAcceptor {
	void accept(Callback o);
}
