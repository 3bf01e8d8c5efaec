package standin;

import java.util.ArrayList;
import java.util.List;
import standin.ServiceServer.Fail;
import standin.ServiceServer.Reply;
import standin.ServiceServer.Request;

/**
 * Stand-in for the service's server: the community (t=15) — profiles, friends, search, mailbox,
 * friends' news, SMS templates and template SMS. Every account in the Store is a member.
 */
final class CommunityService {
    private static final int PAGE = 5;
    private final Store store;
    private final Content content;

    CommunityService(Store store, Content content) {
        this.store = store;
        this.content = content;
    }

    String handle(Request r) {
        Store.Account me = AccountService.login(store, r);
        String z = r.get("z");
        switch (r.c + (r.c.matches("2|6|8") ? "/" + z : "")) {
            case "1": return templates(r.num("z", 0), r.num("a", 0));
            case "2/3": {
                Store.Account to = member(r.get("c1"));
                String text = Request.decode(r.body()).trim();
                if (text.length() == 0) {
                    throw new Fail("信息内容不能为空！");
                }
                store.mails.add(new Store.Message(store.newKey(), me.account, to.account, Store.now(), text));
                return new Reply("信息已发送给" + to.label() + "！").toString();
            }
            case "2/6": {
                List<Store.Message> mine = new ArrayList<Store.Message>();
                for (Store.Message m : store.mails) {
                    if (m.to.equals(me.account)) {
                        mine.add(0, m);
                    }
                }
                return messages(mine, r.num("c1", 1), "您的信箱中还没有信息。");
            }
            case "6/1": {
                List<Store.Account> friends = new ArrayList<Store.Account>();
                for (String f : me.friends) {
                    friends.add(store.accounts.get(f));
                }
                return members(friends, r.num("c1", 1), "您还没有添加好友。");
            }
            case "6/2": {
                List<Store.Account> one = new ArrayList<Store.Account>();
                one.add(member(r.get("c2")));
                return members(one, 1, "");
            }
            case "7": return saveProfile(me, Request.decodeEach(r.body()));
            case "8/1": return search(me, r);
            case "8/2": {
                Store.Account friend = member(r.get("c2"));
                if (friend == me) {
                    throw new Fail("不能添加自己为好友！");
                }
                if (me.friends.contains(friend.account)) {
                    throw new Fail(friend.label() + "已经是您的好友了！");
                }
                me.friends.add(friend.account);
                store.news.add(new Store.Message(store.newKey(), me.account, friend.account, Store.now(), "添加了好友" + friend.label()));
                return new Reply("已将" + friend.label() + "（" + friend.account + "）添加为好友！").toString();
            }
            case "8/3": {
                Store.Account friend = member(r.get("c2"));
                if (!me.friends.remove(friend.account)) {
                    throw new Fail(friend.label() + "不是您的好友！");
                }
                return new Reply("已删除好友" + friend.label() + "。").toString();
            }
            case "10": {
                List<Store.Message> feed = new ArrayList<Store.Message>();
                for (Store.Message m : store.news) {
                    if (me.friends.contains(m.from)) {
                        feed.add(0, m);
                    }
                }
                return messages(feed, r.num("c1", 1), "您的好友最近没有动态。");
            }
            case "11": return templateSms(me, r);
            case "12": {
                for (Store.Message m : store.mails) {
                    if (m.key.equals(r.get("c2")) && m.to.equals(me.account)) {
                        store.mails.remove(m);
                        return new Reply("信息已删除。").toString();
                    }
                }
                throw new Fail("该信息不存在或已被删除！");
            }
            default:
                throw new Fail("不支持的请求 t=15 c=" + r.c);
        }
    }

    private Store.Account member(String accountOrPhone) {
        Store.Account a = store.find(accountOrPhone);
        if (a == null) {
            throw new Fail("用户" + accountOrPhone + "不存在！");
        }
        return a;
    }

    /** page 0: 10 templates of each of the 7 categories; page n: 10 of category n; offset rotates the pool. */
    private String templates(int page, int offset) {
        Reply reply = new Reply("七彩信息模板更新成功！").add(1);
        for (int cat = page == 0 ? 1 : page; cat <= (page == 0 ? 7 : page); cat++) {
            List<String> pool = new ArrayList<String>();
            for (String[] t : content.all("template")) {
                if (t[1].equals(String.valueOf(cat))) {
                    pool.add(t[2]);
                }
            }
            for (int i = 0; i < 10; i++) {
                reply.add(pool.isEmpty() ? "" : pool.get((offset + i) % pool.size()));
            }
        }
        return reply.toString();
    }

