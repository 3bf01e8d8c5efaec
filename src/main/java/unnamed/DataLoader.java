package unnamed;

import java.util.Vector;

import javax.microedition.io.Connector;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

/**
 * Collects typed entries from SmsTarget groups, sends the type "1" entries as SMS when asked, then
 * reports to the server.
 */
public final class DataLoader {
    private String[] types;
    private String[] numbers = null;
    private String[] contents;
    private String account;
    private int result;
    private int sendFlag;

    public final int prepareSms(SmsTarget[][] messages, PageContext state, int sendParam) {
        account = state.menuActions[state.selectedIndex];
        int msgCount = messages.length;
        sendFlag = sendParam;
        Vector typeList = new Vector();
        Vector numberList = new Vector();
        Vector contentList = new Vector();
        boolean hasSmsType = false;
        for (int i = 0; i < msgCount; i++) {
            int groupSize = messages[i].length;
            for (int j = 0; j < groupSize; j++) {
                // Only non-null entries with a non-zero type are kept. Each kept entry needs parts
                // with at least two elements.
                if (messages[i][j] != null && !messages[i][j].equals("") && messages[i][j].type != 0) {
                    typeList.addElement(String.valueOf(messages[i][j].type));
                    numberList.addElement(messages[i][j].parts[0]);
                    contentList.addElement(messages[i][j].parts[1]);
                }
            }
        }
        // The three lists grow together, so index i refers to the same entry in each array.
        int totalCount = numberList.size();
        types = new String[totalCount];
        contents = new String[totalCount];
        numbers = new String[totalCount];
        for (int i = 0; i < totalCount; i++) {
            types[i] = typeList.elementAt(i).toString();
            numbers[i] = numberList.elementAt(i).toString();
            contents[i] = contentList.elementAt(i).toString();
            if (types[i].equals("1")) {
                hasSmsType = true;
            }
        }
        // With no type "1" entry, no SMS is sent, the server is not called, and 0 is returned.
        if (hasSmsType) {
            result = sendSms();
        } else {
            result = 0;
        }
        return result;
    }

    private int sendSms() {
        RequestSender api = new RequestSender();
        SmsTarget target = new SmsTarget();
        Vector entries = new Vector();
        PageInfo pageInfo = new PageInfo();
        ContactListData listData = new ContactListData();
        StringHolder message = new StringHolder();
        Vector keys = new Vector();
        Vector values = new Vector();
        values.addElement("");
        keys.addElement("");
        // SMS goes out from the device only when sendFlag is 1. The server call below runs either
        // way.
        if (sendFlag == 1) {
            int count = numbers.length;
            for (int i = 0; i < count; i++) {
                if (types[i].equals("1")) {
                    StringBuffer buffer = new StringBuffer();
                    buffer.append(contents[i]);
                    try {
                        MessageConnection messageConnection = (MessageConnection) Connector.open(new StringBuffer().append("sms://").append(numbers[i]).toString());
                        TextMessage textMessage = (TextMessage) messageConnection.newMessage("text");
                        textMessage.setPayloadText(buffer.toString());
                        messageConnection.send(textMessage);
                    } catch (SecurityException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // This call's result code becomes the return value of prepareSms.
        return api.sendRequest(1, account, keys, values, "", target, entries, pageInfo, listData, message);
    }
}
