/*
 * Rebuilds a player board from an encoded replay stream. The constructor reads the initial state
 * through readHeader and keeps the reader. Each readDelta call then advances gameTime and reads a
 * flags word. For every set bit it reads a fixed group of fields and overwrites board state,
 * notifying listeners only when inGame is true. isDone recomputes currentSpeed from the decay last
 * read and the time since it was read. takeCompletedPending sends a notification that was deferred
 * while out of game.
 */
package unnamed;

import java.io.IOException;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * Board whose state is read from a stream of encoded updates
 */
public final class ReplayDecoder extends PlayerBoard
{
	/**
	 * Read with each board snapshot. At zero elapsed time isDone yields exactly this value as
	 * currentSpeed.
	 */
	public float decay;
	public float rate;
	/**
	 * The gameTime at which decay was last read, so isDone can measure elapsed time.
	 */
	public float lastPosition;
	public int stepCount;

	/**
	 * Holds the piece that was current before the latest board snapshot; it is passed to
	 * visitBranch.
	 */
	public Shape2 activeRegion;
	public DataReader reader;

	/**
	 * Set when dropBonus changes while not in game, so takeCompletedPending sends the skipped
	 * visitElse once.
	 */
	public boolean pendingFlush;

	public ReplayDecoder(DataReader reader, Unit team, ReplayGame replayGame) throws IOException
	{
		super(team, replayGame, new LinkedList());

		// The stream must already be at the header, and the stored reader is reused by every
		// readDelta.
		readHeader(reader);
	}

	@Override
	public void accept(Callback callback) {
	}

	@Override
	public boolean isDone() throws Exception
	{
		// With decay 2 and 0.5 s elapsed this gives 1200 / 601, about 2.0, falling toward 0 as
		// time passes. Any state other than ACTIVE gives 0.
		currentSpeed = (this.state != ActorKind.ACTIVE) ? 0 : (600 * decay) / (600 + (gameTime - lastPosition) * decay);

		return false;
	}

	public void resetCounters()
	{
		for (Iterator<LayoutVisitor> it = listeners.iterator(); it.hasNext(); it.next().visitTry())
		{
		}
	}

	/**
	 * Sends notifications in a fixed order; visitElse is sent only if a dropBonus change was
	 * deferred, and the flag is then cleared.
	 */
	public void takeCompletedPending()
	{
		if (activeRegion != null)
		{
			for (Iterator<LayoutVisitor> it = listeners.iterator(); it.hasNext(); it.next().visitBranch(activeRegion))
			{
			}
		}

		for (Iterator<LayoutVisitor> it = listeners.iterator(); it.hasNext(); it.next().flush())
		{
		}

		for (Iterator<LayoutVisitor> it = listeners.iterator(); it.hasNext(); it.next().visitConst())
		{
		}

		for (Iterator<LayoutVisitor> it = listeners.iterator(); it.hasNext(); it.next().visitIfStart())
		{
		}

		if (pendingFlush)
		{
			for (Iterator<LayoutVisitor> it = listeners.iterator(); it.hasNext(); it.next().visitElse())
			{
			}
			pendingFlush = false;
		}

		for (Iterator<LayoutVisitor> it = listeners.iterator(); it.hasNext(); it.next().visitNew())
		{
		}
	}

