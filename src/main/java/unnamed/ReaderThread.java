/*
 * A background loop that fetches bytes from the URL given by PlatformConfig, splits the text, and
 * stores the second field as the session token. Depending on the first field, it sets ready or
 * authorized and marks the session loaded, then stops and prints both flags.
 */
package unnamed;

public final class ReaderThread extends Thread {
	public final NetworkSession session;

	public ReaderThread(NetworkSession session) {
		this.session = session;
	}

	@Override
	public void run() {
		// The retry delay in milliseconds doubles after each failed fetch, capped at a minute:
		// 4000, 8000, 16000, 32000, 60000.
		long delay = 4000;
		while (true) {
			try {
				String[] flags = new String(GeneralUtils.fetchUrlBytes(PlatformConfig.describeGpu())).split(org.lwjgl.opengl.qd.break_(""));
				session.setToken(flags[1]);
				if (org.lwjgl.opengl.Qd.break_("").equals(flags[0])) {
					session.setLoaded(true);
					break;
				} else if (org.lwjgl.opengl.qd.break_("").equals(flags[0])) {
					session.setReady(true);
					session.setLoaded(true);
					break;
				} else if (org.lwjgl.opengl.Qd.break_("").equals(flags[0])) {
					session.setAuthorized(true);
					session.setLoaded(true);
					break;
				} else if (session.isConnected()) {
					TaskScheduler.scheduleNext(new FlagUpdateTask(this));
				}
			} catch (Exception e) {
				e.printStackTrace();
				try {
					Thread.sleep(delay);
				} catch (Exception e2) {}
				delay = Math.min(delay * 2, 60000);
			}
		}
		System.out.println(org.lwjgl.opengl.qd.break_("") + session.isReadyFlag() + org.lwjgl.opengl.Qd.break_("") + session.isAuthorized());
	}
}
