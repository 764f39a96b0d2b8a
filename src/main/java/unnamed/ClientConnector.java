/*
 * Client side of a connection manager. start opens a socket to the configured host on port 4888 on
 * a background daemon thread, then hands the socket to TaskScheduler.scheduleNext, which wraps it
 * in a ClientConnection, sends an initial tag and attaches a LatencyTracker. A generation counter,
 * bumped by start and shutdown, closes sockets that finish connecting after a newer start or a
 * shutdown. send routes callbacks: a NamedIntValue turns relaying on and either marks the
 * connection closed or shuts the manager down, while other callbacks reach listeners only once
 * relaying is on.
 */
package unnamed;

import java.net.Socket;
import java.net.SocketException;


public final class ClientConnector extends ConnectionManager {
	private int activeId;
	private String host;
	/**
	 * volatile because the connect thread reads it while start and shutdown change it on another
	 * thread.
	 */
	private volatile int generation;
	private LatencyTracker session;
	private boolean relaying;

	@Override
	public boolean isDone() throws Exception {
		super.isDone();
		// When the tracker reports the session dead, the active connection is closed; the method
		// returns false in every case.
		if (session != null) {
			if (!session.isAlive()) {
				ClientConnection c;
				if ((c = (ClientConnection) connections.get(activeId)) != null) {
					c.close();
				}
			}
		}
		return false;
	}

	@Override
	public void disconnect(int id) {
		// Only disconnecting the active connection clears the session state and stops relaying.
		if (activeId == id) {
			activeId = -1;
			this.session = null;
			relaying = false;
		}
		super.disconnect(id);
	}

	public void markCurrentReady() {
		ClientConnection c;
		if ((c = (ClientConnection) connections.get(activeId)) != null) {
			c.started = true;
		}
	}

	@Override
	public void start() throws Exception {
		super.start();
		activeId = -1;
		relaying = false;
		generation++;
		final int gen = generation;
		Thread cinit = new Thread() {
			public void run() {
				try {
					final Socket s = new Socket(host,4888);
					// a newer start() or shutdown() makes this attempt obsolete
					if (gen != generation) {
						s.close();
						return;
					}
					TaskScheduler.scheduleNext(new Runnable() {
						public void run() {
							try {
								ClientConnection event = new ClientConnection(ClientConnector.this,s);
								activeId = (event.connectionId);
								relaying = false;
								sendTo(activeId,new NamedTag(NVConditionalRender.break_(""),29));
								session = (new LatencyTracker(ClientConnector.this,activeId));
							} catch (final SocketException e) {
								e.printStackTrace();
							}
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		cinit.setPriority(Thread.MAX_PRIORITY);
		cinit.setDaemon(true);
		cinit.start();
	}

	@Override
	public void shutdown() {
		generation++;
		super.shutdown();
		activeId = -1;
		session = null;
	}

	public ClientConnector(String addr) {
		host = addr;
		activeId = -1;
	}

	public void sendToActive(Callback op) {
		sendTo(activeId,op);
	}

	@Override
	public void send(int id,Callback op) {
		if (id == -1)
			throw new RuntimeException(AMDMultiDrawIndirect.break_(""));
		if (session != null) {
			session.handlePacket(op);
		}
		if (op instanceof NamedIntValue) {
			relaying = true;
			NamedIntValue mb = (NamedIntValue) op;
			notifyListeners(id,op);
			if (mb.name.equals(org.lwjgl.opengl.qB.break__7(""))) {
				((ClientConnection) connections.get(id)).closed = true;
				notifyListeners(id,new IntPayload(id));
			} else {
				boolean ur = AMDMultiDrawIndirect.break_("").equals(mb.name);
				ClientConnection c = (ClientConnection) connections.get(activeId);
				c.stopped |= ur;
				shutdown();
			}

		} else {
			if (op instanceof LongField)
				return;
			if (op instanceof LongValue)
				return;
			if (relaying) {
				notifyListeners(id,op);
			}
		}
	}

}
