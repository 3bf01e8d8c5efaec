package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import standin.ServiceServer.Fail;
import standin.ServiceServer.Reply;
import standin.ServiceServer.Request;

/**
 * Stand-in for the service's server: subscriptions (t=99), server menus (t=30) and all server content
 * (t=31: lists, paged articles, pictures, downloads, votes, query forms, search, comments, bookshelf,
 * paid items), from content.txt plus the per-user state in the Store.
 */
final class ContentService {
    private static final int PAGE = 5, TEXT_PAGE = 120;
    private final Store store;
    private final Content content;

    ContentService(Store store, Content content) {
        this.store = store;
        this.content = content;
    }

    /** A new account gets the services marked default in content.txt (and their categories). */
    static void subscribeDefaults(Content content, Store.Account a) {
        for (String[] s : content.all("service")) {
            if ("1".equals(s[8])) {
                a.subscriptions.add(s[1]);
                a.subscriptions.add(s[2]);
            }
        }
    }

    void subscribeDefaults(Store.Account a) {
        subscribeDefaults(content, a);
    }

    String handle(Request r) {
        switch (r.t + "/" + r.c) {
            case "99/1": return businessTree(AccountService.login(store, r));
            case "99/2": return subscribe(AccountService.login(store, r), r.get("z"));
            case "30/4": return categories(AccountService.login(store, r));
            case "30/3": return menu(AccountService.login(store, r), r.get("a2"));
            case "30/5": return menuRefresh(AccountService.login(store, r), r.get("a2"), r.get("c1"));
            default:
                if (r.t.equals("31")) {
                    return content(r);
                }
                throw new Fail("不支持的请求 t=" + r.t + " c=" + r.c);
        }
    }

    private boolean subscribed(Store.Account a, String category) {
        if (a.subscriptions.contains(category)) {
            return true;
        }
        for (String[] s : content.all("service")) {
            if (s[1].equals(category) && a.subscriptions.contains(s[2])) {
                return true;
            }
        }
        return false;
    }

    /** t=99 c=1: N, then per category (id, label, intro, state, 0, 0, 0, j) and its j services. */
    private String businessTree(Store.Account a) {
        List<String> items = new ArrayList<String>();
        int n = 0;
        for (String[] cat : content.all("category")) {
            List<String[]> services = new ArrayList<String[]>();
            for (String[] s : content.all("service")) {
                if (s[1].equals(cat[1])) {
                    services.add(s);
                }
            }
            add(items, cat[1], cat[2], cat[3], subscribed(a, cat[1]) ? 1 : 0, 0, 0, 0, services.size());
            n += 1 + services.size();
            for (String[] s : services) {
                boolean paid = !s[5].equals("0") && !a.subscriptions.contains(s[2]); // a held service is not charged again
                add(items, s[2], s[3], s[4], a.subscriptions.contains(s[2]) ? 1 : 0, paid ? 1 : 0, s[5]);
                if (paid) {
                    add(items, 2, s[6], s[7]);
                } else {
                    add(items, 0);
                }
                add(items, 0);
            }
        }
        return new Reply("").add(n).addAll(items).toString();
    }

    private static void add(List<String> items, Object... values) {
        for (Object v : values) {
            items.add(String.valueOf(v));
        }
    }

    /** t=99 c=2: z = all selected ids (categories and services), "0" = none. */
    private String subscribe(Store.Account a, String z) {
        java.util.Set<String> held = new java.util.HashSet<String>(a.subscriptions);
        a.subscriptions.clear();
        for (String id : z.split(",")) {
            if (!id.equals("0") && id.length() > 0) {
                a.subscriptions.add(id);
            }
        }
        StringBuilder names = new StringBuilder(), refused = new StringBuilder();
        for (String[] s : content.all("service")) {
            // a priced service the account does not hold yet needs its payment
            if (a.subscriptions.contains(s[2]) && !s[5].equals("0") && !held.contains(s[2]) && !store.paymentsArrive) {
                a.subscriptions.remove(s[2]);
                refused.append(refused.length() == 0 ? "" : "、").append(s[3]);
            } else if (a.subscriptions.contains(s[2])) {
                names.append(names.length() == 0 ? "" : "、").append(s[3]);
            }
        }
        String text = names.length() == 0 ? "您已取消全部业务订阅。" : "业务订阅成功，您已订阅：" + names + "。";
        return new Reply(refused.length() == 0 ? text : text + "未收到付费，未能订阅：" + refused + "。").toString();
    }

