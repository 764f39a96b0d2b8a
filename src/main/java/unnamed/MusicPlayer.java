/*
 * Plays background music and sound effects through static calls on class i, with all state held in
 * static fields. initialize retries opening output up to ten times, then queues every track and
 * effect load on a low-priority executor, keeping each load's Future in tracks or pending. The
 * tracks list is index-aligned with titles, labels and paths, so every shuffle passes all four
 * lists together. startPlayback begins track 0 and registers the singleton with TaskScheduler,
 * whose step calls measure progress against each track's stored length, start the next track and
 * swap indices near the end. playTrack jumps to a track counted from the end of the list and
 * resets that cycle.
 */
package unnamed;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import daldador.bass.BassInit;
import daldador.bass.i;
import daldador.bass.structures.E;
import daldador.bass.utils.m;

import org.lwjgl.opengl.Display;

public final class MusicPlayer implements Stepper
{
    /**
     * When true, step and updateTimeLeft treat the current track's length as at most 36.
     * startPlayback sets it, and both the first index swap in step and playTrack clear it.
     */
    private static boolean capToLength;
    private static final float volumeScale = 0.45F;
    /**
     * Runs every track and effect load. Its threads get minimum priority, and because the core
     * size is zero they end after one idle second.
     */
    private static ThreadPoolExecutor executor = new ThreadPoolExecutor(0, 2, 1L, TimeUnit.SECONDS,
            new LinkedBlockingQueue(), new ThreadFactory() {
        public Thread newThread(Runnable runnable)
        {
            Thread thread = new Thread(runnable, ARBColorBufferFloat.break_(""));
            thread.setPriority(Thread.MIN_PRIORITY);
            return thread;
        }
    });
    /**
     * Index of the track already started to follow currentIndex, or -1 when none has been started
     * yet.
     */
    private static int nextIndex;
    private static ArrayList tracks;
    private static final List paths;
    /**
     * Maps each SoundKey to the Future of its SoundEntry; playEffect blocks on that Future.
     */
    private static Hashtable pending = new Hashtable<>();
    private static final List titles;
    /**
     * Distance before a track's stored length at which step hands over to the queued track.
     */
    private static final double fadeMargin = 8D;
    private static float currentVolume;
    /**
     * Added to progress in step so the crossfade call fires 5 before the handover point;
     * updateTimeLeft also subtracts it.
     */
    private static final double startMargin = 5D;
    /**
     * Added to progress in step so the next track starts 3 before the handover point.
     */
    private static final double switchMargin = 3D;
    private static final int stepSize = 1;
    private static int currentIndex;
    private static MusicPlayer instance;
    private static boolean crossfading;
    /**
     * Offset added to the current track's progress in step. updateTimeLeft only recomputes it
     * while it is zero, and every swap resets it to zero.
     */
    private static double remaining;
    private static final float maxVolume = 1.0F;
    private static final List labels;
    /**
     * Shared buffer used in place of file data whenever a resource name is empty.
     */
    private static final ByteBuffer silence = daldador.bass.utils.e.float_(44100 * 4 * 60);

    static
    {
        tracks = new ArrayList<>();
        titles = new ArrayList<>();
        labels = new ArrayList<>();
        paths = new ArrayList<>();
    }

