package standin;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextBox;

import org.microemu.device.j2se.J2SEDevice;
import org.microemu.device.ui.AlertUI;
import org.microemu.device.ui.CanvasUI;
import org.microemu.device.ui.CommandUI;
import org.microemu.device.ui.EventDispatcher;
import org.microemu.device.ui.FormUI;
import org.microemu.device.ui.ListUI;
import org.microemu.device.ui.TextBoxUI;
import org.microemu.device.ui.UIFactory;

/**
 * MicroEmulator's J2SE device (the default skin) with one host fault worked round. In
 * MicroEmulator 2.0.4, EventDispatcher.put reads scheduledPaintEvent twice under the dispatcher's
 * lock, while the event thread clears it under serviceRepaintsLock; so a Canvas.repaint() from
 * any other thread than the event thread (a slide, a spinner, a worker) can throw
 * NullPointerException while a paint starts. This device's dispatcher takes serviceRepaintsLock
 * in put as well. standin.Run and the tests start MicroEmulator with --device standin.RepaintSafeDevice.
 */
public class RepaintSafeDevice extends J2SEDevice {
	private UIFactory factory;

	public UIFactory getUIFactory() {
		if (factory == null) {
			final UIFactory host = super.getUIFactory();
			factory = new UIFactory() {
				public EventDispatcher createEventDispatcher(Display display) {
					EventDispatcher dispatcher = new SafeDispatcher();
					Thread thread = new Thread(dispatcher, EventDispatcher.EVENT_DISPATCHER_NAME);
					thread.setDaemon(true);
					thread.start();
					return dispatcher;
				}

				public AlertUI createAlertUI(Alert alert) {
					return host.createAlertUI(alert);
				}

				public CanvasUI createCanvasUI(Canvas canvas) {
					return host.createCanvasUI(canvas);
				}

				public CommandUI createCommandUI(Command command) {
					return host.createCommandUI(command);
				}

				public FormUI createFormUI(Form form) {
					return host.createFormUI(form);
				}

				public ListUI createListUI(List list) {
					return host.createListUI(list);
				}

				public TextBoxUI createTextBoxUI(TextBox textBox) {
					return host.createTextBoxUI(textBox);
				}
			};
		}
		return factory;
	}

	static class SafeDispatcher extends EventDispatcher {
		private final Object paintLock;

		SafeDispatcher() {
			try {
				Field f = EventDispatcher.class.getDeclaredField("serviceRepaintsLock");
				f.setAccessible(true);
				paintLock = f.get(this);
			} catch (Exception e) {
				throw new IllegalStateException("not MicroEmulator 2.0.4's EventDispatcher", e);
			}
		}

		public void put(Event event) {
			synchronized (paintLock) {
				super.put(event);
			}
		}
	}
}
