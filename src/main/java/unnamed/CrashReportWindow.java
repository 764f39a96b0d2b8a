/*
 * Shows an AWT form after a crash that asks for a description and contact text, then sends a
 * report built from them. Closing the window, by the button or the close box, disposes it, and
 * only the windowClosed handler calls submitReport. submitReport builds the text with buildReport,
 * posts it URL-encoded over a URLConnection and then ends the JVM. If anything in that path
 * throws, writeCrashFile writes a local file and shows a system alert before the exit.
 */
package unnamed;

import java.awt.Button;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Calendar;

import org.lwjgl.Sys;
import org.lwjgl.opengl.Display;

public final class CrashReportWindow extends Frame {
	private static final long serialVersionUID = 1L;

	/**
	 * Never returns normally: both the success path and the catch end in System.exit(0), so the
	 * game cannot resume after this call.
	 */
	public void submitReport(GameScreen screen, Throwable throwable, String description, String email) {
		try {
			URLConnection connection = new URL(org.lwjgl.opengl.qB.break__7("")).openConnection();
			connection.setDoInput(true);
			connection.setDoOutput(true);
			connection.setUseCaches(false);
			connection.setRequestProperty(org.lwjgl.opengl.qB.break__7(""), org.lwjgl.opengl.qB.break__7(""));
			OutputStreamWriter writer = new OutputStreamWriter(connection.getOutputStream());
			// The report is built inside the try, so an exception from buildReport also falls
			// through to writeCrashFile.
			String code = buildReport(screen, throwable, description, email);
			writer.write(org.lwjgl.opengl.qB.break__7("") + URLEncoder.encode(code, org.lwjgl.opengl.qB.break__7("")));
			writer.flush();
			writer.close();
			InputStream input;
			// read the whole response before closing
			for(InputStream stream = input = connection.getInputStream(); stream.read() != -1; stream = input) {
				;
			}

			input.close();
		} catch (Throwable sendError) {
			sendError.printStackTrace();
			writeCrashFile(screen, throwable);
		}
		// This runs on the AWT event thread from windowClosed, so the blocking network call above
		// holds that thread until it finishes or fails.
		System.exit(0);
	}

	/**
	 * The text collects in memory: the 8192-byte buffer is only the starting size and grows for
	 * large block dumps or deep cause chains.
	 */
	private String buildReport(GameScreen screen, Throwable throwable, String description, String email) {
		ByteArrayOutputStream buffer = new ByteArrayOutputStream(8192);
		PrintWriter writer = new PrintWriter(buffer);
		// String.format applies its date and time conversions directly to the Calendar, so the
		// line records the local time of the report.
		writer.println(String.format(org.lwjgl.opengl.qB.break__7(""), Calendar.getInstance()));
		writer.println(org.lwjgl.opengl.qB.break__7(""));
		writer.println(org.lwjgl.opengl.qB.break__7("") + email + org.lwjgl.opengl.qB.break__7("") + SettingsStore.getValue(Key.ARROWS.prefix + org.lwjgl.opengl.qB.break__7("")) + org.lwjgl.opengl.qB.break__7("") + SettingsStore.getValue(
				Key.ARROWS.prefix + org.lwjgl.opengl.qB.break__7("")) + org.lwjgl.opengl.qB.break__7(""));
		writer.println(org.lwjgl.opengl.qB.break__7("") + Runtime.getRuntime().availableProcessors() + "");

		// A failing adapter query only drops this line and does not abort the report. The music
		// query below is handled the same way.
		try {
			writer.println(org.lwjgl.opengl.qB.break__7("") + Display.getAdapter());
		} catch (Exception ignored) {
			;
		}

		try {
			writer.println(org.lwjgl.opengl.qB.break__7("") + MusicPlayer.getTrackInfo());
		} catch (Exception ignored) {
			;
		}

		writer.println(org.lwjgl.opengl.qB.break__7("") + System.getProperties().getProperty(org.lwjgl.opengl.qB.break__7("")) + org.lwjgl.opengl.qB.break__7("") + System.getProperties().getProperty(org.lwjgl.opengl.qB.break__7("")) + org.lwjgl.opengl.qB.break__7("") + System.getProperties().getProperty(
				org.lwjgl.opengl.qB.break__7("")));
		// Memory figures are integer kibibytes, for example 1048575 free bytes / 1024 gives 1023.
		writer.println(org.lwjgl.opengl.qB.break__7("") + Runtime.getRuntime().freeMemory() / 1024L + org.lwjgl.opengl.qB.break__7("") + Runtime.getRuntime().totalMemory() / 1024L + org.lwjgl.opengl.qB.break__7(""));
		writer.println(org.lwjgl.opengl.qB.break__7("") + SettingsStore.getValue(org.lwjgl.opengl.qB.break__7("")));
		writer.println(org.lwjgl.opengl.qB.break__7("") + System.getProperties().getProperty(org.lwjgl.opengl.qB.break__7("")) + org.lwjgl.opengl.qB.break__7("") + System.getProperties().getProperty(org.lwjgl.opengl.qB.break__7("")));
		writer.println(org.lwjgl.opengl.qB.break__7("") + String.format(org.lwjgl.opengl.qB.break__7(""), Double.valueOf(GeneralUtils.currentTimeSeconds())));
		writer.println(org.lwjgl.opengl.qB.break__7(""));
		// The screen may be null when the crash comes before a screen exists, and then the block
		// dump is skipped.
		if(screen != null) {
			screen.dumpBlocks(writer);
		}

		writer.println(org.lwjgl.opengl.qB.break__7(""));
		Throwable cause = throwable;

		// print the throwable followed by each of its causes
		for(cause.printStackTrace(writer); cause.getCause() != null; cause.printStackTrace(writer)) {
			cause = cause.getCause();
			throwable = cause;
			writer.print(org.lwjgl.opengl.qB.break__7(""));
		}

		writer.println(org.lwjgl.opengl.qB.break__7(""));
		writer.println(description);
		// Closing flushes the PrintWriter into the buffer. Without it, toString could miss
		// buffered text.
		writer.close();
		return buffer.toString();
	}

