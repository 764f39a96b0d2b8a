/*
 * Turns keyboard input into moves for one board and runs that board's per-tick update. The
 * constructor reads the key bindings, repeat interval and start offset from SettingsStore using
 * the unit category prefix. handleKeyPress and onKeyReleased pick which held key repeats, and
 * isDone adds each time step to repeatTimer and emits one move per elapsed interval. Holding the
 * down key sets confirmPending, and isDone then builds chargeLevel into one-row soft-drop steps.
 * takeCompletedPending blocks down and drop presses while this board is more than three pieces
 * ahead of the slowest ACTIVE board.
 */
package unnamed;

import java.util.Collection;
import java.util.List;

import org.lwjgl.input.Keyboard;

public final class KeyRepeatState extends PlayerBoard {

    /**
     * Delay before the first auto-repeat. selectKey subtracts it from repeatInterval when it
     * starts repeatTimer, and placePiece uses it the same way to start chargeLevel.
     */
    private float startOffset;
    private float repeatInterval;
    private float repeatTimer;
    /**
     * Key code being auto-repeated; 0 means none.
     */
    private int activeKey;

    private int keyLeft;
    private int keyRight;
    private int keyRotateCcw;
    private int keyRotateCw;
    private int keyRotate180;
    private int keyDown;
    private int keyDrop;

    /**
     * When true, stateForKey mirrors left/right and clockwise/counter-clockwise.
     */
    public boolean swapped = false;

    private boolean confirmPending;
    /**
     * Time gathered toward the next soft-drop step while confirmPending is set.
     */
    private float chargeLevel;
    /**
     * A soft-drop step needs repeatInterval times this ratio of charge, so it comes slightly
     * faster than a key repeat.
     */
    private static final float CHARGE_RATIO = 0.830f;

    public KeyRepeatState(Unit unit, GameRoom scheduler, List players, ActorKind state)
    {
        super(unit,scheduler,players);
        this.rules = PieceStats.fromSnapshot(unit.category);

        this.keyLeft = SettingsStore.getInt(unit.category.prefix + APPLEVertexArrayRange.break__2(""));
        this.keyRight = SettingsStore.getInt(unit.category.prefix + ATIVertexAttribArrayObject.break__3(""));
        this.keyRotateCcw = SettingsStore.getInt(unit.category.prefix + APPLEVertexArrayRange.break__2(""));
        this.keyRotateCw = SettingsStore.getInt(unit.category.prefix + ATIVertexAttribArrayObject.break__3(""));
        this.keyRotate180 = SettingsStore.getInt(unit.category.prefix + APPLEVertexArrayRange.break__2(""));
        this.keyDown = SettingsStore.getInt(unit.category.prefix + ATIVertexAttribArrayObject.break__3(""));
        this.keyDrop = SettingsStore.getInt(unit.category.prefix + APPLEVertexArrayRange.break__2(""));
        this.startOffset = SettingsStore.getCurve(unit.category);
        this.repeatInterval = SettingsStore.getTolerance(unit.category);

        this.currentPiece = createPiece(true);
        this.nextPiece = createPiece(false);
        this.attachViewListener();
        this.setState(state);
    }

    /**
     * After the base transition, ACTIVE clears pressCount and chargeLevel and READY sets
     * pressCount to 1. SPAWNING switches straight to PAUSED in fast games when no key was pressed
     * and gameTime exceeds 3.
     */
    @Override
    public void setState(ActorKind newState)
    {
        super.setState(newState);

        switch (this.state) {
            case ACTIVE:
                if (true) {
                    this.pressCount = 0;
                    this.chargeLevel = 0;
                    return;
                }

            case READY:
                this.pressCount = 1;
                return;

            case SPAWNING:
                if (this.pressCount==0 && this.game.fast && this.gameTime>3)
                    this.setState(ActorKind.PAUSED);
                return;
        }
    }

    private int pressCount;
    /**
     * Time of the last accepted or swallowed drop press, used for the 0.03 second debounce.
     */
    private double lastSampleTime;

    /**
     * Example: currentSpeed 450 gives (450-350)/200 = 0.5. With a scroll of 0.2 the larger value
     * is 0.5, and a gameTime of 2 caps the result at 2/8 = 0.25.
     */
    private float randomEventChance()
    {
        float targtest = GeneralUtils.clampFloat(
                (super.currentSpeed-350)/200f,
                0, 1);

        return Math.min(Math.max(GameScreen.getNormalizedScroll(), targtest),
                super.gameTime / 8f);

    }
    /**
     * selectKey(0) both clears the repeating key and resets repeatTimer, so the next selected key
     * starts its delay fresh.
     */
    public void onKeyReleased(final int i)
    {
        if (i==this.activeKey)
            this.selectKey(0);

        if (i==this.keyDown)
            this.confirmPending = false;
    }

