/*
 * Forwards every AppletStub query and resize request to one wrapped applet, so an applet given
 * this stub reports the host applet's active state, context, parameters and base URLs.
 */
package unnamed;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.net.URL;

public final class AppletStubAdapter implements AppletStub
{
   /**
    * The host applet that answers each stub call; it is fixed once the adapter is constructed.
    */
   public final Applet applet;

   private AppletStubAdapter(Applet hostApplet)
   {
      applet = hostApplet;
   }

   public boolean isActive()
   {
      return applet.isActive();
   }

   public void appletResize(int width, int height)
   {
      // Resizing goes through the host's resize, so a stubbed applet asking to resize changes the
      // host's size.
      applet.resize(width, height);
   }

   public AppletContext getAppletContext()
   {
      return applet.getAppletContext();
   }

   public URL getDocumentBase()
   {
      return applet.getDocumentBase();
   }

   public String getParameter(String key)
   {
      return applet.getParameter(key);
   }

   public URL getCodeBase()
   {
      return applet.getCodeBase();
   }

   public AppletStubAdapter(Applet hostApplet, AppletStubAdapter ignored)
   {
      this(hostApplet);
   }
}