    /** List reply A: pageNo, pageCount, 0, n, n × (key, senderAccount, senderName, time, content). */
    private String messages(List<Store.Message> all, int page, String emptyText) {
        int pages = Math.max(1, (all.size() + PAGE - 1) / PAGE);
        page = Math.max(1, Math.min(page, pages));
        List<Store.Message> rows = all.subList((page - 1) * PAGE, Math.min(page * PAGE, all.size()));
        Reply reply = new Reply(all.isEmpty() ? emptyText : "").add(page, pages, 0, rows.size());
        for (Store.Message m : rows) {
            Store.Account from = store.accounts.get(m.from);
            reply.add(m.key, m.from, from == null ? m.from : from.label(), m.time, m.text);
        }
        return reply.toString();
    }

    /** List reply B: pageNo, pageCount, 0, n, n × (account, phone, nickname, sex, birthday, city, signature). */
    private String members(List<Store.Account> all, int page, String emptyText) {
        int pages = Math.max(1, (all.size() + PAGE - 1) / PAGE);
        page = Math.max(1, Math.min(page, pages));
        List<Store.Account> rows = all.subList((page - 1) * PAGE, Math.min(page * PAGE, all.size()));
        Reply reply = new Reply(all.isEmpty() ? emptyText : "").add(page, pages, 0, rows.size());
        for (Store.Account a : rows) {
            reply.add(a.account, a.phone, a.label(), a.sex, a.birthday, a.city, a.signature);
        }
        return reply.toString();
    }

    /** t=15 c=7: account, nick, sex, birthday, city, signature (each decoded). */
    private String saveProfile(Store.Account me, List<String> f) {
        if (f.size() < 6) {
            throw new Fail("个人资料不完整！");
        }
        if (!f.get(0).equals(me.account)) {
            throw new Fail("只能修改自己的个人资料！");
        }
        boolean newSignature = !f.get(5).equals(me.signature);
        me.nickname = f.get(1);
        me.sex = f.get(2);
        me.birthday = f.get(3).replaceAll("-(\\d)(?!\\d)", "-0$1"); // kept as yyyy-MM-dd: the client sends 1985-7-4
        me.city = f.get(4);
        me.signature = f.get(5);
        store.news.add(new Store.Message(store.newKey(), me.account, "", Store.now(),
                newSignature ? "更新了签名：" + me.signature : "更新了个人资料"));
        return new Reply("个人资料保存成功！").toString();
    }

    /** t=15 c=8 z=1: body "account,phone,city" (-1 = empty); every filled criterion must match. */
    private String search(Store.Account me, Request r) {
        List<String> f = new ArrayList<String>();
        for (String s : Request.decode(r.body()).split(",", -1)) {
            f.add(s.equals("-1") ? "" : s.trim());
        }
        while (f.size() < 3) {
            f.add("");
        }
        List<Store.Account> found = new ArrayList<Store.Account>();
        for (Store.Account a : store.accounts.values()) {
            if (a != me && (f.get(0).length() == 0 || a.account.equals(f.get(0)))
                    && (f.get(1).length() == 0 || f.get(1).equals(a.phone))
                    && (f.get(2).length() == 0 || a.city.contains(f.get(2)))) {
                found.add(a);
            }
        }
        if (found.isEmpty()) {
            throw new Fail("没有找到符合条件的用户！");
        }
        return members(found, r.num("c1", 1), "");
    }

    /** t=15 c=11: z=1 one number, z=4 up to 10 numbers, z=3 friends' accounts; the service sends the SMS. */
    private String templateSms(Store.Account me, Request r) {
        String text = Request.decode(r.body()).trim();
        if (text.length() == 0) {
            throw new Fail("短信内容不能为空！");
        }
        List<String> to = new ArrayList<String>();
        for (String n : r.get("c1").split(",")) {
            if (n.trim().length() == 0) {
                continue;
            }
            if ("3".equals(r.get("z"))) {
                n = member(n.trim()).phone;
            } else if (!n.trim().matches("\\d{5,12}")) {
                throw new Fail("号码" + n + "不正确！");
            }
            to.add(n.trim());
        }
        if (to.isEmpty() || to.size() > 10) {
            throw new Fail("请输入1至10个接收号码！");
        }
        for (String n : to) {
            Store.sms(me.phone, n, text);
        }
        return new Reply("短信已发送给" + String.join("、", to) + "，共" + to.size() + "条。").toString();
    }
}
