/*
 * A serializable board event for one owner, tagged with an ActorKind. Writing emits the owner id,
 * then the kind's ordinal, then a payload that only READY (two shapes) and SPAWNING (five board
 * stats) carry; the stream constructor reads the fields back in the same order. Each payload kind
 * has its own constructor that rejects other kinds, so payload fields are filled only for the
 * matching kind.
 */
package unnamed;

import java.io.IOException;


public final class BoardAction implements Callback {
    public ActorKind type;
    public Shape2 left;
    public int combo;
    public Unit owner;
    public float gameTime;
    public int totalLines;
    public Shape2 right;
    public int scoreBase;
    public int incomingLines;

    public BoardAction(final Unit owner, final ActorKind type) {
        // READY and SPAWNING actions carry extra data and need their own constructors
        if (type != ActorKind.READY && type != ActorKind.SPAWNING) {
            this.owner = owner;
            this.type = type;
            return;
        }
        throw new RuntimeException(org.lwjgl.opengl.Wb.break_(""));
    }

    /**
     * The kind is written as its ordinal, so reordering ActorKind changes how existing streams
     * decode; kinds other than READY and SPAWNING write no payload.
     */
    public void handle(DataWriter out) throws IOException {
        out.writeCompactInt(this.owner.id);
        out.writeCompactInt(this.type.ordinal());


        switch (this.type) {
            case READY: {
                // Right is written before left, and the reader must keep that order.
                this.right.handle(out);
                this.left.handle(out);
                break;
            }

            case SPAWNING: {
                out.writeFloat(this.gameTime);
                out.writeCompactInt(this.combo);
                out.writeCompactInt(this.totalLines);
                out.writeCompactInt(this.incomingLines);
                out.writeCompactInt(this.scoreBase);
                break;
            }
        }
    }


    /**
     * Copies the board's five counters when the action is built; later changes to the board are
     * not reflected in it.
     */
    public BoardAction(final Unit owner, final ActorKind type, final PlayerBoard playerBoard) {
        if (type != ActorKind.SPAWNING) {
            throw new RuntimeException(NVParameterBufferObject.break_(""));
        }
        this.owner = owner;
        this.type = ActorKind.SPAWNING;

        // Copy stats from PlayerBoard
        this.gameTime = playerBoard.gameTime;
        this.combo = playerBoard.combo;
        this.totalLines = playerBoard.totalLines;
        this.incomingLines = playerBoard.incomingLines;
        this.scoreBase = playerBoard.scoreBase;
    }


    public BoardAction(final Unit owner, final ActorKind type, final Shape2 right, final Shape2 left) {
        if (type != ActorKind.READY) {
            throw new RuntimeException(org.lwjgl.opengl.Wb.break_(""));
        }
        this.owner = owner;
        this.type = ActorKind.READY;
        // Stores clones, so the caller can keep changing its own shapes.
        this.right = right.clone();
        this.left = left.clone();
    }


    public BoardAction(final DataReader in) throws IOException {
        //the constructor handles all the read handling

        // Read the owner ID first; the owner is looked up once the payload is read
        final int ownerId = in.readCompactInt();
        // An ordinal outside ActorKind's range throws ArrayIndexOutOfBoundsException.
        this.type = ActorKind.values()[in.readCompactInt()];

        switch (this.type) {
            case READY: {
                this.right = Shape2.read(in);
                this.left = Shape2.read(in);
                break;
            }
            case SPAWNING: {
                this.gameTime = in.readFloat();
                this.combo = in.readCompactInt();
                this.totalLines = in.readCompactInt();
                this.incomingLines = in.readCompactInt();
                this.scoreBase = in.readCompactInt();
                break;
            }
        }

        // Look up owner by ID
        this.owner = Registry.instance.findById(ownerId);
    }
}
