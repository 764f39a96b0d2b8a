/*
 * Entry point and lifecycle for the game, used both as a standalone program through main and from
 * the applet's render thread. main checks the platform, then initialize loads settings, starts
 * LWJGL, builds the GameScreen, background and menus and starts the network reader thread, and
 * runLoop ticks TaskScheduler until update returns false. Failures go to a crash window, with a
 * crash file as fallback. cleanup then disposes the game, stops music and saves settings. The
 * static block sets two system properties and the root locale when the class loads, before any of
 * this runs.
 */
package net.torviria.cultris;

import java.awt.Toolkit;
import java.io.File;
import java.util.Calendar;
import java.util.Locale;

import org.lwjgl.LWJGLUtil;
import org.lwjgl.Sys;
import unnamed.ARBCLEvent;
import org.lwjgl.opengl.DD;
import org.lwjgl.opengl.Display;

import unnamed.CrashReportWindow;
import unnamed.Drawable;
import unnamed.GameScreen;
import unnamed.GeneralUtils;
import unnamed.MainMenu;
import unnamed.MessageFeed;
import unnamed.WindowIcon;
import unnamed.MusicPlayer;
import unnamed.NetworkSession;
import unnamed.OverlayScreen;
import unnamed.ParticleBackground;
import unnamed.Registry;
import unnamed.RippleField;
import unnamed.SettingsStore;
import unnamed.Stepper;
import unnamed.StringRenderer;
import unnamed.TaskScheduler;
import unnamed.WaveBackground;
import unnamed.IntroScene;

public final class Cultris {

	static void runLoop() throws Exception {
		TaskScheduler.resetClock();
		// Each pass of the empty loop is one scheduler update; the loop ends the first time update
		// returns false, right after the clock reset.
		while (TaskScheduler.update()) {
		}
	}

	// Shows a platform message and exits when the current platform matches.
    private static void checkPlatform(){
		 String msg = null;
		 // Linux never sets a message and an unrecognised platform always does, so only the
		 // Windows and Mac property tests can let those platforms continue.
		 switch(LWJGLUtil.getPlatform()) {
			  case LWJGLUtil.PLATFORM_WINDOWS: {
				   if(System.getProperty(ARBCLEvent.break__2("")).endsWith(DD.break_("")))
						msg = ARBCLEvent.break__2("");
				   break;
				}
			  case LWJGLUtil.PLATFORM_MACOSX: {
				   if(System.getProperty(DD.break_("")).startsWith(ARBCLEvent.break__2("")))
						msg = DD.break_("");
				   break;
				}
			  case LWJGLUtil.PLATFORM_LINUX:
				   break;
				default: {
					 msg = DD.break_("");
				}
		 }
		 if(msg != null) {
			  Sys.alert(ARBCLEvent.break__2(""), msg);
			  // The process exits right after the alert, before initialize runs and without
			  // cleanup.
			  System.exit(0);
		 }
	}
    
	static void cleanup() {
		// Each step has its own catch, so a failure in dispose does not stop the music shutdown or
		// the settings save; errors here are dropped silently.
		try {
			if (game != null)
				game.dispose();
		} catch (Throwable ex) {
		}
		try {
			MusicPlayer.shutdown();
		} catch (Throwable ex) {
		}
		try {
			SettingsStore.save();
		} catch (Throwable ex) {
		}
	}

	public static void main(String[] args) throws Exception {
		checkPlatform();

		try {
			initialize();

			// With exactly one argument that matches the string from DD.break_, a Stepper is
			// queued whose isDone becomes true once the summed timeStep exceeds 10.0, after about
			// 1000 calls with a step of 0.01.
			if ((args.length == 1) && DD.break_("").equals(args[0])) {
				TaskScheduler.addEntity(new Stepper() {
					double elapsed = 0.0D;

					public boolean step(float dt) throws Exception {
						return false;
					}

					public boolean isDone() throws Exception {
						this.elapsed += TaskScheduler.timeStep;

						if (this.elapsed > 10.0D)
							return true;
						return false;
					}
				});
			}
			runLoop();
		} catch (Throwable throwable) {
			try {
				Display.destroy();
				throwable.printStackTrace();
			} catch (Throwable th) {
				throwable.printStackTrace();
			}
			try {
				new CrashReportWindow(game, throwable);
			} catch (Throwable throwable1) {
				throwable1.printStackTrace();
				// If the crash window itself cannot be built, the crash is written to a file
				// instead so it is still recorded.
				CrashReportWindow.writeCrashFile(game, throwable);
			}
		} finally {
			cleanup();
		}
		// This is outside the try, so it runs after cleanup even when startup or the loop crashed.
		TaskScheduler.printEntities();
	}

