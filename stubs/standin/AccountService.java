package standin;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import standin.ServiceServer.Fail;
import standin.ServiceServer.Reply;
import standin.ServiceServer.Request;

/**
 * Stand-in for the service's server: accounts, calls, recharge and caller number (t=1), phonebook
 * (t=16), weather (t=17), balance/recommendation/version (t=88) and bank transfer (t=999).
 */
final class AccountService {
    private static final String[] SKY = {"晴", "多云", "阴", "小雨", "大雨", "小雪"};
    private static final String[] WIND = {"微风", "北风3-4级", "东风2级", "南风2级", "西北风4级"};
    private final Store store;
    private final Content content;

    AccountService(Store store, Content content) {
        this.store = store;
        this.content = content;
    }

    /** The account named by p = hex("account,password"); a wrong pair is an error reply. */
    static Store.Account login(Store store, Request r) {
        Store.Account a = store.accounts.get(r.p[0]);
        if (a == null || r.p.length < 2 || !a.password.equals(r.p[1])) {
            throw new Fail("您的帐号或密码不正确，请在“帐户”->“帐号设置”中重新设置！");
        }
        return a;
    }

    String handle(Request r) {
        switch (r.t + "/" + r.c) {
            case "1/1": return signUp(r);
            case "1/2": {
                Store.Account a = login(store, r);
                return Reply.detailed("帐号设置成功！您的帐号" + a.account + "当前余额" + Store.yuan(a.balance) + "元。",
                        notices(), 0, 0, 0);
            }
            case "1/3": return cardTypes();
            case "1/4": return cardRecharge(r);
            case "1/5": return otherCardRecharge(r);
            case "1/6": return delivery(r);
            case "1/7": {
                Store.Account a = login(store, r);
                List<String[]> rows = notices();
                String latest = content.get("version", null, 1, "420");
                if (Integer.parseInt(latest) > Integer.parseInt(r.get("v").substring(2, 5))) {
                    rows.add(new String[] {"4", latest}); // the update row, only for an older client
                }
                StringBuilder offers = new StringBuilder();
                for (String[] o : content.all("offer")) {
                    offers.append(o[1]);
                }
                return Reply.detailed(offers.toString(), rows, 0, 0, 0);
            }
            case "1/8": return changePassword(r);
            case "1/9": return new Reply("您的密码将以短信发送到手机" + byPhone(r).phone + "，请按确定继续。").toString();
            case "1/10": {
                Store.Account a = byPhone(r);
                Store.sms("service", a.phone, "您的本服务帐号为" + a.account + "，密码为" + a.password + "，请妥善保管。");
                return new Reply("密码已通过短信发送到您的手机" + a.phone + "，请注意查收。").toString();
            }
            case "1/11": {
                Store.Account a = login(store, r);
                List<String> f = split(Request.decode(r.body()));
                if (f.size() < 3 || f.get(1).length() == 0 || !f.get(2).matches("\\d+(\\.\\d{1,2})?")) {
                    throw new Fail("请正确填写转账帐号和金额！");
                }
                return new Reply("转账通知已提交：" + f.get(0) + "，帐号" + f.get(1) + "，金额" + f.get(2) + "元。款项到账后将自动充入您的帐号" + a.account + "。").toString();
            }
            case "1/12": return new Reply(login(store, r).phone).toString();
            case "1/13": return sendCode(r);
            case "1/14": return checkCode(r);
            case "1/15": return call(r);
            case "1/16": return new Reply("获取亲情号码成功").add((Object[]) login(store, r).family).toString();
            case "1/17": return new Reply(content.get("familyrules", null, 1, "")).toString();
            case "1/18": return saveFamily(r);
            case "16/1": return downloadPhonebook(r);
            case "16/2": return uploadPhonebook(r);
            case "17/1": return myCities(r);
            case "17/2": return forecast(r);
            case "17/3": return threeDays(r);
            case "88/3": {
                Store.Account a = login(store, r);
                return new Reply("您的帐号" + a.account + "当前余额为" + Store.yuan(a.balance) + "元。").toString();
            }
            case "88/4": return new Reply(content.get("recommend", null, 1, "").replace("{phone}", r.get("n"))).toString();
            case "88/5": return new Reply("").add(content.get("version", null, 1, "420"), content.get("version", null, 2, ""),
                    content.get("version", null, 3, "")).toString();
            case "999/1": {
                Reply reply = new Reply("").add(1, 1, content.all("topic").size());
                for (String[] topic : content.all("topic")) {
                    reply.add(topic[1], topic[2]);
                }
                return reply.toString();
            }
            case "999/2": {
                String id = r.get("c3");
                String text = "1".equals(id) ? content.get("bank", null, 1, "") : content.get("topic", id, 3, null);
                if (text == null) {
                    throw new Fail("该主题不存在！");
                }
                return new Reply("").add(1, 1, text).toString();
            }
            default:
                throw new Fail("不支持的请求 t=" + r.t + " c=" + r.c);
        }
    }

