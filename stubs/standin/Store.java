package standin;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * Stand-in for the service's server: the mutable state of one server instance (accounts, community,
 * comments, votes). Fields are public so tests can read them; the server
 * changes them only while holding the Store's lock (synchronized (store)), so tests should do the same
 * when they read while a client is running.
 */
public final class Store {

    /** One account: a caller's credit account and, at the same time, a community user. */
    public static final class Account {
        public final String account;
        public String password;
        /** The caller number (the phone the calls are made from). */
        public String phone;
        public String nickname = "", sex = "", birthday = "", city = "", signature = "";
        /** Balance in fen (1/100 yuan). */
        public int balance;
        public boolean trial;
        public final List<String> friends = new ArrayList<String>();
        /** Family numbers, always 5 slots, "00000000000" = empty. */
        public final String[] family = {Store.EMPTY, Store.EMPTY, Store.EMPTY, Store.EMPTY, Store.EMPTY};
        /** Uploaded phonebook entries: {phone, name}. */
        public final List<String[]> phonebook = new ArrayList<String[]>();
        /** Subscribed business ids (categories "1".."9" and their services). */
        public final Set<String> subscriptions = new LinkedHashSet<String>();
        /** Book ids on the bookshelf. */
        public final List<String> bookshelf = new ArrayList<String>();
        /** Paid content: ids whose charge prompt was shown, ids paid for. */
        public final Set<String> charged = new LinkedHashSet<String>(), purchased = new LinkedHashSet<String>();

        Account(String account, String password, String phone) {
            this.account = account;
            this.password = password;
            this.phone = phone;
        }

        public String label() {
            return nickname.length() > 0 ? nickname : account;
        }
    }

    /** A community message (mailbox) or a friends' news item. */
    public static final class Message {
        public final String key, from, to, time, text;

        Message(String key, String from, String to, String time, String text) {
            this.key = key;
            this.from = from;
            this.to = to;
            this.time = time;
            this.text = text;
        }
    }

    public static final String EMPTY = "00000000000";

    public final Map<String, Account> accounts = new LinkedHashMap<String, Account>();
    public final List<Message> mails = new ArrayList<Message>();
    public final List<Message> news = new ArrayList<Message>();
    /** Pending caller-number changes: account → {new number, code}. */
    public final Map<String, String[]> pendingCodes = new HashMap<String, String[]>();
    public final Set<String> usedCards = new LinkedHashSet<String>();
    /**
     * Whether payments reach the service: paid content, priced subscriptions and recharge cards. Off
     * in every run of the program; only test code turns it on.
     */
    public boolean paymentsArrive;
    /** Comments per content id: {author, time, text}. */
    public final Map<String, List<String[]>> comments = new HashMap<String, List<String[]>>();
    /** Vote counts per question id and option code. */
    public final Map<String, Map<String, Integer>> votes = new HashMap<String, Map<String, Integer>>();

    private final Random random = new Random();
    private int nextAccount = 80000001;
    private int nextKey = 1;

    public synchronized Account create(String phone, String password) {
        String id;
        do {
            id = String.valueOf(nextAccount++);
        } while (accounts.containsKey(id));
        return add(id, password, phone);
    }

    synchronized Account add(String id, String password, String phone) {
        Account a = new Account(id, password, phone);
        accounts.put(id, a);
        return a;
    }

    /** Finds an account by account number or by phone number. */
    public synchronized Account find(String accountOrPhone) {
        if (accountOrPhone == null || accountOrPhone.length() == 0) {
            return null;
        }
        Account a = accounts.get(accountOrPhone);
        if (a != null) {
            return a;
        }
        for (Account b : accounts.values()) {
            if (accountOrPhone.equals(b.phone)) {
                return b;
            }
        }
        return null;
    }

    /** An SMS the service sends (template SMS, password, verification code): printed on the console. */
    static void sms(String from, String to, String text) {
        System.out.println("standin SMS " + from + " -> " + to + ": " + text);
    }

    synchronized String digits(int n) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < n; i++) {
            b.append((char) ('0' + random.nextInt(10)));
        }
        return b.toString();
    }

    synchronized String newKey() {
        return String.valueOf(nextKey++);
    }

    static String now() {
        return new SimpleDateFormat("MM-dd HH:mm").format(new Date());
    }

    static String yuan(int fen) {
        return (fen < 0 ? "-" : "") + Math.abs(fen) / 100 + "." + (Math.abs(fen) % 100 < 10 ? "0" : "") + Math.abs(fen) % 100;
    }
}