	public void readDelta(boolean inGame) throws IOException
	{
		// Time advances before any field is read, so nextTickTime and lastPosition below use the
		// new time.
		gameTime += ((ReplayGame) game).secondsPerCell;

		// The blocks below test bits in a fixed order (0x400, 0x20, 0x80, 0x800, 0x1, 0x2, 0x4,
		// 0x40, 0x10, 0x200, 0x100). Reads must follow that order to stay aligned with the stream.
		int flags = reader.readCompactInt();

		// Full stats snapshot. State is SPAWNING while the fields are overwritten and LOCKING
		// afterward.
		if ((flags & 0b10000000000) != 0)
		{
			setState(ActorKind.SPAWNING);

			game.nodeIds.put(this, reader.readCompactInt());

			maxSpeed = reader.readFloat();
			combo = reader.readCompactInt();
			totalLines = reader.readCompactInt();
			incomingLines = reader.readCompactInt();
			scoreBase = reader.readCompactInt();
			dropCount = reader.readCompactInt();
			totalClearedLines = reader.readCompactInt();
			lastClearedLines = reader.readCompactInt();
			multiLineBonus = reader.readFloat();
			pieceCount = reader.readCompactInt();

			setState(ActorKind.LOCKING);
		}

		// Listeners get visitConst only when the line count actually changed.
		if ((flags & 0b100000) != 0)
		{
			int oldLines = hardDrops;

			hardDrops = levelLines = reader.readCompactInt();
			nextTickTime = gameTime + reader.readFloat();

			if (oldLines != hardDrops)
			{
				for (Iterator<LayoutVisitor> it = listeners.iterator(); it.hasNext(); it.next().visitConst())
				{
				}
			}
		}

		if ((flags & 0b10000000) != 0)
		{
			stepCount = reader.readCompactInt();
			totalClearedLines = reader.readCompactInt();
			totalLines = reader.readCompactInt();
			multiLineBonus = reader.readFloat();

			for (Iterator<LayoutVisitor> it = listeners.iterator(); it.hasNext(); it.next().visitDone())
			{
			}
		}

		if ((flags & 0b100000000000) != 0)
		{
			int[][] newBoard = reader.readIntMatrix();

			Shape2 nextPiece = Shape2.read(reader);
			Shape2 currentPiece = Shape2.read(reader);

			currentPiece.offsetX = reader.readCompactInt();
			currentPiece.offsetY = reader.readCompactInt();

			// slideInto is tested on the old piece against the old board, so it has to run before
			// the board and pieces are replaced.
			if ((flags & 0b1000) != 0)
			{
				if (inGame && this.currentPiece.slideInto(this.board))
				{
					for (Iterator<LayoutVisitor> it = listeners.iterator(); it.hasNext(); it.next().visitCharStart())
					{
					}
				}
			}
			this.board = newBoard;

			activeRegion = this.currentPiece;
			this.nextPiece = nextPiece;
			this.currentPiece = currentPiece;

			decay = reader.readFloat();
			lastPosition = gameTime;

			// A count is read first, then that many values; a count of 0 yields an empty array and
			// no visitIndices.
			int[] newLines = readCompactInts(reader.readCompactInt());

			if (inGame)
			{
				if ((flags & 0b1000) != 0)
				{
					for (Iterator<LayoutVisitor> it = listeners.iterator(); it.hasNext(); it.next().visitBranch(activeRegion))
					{
					}
				}

				if (newLines.length > 0)
				{
					for (Iterator<LayoutVisitor> it = listeners.iterator(); it.hasNext(); it.next().visitIndices(newLines))
					{
					}
				}
			}
		}

		if ((flags & 0b1) != 0)
		{
			currentPiece.offsetX = reader.readCompactInt();

			if (inGame)
			{
				for (Iterator<LayoutVisitor> it = listeners.iterator(); it.hasNext(); it.next().visitIfStart())
				{
				}
			}
		}

		if ((flags & 0b10) != 0)
		{
			currentPiece.offsetY = reader.readCompactInt();

			if (inGame)
			{
				for (Iterator<LayoutVisitor> it = listeners.iterator(); it.hasNext(); it.next().visitIfStart())
				{
				}
			}
		}

		if ((flags & 0b100) != 0)
		{
			int rotations = 0;
			int targetRot = reader.readCompactInt();
			int startRot = currentPiece.rotation;

			// Rotates until the target is reached. If the piece comes back to its start rotation
			// first, the target can never match and the stream is rejected. For example, start 0
			// and target 2 gives 2 rotations and visitThis; an equal start and target gives 0
			// rotations and no notification.
			while (currentPiece.rotation != targetRot)
			{
				currentPiece.rotate();

				rotations++;

				if (currentPiece.rotation == startRot)
				{
					throw new IOException("Invalid rotation: " + targetRot);
				}
			}

			if (inGame)
			{
				switch (rotations)
				{
					case 1:
						for (;;)
						{
							break;
						}

						for (Iterator<LayoutVisitor> it = listeners.iterator(); it.hasNext(); it.next().visitClassStart())
						{
						}

						break;
					case 2:
						for (Iterator<LayoutVisitor> it = listeners.iterator(); it.hasNext(); it.next().visitThis())
						{
						}
						break;
					case 3:
						for (Iterator<LayoutVisitor> it = listeners.iterator(); it.hasNext(); it.next().visitFloat())
						{
						}
						break;
				}
			}
		}

		if ((flags & 0b1000000) != 0)
		{
			// Resizes pendingDelays to the stream's size: shrinking drops entries from the end,
			// and growing appends zeros and then flushes. For example, going from 3 to 5 appends
			// two zeros.
			int oldDelaySize = pendingDelays.size();

			int newDelaySize = reader.readCompactInt();

			if (oldDelaySize > newDelaySize)
			{
				for (int i = 0; i < oldDelaySize - newDelaySize; i++)
				{
					pendingDelays.removeLast();
				}
			}
			else if (newDelaySize > oldDelaySize)
			{
				for (int i = 0; i < newDelaySize - oldDelaySize; i++)
				{
					pendingDelays.add(0f);
				}
				for (Iterator<LayoutVisitor> it = listeners.iterator(); it.hasNext(); it.next().flush())
				{
				}
			}
		}

		if ((flags & 0b10000) != 0)
		{
			int dropIncrease = reader.readCompactInt();

			rate = reader.readFloat();
			dropCount = dropCount + dropIncrease;

			if (inGame)
			{
				for (Iterator<LayoutVisitor> it = listeners.iterator(); it.hasNext();)
				{
					LayoutVisitor sslot = (LayoutVisitor) it.next();

					// The rate is divided by the game speed before it is passed on.
					sslot.visitScale(-1, 7, rate / ((ReplayGame) game).speed);
				}
			}
		}

		if ((flags & 0b1000000000) != 0)
		{
			dropBonus = reader.readCompactInt();

			if (inGame)
			{
				for (Iterator<LayoutVisitor> it = listeners.iterator(); it.hasNext(); it.next().visitElse())
				{
				}
			}
			else
			{
				// Out of game the visitElse notification is deferred until takeCompletedPending.
				pendingFlush = true;
			}
		}

		if ((flags & 0b100000000) != 0)
		{
			// Each entry's unit index is checked against the game's tiles. Lines are summed even
			// when not in game, so entries of 2 and 3 send visitInt(5) after the loop.
			int teamCount = reader.readCompactInt();
			int accumLines = 0;

			for (int i = 0; i < teamCount; i++)
			{
				Unit[] units = ((ReplayGame) game).tiles;
				int unitIndex = reader.readCompactInt();

				if (unitIndex < 0 || unitIndex >= units.length)
				{
					throw new IOException("Invalid unit index: " + unitIndex);
				}

				Unit team = units[unitIndex];
				int lines = reader.readCompactInt();
				int[] contributions = reader.readIntArray();

				if (inGame)
				{
					game.broadcast(new Range(profile, team, lines, contributions));
					for (Iterator<LayoutVisitor> it = listeners.iterator(); it.hasNext(); it.next().visitSwitch(team, lines, contributions))
					{
					}
				}
				accumLines += lines;
			}
			if (inGame)
			{
				for (Iterator<LayoutVisitor> it = listeners.iterator(); it.hasNext(); it.next().visitInt(accumLines))
				{
				}
			}
		}
	}

