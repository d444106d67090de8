/*
 * Runs a loopback TCP server that gives each connection its own daemon thread, and each session
 * handles its length-prefixed frames while holding the lock on BOOK, so accounts and orders change
 * one request at a time. A 31300 frame must come first, because it creates the session key; later
 * 31303 frames are decrypted with that key and dispatched by their inner protocol, and every
 * request except login (31000) is refused until a login succeeds. Out, page and table build
 * replies from little-endian integers and zero-terminated GBK strings, and send wraps each reply
 * in an encrypted 31303 envelope. Cash and holdings are never stored but recomputed from each
 * account's deposit and filled orders; at class load the demo account is seeded with two past
 * trades.
 */
package stubs;

import static stubs.QuoteServer.le;

import com.fennoto.ffg.trade.rsaservice.DesCipher;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stands in for the broker's trade server that the trade_serverlist resources name
 * (trade.primary.example, pointed here by stubs/hosts), the peer of RSADataServiceImpl and
 * TradeProtocolCodec: frames of u32 length + u16 protocol, little-endian, on 127.0.0.1:7800. The
 * handshake 31300/31301/31302 hands the client a session key under its device key (DesCipher.key),
 * then every message travels in 31303 under that key. Accounts, cash, holdings and the order book
 * are its own; each answer is computed from them and the request. A buy at or above the reference
 * price (a sell at or below) fills at once at that price, any other order stays queued.
 */
public final class TradeServer {
	public static final int PORT = 7800;
	/** user, password, quote account, cash deposited (HKD), first login still pending */
	static final Object[][] ACCOUNTS = { { "demo", "demo123", "demo", 1000000.0, false },
			{ "new01", "init888", "demo", 200000.0, true } };
	// code, name, reference price, board lot: the listed stocks of QuoteServer's market
	static final Object[][] STOCKS = { { "00001", "CK HUTCHISON", 40.50, 500 }, { "00002", "CLP HOLDINGS", 66.20, 500 },
			{ "00005", "HSBC HOLDINGS", 62.35, 400 }, { "00700", "TENCENT", 368.40, 100 } };
	// currency, rate against HKD
	static final Object[][] RATES = { { "HKD", 1.0 }, { "USD", 7.8 }, { "CNY", 1.08 } };
	// order status: queued, changed, filled, cancelled
	static final String QUEUED = "1", CHANGED = "2", FILLED = "5", CANCELLED = "7";
	static final Charset GBK = Charset.forName("GBK");
	static final Map<String, Account> BOOK = new LinkedHashMap<>();
	static final SecureRandom RANDOM = new SecureRandom();
	static int nextOrderId = 100001;
	private static boolean started;

	static {
		for (Object[] a : ACCOUNTS)
			BOOK.put((String) a[0], new Account(a));
		// demo's holdings come from earlier trades
		Account demo = BOOK.get("demo");
		demo.fill(demo.order("00005", "1", 58.20, 2000, "LO", LocalDateTime.now().minusDays(10)), 58.20);
		demo.fill(demo.order("00700", "1", 352.00, 300, "LO", LocalDateTime.now().minusDays(3)), 352.00);
	}

