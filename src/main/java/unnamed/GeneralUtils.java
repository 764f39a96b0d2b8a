/*
 * Static helpers for a game client: clamping and interpolation, array and matrix copies, reading
 * classpath resources and HTTP bodies into bytes, packing and formatting IPv4 addresses, hex
 * hashing, relative-time labels and a monotonic clock. The largest routine, splitTextAndLinks,
 * scans text for each entry of splitWords and cuts it into plain and link segments using the ten
 * precompiled patterns. Shared mutable state is limited to the lazily created digest, guarded by
 * lock, and the clock fields startTime, timeOffset, lastTime and syncEnabled, which
 * currentTimeSeconds reads and rewrites on every call.
 */
package unnamed;

import static unnamed.StringDecoder.decodeString;

import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Random;
import java.util.regex.Pattern;

import daldador.bass.utils.m;

import net.torviria.cultris.Cultris;

import org.lwjgl.opengl.Display;

public final class GeneralUtils {

    /**
     * Words searched for by splitTextAndLinks, one full pass over the segment list per entry in
     * array order; entries built from decodeString and m.break_ alternate, and empty entries are
     * skipped. The prefixed word is looked up in an upper-cased copy of the text, so only text
     * whose characters survive upper-casing unchanged can match.
     */
    private static final String[] splitWords = {
            decodeString(""), m.break_(""),
            decodeString(""), m.break_(""),
            decodeString(""), m.break_(""),
            decodeString(""), m.break_(""),
            decodeString(""), m.break_(""),
            decodeString(""), m.break_(""),
            decodeString(""), m.break_(""),
            decodeString(""), m.break_(""),
            decodeString(""), m.break_(""),
            decodeString(""), m.break_(""),
            decodeString(""), m.break_(""),
            decodeString(""), m.break_(""),
            decodeString(""), m.break_(""),
            decodeString(""), m.break_(""),
            decodeString(""), m.break_(""),
            decodeString(""), m.break_(""),
            decodeString(""), m.break_(""),
            decodeString(""), m.break_(""),
            decodeString(""), m.break_(""),
            decodeString(""), m.break_(""),
            decodeString(""), m.break_(""),
            decodeString(""), m.break_(""),
            decodeString(""), m.break_(""),
            decodeString(""), m.break_(""),
            decodeString(""), m.break_(""),
            decodeString(""), m.break_(""),
            decodeString(""), m.break_(""),
            decodeString(""), m.break_(""),
            decodeString(""), m.break_(""),
            decodeString(""), m.break_(""),
            decodeString(""), m.break_(""),
            decodeString(""), m.break_(""),
            decodeString(""), m.break_(""),
            decodeString(""), m.break_(""),
            decodeString(""), m.break_(""),
            decodeString(""), m.break_(""),
            decodeString(""), m.break_(""),
            decodeString(""), m.break_(""),
            decodeString(""), m.break_(""),
            decodeString(""), m.break_(""),
            decodeString(""), m.break_(""),
            decodeString(""), m.break_(""),
            decodeString(""), m.break_(""),
            decodeString(""), m.break_(""),
            decodeString(""), m.break_(""),
            decodeString(""), m.break_(""),
            decodeString(""), m.break_(""),
            decodeString(""), m.break_(""),
            decodeString(""), m.break_(""),
            decodeString(""), m.break_(""),
            decodeString(""), m.break_(""),
            decodeString(""), m.break_(""),
            decodeString(""), m.break_(""),
            decodeString(""), m.break_(""),
            decodeString(""), m.break_(""),
            decodeString(""), m.break_(""),
            decodeString(""), m.break_(""),
            decodeString(""), m.break_(""),
            decodeString(""), m.break_(""),
            decodeString(""), m.break_(""),
            decodeString(""), m.break_(""),
            decodeString(""), m.break_(""),
            decodeString(""), m.break_(""),
            decodeString(""), m.break_(""),
            decodeString(""), m.break_(""),
            decodeString(""), m.break_(""),
            decodeString(""), m.break_(""),
            decodeString(""), m.break_(""),
            decodeString(""), m.break_(""),
            decodeString(""), m.break_(""),
            decodeString(""), m.break_(""),
            decodeString(""), m.break_(""),
            decodeString(""), m.break_(""),
            decodeString(""), m.break_(""),
            decodeString(""), m.break_(""),
            decodeString(""), m.break_(""),
            decodeString(""), m.break_(""),
            decodeString(""), m.break_(""),
            decodeString(""), m.break_(""),
            decodeString(""), m.break_(""),
            decodeString(""), m.break_(""),
            decodeString(""), m.break_(""),
            decodeString(""), m.break_(""),
            decodeString(""), m.break_(""),
            decodeString(""), m.break_(""),
            decodeString(""), m.break_(""),
            decodeString(""), m.break_(""),
            decodeString(""), m.break_(""),
            decodeString(""), m.break_(""),
            decodeString(""), m.break_(""),
            decodeString(""), m.break_(""),
            decodeString(""), m.break_(""),
            decodeString(""), m.break_(""),
            decodeString(""), m.break_(""),
            decodeString(""), m.break_(""),
            decodeString(""), m.break_(""),
            decodeString(""), m.break_(""),
            decodeString(""), m.break_(""),
            decodeString(""), m.break_(""),
            decodeString(""), m.break_(""),
            decodeString(""), m.break_(""),
            decodeString(""), m.break_(""),
            decodeString(""), m.break_(""),
            decodeString(""), m.break_(""),
            decodeString(""), m.break_(""),
            decodeString(""), m.break_(""),
            decodeString(""), m.break_(""),
            decodeString(""), m.break_(""),
            decodeString(""), m.break_(""),
            decodeString(""), m.break_(""),
            decodeString(""), m.break_(""),
            decodeString(""), m.break_(""),
            decodeString(""), m.break_(""),
            decodeString(""), m.break_(""),
            decodeString(""), m.break_(""),
            decodeString(""), m.break_(""),
            decodeString(""), m.break_(""),
            decodeString(""), m.break_(""),
            decodeString(""), m.break_(""),
            decodeString(""), m.break_(""),
            decodeString(""), m.break_(""),
            decodeString(""), m.break_(""),
            decodeString(""), m.break_(""),
            decodeString(""), m.break_(""),
            decodeString(""), m.break_(""),
            decodeString(""), m.break_(""),
            decodeString(""), m.break_(""),
            decodeString(""), m.break_(""),
            decodeString(""), m.break_(""),
            decodeString(""), m.break_(""),
            decodeString(""), m.break_(""),
            decodeString(""), m.break_(""),
            decodeString(""), m.break_(""),
            decodeString(""), m.break_(""),
            decodeString(""), m.break_(""),
            decodeString(""), m.break_(""),
            decodeString(""), m.break_(""),
            decodeString(""), m.break_(""),
            decodeString(""), m.break_(""),
            decodeString(""), m.break_(""),
            decodeString(""), m.break_(""),
            decodeString("")

    };
    /**
     * Monitor for hashToHex, so that creating and using the single shared MessageDigest never
     * overlaps between threads.
     */
    private static Object lock = new Object();
    /**
     * These ten patterns are used only by splitTextAndLinks, always through matches(), so each
     * must describe the whole substring or single character it is tested against, not just part of
     * it.
     */
    private static final Pattern wordCharPattern = Pattern.compile(m.break_(""));
    private static final Pattern leadingPattern = Pattern.compile(decodeString(""));
    private static final Pattern prefixPattern = Pattern.compile(m.break_(""));
    private static final Pattern suffixPattern = Pattern.compile(decodeString(""));
    private static final Pattern trailingPattern = Pattern.compile(m.break_(""));
    private static final Pattern punctuationPattern = Pattern.compile(decodeString(""));
    private static final Pattern linkPattern = Pattern.compile(decodeString(""));
    private static final Pattern digitPattern = Pattern.compile(decodeString(""));
    private static final Pattern bracketPattern = Pattern.compile(m.break_(""));
    private static final Pattern dottedPattern = Pattern.compile(m.break_(""));
    /**
     * Created on the first successful hashToHex call and reused after that; it stays null if
     * creation fails, so the next call tries again.
     */
    private static MessageDigest digest = null;
    /**
     * Epoch-millisecond origin for currentTimeSeconds; while it is 0, that method returns seconds
     * since the epoch.
     */
    public static long startTime;
    /**
     * Last value returned by currentTimeSeconds, used to detect clock jumps between calls.
     */
    private static double lastTime = 0;
    /**
     * Running correction added to the raw clock; raised after backward jumps and, with
     * syncEnabled, lowered after forward jumps.
     */
    public static double timeOffset;
    public static boolean syncEnabled = false;

