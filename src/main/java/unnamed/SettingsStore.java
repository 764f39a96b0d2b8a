/*
 * Keeps program settings in two layers: default int and string maps filled once by the static
 * initializer, and override maps that the setters write and the getters check first. The setters
 * reject any key with no default, so the default maps fix the set of valid keys. save() writes a
 * random double, a machine fingerprint string and both override maps through a cipher keyed from a
 * DESKeySpec, then stores the bytes as 4096-byte chunks in user Preferences. loadSettings() reads
 * those chunks back in the same order, steps old stored versions forward and checks the result. On
 * a failed read or a failed check it falls back to reset().
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.prefs.Preferences;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import org.lwjgl.LWJGLUtil;
import org.lwjgl.Sys;
import org.lwjgl.opengl.Display;
import org.lwjgl.opengl.DisplayMode;

/**
 * Final, with only static members, so all state is process-wide and shared by every caller, and
 * nothing here synchronizes access.
 */
public final class SettingsStore
{
    // size of one stored preference chunk
    private final static int CHUNK_SIZE = 4096;
    /**
     * User-root Preferences node that holds the chunk count and the encrypted chunks written by
     * save() and read by loadSettings().
     */
    private static Preferences prefs = Preferences.userRoot().node(APPLEVertexArrayRange.break__2(""));
    /**
     * Int values set at runtime or loaded from storage, checked before intDefaults; loadSettings
     * replaces the whole map, so a reference kept from before a load goes stale.
     */
    private static HashMap intOverrides = new HashMap();
    /**
     * String counterpart of intOverrides; getValue treats a null entry here as absent and falls
     * back to the default.
     */
    private static HashMap stringOverrides = new HashMap();
    /**
     * Filled only in the static block; its key set is the allow-list that setInt enforces and the
     * fallback that getInt reads.
     */
    private static final HashMap intDefaults = new HashMap();
    private static final HashMap stringDefaults = new HashMap();
    /**
     * Built once in the static block; if that fails it stays null, cipher.init then throws, and
     * save() and loadSettings() end in their catch blocks.
     */
    private static SecretKey secretKey;
    /**
     * Each constant is computed once at class initialization, so repeated reads return the same
     * String instance.
     */
    public static final String key01 = APPLEVertexArrayRange.break__2("");
    public static final String key02 = EXTBindableUniform.break_("");
    public static final String key03 = APPLEVertexArrayRange.break__2("");
    public static final String key04 = EXTBindableUniform.break_("");
    public static final String key05 = APPLEVertexArrayRange.break__2("");
    public static final String key06 = EXTBindableUniform.break_("");
    public static final String key07 = APPLEVertexArrayRange.break__2("");
    public static final String key08 = EXTBindableUniform.break_("");
    public static final String key09 = APPLEVertexArrayRange.break__2("");
    public static final String key10 = EXTBindableUniform.break_("");
    public static final String key11 = APPLEVertexArrayRange.break__2("");
    public static final String key12 = EXTBindableUniform.break_("");
    public static final String key13 = APPLEVertexArrayRange.break__2("");
    public static final String key14 = EXTBindableUniform.break_("");
    public static final String key15 = APPLEVertexArrayRange.break__2("");
    public static final String key16 = EXTBindableUniform.break_("");
    public static final String key17 = APPLEVertexArrayRange.break__2("");
    public static final String key18 = EXTBindableUniform.break_("");
    public static final String key19 = APPLEVertexArrayRange.break__2("");
    public static final String key20 = EXTBindableUniform.break_("");
    public static final String key21 = APPLEVertexArrayRange.break__2("");
    public static final String key22 = EXTBindableUniform.break_("");
    public static final String key23 = APPLEVertexArrayRange.break__2("");
    public static final String key24 = EXTBindableUniform.break_("");
    public static final String key25 = APPLEVertexArrayRange.break__2("");
    public static final String key26 = EXTBindableUniform.break_("");
    public static final String key27 = APPLEVertexArrayRange.break__2("");
    public static final String key28 = EXTBindableUniform.break_("");
    public static final String key29 = APPLEVertexArrayRange.break__2("");
    public static final String key30 = EXTBindableUniform.break_("");
    public static final String key31 = APPLEVertexArrayRange.break__2("");
    public static final String key32 = EXTBindableUniform.break_("");
    public static final String key33 = APPLEVertexArrayRange.break__2("");
    public static final String key34 = EXTBindableUniform.break_("");
    public static final String key35 = APPLEVertexArrayRange.break__2("");
    public static final String key36 = EXTBindableUniform.break_("");
    public static final String key37 = APPLEVertexArrayRange.break__2("");
    public static final String key38 = EXTBindableUniform.break_("");
    public static final String key39 = APPLEVertexArrayRange.break__2("");
    public static final String key40 = EXTBindableUniform.break_("");
    public static final String key41 = APPLEVertexArrayRange.break__2("");
    public static final String key42 = EXTBindableUniform.break_("");
    public static final String key43 = APPLEVertexArrayRange.break__2("");
    public static final String key44 = EXTBindableUniform.break_("");
    public static final String key45 = APPLEVertexArrayRange.break__2("");
    public static final String key46 = EXTBindableUniform.break_("");
    public static final String key47 = APPLEVertexArrayRange.break__2("");
    public static final String key48 = EXTBindableUniform.break_("");
    public static final String key49 = APPLEVertexArrayRange.break__2("");
    public static final String key50 = EXTBindableUniform.break_("");
    public static final String key51 = APPLEVertexArrayRange.break__2("");
    public static final String key52 = EXTBindableUniform.break_("");
    public static final String key53 = APPLEVertexArrayRange.break__2("");
    public static final String key54 = EXTBindableUniform.break_("");
    public static final String key55 = APPLEVertexArrayRange.break__2("");
    public static final String key56 = EXTBindableUniform.break_("");
    public static final String key57 = APPLEVertexArrayRange.break__2("");
    public static final String key58 = EXTBindableUniform.break_("");
    public static final String key59 = APPLEVertexArrayRange.break__2("");
    public static final String key60 = EXTBindableUniform.break_("");
    public static final String key61 = APPLEVertexArrayRange.break__2("");
    public static final String key62 = EXTBindableUniform.break_("");
    
    
    
