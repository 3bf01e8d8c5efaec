/*
 * Drives a paged list of bookmark records and the content view of a single record, with paging
 * state kept in static fields that every BookPage shares. The navigation entry points adjust
 * requestId, action and the counters, then hand this Task to the poller unless they return early
 * or go home. execute sends one request through RequestSender and parks the result on the shared
 * screens fields (pageInfo, items, pendingResult). It then calls handleResponse unless it first
 * asks the user to confirm a charge. handleResponse reads and clears those fields and either
 * rebuilds the current PageContext as a list or shows content with soft keys.
 */
package unnamed;

import com.dft.hb.frame.HBMain;

import java.util.Vector;

import javax.microedition.lcdui.Screen;

public class BookPage extends BaseScreen implements Task{
	
	/**
	 * Chooses the page number execute sends: true sends selectedIndex and false sends currentPage.
	 * moveSelection, switchRecord and the extra-above-1 branch of showScreen set it true; the
	 * other entry points set it false.
	 */
	private boolean useSelectedIndex=false;
	

	
	private static PageContext currentBook;   //当前浏览的记录
	private static int currentPage=1;       //当前页
	/**
	 * Upper bound for showNextPage; list responses set it from pageTotal.
	 */
	private static int totalPages=1;
	private static int selectedIndex=1;			//当前页的位置
	/**
	 * Upper bound that moveSelection keeps selectedIndex under; content responses set it from
	 * pageTotal.
	 */
	private static int selectionCount=1;
	/**
	 * Static, so it outlives any one BookPage and resetState can read it. An id of 100 forces
	 * action 7 in execute, and execute strips a ^~^~ marker before sending.
	 */
	private static String requestId="";
	
	
	/**
	 * Sends every request made by execute.
	 */
	private RequestSender parser;
	
	private boolean loading;
	
	private String title="";
	/**
	 * Action code sent with each request: empty for plain paging and selection, 7 in navMode 1 or
	 * for id 100, 8 or 5 from sendCommand, or a menu hint from setEnabled(false). handleResponse
	 * also tests it for 6 and 7.
	 */
	private String action="";
	
	/**
	 * Passed to sendRequest on each request; most entry points reset both to a single empty string
	 * first.
	 */
	private Vector labels=new Vector();	
	private Vector values=new Vector();
	/**
	 * Holds the first BookPage constructed; later constructions leave it unchanged.
	 */
	public static BookPage instance = null;
	
	public BookPage() {
		parser = new RequestSender();		
		if(instance == null)
			instance = this;
	 }

	public final Screen getScreen() {
		return null;
	}

	public final void showScreen(PageContext book_info) {

		currentBook = book_info;
		
		// handleResponse sets resultState to -1 right before switchPage. A negative value here is
		// only reset to 1 and no request is made, so the list just built is not fetched again.
		if (currentBook.resultState<0)
		{
			currentBook.resultState = 1;
			return;			
		}
		
        // A page with dynamic menus registered under its name is left as it is, and no request is
        // sent.
        if(HBMain.instance.menuManager.hasDynamicMenuByParent(currentBook.name)) 
        	return;
        
        // When extra is above 1, the page is kept and useSelectedIndex makes execute request
        // page selectedIndex, restarting at 1. Otherwise every paging counter starts over.
        if (currentBook.extra>1){
        	requestId = currentBook.menuActions[currentBook.selectedIndex];
        	selectedIndex = 1;
        	selectionCount = 1;
        	useSelectedIndex = true;
        }else{
        	// With no title the id comes from this page's selected action; with a title, the page
        	// named by the title is looked up and its selected action is used.
        	if(currentBook.title==null||currentBook.title.equals("")){
        		requestId = currentBook.menuActions[currentBook.selectedIndex]; 
        	}else{ 
	        	PageContext parent=HBMain.instance.menuManager.findMenu(currentBook.title);
	        	requestId = parent.menuActions[parent.selectedIndex];
        	}
        	useSelectedIndex = false;
    		currentBook.totalCount = 0;
    		currentBook.extra = 0;
    		currentPage=1;
    		totalPages=1;
    		// Selection counters stay at 0 until a content response sets them from pageCurrent and
    		// pageTotal.
    		selectedIndex = 0;
    		selectionCount = 0;
        }
		// The request carries a single empty label/value pair.
		labels.removeAllElements();
		values.removeAllElements();
		labels.addElement("");
		values.addElement("");
		loading = false;  
		
		action = "";
		// A nonzero account state opens login with this page as the target instead of sending a
		// request.
		if(AccountStatus.checkAccountState() != 0){
			HBMain.instance.screens.showLogin(this);
		}else{
			HBMain.instance.poller.submit( this );
		}

	}

