package javax.wireless.messaging;

import java.io.IOException;

import javax.microedition.io.Connection;

/**
 * Stand-in for the WMA (JSR 120) SMS connection returned by Connector.open("sms://number").
 * MicroEmulator finds the implementation as org.microemu.cldc.sms.Connection, which appends every
 * sent message to an outbox file instead of sending it.
 */
public interface MessageConnection extends Connection {

	String TEXT_MESSAGE = "text";

	Message newMessage(String type);

	void send(Message msg) throws IOException;
}