    /**
     * True whenever the stored string is not equal to the empty string; a null result (no override
     * and no default) also counts as having a value, because "".equals(null) is false.
     */
    public static boolean hasValue(Key key)
    {
        return !"".equals(getValue(key.prefix + EXTBindableUniform.break_("")));
    }
    
    /**
     * Any nonzero int counts as enabled; an unknown key throws from getInt rather than returning
     * false.
     */
    public static boolean isEnabled(Key key)
    {
        return getInt(key.prefix + EXTBindableUniform.break_("")) != 0;
    }
    
    public static String getStringFor(Key key)
    {
        return getValue(key.prefix + APPLEVertexArrayRange.break__2(""));
    }

    /**
     * Builds an insertion-ordered report of system facts and chosen settings, every value turned
     * into a String; if two puts compute the same key, the later value replaces the earlier one
     * but keeps its first position.
     */
    public static Map dumpSettings()
    {
        Map toReturn = new LinkedHashMap();
        toReturn.put(EXTBindableUniform.break_(""), getValue(APPLEVertexArrayRange.break__2("")));
        toReturn.put(EXTBindableUniform.break_(""), APPLEVertexArrayRange.break__2(""));
        toReturn.put(EXTBindableUniform.break_(""), Runtime.getRuntime().availableProcessors() + "");
        toReturn.put(APPLEVertexArrayRange.break__2(""), Display.getAdapter());
        toReturn.put(EXTBindableUniform.break_(""), System.getProperties().getProperty(APPLEVertexArrayRange.break__2("")));
        toReturn.put(EXTBindableUniform.break_(""), System.getProperties().getProperty(APPLEVertexArrayRange.break__2("")));
        toReturn.put(EXTBindableUniform.break_(""), System.getProperties().getProperty(APPLEVertexArrayRange.break__2("")));
        toReturn.put(EXTBindableUniform.break_(""), getValue(Key.ARROWS.prefix + APPLEVertexArrayRange.break__2("")));
        toReturn.put(EXTBindableUniform.break_(""), getValue(Key.ARROWS.prefix + APPLEVertexArrayRange.break__2("")));
        toReturn.put(EXTBindableUniform.break_(""), getInt(APPLEVertexArrayRange.break__2("")) + "");
        toReturn.put(EXTBindableUniform.break_(""), getInt(APPLEVertexArrayRange.break__2("")) + "");
        toReturn.put(EXTBindableUniform.break_(""), getInt(APPLEVertexArrayRange.break__2("")) + "");
        toReturn.put(EXTBindableUniform.break_(""), getInt(APPLEVertexArrayRange.break__2("")) + "");
        toReturn.put(EXTBindableUniform.break_(""), getInt(APPLEVertexArrayRange.break__2("")) + "");
        toReturn.put(EXTBindableUniform.break_(""), getInt(Key.ARROWS.prefix + APPLEVertexArrayRange.break__2("")) + "");
        toReturn.put(EXTBindableUniform.break_(""), getInt(Key.ARROWS.prefix + APPLEVertexArrayRange.break__2("")) + "");
        toReturn.put(EXTBindableUniform.break_(""), getInt(APPLEVertexArrayRange.break__2("")) + "");
        toReturn.put(EXTBindableUniform.break_(""), getInt(APPLEVertexArrayRange.break__2("")) + "");
        toReturn.put(EXTBindableUniform.break_(""), getInt(APPLEVertexArrayRange.break__2("")) + "");
        toReturn.put(Key.ARROWS.prefix + EXTBindableUniform.break_(""), getValue(Key.ARROWS.prefix + APPLEVertexArrayRange.break__2("")));
        // Each node name must be a String or the cast throws ClassCastException; each node adds
        // three int entries built from its name.
        Iterator iterator = ChallengeTree.allNodes.keySet().iterator();
        while (iterator.hasNext())
        {
            String name = (String)iterator.next();
            toReturn.put(EXTBindableUniform.break_("") + name, getInt(APPLEVertexArrayRange.break__2("") + name) + "");
            toReturn.put(EXTBindableUniform.break_("") + name, getInt(APPLEVertexArrayRange.break__2("") + name) + "");
            toReturn.put(EXTBindableUniform.break_("") + name, getInt(APPLEVertexArrayRange.break__2("") + name) + "");
        }
        return toReturn;
    }
    
