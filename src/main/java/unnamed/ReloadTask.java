package unnamed;

import com.dft.hb.frame.HBMain;

final class ReloadTask implements Runnable {
    /**
     * Both constructor arguments are ignored; run only reloads the menu manager.
     */
    private ReloadTask(SplashCanvas owner, byte marker) {
    }

    public final void run() {
        HBMain.instance.menuManager.registerMenuClasses();
    }

    ReloadTask(SplashCanvas owner) {
        this(owner, (byte) 0);
    }
}
