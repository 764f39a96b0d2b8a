/*
 * Writes a player board's state to a DataWriter. The constructor writes a full snapshot and
 * registers this object as a listener on the board. writeDelta then writes a bitmask of the
 * sections that changed, followed by only those sections. Listener callbacks collect pending
 * indices, switch events, scale events and a flag between calls; writeDelta writes them and clears
 * them. The last* fields, rowTables and the two piece copies hold the values last sent, which
 * later deltas compare against. The listener removes itself when visitFor fires, or when visitGoto
 * finds the board no longer ACTIVE.
 */
package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public final class EntityStateWriter extends LayoutVisitorAdapter {

	public static final int NO_FLAGS = 0;
	public static final int PUBLIC_FLAG = 0x01;
	public static final int PRIVATE_FLAG = 0x02;
	public static final int PROTECTED_FLAG = 0x04;
	public static final int STATIC_FLAG = 0x08;
	public static final int FINAL_FLAG = 0x10;
	public static final int SYNCHRONIZED_FLAG = 0x20;
	public static final int VOLATILE_FLAG = 0x40;
	public static final int TRANSIENT_FLAG = 0x80;
	public static final int NATIVE_FLAG = 0x100;
	public static final int INTERFACE_FLAG = 0x200;
	public static final int ABSTRACT_FLAG = 0x400;
	public static final int STRICT_FLAG = 0x800;

	public DataWriter out;

	public PlayerBoard source;

	public Snapshot encoder;

	public boolean flagged;

	public List pendingIndices;

	public List pendingPairs;

	public boolean dirty;

	public int lastCount;

	public Shape2 previousState;

	public Shape2 previousAux;

	public int lastTrack;

	public int lastSize;

	public int lastInfo;

	public int lastLimitId;

	public int lastGoto;

	public float lastRate;

	public double lastScale;

	/**
	 * Copy of the board matrix as last sent, compared with deepEquals in writeDelta.
	 */
	public int[][] rowTables;
	
	public int lastSpan;

	/**
	 * Only the latest scale is kept; pendingCount counts the scale events since the last delta.
	 */
	public float pendingValue;
	public int pendingCount;

	public EntityStateWriter(Snapshot encoder, PlayerBoard source, DataWriter out) throws IOException {
		this.encoder = encoder;
		this.source = source;
		this.out = out;
		pendingIndices = new ArrayList();
		pendingPairs = new ArrayList();
		out.writeFlag(source.team != null);
		if(source.team != null)
			out.writeByte(source.team.ordinal());
		out.writeIntMatrix(rowTables = GeneralUtils.copyIntMatrix(source.board));
		previousState = source.currentPiece.clone();
		previousState.handle(out);
		out.writeCompactInt(previousState.offsetX);
		out.writeCompactInt(previousState.offsetY);
		previousAux = source.nextPiece.clone();
		previousAux.handle(out);
		out.writeCompactInt(lastCount = source.dropBonus);
		out.writeCompactInt(lastSize = source.pendingDelays.size());
		out.writeCompactInt(lastSpan = source.game.host.priority(source));
		// writeDelta writes nothing while dirty is false; dirty starts true here, and the
		// rank-change branch of writeDelta sets it false.
		dirty = true;
		this.source.addListener(this);
	}

	@Override
	public void visitScale(int first, int second, float scale) {
		pendingCount++;
		pendingValue = scale;
	}

	@Override
	public void visitSwitch(Unit unit, int x, int[] is) {
		pendingPairs.add(new TripleKey(unit, x, is));
	}

	@Override
	public void visitCharStart() {
		flagged = true;
	}

	@Override
	public void visitIndices(int[] flags) {
		for(int i : flags)
			pendingIndices.add(i);
	}

	@Override
	public void visitBranch(Shape2 piece) {
		flagged = true;
	}

	public void writeDelta() throws IOException {
		if(!dirty)
			return;
		// bitmask of the sections written below
		int i = 0;
		// Bit 0x0400 selects the block of rank and score statistics.
		if(source.getRankIndex() != lastTrack) {
			lastTrack = source.getRankIndex();
			i |= 0x0400;
			dirty = false;
		}
		// Bits 0x01, 0x02 and 0x04 apply only while the piece keeps its class and fillValue, so
		// only the changed offset or rotation has to be sent.
		if(previousState.getClass() == source.currentPiece.getClass() && previousState.fillValue == source.currentPiece.fillValue && previousState.offsetX != source.currentPiece.offsetX) {
			previousState.offsetX = source.currentPiece.offsetX;
			i |= 0x01;
		}
		if(previousState.getClass() == source.currentPiece.getClass() && previousState.fillValue == source.currentPiece.fillValue && previousState.offsetY != source.currentPiece.offsetY) {
			previousState.offsetY = source.currentPiece.offsetY;
			i |= 0x02;
		}
		if(previousState.getClass() == source.currentPiece.getClass() && previousState.fillValue == source.currentPiece.fillValue && previousState.rotation != source.currentPiece.rotation) {
			previousState.rotation = source.currentPiece.rotation;
			i |= 0x04;
		}
		// Bit 0x0800 replaces the small move bits, because that section writes both pieces and the
		// offsets in full.
		if(!previousState.sameAs(source.currentPiece) || !previousAux.sameAs(source.nextPiece)) {
			previousState = source.currentPiece.clone();
			previousAux = source.nextPiece.clone();
			i &= ~(0x01 | 0x02 | 0x04);
			i |= (0x0800);
		}
		if(!Arrays.deepEquals(source.board, rowTables)) {
			rowTables = GeneralUtils.copyIntMatrix(source.board);
			i &= ~(0x01 | 0x02 | 0x04);
			i |= (0x0800);
		}
		// Pending indices force the full section because they are written only inside it.
		if(!pendingIndices.isEmpty()) {
			i &= ~(0x01 | 0x02 | 0x04);
			i |= (0x0800);
		}
		if(lastCount != source.dropBonus) {
			lastCount = source.dropBonus;
			i |= 0x0200;
		}
		if(lastSize != source.pendingDelays.size()) {
			lastSize = source.pendingDelays.size();
			i |= 0x0040;
		}
		if(lastSpan != source.game.host.priority(source) || lastInfo != source.totalClearedLines || lastRate != source.multiLineBonus || lastGoto != source.totalLines) {
			lastSpan = source.game.host.priority(source);
			lastInfo = source.totalClearedLines;
			lastGoto = source.totalLines;
			lastRate = source.multiLineBonus;
			i |= 0x0080;
		}
		// The && binds first: this fires when hardDrops changed, or when levelLines is positive
		// and nextTickTime changed.
		if(lastLimitId != source.hardDrops || source.levelLines > 0 && lastScale != source.nextTickTime) {
			lastLimitId = source.hardDrops;
			lastScale = source.nextTickTime;
			i |= 0x0020;
		}
		if(pendingCount > 0)
			i |= 0x0010;
		if(!pendingPairs.isEmpty())
			i |= 0x0100;
		if(flagged) {
			i |= 0x08;
			flagged = false;
		}
		// The sections below follow a fixed order that a reader must match. If only offsetX moved,
		// i is 0x01 and just the bitmask and the new offsetX are written.
		out.writeCompactInt(i);
		if((i & 0x400) != 0) {
			out.writeCompactInt(lastTrack);
			out.writeFloat(source.maxSpeed);
			out.writeCompactInt(source.combo);
			out.writeCompactInt(source.totalLines);
			out.writeCompactInt(source.incomingLines);
			out.writeCompactInt(source.scoreBase);
			out.writeCompactInt(source.dropCount);
			out.writeCompactInt(source.totalClearedLines);
			out.writeCompactInt(source.lastClearedLines);
			out.writeFloat(source.multiLineBonus);
			out.writeCompactInt(source.pieceCount);
		}
		if((i & 0x0020) != 0) {
			out.writeCompactInt(lastLimitId);
			// Time left until the next tick, clamped so it never goes below zero.
			out.writeFloat(Math.max(0.0f, (float) (lastScale - source.gameTime)));
		}
		if((i & 0x0080) != 0) {
			out.writeCompactInt(lastSpan);
			out.writeCompactInt(lastInfo);
			out.writeCompactInt(lastGoto);
			out.writeFloat(lastRate);
		}
		if((i & 0x0800) != 0) {
			out.writeIntMatrix(rowTables);
			source.nextPiece.handle(out);
			source.currentPiece.handle(out);
			out.writeCompactInt(source.currentPiece.offsetX);
			out.writeCompactInt(source.currentPiece.offsetY);
			out.writeFloat(source.currentSpeed);
			out.writeCompactInt(pendingIndices.size());
			for(Object j : pendingIndices)
				out.writeCompactInt((Integer) j);
			// Cleared after writing so each index is sent once.
			pendingIndices.clear();
		}
		if((i & 0x01) != 0) {
			out.writeCompactInt(previousState.offsetX);
		}
		if((i & 0x02) != 0) {
			out.writeCompactInt(previousState.offsetY);
		}
		if((i & 0x04) != 0) {
			out.writeCompactInt(previousState.rotation);
		}
		if((i & 0x040) != 0) {
			out.writeCompactInt(lastSize);
		}
		if((i & 0x0010) != 0) {
			out.writeCompactInt(pendingCount);
			out.writeFloat(pendingValue);
			pendingCount = 0;
		}
		if((i & 0x0200) != 0) {
			out.writeCompactInt(lastCount);
		}
		if((i & 0x0100) != 0) {
			out.writeCompactInt(pendingPairs.size());
			for(Iterator iterator = pendingPairs.iterator(); iterator.hasNext(); ) {
				TripleKey pair = ((TripleKey) iterator.next());
				// Each unit is written as its index in the encoder rather than as an object.
				out.writeCompactInt(encoder.indexOf((Unit) pair.first));
				out.writeCompactInt((Integer) pair.second);
				out.writeIntArray((int[]) pair.third);
			}
			pendingPairs.clear();
		}
	}

	@Override
	public void visitFor() {
		source.removeListener(this);
	}

	@Override
	public void visitGoto() {
		if(source.state != ActorKind.ACTIVE)
			source.removeListener(this);
	}
}