    private String signUp(Request r) {
        String phone = r.get("n");
        if (!phone.matches("1\\d{10}")) {
            throw new Fail("请输入正确的11位手机号码！");
        }
        for (Store.Account a : store.accounts.values()) {
            if (a.trial && phone.equals(a.phone)) {
                throw new Fail("手机号码" + phone + "已经领取过免费体验帐号，每个号码仅限一次！");
            }
        }
        Store.Account a = store.create(phone, store.digits(6));
        a.trial = true;
        a.balance = Integer.parseInt(content.get("trial", null, 1, "500"));
        ContentService.subscribeDefaults(content, a);
        Store.sms("service", phone, "您的本服务帐号为" + a.account + "，密码为" + a.password + "。");
        String msg = content.get("trial", null, 3, "") + "帐号：" + a.account + "，密码：" + a.password + "。";
        return new Reply(msg).add(a.account, a.password, 0, 0, 0, 0, 0, 0,
                content.get("trial", null, 2, "")).toString();
    }

    private String cardTypes() {
        List<String[]> cards = content.all("card");
        Reply reply = new Reply("").add(cards.size());
        for (String[] card : cards) {
            String[] fields = card[3].split(";");
            reply.add(card[1], card[2], fields.length);
            for (String field : fields) {
                reply.add((Object[]) field.split(",", -1));
            }
        }
        return reply.toString();
    }

    /** t=1 c=4: p = hex(account, cardNo*amount, cardPwd), z = card row (0 own card, 1 mobile, 2 unicom). */
    private String cardRecharge(Request r) {
        Store.Account a = store.accounts.get(r.p[0]);
        if (a == null || r.p.length < 3) {
            throw new Fail("帐号不存在，请先设置您的本服务帐号！");
        }
        String[] card = r.p[1].split("\\*", -1);
        String[] kinds = {"本服务充值卡", "移动充值卡", "联通充值卡"};
        String kind = kinds[Math.max(0, Math.min(2, r.num("z", 0)))];
        return credit(a, kind, card[0], card.length > 1 ? card[1] : "");
    }

    private String credit(Store.Account a, String kind, String cardNo, String amount) {
        if (!store.paymentsArrive) {
            throw new Fail("充值卡无效，请核对卡号和密码后重试！");
        }
        if (!store.usedCards.add(cardNo)) {
            throw new Fail("该充值卡已经使用过，请更换充值卡！");
        }
        int fen = Integer.parseInt(amount) * 100;
        a.balance += fen;
        return new Reply(kind + "充值成功，充值金额" + amount + "元，您的帐号" + a.account + "当前余额" + Store.yuan(a.balance) + "元。").toString();
    }

    /** t=1 c=5: z = group,key*value,… with the keys of that card type (content.txt "card"). */
    private String otherCardRecharge(Request r) {
        Store.Account a = login(store, r);
        String[] parts = r.get("z").split(",");
        String[] card = null;
        for (String[] c : content.all("card")) {
            if (c[1].equals(parts[0])) {
                card = c;
            }
        }
        if (card == null) {
            throw new Fail("不支持该充值卡类型！");
        }
        java.util.Map<String, String> values = new java.util.HashMap<String, String>();
        for (int i = 1; i < parts.length; i++) {
            int star = parts[i].indexOf('*');
            if (star > 0) {
                values.put(parts[i].substring(0, star), parts[i].substring(star + 1));
            }
        }
        checkFields(card[3], values);
        return credit(a, card[2], values.get("cardno"), values.get("amount"));
    }

    /** Checks each input field (kind 2) of a field list against its min/max length and numeric flag. */
    private static void checkFields(String fieldList, java.util.Map<String, String> values) {
        for (String field : fieldList.split(";")) {
            String[] f = field.split(",", -1);
            if (!f[1].equals("2")) {
                continue;
            }
            String v = values.get(f[0]);
            if (v == null || v.length() < Integer.parseInt(f[4]) || v.length() > Integer.parseInt(f[5])
                    || (f[3].equals("1") && !v.matches("\\d+"))) {
                throw new Fail("请正确填写" + f[2] + "（" + f[4] + "-" + f[5] + "位" + (f[3].equals("1") ? "数字" : "") + "）！");
            }
        }
    }

