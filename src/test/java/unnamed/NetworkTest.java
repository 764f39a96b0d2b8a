/*
 * Integration tests for the client networking code. A real server runs in a separate JVM for the
 * whole class. Helpers connect a NetworkSession, log in, and turn callback-style requests into
 * blocking calls by pumping TaskScheduler.update until an answer arrives or 8 seconds pass. The
 * first tests check serialisation and byte codecs without a connection; the rest drive logins,
 * lobby chat, rooms, room switches, remote boards and result submission through the server.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.Socket;
import java.util.Arrays;
import java.util.HashMap;
import java.util.function.BooleanSupplier;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class NetworkTest {
	static Process serverProcess;

	@BeforeAll
	static void startServer() throws Exception {
		// The server's class comes from its own code source, so that location is appended to this
		// JVM's class path for the child process.
		String classPath = System.getProperty("java.class.path") + File.pathSeparator
				+ new File(server.GameServer.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
		serverProcess = new ProcessBuilder(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java", "-cp",
				classPath, "server.GameServer").redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
		// Waits for the server to accept on port 4888, trying up to 200 times 50 ms apart, about
		// 10 seconds. If it never accepts, the loop simply ends.
		for (int i = 0; i < 200; i++) {
			try (Socket probe = new Socket("127.0.0.1", 4888)) {
				break;
			} catch (Exception e) {
				Thread.sleep(50);
			}
		}
		TaskScheduler.resetClock();
	}

	@AfterAll
	static void stopServer() {
		serverProcess.destroy();
	}

	/**
	 * Drives the client's scheduler every 5 ms until done holds, and fails the test after 8
	 * seconds.
	 */
	static void pump(BooleanSupplier done) throws Exception {
		long end = System.currentTimeMillis() + 8000;
		while (!done.getAsBoolean()) {
			assertTrue(System.currentTimeMillis() < end, "no answer from the server");
			TaskScheduler.update();
			Thread.sleep(5);
		}
	}

	static Object call(java.util.function.Consumer<Callback2> request) throws Exception {
		// answer[1] only marks completion. onResult stores the result with TRUE, while onEvent
		// stores the code in both slots, so call returns the code.
		final Object[] answer = new Object[2];
		request.accept(new Callback2() {
			public void onEvent(Object o, KeyCodes code) {
				answer[0] = code;
				answer[1] = code;
			}

			public void onResult(Object o) {
				answer[0] = o;
				answer[1] = Boolean.TRUE;
			}
		});
		pump(() -> answer[1] != null);
		return answer[0];
	}

	static NetworkSession connect() throws Exception {
		// The session becomes Registry.instance, then its owner is started and the call waits
		// until isOpen.
		NetworkSession session = new NetworkSession("");
		Registry.instance = session;
		session.owner.start();
		pump(session::isOpen);
		return session;
	}

	static Unit login(NetworkSession session, String name) throws Exception {
		Object unit = call(cb -> session.query(new LoginDetails(Key.ARROWS, new HashMap(), name, null, null, ""), cb));
		assertInstanceOf(Unit.class, unit, "login refused: " + unit);
		return (Unit) unit;
	}

	@Test
	void compactIntsFlagsAndStringsRoundTrip() throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataWriter writer = new DataWriter(bytes);
		int[] values = {0, 127, -127, -128, 128, 100000, Integer.MIN_VALUE};
		for (int value : values) {
			writer.writeCompactInt(value);
		}
		writer.flush();
		// 0, 127 and -127 take one byte each, and -128, 128, 100000 and MIN_VALUE take five each:
		// 3 + 20 = 23 bytes.
		assertEquals(1 + 1 + 1 + 5 + 5 + 5 + 5, bytes.size());
		writer.writeFlag(true);
		writer.writeFlag(false);
		writer.writeNullableString(null);
		writer.writeNullableString("x");
		writer.writeIntArray(new int[] {3, -1});
		writer.writeByteArray(new byte[] {9, 8});
		writer.flush();
		// Reads back in write order, so every value, flag, null and array must round-trip exactly.
		DataReader reader = new DataReader(new ByteArrayInputStream(bytes.toByteArray()));
		for (int value : values) {
			assertEquals(value, reader.readCompactInt());
		}
		assertTrue(reader.readFlag());
		assertFalse(reader.readFlag());
		assertNull(reader.readNullableString());
		assertEquals("x", reader.readNullableString());
		assertArrayEquals(new int[] {3, -1}, reader.readIntArray());
		assertArrayEquals(new byte[] {9, 8}, reader.readByteArray());
	}

	@Test
	void codecsKeepByteZeroAndUndoEachOther() {
		// 23 varied bytes, i*37+5, so each codec visibly changes something past byte 0.
		byte[] plain = new byte[23];
		for (int i = 0; i < plain.length; i++) {
			plain[i] = (byte) (i * 37 + 5);
		}
		for (ByteHandler codec : new ByteHandler[] {new XorCipher(), new ChunkCodec(), new RandomXorCipher()}) {
			byte[] data = plain.clone();
			codec.writeBytes(data);
			assertEquals(plain[0], data[0]);
			assertFalse(Arrays.equals(plain, data), codec.getClass().getSimpleName());
			codec.readBytes(data);
			assertArrayEquals(plain, data, codec.getClass().getSimpleName());
		}
	}

	@Test
	void framedPacketReadsBackAsTheReceiverDoes() throws Exception {
		for (Callback packet : new Callback[] {new NamedIntValue("name", 300), new ReplayData(-5, new byte[400]), new StatePacket(4, 1, 2, 0.5F)}) {
			DataReader frame = new DataReader(new ByteArrayInputStream(new PayloadBox(7, packet).getData()));
			// The frame's compact length plus 127 gives the payload size, as the receiver computes
			// it. The payload is decoded under id 7 and compared by serialising both again.
			byte[] payload = new byte[frame.readCompactInt() + 127];
			frame.readBytes(payload);
			Callback read = new PayloadBox(7, payload).deserialize();
			assertSame(packet.getClass(), read.getClass());
			assertArrayEquals(PacketRegistry.toBytes(packet), PacketRegistry.toBytes(read));
		}
	}

	@Test
	void unknownPacketIdIsRefused() {
		// Byte 0, 126, is treated as an unknown packet id and must raise a RuntimeException.
		assertThrows(RuntimeException.class, () -> PacketRegistry.readBytes(new byte[] {126, 0, 0}));
	}

	@Test
	void negativeFrameLengthDropsTheConnection() throws Exception {
		// Writes a raw header with its bytes XOR-masked so that the length reads as negative. One
		// read is discarded, and the next must hit end of stream (-1), showing that the server
		// closed the connection.
		try (Socket socket = new Socket("127.0.0.1", 4888)) {
			socket.setSoTimeout(5000);
			java.io.DataOutputStream out = new java.io.DataOutputStream(socket.getOutputStream());
			out.write(new byte[] {1, (byte) (-128 ^ 1)});
			out.writeInt(-1000 ^ 0x01010101);
			out.flush();
			InputStream in = socket.getInputStream();
			in.read();
			assertEquals(-1, in.read());
		}
	}

	@Test
	void loginThenLobbyChatReachesSecondClient() throws Exception {
		NetworkSession offline = new NetworkSession("");
		// A session that never connected answers a login with notConnected.
		assertEquals(KeyCodes.notConnected, call(cb -> offline.query(new LoginDetails(Key.ARROWS, "", null, ""), cb)));
		NetworkSession first = connect();
		Unit alice = login(first, "alice");
		assertSame(alice, first.findEntry(Key.ARROWS));
		NetworkSession second = connect();
		Unit bob = login(second, "bob");
		final NamedItemEntry[] heard = new NamedItemEntry[1];
		second.addEntry(new PayloadAcceptor() {
			public void accept(Callback payload) {
				if (payload instanceof NamedItemEntry) {
					heard[0] = (NamedItemEntry) payload;
				}
			}
		}, Phase.ACTIVE);
		// Waits until the first client has learned of bob, so the chat has a second recipient.
		pump(() -> first.byIndex.containsKey(bob.id));
		first.send(new NamedItemEntry(alice, "hello"));
		pump(() -> heard[0] != null);
		assertEquals("hello", heard[0].label);
		assertEquals("alice", heard[0].first.name);
		ConfigEntry award = (ConfigEntry) EntryRegistry.entries.get(0);
		first.send(new PlacementRecord(alice, award));
		// Alice as the second client sees her. Her parts fill once the award arrives, and her
		// total weight must equal the award's level.
		Unit aliceSeen = (Unit) second.byIndex.get(alice.id);
		pump(() -> !aliceSeen.parts.isEmpty());
		assertEquals(award.level, aliceSeen.totalWeight(), "the player menu's total of awards");
		first.owner.shutdown();
		second.owner.shutdown();
	}

	@Test
	void createAndJoinRoom() throws Exception {
		NetworkSession session = connect();
		Unit me = login(session, "carol");
		// Opens a password-protected room. The answer must be a ScaledNode, also registered under
		// its sortIndex.
		Object room = call(cb -> session.openChannel("room", "pw", BlockRegistry.create(0), false, true, -1, -1, me, cb));
		assertInstanceOf(ScaledNode.class, room, "room refused: " + room);
		assertSame(room, session.getByName().get(((ScaledNode) room).sortIndex));
		// Joining with the right password answers null; the wrong one answers rejected.
		assertNull(call(cb -> ((ScaledNode) room).enqueueWith(me, true, "pw", cb)), "spectating refused");
		assertEquals(KeyCodes.rejected, call(cb -> ((ScaledNode) room).enqueueWith(me, true, "wrong", cb)));
		session.owner.shutdown();
	}

	@Test
	void ownerSwitchesChangeTheClientRoomAndTheServerRoom() throws Exception {
		NetworkSession session = connect();
		Unit me = login(session, "erin");
		ScaledNode room = (ScaledNode) call(cb -> session.openChannel("switches", null, BlockRegistry.create(0), false, true, -1, -1, me, cb));
		call(cb -> room.enqueueWith(me, true, null, cb));
		// Three owner switches are sent in order. The test waits on the suppressed set, changed by
		// the last switch, before checking primary and active.
		room.dispatch(new BinaryNode(me, NodeType.PRIMARY_OFF));
		room.dispatch(new BinaryNode(me, NodeType.ACTIVE_OFF));
		room.dispatch(new BinaryNode(me, NodeType.ADD, me));
		pump(() -> room.suppressed.contains(me));
		assertFalse(room.primary);
		assertFalse(room.active);
		// A client that logs in later sees the server's copy of the room, which must carry the
		// same flags.
		NetworkSession later = connect();
		login(later, "frank");
		pump(() -> later.getByName().containsKey(room.sortIndex));
		ScaledNode listed = (ScaledNode) later.getByName().get(room.sortIndex);
		assertFalse(listed.primary, "the server room kept primary");
		assertFalse(listed.active, "the server room kept active");
		session.owner.shutdown();
		later.owner.shutdown();
	}

	@Test
	void roomStateAndRemoteBoardsFollowWhatIsSent() throws Exception {
		NetworkSession session = connect();
		Unit me = login(session, "gina");
		ScaledNode room = (ScaledNode) call(cb -> session.openChannel("teams", null, BlockRegistry.create(0), true, true, -1, -1, me, cb));
		// Serialises a join answer, then picks a team before reading it back. Reading must clear
		// selected and write back the same bytes.
		byte[] answer = PacketRegistry.toBytes(new PlanEntry(true, room, me, KeyCodes.success, 0));
		room.selected.add(Component2.values()[0]);
		Callback read = PacketRegistry.readBytes(answer);
		assertTrue(room.selected.isEmpty(), "a team chosen before the room's state stayed chosen");
		assertArrayEquals(answer, PacketRegistry.toBytes(read), "the join answer lost the room's state when written again");
		byte[] record = PacketRegistry.toBytes(new ConditionalRecord(me, true));
		assertArrayEquals(record, PacketRegistry.toBytes(PacketRegistry.readBytes(record)), "the full record came back as a reference");
		// After a record is fed in, an ItemRef must raise offsetY of both the current and the next
		// piece by one.
		room.consume(new ConditionalRecord(me, false));
		PlayerBoard remote = (PlayerBoard) room.entries.get(me);
		int y = remote.currentPiece.offsetY;
		int nextY = remote.nextPiece.offsetY;
		room.consume(new ItemRef(me));
		assertEquals(y + 1, remote.currentPiece.offsetY, "a drop step left the falling piece");
		assertEquals(nextY + 1, remote.nextPiece.offsetY);
		session.owner.shutdown();
	}

	@Test
	void submittedResultIsRankedAndItsReplayFetched() throws Exception {
		NetworkSession session = connect();
		Unit me = login(session, "dave");
		TaskGroup group = (TaskGroup) ChallengeTree.rootNodes.values().iterator().next();
		byte[] replay = {1, 2, 3, 4};
		// Submits a result with a four-byte replay. The answer must be a StatePacket with count 1,
		// and the group's scores must then rank it first under dave.
		Object state = call(cb -> session.sendBlock(me, group, 30.0F, 40, 1.0F, 10, 12, replay, cb));
		assertInstanceOf(StatePacket.class, state, "submission refused: " + state);
		assertEquals(1, ((StatePacket) state).count);
		Object scores = call(cb -> session.sendTo(me, group, cb));
		assertInstanceOf(ExtraRecord.class, scores, "scores refused: " + scores);
		assertEquals(1, ((ExtraRecord) scores).rank);
		ResultRow row = (ResultRow) ((ExtraRecord) scores).rows.get(0);
		assertEquals("dave", row.name);
		// The replay is fetched by the row's targetId and must match byte for byte. The refreshed
		// profile must show the name dave and x 1.0.
		Object fetched = call(cb -> session.fetch(row.targetId, cb));
		assertInstanceOf(ReplayData.class, fetched, "replay refused: " + fetched);
		assertArrayEquals(replay, ((ReplayData) fetched).payload);
		Object profile = call(cb -> session.refresh(me, cb));
		assertInstanceOf(RecordData.class, profile, "profile refused: " + profile);
		assertEquals("dave", ((RecordData) profile).name);
		assertEquals(1.0F, ((RecordData) profile).x);
		session.owner.shutdown();
	}
}
