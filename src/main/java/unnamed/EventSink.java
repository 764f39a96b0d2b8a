/*
 * Receiver for a Callback message tagged with the connection id it belongs to.
 */
package unnamed;

public interface EventSink
{
    void dispatch(int connectionId, Callback message);
}
