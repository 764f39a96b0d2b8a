/*
 * Records a GameRoom while it is in the DECIDING stage and packages the recording into a
 * compressed byte array once the stage changes. The constructor writes a header of the multi-round
 * flag, the host's stage ordinals and each player board's name, index and label into an in-memory
 * buffer, creates one EntityStateWriter per board, and registers with TaskScheduler. Each isDone
 * call has every writer append a delta and counts the update. When the room leaves DECIDING, the
 * buffer is prefixed with a compact 1, the time step and the update count, deflated and stored in
 * output, and the snapshot unregisters itself. getBytes works only after that.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Set;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;

import daldador.bass.utils.m;


public final class Snapshot implements Stepper {
    public byte[] output;
    public boolean finished;
    public ByteArrayOutputStream buffer;
    public GameRoom state;
    public int updateCount;
    public EntityStateWriter[] entries;
    public DataWriter writer;

    public Snapshot(GameRoom gameState) throws IOException {
        this.state = gameState;
        // Construction outside DECIDING fails with a bare RuntimeException before anything is
        // written.
        if (this.state.stage != Stage.DECIDING) {
            throw new RuntimeException();
        } else {
            try {
                this.buffer = new ByteArrayOutputStream();
                this.writer = new DataWriter(this.buffer);
                this.writer.writeFlag(this.state.multiRound);
                ControlPanel.Stage[] recordMethods = this.state.host.getStages();
                this.writer.writeCompactInt(recordMethods.length);

                int recordIndex;
                int next;
                for(next = recordIndex = 0; next < recordMethods.length; next = recordIndex) {
                    // Ordinals depend on the declaration order of ControlPanel.Stage, so
                    // reordering that enum changes the encoding.
                    this.writer.writeCompactInt(recordMethods[recordIndex++].ordinal());
                }

                this.entries = new EntityStateWriter[this.state.nodeIds.size()];
                this.writer.writeCompactInt(this.entries.length);

                int arrayIndex = 0;
                // The iteration order of nodeIds' key set fixes both the header order and the
                // entries array, and indexOf depends on that array order.
                for (PlayerBoard wrapper : (Set<PlayerBoard>) this.state.nodeIds.keySet()) {
                    this.writer.writeUTF(wrapper.profile.name);
                    this.writer.writeInt(wrapper.profile.index);
                    this.writer.writeUTF(wrapper.profile.label);
                    this.entries[arrayIndex++] = new EntityStateWriter(this, wrapper, this.writer);
                }
            } catch (IOException e) {
                // IOExceptions from the in-memory writer are rethrown unchecked, so the snapshot
                // is not registered.
                throw new RuntimeException(e);
            }

            TaskScheduler.addEntity(this);
        }
    }

    public final boolean step(float deltaTime) throws Exception {
        return false;
    }

    /**
     * Compares profiles by reference and returns the position in entries, or -1 when no board has
     * that profile; i is incremented before the test, hence i - 1.
     */
    public final int indexOf(Unit networkClient) {
        int i = 0;

        while(i < this.entries.length) {
            if (this.entries[i++].source.profile == networkClient) {
                return i - 1;
            }
        }

        return -1;
    }

    public final boolean isDone() throws Exception {
        if (this.finished) {
            // Every path returns false, so completion shows through finished and getBytes, not
            // through the return value; after finishing, calls do nothing.
            return false;
        } else {
            EntityStateWriter[] allEntries;
            int count = (allEntries = this.entries).length;
            int i = 0;

            while(i < count) {
                EntityStateWriter entry = allEntries[i++];
                entry.writeDelta();
            }

            ++this.updateCount;
            if (this.state.stage != Stage.DECIDING) {
                // The raw writer is closed before its buffer is copied, so everything it wrote is
                // in the bytes that get compressed.
                this.writer.close();
                ByteArrayOutputStream output = new ByteArrayOutputStream();
                // nowrap true produces raw deflate data without the zlib header and checksum, so
                // readers need an Inflater also created with nowrap true.
                Deflater deflater = new Deflater(Deflater.BEST_COMPRESSION, true);
                DataWriter outputWriter = new DataWriter(new DeflaterOutputStream(output, deflater));
                outputWriter.writeCompactInt(1);
                outputWriter.writeFloat(TaskScheduler.timeStep);
                outputWriter.writeInt(this.updateCount);
                outputWriter.writeBytes(this.buffer.toByteArray());
                outputWriter.close();
                // end frees the deflater's native memory and must follow outputWriter.close, which
                // flushes the final compressed block.
                deflater.end();
                // Logs the compressed size and the raw buffer size to standard output.
                System.out.println(output.size() + AMDDrawBuffersBlend.break__4("") + this.buffer.size() + m.break_(""));
                this.output = output.toByteArray();
                this.finished = true;
                TaskScheduler.removeEntity(this);
            }

            return false;
        }
    }

    public final byte[] getBytes() {
        // Throws until the room has left DECIDING and the compressed output has been built.
        if (!this.finished) {
            throw new RuntimeException();
        } else {
            return this.output;
        }
    }
}
