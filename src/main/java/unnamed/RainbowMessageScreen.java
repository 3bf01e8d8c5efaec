/*
 * Refreshes the locally stored message templates from the server on a background task. showScreen
 * stores the page context and submits this task when the account state is zero. execute requests
 * every page when the context is named HBRainBowMsgUpdate; otherwise it requests the single page
 * selectedIndex + 1. Each request passes a counter that cycles from 0 to 9 after each success. The
 * returned strings are written into a SmsTemplateStore kept as record 1 of a RecordStore, and then
 * the server message is shown; failures go to ErrorDialogs.
 */
package unnamed;

import com.dft.hb.frame.HBMain;

import javax.microedition.lcdui.Screen;
import javax.microedition.rms.RecordStore;

/**
 * 七彩短信 - 刷新七彩消息模板
 * <p>
 * 账户状态正常时，从服务器获取一页（或全部页）模板数据并更新本地存储。
 **/
public class RainbowMessageScreen extends BaseScreen implements Task {

    /**
     * 每页请求时附带的随机值，每次刷新成功后递增1，到9后置为0
     */
    private static int[] rainbowIndexes = new int[7];

    /**
     * Static, like rainbowIndexes, so the counters are shared by all instances.
     */
    private static int rainbowUpdateIndex = 0; // 更新全部页时附带的随机值

    private int currentIndex; // 选择更新分页,0为全部页

    private PageContext currentItem;

    /**
     * 显示界面
     *
     * @param page
     */
    public final void showScreen(PageContext page) {
        // execute reads this context, so it is stored before the task can be submitted.
        currentItem = page;

        if (AccountStatus.checkAccountState() != 0) { // 判断登陆或注册
            HBMain.instance.screens.showLogin(this);

            return;
        }

        HBMain.instance.poller.submit(this); // 启动后台线程
    }

    public final void execute() {
        ContactListData listData = new ContactListData();
        StringHolder message = new StringHolder();

        StringHolder status = new StringHolder();
        StringArrayBox smsTemplateList = new StringArrayBox();
        int randomOffset;

        if (currentItem.name.equals("HBRainBowMsgUpdate")) { // 更新全部页数据
            currentIndex = 0;
            randomOffset = rainbowUpdateIndex;
        } else {
            // Page numbers sent to the server start at 1, so selectedIndex 0 requests page 1 and
            // uses rainbowIndexes[0]; selectedIndex must lie between 0 and 6.
            currentIndex = currentItem.selectedIndex + 1;
            randomOffset = rainbowIndexes[currentItem.selectedIndex];
        }

        int ret = ApiRequests.fetchTemplates(currentIndex, randomOffset, listData, message, status, smsTemplateList);
        if (ret == 0) {
            if (currentItem.name.equals("HBRainBowMsgUpdate")) { // 递增更新索引
                // Counters advance only on success and wrap around: for example, 8 becomes 9, and
                // 9 becomes 0.
                if (rainbowUpdateIndex < 9) {
                    rainbowUpdateIndex++;
                } else {
                    rainbowUpdateIndex = 0;
                }
            } else {
                if (rainbowIndexes[currentItem.selectedIndex] < 9) {
                    rainbowIndexes[currentItem.selectedIndex] = rainbowIndexes[currentItem.selectedIndex] + 1;
                } else {
                    rainbowIndexes[currentItem.selectedIndex] = 0;
                }
            }

            /*
             * 更新七彩短信模板存储
             *
             * 0, 全部更新（7页，每页10条） n, 只更新第n页（10条）
             */
            int pagenum = currentIndex;
            String[] smsTemplateValues = smsTemplateList.values;
            RecordStore store;
            SmsTemplateStore templates = new SmsTemplateStore();
            try {
                boolean add = true;
                // Opening creates the store if it is absent, and an empty store means the
                // templates are added as a new record instead of overwriting record 1.
                store = RecordStore.openRecordStore(templates.name, true/*createIfNotExist*/);
                if (store.getNumRecords() > 0) {
                    // Existing templates are loaded first, so a single-page refresh keeps the
                    // other six pages.
                    templates.fromBytes(store.getRecord(1));
                    add = false;
                }

                if (pagenum == 0) {
                    // A full refresh reads 70 values in order: value i*10+j goes to page i, slot
                    // j, so value 23 fills page 2, slot 3.
                    for (int i = 0; i < 7; i++) {
                        for (int j = 0; j < 10; j++) {
                            templates.setTemplate(i, j, smsTemplateValues[i * 10 + j]);
                        }
                    }
                } else {
                    // Page n is stored at index n-1 and filled from the first 10 returned values.
                    for (int i = 0; i < 10; i++) {
                        templates.setTemplate(pagenum - 1, i, smsTemplateValues[i]);
                    }
                }

                byte[] bytes = templates.toBytes();
                if (add) {
                    store.addRecord(bytes, 0, bytes.length);
                } else {
                    store.setRecord(1, bytes, 0, bytes.length);
                }
                store.closeRecordStore();
            } catch (Exception e) {
                // A storage error is only printed, and the success message below is still shown.
                e.printStackTrace();
            }

            HBMain.instance.screens.showMessage(null, message.value, this, 0, null);
        } else {
            ErrorDialogs.showError(ret, message.value, this);
        }
    }

    public final Screen getScreen() {
        return null;
    }
}