	/** Starts listening once per JVM; a port already bound by another class loader's copy is fine. */
	public static synchronized void start() {
		if (started)
			return;
		started = true;
		ServerSocket server;
		try {
			server = new ServerSocket();
			server.setReuseAddress(true);
			server.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT));
		} catch (IOException e) {
			return;
		}
		daemon(() -> {
			while (true) {
				try {
					daemon(new Session(server.accept()), "trade-session").start();
				} catch (IOException e) {
					return;
				}
			}
		}, "trade-accept").start();
	}

	static Thread daemon(Runnable r, String name) {
		Thread t = new Thread(r, name);
		t.setDaemon(true);
		return t;
	}

	static Object[] stock(String code) {
		String c = code == null ? "" : code.trim();
		while (c.length() > 0 && c.length() < 5 && Character.isDigit(c.charAt(0)))
			c = "0" + c;
		for (Object[] s : STOCKS)
			if (s[0].equals(c))
				return s;
		return null;
	}

	static String ymd(LocalDateTime t) {
		return t.format(DateTimeFormatter.ofPattern("yyyyMMdd"));
	}

	static String hms(LocalDateTime t) {
		return t.format(DateTimeFormatter.ofPattern("HHmmss"));
	}

	static String num(double v, int decimals) {
		return String.format(Locale.ROOT, "%." + decimals + "f", v);
	}

	static final class Account {
		final String user, quoteAccount;
		final double deposit;
		String password;
		boolean firstLogin;
		Session session;
		final List<Order> orders = new ArrayList<>();
		final List<Order> trades = new ArrayList<>(); // filled orders, in fill order

		Account(Object[] a) {
			user = (String) a[0];
			password = (String) a[1];
			quoteAccount = (String) a[2];
			deposit = (Double) a[3];
			firstLogin = (Boolean) a[4];
		}

		Order order(String code, String side, double price, int qty, String type, LocalDateTime at) {
			Order o = new Order(nextOrderId++, user, (String) stock(code)[0], side, price, qty, type, at);
			orders.add(o);
			return o;
		}

		void fill(Order o, double at) {
			o.status = FILLED;
			o.fillPrice = at;
			o.fillDate = o.updateDate;
			o.fillTime = o.updateTime;
			trades.add(o);
		}

		double cash() {
			double c = deposit;
			for (Order t : trades)
				c += ("1".equals(t.side) ? -1 : 1) * t.fillPrice * t.qty;
			return c;
		}

		/** cash held by queued buys */
		double onHold() {
			double h = 0;
			for (Order o : orders)
				if (o.open() && "1".equals(o.side))
					h += o.price * o.qty;
			return h;
		}

		int holding(String code, boolean beforeToday) {
			int q = 0;
			String today = ymd(LocalDateTime.now());
			for (Order t : trades)
				if (t.code.equals(code) && !(beforeToday && t.fillDate.equals(today)))
					q += "1".equals(t.side) ? t.qty : -t.qty;
			return q;
		}

		/** shares held by queued sells */
		int selling(String code) {
			int q = 0;
			for (Order o : orders)
				if (o.open() && "2".equals(o.side) && o.code.equals(code))
					q += o.qty;
			return q;
		}

		double averageCost(String code) {
			double amount = 0, qty = 0;
			for (Order t : trades)
				if (t.code.equals(code) && "1".equals(t.side)) {
					amount += t.fillPrice * t.qty;
					qty += t.qty;
				}
			return qty == 0 ? 0 : amount / qty;
		}
	}

	static final class Order {
		final int id;
		final String user, code, side, type, date, time;
		String status = QUEUED, updateDate, updateTime, fillDate, fillTime;
		double price, fillPrice;
		int qty;

		Order(int id, String user, String code, String side, double price, int qty, String type, LocalDateTime at) {
			this.id = id;
			this.user = user;
			this.code = code;
			this.side = side;
			this.price = price;
			this.qty = qty;
			this.type = type;
			date = updateDate = ymd(at);
			time = updateTime = hms(at);
		}

		boolean open() {
			return QUEUED.equals(status) || CHANGED.equals(status);
		}

		void touch() {
			LocalDateTime now = LocalDateTime.now();
			updateDate = ymd(now);
			updateTime = hms(now);
		}

		/** the TO fields of this order */
		String[] today() {
			boolean filled = FILLED.equals(status);
			return new String[] { "" + id, user, "" + id, date, time, updateDate, updateTime, code, side, num(price, 3), "" + qty,
					"" + (filled ? qty : 0), "" + (open() ? qty : 0), status, type, "HKEX" };
		}

		/** the TH fields of this trade */
		String[] traded() {
			return new String[] { "" + id, user, fillDate, fillTime, fillDate, fillTime, code, side, num(fillPrice, 3), "" + qty, "HKEX" };
		}
	}

	static final String[] TO = { "OID", "AID", "HKE", "DT", "TM", "UD", "UT", "SC", "OS", "OP", "OQ", "FQ", "OSQ", "OSS", "HT", "EXC" };
	static final String[] TH = { "OID", "AID", "DT", "TM", "UD", "UT", "SC", "OS", "OP", "FQ", "EXC" };

	static final class Session implements Runnable {
		final Socket socket;
		OutputStream out;
		byte[] key; // session key, from the handshake on
		Account account; // logged in
		boolean kicked;

		Session(Socket socket) {
			this.socket = socket;
		}

		@Override
		public void run() {
			try (Socket s = socket) {
				DataInputStream in = new DataInputStream(s.getInputStream());
				out = s.getOutputStream();
				for (byte[] q; (q = QuoteServer.frame(in)) != null;) {
					synchronized (BOOK) {
						handle(le(q, 4, 2), Arrays.copyOfRange(q, 6, q.length));
					}
				}
			} catch (IOException | RuntimeException e) {
				// the client went away or sent a broken frame
			} finally {
				synchronized (BOOK) {
					if (account != null && account.session == this)
						account.session = null;
				}
			}
		}

		void handle(int proto, byte[] payload) throws IOException {
			if (proto == 31300) { // the RSA block carries the device key the client holds anyway
				key = new byte[24];
				RANDOM.nextBytes(key);
				Out p = new Out().text("asia").zeros(28).bytes(key).text("asia");
				frame(31301, DesCipher.encrypt(DesCipher.key, p.toByteArray()));
				return;
			}
			if (proto != 31303 || key == null) // 31302 answers the challenge; nothing to check
				return;
			byte[] inner = DesCipher.decrypt(key, payload);
			int request = le(inner, 4, 2);
			if (request == 31000) {
				login(cstr(inner, 24, 20), cstr(inner, 44, 20));
				return;
			}
			if (account == null || kicked) {
				system(-11, "Not logged in");
				return;
			}
			Map<String, String> m = request == 31008 || request == 31009 || request == 31012 ? domain(inner, 6) : null;
			if (request == 31014)
				rates();
			else if (request == 21000)
				funds();
			else if (request == 31008)
				order(m);
			else if (request == 31009)
				changePassword(m);
			else if (request == 31012)
				history(m.get("BD"), m.get("ED"));
		}

		void login(String user, String password) throws IOException {
			Account a = BOOK.get(user);
			if (a == null || !a.password.equals(password)) {
				system(-1, "Invalid user ID or password");
				return;
			}
			if (a.session != null && a.session != this) {
				a.session.kicked = true;
				try {
					a.session.system(-2, "The account has logged in elsewhere");
				} catch (IOException e) {
					// that client is gone already
				}
			}
			a.session = this;
			account = a;
			kicked = false;
			send(31200, page("T", "UDPI", a.user, "ATT", "1", "UN", a.user.toUpperCase(Locale.ROOT), "CR", "0.25", "MC", "50"));
			send(31200, page("C", "CR", "0.25", "MC", "50", "SR", "1", "LR", "0.005"));
			send(31200, balance());
			send(31002, new Out().i32(a.firstLogin ? 0 : 1).i32(9).text(a.quoteAccount).zeros(1).toByteArray());
			List<String[]> cash = new ArrayList<>(), stock = new ArrayList<>();
			cash.add(new String[] { ymd(LocalDateTime.now().minusDays(30)), "0", ymd(LocalDateTime.now().minusDays(30)), "HKD",
					"+" + num(a.deposit, 2) });
			for (Order t : a.trades) {
				boolean buy = "1".equals(t.side);
				cash.add(new String[] { t.fillDate, "0", t.fillDate, "HKD", (buy ? "-" : "+") + num(t.fillPrice * t.qty, 2) });
				stock.add(new String[] { t.fillDate, "0", t.fillDate, t.code, (buy ? "+" : "-") + t.qty, "HKEX" });
			}
			send(31021, table("CM", new String[] { "DT", "TD", "VD", "CC", "AT" }, cash));
			send(31022, table("SM", new String[] { "DT", "TD", "VD", "SC", "QT", "EC" }, stock));
		}

		byte[] balance() {
			Account a = account;
			double cash = a.cash(), hold = a.onHold(), stocks = 0;
			for (Object[] s : STOCKS)
				stocks += a.holding((String) s[0], false) * (Double) s[2];
			LocalDateTime now = LocalDateTime.now();
			return page("CB", "TI", "0.00", "PP", num(hold, 2), "AB", num(cash - hold, 2), "COH", num(cash, 2), "TB", num(cash, 2), "TS",
					num(stocks, 2), "DT", ymd(now), "DTM", ymd(now) + hms(now), "CL", "0.00", "MV", num(stocks, 2), "ME",
					num(cash + stocks, 2), "CV", "0.00", "CO", "0.00", "OTA", "0.00", "LEV", "0", "CR", "0");
		}

		void rates() throws IOException {
			List<String[]> rows = new ArrayList<>();
			for (Object[] r : RATES) {
				double rate = (Double) r[1];
				rows.add(new String[] { (String) r[0], num(rate, 4), num(rate * 0.999, 4), num(rate * 1.001, 4), "HKD" });
			}
			send(31028, table("CCYRATE", new String[] { "CCY", "RATE", "BIDRATE", "ASKRATE", "BASECCY" }, rows));
		}

		void funds() throws IOException {
			send(31200, balance());
			List<String[]> rows = new ArrayList<>();
			for (Object[] s : STOCKS) {
				String code = (String) s[0];
				int qty = account.holding(code, false), before = account.holding(code, true);
				if (qty != 0)
					rows.add(new String[] { code, "" + account.selling(code), "" + before, "" + before, "" + qty,
							num(account.averageCost(code), 3), "STK", "HKEX", (String) s[1], "HKD" });
			}
			send(31005, table("SR", new String[] { "SC", "QTY", "QTY_T_1", "QTY_T_2", "QOH", "AP", "PC", "EC", "SN", "CCY" }, rows));
		}

		void order(Map<String, String> m) throws IOException {
			String action = m.get("OAT");
			if (!account.password.equals(m.get("TPW"))) {
				system(-8, "Wrong trade password");
				return;
			}
			Order o = null;
			if (!"1".equals(action)) {
				for (Order x : account.orders)
					if (("" + x.id).equals(m.get("OID")))
						o = x;
				if (o == null || !o.open()) {
					system(-10, "Order " + m.get("OID") + " cannot be changed");
					return;
				}
				if ("3".equals(action)) {
					o.status = CANCELLED;
					o.touch();
					send(31016, page("TO", pairs(TO, o.today())));
					return;
				}
			}
			Object[] s = stock(o == null ? m.get("SC") : o.code);
			if (s == null) {
				system(-10, "Unknown stock code " + m.get("SC"));
				return;
			}
			double ref = (Double) s[2], price = "A".equals(m.get("OTP")) ? ref : number(m.get("OP"));
			int lot = (Integer) s[3], qty = (int) number(m.get("OQ"));
			String side = o == null ? m.get("OS") : o.side;
			if (!"1".equals(side) && !"2".equals(side)) {
				system(-10, "Unknown order side " + side);
				return;
			}
			if (price <= 0 || price < ref * 0.5 || price > ref * 1.5) {
				system(-10, "Price must be between " + num(ref * 0.5, 3) + " and " + num(ref * 1.5, 3));
				return;
			}
			if (qty <= 0 || qty % lot != 0) {
				system(-10, "Quantity must be a multiple of the board lot " + lot);
				return;
			}
			double held = o != null && "1".equals(side) ? o.price * o.qty : 0;
			if ("1".equals(side) && price * qty > account.cash() - account.onHold() + held) {
				system(-10, "Insufficient funds");
				return;
			}
			int selling = o != null && "2".equals(side) ? o.qty : 0;
			if ("2".equals(side) && qty > account.holding((String) s[0], false) - account.selling((String) s[0]) + selling) {
				system(-10, "Insufficient shares");
				return;
			}
			if (o == null) {
				o = account.order((String) s[0], side, price, qty, m.get("OTP"), LocalDateTime.now());
			} else {
				o.price = price;
				o.qty = qty;
				o.status = CHANGED;
				o.touch();
			}
			if ("1".equals(side) ? price >= ref : price <= ref)
				account.fill(o, ref);
			send(31016, page("TO", pairs(TO, o.today())));
		}

		void changePassword(Map<String, String> m) throws IOException {
			String next = m.get("NLPW");
			if (!account.password.equals(m.get("OLPW")) || next == null || next.isEmpty()) {
				system(-3, "Old password is wrong or the new one is empty");
				return;
			}
			account.password = next;
			account.firstLogin = false;
			system(1, "Password changed");
		}

		void history(String from, String to) throws IOException {
			List<String[]> orders = new ArrayList<>(), trades = new ArrayList<>();
			for (Order o : account.orders)
				if (o.date.compareTo(from) >= 0 && o.date.compareTo(to) <= 0)
					orders.add(o.today());
			for (Order t : account.trades)
				if (t.fillDate.compareTo(from) >= 0 && t.fillDate.compareTo(to) <= 0)
					trades.add(t.traded());
			send(31006, table("TO", TO, orders));
			send(31006, table("TH", TH, trades));
		}

		void system(int id, String text) throws IOException {
			byte[] t = text.getBytes(GBK);
			send(31003, new Out().i32(id).i16(t.length).bytes(t).toByteArray());
		}

		/** inner message in a 31303 envelope */
		void send(int proto, byte[] body) throws IOException {
			byte[] inner = new Out().i32(6 + body.length).i16(proto).bytes(body).toByteArray();
			frame(31303, DesCipher.encrypt(key, inner));
		}

		synchronized void frame(int proto, byte[] payload) throws IOException {
			out.write(new Out().i32(6 + payload.length).i16(proto).bytes(payload).toByteArray());
			out.flush();
		}

		static double number(String s) {
			try {
				return Double.parseDouble(s);
			} catch (RuntimeException e) {
				return 0;
			}
		}
	}

	/** domain message: u32 length, type, name, mark, u32 count, key/value pairs, mark */
	static byte[] page(String type, String... kv) {
		Out b = new Out().cstr(type).zeros(2).i32(kv.length / 2);
		for (String s : kv)
			b.cstr(s);
		byte[] body = b.zeros(1).toByteArray();
		return new Out().i32(4 + body.length).bytes(body).toByteArray();
	}

	static String[] pairs(String[] keys, String[] values) {
		String[] kv = new String[keys.length * 2];
		for (int i = 0; i < keys.length; i++) {
			kv[2 * i] = keys[i];
			kv[2 * i + 1] = values[i];
		}
		return kv;
	}

	/** table reply body: 2 ignored bytes, an empty STX, then the table with its own length */
	static byte[] table(String type, String[] columns, List<String[]> rows) {
		Out b = new Out().cstr(type).zeros(1).i32(columns.length);
		for (String c : columns)
			b.cstr(c);
		b.i32(rows.size());
		for (String[] r : rows)
			for (String v : r)
				b.cstr(v);
		byte[] t = b.zeros(1).toByteArray();
		return new Out().zeros(3).i32(4 + t.length).bytes(t).toByteArray();
	}

	/** the key/value pairs of the domain message at off */
	static Map<String, String> domain(byte[] b, int off) {
		Map<String, String> m = new LinkedHashMap<>();
		int p = off + 4;
		p = skip(b, skip(b, p)) + 1; // type, name, mark
		int count = le(b, p, 4);
		p += 4;
		for (int i = 0; i < count; i++) {
			int v = skip(b, p), e = skip(b, v);
			m.put(new String(b, p, v - p - 1, GBK), new String(b, v, e - v - 1, GBK));
			p = e;
		}
		return m;
	}

	/** position after the zero that ends the string at p */
	static int skip(byte[] b, int p) {
		while (b[p] != 0)
			p++;
		return p + 1;
	}

	static String cstr(byte[] b, int off, int max) {
		int n = 0;
		while (n < max && b[off + n] != 0)
			n++;
		return new String(b, off, n, GBK);
	}

	static final class Out extends ByteArrayOutputStream {
		Out i32(int v) {
			for (int i = 0; i < 4; i++)
				write(v >> (8 * i));
			return this;
		}

		Out i16(int v) {
			write(v);
			write(v >> 8);
			return this;
		}

		Out bytes(byte[] b) {
			write(b, 0, b.length);
			return this;
		}

		Out text(String s) {
			return bytes(s.getBytes(GBK));
		}

		Out cstr(String s) {
			return text(s).zeros(1);
		}

		Out zeros(int n) {
			return bytes(new byte[n]);
		}
	}
}