    /**
     * Must run before any other method here, because the later methods index tracks and pending,
     * and only this method fills them.
     */
    public static void initialize()
        throws Exception
    {
        BassInit.const_();
        System.out.println((new StringBuilder()).append(ARBVertexBlend.break__6("")).append(Integer.toHexString(i.class_())).toString());
        int error = 0;
        int device = -1;
        int attempt = 0;
        // Up to ten attempts; error code 14 counts as success
        while(attempt < 10)
        {
            m windowPointer = new m();
            // Only even attempts pass the display timer value as a pointer, so odd attempts retry
            // with a fresh m.
            if((attempt & 1) == 0)
                windowPointer = windowPointer.asPointer(GeneralUtils.readDisplayTimerValue());
            i.break__9(device, 44100, 0, windowPointer, new m());
            error = i.catch__6();
            if(error == 0 || error == 14)
                break;
            switch(error)
            {
            case 3:
            case 23:
                // After error 3 or 23 on attempts six to nine, device changes from -1 to 0 for the
                // next try and is never changed back.
                if(attempt > 5)
                    device = 0;
                break;

            default:
                break;
            }
            // Pumps window messages around two 25 ms sleeps, so each failed attempt waits 50 ms in
            // all.
            Display.processMessages();
            Thread.sleep(25L);
            Display.processMessages();
            attempt++;
            Thread.sleep(25L);
            Display.processMessages();
        }
        // Reaching here without a 0 or 14 means all ten attempts failed.
        if(error != 0 && error != 14)
            throw new RuntimeException((new StringBuilder()).append(ARBVertexBlend.break__6("")).append(error).append(ARBVertexBlend.break__6("")).toString());
        i.break__76(6, 10000);
        i.break__76(4, 5000);
        crossfading = false;
        currentIndex = -1;
        nextIndex = -1;
        // The starting volume comes from settings ratio C; step compares later readings against
        // this value to detect changes.
        currentVolume = SettingsStore.getRatioC();
        loadTrack(ARBVertexBlend.break__6(""), ARBVertexBlend.break__6(""), null, ARBVertexBlend.break__6(""));
        ((Future)tracks.get(0)).get();
        // The last argument is the effect's base volume, which is multiplied into every playEffect
        // call for that key.
        loadEffect(SoundKey.SOUND_0, ARBVertexBlend.break__6(""), FadeMode.LINEAR, 1.0F);
        loadEffect(SoundKey.SOUND_1, ARBVertexBlend.break__6(""), FadeMode.LINEAR, 1.0F);
        loadEffect(SoundKey.SOUND_2, ARBVertexBlend.break__6(""), FadeMode.LINEAR, 0.8F);
        loadEffect(SoundKey.SOUND_3, ARBVertexBlend.break__6(""), FadeMode.LINEAR, 1.0F);
        loadEffect(SoundKey.SOUND_4, ARBVertexBlend.break__6(""), FadeMode.LINEAR, 1.0F);
        loadEffect(SoundKey.SOUND_5, ARBVertexBlend.break__6(""), FadeMode.LINEAR, 1.0F);
        loadEffect(SoundKey.SOUND_6, ARBVertexBlend.break__6(""), FadeMode.LINEAR, 0.5F);
        loadEffect(SoundKey.SOUND_7, ARBVertexBlend.break__6(""), FadeMode.LINEAR, 0.3F);
        loadEffect(SoundKey.SOUND_8, ARBVertexBlend.break__6(""), FadeMode.LINEAR, 1.0F);
        loadEffect(SoundKey.SOUND_9, ARBVertexBlend.break__6(""), FadeMode.LINEAR, 0.35F);
        loadEffect(SoundKey.SOUND_10, ARBVertexBlend.break__6(""), FadeMode.LINEAR, 0.2F);
        loadEffect(SoundKey.SOUND_11, ARBVertexBlend.break__6(""), FadeMode.LINEAR, 1.0F);
        loadEffect(SoundKey.SOUND_12, ARBVertexBlend.break__6(""), FadeMode.LINEAR, 0.75F);
        loadEffect(SoundKey.SOUND_13, ARBVertexBlend.break__6(""), FadeMode.EASED, 1.0F);
        loadEffect(SoundKey.SOUND_14, ARBVertexBlend.break__6(""), FadeMode.EASED, 1.0F);
        loadEffect(SoundKey.SOUND_15, ARBVertexBlend.break__6(""), FadeMode.EASED, 1.0F);
        loadTrack(ARBVertexBlend.break__6(""), ARBVertexBlend.break__6(""), null, ARBVertexBlend.break__6(""));
        loadTrack(ARBVertexBlend.break__6(""), ARBVertexBlend.break__6(""), null, ARBVertexBlend.break__6(""));
        loadTrack(ARBVertexBlend.break__6(""), ARBVertexBlend.break__6(""), null, ARBVertexBlend.break__6(""));
        loadTrack(ARBVertexBlend.break__6(""), ARBVertexBlend.break__6(""), null, ARBVertexBlend.break__6(""));
        loadTrack(ARBVertexBlend.break__6(""), ARBVertexBlend.break__6(""), null, ARBVertexBlend.break__6(""));
        loadTrack(ARBVertexBlend.break__6(""), ARBVertexBlend.break__6(""), null, ARBVertexBlend.break__6(""));
        loadTrack(ARBVertexBlend.break__6(""), ARBVertexBlend.break__6(""), null, ARBVertexBlend.break__6(""));
        loadTrack(ARBVertexBlend.break__6(""), ARBVertexBlend.break__6(""), null, ARBVertexBlend.break__6(""));
        loadTrack(ARBVertexBlend.break__6(""), ARBVertexBlend.break__6(""), ARBVertexBlend.break__6(""), ARBVertexBlend.break__6(""));
        loadTrack(ARBVertexBlend.break__6(""), ARBVertexBlend.break__6(""), null, ARBVertexBlend.break__6(""));
        loadTrack(ARBVertexBlend.break__6(""), ARBVertexBlend.break__6(""), null, ARBVertexBlend.break__6(""));
        loadTrack(ARBVertexBlend.break__6(""), ARBVertexBlend.break__6(""), null, ARBVertexBlend.break__6(""));
        loadTrack(ARBVertexBlend.break__6(""), ARBVertexBlend.break__6(""), null, ARBVertexBlend.break__6(""));
        loadTrack(ARBVertexBlend.break__6(""), ARBVertexBlend.break__6(""), null, ARBVertexBlend.break__6(""));
        loadTrack(ARBVertexBlend.break__6(""), ARBVertexBlend.break__6(""), null, ARBVertexBlend.break__6(""));
        loadTrack(ARBVertexBlend.break__6(""), ARBVertexBlend.break__6(""), null, ARBVertexBlend.break__6(""));
        loadTrack(ARBVertexBlend.break__6(""), ARBVertexBlend.break__6(""), null, ARBVertexBlend.break__6(""));
        loadTrack(ARBVertexBlend.break__6(""), ARBVertexBlend.break__6(""), null, ARBVertexBlend.break__6(""));
        loadTrack(ARBVertexBlend.break__6(""), ARBVertexBlend.break__6(""), null, ARBVertexBlend.break__6(""));
        loadTrack(ARBVertexBlend.break__6(""), ARBVertexBlend.break__6(""), null, ARBVertexBlend.break__6(""));
        loadTrack(ARBVertexBlend.break__6(""), ARBVertexBlend.break__6(""), null, ARBVertexBlend.break__6(""));
        loadTrack(ARBVertexBlend.break__6(""), ARBVertexBlend.break__6(""), null, ARBVertexBlend.break__6(""));
        loadTrack(ARBVertexBlend.break__6(""), ARBVertexBlend.break__6(""), null, ARBVertexBlend.break__6(""));
        loadTrack(ARBVertexBlend.break__6(""), ARBVertexBlend.break__6(""), null, ARBVertexBlend.break__6(""));
        loadTrack(ARBVertexBlend.break__6(""), ARBVertexBlend.break__6(""), null, ARBVertexBlend.break__6(""));
        loadTrack(ARBVertexBlend.break__6(""), ARBVertexBlend.break__6(""), null, ARBVertexBlend.break__6(""));
        loadTrack(ARBVertexBlend.break__6(""), ARBVertexBlend.break__6(""), null, ARBVertexBlend.break__6(""));
        loadTrack(ARBVertexBlend.break__6(""), ARBVertexBlend.break__6(""), null, ARBVertexBlend.break__6(""));
        loadTrack(ARBVertexBlend.break__6(""), ARBVertexBlend.break__6(""), null, ARBVertexBlend.break__6(""));
        loadTrack(ARBVertexBlend.break__6(""), ARBVertexBlend.break__6(""), null, ARBVertexBlend.break__6(""));
        loadTrack(ARBVertexBlend.break__6(""), ARBVertexBlend.break__6(""), null, ARBVertexBlend.break__6(""));
        loadTrack(ARBVertexBlend.break__6(""), ARBVertexBlend.break__6(""), null, ARBVertexBlend.break__6(""));
        // With the 33 tracks queued here, this passes 1 and 31 (size minus two), so the range
        // starts past index 0, the track startPlayback plays first. All four lists go in so that
        // titles, labels and paths stay aligned with tracks.
        GeneralUtils.shuffleLists(1, tracks.size() + -1 + -1, tracks, titles, labels, paths);
        if(i.catch__6() != 0)
            throw new RuntimeException((new StringBuilder()).append(ARBVertexBlend.break__6("")).append(i.catch__6()).append(ARBVertexBlend.break__6("")).toString());
    }

