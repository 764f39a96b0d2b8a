/*
 * Keeps one player's falling-block board: a 10-by-28 grid of cell codes, the active and preview
 * pieces, queued incoming garbage and per-round counters, plus a state machine driven by the
 * game's stage. Game events arrive through accept and become state changes, garbage queueing or
 * stat refreshes. Player input arrives through movePiece and falling through applyGravity, and
 * both end in placePiece once a piece can no longer move down. placePiece stamps the piece, clears
 * full rows, advances the piece queue and fires pending rules that accept the placement. Changes
 * are reported to the listeners, and attachViewListener turns those callbacks into messages
 * dispatched through the game.
 */
package unnamed;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;


/**
 * Ordering comes from compareToPlayer, so sorting boards ascending puts boards still in play
 * first, then higher points, then names.
 */
public abstract class PlayerBoard implements PayloadAcceptor, Stepper, Comparable {

    /**
     * Size cap for speedSamples, matching the literal 10 used in placePiece and updateSpeed.
     */
    private static final int MAX_SPEED_SAMPLES = 10;
    public GameRoom game;


    public Unit profile;

    /**
     * Rules waiting to fire; takeMatchingPending and takeCompletedPending remove each rule they
     * return, so a fired rule leaves this list.
     */
    private List pendingTasks;


    /**
     * Indexed board[x][y] with x in 0..9 and y in 0..27; y grows downward, since clearRows blanks
     * row 0 and insertGarbageRow feeds new rows in at row 27.
     */
    public int[][] board;
    public Shape2 currentPiece;
    public Shape2 nextPiece;
    public int incomingLines;
    /**
     * gameTime of each recent placement, oldest first, trimmed to 10 entries by placePiece.
     */
    private LinkedList speedSamples;
    public float gravityProgress;
    /**
     * A copy-on-write list lets a listener add or remove listeners while a notification loop is
     * iterating, without a ConcurrentModificationException.
     */
    public List listeners = new CopyOnWriteArrayList();
    public int hardDrops;
    /**
     * Accumulates time steps so update acts at most once per 0.1 seconds of game time.
     */
    private float dropTimer;
    public int combo;
    public ActorKind state;
    public int totalLines;
    /**
     * Game times at which queued garbage rows arrive, kept ascending by queueGarbage so
     * processDelays can stop at the first future entry.
     */
    public LinkedList pendingDelays;
    public int dropCount;
    public int scoreBase;
    public float multiLineBonus;
    public int pieceCount;
    public int dropBonus;
    public int lastClearedLines;
    public float maxSpeed;
    /**
     * Both generators are built from the same seed in setSeed.
     */
    public Random pieceRandom;
    public Random garbageRandom;
    public double[] pieceWeights;
    public boolean gameOver;
    public double nextTickTime;
    public int levelLines;
    public float gameTime;
    public int totalClearedLines;
    private static final float GRAVITY_INTERVAL = 0.1f;
    public Component2 team;
    public PieceStats rules;
    /**
     * Latest value of each StatKind, rebuilt wholesale by refreshStats.
     */
    public Map statValues;
    public float currentSpeed;

    /**
     * Computed during field initialization, before the constructor body sets anything, so it
     * reflects default values; call computeStateHash for a current value.
     */
    public long stateHash = computeStateHash();


