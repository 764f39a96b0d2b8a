// Stands in for a browser's applet host: a Frame holds net.torviria.cultris.Applet, a stub gives it a file: document
// base on this machine (no parameters, no applet context), then init() and start(); closing the frame calls stop() and
// destroy(), and the program ends.
// Start: java -Djava.library.path=<natives> -cp <classes and dependencies> host.AppletHost
package host;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

import net.torviria.cultris.Applet;

public final class AppletHost implements AppletStub {

	private final URL base;

	private AppletHost(URL base) {
		this.base = base;
	}

	public static void main(String[] args) throws MalformedURLException {
		final Applet applet = new Applet();
		applet.setStub(new AppletHost(new File("").getAbsoluteFile().toURI().toURL()));
		final Frame frame = new Frame();
		frame.add(applet);
		frame.setSize(1024, 768);
		frame.setVisible(true);
		frame.validate();
		frame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				applet.stop();
				applet.destroy();
				frame.dispose();
				System.exit(0);
			}
		});
		applet.init();
		applet.start();
	}

	public boolean isActive() {
		return true;
	}

	public URL getDocumentBase() {
		return base;
	}

	public URL getCodeBase() {
		return base;
	}

	public String getParameter(String name) {
		return null;
	}

	public AppletContext getAppletContext() {
		return null;
	}

	public void appletResize(int width, int height) {
	}
}
