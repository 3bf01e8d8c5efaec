package com.dft.hb.frame;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.*;

/**
 * The MIDlet: creates the menu store, the menu manager, the main canvas and the worker, then shows the
 * splash screen while the screen classes are registered.
 */
public class HBMain extends MIDlet {
	public static HBMain instance;

	/**
	 * The three values of the last detailed reply (number, count, position); MainCanvas shows them
	 * as the yellow, blue and red level icons.
	 */
	public static String yellowIconCount;
	public static String blueIconCount;
	public static String redIconCount;

	public MainCanvas screens;
	public MenuManager menuManager;
	public ProgressWorker poller;
	public MenuStore menuStore;

	public boolean started;
	public boolean saveMenusOnExit;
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
		yellowIconCount = SettingsStore.getYellowIconCount();
		blueIconCount = SettingsStore.getBlueIconCount();
		redIconCount = SettingsStore.getRedIconCount();
		this.menuStore = new MenuStore();
		this.menuManager = MenuManager.getInstance();
		this.menuStore.refresh(); // the jump-box pairs take the wheel codes of the menu manager
		this.screens = new MainCanvas();
		this.poller = new ProgressWorker();
		this.poller.start();
		Display.getDisplay(this).setCurrent(new SplashCanvas());
	}

	public void pauseApp() {
	}

	public void destroyApp(boolean unconditional) {
		if (this.saveMenusOnExit) {
			this.menuStore.save();
		}
	}

	public void exit() {
		destroyApp(true);
		notifyDestroyed();
	}

	public void openUrl(String url) {
		try {
			if (platformRequest(url)) {
				exit();
			}
		} catch (ConnectionNotFoundException e) {
			e.printStackTrace();
		}
	}
}
