package com.dft.hb.frame;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.*;

/**
 * The MIDlet: creates the menu store, the session, the main canvas and the worker, then shows the
 * splash screen while the screen classes are registered.
 */
public class HBMain extends MIDlet {
	public static HBMain instance;

	/**
	 * The three values of the last detailed reply (number, count, position); MainCanvas shows them
	 * as the yellow, blue and red level icons.
	 */
	public static String userAccount;
	public static String userNickname;
	public static String userToken;

	public MainCanvas screens;
	public MenuManager session;
	public ProgressWorker poller;
	public MenuStore connection;

	public boolean started;
	public boolean logoutPending;
	public boolean externalOpened;

	public HBMain() {
		instance = this;
	}

	public void startApp() {
		if (this.screens != null) {
			return;
		}
		instance = this;
		this.started = true;
		userAccount = SettingsStore.getSettinge();
		userNickname = SettingsStore.getSettingf();
		userToken = SettingsStore.getSettingg();
		this.connection = new MenuStore();
		this.session = MenuManager.getInstance();
		this.connection.refresh(); // the jump-box pairs take the wheel codes of the session
		this.screens = new MainCanvas();
		this.poller = new ProgressWorker();
		this.poller.start();
		Display.getDisplay(this).setCurrent(new SplashCanvas());
	}

	public void pauseApp() {
	}

	public void destroyApp(boolean unconditional) {
		if (this.logoutPending) {
			this.connection.close();
		}
	}

	public void logout() {
		destroyApp(true);
		notifyDestroyed();
	}

	public void openUrl(String url) {
		try {
			if (platformRequest(url)) {
				logout();
			}
		} catch (ConnectionNotFoundException e) {
			e.printStackTrace();
		}
	}
}
