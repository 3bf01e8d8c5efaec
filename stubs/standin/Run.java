package standin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Launcher for README command (b): starts the server stand-in (ServiceServer) in this JVM, points
 * the JVM's HTTP proxy at it (so every client request, the fixed gateway address included, reaches
 * it), sets the device properties the client looks for (microedition.pim.version, so the phonebook
 * stand-in is used) and the stand-in file defaults, then runs the MIDlet com.dft.hb.frame.HBMain in
 * MicroEmulator (org.microemu.app.Main, a Swing window; add --headless for none).
 *
 * System properties (-D): standin.port (default 8080), standin.sms.outbox (default
 * target/sms-outbox.txt), standin.phonebook (default target/phonebook.txt). Arguments go to
 * MicroEmulator before the MIDlet class, e.g. --rms memory (otherwise RMS is kept on disk, in
 * ~/.microemulator/suite-null, between runs), --headless (no window; RMS always in memory), --device ...
 * (default standin.RepaintSafeDevice, MicroEmulator's default device with a repaint fault mended).
 */
public class Run {

	public static final String MIDLET = "com.dft.hb.frame.HBMain";

	public static void main(String[] args) throws Exception {
		int port = Integer.getInteger("standin.port", 8080).intValue();
		ServiceServer server = new ServiceServer(port);
		server.start();
		setUp(server.getPort());

		List<String> emulatorArgs = new ArrayList<String>();
		// The MIDlet classes and the stand-ins are on this class path: load them with it, unchanged.
		emulatorArgs.add("--appclassloader");
		emulatorArgs.add("system");
		if (!Arrays.asList(args).contains("--device") && !Arrays.asList(args).contains("-d")) {
			emulatorArgs.add("--device");
			emulatorArgs.add(RepaintSafeDevice.class.getName());
		}
		emulatorArgs.addAll(Arrays.asList(args));
		emulatorArgs.add(MIDLET);
		System.out.println("standin.Run: server on 127.0.0.1:" + server.getPort() + ", SMS outbox "
				+ System.getProperty("standin.sms.outbox") + ", phonebook " + System.getProperty("standin.phonebook"));
		org.microemu.app.Main.main(emulatorArgs.toArray(new String[0]));
	}

	/** The system properties the client run needs, for a stand-in server on 127.0.0.1:port. */
	public static void setUp(int port) {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port));
		if (System.getProperty("microedition.pim.version") == null) {
			System.setProperty("microedition.pim.version", "1.0");
		}
		if (System.getProperty("standin.sms.outbox") == null) {
			System.setProperty("standin.sms.outbox", "target/sms-outbox.txt");
		}
		if (System.getProperty("standin.phonebook") == null) {
			System.setProperty("standin.phonebook", "target/phonebook.txt");
		}
	}
}
