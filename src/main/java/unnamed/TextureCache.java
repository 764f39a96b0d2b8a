/*
 * Draws a 64x64 textured quad whose image is chosen by a string key and loaded in the background.
 * doRender puts missing (class, key) requests at the head of queuedKeys. Two daemon threads take
 * each request, call a static String method on the requesting class, and put the pixel bytes on
 * imageQueue or mark the key failed. uploadReady drains imageQueue into GL textures recorded in
 * textureMapping. The static collections are shared by every instance and keyed per subclass.
 */
package unnamed;

import static org.lwjgl.opengl.GL11.*;
import static org.lwjgl.opengl.GL14.GL_GENERATE_MIPMAP;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.awt.image.ImageObserver;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.net.MalformedURLException;
import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.LinkedBlockingQueue;

import org.lwjgl.BufferUtils;

public abstract class TextureCache extends Component {
  public float alpha;
public String currentKey;

  /**
   * Pending load requests; loader threads block on take, and doRender moves the key currently
   * being drawn to the head.
   */
  public static LinkedBlockingDeque<Pair<Class, String>> queuedKeys = new LinkedBlockingDeque<Pair<Class, String>>();
  public static LinkedBlockingQueue<TripleKey<Class, String, ByteBuffer>> imageQueue = new LinkedBlockingQueue<TripleKey<Class, String, ByteBuffer>>();
  public static Map<Pair<Class, String>, Integer> textureMapping = Collections.synchronizedMap(new HashMap());
  /**
   * Keys whose loader returned null; entries are never removed, so these keys are not retried and
   * instances switch to getKey().
   */
  public static Set<Pair<Class, String>> alreadyFailedKeys = Collections.synchronizedSet(new HashSet());
  public static final String EMPTY_KEY = "";
  public static final int bufferSize = 64;

  /**
   * A failed key becomes fully visible on the fallback key at once. Otherwise draining first lets
   * a just-finished upload count as cached, and only uncached non-empty keys fade in from 0.
   */
  public void setKey(String newKey) {
    currentKey = newKey;
    Pair k = new Pair(this.getClass(), currentKey);
    if (alreadyFailedKeys.contains(k)) {
      alpha = 1.0f;
      currentKey = getKey();
      return;
    }
    // uploadReady issues GL calls, so setKey, and therefore the constructor, needs a current GL
    // context.
    uploadReady();
    alpha = 0.0f;
    if(textureMapping.containsKey(k) || EMPTY_KEY.equals(newKey))//if the new key is empty, do not fade
    {
      alpha = 1.0f;
    }
  }

  public TextureCache(String initKey, float width, float height) {
    super();
    setSize(width, height);
    this.priority = width;
    this.scale2 = height;
    setKey(initKey);
  }

  /**
   * Decodes on the caller's thread and queues the buffer directly for upload, bypassing the loader
   * threads and failure tracking.
   */
  public static void enqueue(Class cls, String string, String source, boolean withAlpha) {
    imageQueue.add(new TripleKey(cls, string, decodeImage(GeneralUtils.readResourceBytes(source), withAlpha)));
  }
  @Override
  public void init() {
    // Failed and empty keys were set to 1 by setKey, so they stop here.
    if (alpha == 1.0f) {
      return;
    }
    Pair k = new Pair(this.getClass(), currentKey);
    if (textureMapping.containsKey(k)) {
      // For example, a timeStep of 0.05 adds 0.2, reaching full opacity after five calls.
      alpha = alpha + TaskScheduler.timeStep * 4;
      if (alpha > 1.0f) {
        alpha = 1.0f;
        return;
      }
    } else if (alreadyFailedKeys.contains(k)) {
      //loading failed, fall back to the default key
      currentKey = getKey();
    }
  }
  