	public final void showNextPage(PageContext book_info) {

		currentBook = book_info;

		useSelectedIndex = false;

		if (currentPage<totalPages){     //不是尾页，获取下一页信息
			currentPage++;
			// In navMode 1 every page turn is sent with action 7; otherwise the previous action is
			// kept.
			if (HBMain.instance.screens.navMode==1)
				action = "7";
				
			labels.removeAllElements();
			values.removeAllElements();
			labels.addElement("");
			values.addElement("");
			// Page turns request the page by this PageContext's name rather than by a selected
			// record's action.
			requestId = currentBook.name;
			
        	
			// Selection restarts at 1 of 1 until the response sets it.
			selectedIndex = 1;
    		selectionCount = 1;
    		HBMain.instance.poller.submit( this );
		}else		//转页结束，退始页面回退
		{
			HBMain.instance.screens.setEnabled(true);
			HBMain.instance.screens.showHome();
			return;
		}
	} 

	/**
	 * Mirrors showNextPage: at page 1 it goes home instead of decrementing.
	 */
	public final void showPreviousPage(PageContext book_info) {
		currentBook = book_info;

		useSelectedIndex = false;

		if (currentPage>1){     //不是首页，获取上一页信息
			currentPage--;
			if (HBMain.instance.screens.navMode==1)
				action = "7";
			
				labels.removeAllElements();
				values.removeAllElements();
				labels.addElement("");
				values.addElement("");
				requestId = currentBook.name;
				selectedIndex = 1;
	    		selectionCount = 1;
	    		HBMain.instance.poller.submit( this );
		}
		else		//转页结束，退始页面回退
		{
			HBMain.instance.screens.setEnabled(true);
			HBMain.instance.screens.showHome();
		}		
	} 	
	/**
	 * Direction 0 jumps to the first position, 1 steps forward, 2 steps back and 3 jumps to the
	 * last. Each returns without a request when already at that edge. For example, selectedIndex 3
	 * of 5 with direction 1 becomes 4, and execute then asks for page 4. Any other value resubmits
	 * the unchanged position.
	 */
	public final void moveSelection(int direction) {
    	if (direction== 0)  {
    		if (selectedIndex<=1) return;
    		selectedIndex = 1;
    	}
    	else if (direction== 1){
    		if (selectedIndex>=selectionCount) return;
    		selectedIndex++;
    	}
    	else if (direction== 2)  {
    		if (selectedIndex<=1) return;
    		selectedIndex --;
    	}
    	else if (direction== 3){
    		if (selectedIndex>=selectionCount) return;
    		selectedIndex = selectionCount;
    	}
    	useSelectedIndex = true;
    	action = "";
		HBMain.instance.poller.submit( this );
	}
	/**
	 * Steps to the previous or next record of currentBook's list and requests its content from
	 * position 1. The forward bound is totalCount-2 because the last entry is the paging label.
	 * With five records totalCount is 6, so stepping stops at index 4 and never reaches the label
	 * at 5.
	 */
	public final void switchRecord(boolean forward) {
	    int i = currentBook.selectedIndex;

	    if (!forward)		//当前页，移動上一个书签
    	{
    		if (i<=0) return;
    		i--;
    		requestId = currentBook.menuActions[i];
            currentBook.selectedIndex--;
            // The screen's highlight moves and its hit areas are rebuilt, so the display follows
            // the new index.
            HBMain.instance.screens.moveSelectionStep(1);
            HBMain.instance.screens.buildHitAreas();
    	}else	//当前页，移動下一个书签
    	{
			if (i>=currentBook.totalCount-2) return;
			i++;
			requestId = currentBook.menuActions[i];
			currentBook.selectedIndex++;
			HBMain.instance.screens.moveSelectionStep(6);
			HBMain.instance.screens.buildHitAreas();			
    	}


		action = "";
		useSelectedIndex =true;
		selectedIndex = 1;
		selectionCount = 1;
		HBMain.instance.poller.submit( this );
	}
	/**
	 * true re-requests the current page with the same requestId and action. false sends the
	 * selected record's id with the action taken from the chosen menu hint.
	 */
	public final void setEnabled(boolean enable) {

		useSelectedIndex = false;
	
		// A refresh keeps requestId, action and the counters as they are and only clears labels
		// and values.
		if (enable){	//刷新页面
			
			labels.removeAllElements();
			values.removeAllElements();
			labels.addElement("");
			values.addElement("");		
			HBMain.instance.poller.submit( this );
			
		}
		else{
			// The chosen menu hint becomes the action code. Code 7 also sets navMode to 1.
			currentBook = HBMain.instance.screens.currentPage;
			int id = HBMain.instance.screens.getChoiceIndex();
			String service_code = currentBook.hints[id];
			action = service_code;
			
			requestId = currentBook.menuActions[currentBook.selectedIndex];

	        if (service_code.equals("7"))
	        	HBMain.instance.screens.navMode=1;

	        // Resetting to 1 keeps the next showScreen for this page from taking its
	        // negative-state early return.
	        currentBook.resultState = 1;
			
			labels.removeAllElements();
			values.removeAllElements();
			labels.addElement("");
			values.addElement("");		
			HBMain.instance.poller.submit( this );

		}
	

	}
	/**
	 * true sends action 8 and false sends action 5, both for the current requestId, with
	 * resultState reset to 1.
	 */
	public final void sendCommand(boolean send) {

		HBMain.instance.screens.refreshFlag = true;
		labels.removeAllElements();
		values.removeAllElements();
		
		useSelectedIndex = false;
		if (send){
			action = "8";
		}
		else{
			action = "5";
		}
		currentBook.resultState = 1;
		
		labels.removeAllElements();
		values.removeAllElements();
		labels.addElement("");
		values.addElement("");		
		HBMain.instance.poller.submit( this );

	}
	
