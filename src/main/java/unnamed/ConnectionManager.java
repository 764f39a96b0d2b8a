/*
 * Base for a networking hub that keeps connections by integer id, queues outgoing payloads and
 * pending disconnects, and relays events to registered listeners. start registers the manager with
 * TaskScheduler, and isDone drains the outgoing queue through the subclass's send before it
 * processes queued disconnects. shutdown unregisters the manager, closes every connection and
 * drains disconnects once more. sendTo only queues a payload on the connection's outbox, and
 * reports an error instead if start has not run.
 */
package unnamed;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;

public abstract class ConnectionManager implements Stepper {
    public LinkedBlockingQueue pendingMessages;
    public HashMap connections;
    public List listeners;
    public LinkedBlockingQueue outgoing;
    public boolean started;

    public void addListener(final EventSink eventSink) {
        if (!this.listeners.contains(eventSink)) {
            this.listeners.add(eventSink);
        }
    }

    public void removeListener(final EventSink eventSink) {
        this.listeners.remove(eventSink);
    }

    public boolean isDone() throws Exception {
        Callback deserialize = null;

        PayloadBox payloadBox;
        // Each payload is deserialized and sent in queue order; a failure prints its trace only
        // when the connection is still open, and any error during that check, such as an unknown
        // id, is ignored so the loop keeps draining.
        while ((payloadBox = (PayloadBox) this.outgoing.poll()) != null) {
            try {
                deserialize = payloadBox.deserialize();
                this.send(payloadBox.getId(), deserialize);
            } catch (Exception ex) {
                try {
                    if (!((ClientConnection) this.connections.get(payloadBox.getId())).closed) {
                        ex.printStackTrace();
                    }
                } catch (Exception ex2) {
                }
            }
        }
        ClientConnection clientConnection;
        // Queued disconnects are handled after the sends, so payloads already queued are attempted
        // first.
        while ((clientConnection = (ClientConnection) this.pendingMessages.poll()) != null) {
            this.disconnect(clientConnection.connectionId);
        }
        return false;
    }

    public boolean step(final float delta) throws Exception {
        return false;
    }

    public abstract void send(final int id, final Callback callback);

    public void shutdown() {
        TaskScheduler.removeEntity(this);
        this.outgoing.clear();
        // Connections are closed from a copy of the values, so changes to the map during close do
        // not disturb the loop.
        final ArrayList<ClientConnection> list = new ArrayList<ClientConnection>((Collection<ClientConnection>) this.connections.values());
        for (final ClientConnection clientConnection : list) {
            clientConnection.close();
        }
        ClientConnection clientConnection2;
        while ((clientConnection2 = (ClientConnection) this.pendingMessages.poll()) != null) {
            this.disconnect(clientConnection2.connectionId);
        }
        this.started = false;
    }

    public void start() throws Exception {
        TaskScheduler.addEntity(this);
        this.started = true;
    }

    public void disconnect(final int n) {
        final ClientConnection clientConnection = (ClientConnection) this.connections.remove(n);
        // The started flag is set after notifying, so one connection object produces at most one
        // disconnect event.
        if (!clientConnection.started) {
            this.notifyListeners(n, new ValueEntry(n, true, clientConnection.stopped));
            clientConnection.started = true;
        }
    }

    public String getMacAddress() {
        String macAddress = null;
        final Iterator<ClientConnection> iterator = this.connections.values().iterator();
        while (iterator.hasNext()) {
            try {
                // Tries the local interface of each connection in turn and returns on the first
                // that yields at least six address bytes. Short arrays and socket errors move on
                // to the next connection, a null result sets an empty string, and with no
                // connections the method returns null.
                final byte[] hardwareAddress = NetworkInterface.getByInetAddress(iterator.next().socket.getLocalAddress()).getHardwareAddress();
                macAddress = String.format(org.lwjgl.opengl.JA.break_(""), hardwareAddress[0], hardwareAddress[1], hardwareAddress[2], hardwareAddress[3], hardwareAddress[4], hardwareAddress[5]);
                return macAddress;
            } catch (ArrayIndexOutOfBoundsException ex) {} catch (SocketException ex2) {} catch (NullPointerException ex3) {
                macAddress = "";
            }
        }
        return macAddress;
    }

    public void notifyListeners(final int n, final Callback callback) {
        for (final Object eventSink : this.listeners) {
            ((EventSink) eventSink).dispatch(n, callback);
        }
    }

    public String getName(final int n) {
        return ((ClientConnection) this.connections.get(n)).remoteAddress;
    }

    public void sendTo(final int n, final Callback value) {
        try {
            // The exception is caught just below, so a call before start prints a trace and drops
            // the message; an unknown id ends the same way.
            if (!this.started) {
                throw new Exception(org.lwjgl.opengl.N.break_(""));
            }
            ((ClientConnection) this.connections.get(n)).outbox.add(new PayloadBox(n, value));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public ConnectionManager() {
        this.pendingMessages = new LinkedBlockingQueue();
        this.outgoing = new LinkedBlockingQueue();
        this.connections = new HashMap();
        // CopyOnWriteArrayList lets listeners be added or removed while notifyListeners is
        // iterating.
        this.listeners = new CopyOnWriteArrayList();
        this.started = false;
    }
}
