// Stands in for the BASS audio library: no device, channels keep their bytes, volume and play state and play silently.
package daldador.bass;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;

import daldador.bass.structures.DeviceInfo;
import daldador.bass.structures.E;
import daldador.bass.structures.J;
import daldador.bass.structures.b;
import daldador.bass.utils.m;

public class i {

    private static final int VERSION = 0x02040000;
    private static final int OK = 0;
    private static final int ERROR_FILEOPEN = 2;
    private static final int ERROR_HANDLE = 5;
    private static final int ERROR_INIT = 8;
    private static final int ERROR_ALREADY = 14;
    private static final int ERROR_ILLTYPE = 19;
    private static final int ERROR_DEVICE = 23;
    private static final int ATTRIB_VOL = 2;
    private static final int POS_BYTE = 0;
    private static final int DEVICE_ENABLED = 1;
    private static final int DEVICE_DEFAULT = 2;
    private static final int DEVICE_INIT = 4;

    private static int error;
    private static int device = -1;
    private static int frequency;
    private static int nextHandle = 1;
    private static final Hashtable config = new Hashtable();
    private static final Hashtable channels = new Hashtable();
    private static final Hashtable samples = new Hashtable();

    public static int class_() {
        return VERSION;
    }

    public static synchronized boolean break__9(int dev, int freq, int flags, m win, m clsid) {
        if(dev == -1)
            dev = 1;
        if(dev < 0 || dev > 1)
            return fail(ERROR_DEVICE);
        if(device != -1)
            return fail(ERROR_ALREADY);
        device = dev;
        frequency = freq;
        error = OK;
        return true;
    }

    public static synchronized int catch__6() {
        return error;
    }

    public static synchronized boolean break__76(int option, int value) {
        config.put(Integer.valueOf(option), Integer.valueOf(value));
        error = OK;
        return true;
    }

    public static synchronized b break__90(boolean mem, m file, long offset, int length, int flags, int freq) {
        ByteBuffer data = load(file, offset, length);
        if(data == null)
            return new b(0);
        Channel channel = new Channel(data);
        channels.put(Integer.valueOf(nextHandle), channel);
        return new b(nextHandle++);
    }

    public static synchronized E else__29(boolean mem, m file, long offset, int length, int max, int flags) {
        ByteBuffer data = load(file, offset, length);
        if(data == null)
            return new E(0);
        samples.put(Integer.valueOf(nextHandle), new Sample(data, max));
        return new E(nextHandle++);
    }

    public static synchronized J break__100(E handle, boolean onlynew) {
        Sample sample = (Sample)samples.get(Integer.valueOf(handle.asInt()));
        if(sample == null) {
            fail(ERROR_HANDLE);
            return new J(0);
        }
        long now = System.nanoTime();
        if(sample.voices.size() >= sample.max) {
            // When the sample already has max voices, this stub always frees one, either the first
            // stopped voice or the one furthest along, and ignores onlynew; BASS decides from
            // onlynew and the sample's override flags whether to reuse a voice or fail.
            Integer oldest = null;
            for(Iterator iterator = sample.voices.iterator(); iterator.hasNext();) {
                Integer voice = (Integer)iterator.next();
                Channel channel = (Channel)channels.get(voice);
                channel.update(now);
                if(!channel.playing) {
                    oldest = voice;
                    break;
                }
                if(oldest == null || channel.position(now) > ((Channel)channels.get(oldest)).position(now))
                    oldest = voice;
            }
            sample.voices.remove(oldest);
            channels.remove(oldest);
        }
        sample.voices.add(Integer.valueOf(nextHandle));
        channels.put(Integer.valueOf(nextHandle), new Channel(sample.data));
        error = OK;
        return new J(nextHandle++);
    }

    public static synchronized boolean else__24(int handle, int attrib, float value) {
        Channel channel = volume(handle, attrib);
        if(channel == null)
            return false;
        channel.volume = value;
        channel.slideTime = -1;
        return true;
    }

    public static synchronized boolean break__35(int handle, int attrib, float value, int time) {
        Channel channel = volume(handle, attrib);
        if(channel == null)
            return false;
        channel.slideTarget = value;
        channel.slideStart = System.nanoTime();
        channel.slideTime = time;
        return true;
    }