	/**
	 * Consumes the result that execute parked on the screens fields and clears those fields, so
	 * each result is handled once. Any failure while building ends in resetState and the network
	 * failure message.
	 */
	final void handleResponse() {
		try{
			PageInfo data = HBMain.instance.screens.pageInfo;
			int type = HBMain.instance.screens.pendingResult;
			
			// The entries are copied before the shared pending buffers on screens are emptied
			// below, so this result keeps its own list.
			Vector entries = new Vector();
			int len = HBMain.instance.screens.items.size();
			for(int i = 0; i < len ; i++){
				entries.addElement(HBMain.instance.screens.items.elementAt(i));
			}			
			HBMain.instance.screens.pageInfo = null;
			HBMain.instance.screens.items.removeAllElements();
			HBMain.instance.screens.pendingResult = -1;
			// type is the kind of the first item, as stored by execute. A value of 1 builds
			// the bookmark list and 2 shows content; any other value changes nothing.
			if (type == 1)		//我的书签
			{
				// With action 7, unless the id is 100, the list is built into the PageContext
				// registered under the selected record's id instead of the current one.
				if (action.equals("7") && !requestId.equals("100") )
					currentBook = HBMain.instance.menuManager.findMenu(currentBook.ids[currentBook.selectedIndex]);

				// Action 6 drops every dynamic menu registered under the old ids before the arrays
				// are rebuilt.
				if (action.equals("6") ){
					int total=currentBook.ids.length;
					for(int i = 0; i < total ; i++){
						HBMain.instance.menuManager.removeDynamicMenu(currentBook.ids[i]);
					}					
				}

				// pageNo decides below whether ids are registered (only at 1). showScreen later
				// tests the same value for its above-1 branch.
				currentBook.extra = data.pageNo;
				// currentPage takes the response's pageCurrent and totalPages takes its pageTotal.
				// The paging label below prints both.
				currentPage = data.pageCurrent;
				totalPages = data.pageTotal;
				
				int size = data.items.size();   //书签单元总个数
				
				currentBook.totalCount = size+1;    //增加是否分页项
				currentBook.labels = new String[size+1];
				currentBook.values = new String[size+1];
				currentBook.menuActions = new String[size+1];
				currentBook.actions =new String[size+1];
				currentBook.ids=new String[size+1]; 	//供多选定义的唯一ID号
				for(int i = 0; i < size ;i++){
					// A record's action id is its first title, its label its first url, and its
					// value its second url when there is one.
					currentBook.menuActions[i] = String.valueOf(((ListData)data.items.elementAt(i)).titles[0]);

					StringBuffer menuLabel=new StringBuffer();		

					menuLabel.append(((ListData)data.items.elementAt(i)).urls[0]);
					currentBook.labels[i] =menuLabel.toString();
					if(((ListData)data.items.elementAt(i)).urls.length>1){
						currentBook.values[i] = ((ListData)data.items.elementAt(i)).urls[1];
					}
					else
						currentBook.values[i] ="";

					currentBook.actions[i] ="HBGetBookListApp";    //书签内容请求固定为HBGetBookListApp
					// ids are filled and registered in the menu manager only when extra is 1; otherwise
					// they stay null.
					if (currentBook.extra==1){
						currentBook.ids[i]=String.valueOf(((ListData)data.items.elementAt(i)).titles[0]);
						if (action.equals("7")||action.equals("6"))
							currentBook.ids[i]="^~^~"+currentBook.ids[i];    //临时标志
						HBMain.instance.menuManager.addDynamicMenu(currentBook.name, currentBook.ids[i],"HBGetBookListApp");
					}
				}				
				currentBook.labels[size] ="数字4/6 上下翻页 [页码"+currentPage+"/"+totalPages+"]";	 //最后增加一项，是否分页标题
				currentBook.values[size] = "";
				if (currentBook.extra==1){
					currentBook.ids[size]="last"+currentBook.name;   //"last"加本页名称表示分页项
					HBMain.instance.menuManager.addDynamicMenu(currentBook.name, currentBook.ids[size],"HBGetMenuListApp");
				}
					

				// Choices come from the copied entries. With entries, slot 0 is a view choice with
				// hint 0, followed by one choice per entry whose code is the hint; two entries
				// give three choices. With none there is a single select choice. setEnabled(false)
				// later reads hints at the chosen index.
				size = entries.size();
				currentBook.choices = new String[size+1];
				currentBook.hints = new String[size+1];	
				
				if(size > 0 ){			
					currentBook.choices[0] = "点击查看";
					currentBook.hints[0] = "0";						
					for(int i = 0 ; i < size ; i ++){
						currentBook.choices[i+1] = ((EntryData)entries.elementAt(i)).label;
						currentBook.hints[i+1] = String.valueOf(((EntryData)entries.elementAt(i)).code);
					}	
				}
				else{				
					currentBook.choices[0] = "选择";
					currentBook.hints[0] = "0";
				}
				// -1 makes the next showScreen for this page skip its request once.
				currentBook.resultState = -1;
				HBMain.instance.screens.switchPage(currentBook);  //自动跳转书签封面页面				
				HBMain.instance.screens.refresh();
				return ;

		
			}
			else if (type == 2)		//书签内容信息
			{

				currentBook.extra = data.pageNo;
				// For content, the response's pageCurrent and pageTotal become the selection
				// position and count that moveSelection works within.
				selectedIndex = data.pageCurrent;
				selectionCount = data.pageTotal;
				// The text shown is the first url of the first item.
				String content = String.valueOf(((ListData)data.items.elementAt(0)).urls[0]);
				MenuBuilder menu;

				// MenuBuilder turns the selection position, the count and the entries into the
				// soft-key labels and codes.
				menu=new MenuBuilder("1",selectedIndex,selectionCount,currentBook,entries);

	        	
				String[] labels = menu.getLabels();
				String[] hints= menu.getCodes();

				HBMain.instance.screens.setSoftKeys( labels, hints);
				if (action.equals("6"))
				{
					HBMain.instance.screens.buildHitAreas();
				}
				HBMain.instance.screens.showMessage(null, content, this, 0, null);
				HBMain.instance.screens.refresh();
				return ;
			}			
		}
		catch (NullPointerException e) {
			// resetState runs before the message so navMode does not stay at 1 for id 100.
			resetState();
			HBMain.instance.screens.showMessage(null, "因网络原因获取数据不成功，请稍候再试！", this, 0, null);
			return;
		}
		catch (ArrayIndexOutOfBoundsException e) {
			resetState();
			HBMain.instance.screens.showMessage(null, "因网络原因获取数据不成功，请稍候再试！", this, 0, null);
			return;
		}
		catch (Exception e) {
			resetState();
			HBMain.instance.screens.showMessage(null, "因网络原因获取数据不成功，请稍候再试！", this, 0, null);
			return;
		}
		
	}

