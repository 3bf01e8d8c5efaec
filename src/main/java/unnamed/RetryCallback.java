/*
 * Task that reloads account data and, on success, rebuilds the owner screen's contact choice,
 * otherwise shows a network error message over it.
 */
package unnamed;

import com.dft.hb.frame.HBMain;

final class RetryCallback implements Task {
    private SmsComposeScreen owner;

    public RetryCallback(SmsComposeScreen screen) {
        this.owner = screen;
    }

    public final void execute() {
        if (AccountCache.loadAccounts() == 0) {
            this.owner.buildContactChoice();
        } else {
            HBMain.instance.screens.showMessage(null,
                    "因网络原因获取数据不成功，请稍候再试！", this.owner, 0, null);
        }
    }
}