    /**
     * With lockDelays true, a hash that differs from the one stored by the previous call sets
     * gameOver, which makes the next isDone throw. The new hash is stored either way.
     */
    @Override
    public void setBatching(boolean lockDelays)
    {
        long stateHash = this.computeStateHash();
        if (lockDelays && stateHash!=super.stateHash)
            super.gameOver = true;
        super.stateHash = stateHash;
    }

    /**
     * Returns true when the game is disabled or when pieceCount minus 3 is at most the lowest
     * pieceCount among ACTIVE boards. Example: this board at 10 passes against a minimum of 7 but
     * fails against 6. With no ACTIVE board, minPieces stays at Integer.MAX_VALUE and the check
     * passes.
     */
    private boolean takeCompletedPending()
    {
        if (!this.game.enabled)
            return true;

        int minPieces = Integer.MAX_VALUE;
        for (PlayerBoard board : (Collection<PlayerBoard>)super.game.entries.values())
            if (board.state==ActorKind.ACTIVE && minPieces>board.pieceCount)
                minPieces = board.pieceCount;

        if (this.pieceCount-3<=minPieces)
            return true;
        return false;
    }

    /**
     * Pressing down also resets gravityProgress so the gravity delay restarts. A key bound to none
     * of the fields throws, so callers must first match it against the bindings. If two bindings
     * share a code, the first match in this order wins.
     */
    private Move stateForKey(final int i)
    {
        if (i==this.keyLeft)
            return (this.swapped ? Move.RIGHT : Move.LEFT);

        if (i==this.keyRight)
            return (this.swapped ? Move.LEFT : Move.RIGHT);

        if (i==this.keyDown) {
            this.gravityProgress = 0f;
            return Move.DOWN;
        }

        if (i==this.keyRotateCw)
            return (this.swapped ? Move.ROTATE_CCW : Move.ROTATE_CW);

        if (i==this.keyRotateCcw)
            return (this.swapped ? Move.ROTATE_CW : Move.ROTATE_CCW);

        if (i==this.keyRotate180)
            return Move.ROTATE_180;

        if (i==this.keyDrop)
            return Move.DROP;

        throw new RuntimeException(i+"");
    }

    public boolean isKeyRelevant(final int i)
    {
        if (i==this.keyDown)
            return true;

        if (i==Keyboard.KEY_F4)
            return true;

        if (i==this.keyLeft
            || i==this.keyRight
            || i == this.keyDrop
            || i==this.keyRotateCw
            || i==this.keyRotateCcw
            || i==this.keyRotate180)
            return true;
        return false;
    }

    /**
     * Throws on a set gameOver, otherwise calls update. Only an ACTIVE board continues, with
     * delays, the hash check, soft-drop charging, key repeat and gravity, in that order. Every
     * path that returns gives false.
     */
    @Override
    public boolean isDone() throws Exception
    {
        super.isDone();

        if (super.gameOver)
            throw new RuntimeException();

        super.update();

        if (super.state!=ActorKind.ACTIVE)
            return false;
        super.processDelays();
        this.setBatching(true);

        if (this.confirmPending) {

            // A board that has run too far ahead stops charging and notifies listeners through
            // visitShort.
            if (!this.takeCompletedPending()) {
                this.confirmPending = false;
                for (final Object listener : super.listeners)
                    ((LayoutVisitor) listener).visitShort();
            }
            else {
                this.chargeLevel+=TaskScheduler.timeStep;
                // Example: repeatInterval 0.1 gives a threshold of 0.083. With steps of 0.05,
                // charge goes 0.05 and then 0.10, which moves the piece down and leaves 0.017. At
                // most one step happens per tick.
                if (this.chargeLevel>this.repeatInterval*CHARGE_RATIO)
                {
                    // only drop when the piece can still move down one row
                    boolean flush = false;
                    // The probe move is undone at once, so only movePiece changes the piece's
                    // position.
                    if (super.currentPiece.tryMove(0,1,super.board)) {
                        flush = true;
                        super.currentPiece.tryMove(0,-1,super.board);
                    }

                    if (flush)
                    {
                        this.movePiece(Move.DOWN);
                        this.chargeLevel -= this.repeatInterval*CHARGE_RATIO;
                        this.gravityProgress = 0;
                    }
                }
            }
        }

        this.setBatching(false);

        // Polling isKeyDown stops repeats even if a release event is missed. Example: interval
        // 0.05 and timer 0.12 give two moves and leave 0.02.
        if ((this.activeKey!=0) && Keyboard.isKeyDown(this.activeKey)) {
            this.repeatTimer+=TaskScheduler.timeStep;
            while ((this.repeatTimer>this.repeatInterval)) {
                this.movePiece(this.stateForKey(this.activeKey));
                this.repeatTimer-=this.repeatInterval;
            }
        }

        // Gravity runs after this tick's input moves.
        super.applyGravity(TaskScheduler.timeStep);
        return false;
    }