	static void initialize() throws Exception {
		System.out.println(ARBCLEvent.break__2(""));
		GeneralUtils.startTime = System.currentTimeMillis();
		SettingsStore.loadSettings();

		// A value of zero for this setting makes removeTransient run before any other setting is
		// used.
		if (SettingsStore.getInt(DD.break_("")) == 0)
			SettingsStore.removeTransient();
		// When this setting is not empty, the file named by a setting is deleted, or marked for
		// deletion at exit if delete fails, and the setting is removed; the save below makes that
		// removal persist.
		if (!"".equals(SettingsStore.getValue(ARBCLEvent.break__2("")))) {
			System.out.println(new StringBuilder().insert(0, DD.break_(""))
					.append(SettingsStore.getValue(ARBCLEvent.break__2("")))
					.toString());
			try {
				File tempFile = new File(SettingsStore.getValue(DD
						.break_("")));
				if (!tempFile.delete())
					tempFile.deleteOnExit();
			} catch (Exception e) {
				e.printStackTrace();
			}
			SettingsStore.remove(ARBCLEvent.break__2(""));
		}

		
		// Written and saved before Sys.initialize and the GameScreen are created, so this value is
		// already on disk if startup fails later; another setting is set to 1 and saved only at
		// the end of initialize.
		SettingsStore.setInt(DD.break_(""), 0);
		SettingsStore.save();
		Sys.initialize();
		System.out.println(new StringBuilder().insert(0,
				ARBCLEvent.break__2("")).append(Sys.getVersion())
				.toString());			

		WindowIcon.buildAllLevels();
		
		try {
			game = new GameScreen();
		} catch (IllegalStateException e) {
			// An IllegalStateException from the GameScreen constructor ends the process with
			// status 0, skipping cleanup.
			System.exit(0);
		}
		MusicPlayer.initialize();
		StringRenderer.computeGlyphBounds();
		Drawable drawable;
		Calendar calendar = Calendar.getInstance();
		// Calendar day tests pick the background: the first day of the first tested month gives
		// ParticleBackground, days 23 to 31 of the second tested month give WaveBackground, and
		// every other day gives RippleField.
		if ((calendar.get(Calendar.DAY_OF_MONTH) == 1) && (calendar.get(Calendar.MONTH) == Calendar.AUGUST))
			drawable = new ParticleBackground();
		else if ((calendar.get(Calendar.DAY_OF_MONTH) > 22) && (calendar.get(Calendar.MONTH) == Calendar.DECEMBER))
			drawable = new WaveBackground();
		else {
			drawable = new RippleField();
		}
		// The session is kept in Registry.instance, but its reader thread starts only at the end
		// of initialize, after the screens exist.
		Registry.instance = new NetworkSession(DD
				.break_(""));

		MainMenu mainmenu = new MainMenu();
		OverlayScreen overlayscreen = new OverlayScreen(mainmenu, drawable);
		// With showIntro set, the IntroScene leads into the overlay and the message feed is
		// suspended; otherwise the background and main menu are shown directly. The feed is added
		// in both cases.
		if (showIntro) {
			game.setScene(new IntroScene(game, overlayscreen, mainmenu,
					drawable));
			game.addBlock(overlayscreen);
			MessageFeed.getInstance().suspend();
		} else {
			game.setScene(drawable);
			game.addBlock(mainmenu);
		}

		game.addBlock(MessageFeed.getInstance());
		MusicPlayer.startPlayback();
		SettingsStore.setInt(ARBCLEvent.break__2(""), 1);
		SettingsStore.save();
		((NetworkSession) Registry.instance).startReaderThread();
	}

	public static GameScreen game;
	public static boolean debugEnabled = false;
	public static boolean showIntro;
	public static boolean inApplet;

	/**
	 * Runs once when the class loads, so the locale and two system properties are set before main
	 * or the applet call initialize.
	 */
	static
	{
		showIntro = true;
		inApplet = false;

		System.getProperties().setProperty(ARBCLEvent.break__2(""),
				DD.break_(""));
		System.getProperties().setProperty(ARBCLEvent.break__2(""),
				DD.break_(""));
		Toolkit.getDefaultToolkit();
		// The root locale makes locale-sensitive formatting and case conversion behave the same on
		// every machine.
		Locale.setDefault(Locale.ROOT);
	}
}