	private int[] readCompactInts(int count) throws IOException
	{
		if (count < 0)
		{
			throw new IOException("Invalid element count: " + count);
		}

		// Starts with at most 16 slots and doubles, capped at count, so a huge count does not
		// allocate up front. For example, a count of 40 grows 16, then 32, then 40; a negative
		// count throws.
		int[] values = new int[Math.min(count, 16)];

		for (int i = 0; i < count; i++)
		{
			if (i == values.length)
			{
				values = Arrays.copyOf(values, (int) Math.min((long) count, 2L * i));
			}
			values[i] = reader.readCompactInt();
		}
		return values;
	}

	public void readHeader(DataReader reader) throws IOException
	{
		this.reader = reader;
		// The flag says whether a team index follows; the index is checked against the Component2
		// values.
		boolean oneFlag = this.reader.readFlag();

		if (oneFlag)
		{
			Component2[] teams = Component2.values();
			int teamIndex = this.reader.readCompactInt();

			if (teamIndex < 0 || teamIndex >= teams.length)
			{
				throw new IOException("Invalid team index: " + teamIndex);
			}

			setTeam(teams[teamIndex]);
		}

		setState(ActorKind.READY);

		this.board = this.reader.readIntMatrix();

		this.currentPiece = Shape2.read(this.reader);
		this.currentPiece.offsetX = this.reader.readCompactInt();
		this.currentPiece.offsetY = this.reader.readCompactInt();

		this.nextPiece = Shape2.read(this.reader);

		this.dropBonus = this.reader.readCompactInt();
		// Clears the speed inputs so isDone reports 0 until a board snapshot supplies a decay.
		this.lastPosition = 0;
		this.decay = 0;
		this.currentSpeed = 0;

		// The count from the stream sets how many zero entries pendingDelays starts with.
		int bag = this.reader.readCompactInt();

		for (int i = 0; i < bag; i++)
		{
			pendingDelays.add(0f);
		}
		this.stepCount = this.reader.readCompactInt();

		// When this runs from the constructor, activeRegion has not been assigned, so visitBranch
		// receives null.
		for (Iterator<LayoutVisitor> it = listeners.iterator(); it.hasNext(); it.next().visitTry())
		{
		}

		for (Iterator<LayoutVisitor> it = listeners.iterator(); it.hasNext(); it.next().visitBranch(activeRegion))
		{
		}

		for (Iterator<LayoutVisitor> it = listeners.iterator(); it.hasNext(); it.next().flush())
		{
		}

		for (Iterator<LayoutVisitor> it = listeners.iterator(); it.hasNext(); it.next().visitConst())
		{
		}

		for (Iterator<LayoutVisitor> it = listeners.iterator(); it.hasNext(); it.next().visitDone())
		{
		}
		for (Iterator<LayoutVisitor> it = listeners.iterator(); it.hasNext(); it.next().visitIfStart())
		{
		}
		for (Iterator<LayoutVisitor> it = listeners.iterator(); it.hasNext(); it.next().visitElse())
		{
		}
		for (Iterator<LayoutVisitor> it = listeners.iterator(); it.hasNext(); it.next().visitNew())
		{
		}
	}
}