	@Override
	public Insets getInsets() {
		// Adds 16 pixels of padding on every side of the native insets, for example a native top
		// of 30 becomes 46.
		Insets insets = super.getInsets();
		insets.bottom += 16;
		insets.top += 16;
		insets.left += 16;
		insets.right += 16;
		return insets;
	}

	public CrashReportWindow(GameScreen screen, Throwable throwable) throws Exception {
		super(org.lwjgl.opengl.qB.break__7(""));
		this.setIconImage(WindowIcon.createIcon());
		this.setResizable(false);
		this.setLayout(new GridBagLayout());
		GridBagConstraints constraints = new GridBagConstraints();
		Label titleLabel = new Label(org.lwjgl.opengl.qB.break__7(""));
		titleLabel.setFont(new Font(org.lwjgl.opengl.qB.break__7(""), 1, 15));
		// These are the AWT constants WEST, REMAINDER and HORIZONTAL: each component gets its own
		// full-width row, left aligned.
		constraints.anchor = 17;
		constraints.gridwidth = 0;
		constraints.fill = 2;
		this.add(titleLabel, constraints);
		constraints.anchor = 17;
		constraints.gridwidth = 0;
		constraints.fill = 2;
		this.add(new Label(
				org.lwjgl.opengl.qB.break__7("")),
				constraints);
		// Six rows, no preferred column count, and 1 is SCROLLBARS_VERTICAL_ONLY.
		TextArea descriptionArea = new TextArea(null, 6, 0, 1);
		constraints.anchor = 17;
		constraints.gridwidth = 0;
		constraints.fill = 2;
		this.add(descriptionArea, constraints);
		constraints.anchor = 17;
		constraints.gridwidth = 0;
		constraints.fill = 2;
		constraints.insets.top = 16;
		this.add(new Label(
				org.lwjgl.opengl.qB.break__7("")),
				constraints);
		constraints.insets.top = -5;
		this.add(new Label(org.lwjgl.opengl.qB.break__7("")), constraints);
		TextField emailField = new TextField();
		constraints.anchor = 17;
		constraints.fill = 2;
		constraints.gridwidth = 0;
		constraints.insets.top = 0;
		this.add(emailField, constraints);
		Button sendButton = new Button(org.lwjgl.opengl.qB.break__7(""));
		constraints.gridwidth = 0;
		// EAST with fill NONE keeps the button at its natural size on the right.
		constraints.anchor = 13;
		constraints.fill = 0;
		constraints.insets.top = 8;
		this.add(sendButton, constraints);
		sendButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				// Disposing fires windowClosed, which is what actually sends the report.
				CrashReportWindow.this.dispose();
			}
		});
		// the report is sent once the window has been closed
		this.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent event) {
				// Closing without pressing the button still disposes the window, so the report is
				// sent either way.
				CrashReportWindow.this.dispose();
			}

			@Override
			public void windowClosed(WindowEvent event) {
				// The field text is read at close time, so whatever the user typed last is what
				// gets sent.
				CrashReportWindow.this.submitReport(screen, throwable, descriptionArea.getText(), emailField.getText());
			}
		});
		this.pack();
		// A null reference centers the window on the screen.
		this.setLocationRelativeTo(null);
		this.setVisible(true);
	}

	/**
	 * Write failures are swallowed so that the alert below is still shown. The file holds the
	 * block dump and the stack trace, but neither the description nor the contact text.
	 */
	public static void writeCrashFile(GameScreen screen, Throwable throwable) {
		try {
			PrintWriter writer = new PrintWriter(org.lwjgl.opengl.qB.break__7(""));
			writer.println(org.lwjgl.opengl.qB.break__7(""));
			writer.println(String.format(org.lwjgl.opengl.qB.break__7(""), Calendar.getInstance()));
			writer.println(org.lwjgl.opengl.qB.break__7(""));
			if(screen != null) {
				screen.dumpBlocks(writer);
			}

			throwable.printStackTrace(writer);
			writer.close();
		} catch (Throwable ignored) {
			;
		}

		// Shown even when writing the file failed.
		Sys.alert(org.lwjgl.opengl.qB.break__7(""), org.lwjgl.opengl.qB.break__7(""));
	}
}
