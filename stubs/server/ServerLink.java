// Stands in for the game server's network side: accepts the clients on loopback port 4888 and speaks
// the project's own framing (ClientConnection, PayloadBox) and keep-alive (LatencyTracker) with each.
package server;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import unnamed.Callback;
import unnamed.ClientConnection;
import unnamed.ConnectionManager;
import unnamed.LatencyTracker;
import unnamed.LongField;
import unnamed.LongValue;
import unnamed.TaskScheduler;

/**
 * Accepts sockets on a daemon thread but creates each ClientConnection and its LatencyTracker
 * through TaskScheduler; isDone closes connections whose tracker has died, and send shows each
 * message to its tracker and hands all but LongField and LongValue to listeners.
 */
public final class ServerLink extends ConnectionManager {
	public static final int PORT = 4888;
	private HashMap trackers = new HashMap();
	private ServerSocket listener;

	@Override
	public void start() throws Exception {
		super.start();
		listener = new ServerSocket(PORT, 50, InetAddress.getLoopbackAddress());
		Thread acceptor = new Thread() {
			public void run() {
				while (true) {
					try {
						final Socket socket = listener.accept();
						TaskScheduler.scheduleNext(new Runnable() {
							public void run() {
								try {
									ClientConnection connection = new ClientConnection(ServerLink.this, socket);
									trackers.put(connection.connectionId, new LatencyTracker(ServerLink.this, connection.connectionId));
								} catch (IOException e) {
									e.printStackTrace();
								}
							}
						});
					} catch (IOException e) {
						e.printStackTrace();
						return;
					}
				}
			}
		};
		acceptor.setDaemon(true);
		acceptor.start();
	}

	@Override
	public boolean isDone() throws Exception {
		super.isDone();
		for (Iterator iterator = new ArrayList(trackers.entrySet()).iterator(); iterator.hasNext();) {
			Map.Entry entry = (Map.Entry) iterator.next();
			if (!((LatencyTracker) entry.getValue()).isAlive() && connections.containsKey(entry.getKey())) {
				((ClientConnection) connections.get(entry.getKey())).close();
			}
		}
		return false;
	}

	@Override
	public void disconnect(int id) {
		trackers.remove(id);
		super.disconnect(id);
	}

	@Override
	public void send(int id, Callback message) {
		LatencyTracker tracker = (LatencyTracker) trackers.get(id);
		if (tracker != null) {
			tracker.handlePacket(message);
		}
		if (message instanceof LongField || message instanceof LongValue) {
			return;
		}
		notifyListeners(id, message);
	}
}