    /**
     * Parses the stored millisecond time and reports expiry once more than seven days have passed,
     * e.g. a stamp of 1,000,000 expires when the clock passes 605,800,000; an empty, null or
     * non-numeric stored value makes Long.parseLong throw NumberFormatException to the caller.
     */
    public static boolean isTrialExpired()
    {
        long timeStamp = Long.parseLong(getValue(APPLEVertexArrayRange.break__2("")));
        // The product is computed as an int, 604,800,000, which fits below Integer.MAX_VALUE, and
        // is widened to long only when added to timeStamp.
        return System.currentTimeMillis() > (timeStamp + (7 * 24 * 60 * 60 * 1000));
    }
    
    /**
     * Stores the current time as a decimal string; setString throws if the key has no string
     * default.
     */
    public static void recordTimestamp()
    {
        setString(EXTBindableUniform.break_(""), Long.toString(System.currentTimeMillis()));
    }

    /**
     * Halves the stored int and applies a quadratic: a stored 10 gives f = 5 and 0.0986 - 0.0386 +
     * 0.05 = 0.11, while a stored 0 gives 0.05.
     */
    public static float getCurve(Key key)
    {
        float f = getInt(key.prefix + APPLEVertexArrayRange.break__2("")) / 2.0F;
        return 0.0039444445F * f * f + -0.0077222222F * f + 0.05F;
    }

    /**
     * Does nothing if hasFlag already finds the flag; otherwise appends the flag followed by a
     * separator string to the current value and stores it as an override.
     */
    public static void appendFlag(String key, String flag)
    {
        if (hasFlag(key, flag))
        {
            return;
        }
        setString(key, getValue(key) + flag + EXTBindableUniform.break_(""));
    }

