package javax.wireless.messaging;

/**
 * Stand-in for the WMA (JSR 120) message type, which MicroEmulator does not provide. Only used as
 * a parameter and return type; org.microemu.cldc.sms.Connection makes the messages.
 */
public interface Message {
}