  @Override
  public void doRender(boolean hovering, float parentalFade) {
    uploadReady();
    Pair mapKey = new Pair(this.getClass(), currentKey);
    Integer mapValue = textureMapping.get(mapKey);
    if (mapValue == null) {
      if (!EMPTY_KEY.equals(currentKey)) {
        // Removing before addFirst stops a key drawn every frame from piling up copies; a key
        // already taken by a loader may be queued again, and uploadReady drops the duplicate
        // result.
        queuedKeys.remove(mapKey);//move this request to the front
        queuedKeys.addFirst(mapKey);
      }
      return;
    }
    glBindTexture(GL_TEXTURE_2D, mapValue);
    glEnable(GL_TEXTURE_2D);
    // Final opacity is parentalFade × alpha × 0.9, or 0.6 when hovered; a hovered, fully faded-in
    // quad with parentalFade 1 gets 0.6.
    float outerAlpha = 0.9f;
    if (hovering) {
      outerAlpha = 0.6f;
    }
    glColor4f(1.0f, 1.0f, 1.0f, parentalFade * alpha * outerAlpha);
    glBegin(GL_QUADS);
    {
      glTexCoord2f(0, 1);
      glVertex2f(0, height);
      glTexCoord2f(1, 1);
      glVertex2f(width, height);
      glTexCoord2f(1, 0);
      glVertex2f(width, 0);
      glTexCoord2f(0, 0);
      glVertex2f(0, 0);
    }
    glEnd();
    glDisable(GL_TEXTURE_2D);
  }
  /**
   * A non-blocking drain on the GL thread; it returns as soon as poll finds the queue empty.
   */
  public static void uploadReady() {
    while (true) {
      TripleKey<Class, String, ByteBuffer> tuple = imageQueue.poll();
      if (tuple == null) {
        return;
      }
      Pair mapKey = new Pair(tuple.first, tuple.second);
      if (textureMapping.containsKey(mapKey)) {
        continue;
      }
      int targetTexture = glGenTextures();
      glBindTexture(GL_TEXTURE_2D, targetTexture);
      glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_MAG_FILTER, GL_LINEAR);
      // The trilinear min filter depends on GL_GENERATE_MIPMAP being set before glTexImage2D, so
      // the mip chain is built on upload.
      glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_MIN_FILTER, GL_LINEAR_MIPMAP_LINEAR);
      glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_WRAP_S, GL_CLAMP);
      glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_WRAP_T, GL_CLAMP);
      glTexParameteri(GL_TEXTURE_2D, GL_GENERATE_MIPMAP, GL_TRUE);
      // The format is inferred from size: 64*64*3 = 12288 bytes is RGB, and anything else,
      // normally 16384 bytes, is treated as RGBA.
      if (tuple.third.limit() == bufferSize * bufferSize * 3) {
        glTexImage2D(GL_TEXTURE_2D, 0, GL_RGB8, bufferSize, bufferSize, 0, GL_RGB, GL_UNSIGNED_BYTE, tuple.third);
      } else {
        glTexImage2D(GL_TEXTURE_2D, 0, GL_RGBA8, bufferSize, bufferSize, 0, GL_RGBA, GL_UNSIGNED_BYTE, tuple.third);
      }
      textureMapping.put(new Pair(tuple.first, tuple.second), targetTexture);
    }
  }

  static {
    Runnable r = new Runnable() {
                @Override
      public void run() {
        try {
          while (true) {
            Pair<Class, String> key = queuedKeys.take();
            try {
              // Invoked with a null receiver, so the method must be static, take one String and be
              // declared on the requesting class itself.
              ByteBuffer result = (ByteBuffer) key.first.getDeclaredMethod(XG.break_(""), String.class).invoke(null, key.second);
              if (result != null) {
                imageQueue.add(new TripleKey(key.first, key.second, result));
              } else {
                alreadyFailedKeys.add(key);
              }
            } catch (InvocationTargetException e) {
              // A loader exception is retried after 4 seconds, with the key appended at the tail
              // behind newer requests; meanwhile only the other thread serves the queue.
              e.printStackTrace();
              //retry later
              Thread.sleep(4000L);
              queuedKeys.add(key);
            }
          }

        } catch (InterruptedException interruptedException) {
          
        } catch (NoSuchMethodException e) {
          // A missing or inaccessible loader method prints its trace and ends this thread.
          e.printStackTrace();
        } catch (IllegalAccessException e) {
          e.printStackTrace();
        }
      }
    };
    // Both threads share one Runnable and queue, and they start when the class initializes; as
    // daemons they do not keep the JVM alive.
    Thread[] threads = new Thread[2];
    for (int i = 0; i < threads.length; ++i) {
      threads[i] = new Thread(r, org.lwjgl.opengl.qB.break__7("") + i);
      threads[i].setDaemon(true);
      threads[i].setPriority(Thread.MAX_PRIORITY);
      threads[i].start();
    }
  }
  public static ByteBuffer loadImage(String url) throws IOException, MalformedURLException {
    byte[] imageContent = GeneralUtils.fetchUrlBytes(url);
    // A null fetch result becomes a null buffer.
    if (imageContent == null) {
      return null;
    }
    return decodeImage(imageContent, true);
  }

  public static ByteBuffer decodeImage(byte[] imageContent, boolean withAlpha) {
      Image im = Toolkit.getDefaultToolkit().createImage(imageContent);
      // Every image is scaled to bufferSize square whatever its source size, so uploadReady can
      // assume 64x64.
      im = im.getScaledInstance(bufferSize, bufferSize, Image.SCALE_SMOOTH);
      BufferedImage result = new BufferedImage(bufferSize, bufferSize, withAlpha ? BufferedImage.TYPE_4BYTE_ABGR : BufferedImage.TYPE_3BYTE_BGR);

      BufferedImage finalImage = result;
      //drawImage returns false until the image is completely loaded
      Graphics graphics = result.getGraphics();
      // With a null observer, drawImage returns false while the image is still loading. The loop
      // polls each millisecond until the draw succeeds or checkImage reports ERROR, which leaves
      // the buffer as created.
      while(!graphics.drawImage(im, 0, 0, null))
      {
    	  if ((Toolkit.getDefaultToolkit().checkImage(im, -1, -1, null) & ImageObserver.ERROR) != 0)
    		  break;
    	  try
    	  {
    		  Thread.sleep(1);
    	  }
    	  catch(InterruptedException e)
    	  {
    	  }
      }
      graphics.dispose();
      // getPixels returns one int per sample, 4 per pixel with alpha or 3 without, and each int is
      // narrowed to a byte.
      int[] data = finalImage.getData().getPixels(0, 0, bufferSize, bufferSize, (int[]) null);
      ByteBuffer bb = BufferUtils.createByteBuffer(data.length);
      for (int i : data) {
        bb.put((byte) i);
      }
      // flip sets the limit to the byte count, which uploadReady reads to choose the format.
      bb.flip();
      return bb;
  }

  /**
   * The fallback key after a failed load; it equals EMPTY_KEY, so doRender never queues it.
   */
  public String getKey() {
    return "";
  }
}