    /** t=1 c=6: GET = the form, POST z = enc(enc("title,key*value,…")) = an order. */
    private String delivery(Request r) {
        Store.Account a = login(store, r);
        String[] form = content.all("delivery").get(0);
        String submitted = Request.decode(r.body());
        if (submitted.length() == 0) {
            String[] fields = form[3].split(";");
            Reply reply = new Reply("").add(form[1], form[2], fields.length);
            for (String field : fields) {
                reply.add((Object[]) field.split(",", -1));
            }
            return reply.toString();
        }
        java.util.Map<String, String> values = new java.util.LinkedHashMap<String, String>();
        for (String pair : submitted.split(",")) {
            int star = pair.indexOf('*');
            if (star > 0) {
                values.put(pair.substring(0, star), pair.substring(star + 1));
            }
        }
        checkFields(form[3], values);
        return new Reply("送卡订单已受理：" + values.get("amount") + "元充值卡将送至" + values.get("addr") + "，联系人"
                + values.get("name") + "（" + values.get("tel") + "），货到付款。").toString();
    }

    private String changePassword(Request r) {
        Store.Account a = store.accounts.get(r.p[0]);
        if (a == null || r.p.length < 3 || !a.password.equals(r.p[1])) {
            throw new Fail("原密码不正确，请重新输入！");
        }
        a.password = r.p[2];
        return new Reply("密码修改成功，请牢记您的新密码！").toString();
    }

    private Store.Account byPhone(Request r) {
        Store.Account a = store.find(r.get("n"));
        if (a == null || !r.get("n").equals(a.phone)) {
            throw new Fail("手机号码" + r.get("n") + "还没有注册本服务帐号！");
        }
        return a;
    }

    private String sendCode(Request r) {
        Store.Account a = login(store, r);
        String number = r.get("z");
        if (!number.matches("\\d{7,12}")) {
            throw new Fail("请输入正确的主叫号码！");
        }
        String code = store.digits(6);
        store.pendingCodes.put(a.account, new String[] {number, code});
        Store.sms("service", number, "您正在更改本服务主叫号码，验证码为" + code + "。");
        return new Reply("验证码已通过短信发送到" + number + "，请输入收到的验证码。").toString();
    }

    private String checkCode(Request r) {
        Store.Account a = login(store, r);
        String[] z = r.get("z").split("\\*", -1);
        String[] pending = store.pendingCodes.get(a.account);
        if (pending == null || z.length < 2 || !pending[0].equals(z[0]) || !pending[1].equals(z[1])) {
            throw new Fail("验证码不正确，请重新获取验证码！");
        }
        store.pendingCodes.remove(a.account);
        a.phone = z[0];
        return new Reply("主叫号码已更改为" + z[0] + "。").toString();
    }

    /** t=1 c=15: a callback call to c1 (one or more numbers); reserves one minute per party. */
    private String call(Request r) {
        Store.Account a = login(store, r);
        List<String> numbers = new ArrayList<String>();
        for (String n : r.get("c1").split(",")) {
            if (n.trim().length() > 0) {
                numbers.add(n.trim());
            }
        }
        if (numbers.isEmpty()) {
            throw new Fail("请输入被叫号码！");
        }
        for (String n : numbers) {
            if (!n.matches("\\d{3,15}")) {
                throw new Fail("号码" + n + "不正确，固定电话请加区号！");
            }
        }
        int cost = content.price("call", 15);
        if (a.balance < cost) {
            throw new Fail("您的余额不足（" + Store.yuan(a.balance) + "元），请先充值！");
        }
        a.balance -= cost;
        String msg = "系统正在为您接通" + String.join("、", numbers) + "，请注意接听" + a.phone + "的来电。每次通话"
                + Store.yuan(cost) + "元，当前余额" + Store.yuan(a.balance) + "元。";
        return Reply.detailed(msg, new ArrayList<String[]>(), 0, 0, 0);
    }

    private String saveFamily(Request r) {
        Store.Account a = login(store, r);
        String[] numbers = r.get("c1").split(",", -1);
        if (numbers.length != 5) {
            throw new Fail("亲情号码须为5个！");
        }
        for (String n : numbers) {
            if (!n.equals(Store.EMPTY) && !n.matches("\\d{7,12}")) {
                throw new Fail("亲情号码" + n + "不正确！");
            }
        }
        System.arraycopy(numbers, 0, a.family, 0, 5);
        return new Reply("亲情号码设置成功！").toString();
    }

