/*
 * Wraps one accepted TCP socket with two daemon threads. The reader unmasks length-prefixed frames
 * and queues each payload on the manager's outgoing queue, tagged with this connection's id. The
 * writer batches PayloadBox items from the outbox, masks them and sends them. Each direction has
 * its own salt byte, which is sent first and XORed into every later byte. The constructor
 * registers the connection in the manager's map before starting both threads, and either thread
 * finishes by calling close.
 */
package unnamed;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.Socket;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Random;
import java.util.concurrent.LinkedBlockingQueue;

import org.lwjgl.opengl.Xc;

public final class ClientConnection {

	/**
	 * Each new connection takes the current value as its id and then increments it.
	 */
	private static int nextId;

	public Thread writerThread, readerThread;

	public ConnectionManager server;

	/**
	 * Every item taken from here is cast to PayloadBox by the writer thread.
	 */
	public LinkedBlockingQueue outbox = new LinkedBlockingQueue();

	public Socket socket;

	public String remoteAddress;

	public int connectionId;

	public boolean closed, started, stopped;

	public ClientConnection(ConnectionManager server, Socket s) throws SocketException {
		connectionId = nextId++;
		this.server = server;
		socket = s;
		remoteAddress = socket.getInetAddress().getHostAddress();
		System.out.println(Xc.break_("") + remoteAddress);
		socket.setTcpNoDelay(true);
		try {
			// 0x10 is the IP low-delay type-of-service bit; if it cannot be set, the error is
			// printed and the connection goes on.
			socket.setTrafficClass(0x10);
		} catch(Exception e) {
			e.printStackTrace();
		}

		// Registered before the threads start, so the connection is already in the map when its
		// first payload arrives.
		this.server.connections.put(connectionId, this);

		writerThread = new Thread(writerTask);
		readerThread = new Thread(readerTask);

		writerThread.setPriority(Thread.MAX_PRIORITY);
		writerThread.setDaemon(true);
		readerThread.setPriority(Thread.MAX_PRIORITY);
		readerThread.setDaemon(true);

		writerThread.start();
		readerThread.start();
	}

	public synchronized void close() {
		// A null socket means close already ran; being synchronized, a second call from the other
		// thread returns here and the connection is queued on pendingMessages only once.
		if(socket == null)
			return;
		writerThread.interrupt();
		writerThread = null;
		readerThread.interrupt();
		readerThread = null;
		try {
			socket.close();
		} catch(IOException e) {
			e.printStackTrace();
		}
		socket = null;
		server.pendingMessages.add(this);
		System.out.println(NVPointSprite.break_("") + remoteAddress);
	}

	/**
	 * Reads exactly length bytes, with a buffer of at most 8192 bytes that doubles as it fills,
	 * capped at length; for 20000 the sizes go 8192, 16384, 20000. A stream that ends early throws
	 * EOFException.
	 */
	private static byte[] readPayload(DataInputStream in, int length) throws IOException {
		// the buffer grows with the bytes actually received
		byte[] data = new byte[Math.min(length, 8192)];
		int filled = 0;
		while(filled < length) {
			if(filled == data.length)
				data = Arrays.copyOf(data, (int) Math.min(length, 2L * data.length));
			int n = in.read(data, filled, data.length - filled);
			if(n < 0)
				throw new EOFException();
			filled += n;
		}
		return data;
	}

	public Runnable readerTask = new Runnable() {
		public void run() {
			DataInputStream in = null;
			try {
				in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
				// the first byte is the salt that masks every following byte
				byte salt = (byte) in.read();
				for(;;) {
					// length minus 127 in one byte, or -128 followed by a masked int
					int mask = in.readByte() ^ salt;
					// For an unmasked byte of 10 the length is 137; -127 gives 0, which ends the
					// loop. -128 means a four-byte length follows, masked with the salt repeated
					// in every byte.
					if(mask == -128)
						mask = in.readInt() ^ (salt & 0xff) * 0x01010101;
					mask += 127;
					if(mask == 0)
						break;
					// A length below zero is an IOException, which ends the reader and closes the
					// connection.
					if(mask < 0)
						throw new IOException();
					byte[] bypass = readPayload(in, mask);
					for(int i = 0; i < bypass.length; i++)
						bypass[i] ^= salt;
					server.outgoing.add(new PayloadBox(connectionId, bypass));
				}
			} catch(IOException dce) {}
			if(in != null)
				try {
					in.close();
				} catch(IOException e) {
					e.printStackTrace();
				}
			close();
		}
	};

	public Runnable writerTask = new Runnable() {
		public void run() {
			BufferedOutputStream out = null;
			Random rng = new Random(), salter = rng;
			try {
				byte salt;
				out = new BufferedOutputStream(socket.getOutputStream());
				// pick a non-zero salt and send it before any payload
				while((salt = (byte) (salter.nextInt() & 0xff)) == 0)
					;
				out.write(salt);
				out.flush();
				for(;;) {
					ArrayList sendBuffer = new ArrayList(5);
					sendBuffer.add(outbox.take());
					// The first item blocks in take; the 60 ms sleep lets more items queue up so
					// they are drained, merged and sent together with one flush.
					Thread.sleep(60);
					outbox.drainTo(sendBuffer);
					PacketRegistry.mergeAdjacent(sendBuffer);
					for(Iterator localIterator = sendBuffer.iterator(); localIterator.hasNext();) {
						PayloadBox obj = (PayloadBox) localIterator.next();
						// The mask is applied in place to the array returned by getData.
						byte[] bypass = obj.getData();
						for(int i = 0; i < bypass.length; i++)
							bypass[i] ^= salt;
						out.write(bypass);
					}
					out.flush();
				}
			} catch(NullPointerException | IOException | InterruptedException e) {
				if(out != null)
					try {
						out.close();
					} catch(IOException e1) {
						e1.printStackTrace();
					}
				close();
			}
		}
	};
}
