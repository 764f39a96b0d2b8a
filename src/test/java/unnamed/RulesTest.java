/*
 * Tests the game rules on AI boards in offline rooms. Most tests make a room with a mode through
 * room() and seat boards through player(). They then write board cells directly, make a move or
 * advance the scheduler clock, and check the cells, counters and stages that result. Every room a
 * test creates goes into the shared static list, so stop() can shut it down after each test, pass
 * or fail. Cell values are read with & 31 where only the low five bits matter.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

// Boards are AI boards in offline rooms. PlayerBoard.createPiece reads the start rotation of every piece but O from
// SettingsStore, whose static init needs a display, so the modes here deal O pieces only (as ChallengeTree's modes override pickBest).
class RulesTest {
	/**
	 * Shared by all tests; stop() empties it after each one, so a room from one test never reaches
	 * the next.
	 */
	static List rooms = new ArrayList();

	@AfterEach
	void stop() {
		for (Object r : rooms) {
			GameRoom room = (GameRoom) r;
			room.scheduleNext();
			// Iterates over a copy of the seated boards, so reset can change room.entries without
			// breaking this loop.
			for (Object b : new ArrayList(room.entries.values()))
				((PlayerBoard) b).reset();
		}
		rooms.clear();
	}

	static Unit unit(String name) {
		return new Unit(name, Key.ARROWS, -1, new LinkedHashSet(), "", 0, -1L, null, null);
	}

	static MatchRunner room(ActionSelector mode) {
		MatchRunner room = new MatchRunner(mode);
		room.scheduleNext();
		rooms.add(room);
		return room;
	}

	static AiPlayer player(GameRoom room, String name) {
		AiPlayer board = new AiPlayer(unit(name), room);
		// The board is keyed by its own profile, as the room looks boards up by unit; the state is
		// set to READY and then ACTIVE, in that order.
		room.entries.put(board.profile, board);
		board.setState(ActorKind.READY);
		board.setState(ActorKind.ACTIVE);
		return board;
	}

	static AiPlayer player(ActionSelector mode) {
		return player(room(mode), "a");
	}

	static ActionSelector squares() {
		return new BasePanel() {
			public Shape2 pickBest(boolean first, PlayerBoard b) {
				// Ignores both arguments and always deals shape 3, the O piece, so no board ever
				// needs another piece's start rotation.
				return Shape2.create(3);
			}
		};
	}

	// fills rows of the board with a cell type, leaving columns 4 and 5 open for an O piece
	static void fill(PlayerBoard board, int type, int... rows) {
		// The board is indexed [x][y], ten columns wide, with y growing downwards; row 27 is the
		// floor, as the drop tests show.
		for (int y : rows)
			for (int x = 0; x < 10; x++)
				board.board[x][y] = x == 4 || x == 5 ? 0 : type;
	}

	/**
	 * Counts the empty (zero) cells of row y across all ten columns; a garbage row is expected to
	 * give 1.
	 */
	static int holes(PlayerBoard board, int y) {
		int n = 0;
		for (int x = 0; x < 10; x++)
			if (board.board[x][y] == 0)
				n++;
		return n;
	}

	static void deliver() throws Exception {
		// Resets the clock and runs one scheduler update, so tasks queued by the last action, such
		// as garbage sent to another board, are carried out before the asserts.
		TaskScheduler.resetClock();
		TaskScheduler.update();
	}

	// --- board play ---

	@Test
	void hardDropLocksThePieceOnTheFloorAndSpawnsTheNext() {
		AiPlayer b = player(squares());
		Shape2 next = b.nextPiece;
		b.movePiece(PlayerBoard.Move.DROP);
		// The O lands in columns 4 and 5 on rows 26 and 27, and row 25 above it stays empty.
		assertNotEquals(0, b.board[4][27] & 31);
		assertNotEquals(0, b.board[5][26] & 31);
		assertEquals(0, b.board[4][25]);
		assertEquals(1, b.pieceCount);
		assertSame(next, b.currentPiece);
	}

	@Test
	void fullRowsAreClearedAndSolidRowsStay() {
		AiPlayer b = player(squares());
		// Row 26 gets type 1 and row 27 type 43, both open only at columns 4 and 5; the O fills
		// both gaps, yet only row 26 may clear.
		fill(b, 1, 26);
		fill(b, 43, 27);
		b.movePiece(PlayerBoard.Move.DROP);
		assertEquals(1, b.lastClearedLines);
		assertEquals(1, b.totalClearedLines);
		assertEquals(1, b.levelLines, "a clear starts a combo");
		// 43 & 31 = 11, so the cell keeps its low type bits while the row's upper bits keep it
		// from clearing.
		assertEquals(11, b.board[0][27] & 31, "the solid row stays");
		assertEquals(0, b.board[0][26], "rows above the cleared one moved down");
		assertNotEquals(0, b.board[4][27], "the O's lower half stays in the solid row");
	}

	@Test
	void rotationKicksOffTheWallOrIsUndone() {
		AiPlayer b = player(squares());
		Shape2 bar = Shape2.create(0);
		bar.rotate();
		// After one rotate() the bar is at rotation 1; offsetX -2 leaves it partly left of the
		// board, so the clockwise turn needs a kick.
		bar.offsetX = -2;
		bar.offsetY = 24;
		b.currentPiece = bar;
		b.movePiece(PlayerBoard.Move.ROTATE_CW);
		assertEquals(2, bar.rotation);
		assertEquals(0, bar.offsetX, "kicked two columns right");
		assertFalse(bar.collidesWith(b.board));

		// Three more rotate() calls take rotation 2 to 1 (2 + 3 = 5, mod 4), the state the
		// counter-clockwise turn starts from.
		bar.rotate();
		bar.rotate();
		bar.rotate();
		bar.offsetX = -2;
		// Filling columns 1 to 9 on rows 20 to 27 leaves no space any kick could use.
		for (int y = 20; y < 28; y++)
			for (int x = 1; x < 10; x++)
				b.board[x][y] = 1;
		b.movePiece(PlayerBoard.Move.ROTATE_CCW);
		assertEquals(1, bar.rotation, "no kick fits: the rotation is undone");
		assertEquals(-2, bar.offsetX);
		assertEquals(24, bar.offsetY);
	}

	@Test
	void gravityLocksAGroundedPieceAfterTheLockDelay() {
		AiPlayer b = player(squares());
		// Moves the piece down until it rests on the floor, so only the lock delay remains.
		while (b.currentPiece.tryMove(0, 1, b.board))
			;
		// 30 gravity steps of one timeStep leave the piece unlocked and 4 more lock it, so the
		// lock delay falls between 30 and 34 steps.
		for (int i = 0; i < 30; i++)
			b.applyGravity(TaskScheduler.timeStep);
		assertEquals(0, b.pieceCount);
		for (int i = 0; i < 4; i++)
			b.applyGravity(TaskScheduler.timeStep);
		assertEquals(1, b.pieceCount);
	}

	@Test
	void spawnBlockedEndsTheGame() {
		AiPlayer b = player(squares());
		// The cell (4, 9) lies in the O's spawn area, rows 8 and 9 of columns 4 and 5. Moving the
		// current piece to column 0 lets it drop past that cell to the floor, so it is the next
		// spawn that collides.
		b.board[4][9] = 1;
		b.currentPiece.offsetX = 0;
		b.movePiece(PlayerBoard.Move.DROP);
		assertEquals(ActorKind.SPAWNING, b.state);
		assertNotEquals(0, b.board[5][8], "the blocked piece is stamped");
	}

	// --- garbage ---

	@Test
	void incomingGarbageRisesAfterItsDelay() {
		AiPlayer b = player(squares());
		// A garbage batch of two lines from another unit, addressed to this board's profile.
		b.accept(new Range(unit("x"), b.profile, 2, new int[] {27}));
		assertEquals(2, b.incomingLines);
		b.processDelays();
		assertEquals(0, b.dropCount, "garbage waits getGarbageDelay seconds");
		// At 1.7 s the first line has passed its delay and at 2.2 s the second, which shows the
		// lines rise one at a time.
		b.gameTime = 1.7f;
		b.processDelays();
		assertEquals(1, b.dropCount);
		assertEquals(7, b.currentPiece.offsetY, "the falling piece is pushed up");
		assertEquals(1, holes(b, 27));
		// Looks at column 0, or at column 1 if column 0 is the hole, so the cell checked is always
		// garbage (type 9).
		assertEquals(9, b.board[b.board[0][27] == 0 ? 1 : 0][27] & 31);
		b.gameTime = 2.2f;
		b.processDelays();
		assertEquals(2, b.dropCount);
	}

	@Test
	void clearsCancelQueuedGarbageFirst() {
		AiPlayer b = player(squares());
		// Three queued lines. After a double clear the expected state is one cancelled line, two
		// lines still pending and nothing sent.
		b.accept(new Range(unit("x"), b.profile, 3, new int[] {27}));
		fill(b, 1, 26, 27);
		b.movePiece(PlayerBoard.Move.DROP);
		assertEquals(2, b.lastClearedLines);
		assertEquals(1, b.scoreBase, "a double cancels one line");
		assertEquals(2, b.pendingDelays.size());
		assertEquals(0, b.totalLines, "nothing left to send");
	}

	@Test
	void clearsSendGarbageToTheOpponent() throws Exception {
		MatchRunner room = room(squares());
		AiPlayer a = player(room, "a");
		AiPlayer b = player(room, "b");
		// A's double clears rows 26 and 27 and sends one line. B sees it only after deliver() runs
		// the scheduler.
		fill(a, 1, 26, 27);
		a.movePiece(PlayerBoard.Move.DROP);
		assertEquals(1, a.totalLines);
		deliver();
		assertEquals(1, b.incomingLines);
		assertEquals(1, b.pendingDelays.size());
	}

	@Test
	void comboGrowsWhileItsTimerRunsAndEndsAfter() {
		AiPlayer b = player(squares());
		fill(b, 1, 26, 27);
		b.movePiece(PlayerBoard.Move.DROP);
		fill(b, 1, 26, 27);
		// The second double comes at 1 s, inside the combo timer started by the first, so
		// levelLines and combo both reach 2.
		b.gameTime = 1;
		b.movePiece(PlayerBoard.Move.DROP);
		assertEquals(2, b.levelLines);
		assertEquals(2, b.combo);
		// The third drop clears nothing, since no rows were refilled, and comes after
		// nextTickTime. levelLines falls to 0, while combo keeps the best run.
		b.gameTime = (float) b.nextTickTime + 0.1f;
		b.movePiece(PlayerBoard.Move.DROP);
		assertEquals(0, b.levelLines, "the combo timer ran out");
		assertEquals(2, b.combo, "the best combo is kept");
	}

	@Test
	void invisibleModeHidesLockedCellsAndShowsThemAtTheEnd() {
		AiPlayer b = player(squares());
		// With LockedBlockRule pending, a locked cell reads type 12 while hidden and its plain
		// value 7 once the game ends in SPAWNING.
		b.setPendingTasks(new LinkedList(List.of(new LockedBlockRule())));
		b.movePiece(PlayerBoard.Move.DROP);
		assertEquals(12, b.board[4][27] & 31);
		b.setState(ActorKind.SPAWNING);
		assertEquals(7, b.board[4][27]);
	}

	// --- modes ---

	@Test
	void modeRegistryKnowsTheFiveModes() {
		// Ids 0 to 4 are registered and map back to themselves through create and getId; id 5 is
		// unknown and create throws.
		for (int id = 0; id < 5; id++) {
			assertTrue(BlockRegistry.isRegistered(id));
			assertEquals(id, BlockRegistry.getId(BlockRegistry.create(id)));
		}
		assertFalse(BlockRegistry.isRegistered(5));
		assertThrows(RuntimeException.class, () -> BlockRegistry.create(5));
	}

	@Test
	void digRaceStartsOnSeededGarbageAndEndsTheRoundWhenDug() {
		MatchRunner room = room(new DigRaceMode() {
			public Shape2 pickBest(boolean first, PlayerBoard b) {
				return Shape2.create(3);
			}
		});
		// The seed is set before the board joins, so the board is built from
		// Cells.generateBoard(42). Rows 19 to 27 are nine garbage rows with one hole each, the
		// same 9 that priority reports.
		room.seed = 42;
		AiPlayer b = player(room, "a");
		assertEquals(9, room.host.priority(b));
		assertArrayEquals(Cells.generateBoard(42)[3], b.board[3]);
		for (int y = 19; y < 28; y++)
			assertEquals(1, holes(b, y));
		// An empty board counts as dug out. The next drop ends the board (SPAWNING) and moves the
		// room to SCHEDULING.
		b.board = new int[10][28];
		b.movePiece(PlayerBoard.Move.DROP);
		assertEquals(ActorKind.SPAWNING, b.state);
		assertEquals(Stage.SCHEDULING, room.stage);
	}

	@Test
	void survivalRaisesARowOnEveryBoard() throws Exception {
		MatchRunner room = room(new DecayRule() {
			public Shape2 pickBest(boolean first, PlayerBoard b) {
				return Shape2.create(3);
			}
		});
		AiPlayer b = player(room, "a");
		// A 3 s tick in this mode queues a rising row, which lands only after deliver() and
		// processDelays().
		room.host.onTick(room, 3.0f);
		deliver();
		b.processDelays();
		assertEquals(1, b.dropCount);
		assertEquals(1, holes(b, 27));
	}

	// --- room ---

	@Test
	void aRoundOfBotsRunsThroughAllStagesAndRanksTheLastOneStandingFirst() throws Exception {
		// Built without room(), so scheduleNext is not called and the room starts IDLE;
		// enqueueWith then seats both bots.
		MatchRunner room = new MatchRunner(squares());
		rooms.add(room);
		Unit winner = unit("a"), loser = unit("b");
		room.enqueueWith(winner, false, null, null);
		room.enqueueWith(loser, false, null, null);
		List seen = new ArrayList();
		TaskScheduler.resetClock();
		// At most 400 steps of 0.05 s (20 s of game time), stopping once five stage changes have
		// been recorded.
		for (int i = 0; i < 400 && seen.size() < 5; i++) {
			GeneralUtils.timeOffset += 0.05;
			TaskScheduler.update();
			if (seen.isEmpty() || seen.get(seen.size() - 1) != room.stage) {
				seen.add(room.stage);
				if (room.stage == Stage.DECIDING) {
					// the loser's stack reaches the spawn rows (column 9 stays open so no row is full)
					PlayerBoard b = (PlayerBoard) room.entries.get(loser);
					// Columns 0 to 8 of rows 9 to 27 reach the spawn rows, so the loser's next
					// piece is blocked.
					for (int y = 9; y < 28; y++)
						for (int x = 0; x < 9; x++)
							b.board[x][y] = 1;
				}
				if (room.stage == Stage.SCHEDULING) {
					// At SCHEDULING the survivor is expected to rank 1, the loser 2, with one
					// point counted for the winner.
					assertEquals(1, room.nodeIds.get(room.entries.get(winner)));
					assertEquals(2, room.nodeIds.get(room.entries.get(loser)));
					assertEquals(1, room.counters.get(winner));
				}
			}
		}
		assertEquals(List.of(Stage.IDLE, Stage.PREPARING, Stage.DECIDING, Stage.SCHEDULING, Stage.PREPARING), seen);
	}

	@Test
	void aListenerRemovedFromTheRoomHearsNoPhaseAgain() {
		MatchRunner room = room(squares());
		List heard = new ArrayList();
		PayloadAcceptor listener = heard::add;
		// The same listener is registered in two phases, so removeFromAll has to remove both
		// entries.
		room.addEntry(listener, Phase.ACTIVE);
		room.addEntry(listener, Phase.VIEW);
		room.removeFromAll(listener);
		room.broadcast(new PlainRecord(unit("a")));
		assertEquals(List.of(), heard);
	}

	// --- goals and career ---

	@Test
	void careerNodeIsWonByItsRequirementAndLostByItsPrerequisite() {
		AiPlayer b = player(squares());
		TaskGroup node = new TaskGroup(null, null, null, b.game.host, 0, 1.0F, Integer.MAX_VALUE,
				new ConfigEntry[] {new LineClearGoal(null, null, null, 2, 0, false)}, new ConfigEntry[0]);
		node.update(b);
		// Forwards every effect the board reports to the node, which is how the line goal learns
		// of the double clear below.
		b.addListener(new LayoutVisitorAdapter() {
			public void visitEffect(ConfigEntry rule) {
				node.onRequirementChanged(b, rule);
			}
		});
		fill(b, 1, 26, 27);
		b.movePiece(PlayerBoard.Move.DROP);
		assertTrue(node.done, "two lines cleared");

		TaskGroup timed = new TaskGroup(null, null, null, b.game.host, 0, 1.0F, Integer.MAX_VALUE,
				new ConfigEntry[] {new TimeLimitGoal(null, null, null, 30, false, 0, false)},
				new ConfigEntry[] {new CountdownObjective(null, null, null, 60.0F, false, false, 0, false)});
		// A 30 s survival requirement and a 60 s countdown prerequisite. At 20 s neither is met,
		// at 31 s the node is done, and after update() at 61 s the countdown has run out and
		// blocks it.
		timed.update(b);
		b.gameTime = 20;
		timed.check(b);
		assertFalse(timed.done || timed.blocked);
		b.gameTime = 31;
		timed.check(b);
		assertTrue(timed.done, "survived 30 s");
		timed.update(b);
		b.gameTime = 61;
		timed.check(b);
		assertTrue(timed.blocked, "out of time");
	}

	// --- AI ---

	@Test
	void botPlacesThePieceWhereItClearsLines() {
		int[][] grid = new int[10][28];
		// Rows 26 and 27 are full except columns 6 and 7, so only an O at offsetX 6 clears both.
		for (int y = 26; y < 28; y++)
			for (int x = 0; x < 10; x++)
				grid[x][y] = x == 6 || x == 7 ? 0 : 1;
		Shape2 pick = new BoardFitness().anneal(Shape2.create(3), Shape2.create(3), grid, 0, false);
		assertEquals(6, pick.offsetX);
	}

	// --- replays ---

	@Test
	void recordedReplayHeaderReadsBack() throws Exception {
		// The fourth argument makes the room record. startRound, reset and then worker.isDone()
		// come before the bytes are read; the result of isDone() is discarded.
		MatchRunner room = new MatchRunner(new DecayRule(), unit("a"), new LinkedList(), true);
		rooms.add(room);
		room.multiRound = true;
		room.startRound();
		room.reset();
		room.worker.isDone();
		ReplayGame replay = new ReplayGame(room.getBytes());
		replay.attach();
		assertEquals(1, replay.version);
		assertEquals(TaskScheduler.timeStep, replay.secondsPerCell);
		assertEquals(1, replay.extraSteps);
		assertTrue(replay.multiRound);
		assertArrayEquals(room.host.getStages(), replay.host.getStages());
		assertEquals(0, replay.tiles.length);
	}

	@Test
	void replayOfUnknownVersionOrShortDataIsRefused() throws Exception {
		// Version 2 is refused outright. Version 1 is refused because the data ends after the time
		// step, before the rest of the header.
		assertThrows(RuntimeException.class, () -> new ReplayGame(deflate(2)));
		assertThrows(RuntimeException.class, () -> new ReplayGame(deflate(1)));
	}

	// a player taken out of a replay (dispatchTo) leaves its tile without a decoder
	@Test
	void replayPlaysToItsEndWithATileTakenOut() throws Exception {
		MatchRunner room = new MatchRunner(new DecayRule(), unit("a"), new LinkedList(), true);
		rooms.add(room);
		room.startRound();
		room.reset();
		room.worker.isDone();
		ReplayGame replay = new ReplayGame(room.getBytes());
		replay.attach();
		// Replaces the recorded tiles with one fresh unit, so seek must reach the end without a
		// decoder for it.
		replay.tiles = new Unit[] {unit("a")};
		replay.seek(replay.getTotalTime());
		assertTrue(replay.isAtEnd());
	}

	static byte[] deflate(int version) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// A raw deflate stream (nowrap true, so no zlib header) at level 9, holding only a compact
		// version int and the time step.
		DataWriter w = new DataWriter(new DeflaterOutputStream(out, new Deflater(9, true)));
		w.writeCompactInt(version);
		w.writeFloat(TaskScheduler.timeStep);
		w.close();
		return out.toByteArray();
	}
}