    public static void save()
    {
        try
        {
            // Any failure from here on, including a null secretKey, is only printed, so the caller
            // gets no signal that nothing was written.
            Cipher cipher = Cipher.getInstance(APPLEVertexArrayRange.break__2(""));
            cipher.init(Cipher.ENCRYPT_MODE, secretKey);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(new CipherOutputStream(baos, cipher));
            // Copies one default into the overrides so the saved snapshot carries that value
            // explicitly instead of relying on the reader's defaults.
            intOverrides.put(EXTBindableUniform.break_(""), intDefaults.get(APPLEVertexArrayRange.break__2("")));
            // The write order, double, UTF string, string map, int map, must match the reads in
            // loadSettings exactly.
            out.writeDouble(Math.random());
            out.writeUTF(machineFingerprint());
            out.writeObject(stringOverrides);
            out.writeObject(intOverrides);
            // Closing flushes the object stream and lets the cipher stream write its final block
            // into baos; reading the bytes before close would lose the tail.
            out.close();
            byte[] keyBytes = baos.toByteArray();
            // the encrypted data is stored as a count plus 4096-byte chunks
            prefs.putInt(EXTBindableUniform.break_(""), (keyBytes.length + CHUNK_SIZE - 1) / CHUNK_SIZE);
            for (int i = 0; i < (keyBytes.length + CHUNK_SIZE - 1) / CHUNK_SIZE; i++)
            {
                // copyOfRange pads past the end with zeros, so every chunk is exactly 4096 bytes,
                // as loadSettings requires; the second chunk of 5000 bytes holds 904 real bytes
                // and 3192 zeros, and 4096 stays below the Preferences value limit of three
                // quarters of MAX_VALUE_LENGTH.
                prefs.putByteArray(APPLEVertexArrayRange.break__2("") + i, Arrays.copyOfRange(keyBytes, i * CHUNK_SIZE, (i + 1) * CHUNK_SIZE));
            }
            // Forces the node to its backing store now instead of waiting for an asynchronous
            // write.
            prefs.flush();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A stored 20 selects a near-zero tolerance; otherwise the halved value goes through a
     * quadratic, e.g. 10 gives f = 5 and 0.0125 - 0.0725 + 0.1 = 0.04, and 0 gives 0.1.
     */
    public static float getTolerance(Key interpolation)
    {
        if (getInt(interpolation.prefix + APPLEVertexArrayRange.break__2("")) == 20)
        {
            return 0.000001F;
        }
        float f = getInt(interpolation.prefix + EXTBindableUniform.break_("")) / 2.0F;
        return 0.0005F * f * f + -0.0145F * f + 0.1F;
    }

    /**
     * Drops the override from both maps so reads fall back to defaults; a key with no override is
     * a no-op.
     */
    public static void remove(String key)
    {
        intOverrides.remove(key);
        stringOverrides.remove(key);
    }

    /**
     * Read-modify-write through getInt and setInt, so the key needs an int default; the sum wraps
     * on int overflow.
     */
    public static void increment(String key, int delta)
    {
        setInt(key, getInt(key) + delta);
    }

    /**
     * Unknown keys throw a RuntimeException with no message; storing null is allowed and makes
     * getValue return the default again.
     */
    public static void setString(String key, String s)
    {
        if (!stringDefaults.containsKey(key))
        {
            throw new RuntimeException();
        }
        stringOverrides.put(key, s);
    }

    public static void setInt(String key, int b)
    {
        if (!intDefaults.containsKey(key))
        {
            throw new RuntimeException();
        }
        intOverrides.put(key, b);
    }

    /**
     * String.replace removes every occurrence of the flag plus its separator; even when the flag
     * is absent, an override copying the current value is still written.
     */
    public static void removeFlag(String key, String flag)
    {
        setString(key, getValue(key).replace(flag + EXTBindableUniform.break_(""), ""));
    }

    /**
     * A non-Integer override throws ClassCastException, which is printed, and the default is
     * returned; for a key with no default, unboxing null throws NullPointerException, which is
     * caught, and the fallback then throws it again to the caller.
     */
    public static int getInt(String key)
    {
        try {
            return intOverrides.containsKey(key) ? (Integer)intOverrides.get(key) : (Integer)intDefaults.get(key);
        }
        catch (final Exception e) {
            e.printStackTrace();
            return (Integer)intDefaults.get(key);
        }
    }

    /**
     * Substring search for the flag framed by two separator strings; throws NullPointerException
     * if the stored value is null.
     */
    public static boolean hasFlag(String key, String flag) {
        return getValue(key).contains(EXTBindableUniform.break_("") + flag + APPLEVertexArrayRange.break__2(""));
    }

    /**
     * An unknown key with no override returns null.
     */
    public static String getValue(String key)
    {
        String toReturn = (String)stringOverrides.get(key);
        return toReturn == null ? (String)stringDefaults.get(key) : toReturn;
    }

    /**
     * Joins several system properties, environment variables and the processor count with
     * separators; an unset property or variable appears as the text "null". save() writes it, and
     * loadSettings only prints a message on a mismatch, without blocking the load.
     */
    private static String machineFingerprint()
    {
        return System.getProperties().getProperty(EXTBindableUniform.break_("")) + APPLEVertexArrayRange.break__2("")
                + System.getProperties().getProperty(EXTBindableUniform.break_("")) + APPLEVertexArrayRange.break__2("")
                + System.getProperties().getProperty(EXTBindableUniform.break_("")) + APPLEVertexArrayRange.break__2("")
                + System.getProperties().getProperty(EXTBindableUniform.break_("")) + APPLEVertexArrayRange.break__2("")
                + System.getenv(EXTBindableUniform.break_("")) + APPLEVertexArrayRange.break__2("")
                + Runtime.getRuntime().availableProcessors() +  EXTBindableUniform.break_("")
                + System.getenv(APPLEVertexArrayRange.break__2("")) +  EXTBindableUniform.break_("")
                + System.getenv(APPLEVertexArrayRange.break__2("")) +  EXTBindableUniform.break_("")
                + System.getenv(APPLEVertexArrayRange.break__2(""));
    }

    /**
     * Overwrites one string setting with a fixed value through setString, which throws if the key
     * has no string default.
     */
    public static void clearLastRun()
    {
        setString(APPLEVertexArrayRange.break__2(""), EXTBindableUniform.break_(""));
    }

    public static float getRatioA()
    {
        // The two ints are multiplied as int before the float division, so 9 and 9 give 1.0, 4 and
        // 9 give about 0.444, and very large values overflow before dividing.
        return getInt(APPLEVertexArrayRange.break__2("")) * getInt(EXTBindableUniform.break_("")) / 81.0F;
    }

    public static float getRatioB()
    {
        // Same formula as getRatioA, applied to the two int settings named by its own lookups.
        return getInt(APPLEVertexArrayRange.break__2("")) * getInt(EXTBindableUniform.break_("")) / 81.0F;
    }

    public static float getRatioC()
    {
        return getInt(APPLEVertexArrayRange.break__2("")) * getInt(EXTBindableUniform.break_("")) / 81.0F;
    }

    /**
     * Drops the overrides for three keys so they return to their defaults and are left out of the
     * next save.
     */
    public static void removeTransient()
    {
        remove(APPLEVertexArrayRange.break__2(""));
        remove(EXTBindableUniform.break_(""));
        remove(APPLEVertexArrayRange.break__2(""));
    }

    /**
     * Clears all overrides, then seeds one string override with a fresh random UUID, whose
     * 36-character form passes the length check in loadSettings.
     */
    private static void reset()
    {
        intOverrides.clear();
        stringOverrides.clear();
        stringOverrides.put(EXTBindableUniform.break_(""), UUID.randomUUID().toString());
    }

    public static void loadSettings()
    {
        try
        {
            // Buffer size is the stored chunk count times 4096; with no stored count the default 0
            // gives an empty buffer, and the early return below skips validation.
            byte[] rawData = new byte[prefs.getInt(APPLEVertexArrayRange.break__2(""), 0) * CHUNK_SIZE];
            if (rawData.length == 0)
            {
                reset();
                return;
            }
            // Each stored chunk must hold at least 4096 bytes; a missing chunk comes back empty,
            // arraycopy throws, and the catch block resets.
            for (int i = 0; i < rawData.length / CHUNK_SIZE; i++)
            {
                byte[] data = prefs.getByteArray(EXTBindableUniform.break_("") + i, new byte[0]);
                System.arraycopy(data, 0, rawData, i * CHUNK_SIZE, CHUNK_SIZE);
            }
            Cipher cipher = Cipher.getInstance(APPLEVertexArrayRange.break__2(""));
            cipher.init(Cipher.DECRYPT_MODE, secretKey);
            ObjectInputStream in = new ObjectInputStream(new CipherInputStream(new ByteArrayInputStream(rawData), cipher));
            in.readDouble(); // random value written by save()
            // A fingerprint mismatch only prints a message; loading goes on.
            if (!in.readUTF().equals(machineFingerprint()))
            {
                System.out.println(EXTBindableUniform.break_(""));
            }
            // Replaces the override maps with the deserialized ones; a wrong stored type throws
            // ClassCastException and ends in reset.
            stringOverrides = (HashMap)in.readObject();
            intOverrides = (HashMap)in.readObject();
            in.close();
            if (!intOverrides.containsKey(APPLEVertexArrayRange.break__2("")))
            {
                intOverrides.put(EXTBindableUniform.break_(""), 0);
            }
            // migrate values stored by older formats
            switch ((Integer)intOverrides.get(APPLEVertexArrayRange.break__2("")))
            {
                // Any other stored value shows a native alert through Sys.alert and ends the
                // process with status 0.
                default:
                    Sys.alert(APPLEVertexArrayRange.break__2(""), EXTBindableUniform.break_(""));
                    System.exit(0);
                    break;
                case 0:
                    for (Key key : Key.values())
                    {
                        if (intOverrides.containsKey(key.prefix + EXTBindableUniform.break_("")))
                        {
                            // The old value is doubled and passed to GeneralUtils.clampInt with
                            // bounds 0 and 19; e.g. an old 7 becomes 14 before that call.
                            intOverrides.put(key.prefix + APPLEVertexArrayRange.break__2(""), GeneralUtils.clampInt(2 * (Integer)intOverrides.get(key.prefix + EXTBindableUniform.break_("")), 0, 19));
                        }
                        if (intOverrides.containsKey(key.prefix + APPLEVertexArrayRange.break__2("")))
                        {
                            // Same doubling, with bounds 0 and 20.
                            intOverrides.put(key.prefix + EXTBindableUniform.break_(""), GeneralUtils.clampInt(2 * (Integer)intOverrides.get(key.prefix + APPLEVertexArrayRange.break__2("")), 0, 20));
                        }
                    }
                case 1:
                    intOverrides.put(EXTBindableUniform.break_(""), 0);
                case 2:
                    break;
            }
        }
        catch (Exception e)
        {
            // Any failure while reading, decrypting or deserializing discards all overrides
            // through reset.
            e.printStackTrace();
            reset();
        }
        // Validation runs after a normal load and after a reset in the catch block, but not after
        // the empty-storage return above.
        boolean passes = true;
        // Fails when the rendered width of a stored string, as measured by StringRenderer, exceeds
        // 7.7.
        if (StringRenderer.measureWidth(getValue(APPLEVertexArrayRange.break__2(""))) > 7.7F)
        {
            passes = false;
        }
        // An unregistered block id is corrected in place to the id of a new BasePanel instead of
        // failing validation.
        if (!BlockRegistry.isRegistered(getInt(EXTBindableUniform.break_(""))))
        {
            setInt(APPLEVertexArrayRange.break__2(""), BlockRegistry.getId(new BasePanel()));
        }
        if (!BlockRegistry.isRegistered(getInt(EXTBindableUniform.break_(""))))
        {
            setInt(APPLEVertexArrayRange.break__2(""), BlockRegistry.getId(new BasePanel()));
        }
        // Requires a 36-character value, the length of a UUID string as seeded by reset.
        if (getValue(EXTBindableUniform.break_("")).length() != 36)
        {
            passes = false;
        }
        // Any per-key value outside its range fails the whole check.
        for (Key key : Key.values())
        {
            if (getInt(key.prefix + APPLEVertexArrayRange.break__2("")) < 0 || getInt(key.prefix + EXTBindableUniform.break_("")) > 19)
            {
                passes = false;
            }
            if (getInt(key.prefix + APPLEVertexArrayRange.break__2("")) < 0 || getInt(key.prefix + EXTBindableUniform.break_("")) > 20)
            {
                passes = false;
            }
        }
        // A failed check discards every override, including the block-id corrections made above,
        // and seeds a new UUID.
        if (!passes)
        {
            reset();
        }
    }

    /**
     * Runs once at class load: builds the key, then fills the defaults, where a later put that
     * computes the same key replaces the earlier value.
     */
    static
    {
        try
        {
            // Any failure building the key is printed and leaves secretKey null.
            secretKey = SecretKeyFactory.getInstance(EXTBindableUniform.break_("")).generateSecret(new DESKeySpec(new byte[]
                    {
                    }));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        intDefaults.put(APPLEVertexArrayRange.break__2(""), 2);
        stringDefaults.put(EXTBindableUniform.break_(""), "");
        // Registers three zero int defaults for each ChallengeTree node name so setInt accepts
        // them; dumpSettings reads entries built from the same node names.
        for (Object entry : ChallengeTree.allNodes.keySet())
        {
            String name = (String)entry;
            intDefaults.put(APPLEVertexArrayRange.break__2("") + name, 0);
            intDefaults.put(EXTBindableUniform.break_("") + name, 0);
            intDefaults.put(APPLEVertexArrayRange.break__2("") + name, 0);
        }
        for (Object entry : ChallengeTree.rootNodes.keySet())
        {
            String name = (String)entry;
            intDefaults.put(EXTBindableUniform.break_("") + name, 0);
            intDefaults.put(APPLEVertexArrayRange.break__2("") + name, 0);
            intDefaults.put(EXTBindableUniform.break_("") + name, 0);
        }
        // Only one of the two defaults is registered, chosen by the platform LWJGL reports, and
        // each is stored under its own computed key.
        if (LWJGLUtil.getPlatform() == LWJGLUtil.PLATFORM_MACOSX)
        {
            intDefaults.put(Key.ARROWS.prefix + APPLEVertexArrayRange.break__2(""), 220);
        }
        else
        {
            intDefaults.put(Key.ARROWS.prefix + EXTBindableUniform.break_(""), 157);
        }
        intDefaults.put(Key.ARROWS.prefix + APPLEVertexArrayRange.break__2(""), 203);
        intDefaults.put(Key.ARROWS.prefix + EXTBindableUniform.break_(""), 205);
        intDefaults.put(Key.ARROWS.prefix + APPLEVertexArrayRange.break__2(""), 208);
        intDefaults.put(Key.ARROWS.prefix + EXTBindableUniform.break_(""), 200);
        intDefaults.put(Key.ARROWS.prefix + APPLEVertexArrayRange.break__2(""), 0);
        intDefaults.put(Key.ARROWS.prefix + EXTBindableUniform.break_(""), 57);
        // Default taken from a system property; if that property is unset the default is null and
        // getValue returns null.
        stringDefaults.put(Key.ARROWS.prefix + APPLEVertexArrayRange.break__2(""), System.getProperties().getProperty(EXTBindableUniform.break_("")));

        intDefaults.put(APPLEVertexArrayRange.break__2(""), 53);
        intDefaults.put(Key.WASD.prefix + EXTBindableUniform.break_(""), 42);
        intDefaults.put(Key.WASD.prefix + APPLEVertexArrayRange.break__2(""), 30);
        intDefaults.put(Key.WASD.prefix + EXTBindableUniform.break_(""), 32);
        intDefaults.put(Key.WASD.prefix + APPLEVertexArrayRange.break__2(""), 31);
        intDefaults.put(Key.WASD.prefix + EXTBindableUniform.break_(""), 17);
        intDefaults.put(Key.WASD.prefix + APPLEVertexArrayRange.break__2(""), 0);
        intDefaults.put(Key.WASD.prefix + EXTBindableUniform.break_(""), 29);
        stringDefaults.put(Key.WASD.prefix + APPLEVertexArrayRange.break__2(""), EXTBindableUniform.break_(""));

        // Every Key constant gets this same block of defaults, so a new constant is covered
        // without further changes.
        for (Key key : Key.values())
        {
            intDefaults.put(key.prefix + APPLEVertexArrayRange.break__2(""), 10);
            intDefaults.put(key.prefix + EXTBindableUniform.break_(""), 10);
            intDefaults.put(key.prefix + APPLEVertexArrayRange.break__2(""), 0);
            intDefaults.put(key.prefix + EXTBindableUniform.break_(""), 0);
            intDefaults.put(key.prefix + APPLEVertexArrayRange.break__2(""), 0);
            intDefaults.put(key.prefix + EXTBindableUniform.break_(""), 0);
            intDefaults.put(key.prefix + APPLEVertexArrayRange.break__2(""), 0);
            intDefaults.put(key.prefix + EXTBindableUniform.break_(""), 0);
            intDefaults.put(key.prefix + APPLEVertexArrayRange.break__2(""), 5);
            intDefaults.put(key.prefix + EXTBindableUniform.break_(""), 2);
            intDefaults.put(key.prefix + APPLEVertexArrayRange.break__2(""), 4);
            intDefaults.put(key.prefix + EXTBindableUniform.break_(""), 6);
            intDefaults.put(key.prefix + APPLEVertexArrayRange.break__2(""), 7);
            intDefaults.put(key.prefix + EXTBindableUniform.break_(""), 1);
            intDefaults.put(key.prefix + APPLEVertexArrayRange.break__2(""), 3);
            stringDefaults.put(key.prefix + EXTBindableUniform.break_(""), APPLEVertexArrayRange.break__2(""));
            stringDefaults.put(key.prefix + EXTBindableUniform.break_(""), "");
            stringDefaults.put(key.prefix + APPLEVertexArrayRange.break__2(""), "");
            intDefaults.put(key.prefix + EXTBindableUniform.break_(""), 1);
            stringDefaults.put(key.prefix + APPLEVertexArrayRange.break__2(""), EXTBindableUniform.break_(""));
            intDefaults.put(key.prefix + APPLEVertexArrayRange.break__2("") + EXTBindableUniform.break_(""), 0);
            intDefaults.put(key.prefix + APPLEVertexArrayRange.break__2("") + EXTBindableUniform.break_(""), 0);
            intDefaults.put(key.prefix + APPLEVertexArrayRange.break__2("") + EXTBindableUniform.break_(""), 0);
            intDefaults.put(key.prefix + APPLEVertexArrayRange.break__2("") + EXTBindableUniform.break_(""), 0);
            intDefaults.put(key.prefix + APPLEVertexArrayRange.break__2("") + EXTBindableUniform.break_(""), 0);
            intDefaults.put(key.prefix + APPLEVertexArrayRange.break__2("") + EXTBindableUniform.break_(""), 0);
            intDefaults.put(key.prefix + APPLEVertexArrayRange.break__2("") + EXTBindableUniform.break_(""), 0);
            intDefaults.put(key.prefix + APPLEVertexArrayRange.break__2("") + EXTBindableUniform.break_(""), 0);
            intDefaults.put(key.prefix + APPLEVertexArrayRange.break__2("") + EXTBindableUniform.break_(""), 0);
            intDefaults.put(key.prefix + APPLEVertexArrayRange.break__2("") + EXTBindableUniform.break_(""), 0);
            intDefaults.put(key.prefix + APPLEVertexArrayRange.break__2("") + EXTBindableUniform.break_(""), 0);
            intDefaults.put(key.prefix + APPLEVertexArrayRange.break__2("") + EXTBindableUniform.break_(""), 0);
            intDefaults.put(key.prefix + APPLEVertexArrayRange.break__2("") + EXTBindableUniform.break_(""), 0);
            intDefaults.put(key.prefix + APPLEVertexArrayRange.break__2("") + EXTBindableUniform.break_(""), 0);
            intDefaults.put(key.prefix + APPLEVertexArrayRange.break__2("") + EXTBindableUniform.break_(""), 0);
        }

        DisplayMode displayMode = Display.getDesktopDisplayMode();
        // Derived from the desktop mode: 0.8 times min(width - 64, height / 10 * 16 - 128); at
        // 1920x1080 that is min(1856, 1600) * 0.8 = 1280.
        intDefaults.put(APPLEVertexArrayRange.break__2(""), (int)(0.8F * Math.min(displayMode.getWidth() - 64, displayMode.getHeight() / 10.0F * 16.0F - 128.0F)));
        intDefaults.put(EXTBindableUniform.break_(""), 0);
        // Last index of GameScreen.getDisplayModes(); an empty array gives -1.
        intDefaults.put(APPLEVertexArrayRange.break__2(""), GameScreen.getDisplayModes().length - 1);
        intDefaults.put(EXTBindableUniform.break_(""), 6);
        intDefaults.put(APPLEVertexArrayRange.break__2(""), 4);
        intDefaults.put(EXTBindableUniform.break_(""), 9);
        intDefaults.put(APPLEVertexArrayRange.break__2(""), 4);
        intDefaults.put(EXTBindableUniform.break_(""), 10);
        intDefaults.put(APPLEVertexArrayRange.break__2(""), 1);
        intDefaults.put(EXTBindableUniform.break_(""), 0);
        intDefaults.put(APPLEVertexArrayRange.break__2(""), 0);
        intDefaults.put(EXTBindableUniform.break_(""), 0);
        intDefaults.put(APPLEVertexArrayRange.break__2(""), 0);
        intDefaults.put(EXTBindableUniform.break_(""), 0);
        intDefaults.put(APPLEVertexArrayRange.break__2(""), -1);
        // Starts at Integer.MAX_VALUE, so adding a positive delta through increment would wrap it
        // to a negative int.
        intDefaults.put(EXTBindableUniform.break_(""), Integer.MAX_VALUE);
        intDefaults.put(APPLEVertexArrayRange.break__2(""), 1);
        intDefaults.put(EXTBindableUniform.break_(""), 0);
        intDefaults.put(APPLEVertexArrayRange.break__2(""), 1);

        stringDefaults.put(EXTBindableUniform.break_(""), APPLEVertexArrayRange.break__2(""));
        stringDefaults.put(EXTBindableUniform.break_(""), "");

        intDefaults.put(APPLEVertexArrayRange.break__2(""), 0);
        intDefaults.put(EXTBindableUniform.break_(""), 0);
        // The key is registered, so setString accepts it, but getValue returns null until a value
        // is set, and callers must handle that.
        stringDefaults.put(APPLEVertexArrayRange.break__2(""), null);
    }
}
