package unnamed;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.net.URL;

public final class AppletStubAdapter implements AppletStub
{
   public final HostApplet applet;

   private AppletStubAdapter(HostApplet hostApplet)
   {
      applet = hostApplet;
   }

   public boolean isActive()
   {
      return applet.isActive();
   }

   public void appletResize(int width, int height)
   {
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

   public AppletStubAdapter(HostApplet hostApplet, AppletStubAdapter ignored)
   {
      this(hostApplet);
   }
}
