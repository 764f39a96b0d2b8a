package unnamed;

import java.util.HashMap;

import org.lwjgl.LWJGLUtil;
import org.lwjgl.opengl.Wb;

// Platform-dependent strings and shared constants
public final class PlatformConfig
{
    private static final String platformPrefix = Wb.break_("");
    private static final String platformSuffix = NameResolver.resolveName("");

    private static final String separator = Wb.break_("");

    private static final String shortLabel = NameResolver.resolveName("");

    private static final String glRenderer = Wb.break_("");

    private static final String glVendor = NameResolver.resolveName("");

    public static final String versionString = Wb.break_("");
    public static final String titleText = NameResolver.resolveName("");

    public static final String timeoutLabel = NameResolver.resolveName("");
    public static final String defaultLabel = Wb.break_("");

    public static final String enumLabel = NameResolver.resolveName("");
    public static final String errorPrefix = Wb.break_("");

    public static final String doLabel = NameResolver.resolveName("");

    public static final boolean enabled = false;
    public static final int fpsLimit = 60;
    public static final double longDelay = 8.0;
    public static final float speedFactor = 7.7f;
    public static final float dimmedAlpha = 5.0f;
    public static final float borderWidth = 3.0f;
    public static final int frameRate = 60;
    public static final double fadeDuration = 30.0;
    public static final int tickRate = 62;
    public static final int retryCount = 3;
    public static final double ratio = 5.0;

    // One week in milliseconds
    public static final long cacheExpiryMillis = 604800000L;

    public static final float opacity = 0.8f;
    public static final float lineWidth = 5.0f;
    public static final float smallStep = 0.05f;
    public static final float padding = 14.0f;
    public static final float scaleFactor = 2.0f;
    public static final float margin = 10.0f;

    public static final String emptyString = Wb.break_("");

    public static final int gridSize = 64;
    public static final int minItems = 66;
    public static final int maxItems = 60;
    public static final int maxWidth = 300;
    public static final int maxBufferSize = 4888;
    public static final int iconSize = 80;
    public static final int labelHeight = 18;
    public static final float charWidth = 10.0f;
    public static final int shortDelay = 10;
    public static final int labelOffset = 29;
    public static final int nullLabel = 28;
    public static final int sampleCount = 9;

    public static final float midThreshold = 0.25f;
    public static final float highThreshold = 0.35f;
    public static final float lowThreshold = 0.08f;

    public static HashMap keyNames;

    static
    {
        keyNames = new HashMap();
        keyNames.put(KeyCodes.success, Wb.break_(""));
        keyNames.put(KeyCodes.timeout, NameResolver.resolveName(""));
        keyNames.put(KeyCodes.notConnected, Wb.break_(""));
        keyNames.put(KeyCodes.disconnected, NameResolver.resolveName(""));
        keyNames.put(KeyCodes.rejected, Wb.break_(""));
        keyNames.put(KeyCodes.kicked, NameResolver.resolveName(""));
        keyNames.put(KeyCodes.banned, Wb.break_(""));
        keyNames.put(KeyCodes.expired, NameResolver.resolveName(""));
        keyNames.put(KeyCodes.replaced, Wb.break_(""));
        keyNames.put(KeyCodes.shutdown, NameResolver.resolveName(""));
        keyNames.put(KeyCodes.CLIENT_ERROR, Wb.break_(""));
        keyNames.put(KeyCodes.KEY_PAGE_DOWN, NameResolver.resolveName(""));
        keyNames.put(KeyCodes.KEY_DELETE, Wb.break_(""));
        keyNames.put(KeyCodes.KEY_INSERT, NameResolver.resolveName(""));
    }

    // Template with an 8-character value substituted in, followed by a second substitution
    public static String describeGpu()
    {
        return Wb.break_("")
            .replace(NameResolver.resolveName(""), GeneralUtils.randomHexString(8))
            .replace(Wb.break_(""), NameResolver.resolveName(""));
    }

    // Uses a different template on Mac OS X
    public static String getVendorString()
    {
        if (LWJGLUtil.getPlatform() == LWJGLUtil.PLATFORM_MACOSX)
        {
            return Wb.break_("")
                .replace(NameResolver.resolveName(""),
                         GeneralUtils.randomHexString(8));
        }
        return Wb.break_("")
            .replace(NameResolver.resolveName(""),
                     GeneralUtils.randomHexString(8));
    }

    // Uses a different template on Mac OS X
    public static String getRendererString()
    {
        if (LWJGLUtil.getPlatform() == LWJGLUtil.PLATFORM_MACOSX)
        {
            return Wb.break_("")
                .replace(NameResolver.resolveName(""),
                         GeneralUtils.randomHexString(8));
        }
        return Wb.break_("")
            .replace(NameResolver.resolveName(""),
                     GeneralUtils.randomHexString(8));
    }
}