    /**
     * No check that min <= max: with min 5, max 3 and d 4, the first test gives 5. A NaN fails
     * both comparisons and is returned unchanged. clampInt and clampFloat follow the same rule.
     */
    public static double clampDouble(double d, double min, double max) {
        if (d < min) {
            d = min;
        } else if (d > max) {
            d = max;
        }
        return d;
    }

    public static byte[] readResourceBytes(String resource) {
        // The resource name is appended to a fixed prefix; Class.getResourceAsStream returns null
        // for a missing resource, so the first read then throws NullPointerException rather than
        // the wrapped RuntimeException.
        try (InputStream in = GeneralUtils.class.getResourceAsStream(decodeString("") + resource)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Reads 64 KiB at a time until read returns -1, so resources of any size are collected
            // whole.
            byte[] buffer = new byte[65536];
            int bytesRead;
            while ((bytesRead = in.read(buffer)) != -1) {
                out.write(buffer, 0, bytesRead);
            }
            return out.toByteArray();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public static ByteBuffer readResourceBuffer(String resource) {
        try (InputStream in = GeneralUtils.class.getResourceAsStream(m.break_("") + resource)) {
            // Bytes are first gathered in a list because the total size is unknown until the
            // stream ends.
            ArrayList<Byte> list = new ArrayList<>();
            while (true) {
                byte[] buffer = new byte[8192];
                int n;
                if ((n = in.read(buffer)) == -1)
                    break;
                for (int i = 0; i < n; i++)
                    list.add(buffer[i]);
            }
            // The buffer comes from e.float_, given the exact byte count.
            ByteBuffer out = daldador.bass.utils.e.float_(list.size());
            for (byte b : list)
                out.put(b);
            // flip sets the limit to the bytes written and the position to 0, so callers can read
            // the data from the start.
            out.flip();
            return out;
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public static String formatIpAddress(long addr) {
        // Takes the low 32 bits as four octets, highest first; 3232235777 (0xC0A80101) yields 192,
        // 168, 1 and 1 with the separators between them. Bits above 32 are ignored.
        return "" + ((addr >> 24) & 0xFF) + m.break_("") + ((addr >> 16) & 0xFF) + decodeString("")
                + ((addr >> 8) & 0xFF) + m.break_("") + (addr & 0xFF);
    }

    public static Button2[] concatArrays(Button2[]... l) {
        // Keeps the order of the arrays and their elements; with no arguments the result is an
        // empty array, and a null inner array throws NullPointerException.
        ArrayList<Button2> out = new ArrayList<>();
        for (Button2[] b : l) {
            for (Button2 x : b)
                out.add(x);
        }
        return out.toArray(new Button2[0]);
    }

    public static int clampInt(int x, int min, int max) {
        if (x < min)
            x = min;
        else if (x > max)
            x = max;
        return x;
    }

    public static void copyToClipboard(String s) {
        try {
            // getSystemClipboard throws in a headless environment; that and any other failure is
            // only printed, so callers get no signal that nothing was copied.
            Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection(s), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String hashString(String s) {
        try {
            // Encodes with a named charset before hashing; null is returned when the charset is
            // unsupported or when hashToHex fails.
            byte[] arr = s.getBytes(decodeString(""));
            return hashToHex(arr);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String ordinalSuffix(int i) {
        // The teens are checked first on i % 100, so 112 takes the first branch while 22 reaches
        // the second switch with 2. Negative input gives negative remainders, so -1 and -11 both
        // fall to the default branch.
        int j = i % 100;
        switch (j) {
        case 11:
        case 12:
        case 13:
            return i + decodeString("");
        default:
            break;
        }
        switch (i % 10) {
        case 1:
            return i + m.break_("");
        case 2:
            return i + decodeString("");
        case 3:
            return i + m.break_("");
        default:
            return i + decodeString("");
        }
    }

    public static void sortByValue(final LinkedHashMap map, boolean ascending) {
        // Expects Integer values; a null or non-Integer value fails inside the comparator with
        // NullPointerException or ClassCastException.
        Object[] a = new Object[map.size()];
        int i = 0;
        for (Object o : map.keySet())
            a[i++] = o;
        if (ascending) {
            // Arrays.sort on objects is stable, so keys with equal values keep their existing
            // relative order.
            Arrays.sort(a, new Comparator() {
                public int compare(Object o1, Object o2) {
                    return ((Integer) map.get(o1)).compareTo((Integer) map.get(o2));
                }
            });
        } else {
            Arrays.sort(a, new Comparator() {
                public int compare(Object o1, Object o2) {
                    return ((Integer) map.get(o2)).compareTo((Integer) map.get(o1));
                }
            });
        }
        // Removing and re-putting each key in sorted order appends it at the end of the map's
        // iteration order, which leaves the map ordered by value.
        for (Object o : a) {
            Integer v = (Integer) map.remove(o);
            map.put(o, v);
        }
    }

    public static short[][] copyShortMatrix(short[][] b) {
        // Copies each row, so the result shares no row arrays with b and keeps ragged row lengths;
        // a null row throws NullPointerException.
        short[][] out = new short[b.length][];
        for (int i = 0; i < b.length; i++) {
            out[i] = new short[b[i].length];
            System.arraycopy(b[i], 0, out[i], 0, b[i].length);
        }
        return out;
    }

    public static byte[] fetchUrlBytes(String urlString) throws IOException, MalformedURLException {
        URL url;
        HttpURLConnection urlConnection;
        url = new URL(urlString);
        // The cast throws ClassCastException for URLs whose connection is not HTTP-based.
        urlConnection = (HttpURLConnection) url.openConnection();
        urlConnection.setAllowUserInteraction(false);
        // Both timeouts are 8 seconds, so an unresponsive server ends in an IOException rather
        // than a hang.
        urlConnection.setConnectTimeout(8000);
        urlConnection.setReadTimeout(8000);
        try {
            // getResponseCode sends the request; 200 returns the whole body, 404 returns null, and
            // any other code throws an IOException with the code appended.
            switch (urlConnection.getResponseCode()) {
            case 200:
                ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                copyStream(urlConnection.getInputStream(), buffer);
                byte[] data = buffer.toByteArray();
                return data;
            case 404:
                return null;
            default:
                throw new IOException(m.break_("") + urlConnection.getResponseCode());
            }
        } finally {
            // Runs on every path, including returns and exceptions.
            urlConnection.disconnect();
        }
    }

    /**
     * Clamps to [0, 1] and maps it onto a half cosine: 0 gives 0, 0.25 gives about 0.146, 0.5
     * gives 0.5 and 1 gives 1, with zero slope at both ends.
     */
    public static double cosineEase(double x) {
        if (x < 0)
            return 0;
        if (x > 1)
            return 1;
        return 0.5 - 0.5 * Math.cos(x * Math.PI);
    }

    public static float clampFloat(float x, float min, float max) {
        if (x < min)
            x = min;
        else if (x > max)
            x = max;
        return x;
    }

    /**
     * Applies a Fisher-Yates shuffle to the inclusive index range from..to, making the same swaps
     * in every list so parallel lists stay aligned. Each list needs more than `to` elements; when
     * to <= from nothing changes.
     */
    public static void shuffleLists(int from, int to, List... l) {
        Random r = new Random();
        for (int i = to; i > from; i--) {
            // j lies in [from, i]; with from 2 and to 4, the step for i = 4 picks j in 2..4 and
            // the step for i = 3 picks j in 2..3.
            int j = from + r.nextInt(i + 1 - from);
            for (List li : l) {
                Object o = li.get(i);
                Object o2 = li.get(j);
                li.set(i, o2);
                li.set(j, o);
            }
        }
    }

    public static void reportIfDebug(GameScreen s) {
        // Does nothing unless the static debug flag is set; otherwise it adds a tile on the PANEL
        // layer of the given screen.
        if (!Cultris.debugEnabled)
            return;
        s.createTile(UiLayer.PANEL, decodeString(""));
    }

    public static char[] concatChars(char[]... arr) {
        // The first pass sums the lengths so the output is allocated once; the second pass copies
        // each array at the running offset.
        int n = 0;
        for (char[] x : arr)
            n += x.length;
        char[] out = new char[n];
        n = 0;
        for (char[] x : arr) {
            System.arraycopy(x, 0, out, n, x.length);
            n += x.length;
        }
        return out;
    }

    public static String formatTimeAgo(long millis) {
        // All units come from integer division, with months counted as 30 days and years as 365.
        // The tests run in order and the first one that holds picks the label.
        long secs = millis / 1000;
        long mins = secs / 60;
        long hours = mins / 60;
        long days = hours / 24;
        long weeks = days / 7;
        long months = days / 30;
        long years = days / 365;

        // Negative input also lands here. Example: 6,000,000 ms is 100 minutes and 1 hour, so mins
        // < 90 fails and hours < 3 picks the label. 40 days gives 5 weeks and 1 month, so months <
        // 2 picks it.
        if (millis < 1000)
            return m.break_("");
        if (secs < 20)
            return decodeString("");
        if (secs < 50)
            return m.break_("");
        if (secs < 90)
            return decodeString("");
        if (mins < 4)
            return m.break_("");
        if (mins < 8)
            return decodeString("");
        if (mins < 13)
            return m.break_("");
        if (mins < 18)
            return decodeString("");
        if (mins < 25)
            return m.break_("");
        if (mins < 45)
            return decodeString("");
        if (mins < 90)
            return m.break_("");
        if (hours < 3)
            return decodeString("");
        if (hours < 11)
            return m.break_("");
        if (hours < 23)
            return decodeString("");
        if (days < 2)
            return m.break_("");
        if (days < 3)
            return decodeString("");
        if (days < 4)
            return m.break_("");
        if (days < 5)
            return decodeString("");
        if (days < 6)
            return m.break_("");
        if (days < 7)
            return decodeString("");
        if (weeks < 2)
            return m.break_("");
        if (weeks < 3)
            return decodeString("");
        if (weeks < 4)
            return m.break_("");
        if (months < 2)
            return decodeString("");
        if (months < 3)
            return m.break_("");
        if (months < 5)
            return decodeString("");
        if (months < 11)
            return m.break_("");
        if (years < 2)
            return decodeString("");
        if (years < 3)
            return m.break_("");
        if (years < 4)
            return decodeString("");
        if (years < 5)
            return m.break_("");
        if (years < 6)
            return decodeString("");

        // Reached from 6 years (2190 days) upward.
        return m.break_("");
    }

    public static float selectFadeAlpha(float intensity, boolean str) {
        // With str set the alpha is a fixed 0.35; otherwise intensity 0 to 1 maps linearly onto
        // 0.08 to 0.25, with no clamping outside that range.
        if (str)
            return 0.35f;
        else
            return 0.08f + 0.17f * intensity;
    }

    public static long parseIpAddress(String ip) {
        long a = 0;
        // String.split takes a regular expression. Each part is accumulated in base 256 without
        // range or count checks: parts 192, 168, 1 and 1 give 3232235777, while a part of 300
        // carries into the octet above. A non-numeric part throws NumberFormatException.
        for (String s : ip.split(decodeString("")))
            a = a * 256 + Integer.parseInt(s);
        return a;
    }

    // Splits the text into plain segments (second == null) and link segments (second holds the target).
    public static List splitTextAndLinks(String s) {
        // Each element is a Pair whose first field holds text; joining all first fields in list
        // order always gives back s, because each split replaces a plain segment with its before,
        // link and after parts. Any exception is rethrown with the input text as the message.
        try {

            List out = new ArrayList(1);
            out.add(new Pair(s, null));
            // Text that lacks the marker string is returned as one plain segment without scanning.
            if (!s.contains(m.break_("")))
                return out;
            for (String word : splitWords) {
                if (word.length() == 0)
                    continue;
                for (int i = 0; i < out.size(); i++) {
                    // Only plain segments are scanned; segments already turned into links are
                    // never split again.
                    if (((Pair) out.get(i)).second == null) {
                        String p = (String) ((Pair) out.get(i)).first;

                        StringBuilder sb = new StringBuilder(p.length());
                        // Upper-cases one code point at a time, unlike String.toUpperCase, which
                        // can turn one character into two (a sharp s becomes two letters). That
                        // keeps indexes found in x0 usable on p.
                        for (int k = 0; k < p.length(); k = p.offsetByCodePoints(k, 1)) {
                            sb.appendCodePoint(Character.toUpperCase(p.codePointAt(k)));
                        }

                        String x0 = sb.toString();
                        int index = x0.indexOf(decodeString("") + word);
                        int lastIndex = -1;

                        while (index != -1) {
                            // i0 and i1 bound the candidate in p; the steps below widen or narrow
                            // them, and any step can drop the candidate by clearing isLink.
                            int i0 = index;
                            int i1 = index + word.length() + 1;
                            boolean isLink = true;
                            boolean isEmail = false;
                            // A digit directly after the matched word rules the candidate out.
                            if (i1 < p.length() && digitPattern.matcher(p.charAt(i1) + "").matches())
                                isLink = false;
                            if (isLink) {
                                // Moves the start left one character at a time while the widened
                                // candidate still matches leadingPattern.
                                while (i0 > 0 && leadingPattern.matcher(
                                        p.substring(i0 - 1, i1)).matches()) {
                                    i0--;
                                }
                                // The candidate is kept only if it matches prefixPattern, as a
                                // plain link, or dottedPattern, which marks it as an email.
                                if (prefixPattern.matcher(p.substring(i0, i1)).matches()) {
                                    isLink = true;
                                } else if (dottedPattern.matcher(p.substring(i0, i1)).matches()) {
                                    isLink = true;
                                    isEmail = true;
                                } else {
                                    isLink = false;
                                }
                            }
                            boolean hasScheme = false;
                            // When the three characters before the start equal a fixed string, it
                            // looks further back through bracketPattern for a scheme. If
                            // linkPattern accepts it, the scheme becomes part of the link; an
                            // email with a scheme is dropped.
                            if (isLink && i0 >= 4 && m.break_("").equals(p.substring(i0 - 3, i0))) {
                                int i00 = i0 - 2;
                                while (i00 > 0 && bracketPattern.matcher(p.substring(i00 - 1, i0)).matches())
                                    i00--;
                                String schemeBit = p.substring(i00, i0);
                                if (linkPattern.matcher(schemeBit).matches()) {
                                    i0 = i00;
                                    hasScheme = true;
                                    if (isEmail)
                                        isLink = false;
                                }
                            }
                            if (isLink) {
                                int i11 = i1;
                                // Extends past the end while suffixPattern accepts the growing
                                // tail. The tail is adopted only if trailingPattern accepts it,
                                // and a non-empty tail drops an email.
                                while (i11 < p.length() && suffixPattern.matcher(p.substring(i1, i11 + 1)).matches())
                                    i11++;
                                String tr = p.substring(i1, i11);
                                if (trailingPattern.matcher(tr).matches()) {
                                    if (i1 != i11 && isEmail)
                                        isLink = false;
                                    i1 = i11;
                                }
                            }
                            if (isLink) {
                                if (!isEmail) {
                                    // Non-email links then run on over characters that
                                    // wordCharPattern accepts.
                                    int i11 = i1;
                                    while (i11 < p.length()
                                            && wordCharPattern.matcher(p.substring(i1, i11 + 1)).matches())
                                        i11++;

                                    // A single trailing punctuation character is left out of the
                                    // link.
                                    if (punctuationPattern.matcher(p.charAt(i11 - 1) + "").matches())
                                        i11--;

                                    // A closing bracket is left out when the character just before
                                    // the link opens the same kind of bracket, so "(link)" keeps
                                    // both parentheses as plain text.
                                    if (i0 > 0 && i11 - 1 < p.length()) {
                                        char preceding = p.charAt(i0 - 1);
                                        char last = p.charAt(i11 - 1);
                                        if (preceding == '(' && last == ')')
                                            i11--;
                                        else if (preceding == '[' && last == ']')
                                            i11--;
                                        else if (preceding == '{' && last == '}')
                                            i11--;
                                    }
                                    i1 = i11;
                                }
                            }
                            if (isLink) {
                                String before = p.substring(0, i0);
                                String link = p.substring(i0, i1);
                                String after = p.substring(i1);

                                // A link without a scheme that starts with a fixed prefix is
                                // rejected.
                                if (!hasScheme && link.toLowerCase().startsWith(decodeString(""))) {
                                    isLink = false;
                                }
                                if (isLink && !isEmail) {
                                    // Non-email links must parse as java.net.URL; when there is no
                                    // scheme, a default prefix is added for this check and for the
                                    // stored target.
                                    try {
                                        new URL(hasScheme ? link
                                                : m.break_("") + link);
                                    } catch (MalformedURLException e) {
                                        isLink = false;
                                    }
                                }
                                if (isLink) {
                                    ((Pair) out.get(i)).first = link;
                                    if (isEmail)
                                        ((Pair) out.get(i)).second = decodeString("") + link;
                                    else
                                        ((Pair) out.get(i)).second = hasScheme ? link
                                                : m.break_("") + link;
                                    if (after.length() > 0) {
                                        // Text after the link is added as a new plain pair, or
                                        // prepended to the next pair if that one is plain, so two
                                        // plain pairs are never left side by side.
                                        if (i == out.size() - 1
                                                || ((Pair) out.get(i + 1)).second != null) {
                                            out.add(i + 1, new Pair(after, null));
                                        } else {
                                            ((Pair) out.get(i + 1)).first = after
                                                    + ((Pair) out.get(i + 1)).first;
                                        }
                                    }
                                    if (before.length() > 0) {
                                        // Text before the link is appended to the previous plain
                                        // pair if there is one; otherwise it is inserted at i,
                                        // which moves the link to i + 1.
                                        if (i != 0 && ((Pair) out.get(i - 1)).second == null) {
                                            ((Pair) out.get(i - 1)).first = ((Pair) out
                                                    .get(i - 1)).first + before;
                                        } else {
                                            out.add(i, new Pair(before, null));
                                        }
                                    }
                                    // Together with the loop increment this resumes at index i,
                                    // which now holds either the inserted before text (scanned
                                    // again for the same word) or the link itself (skipped as
                                    // non-plain).
                                    i--;
                                    break;
                                }
                            }
                            lastIndex = index;
                            // Continues with the next occurrence after a rejected candidate.
                            index = x0.indexOf(decodeString("") + word, lastIndex + 1);
                        }
                    }
                }
            }
            return out;
        } catch (Exception e) {
            throw new RuntimeException(s, e);
        }
    }

    public static String randomHexString(int i) {
        // Builds exactly i characters, each drawn uniformly from the first 16 characters of a
        // fixed alphabet; i <= 0 gives an empty string.
        StringBuilder sb = new StringBuilder(i);
        Random r = new Random();
        for (; i > 0; i--)
            sb.append(m.break_("").charAt(r.nextInt(16)));
        return sb.toString();
    }

    public static String hashToHex(byte[] arr) {
        synchronized (lock) {
            try {
                // The algorithm is looked up once. digest() resets the instance after each call,
                // so the shared instance can be reused.
                if (digest == null)
                    digest = MessageDigest.getInstance(decodeString(""));
                // Signum 1 reads the hash bytes as a positive magnitude, so a leading byte of 0x80
                // or above does not make the number negative before formatting.
                BigInteger bigInt = new BigInteger(1, digest.digest(arr));

                return String.format(m.break_(""), bigInt);
            } catch (Exception e) {
                e.printStackTrace();

                return null;
            }
        }
    }

    public static float lerpFloat(float x, float a, float b) {
        // x = 0 gives a and x = 1 gives b; x is not clamped, so a = 10, b = 20 and x = 0.25 give
        // 12.5, and x = 2 gives 30.
        return a * (1 - x) + b * x;
    }

    public static int[][] copyIntMatrix(int[][] b) {
        // Deep-copies each row through copyIntArray; ragged rows keep their own lengths.
        int[][] out = new int[b.length][];
        for (int i = 0; i < b.length; i++) {
            out[i] = copyIntArray(b[i]);
        }
        return out;
    }

    public static int[] copyIntArray(int[] b) {
        int[] out = new int[b.length];
        System.arraycopy(b, 0, out, 0, b.length);
        return out;
    }

    public static int nextPowerOfTwo(int n) {
        // Returns the smallest power of two at or above n, for n up to 2^30: 5 gives 8, 8 gives 8,
        // and any n <= 1 gives 1.
        int k = 1;
        while (k < n)
            k <<= 1;
        return k;
    }

    // Compensates backward clock jumps, and forward jumps of over a second when syncEnabled is set.
    public static double currentTimeSeconds() {
        // Raw seconds since startTime plus the accumulated offset.
        double time = (System.currentTimeMillis() - startTime) / 1000.0 + timeOffset;
        // A backward jump raises the offset by the gap so the result never decreases: if lastTime
        // is 100 and the raw value is 98, the offset grows by 2 and 100 is returned.
        if (lastTime > time) {
            System.out.println(decodeString("") + (lastTime - time) + m.break_(""));
            timeOffset += lastTime - time;
            time = lastTime;
        }
        // A forward jump of more than a second is always logged but only absorbed with
        // syncEnabled: lastTime 100 and raw 105 lowers the offset by 5 and returns 100; without
        // it, 105 is returned.
        if (time > lastTime + 1) {
            System.out.println(decodeString("") + (time - lastTime) + m.break_(""));
            if (syncEnabled) {
                timeOffset -= time - lastTime;
                time = lastTime;
            }
        }
        // Stored for comparison on the next call; the fields are static, so all callers share one
        // timeline.
        lastTime = time;
        return time;
    }

    // Reads a long field of the object returned by a non-public Display method, via reflection.
    public static long readDisplayTimerValue() {
        try {
            // Matches methods by name only and invokes with a null receiver, so the match must be
            // static and take no arguments.
            for (Method method : Display.class.getDeclaredMethods()) {
                if (method.getName().equals(decodeString(""))) {
                    method.setAccessible(true);
                    Object o = method.invoke(null);
                    // getDeclaredFields lists only the returned object's own class, not its
                    // superclasses; the field must hold a Long to unbox.
                    for (Field f : o.getClass().getDeclaredFields()) {
                        if (f.getName().equals(m.break_(""))) {
                            f.setAccessible(true);
                            long value = (Long) f.get(o);
                            return value;
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any failure, including a null result from the invoked method, is printed; both that
            // and finding no match return 0.
            e.printStackTrace();
        }
        return 0;
    }

    public static double lerpDouble(double x, double a, double b) {
        // Same formula as lerpFloat: x = 0.5 with a = 2 and b = 6 gives 4.
        return a * (1 - x) + b * x;
    }

    public static void copyStream(InputStream in, OutputStream out) throws IOException {
        // Copies until read returns -1, in 64 KiB chunks. Neither stream is closed or flushed
        // here; the caller keeps ownership of both.
        byte[] buffer = new byte[65536];
        int bytesRead;
        while ((bytesRead = in.read(buffer)) >= 0)
            out.write(buffer, 0, bytesRead);
    }
}