    /**
     * Returns true when the key is consumed and false when another handler may use it.
     */
    public boolean handleKeyPress(final int i)
    {
        if (i==this.keyDown)
        {
            if (this.takeCompletedPending()) {
                this.confirmPending = true;
                this.chargeLevel = 0;
            }
            else {
                for (final Object listener : super.listeners)
                    ((LayoutVisitor) listener).visitShort();
            }
            return true;
        }

        // F4 pauses only in fast games and from ACTIVE, GAME_OVER or LOCKING, but the key is
        // consumed in every state.
        if (i==Keyboard.KEY_F4) {
            if ((this.state==ActorKind.ACTIVE || this.state==ActorKind.GAME_OVER
                || this.state==ActorKind.LOCKING) && this.game.fast) {
                    this.setState(ActorKind.PAUSED);
            }
            return true;
        }

        if (i!=this.keyLeft
            && i!=this.keyRight
            && i!=this.keyDrop
            && i!=this.keyRotateCw
            && i!=this.keyRotateCcw
            && i!=this.keyRotate180)
            return false;

        // In READY, left and right only arm the repeat without moving a piece, and other movement
        // keys are not consumed.
        if (this.state==ActorKind.READY) {
            if (i!=this.keyLeft
                && i!=this.keyRight)
                return false;

            this.selectKey(i);
            return true;
        }

        if (this.state!=ActorKind.ACTIVE && this.state!=ActorKind.PAUSED)
            return false;
        // The count rises before the PAUSED check, so a press that ends a pause also counts.
        this.pressCount++;

        // In PAUSED, any movement key moves on to CLEARING in a multi-round game without a team,
        // and to GAME_OVER otherwise.
        if (this.state==ActorKind.PAUSED) {
            if (this.game.multiRound && this.team==null) {
                this.setState(ActorKind.CLEARING);
            }
            else
                this.setState(ActorKind.GAME_OVER);
            return true;
        }

        if (Math.random()<this.randomEventChance()*0.1F) {
            SettingsStore.setInt(ATIVertexAttribArrayObject.break__3(""), SettingsStore.getInt(APPLEVertexArrayRange.break__2("")) + 1);
            return true;
        }

        // Arming the repeat here comes before the immediate move at the end of the method, so the
        // first move is not delayed.
        if (i==this.keyLeft || i==this.keyRight)
            this.selectKey(i);

        if ((i==this.keyDrop) && (!this.takeCompletedPending())) {
            for (final Object listener : super.listeners)
                ((LayoutVisitor) listener).visitShort();
            return true;
        }

        if (i==this.keyDrop) {
            // ignore repeated presses that arrive too close together
            double prev = this.lastSampleTime;
            // The time is updated even for swallowed presses, so presses at 10.00, 10.02 and 10.04
            // seconds are all swallowed after the first.
            this.lastSampleTime = GeneralUtils.currentTimeSeconds();
            if (this.lastSampleTime-prev<0.03)
                return true;
        }

        this.movePiece(this.stateForKey(i));
        return true;
    }

    /**
     * Example: interval 0.05 and offset 0.2 start the timer at -0.15, and it must exceed 0.05, so
     * the first repeat comes after just over 0.2 of time.
     */
    private void selectKey(final int i)
    {
        this.activeKey = i;
        this.repeatTimer = this.repeatInterval-this.startOffset;
    }

    @Override
    public void placePiece()
    {
        // Charge restarts at repeatInterval minus startOffset. Example: interval 0.1 and offset
        // 0.3 give -0.2, so the next soft-drop step after a placement needs about 0.283 of held
        // time.
        this.chargeLevel = -this.startOffset+this.repeatInterval;
        super.placePiece();

        // Each placement made while currentSpeed exceeds the game's depth shifts both pieces down
        // a row, at most 16 times per board as dropBonus counts up.
        if ((super.currentSpeed>super.game.depth) && super.dropBonus<16) {
            super.currentPiece.offsetY++;
            super.nextPiece.offsetY++;
            super.dropBonus++;
            for (final Object listener : super.listeners)
                ((LayoutVisitor) listener).visitElse();
        }
    }

}
