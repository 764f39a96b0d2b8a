/*
 * Copies the session's authorized and ready flags into two integer settings as 1 or 0;
 * ReaderThread schedules it through TaskScheduler.
 */
package unnamed;


public final class FlagUpdateTask implements Runnable {
	public final ReaderThread readerThread;

	public FlagUpdateTask(ReaderThread readerThread) {
		this.readerThread = readerThread;
	}

	public void run() {
		SettingsStore.setInt(org.lwjgl.opengl.JA.break_(""), readerThread.session.isAuthorized() ? 1 : 0);
		SettingsStore.setInt(ARBCLEvent.break__2(""), readerThread.session.isReadyFlag() ? 1 : 0);
	}
}