    private String downloadPhonebook(Request r) {
        Store.Account a = login(store, r);
        int pages = Math.max(1, (a.phonebook.size() + 49) / 50);
        int page = r.num("q", 1);
        Reply reply = new Reply("共" + a.phonebook.size() + "条联系人").add(pages, r.get("q"));
        int from = (Math.max(1, Math.min(page, pages)) - 1) * 50;
        for (int i = from; i < Math.min(from + 50, a.phonebook.size()); i++) {
            reply.add("1", a.phonebook.get(i)[0], a.phonebook.get(i)[1]);
        }
        return reply.toString();
    }

    /** t=16 c=2: a1 = 0 phone wins (replace same name) / 1 server wins (keep), body z = "1,tel,name,…". */
    private String uploadPhonebook(Request r) {
        Store.Account a = login(store, r);
        List<String> f = split(r.body());
        int added = 0;
        for (int i = 0; i + 2 < f.size(); i += 3) {
            String tel = f.get(i + 1), name = f.get(i + 2);
            String[] existing = null;
            for (String[] e : a.phonebook) {
                if (e[1].equals(name)) {
                    existing = e;
                }
            }
            if (existing == null) {
                a.phonebook.add(new String[] {tel, name});
            } else if ("0".equals(r.get("a1"))) {
                existing[0] = tel;
            }
            added++;
        }
        return new Reply("第" + r.get("q") + "/" + r.get("k") + "批上传成功，本批" + added + "条，服务器通讯录共" + a.phonebook.size() + "条。").toString();
    }

    private String myCities(Request r) {
        login(store, r);
        List<String> names = Request.decodeEach(r.body());
        Reply reply = new Reply("");
        for (int i = 0; i + 1 < names.size(); i += 2) {
            String[] w = weather(names.get(i + 1));
            String[] today = w[1].split(" ");
            reply.add(w[0], today[0] + " " + today[1]); // a cell holds weather and temperature only
        }
        return reply.toString();
    }

    private String forecast(Request r) {
        List<String> names = Request.decodeEach(r.body());
        String province = names.get(0), city = names.size() > 1 ? names.get(1) : names.get(0);
        String[] w = weather(city);
        return new Reply("").add(province + " " + city + " 天气预报", "今天：" + w[1], "明天：" + w[2], "后天：" + w[3]).toString();
    }

    private String threeDays(Request r) {
        List<String> names = Request.decodeEach(r.body());
        String[] w = weather(names.size() > 1 ? names.get(1) : names.get(0));
        Reply reply = new Reply("");
        Calendar day = Calendar.getInstance();
        String[] week = {"日", "一", "二", "三", "四", "五", "六"};
        for (int i = 0; i < 3; i++) {
            String sky = w[i + 1].split(" ")[0];
            int icon = 1;
            for (int k = 0; k < SKY.length; k++) {
                if (sky.equals(SKY[k])) {
                    icon = k + 1;
                }
            }
            reply.add(new SimpleDateFormat("M月d日").format(day.getTime()), " 星期" + week[day.get(Calendar.DAY_OF_WEEK) - 1] + " ", icon, w[i + 1]);
            day.add(Calendar.DATE, 1);
        }
        return reply.toString();
    }

    /** {icon 1-6, today, tomorrow, day after} from content.txt, else derived from the city name. */
    private String[] weather(String city) {
        for (String[] w : content.all("weather")) {
            if (city.equals(w[1]) || city.startsWith(w[1]) || w[1].startsWith(city)) {
                return new String[] {w[2], w[3], w[4], w[5]};
            }
        }
        int h = city.hashCode() & 0x7fffffff;
        String[] out = new String[4];
        out[0] = String.valueOf(h % SKY.length + 1);
        for (int d = 0; d < 3; d++) {
            int sky = (h + d) % SKY.length, low = h % 25 - 8 + d;
            out[d + 1] = SKY[sky] + " " + low + "~" + (low + 6 + h % 5) + "℃ " + WIND[(h / 7 + d) % WIND.length];
        }
        return out;
    }

    private List<String[]> notices() {
        List<String[]> rows = new ArrayList<String[]>();
        List<String> cells = new ArrayList<String>();
        cells.add("2");
        for (String[] n : content.all("notice")) {
            cells.add(n[1]);
        }
        rows.add(cells.toArray(new String[0]));
        return rows;
    }

    private static List<String> split(String s) {
        List<String> out = new ArrayList<String>();
        for (String x : s.split(",", -1)) {
            out.add(x);
        }
        return out;
    }
}
