/*
 * Mirrors another player's board from incoming events rather than local input. accept applies only
 * events whose owner field matches this board's profile: garbage inserts, queued pieces, drops,
 * moves, rotations, team changes and state syncs. Each movement or rotation is followed by a
 * matching callback to every LayoutVisitor listener. Pieces come from a FIFO queue that events
 * fill and createPiece drains. handle and the DataReader constructor form a pair and must keep the
 * same field order.
 */
package unnamed;

import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedList;

public final class RemoteBoard extends PlayerBoard implements Callback {
    /**
     * FIFO of Shape2 pieces: ItemEntry events append at the back, a READY sync replaces the
     * contents, and createPiece removes from the front.
     */
    private LinkedList pending;

    /**
     * Starts with an empty 10-by-28 grid, where the first index is the column, and placeholder
     * tetrominoes that later events or syncs overwrite.
     */
    public RemoteBoard(Unit ownerProfile, GameRoom ownerGame, ActorKind initialState) {
        super(ownerProfile, ownerGame, new LinkedList());
        int rows = 10;
        this.board = new int[rows][28];
        this.pending = new LinkedList();
        this.currentPiece = new Tetromino();
        this.nextPiece = new Tetromino();
        this.setState(initialState);
    }

    @Override
    public void accept(Callback event) {
        Iterator iterator;
        // The base class sees every event first. Below, each branch acts only when the event names
        // this board's profile, so events for other players change nothing here.
        super.accept(event);
        if (event instanceof BufferedTriple) {
            BufferedTriple bufferedEvent;
            if ((bufferedEvent = (BufferedTriple)event).type == this.profile) {
                // Consumes the oldest queued garbage delay, if there is one, before the row is
                // inserted. The emptiness check keeps removeFirst from throwing when no delay is
                // queued.
                if (!this.pendingDelays.isEmpty()) {
                    this.pendingDelays.removeFirst();
                }

                this.insertGarbageRow(bufferedEvent.index, bufferedEvent.amount);
                return;
            }
        } else if (event instanceof ItemEntry) {
            ItemEntry pieceEvent;
            if ((pieceEvent = (ItemEntry)event).key == this.profile) {
                // Appended at the back, and createPiece removes from the front, so pieces are used
                // in the order they arrived.
                this.pending.addLast(pieceEvent.data);
                this.placePiece();
                return;
            }
        } else if (event instanceof ItemRef) {
            ItemRef lockEvent;
            if ((lockEvent = (ItemRef)event).target == this.profile) {
                // A drop moves both the current and the next piece down one row and adds one to
                // the drop bonus.
                ++this.currentPiece.offsetY;
                ++this.nextPiece.offsetY;
                ++this.dropBonus;
                Iterator source;
                // source, iterator and listenerIterator all refer to the same Iterator, so each
                // listener is visited exactly once.
                Iterator listenerIterator = (source = this.listeners.iterator());

                while(listenerIterator.hasNext()) {
                    iterator = source;
                    LayoutVisitor listener = (LayoutVisitor)iterator.next();
                    listenerIterator = (iterator = source);
                    listener.visitElse();
                }

                return;
            }
        } else if (event instanceof DataRecord) {
            DataRecord moveEvent;
            if ((moveEvent = (DataRecord)event).entry == this.profile) {
                // Sets an absolute position rather than an offset: the event's idx becomes the
                // column and its amount becomes the row.
                this.currentPiece.offsetX = moveEvent.idx;
                this.currentPiece.offsetY = moveEvent.amount;
                Iterator source;
                Iterator listenerIterator = (source = this.listeners.iterator());

                while(listenerIterator.hasNext()) {
                    iterator = source;
                    LayoutVisitor listener = (LayoutVisitor)iterator.next();
                    listenerIterator = (iterator = source);
                    listener.visitIfStart();
                }

                return;
            }
        } else if (event instanceof PieceRef) {
            PieceRef rotateEvent;
            if ((rotateEvent = (PieceRef)event).piece == this.profile) {
                // Clockwise rotation; listeners are told through visitFloat.
                this.currentPiece.rotate();
                Iterator source;
                Iterator listenerIterator = (source = this.listeners.iterator());

                while(listenerIterator.hasNext()) {
                    iterator = source;
                    LayoutVisitor listener = (LayoutVisitor)iterator.next();
                    listenerIterator = (iterator = source);
                    listener.visitFloat();
                }

                return;
            }
        } else if (event instanceof ObjectRef) {
            ObjectRef rotateCcwEvent;
            if ((rotateCcwEvent = (ObjectRef)event).value == this.profile) {
                // Counter-clockwise rotation; listeners are told through visitClassStart.
                this.currentPiece.rotateCounterClockwise();
                Iterator source;
                Iterator listenerIterator = (source = this.listeners.iterator());

                while(listenerIterator.hasNext()) {
                    iterator = source;
                    LayoutVisitor listener = (LayoutVisitor)iterator.next();
                    listenerIterator = (iterator = source);
                    listener.visitClassStart();
                }

                return;
            }
        } else if (event instanceof SimplePlacement) {
            SimplePlacement rotate180Event;
            if ((rotate180Event = (SimplePlacement)event).position == this.profile) {
                // Half-turn rotation; listeners are told through visitThis.
                this.currentPiece.rotate180();
                Iterator source;
                Iterator listenerIterator = (source = this.listeners.iterator());

                while(listenerIterator.hasNext()) {
                    iterator = source;
                    LayoutVisitor listener = (LayoutVisitor)listenerIterator.next();
                    listenerIterator = (iterator = source);
                    listener.visitThis();
                }

                return;
            }
        } else if (event instanceof SavedSlot) {
            SavedSlot stateEvent;
            if ((stateEvent = (SavedSlot)event).slot == this.profile) {
                this.setTeam(stateEvent.mode);
                return;
            }
        } else if (event instanceof BoardAction) {
            BoardAction syncEvent;
            if ((syncEvent = (BoardAction)event).owner == this.profile) {
                // READY refills the queue with right first and then left, so right is the next
                // piece taken. SPAWNING copies the timer, combo, score and line counters. Any
                // other type changes only the state, and setState runs for every type.
                switch(syncEvent.type) {
                    case READY:
                        this.pending.clear();
                        this.pending.add(syncEvent.right);
                        this.pending.add(syncEvent.left);
                        break;
                    case SPAWNING:
                        this.gameTime = syncEvent.gameTime;
                        this.combo = syncEvent.combo;
                        this.scoreBase = syncEvent.scoreBase;
                        this.totalLines = syncEvent.totalLines;
                        this.incomingLines = syncEvent.incomingLines;
                }

                this.setState(syncEvent.type);
                return;
            }
        }
    }

