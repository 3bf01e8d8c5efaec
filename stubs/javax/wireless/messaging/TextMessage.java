package javax.wireless.messaging;

/**
 * Stand-in for the WMA (JSR 120) text message: only the payload setter the client calls. The
 * text is written to the outbox file by org.microemu.cldc.sms.Connection.send.
 */
public interface TextMessage extends Message {

	void setPayloadText(String data);
}
