package unnamed;

import com.dft.hb.frame.HBMain;

import javax.microedition.lcdui.Screen;

/**
 * Fetches the user details and shows the returned text. On failure it shows an error dialog with
 * that same text.
 */
public class PageReloader
extends BaseScreen implements Task
{

	public final Screen getScreen() {
		return null;
	}

	public final void showScreen(PageContext book_info) {

		// The request is queued on the poller only when the account check passes.
		if(AccountStatus.checkAccountState() != 0){
			HBMain.instance.screens.showLogin(this);
		}else{
			HBMain.instance.poller.submit( this );
		}
	}


	public final void execute() {

		int error;

		ContactListData cData = new ContactListData();
		StringHolder chatData = new StringHolder();		
		
				
		
		ServerRequests2 api = new ServerRequests2();
		error = api.queryBalance(cData, chatData);
		
		if(error == 0)
		{
			HBMain.instance.screens.showMessage(null, chatData.value, this, 0, null);
		}
		else{
			ErrorDialogs.showError(error, chatData.value, this);
		}
	}
}