    /**
     * Returns early when the state is unchanged, so listeners and rules are notified only on a
     * real transition.
     */
    public void setState(ActorKind state) {
        if(this.state == state) {
            return;
        }

        this.state = state;

        switch(state) {
            case READY:
                setBatching(true);
                pendingDelays.clear();

                // The host rebuilds the grid and both random streams restart from the shared game
                // seed before the first two pieces are drawn.
                game.host.resetGrid(this);
                setSeed(game.seed);

                dropBonus = 0;

                currentPiece = createPiece(true);
                nextPiece = createPiece(false);

                nextTickTime = 0.0D;

                setBatching(false);
                resetCounters();

                // Each pending rule gets onSelect when the board becomes ready; rules are not
                // removed here.
                for(Iterator iterator = this.pendingTasks.iterator(); iterator.hasNext(); ) {
                    ConfigEntry rule = (ConfigEntry)iterator.next();
                    rule.onSelect(this);
                }

                break;
            case SPAWNING:
            case LOCKING:
                // Refreshes live stats too when this board is tracked by the game.
                refreshStats(true);
                break;
            case ACTIVE:
                // Starting play clears queued garbage and every counter, then gives each pending
                // rule onSelect.
                pendingDelays.clear();
                resetCounters();

                for(Iterator iterator = this.pendingTasks.iterator(); iterator.hasNext(); ) {
                    ConfigEntry rule = (ConfigEntry)iterator.next();
                    rule.onSelect(this);
                }
                break;
            case PAUSED:
                refreshStats(false);
                break;
            case GAME_OVER:
                // Replaces the grid with an empty 10-by-28 array of zeros.
                board = new int[10][28];
                break;
            default:
                break;
        }

        // Listeners hear the new state first; rules completed by it are then removed and announced
        // one by one.
        for(Iterator iterator = listeners.iterator(); iterator.hasNext(); ) {
            LayoutVisitor listener = (LayoutVisitor)iterator.next();
            listener.visitGoto();
        }

        List completed = takeCompletedPending();

        for(Iterator ruleIterator = completed.iterator(); ruleIterator.hasNext(); ) {
            ConfigEntry rule = (ConfigEntry)ruleIterator.next();

            for(Iterator iterator = listeners.iterator(); iterator.hasNext(); ) {
                LayoutVisitor listener = (LayoutVisitor)iterator.next();
                listener.visitEffect(rule);
            }
        }

    }

    /**
     * Advances the board clock by one scheduler step while ACTIVE and always returns false, so it
     * never reports completion.
     */
    public boolean isDone() throws Exception {
        if(state != ActorKind.ACTIVE) {
            return false;
        }
        else {
            setBatching(true);
            updateSpeed();

            // Once nextTickTime has passed, any accumulated levelLines are cleared and listeners
            // told through visitConst.
            if(levelLines > 0 && nextTickTime < gameTime) {
                levelLines = 0;

                for(Iterator iterator = listeners.iterator(); iterator.hasNext(); ) {
                    LayoutVisitor listener = (LayoutVisitor)iterator.next();
                    listener.visitConst();
                }
            }

            // gameTime only runs while ACTIVE, so garbage times and speed samples pause in other
            // states.
            gameTime += TaskScheduler.timeStep;

            setBatching(false);
            return false;
        }
    }

    /**
     * The host picks the shape, its fill value comes from the rules' count for that shape, and it
     * is turned clockwise a per-shape number of times read from SettingsStore.
     */
    public Shape2 createPiece(boolean isFirst) {
        Shape2 shape = game.host.pickBest(isFirst, this);
        shape.setFillValue(rules.countOf(shape));
        int i = 0;

        // The checks are not chained with else, so a later match overrides an earlier one; a shape
        // matching none keeps zero turns.
        if(shape instanceof LineShape) {
            i = SettingsStore.getInt(profile.category.prefix + "" + EXTBindableUniform.break_(""));
        }

        if(shape instanceof JShape) {
            i = SettingsStore.getInt(profile.category.prefix + "" + org.lwjgl.opengl.Qd.break_(""));
        }

        if(shape instanceof Tetromino) {
            i = SettingsStore.getInt(profile.category.prefix + "" + EXTBindableUniform.break_(""));
        }

        // OShape always starts with no turns, whatever an earlier check set.
        if(shape instanceof OShape) {
            i = 0;
        }

        if(shape instanceof SShape) {
            i = SettingsStore.getInt(profile.category.prefix + "" + org.lwjgl.opengl.Qd.break_(""));
        }

        if(shape instanceof TShape) {
            i = SettingsStore.getInt(profile.category.prefix + "" + EXTBindableUniform.break_(""));
        }

        if(shape instanceof ZShape) {
            i = SettingsStore.getInt(profile.category.prefix + "" + org.lwjgl.opengl.Qd.break_(""));
        }

        for(int turn = 0; turn < i; turn++) {
            shape.rotate();
        }

        return shape;
    }

    /**
     * Negative means this board ranks first; for example, two active boards with 300 and 200
     * points return -1 from the 300 side, and equal points fall back to name order.
     */
    public int compareToPlayer(PlayerBoard player) {
        if(isActive() && !player.isActive()) {
            return -1;
        }
        else if(!isActive() && player.isActive()) {
            return 1;
        }
        else if(getPoints() > player.getPoints()) {
            return -1;
        }
        else if(player.getPoints() > getPoints()) {
            return 1;
        }
        else {
            return profile.name.compareTo(player.profile.name);
        }
    }

