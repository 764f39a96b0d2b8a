/*
 * Keeps one channel alive and measures its round-trip time over a ConnectionManager. isAlive must
 * be polled regularly: it sends a LongField stamped with local time every PING_INTERVAL, and it
 * reports failure once TIMEOUT passes with no incoming packet. handlePacket echoes a peer's
 * LongField back as a LongValue and turns a returned LongValue into a latency sample.
 */
package unnamed;

import org.lwjgl.opengl.DD;

public final class LatencyTracker {
    private int channelId;
    public static final long PING_INTERVAL = 3000L;
    private long lastPingSent;
    public static final long TIMEOUT = 7000L;
    private long lastPongReceived;
    /**
     * Seconds; -1 means no sample yet.
     */
    private double latency;
    private ConnectionManager connection;
    /**
     * Peer clock minus ours in milliseconds; it stays 0 until the first ping arrives.
     */
    private long pingTime;

    public double getLatency() {
        return this.latency;
    }

    public void handlePacket(final Callback callback) {
        final long currentTimeMillis = System.currentTimeMillis();
        if (callback instanceof LongField) {
            final LongField longField = (LongField) callback;
            this.connection.sendTo(this.channelId, new LongValue(longField.value));
            // The first ping fixes the clock offset to the peer; later pings must stay close to it.
            if (this.pingTime == 0L) {
                this.pingTime = longField.value - currentTimeMillis;
            }
            else if (Math.abs(longField.value - this.pingTime - currentTimeMillis) > 5000L) {
                System.out.println(org.lwjgl.opengl.JA.break_("") + (longField.value - this.pingTime - currentTimeMillis) + DD.break_(""));
                ((ClientConnection) this.connection.connections.get(this.channelId)).close();
            }
        }
        else if (callback instanceof LongValue) {
            final long roundTrip = currentTimeMillis - ((LongValue) callback).value;
            if (this.latency == -1.0) {
                this.latency = roundTrip / 1000.0;
            }
            else {
                // Samples are in seconds, and each new sample halves the weight of the older ones:
                // 0.08 followed by 0.12 gives 0.10.
                this.latency = (roundTrip / 1000.0 + this.latency) / 2.0;
            }
        }
        // Any handled packet, of whatever type, counts as proof of life for isAlive.
        this.lastPongReceived = currentTimeMillis;
    }

    public boolean isAlive() {
        final long currentTimeMillis = System.currentTimeMillis();
        if (currentTimeMillis > this.lastPingSent + PING_INTERVAL) {
            this.connection.sendTo(this.channelId, new LongField(this.lastPingSent = currentTimeMillis));
        }
        if (currentTimeMillis > this.lastPongReceived + TIMEOUT) {
            System.out.println(org.lwjgl.opengl.JA.break_("") + this.channelId + DD.break_("") + currentTimeMillis + org.lwjgl.opengl.JA.break_("") + this.lastPongReceived);
            return false;
        }
        return true;
    }

    public int getChannelId() {
        return this.channelId;
    }

    public LatencyTracker(final ConnectionManager connection, final int channelId) {
        this.pingTime = 0L;
        this.latency = -1.0;
        this.connection = connection;
        this.channelId = channelId;
        this.lastPingSent = this.lastPongReceived = System.currentTimeMillis();
    }
}
