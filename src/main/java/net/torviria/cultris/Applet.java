/*
 * Hosts the game inside a browser applet: init either shows a column of centred white-on-black
 * text labels instead of the game, or builds a canvas that runs the game on its own thread. The
 * labels appear when the document host fails both suffix tests or when the platform switch picks a
 * message; Linux never adds one and an unrecognised platform always does. On the canvas path
 * addNotify starts the render thread, which parents the LWJGL Display to the canvas and runs
 * Cultris.initialize and then Cultris.runLoop. removeNotify asks the game to quit and joins that
 * thread, and destroy removes the canvas, which triggers that removeNotify.
 */
package net.torviria.cultris;

import java.awt.BorderLayout;
import java.awt.Canvas;
import java.awt.Cursor;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Label;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.MalformedURLException;
import java.net.URL;

import org.lwjgl.LWJGLUtil;
import unnamed.AMDDrawBuffersBlend;
import unnamed.APPLEVertexArrayRange;
import org.lwjgl.opengl.Display;
import unnamed.NVPointSprite;
import org.lwjgl.opengl.y;

import unnamed.CrashReportWindow;
import unnamed.PlatformConfig;

public final class Applet extends java.applet.Applet {

    public String getAppletInfo() {
        return APPLEVertexArrayRange.break__2("");
    }

    public void stop() {
    }
    
    /**
     * The whole clip area is filled black before the children paint, so any part not covered by a
     * label shows black.
     */
    public void paint(Graphics g) {
    	g.setColor(java.awt.Color.BLACK);
    	g.fillRect(0,0,g.getClipBounds().width,g.getClipBounds().height);
    	super.paint(g);
    }

    public void start() {
    }

    @Override
    public void destroy() {
        if(gameCanvas != null)
        	remove(gameCanvas);
    	super.destroy();
    }

