/*
 * Runs a balance query through AccountRequests, once the account check passes or via login
 * otherwise, then shows the returned message on success or an error dialog on failure.
 */
package unnamed;

import com.dft.hb.frame.HBMain;

import javax.microedition.lcdui.Screen;

public class PageReloader
extends BaseScreen implements Task
{

	public final Screen getScreen() {
		return null;
	}

	public final void showScreen(PageContext page) {

		if(AccountStatus.checkAccountState() != 0){
			HBMain.instance.screens.showLogin(this);
		}else{
			HBMain.instance.poller.submit( this );
		}
	}


	public final void execute() {

		int result;

		ContactListData listData = new ContactListData();
		StringHolder message = new StringHolder();		
		
				
		
		AccountRequests api = new AccountRequests();
		result = api.queryBalance(listData, message);
		
		if(result == 0)
		{
			HBMain.instance.screens.showMessage(null, message.value, this, 0, null);
		}
		else{
			ErrorDialogs.showError(result, message.value, this);
		}
	}
}