    @Override
    public Shape2 createPiece(boolean save) {
        // The save flag is ignored. LinkedList.removeFirst throws NoSuchElementException when no
        // piece has been queued.
        return (Shape2)this.pending.removeFirst();
    }

    /**
     * Field order must match the DataReader constructor: profile id, game sort index, state
     * ordinal, rules, grid, current piece with its x and y, next piece, then a presence flag
     * followed by the team ordinal.
     */
    public final void handle(DataWriter writer) throws IOException {
        writer.writeCompactInt(this.profile.id);
        writer.writeCompactInt(((ScaledNode)this.game).sortIndex);
        writer.writeCompactInt(this.state.ordinal());
        this.rules.handle(writer);
        writer.writeIntMatrix(this.board);
        this.currentPiece.handle(writer);
        writer.writeCompactInt(this.currentPiece.offsetX);
        writer.writeCompactInt(this.currentPiece.offsetY);
        this.nextPiece.handle(writer);
        if (this.team != null) {
            writer.writeFlag(true);
            writer.writeCompactInt(this.team.ordinal());
        } else {
            writer.writeFlag(false);
        }

    }

    public RemoteBoard(DataReader reader) throws IOException {
        // Java evaluates arguments left to right, so the profile id is read before the game's sort
        // index, matching the order handle writes them.
        super(Registry.instance.findById(reader.readCompactInt()), (GameRoom)Registry.instance.getByName().get(reader.readCompactInt()), new LinkedList());
        int stateIndex = reader.readCompactInt();
        ActorKind[] kinds = ActorKind.values();
        // A bad ordinal becomes an IOException instead of an ArrayIndexOutOfBoundsException.
        if (stateIndex < 0 || stateIndex >= kinds.length) {
            throw new IOException("Invalid state index: " + stateIndex);
        }

        this.state = kinds[stateIndex];
        this.rules = new PieceStats(reader);
        this.board = reader.readIntMatrix();
        // The piece queue is not part of the stream, so a rebuilt board starts with an empty
        // queue.
        this.pending = new LinkedList();
        this.currentPiece = Shape2.read(reader);
        this.currentPiece.offsetX = reader.readCompactInt();
        this.currentPiece.offsetY = reader.readCompactInt();
        this.nextPiece = Shape2.read(reader);
        // The team is optional: a false flag means no ordinal follows.
        if (reader.readFlag()) {
            int teamIndex = reader.readCompactInt();
            Component2[] teams = Component2.values();
            if (teamIndex < 0 || teamIndex >= teams.length) {
                throw new IOException("Invalid team index: " + teamIndex);
            }

            this.team = teams[teamIndex];
        } else {
            this.team = null;
        }

    }
}
