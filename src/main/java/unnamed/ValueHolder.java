/*
 * Mutable box holding one Object; the no-argument constructor leaves value null.
 */
package unnamed;

public final class ValueHolder {
	public Object value;

	public ValueHolder(Object value) {
		this.value = value;
	}
	public ValueHolder() {
	}
}