    public void init() {
        setLayout(new BorderLayout());
    	String extraText[] = null;
        URL url = null;
        URL url1 = null;
        // The host is tested by suffix, so any host ending in either returned string passes and
        // skips these labels.
        String host = getDocumentBase().getHost();
        if(!host.endsWith(AMDDrawBuffersBlend.break__4(""))
		&& !host.endsWith(APPLEVertexArrayRange.break__2("")))
		{
            extraText = (new String[] {
                AMDDrawBuffersBlend.break__4("")
            });
            try
            {
                // A malformed URL only prints a trace and leaves url null, which later turns off
                // the underline and the click handler on the labels.
                url = new URL(APPLEVertexArrayRange.break__2(""));
            }
            catch(MalformedURLException malformedurlexception)
            {
                malformedurlexception.printStackTrace();
            }
        }
        // This runs after the host check, so a platform match replaces any labels chosen there
        // while a failed platform test keeps them; url from the host check stays in effect either
        // way.
        switch(LWJGLUtil.getPlatform())
        {
        case LWJGLUtil.PLATFORM_MACOSX:
        	if(!System.getProperty(AMDDrawBuffersBlend.break__4("")).startsWith(APPLEVertexArrayRange.break__2("")))
        		break;
        	extraText = (new String[] {
        			AMDDrawBuffersBlend.break__4("")
        	});
        	break;

        case LWJGLUtil.PLATFORM_WINDOWS:
        	if(!System.getProperty(APPLEVertexArrayRange.break__2("")).endsWith(AMDDrawBuffersBlend.break__4("")))
        		break;
        	extraText = (new String[] {
        			APPLEVertexArrayRange.break__2(""), AMDDrawBuffersBlend.break__4("")
        	});
        	try
        	{
        		// When this succeeds, url1 adds one more clickable label below the others.
        		url1 = new URL(PlatformConfig.getVendorString());
        	}
        	catch(MalformedURLException malformedurlexception1)
        	{
        		malformedurlexception1.printStackTrace();
        	}
        	break;

        case LWJGLUtil.PLATFORM_LINUX:
        	break;
        default:
        	extraText = (new String[] {
        			APPLEVertexArrayRange.break__2("")
        	});
        	break;
        }
        // Any non-null label set means the game is never started: the applet switches to absolute
        // layout, places the labels and returns.
        if(extraText != null)
        {
            setBackground(java.awt.Color.BLACK);
            setLayout(null);
            // The size is read once here, so the labels keep these bounds and do not follow later
            // resizes.
            int width = getWidth();
            int height = getHeight();
			// A local that is never reassigned, so the anonymous label and mouse classes below can
			// capture it.
			URL versionURL = url;
            for(int k = 0; k < extraText.length; k++)
            {
                Label label = new Label(extraText[k], Label.CENTER) {

                    public void paint(Graphics g) {
                        super.paint(g);
                        if(versionURL != null)
                        {
                            Rectangle rectangle = g.getClipBounds();
                            FontMetrics fontmetrics = getFontMetrics(getFont());
                            int textWidth = fontmetrics.stringWidth(getText());
                            // The underline is centred on the applet width and sits three pixels
                            // above the descent: for width 400 and text 100 wide it runs from x
                            // 150 to x 250.
                            g.drawLine((width - textWidth) / 2, rectangle.height - fontmetrics.getDescent() - 3, (width + textWidth) / 2, rectangle.height - fontmetrics.getDescent() - 3);
                        }
                    }
                    
                    private static final long serialVersionUID = 1L;
                };
                label.setBackground(java.awt.Color.BLACK);
                label.setForeground(java.awt.Color.WHITE);
                add(label);
                // Rows are 22 pixels tall and the block is centred vertically: with height 300 and
                // two labels the rows start at y 128 and y 150.
                label.setBounds(0, (height - 22 * extraText.length) / 2 + k * 22, width, 22);
                if(versionURL != null)
                {
                    label.addMouseListener(new MouseAdapter() {

                        public void mouseClicked(MouseEvent mouseevent)
                        {
                            // The page opens in the browser frame named by the string that
                            // y.break_ returns.
                            getAppletContext().showDocument(versionURL, org.lwjgl.opengl.y.break_(""));
                        }
                        
                    });
                    label.setCursor(new Cursor(Cursor.HAND_CURSOR));
                }
                // Each label's text is also written to standard output.
                System.out.println(extraText[k]);
            }

            if(url1 != null)
            {
                final int centerWidth = width;
                Label label1 = new Label(AMDDrawBuffersBlend.break__4(""), Label.CENTER) {

                    public void paint(Graphics g) {
                        super.paint(g);
                        Rectangle rectangle = g.getClipBounds();
                        FontMetrics fontmetrics = getFontMetrics(getFont());
                        int textWidth = fontmetrics.stringWidth(getText());
                        g.drawLine((centerWidth - textWidth) / 2, rectangle.height - fontmetrics.getDescent() - 3, (centerWidth + textWidth) / 2, rectangle.height - fontmetrics.getDescent() - 3);
                    }

                    private static final long serialVersionUID = 1L;
                };
                label1.setBackground(java.awt.Color.BLACK);
                label1.setForeground(java.awt.Color.WHITE);
                label1.setCursor(new Cursor(Cursor.HAND_CURSOR));
                add(label1);
                // This label is placed one empty row below the block: with height 300 and two
                // labels it starts at 128 + 22 + 44 = 194.
                label1.setBounds(0, (height - 22 * extraText.length) / 2 + 22 + 22 * extraText.length, width, 22);
                final URL finalUrl = url1;
                label1.addMouseListener(new MouseAdapter() {

                    public void mouseClicked(MouseEvent mouseevent)
                    {
                        getAppletContext().showDocument(finalUrl, NVPointSprite.break_(""));
                    }
                    
                });
            }
            validate();
            setVisible(true);
            return;
        }
        try
        {
            gameCanvas = new Canvas() {

                public final void removeNotify() {
                    // After asking the game to quit, the join waits for the render thread,
                    // including its cleanup, to finish before super.removeNotify removes the peer
                    // that the Display is parented to.
                    Cultris.game.quit();
                    try
                    {
                        renderThread.join();
                    }
                    catch(InterruptedException interruptedexception)
                    {
                        interruptedexception.printStackTrace();
                    }
                    super.removeNotify();
                }

                public final void addNotify() {
                    super.addNotify();
                    // The thread is created here because Display.setParent needs the canvas to
                    // have a native peer, and that peer exists only after super.addNotify.
                    renderThread = new Thread() {

                        public void run() {
                            try
                            {
                                Display.setParent(gameCanvas);
                                // Set before initialize, so anything initialize reads already sees
                                // the embedded mode.
                                Cultris.inApplet = true;
                                Cultris.initialize();
                                Cultris.runLoop();
                            }
                            catch(Throwable throwable) {
                            	try {
                                    Display.destroy();
                                    throwable.printStackTrace();                					
                				} catch(Throwable throwable1) {
                                    throwable.printStackTrace();
                				}
                                try
                                {
                                    new CrashReportWindow(Cultris.game, throwable);
                                }
								catch(Throwable throwable2)
								{
								    throwable2.printStackTrace();
								}
                            }
                            finally
                            {
                                Cultris.cleanup();
                            }
                        }
                    };
                    renderThread.start();
                }

                private static final long serialVersionUID = 1L;
                
            };
            // Sized to the applet once; BorderLayout places a component added without a constraint
            // in the centre and stretches it there.
            gameCanvas.setSize(getWidth(), getHeight());
            add(gameCanvas);
            gameCanvas.setFocusable(true);
            gameCanvas.requestFocus();
            // Repaints are ignored because the render thread draws through the Display, not
            // through AWT paint calls.
            gameCanvas.setIgnoreRepaint(true);
            validate();
            setVisible(true);
            setIgnoreRepaint(true);
            return;
        }
        catch(Exception exception)
        {
            // Only the successful path returns, so after this message init always ends with the
            // RuntimeException below.
            System.err.println(exception);
        }
        throw new RuntimeException(APPLEVertexArrayRange.break__2(""));
    }

    Canvas gameCanvas;
    Thread renderThread;
    private static final long serialVersionUID = 1L;
}