    /** t=30 c=4: total, page, pages, n, then 7 fixed entries and one (id, version, label) per subscribed category. */
    private String categories(Store.Account a) {
        List<String[]> notices = content.all("notice");
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < 7; i++) {
            add(rows, "0", "0", notices.isEmpty() ? "" : notices.get(i % notices.size())[1]);
        }
        for (String[] cat : content.all("category")) {
            if (subscribed(a, cat[1])) {
                add(rows, cat[1], cat[4], cat[2] + "：" + cat[3]);
            }
        }
        return new Reply("").add(rows.size() / 3, 1, 1, rows.size() / 3).addAll(rows).toString();
    }

    private List<String[]> submenus(String parent) {
        List<String[]> out = new ArrayList<String[]>();
        for (String[] m : content.all("menu")) {
            if (m[1].equals(parent)) {
                out.add(m);
            }
        }
        return out;
    }

    private String categoryOf(String menuId) {
        for (String[] m : content.all("menu")) {
            if (m[2].equals(menuId)) {
                return categoryOf(m[1]);
            }
        }
        return menuId;
    }

    /** t=30 c=3: page, pages, total, n, n × (id, label, hasSub, icon). */
    private String menu(Store.Account a, String id) {
        if (!subscribed(a, categoryOf(id))) {
            throw new Fail("您还没有订阅该业务，请在“系统”->“业务订阅”中订阅！");
        }
        List<String[]> menus = submenus(id);
        if (menus.isEmpty()) {
            throw new Fail("该栏目暂无内容！");
        }
        Reply reply = new Reply("").add(1, 1, menus.size(), menus.size());
        for (String[] m : menus) {
            reply.add(m[2], m[3], submenus(m[2]).isEmpty() ? 0 : 1, m[4]);
        }
        return reply.toString();
    }

    /**
     * t=30 c=5 (menu cache): "no" when the client's version is current; else page, pages, version,
     * the menu ids holding entries, and per entry (parent, position, parent, id, label, hasSub, icon).
     */
    private String menuRefresh(Store.Account a, String id, String version) {
        String current = content.get("category", categoryOf(id), 4, "1");
        if (current.equals(version)) {
            throw new Fail("no");
        }
        List<String> names = new ArrayList<String>(), rows = new ArrayList<String>();
        List<String> pending = new ArrayList<String>();
        pending.add(id);
        while (!pending.isEmpty()) {
            String parent = pending.remove(0);
            List<String[]> menus = submenus(parent);
            if (!menus.isEmpty()) {
                names.add(parent);
            }
            for (int i = 0; i < menus.size(); i++) {
                String[] m = menus.get(i);
                boolean sub = !submenus(m[2]).isEmpty();
                add(rows, parent, i, parent, m[2], m[3], sub ? 1 : 0, m[4]);
                if (sub) {
                    pending.add(m[2]);
                }
            }
        }
        return new Reply("").add(1, 1, current, names.size()).addAll(names).add(rows.size() / 7).addAll(rows).toString();
    }

    // ---- t=31 ----

    /** One t=31 answer: charge info, page kind, extra choices (code, label), paging and blocks. */
    private static final class Page {
        final String msg;
        String[] charge;
        int pageNo = 2, pageTotal = 1, pageCurrent = 1;
        final List<String[]> choices = new ArrayList<String[]>();
        /** Each block: kind, then (title, url) pairs. */
        final List<String[]> blocks = new ArrayList<String[]>();

        Page(String msg) {
            this.msg = msg;
        }

        public String toString() {
            Reply r = new Reply(msg);
            if (charge == null) {
                r.add(0, "", 0);
            } else {
                r.add(1, charge[0], 2, charge[1], charge[2]);
            }
            r.add(0, pageNo, choices.size());
            for (String[] c : choices) {
                r.add(0, c[0], c[1]);
            }
            r.add(blocks.size(), pageTotal, pageCurrent);
            for (String[] b : blocks) {
                r.add(b[0], (b.length - 1) / 2);
                for (int i = 1; i + 1 < b.length; i += 2) {
                    r.add(0, 0, 0, b[i], b[i + 1]);
                }
            }
            return r.toString();
        }
    }

    private String content(Request r) {
        Store.Account me = store.accounts.get(r.p[0]);
        if (me != null && (r.p.length < 2 || !me.password.equals(r.p[1]))) {
            me = null;
        }
        String id = r.get("c2"), command = r.get("c4");
        int no = Math.max(1, r.num("c1", 1));
        String c3 = Request.decode(r.body());
        Map<String, String> pairs = new LinkedHashMap<String, String>();
        for (String pair : c3.split(",")) {
            int star = pair.indexOf('*');
            if (star > 0 || (star == 0 && pair.length() > 1)) {
                pairs.put(pair.substring(0, star), pair.substring(star + 1));
            }
        }
        switch (command) {
            case "2": return postComment(me, id, c3.substring(c3.indexOf('*') + 1).trim());
            case "3": return comments(id, no);
            case "4": return search(pairs.containsKey("1") ? pairs.get("1") : c3, no);
            case "5": case "8": return shelf(need(me), id, command.equals("8"));
            default:
                break;
        }
        if (id.equals("100")) {
            return bookshelf(need(me), no);
        }
        if (id.equals("2") && command.isEmpty()) {
            // 业务订阅's payment notice (its menu action "2"), also sent on 取消
            need(me);
            return new Page("").toString();
        }
        for (String key : pairs.keySet()) {
            if (key.contains("-")) {
                return answerForm(key.substring(0, key.indexOf('-')), pairs);
            }
        }
        String[] node = content.node(id);
        if (node == null) {
            throw new Fail("该内容不存在或已下线！");
        }
        if (node[0].equals("vote") && !pairs.isEmpty()) {
            return vote(node, pairs.keySet());
        }
        Page page = browse(node, no);
        if (node[0].matches("text|pic|link") && !node[3].equals("0")) {
            Store.Account payer = need(me);
            if (!payer.purchased.contains(id)) {
                String[] charge = {node[3] + "元", content.get("charge", null, 1, ""), content.get("charge", null, 2, "") + id};
                if (store.paymentsArrive && payer.charged.contains(id) && smsSent(charge[1] + "\t" + charge[2])) {
                    payer.purchased.add(id); // the notice after the charge SMS arrived (取消 sends it without one)
                } else {
                    payer.charged.add(id);
                    page.charge = charge;
                }
            }
        }
        return page.toString();
    }

    /** Whether the SMS stand-in's outbox (one line "number<TAB>text" per SMS) holds this line. */
    private static boolean smsSent(String line) {
        try {
            return java.nio.file.Files.readAllLines(java.nio.file.Paths.get(System.getProperty("standin.sms.outbox", "target/sms-outbox.txt")),
                    java.nio.charset.StandardCharsets.UTF_8).contains(line);
        } catch (java.io.IOException e) {
            return false;
        }
    }

    private static Store.Account need(Store.Account me) {
        if (me == null) {
            throw new Fail("您的帐号信息不完整，请先设置帐号！");
        }
        return me;
    }

    private Page browse(String[] node, int no) {
        Page page = new Page("");
        String id = node[1];
        switch (node[0]) {
            case "list": {
                String[] children = Content.children(node);
                page.pageTotal = Math.max(1, (children.length + PAGE - 1) / PAGE);
                page.pageCurrent = Math.min(no, page.pageTotal);
                page.pageNo = children.length > 0 && "list".equals(content.node(children[0])[0]) ? 1 : 2;
                for (int i = (page.pageCurrent - 1) * PAGE; i < Math.min(children.length, page.pageCurrent * PAGE); i++) {
                    String[] child = content.node(children[i]);
                    page.blocks.add(new String[] {"1", child[1], child[2], "", summary(child)});
                }
                return page;
            }
            case "text": {
                String text = node[4];
                page.pageTotal = Math.max(1, (text.length() + TEXT_PAGE - 1) / TEXT_PAGE);
                page.pageCurrent = Math.min(no, page.pageTotal);
                int from = (page.pageCurrent - 1) * TEXT_PAGE;
                String part = text.substring(from, Math.min(text.length(), from + TEXT_PAGE));
                page.blocks.add(new String[] {"2", id, (page.pageCurrent == 1 ? node[2] + "\n" : "") + part});
                commentChoices(page);
                page.choices.add(new String[] {"9", "短信转发"}); // the client maps 9 on articles only
                String[] parent = content.parent(id);
                if (parent != null && content.parent(parent[1]) != null) {
                    page.choices.add(new String[] {"8", "加入书架"});
                    page.choices.add(new String[] {"5", "移出书架"});
                }
                return page;
            }
            case "pic":
                page.blocks.add(new String[] {"4", id, "http://img.service.example:8080/img/" + id + ".png"});
                commentChoices(page);
                return page;
            case "link":
                page.blocks.add(new String[] {"5", id, node[4], "", node[5]});
                return page;
            case "vote": {
                String kind = node[3].equals("multi") ? "8" : "7";
                page.blocks.add(new String[] {kind, id, node[4]});
                String[] options = node[5].split(";");
                for (int i = 0; i < options.length; i++) {
                    page.blocks.add(new String[] {kind, String.valueOf(i + 1), options[i]});
                }
                return page;
            }
            default: { // form
                String[] labels = node[3].split(";");
                for (int i = 0; i < labels.length; i++) {
                    page.blocks.add(new String[] {"3", id + "-" + i, labels[i]});
                }
                return page;
            }
        }
    }

    private static void commentChoices(Page page) {
        page.choices.add(new String[] {"2", "发表评论"});
        page.choices.add(new String[] {"3", "查看评论"});
    }

    /** The second line of a list row. */
    private String summary(String[] node) {
        String price = node[0].matches("text|pic|link") && !node[3].equals("0") ? "（收费" + node[3] + "元）" : "";
        switch (node[0]) {
            case "list": return "共" + Content.children(node).length + "项";
            case "text": return (node[4].length() > 16 ? node[4].substring(0, 16) + "…" : node[4]) + price;
            case "pic": return "[图片] " + node[5] + price;
            case "link": return "[下载] " + node[5];
            case "vote": return "[投票] " + total(node[1]) + "人参与";
            default: return "[查询] " + node[3].replace(";", "、");
        }
    }

    private int total(String voteId) {
        int n = 0;
        Map<String, Integer> counts = store.votes.get(voteId);
        if (counts != null) {
            for (int c : counts.values()) {
                n += c;
            }
        }
        return n;
    }

    private String vote(String[] node, Iterable<String> codes) {
        String[] options = node[5].split(";");
        Map<String, Integer> counts = store.votes.get(node[1]);
        if (counts == null) {
            store.votes.put(node[1], counts = new LinkedHashMap<String, Integer>());
        }
        for (String code : codes) {
            if (code.matches("\\d+") && Integer.parseInt(code) >= 1 && Integer.parseInt(code) <= options.length) {
                counts.put(code, counts.containsKey(code) ? counts.get(code) + 1 : 1);
            }
        }
        int total = total(node[1]);
        StringBuilder text = new StringBuilder("投票成功！目前结果：\n" + node[4]);
        for (int i = 0; i < options.length; i++) {
            Integer c = counts.get(String.valueOf(i + 1));
            int n = c == null ? 0 : c;
            text.append("\n").append(options[i]).append("：").append(n).append("票（").append(total == 0 ? 0 : n * 100 / total).append("%）");
        }
        Page page = new Page("投票成功！");
        page.blocks.add(new String[] {"2", node[1], text.toString()});
        return page.toString();
    }

    /** A query form's answers (keys "formId-i"): the form's rows whose fields contain every filled answer. */
    private String answerForm(String formId, Map<String, String> answers) {
        String[] form = content.node(formId);
        if (form == null) {
            throw new Fail("该查询不存在！");
        }
        StringBuilder text = new StringBuilder(form[2] + "结果：");
        int found = 0;
        for (String[] row : content.all("row")) {
            if (!row[1].equals(formId)) {
                continue;
            }
            String[] values = row[2].split(";");
            boolean match = true;
            for (Map.Entry<String, String> e : answers.entrySet()) {
                int i = Integer.parseInt(e.getKey().substring(e.getKey().indexOf('-') + 1));
                String answer = e.getValue().trim();
                match &= answer.length() == 0 || (i < values.length && (values[i].contains(answer) || answer.contains(values[i])));
            }
            if (match) {
                text.append("\n").append(row[3]);
                found++;
            }
        }
        if (found == 0) {
            text.append("\n没有找到符合条件的结果，请更换查询条件。");
        }
        Page page = new Page("");
        page.blocks.add(new String[] {"2", formId, text.toString()});
        return page.toString();
    }

    /** c4=4: items whose title or text contains the words; a list of items, 5 per page. */
    private String search(String words, int no) {
        words = words.trim();
        List<String[]> hits = new ArrayList<String[]>();
        for (String[] node : content.nodes()) {
            if (!node[0].equals("list") && words.length() > 0 && String.join("|", node).contains(words)) {
                hits.add(node);
            }
        }
        if (hits.isEmpty()) {
            return new Page("没有找到与“" + words + "”相关的内容。").toString();
        }
        Page page = new Page("");
        page.pageTotal = (hits.size() + PAGE - 1) / PAGE;
        page.pageCurrent = Math.min(no, page.pageTotal);
        for (int i = (page.pageCurrent - 1) * PAGE; i < Math.min(hits.size(), page.pageCurrent * PAGE); i++) {
            page.blocks.add(new String[] {"1", hits.get(i)[1], hits.get(i)[2], "", summary(hits.get(i))});
        }
        return page.toString();
    }

    private String comments(String id, int no) {
        List<String[]> all = store.comments.get(id);
        if (all == null || all.isEmpty()) {
            return new Page("还没有人评论,赶快抢沙发哦！！！").toString();
        }
        Page page = new Page("");
        page.pageTotal = (all.size() + PAGE - 1) / PAGE;
        page.pageCurrent = Math.min(no, page.pageTotal);
        for (int i = (page.pageCurrent - 1) * PAGE; i < Math.min(all.size(), page.pageCurrent * PAGE); i++) {
            String[] c = all.get(all.size() - 1 - i);
            page.blocks.add(new String[] {"2", "", c[0] + " " + c[1], "", c[2]});
        }
        return page.toString();
    }

    private String postComment(Store.Account me, String id, String text) {
        need(me);
        if (content.node(id) == null) {
            throw new Fail("该内容不存在或已下线！");
        }
        if (text.length() == 0 || text.length() > 100) {
            throw new Fail("评论内容须为1至100个字！");
        }
        List<String[]> list = store.comments.get(id);
        if (list == null) {
            store.comments.put(id, list = new ArrayList<String[]>());
        }
        list.add(new String[] {me.label(), Store.now(), text});
        store.news.add(new Store.Message(store.newKey(), me.account, "", Store.now(), "评论了《" + content.node(id)[2] + "》：" + text));
        return new Page("评论发表成功！").toString();
    }

    /** c4=8 adds, c4=5 removes the book (a chapter's book) to/from the bookshelf. */
    private String shelf(Store.Account me, String id, boolean add) {
        String[] node = content.node(id);
        if (node != null && !node[0].equals("list")) {
            node = content.parent(id);
        }
        if (node == null) {
            throw new Fail("该书不存在！");
        }
        if (add) {
            if (!me.bookshelf.contains(node[1])) {
                me.bookshelf.add(node[1]);
            }
            return new Page("《" + node[2] + "》已加入书架。").toString();
        }
        if (!me.bookshelf.remove(node[1])) {
            throw new Fail("《" + node[2] + "》不在您的书架中！");
        }
        return new Page("《" + node[2] + "》已移出书架。").toString();
    }

    private String bookshelf(Store.Account me, int no) {
        if (me.bookshelf.isEmpty()) {
            return new Page("您的书架还是空的，阅读时选择“加入书架”即可收藏。").toString();
        }
        Page page = new Page("");
        page.pageNo = 1;
        page.pageTotal = (me.bookshelf.size() + PAGE - 1) / PAGE;
        page.pageCurrent = Math.min(no, page.pageTotal);
        for (int i = (page.pageCurrent - 1) * PAGE; i < Math.min(me.bookshelf.size(), page.pageCurrent * PAGE); i++) {
            String[] book = content.node(me.bookshelf.get(i));
            page.blocks.add(new String[] {"1", book[1], book[2], "", summary(book)});
        }
        return page.toString();
    }
}