    /**
     * Multiplication binds tighter than XOR, so each field is scaled by its constant and the
     * products are XORed; float and double fields enter through their raw bit patterns.
     */
    public long computeStateHash() {
        return 8L * levelLines ^ Double.doubleToLongBits(nextTickTime) ^ 7L * combo ^ 15L * totalLines ^ 21L * incomingLines ^ 57L * Float.floatToIntBits(gameTime) ^ 27L * scoreBase ^ 29L * dropCount ^ 31L * totalClearedLines ^ 35L * lastClearedLines ^ 53L * Float.floatToIntBits(multiLineBonus) ^ 41L * pieceCount ^ 47L * Float.floatToIntBits(maxSpeed) ^ 51L * Float.floatToIntBits(gravityProgress);
    }

    /**
     * Speed is placements per minute scaled by how full the sample window is: 10 samples with the
     * oldest 10 s ago give v = 1 and 60, while 5 samples spanning 5 s give 60 × 0.5 = 30.
     */
    private void updateSpeed() {
        currentSpeed = 0.0f;

        float v;
        // Needs at least two samples and a positive average gap; otherwise speed stays 0.
        if(speedSamples.size() > 1 && (v = (gameTime - (Float)speedSamples.getFirst()) / (float)speedSamples.size()) > 0.0f) {
            currentSpeed = 60.0f / v * ((float)speedSamples.size() / 10.0f);
        }

        // maxSpeed keeps the highest value seen until resetCounters clears it.
        if(currentSpeed > maxSpeed) {
            maxSpeed = currentSpeed;
        }

    }

    public void removeListener(LayoutVisitor listener) {
        listeners.remove(listener);
    }

    /**
     * Listeners are told through visitCatch, which the view listener turns into a SavedSlot
     * message with the new team, possibly null.
     */
    public void setTeam(Component2 team) {
        this.team = team;

        for(Iterator iterator = listeners.iterator(); iterator.hasNext(); ) {
            LayoutVisitor listener = (LayoutVisitor)iterator.next();
            listener.visitCatch();
        }
    }

    /**
     * statValues must exist before refreshStats runs, and pendingTasks before setState, whose
     * completed-rule scan iterates it.
     */
    public PlayerBoard(Unit profile, GameRoom game, List pendingTasks) {
        this.game = game;
        this.profile = profile;
        pendingDelays = new LinkedList();
        rules = PieceStats.defaults();
        statValues = new HashMap();
        this.refreshStats(false);
        speedSamples = new LinkedList();
        this.game.host.resetGrid(this);
        this.pendingTasks = pendingTasks;
        this.game.addEntry(this, Phase.CREATED);
        team = null;
        // A random seed is used until READY reseeds from the game's seed.
        setSeed((new Random()).nextLong());

        TaskScheduler.addEntity(this);

        // state is still null here, so the unchanged check passes and INITIAL takes the default
        // branch.
        setState(ActorKind.INITIAL);
    }


    /**
     * Collects every pending rule whose accepts holds for the pre-placement board, placed shape
     * and cleared rows, then removes them from the pending list so they fire once.
     */
    private List takeMatchingPending(int[][] board, Shape2 shape, int[] clearedRows) {
        List matched = new LinkedList();
        Iterator iterator = pendingTasks.iterator();

        scan:
        while(true) {
            ConfigEntry rule;
            do {
                if(!iterator.hasNext()) {
                    break scan;
                }

                rule = (ConfigEntry)iterator.next();
            }
            while (!rule.accepts(this, board, shape, clearedRows));

            matched.add(rule);
        }

        pendingTasks.removeAll(matched);
        return matched;
    }

    // Called around groups of state changes; does nothing here.
    public void setBatching(boolean batching) {

    }

    /**
     * Position recorded for this board in game.nodeIds, or 0 when none is recorded; update treats
     * a nonzero value as a finish.
     */
    public int getRankIndex() {
        if(!game.nodeIds.containsKey(this)) {
            return 0;

        }
        else {
            return (Integer)game.nodeIds.get(this);
        }
    }