    /**
     * Picks a track counted from the end: offset 0 plays the last entry (index 32 of 33) and
     * offset -1 the one before it. A failed lookup inside is caught and only printed.
     */
    public static void playTrack(int offset)
    {
        try
        {
            // Any queued or current track gets the same i.break__35 call that step makes when
            // crossfading begins, but with 1000 instead of 5000.
            if(nextIndex != -1)
                i.break__35(((daldador.bass.structures.b)((Pair)((Future)tracks.get(nextIndex)).get()).first).asInt(), 2, -0.1F, 1000);
            if(currentIndex != -1)
                i.break__35(((daldador.bass.structures.b)((Pair)((Future)tracks.get(currentIndex)).get()).first).asInt(), 2, -0.1F, 1000);
            // Clears all crossfade state, so the next step treats the new track afresh against its
            // full stored length.
            capToLength = false;
            crossfading = false;
            remaining = 0.0D;
            nextIndex = -1;
            currentIndex = tracks.size() - 1 + offset;
            // Volume here is currentVolume without volumeScale, unlike startPlayback and step.
            i.else__24(((daldador.bass.structures.b)((Pair)((Future)tracks.get(currentIndex)).get()).first).asInt(), 2, currentVolume * 1.0F);
            i.break__33(((daldador.bass.structures.b)((Pair)((Future)tracks.get(currentIndex)).get()).first).asInt(), true);
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }

    public static MusicPlayer getInstance()
    {
        if(instance == null)
            instance = new MusicPlayer();
        return instance;
    }

    /**
     * Returns a prefixed device name, not track data. The scan starts at device 1 and stops at the
     * first device whose flags have bit 2 set, or when i.break__59 reports none. The result is
     * null if no device is flagged and device 1 can't be read.
     */
    public static String getTrackInfo()
    {
        String s = null;
        BassInit.const_();
        daldador.bass.structures.DeviceInfo deviceInfo = daldador.bass.structures.DeviceInfo.create();
        int device = 1;
        // Prefer the device flagged as default (flag 2), otherwise fall back to device 1
        while(i.break__59(device, deviceInfo))
        {
            if((deviceInfo.getFlags() & 2) != 0)
            {
                s = (new StringBuilder()).append(ARBVertexBlend.break__6("")).append(deviceInfo.getName()).toString();
                break;
            }
            device++;
        }
        if(s == null && i.break__59(1, deviceInfo))
            s = (new StringBuilder()).append(ARBVertexBlend.break__6("")).append(deviceInfo.getName()).toString();
        // deviceInfo is released on every path, including a null result.
        deviceInfo.release();
        return s;
    }

    /**
     * Computes remaining once: the stored length (capped at 36 while capToLength holds), minus
     * fadeMargin, minus current progress, minus startMargin, floored at zero. For example, length
     * 120 and progress 10 give 120-8-10-5 = 97; with the cap, 36-8-10-5 = 13.
     */
    public static void updateTimeLeft()
    {
        // A nonzero value means it was already computed for this track; each swap in step resets
        // it.
        if(remaining != 0.0D)
            return;
        try
        {
            double d = i.break__14(((daldador.bass.structures.b)((Pair)((Future)tracks.get(currentIndex)).get()).first).asInt(), i.for__2(((daldador.bass.structures.b)((Pair)((Future)tracks.get(currentIndex)).get()).first).asInt(), 0));
            double d0 = ((Double)((Pair)((Future)tracks.get(currentIndex)).get()).second).doubleValue();
            if(capToLength)
                d0 = Math.min(d0, 36D);
            remaining = (d0 - fadeMargin) - d - startMargin;
            if(remaining < 0.0D)
                remaining = 0.0D;
        }
        catch(Exception exception)
        {
            // A failure in the track Future surfaces as an unchecked exception.
            throw new RuntimeException(exception);
        }
    }

    /**
     * Starts index 0 under the 36 cap, sets its volume to currentVolume times 0.45, then registers
     * the singleton so that step drives everything after.
     */
    public static void startPlayback()
    {
        currentIndex = 0;
        capToLength = true;
        try
        {
            daldador.bass.structures.b stream;
            i.else__24((stream = (daldador.bass.structures.b)((Pair)((Future)tracks.get(currentIndex)).get()).first).asInt(), 2, currentVolume * volumeScale);
            i.int_(stream.asInt());
            i.break__33(stream.asInt(), true);
            TaskScheduler.addEntity(getInstance());
        }
        catch(Exception exception)
        {
            throw new RuntimeException(exception);
        }
    }

    /**
     * Needs a valid currentIndex; before any playback it is -1 and this throws. Most tracks are
     * queued with a null path.
     */
    public static String getCurrentPath()
    {
        return (String)paths.get(currentIndex);
    }

    /**
     * Final volume is f times the entry's base volume times settings ratio A (LINEAR) or B
     * (EASED), clamped to 0..1. For example, f 1.0 for SOUND_9 (base 0.35) with ratio A 0.8 gives
     * 0.28.
     */
    public static void playEffect(SoundKey soundkey, float f)
    {
        // A zero or negative request skips the lookup and any wait on a load.
        if(f <= 0.0F)
            return;
        SoundEntry soundentry;
        try
        {
            // Blocks until this effect has loaded. A missing key, a failed load or a null mode
            // makes the call return without playing.
            soundentry = (SoundEntry)((Future)pending.get(soundkey)).get();
            if(soundentry == null || soundentry.mode == null)
                return;
        }
        catch(Exception exception)
        {
            return;
        }
        f *= soundentry.volume;
        switch(soundentry.mode)
        {
        case LINEAR:
            f *= SettingsStore.getRatioA();
            break;

        case EASED:
            f *= SettingsStore.getRatioB();
            break;

        default:
            break;
        }
        daldador.bass.structures.J channel = i.break__100(soundentry.sample, false);
        i.else__24(channel.asInt(), 2, GeneralUtils.clampFloat(f, 0.0F, 1.0F));
        i.break__33(channel.asInt(), true);
    }

    /**
     * Like getCurrentPath, this needs currentIndex to be a valid index.
     */
    public static String getCurrentTitle()
    {
        return (String)titles.get(currentIndex);
    }

    /**
     * Appends title, label and path in the same call that adds the track's Future, so all four
     * share one index. The stream itself opens later on the executor.
     */
    private static void loadTrack(final String resource, String title, String path, String label)
    {
        titles.add(title);
        labels.add(label);
        paths.add(path);
        tracks.add(executor.submit(new Callable() {
            public Pair call() throws Exception {
                daldador.bass.structures.b stream = null;
                int attempt = 0;
                // Up to five attempts to open the stream before giving up
                while(attempt < 5)
                {
                    // An empty resource name uses the silence buffer instead of reading a file.
                    ByteBuffer bytebuffer = resource.length() == 0 ? silence : GeneralUtils.readResourceBuffer(resource);
                    if((stream = i.break__90(true, daldador.bass.utils.e.break__12(bytebuffer), 0L, bytebuffer.limit(), 131072, 0)) != null && stream.asInt() != 0)
                        break;
                    // The fifth failure throws, and the Future rethrows it on get(). Earlier
                    // failures pump messages and wait 25 ms before retrying.
                    if(attempt == 4)
                        throw new RuntimeException((new StringBuilder()).append(ARBVertexBlend.break__6("")).append(i.catch__6()).append(NVShaderBufferLoad.break__2("")).toString());
                    Display.processMessages();
                    attempt++;
                    Thread.sleep(25L);
                }
                // The Pair's second value is the track's stored length, which step and
                // updateTimeLeft compare progress against.
                double d = i.break__14(stream.asInt(), i.do__3(stream.asInt(), 0));
                return new Pair(stream, Double.valueOf(d));
            }
        }));
    }

    /**
     * Each tick measures progress d1 (the i.break__14 result plus remaining) against length d2 and
     * acts at three points: the crossfade call past d2-13, the next track's start past d2-11 and
     * the index swap past d2-8. For example, length 120 gives 107, 109 and 112; with the 36 cap
     * these become 23, 25 and 28. Always returns false.
     */
    public boolean step(float delta)
        throws Exception
    {
        double d1 = i.break__14(((daldador.bass.structures.b)((Pair)((Future)tracks.get(currentIndex)).get()).first).asInt(), i.for__2(((daldador.bass.structures.b)((Pair)((Future)tracks.get(currentIndex)).get()).first).asInt(), 0)) + remaining;
        double d2 = ((Double)((Pair)((Future)tracks.get(currentIndex)).get()).second).doubleValue();
        if(capToLength)
            d2 = Math.min(d2, 36D);
        if(!crossfading && d1 + startMargin > d2 - fadeMargin)
        {
            crossfading = true;
            i.break__35(((daldador.bass.structures.b)((Pair)((Future)tracks.get(currentIndex)).get()).first).asInt(), 2, -0.1F, 5000);
        }
        float volume;
        // Changes to settings ratio C are applied over 200 only while not crossfading, and the new
        // value then becomes currentVolume.
        if(!crossfading && (volume = SettingsStore.getRatioC()) != currentVolume)
        {
            i.break__35(((daldador.bass.structures.b)((Pair)((Future)tracks.get(currentIndex)).get()).first).asInt(), 2, volume * volumeScale, 200);
            currentVolume = volume;
        }
        if(nextIndex == -1 && d1 + switchMargin > d2 - fadeMargin)
        {
            if(nextIndex == -1)
            {
                // Moves one step forward. Past size minus two, the lists are reshuffled up to just
                // below the current track and playback wraps to index 0; with 33 tracks, current
                // 31 gives 32, which is over 31, so next becomes 0.
                nextIndex = currentIndex + stepSize;
                if(nextIndex > tracks.size() + -1 + -1)
                {
                    GeneralUtils.shuffleLists(0, Math.min(currentIndex - stepSize, tracks.size() + -1 + -1), tracks, titles, labels, paths);
                    nextIndex = 0;
                }
            }
            // The volume is re-read so the new track starts at the latest setting, scaled by
            // volumeScale.
            currentVolume = SettingsStore.getRatioC();
            i.int_(((daldador.bass.structures.b)((Pair)((Future)tracks.get(nextIndex)).get()).first).asInt());
            i.else__24(((daldador.bass.structures.b)((Pair)((Future)tracks.get(nextIndex)).get()).first).asInt(), 2, currentVolume * volumeScale);
            i.break__33(((daldador.bass.structures.b)((Pair)((Future)tracks.get(nextIndex)).get()).first).asInt(), true);
        }
        // Handover: the old stream gets the i.int_ call, the queued index becomes current and all
        // per-track state resets, so updateTimeLeft can recompute remaining for the new track.
        if(nextIndex != -1 && d1 > d2 - fadeMargin)
        {
            crossfading = false;
            i.int_(((daldador.bass.structures.b)((Pair)((Future)tracks.get(currentIndex)).get()).first).asInt());
            currentIndex = nextIndex;
            remaining = 0.0D;
            nextIndex = -1;
            capToLength = false;
        }
        return false;
    }

    public static String getCurrentLabel()
    {
        return (String)labels.get(currentIndex);
    }

    /**
     * Waits for every track load, then every effect load, before i.else__32 runs. An exception
     * from any Future ends both waits early, and i.else__32 still runs.
     */
    public static void shutdown()
    {
        try
        {
            for(Iterator iterator = tracks.iterator(); iterator.hasNext(); ((Future)iterator.next()).get());
            for(Iterator iterator1 = pending.values().iterator(); iterator1.hasNext(); ((Future)iterator1.next()).get());
        }
        catch(Exception exception) { }
        i.else__32();
    }

    /**
     * Always false, matching the return value of step.
     */
    public boolean isDone()
        throws Exception
    {
        return false;
    }

    /**
     * Queues the sample load and stores its Future under the key at once, so playEffect can find
     * it before loading finishes. Loading the same key again replaces the earlier Future.
     */
    private static void loadEffect(SoundKey soundkey, final String resource, final FadeMode fadeMode, final float volume)
        throws IOException
    {
        pending.put(soundkey, executor.submit(new Callable() {
            public SoundEntry call() throws Exception {
                ByteBuffer bytebuffer = resource.length() == 0 ? silence : GeneralUtils.readResourceBuffer(resource);
                E sample;
                // Only a non-null sample with a nonzero handle becomes a SoundEntry. Unlike
                // loadTrack there is no retry, and a failure throws from the Future.
                if((sample = i.else__29(true, daldador.bass.utils.e.break__12(bytebuffer), 0L, bytebuffer.limit(), 16, 131072)) != null && sample.asInt() != 0) {
                    Display.processMessages();
                    SoundEntry soundentry = new SoundEntry();
                    soundentry.sample = sample;
                    soundentry.volume = volume;
                    soundentry.mode = fadeMode;
                    return soundentry;
                }
                throw new RuntimeException((new StringBuilder()).append(ARBOcclusionQuery.break_("")).append(i.catch__6()).append(org.lwjgl.opengl.Xd.break__6("")).toString());
            }
        }));
    }

    /**
     * Returns title to path, ordered by lowercase title, and the LinkedHashMap keeps that sorted
     * order. Exactly equal titles collapse into one entry at the first one's position, holding the
     * path that came later in sorted order.
     */
    public static Map getTrackMap()
    {
        ArrayList arraylist = new ArrayList();
        for(int index = 0; index < tracks.size(); index++)
            arraylist.add(new Pair(titles.get(index), paths.get(index)));

        Collections.sort(arraylist, new Comparator() {

            public int compare(Object obj, Object obj1) {
                return compareTitles((Pair)obj, (Pair)obj1);
            }

            public int compareTitles(Pair left, Pair right) {
                return ((String)left.first).toLowerCase().compareTo(((String)right.first).toLowerCase());
            }
        });
        LinkedHashMap linkedhashmap = new LinkedHashMap();
        for(Iterator iterator = arraylist.iterator(); iterator.hasNext();)
        {
            Pair pair = (Pair)iterator.next();
            linkedhashmap.put(pair.first, pair.second);
        }
        return linkedhashmap;
    }

    /** A loaded effect sample with its base volume and fade mode. */
    private static final class SoundEntry
    {
        /**
         * Base volume multiplied into every playEffect request for this entry.
         */
        public float volume;
        /**
         * Selects ratio A or B in playEffect; null makes playEffect play nothing.
         */
        public FadeMode mode;
        public E sample;
    }
}