    public static synchronized boolean break__33(int handle, boolean restart) {
        Channel channel = channel(handle);
        if(channel == null)
            return false;
        long now = System.nanoTime();
        if(restart)
            channel.position = 0L;
        else
            channel.position = channel.position(now);
        // Nothing is played: the start time is set back so that position is derived from
        // wall-clock time, at four bytes per frame of frequency, whatever format the data has.
        channel.started = now - (long)(channel.position / (frequency * 4.0D) * 1e9D);
        channel.playing = true;
        return true;
    }

    public static synchronized boolean int_(int handle) {
        Channel channel = channel(handle);
        if(channel == null)
            return false;
        channel.stop(System.nanoTime());
        channel.slideTime = -1;
        return true;
    }

    public static synchronized long do__3(int handle, int mode) {
        Channel channel = channel(handle);
        if(channel == null)
            return -1L;
        if(mode != POS_BYTE) {
            fail(ERROR_ILLTYPE);
            return -1L;
        }
        return channel.data.limit();
    }

    public static synchronized long for__2(int handle, int mode) {
        Channel channel = channel(handle);
        if(channel == null)
            return -1L;
        if(mode != POS_BYTE) {
            fail(ERROR_ILLTYPE);
            return -1L;
        }
        return channel.position(System.nanoTime());
    }

    public static synchronized double break__14(int handle, long bytes) {
        if(channel(handle) == null)
            return -1.0D;
        return bytes / (frequency * 4.0D);
    }

    public static synchronized boolean break__59(int dev, DeviceInfo info) {
        if(dev == 0)
            info.fill("No sound", DEVICE_ENABLED | (device == 0 ? DEVICE_INIT : 0));
        else if(dev == 1)
            info.fill("Default", DEVICE_ENABLED | DEVICE_DEFAULT | (device == 1 ? DEVICE_INIT : 0));
        else
            return fail(ERROR_DEVICE);
        error = OK;
        return true;
    }

    public static synchronized boolean else__32() {
        if(device == -1)
            return fail(ERROR_INIT);
        channels.clear();
        samples.clear();
        device = -1;
        error = OK;
        return true;
    }

    private static boolean fail(int code) {
        error = code;
        return false;
    }

    private static ByteBuffer load(m file, long offset, int length) {
        if(device == -1) {
            fail(ERROR_INIT);
            return null;
        }
        ByteBuffer data = file.asByteBuffer((int)offset, length);
        if(data == null) {
            fail(ERROR_FILEOPEN);
            return null;
        }
        error = OK;
        return data;
    }

    private static Channel volume(int handle, int attrib) {
        if(attrib != ATTRIB_VOL) {
            fail(ERROR_ILLTYPE);
            return null;
        }
        return channel(handle);
    }

    private static Channel channel(int handle) {
        Channel channel = (Channel)channels.get(Integer.valueOf(handle));
        if(channel == null) {
            fail(ERROR_HANDLE);
            return null;
        }
        channel.update(System.nanoTime());
        error = OK;
        return channel;
    }

    private static final class Sample {

        final ByteBuffer data;
        final int max;
        final ArrayList voices = new ArrayList();

        Sample(ByteBuffer data, int max) {
            this.data = data;
            this.max = max;
        }

    }

    private static final class Channel {

        final ByteBuffer data;
        float volume = 1.0F;
        float slideTarget;
        long slideStart;
        int slideTime = -1;
        boolean playing;
        long started;
        long position;

        Channel(ByteBuffer data) {
            this.data = data;
        }

        long position(long now) {
            if(!playing)
                return position;
            long bytes = (long)((now - started) / 1e9D * frequency) * 4L;
            return Math.min(bytes, data.limit());
        }

        void stop(long now) {
            position = position(now);
            playing = false;
        }

        void update(long now) {
            // A slide keeps the old volume until its time is up and then jumps to the target,
            // whereas BASS changes the volume gradually over the slide time.
            if(slideTime >= 0 && now - slideStart >= slideTime * 1000000L) {
                volume = Math.max(slideTarget, 0.0F);
                if(slideTarget < 0.0F)
                    stop(slideStart + slideTime * 1000000L);
                slideTime = -1;
            }
            if(playing && position(now) >= data.limit())
                stop(now);
        }

    }

}
