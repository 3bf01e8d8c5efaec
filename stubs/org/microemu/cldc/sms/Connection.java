package org.microemu.cldc.sms;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import org.microemu.microedition.io.ConnectionImplementation;

/**
 * Stand-in for the phone's SMS sender: MicroEmulator's Connector.open("sms://...") loads
 * org.microemu.cldc.&lt;scheme&gt;.Connection from the emulator's class path. Nothing is sent;
 * every message is appended as one UTF-8 line "number&lt;TAB&gt;text" to the outbox file (system
 * property standin.sms.outbox, default target/sms-outbox.txt). In the text a backslash is written
 * as \\, a line feed as \n and a carriage return as \r, so each message stays on one line.
 */
public class Connection implements ConnectionImplementation, MessageConnection {

	private String number;

	public javax.microedition.io.Connection openConnection(String name, int mode, boolean timeouts)
			throws IOException {
		Connection connection = new Connection();
		// "sms://+8613800000000" or "sms://13800000000:5000": the number is what follows "//".
		connection.number = name.substring(name.indexOf("//") + 2);
		return connection;
	}

	public Message newMessage(String type) {
		if (!TEXT_MESSAGE.equals(type)) {
			throw new IllegalArgumentException("only text messages: " + type);
		}
		return new Text();
	}

	public void send(Message msg) throws IOException {
		String text = ((Text) msg).text;
		StringBuffer line = new StringBuffer(number).append('\t');
		for (int i = 0; text != null && i < text.length(); i++) {
			char c = text.charAt(i);
			if (c == '\\') {
				line.append("\\\\");
			} else if (c == '\n') {
				line.append("\\n");
			} else if (c == '\r') {
				line.append("\\r");
			} else {
				line.append(c);
			}
		}
		line.append('\n');
		File file = new File(System.getProperty("standin.sms.outbox", "target/sms-outbox.txt"));
		synchronized (Connection.class) {
			if (file.getAbsoluteFile().getParentFile() != null) {
				file.getAbsoluteFile().getParentFile().mkdirs();
			}
			Writer out = new OutputStreamWriter(new FileOutputStream(file, true), "UTF-8");
			try {
				out.write(line.toString());
			} finally {
				out.close();
			}
		}
	}

	public void close() {
	}

	/** The text message handed out by newMessage. */
	static class Text implements TextMessage {
		String text;

		public void setPayloadText(String data) {
			text = data;
		}
	}
}