    /**
     * Events are matched against this board's profile by reference; events for other players, or
     * in the wrong state or stage, fall through with no effect.
     */
    public void accept(Callback event) {
        if(event instanceof PieceSpec) {
            PieceSpec pieceSpec;
            if((pieceSpec = (PieceSpec)event).spec == profile) {
                reset();
                return;
            }
        }
        else if(event instanceof BinaryNode) {
            BinaryNode node = (BinaryNode)event;
            switch(node.type) {
                case RESET:
                    // RESET recomputes only the STATUS stat, for any profile.
                    statValues.put(StatKind.STATUS, StatKind.STATUS.compute(this));
                    return;
                case REMOVE:
                    if(node.right == profile) {
                        setState(ActorKind.GAME_OVER);
                        return;
                    }

                    break;
                case SET:
                    // Team changes are taken only while the game is SCHEDULING or IDLE.
                    if(node.right == profile && (game.stage == Stage.SCHEDULING || game.stage == Stage.IDLE)) {
                        setTeam(node.modifier);
                        return;
                    }

                    break;
                default:
                    return;
            }
        }
        else {
            if(event instanceof ListenerWrapper) {
                reset();
                return;
            }

            if(event instanceof PlainRecord) {
                PlainRecord record;
                // Only a local board that has ended may rejoin, and only while the game is
                // PREPARING.
                if(!(this instanceof RemoteBoard) && (record = (PlainRecord)event).content == profile
                        && state == ActorKind.GAME_OVER && game.stage == Stage.PREPARING) {
                    setState(ActorKind.READY);
                    return;
                }
            }
            else if(event instanceof Range) {
                Range range;
                // Garbage aimed at this profile is queued only during active play.
                if((range = (Range)event).to == profile && state == ActorKind.ACTIVE) {
                    queueGarbage(range.count);
                    return;
                }
            }
            else if(event instanceof TypedPayload) {
                TypedPayload payload = (TypedPayload)event;
                switch(payload.kind) {
                    case DECIDING:
                        refreshStats(true);
                        return;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Forwards a row change to listeners; the view listener wraps it in a Range message.
     */
    public void notifyBoardChanged(Unit profile, int colourIndex, int[] clearedRows) {
        for(Iterator iterator = this.listeners.iterator(); iterator.hasNext(); ) {
            LayoutVisitor listener = (LayoutVisitor)iterator.next();
            listener.visitSwitch(profile, colourIndex, clearedRows);
        }

    }

    /**
     * Adds count rows to incomingLines and schedules one arrival per row; with gameTime 5, delay
     * 2, interval 0.5 and a last queued time of 7.2, base becomes max(7, 7.7) = 7.7, giving 7.7,
     * 8.2 and 8.7.
     */
    private void queueGarbage(int count) {
        if(count == 0) {
            return;
        }
        else {
            setBatching(true);
            incomingLines += count;
            setBatching(false);
            float stepDelay = game.host.getGarbageInterval(game);
            float base = gameTime + game.host.getGarbageDelay(game);
            // Starting after the last queued arrival keeps the queue ascending and spaced by the
            // interval.
            if(!pendingDelays.isEmpty()) {
                base = Math.max(base, (Float)pendingDelays.getLast() + stepDelay);
            }

            for(int i = 0; i < count; i++) {
                pendingDelays.add(base + (float)i * stepDelay);
            }

            for(Iterator iterator = listeners.iterator(); iterator.hasNext(); ) {
                LayoutVisitor listener = (LayoutVisitor)iterator.next();
                listener.flush();
            }

        }
    }

    /**
     * Each due arrival is removed, counted in dropCount and turned into a garbage row by the host,
     * oldest first.
     */
    public void processDelays() {
        setBatching(true);

        while(!pendingDelays.isEmpty() && (Float)pendingDelays.getFirst() <= gameTime) {
            pendingDelays.removeFirst();
            dropCount++;
            game.host.addGarbageRow(this);
        }

        setBatching(false);
    }

    /**
     * Maps each listener callback to a game message naming this profile, so other parts of the
     * game see every board change.
     */
    public void attachViewListener() {
        addListener(new LayoutVisitorAdapter() {
            @Override
            public void visitScale(int colourIndex, int lineCount, float delay) {
                game.dispatch(new BufferedTriple(profile, colourIndex, lineCount));
            }

            @Override
            public void visitElse() {
                game.dispatch(new ItemRef(profile));
            }

            // READY messages carry both pieces and SPAWNING messages carry the board itself; other
            // states send only the state.
            @Override
            public void visitGoto() {
                switch(state) {
                    case READY:
                        game.dispatch(new BoardAction(profile, state, currentPiece, nextPiece));
                        break;
                    case SPAWNING:
                        game.dispatch(new BoardAction(profile, state, PlayerBoard.this));
                        break;
                    default:
                        game.dispatch(new BoardAction(profile, state));
                }

            }

            @Override
            public void visitThis() {
                game.dispatch(new SimplePlacement(profile));
            }

            @Override
            public void visitCatch() {
                game.dispatch(new SavedSlot(profile, team));
            }

            @Override
            public void visitFloat() {
                game.dispatch(new PieceRef(profile));
            }

            @Override
            public void visitSwitch(Unit profile, int colourIndex, int[] rows) {
                game.dispatch(new Range(PlayerBoard.this.profile, profile, colourIndex, rows));
            }

            @Override
            public void visitIfStart() {
                game.dispatch(new DataRecord(profile, currentPiece.offsetX, currentPiece.offsetY));
            }

            @Override
            public void visitClassStart() {
                game.dispatch(new ObjectRef(profile));
            }

            // Only rules with a name are sent, through the Registry rather than the game.
            @Override
            public void visitEffect(ConfigEntry rule) {
                if(rule.name != null) {
                    Registry.instance.send(new PlacementRecord(profile, rule));
                }

            }

            // placePiece calls this after advancing the queue, so nextPiece is the newly drawn
            // preview, not the placed shape.
            @Override
            public void visitBranch(Shape2 shape) {
                game.dispatch(new ItemEntry(profile, nextPiece));
            }

        });
    }

    /**
     * Resets pieceWeights to seven zeros and rebuilds both generators, so equal seeds give equal
     * streams.
     */
    public void setSeed(long seed) {
        pieceRandom = new Random(seed);
        pieceWeights = new double[7];
        garbageRandom = new Random(seed);
    }

    public void addListener(LayoutVisitor listener) {
        listeners.add(listener);
    }

    /**
     * Shifts every row up one (row 0 is lost), fills row 27 with colourType except for an empty
     * cell at column garbageSlot, and lifts the falling piece one row to match.
     */
    public void insertGarbageRow(int garbageSlot, int colourType) {
        for(int j = 0; j < 27; j++) {
            for(int i = 0; i < 10; i++) {
                board[i][j] = board[i][j + 1];
            }
        }

        for(int i = 0; i < 10; i++) {
            board[i][27] = i == garbageSlot ? 0 : colourType;
        }

        // The piece is held at row 0 at the top rather than going negative.
        currentPiece.offsetY--;
        if(currentPiece.offsetY < 0) {
            currentPiece.offsetY = 0;
        }

        Cells.stripAllMarks(board);

        for(Iterator iterator = this.listeners.iterator(); iterator.hasNext(); ) {
            LayoutVisitor listener = (LayoutVisitor)iterator.next();
            listener.visitScale(garbageSlot, colourType, this.game.host.getGarbageInterval(this.game));
        }

    }


    // Counts rows that contain at least one cell of type 13.
    public int countFilledRows() {
        int filledRows = 0;

        for(int j = 0; j < 28; j++) {
            boolean rowFilled = false;

            for(int i = 0; i < 10; i++) {
                // Only the low five bits hold the cell type, so other bits do not affect the test.
                if((board[i][j] & 31) == 13) {
                    rowFilled = true;
                    break;
                }
            }

            if(rowFilled) {
                filledRows++;
            }
        }

        return filledRows;
    }

    /**
     * Persistent stats are always computed; the rest only when updateLive is set and the game
     * tracks this board, and otherwise they disappear from the map.
     */
    private void refreshStats(boolean updateLive) {
        statValues.clear();
        StatKind[] stats;
        int length = (stats = StatKind.values()).length;

        for(int index = 0; index < length; index++) {
            StatKind stat;
            if((stat = stats[index]).persistent || updateLive && game.isTracked(this)) {
                statValues.put(stat, stat.compute(this));
            }
        }

    }

    /**
     * A successful shift announces a new position; DOWN that cannot move locks the piece, and DROP
     * locks it where it is.
     */
    public void movePiece(Move direction) {
        switch (direction) {
            case LEFT:
                if (currentPiece.tryMove(-1, 0, board)) {
                    for (Iterator iterator = listeners.iterator(); iterator.hasNext(); ) {
                        LayoutVisitor listener = (LayoutVisitor) iterator.next();
                        listener.visitIfStart();
                    }
                }
                break;
            case RIGHT:
                if (currentPiece.tryMove(1, 0, board)) {
                    for (Iterator iterator = listeners.iterator(); iterator.hasNext(); ) {
                        LayoutVisitor listener = (LayoutVisitor) iterator.next();
                        listener.visitIfStart();
                    }
                }
                break;
            case DOWN:
                if (currentPiece.tryMove(0, 1, board)) {
                    for (Iterator iterator = listeners.iterator(); iterator.hasNext(); ) {
                        LayoutVisitor listener = (LayoutVisitor) iterator.next();
                        listener.visitIfStart();
                    }
                } else {
                    placePiece();
                }
                break;
            case DROP:
                placePiece();
                break;
            case ROTATE_CCW:
            case ROTATE_CW:
            case ROTATE_180:
                boolean rotated;
                if (direction == Move.ROTATE_CCW) {
                    currentPiece.rotateCounterClockwise();
                } else if (direction == Move.ROTATE_CW) {
                    currentPiece.rotate();
                } else {
                    currentPiece.rotate180();
                }
                if (this.currentPiece.collidesWith(board)) { // Check if the rotation has created a collision
                    if (!currentPiece.tryMove(-1, 0, board) && !currentPiece.tryMove(1, 0, board)
                            && !currentPiece.tryMove(0, 1, board) && !currentPiece.tryMove(-1, 1, board)
                            && !currentPiece.tryMove(1, 1, board)) { // Now try to move piece, if the move is successful then rotation is okay
                        // Two-column kicks are tried only after every one-cell offset failed; if
                        // they fail too the rotation is reversed.
                        if (!currentPiece.tryMove(-2, 0, board) && !currentPiece.tryMove(2, 0, board)) {
                            // The opposite turn restores the old orientation; a half turn is
                            // undone by another half turn.
                            if (direction == Move.ROTATE_CCW) {
                                currentPiece.rotate();
                            } else if (direction == Move.ROTATE_CW) {
                                currentPiece.rotateCounterClockwise();
                            } else {
                                currentPiece.rotate180();
                            }
                            rotated = false;
                        } else {
                            rotated = true;
                        }
                    } else {
                        rotated = true;
                    }
                    // A kick moved the piece, so its new position is announced before the rotation
                    // itself.
                    if (rotated) {
                        for (Iterator iterator = listeners.iterator(); iterator.hasNext(); ) {
                            LayoutVisitor listener = (LayoutVisitor) iterator.next();
                            listener.visitIfStart();
                        }
                    }
                } else {
                    rotated = true;
                }
                if (rotated) {
                    if (direction == Move.ROTATE_CCW) {
                        for (Iterator iterator = listeners.iterator(); iterator.hasNext(); ) {
                            LayoutVisitor listener = (LayoutVisitor) iterator.next();
                            listener.visitClassStart();
                        }
                    } else if (direction == Move.ROTATE_CW) {
                        for (Iterator iterator = listeners.iterator(); iterator.hasNext(); ) {
                            LayoutVisitor listener = (LayoutVisitor) iterator.next();
                            listener.visitFloat();
                        }
                    } else {
                        for (Iterator iterator = listeners.iterator(); iterator.hasNext(); ) {
                            LayoutVisitor listener = (LayoutVisitor) iterator.next();
                            listener.visitThis();
                        }
                    }
                }
                break;
            default:
                return;
        }
    }

    /**
     * Acts once per 0.1 s of scheduler time, keeping the remainder; with a step of 0.25 s it acts
     * on every call while the surplus builds.
     */
    public void update() {
        dropTimer += TaskScheduler.timeStep;
        if(dropTimer < 0.1f) {
            return;
        }
        else {
            dropTimer -= 0.1f;
            switch (this.state) {
                case READY:
                    if (game.stage == Stage.DECIDING) {
                        this.setState(ActorKind.ACTIVE);
                    } else if (game.stage == Stage.SCHEDULING) {
                        this.setState(ActorKind.SPAWNING);
                    }
                    break;
                case SPAWNING:
                    // A board leaves SPAWNING when it has a rank, or when the game returns to
                    // PREPARING.
                    if (getRankIndex() != 0) {
                        this.setState(ActorKind.LOCKING);
                    } else if (game.stage == Stage.PREPARING) {
                        this.setState(ActorKind.LOCKING);
                    }
                    break;
                case LOCKING:
                    if (game.stage == Stage.PREPARING) {
                        this.setState(ActorKind.READY);
                    }
                    break;
                case ACTIVE:
                    if (game.stage == Stage.SCHEDULING) {
                        this.setState(ActorKind.SPAWNING);
                    }
                    break;
                case PAUSED:
                case INITIAL:
                case GAME_OVER:
                    break;
                // In a multi-round game, a clearing board ends only once it has a team.
                case CLEARING:
                    if (this.game.multiRound) {
                        if (team != null) {
                            this.setState(ActorKind.GAME_OVER);
                        }
                    } else {
                        this.setState(ActorKind.GAME_OVER);
                    }
                    break;
            }
        }
    }
    /**
     * Replaces the rules list that setState and placePiece scan and prune.
     */
    public void setPendingTasks(List tasks) {
        this.pendingTasks = tasks;
    }

    /**
     * Zeroes the round's counters and timers and empties speedSamples; listeners hear visitConst
     * partway through.
     */
    private void resetCounters() {
        setBatching(true);
        speedSamples.clear();
        hardDrops = 0;
        levelLines = 0;
        combo = 0;
        nextTickTime = 0.0D;

        for(Iterator iterator = listeners.iterator(); iterator.hasNext(); ) {
            LayoutVisitor listener = (LayoutVisitor)iterator.next();
            listener.visitConst();
        }

        currentSpeed = 0.0f;
        maxSpeed = 0.0f;
        gameTime = 0.0f;
        gravityProgress = 0.0f;
        totalLines = 0;
        incomingLines = 0;
        scoreBase = 0;
        dropCount = 0;
        totalClearedLines = 0;
        lastClearedLines = 0;
        multiLineBonus = 0.0f;
        pieceCount = 0;
        setBatching(false);
    }

    /**
     * Same filter as takeMatchingPending, but uses isAllowed on the board alone; matching rules
     * leave the pending list.
     */
    private List takeCompletedPending() {
        List completed = new LinkedList();
        Iterator i = pendingTasks.iterator();

        scan:
        while(true) {
            ConfigEntry rule;
            do {
                if(!i.hasNext()) {
                    break scan;
                }

                rule = (ConfigEntry)i.next();
            }
            while (!rule.isAllowed(this));

            completed.add(rule);
        }

        pendingTasks.removeAll(completed);
        return completed;
    }

    /**
     * Order matters: the board is copied before stamping so rules judge the placement against the
     * grid without the piece, and the queue advances only after rows are cleared.
     */
    public void placePiece() {
        setBatching(true);
        if(currentPiece.slideInto(board)) {
            for(Iterator iterator = listeners.iterator(); iterator.hasNext(); ) {
                LayoutVisitor listener = (LayoutVisitor)iterator.next();
                listener.visitCharStart();
            }

        }

        // Only the ten most recent placement times are kept for updateSpeed.
        speedSamples.addLast(gameTime);

        while(speedSamples.size() > 10) {
            speedSamples.removeFirst();
        }

        pieceCount++;
        int[][] boardBefore = GeneralUtils.copyIntMatrix(board);
        Shape2 placedPiece = currentPiece;
        currentPiece.stampInto(board);
        int[] clearedRows = Cells.findFullColumns(board);
        totalClearedLines += clearedRows.length;
        lastClearedLines = clearedRows.length;
        // Clearing four or more rows at once adds one to multiLineBonus.
        if(clearedRows.length >= 4) {
            multiLineBonus += 1.0f;
        }

        setBatching(false);
        clearRows(clearedRows, true);
        // The preview becomes the falling piece and a new preview is drawn, lowered by dropBonus
        // rows.
        currentPiece = nextPiece;
        nextPiece = createPiece(false);
        nextPiece.offsetY += dropBonus;
        gravityProgress = 0.0f;
        List matchedPending = takeMatchingPending(boardBefore, placedPiece, clearedRows);
        Iterator ruleIterator = matchedPending.iterator();

        while(ruleIterator.hasNext()) {
            ConfigEntry rule = (ConfigEntry)ruleIterator.next();

            for(Iterator iterator = listeners.iterator(); iterator.hasNext(); ) {
                LayoutVisitor listener = (LayoutVisitor)iterator.next();
                listener.visitEffect(rule);
            }
        }

        for(Iterator iterator = listeners.iterator(); iterator.hasNext(); ) {
            LayoutVisitor listener = (LayoutVisitor)iterator.next();
            listener.visitBranch(placedPiece);
        }

        // The host decides on topping out, given the number of rows just cleared.
        this.game.host.checkTopOut(this, clearedRows.length);
        if(nextTickTime < gameTime) {
            levelLines = 0;

            for(Iterator iterator = listeners.iterator(); iterator.hasNext(); ) {
                LayoutVisitor listener = (LayoutVisitor)iterator.next();
                listener.visitConst();
            }
        }

        setBatching(false);
    }

    /**
     * Points come from game.counters by profile, 0 when the profile has no entry.
     */
    public int getPoints() {
        if(!game.counters.containsKey(profile)) {
            return 0;

        }
        else {
            return (Integer)game.counters.get(profile);
        }
    }
    /**
     * Removes the board from the scheduler and the game, then tells listeners through visitFor.
     */
    public void reset() {
        TaskScheduler.removeEntity(this);
        game.removeFromAll(this);

        for(Iterator iterator = listeners.iterator(); iterator.hasNext(); ) {
            LayoutVisitor listener = (LayoutVisitor)iterator.next();
            listener.visitFor();
        }

    }
    public boolean step(float delta) throws Exception {
        return false;
    }


    /**
     * Removes each listed row by shifting every row above it down one and blanking row 0; rows
     * must be ascending, for example {5, 10}, because clearing a lower row first would shift the
     * upper row's contents before it is removed.
     */
    public void clearRows(int[] rows, boolean award) {
        int[] rowList = rows;
        int i = rows.length;

        for(int index = 0; index < i; index++) {
            for(int y = rowList[index]; y > 0; y--) {
                for(int x = 0; x < board.length; x++) {
                    board[x][y] = board[x][y - 1];
                }
            }

            for(int x = 0; x < board.length; x++) {
                board[x][0] = 0;
            }
        }

        // With award set the host spreads the cleared rows, for example as garbage to other
        // players.
        if(award) {
            game.host.spread(this, rows);
        }

        // Marks are stripped and listeners notified only when something was cleared.
        if(rows.length > 0) {
            Cells.stripAllMarks(board);

            for(Iterator iterator = listeners.iterator(); iterator.hasNext(); ) {
                LayoutVisitor listener = (LayoutVisitor)iterator.next();
                listener.visitIndices(rows);
            }

        }
    }

    /**
     * Throws ClassCastException when given anything other than a PlayerBoard.
     */
    public int compareTo(Object o) {
        return compareToPlayer((PlayerBoard)o);
    }

    /**
     * Builds gravityProgress each call and moves the piece down once per full threshold; with
     * threshold 0.5 and delta 0.1, a falling piece gains 0.1 per call and a grounded one 0.125.
     */
    public void applyGravity(float delta) {
        setBatching(true);
        float threshold = game.host.getMinRate(this);
        // When the piece can fall, the move is undone by the decrement, so it only tests for a
        // gap.
        if (currentPiece.tryMove(0, 1, board)) {
            this.currentPiece.offsetY--;
            this.gravityProgress += delta;
        } else {
            this.gravityProgress += delta * threshold * 2.5F; // a grounded piece builds up progress faster and locks sooner
        }
        setBatching(false);

        // A grounded piece's DOWN locks it; placePiece then zeroes gravityProgress, which ends the
        // loop.
        while (this.gravityProgress > threshold) {
            movePiece(Move.DOWN);
            this.gravityProgress -= threshold;
            setBatching(false);
        }

    }

    /**
     * READY, SPAWNING, LOCKING and ACTIVE count as in play for ranking; every other state does
     * not.
     */
    public boolean isActive() {
        switch(state) {
            case READY:
            case SPAWNING:
            case LOCKING:
            case ACTIVE:
                return true;
            case PAUSED:
            default:
                return false;
        }
    }

    /**
     * Player inputs handled by movePiece; the three rotations share its kick and undo logic.
     */
    public enum Move {
        LEFT,
        RIGHT,
        DOWN,
        DROP,
        ROTATE_CCW,
        ROTATE_CW,
        ROTATE_180
    }
}