	public final void execute() {

		int error;

		
		// Fresh holders passed to sendRequest and read after it returns.
		SmsTarget target = new SmsTarget();
		Vector entries = new Vector();
		PageInfo data = new PageInfo();

		
		int pageno;
		// With useSelectedIndex the request uses the selection position as the page number;
		// otherwise it uses the list page.
		if (useSelectedIndex)
			pageno = selectedIndex;
		else pageno = currentPage;
			
		// Id 100 goes out with action 7 whatever action was set before.
		if (requestId.equals("100")){
			action = "7";
		}

		ContactListData listData = new ContactListData();
		StringHolder message = new StringHolder();		
		
		// For example, ^~^~42 is sent as 42.
		if (requestId.indexOf("^~^~")!=-1)	//去掉临时标志前缀
			requestId=requestId.substring(4,requestId.length());  		
		
		// 0 means success; any other value is shown through ErrorDialogs with message.value.
		error = parser.sendRequest(pageno, requestId, labels, values, action, target, entries, data, listData, message);
		
		if(error == 0)
		{
			try{
				if(listData.ids != null && listData.rows != null){
					int size = listData.ids.length;
					for(int i = 0 ; i < size ; i++){
						// Rows whose id is 2, 3 or 4 are appended to the marquee, and other
						// rows are ignored.
						if(listData.ids[i] == 2 || listData.ids[i] == 3 || listData.ids[i] == 4){
							Vector rows = listData.rows[i];
							int len =rows.size();
							for(int t = 0 ; t < len ; t++){
								HBMain.instance.screens.marquee.addMessage(rows.elementAt(t).toString());
							}
						}
					}
				}
				int pageCount;
				// With no items there is nothing to show as a page, so message.value is shown as
				// a message instead.
				if(data.items.size()== 0){
					resetState();
					HBMain.instance.screens.showMessage(null, message.value, this, 0, null);
					return;
				}else{
					pageCount = ((ListData)data.items.elementAt(0)).kind;
				}
				// Parked on the shared screens fields, which handleResponse copies and clears.
				HBMain.instance.screens.pageInfo = data;
				HBMain.instance.screens.items = entries;
				HBMain.instance.screens.pendingResult  = pageCount;
				
				// A charge target with parts pauses the flow. The user is asked to confirm payment
				// on two soft keys that both carry hint 41, and handleResponse is not called here,
				// so the parked result stays on screens.
				if(target.type > 0 && target.parts != null){
					String[] labelsOk = new String[2];
					String [] hintOK = new String[2];
					labelsOk[0] = "取消";
					labelsOk[1] = "确定";
					hintOK[0] = "41";
					hintOK[1] = "41";
					HBMain.instance.screens.setSoftKeys(labelsOk, hintOK);
					 //短信目标与等待的回复值
					SmsTarget[][] temp = new SmsTarget[1][1];
					temp[0][0] = new SmsTarget();
					temp[0][0].number = target.number;
					temp[0][0].type = target.type;
					temp[0][0].parts = target.parts;

					HBMain.instance.screens.showArticleMenu("定制当前业务需要收费" + target.number +"。是否确认付费？", null, 0, null, temp,false);
					return;
				}
				
				handleResponse();
				return;
			}
			catch (NullPointerException e) {
				resetState();
				HBMain.instance.screens.showMessage(
						null,
						"因网络原因获取数据不成功，请稍候再试！", this, 0, null);
				return;
			}
			catch (ArrayIndexOutOfBoundsException e) {
				resetState();
				HBMain.instance.screens.showMessage(
						null,
						"因网络原因获取数据不成功，请稍候再试！", this, 0, null);
				return;
			}
			catch (Exception e) {
				resetState();
				HBMain.instance.screens.showMessage(null, "因网络原因获取数据不成功，请稍候再试！", this, 0, null);
				return;
			}			
		}
		else{
			// resetState runs before the error dialog, as on every failure path.
			resetState();
			ErrorDialogs.showError(error, message.value, this);
			return;
		}
	}

	/**
	 * navMode goes back to 0 only when it is 1 and the current URL is 100.
	 */
	private static void resetState(){
		// For other ids navMode stays at 1, so later page turns keep sending action 7.
		if (HBMain.instance.screens.navMode == 1 && requestId.equals("100"))
			HBMain.instance.screens.navMode =0;
	
	}
}
