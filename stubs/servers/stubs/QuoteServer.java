package stubs;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * Stands in for the quote server that smx/mobileServers.xml names, the peer of DataService and
 * SocketClient: frames of i32 length + body (i16 command first), little-endian, on 127.0.0.1:7709
 * (real time: login with ACCOUNTS, 10-level book) and 127.0.0.1:7710 (delayed: empty login too,
 * 5-level book). Every answer is computed from the request and the small market below (a few Hong
 * Kong stocks, main board and GEM, and the indexes and futures the client asks for); while a code is
 * subscribed (11005) the market clock runs and each second moves its price and pushes 11011, 11007
 * (channel 6), 11040 (channel 1), 11013 (channel 3/8) and 11018 (channel 2). On a connection of its
 * own (10001) a trade account takes the order screen's snapshots, from a count that goes down with each.
 */
public final class QuoteServer {
	public static final int REALTIME_PORT = 7709, DELAYED_PORT = 7710;
	/** user, password of the real-time port; a wrong password gets result 1, an unknown user 2 */
	public static final String[][] ACCOUNTS = { { "demo", "demo123" }, { "vip", "vip888" } };
	/** newest app version that 15053 reports */
	public static String latestVersion = "1.0";

	// code, name, previous close, board lot (0: index), decimals, industry, PE, PB, dividend yield %
	static final Object[][] LISTED = { { "E00001", "CK HUTCHISON", 40.50, 500, 3, "Conglomer.", 6.2f, 0.3f, 5.9f },
			{ "E00002", "CLP HOLDINGS", 66.20, 500, 3, "Utilities", 14.8f, 1.4f, 4.7f },
			{ "E00005", "HSBC HOLDINGS", 62.35, 400, 3, "Banks", 7.9f, 0.9f, 7.1f },
			{ "E00700", "TENCENT", 368.40, 100, 3, "Internet", 21.5f, 3.6f, 0.9f },
			{ "EHSI", "HANG SENG INDEX", 17650.00, 0, 2, "Index", 9.6f, 1.0f, 3.9f },
			{ "EHIFC", "HSI FUTURES", 17640.00, 0, 2, "Index", 0f, 0f, 0f },
			{ "E08163", "KOWLOON BYTES", 0.52, 4000, 3, "IT", 15.2f, 1.1f, 0f }, // GEM: codes 08001-08999
			{ "E08327", "HARBOURSIDE BIO", 1.36, 2000, 3, "Healthcare", 0f, 2.4f, 0f } };
	// code, name, previous close of the other indexes and futures that the client's fixed code sets ask for
	static final Object[][] INDEXES = { { "EHSCEI", "HS CHINA ENTERPRISES", 6050.20 }, { "EHSCCI", "HS CHINA AFFILIATED", 3520.40 },
			{ "EHMFC", "MINI HSI FUTURES", 17638.00 }, { "EHCFC", "HSCEI FUTURES", 6042.00 },
			{ "EHEFC", "MINI HSCEI FUTURES", 6041.00 }, { "ECUFC", "CNH FUTURES", 7.2450 },
			{ "EDJ", "DOW JONES INDUSTRIAL", 38900.10 }, { "ENDX", "NASDAQ 100", 18200.50 }, { "ESP", "S&P 500", 5220.30 },
			{ "EFTSE", "FTSE 100", 8150.40 }, { "EDAX", "DAX", 18400.20 }, { "ECAC", "CAC 40", 8020.60 },
			{ "ENIK", "NIKKEI 225", 38500.00 }, { "ESEOUL", "KOSPI", 2650.30 }, { "ETWWI", "TAIEX", 20300.50 },
			{ "ESST", "STRAITS TIMES", 3300.20 }, { "EAAOI", "ALL ORDINARIES", 7950.80 }, { "EBKS", "SET INDEX", 1380.40 },
			{ "EMANILA", "PSEI", 6550.10 }, { "EJKTC", "JAKARTA COMPOSITE", 7100.30 }, { "EKLC", "FTSE BURSA KLCI", 1580.60 },
			{ "NDJI", "DOW JONES INDUSTRIAL", 38900.10 }, { "NNASDAQ", "NASDAQ COMPOSITE", 16300.40 }, { "NSP500", "S&P 500", 5220.30 },
			{ "B1A0001", "SSE COMPOSITE", 3050.20 }, { "B1A0002", "SSE A SHARE", 3200.60 }, { "A399001", "SZSE COMPONENT", 9400.50 },
			{ "A399300", "CSI 300", 3550.80 }, { "A399005", "SZSE SME", 5900.30 }, { "A399002", "SZSE COMPONENT A", 10200.40 },
			{ "A399003", "SZSE COMPONENT B", 5600.70 }, { "A399006", "CHINEXT", 1850.90 } };
	// broker id, code, name
	static final Object[][] BROKERS = { { 1799, "BOCI", "BOCI Securities" }, { 2828, "CICC", "CICC HK Securities" },
			{ 4098, "UBSS", "UBS Securities HK" }, { 4321, "GSAL", "Goldman Sachs Asia" },
			{ 5337, "JPMB", "J.P. Morgan Broking" }, { 6999, "MSHK", "Morgan Stanley HK" },
			{ 7388, "CSHK", "Credit Suisse HK" }, { 8138, "HSBC", "HSBC Securities" } };
	// news category id, name; category 3 has no news
	static final Object[][] CATEGORIES = { { 1, "Market News" }, { 2, "Announcements" }, { 3, "Research" } };
	// announcements: code, title, body (a PDF, a web page or text)
	static final String[][] NOTICES = { { "E00001", "Annual report", "http://news.quotes.example/pdf/report.pdf" },
			{ "E00005", "Interim results", "http://news.quotes.example/news/2002.htm" },
			{ "E00700", "Date of board meeting", "The board will meet on the next trading day to approve the interim results." } };
	static final String[] SECTIONS = { "Profile", "Valuation", "Price History", "Announcements" };

	static final LocalDate TODAY = weekday(LocalDate.now(ZoneId.of("Asia/Hong_Kong")));
	/** market clock, seconds after midnight; it runs on while codes are subscribed */
	static int clock = 15 * 3600;
	static final Map<String, Stock> MARKET = new LinkedHashMap<>();
	static final List<Object[]> NEWS = new ArrayList<>(); // id, category, yyyymmdd, hhmm, code, title, body
	static final Set<Session> SESSIONS = ConcurrentHashMap.newKeySet();
	/** snapshots left to each trade account on the order screen of a delayed login; 20 to start */
	static final Map<String, Integer> SNAPSHOTS = new ConcurrentHashMap<>();
	static final int NONE = Integer.MIN_VALUE;
	private static boolean started;

	static {
		for (Object[] r : LISTED) MARKET.put((String) r[0], new Stock(r));
		for (Object[] r : INDEXES) // 4 decimals for a rate under 100
			MARKET.put((String) r[0], new Stock(new Object[] { r[0], r[1], r[2], 0, (Double) r[2] < 100 ? 4 : 2, "Index", 0f, 0f, 0f }));
		// 23 market reports over the last days, newest first: more than a page of 20
		LocalDate date = TODAY;
		for (int i = 0; i < 23; i++) {
			if (i > 0 && i % 4 == 0) date = weekday(date.minusDays(1));
			Stock s = (Stock) MARKET.values().toArray()[i % 5];
			double[] b = s.day(i / 4, date), p = s.day(i / 4 + 1, weekday(date.minusDays(1)));
			String move = b[4] >= p[4] ? "up" : "down";
			NEWS.add(new Object[] { 1001 + i, 1, ymd(date), 1630 - i % 4 * 200, s.code,
					s.name + " closes " + move + " at " + fmt(b[4], s.dec),
					"On " + date + " " + s.name + " closed " + move + " at " + fmt(b[4], s.dec) + " from " + fmt(p[4], s.dec)
							+ ", ranging from " + fmt(b[3], s.dec) + " to " + fmt(b[2], s.dec) + "." });
		}
		for (int i = 0; i < NOTICES.length; i++)
			NEWS.add(new Object[] { 2001 + i, 2, ymd(TODAY), 1800 + i, NOTICES[i][0],
					MARKET.get(NOTICES[i][0]).name + ": " + NOTICES[i][1], NOTICES[i][2] });
		NEWS.sort(Comparator.comparingLong((Object[] n) -> (Integer) n[2] * 10000L + (Integer) n[3]).reversed());
	}

	public static synchronized void start() throws IOException {
		if (started) return;
		ServerSocket realtime = listen(REALTIME_PORT), delayed;
		try {
			delayed = listen(DELAYED_PORT);
		} catch (IOException e) {
			realtime.close();
			throw e;
		}
		accept(realtime, false);
		accept(delayed, true);
		Executors.newSingleThreadScheduledExecutor(r -> daemon(r, "quote-push")).scheduleAtFixedRate(QuoteServer::tick, 1, 1,
				TimeUnit.SECONDS);
		started = true;
	}

	static ServerSocket listen(int port) throws IOException {
		ServerSocket server = new ServerSocket();
		server.setReuseAddress(true);
		server.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
		return server;
	}

	static void accept(ServerSocket server, boolean delayed) {
		daemon(() -> {
			while (true) {
				try {
					Session s = new Session(server.accept(), delayed);
					SESSIONS.add(s);
					daemon(s, "quote-session").start();
				} catch (IOException e) {
					return;
				}
			}
		}, "quote-accept-" + server.getLocalPort()).start();
	}

	static Thread daemon(Runnable r, String name) {
		Thread t = new Thread(r, name);
		t.setDaemon(true);
		return t;
	}

	/** one step of the market clock: the subscribed codes move and their subscribers get pushes */
	static void tick() {
		try {
			step();
		} catch (RuntimeException e) {
			e.printStackTrace(); // keeps the clock running
		}
	}

	static void step() {
		synchronized (MARKET) {
			Set<String> codes = new HashSet<>();
			for (Session s : SESSIONS) codes.addAll(s.subs.keySet());
			codes.retainAll(MARKET.keySet());
			if (codes.isEmpty()) return;
			clock = Math.min(clock + 2, 16 * 3600);
			for (String c : codes) MARKET.get(c).move();
			for (Session s : SESSIONS) s.push();
		}
	}

	static final class Stock {
		final String code, name, industry;
		final double prev;
		final int lot, dec, seed;
		final float pe, pb, dy;
		final boolean index;
		double open, high, low, last, volume, turnover;
		int moves;
		// minute ticks and trades: time, price, volume, amount, direction (0 up, 1 down, 2 same)
		final List<double[]> ticks = new ArrayList<>(), trades = new ArrayList<>();

		Stock(Object[] r) {
			code = (String) r[0];
			name = (String) r[1];
			prev = (Double) r[2];
			lot = (Integer) r[3];
			dec = (Integer) r[4];
			industry = (String) r[5];
			pe = (Float) r[6];
			pb = (Float) r[7];
			dy = (Float) r[8];
			index = lot == 0;
			seed = Math.abs(code.hashCode()) % 97;
			for (int m = 570; m <= clock / 60; m++)
				if (m < 720 || m >= 780)
					add(hhmmss(m * 60), round(prev * (1 + 0.008 * Math.sin((m - 570) / 37.0 + seed)
							+ 0.004 * Math.sin((m - 570) / 9.0 + 2 * seed) + 0.02 * Math.cos(seed) * (m - 570) / 330)),
							(index ? 3e6 : lot) * (2 + (m * 7 + seed) % 11));
		}

		/** a trade at time t: the day's figures, the trade list and the minute tick take it in */
		void add(int t, double p, double v) {
			double dir = ticks.isEmpty() || p > last ? 0 : p < last ? 1 : 2;
			if (ticks.isEmpty()) open = high = low = p;
			last = p;
			high = Math.max(high, p);
			low = Math.min(low, p);
			volume += v;
			turnover += index ? v : p * v; // an index trades the market's money, not its points
			trades.add(new double[] { t, p, v, p * v, dir });
			if (trades.size() > 100) trades.remove(0);
			double[] k = ticks.isEmpty() ? null : ticks.get(ticks.size() - 1);
			if (k != null && k[0] == t - t % 100) {
				k[1] = p;
				k[2] += v;
				k[3] += p * v;
				k[4] = dir;
			} else
				ticks.add(new double[] { t - t % 100, p, v, p * v, dir });
		}

		void move() {
			int k = ++moves;
			double p = round(last + (k * 7 % 5 - 2) * (index ? prev * 8e-5 : tick(last)));
			add(hhmmss(clock), Math.max(prev * 0.9, Math.min(prev * 1.1, p)), (index ? 2e6 : lot) * (1 + k % 4));
		}

		static double tick(double p) {
			return p < 10 ? 0.01 : p < 20 ? 0.02 : p < 100 ? 0.05 : p < 200 ? 0.1 : p < 500 ? 0.2 : 0.5;
		}

		double round(double p) {
			double t = index ? Math.pow(10, -dec) : tick(p);
			return Math.round(p / t) * t;
		}

		double bid(int i) {
			return index ? last : round(last - i * tick(last));
		}

		double ask(int i) {
			return index ? last : round(last + (i + 1) * tick(last));
		}

		int size(int i, int side) {
			return lot * 2 * (1 + (i * 3 + side * 5 + moves + seed) % 9);
		}

		double g(int d) {
			return 0.12 * Math.sin(d / 29.0 + seed) + 0.05 * Math.sin(d / 6.0 + 2 * seed);
		}

		/** the daily bar d trading days back (0 today): yyyymmdd, open, high, low, close, volume, amount */
		double[] day(int d, LocalDate date) {
			if (d == 0) return new double[] { ymd(date), open, high, low, last, volume, turnover };
			double c = round(prev * (1 + g(d) - g(1))), o = round(prev * (1 + g(d + 1) - g(1)) * (1 + 0.004 * Math.sin(d * 1.7 + seed)));
			double v = (index ? 2e9 : lot * 1000.0) * (3 + (d * 7 + seed) % 9);
			return new double[] { ymd(date), o, round(Math.max(o, c) * (1 + 0.006 * Math.abs(Math.sin(d * 2.3)))),
					round(Math.min(o, c) * (1 - 0.006 * Math.abs(Math.cos(d * 1.9)))), c, v, index ? v : v * c };
		}

		/** the newest need bars, oldest first; weekly bars sum the days of a week */
		List<double[]> bars(boolean weekly, int need) {
			List<double[]> bars = new ArrayList<>();
			LocalDate date = TODAY, monday = null;
			for (int d = 0; d < 3000; d++, date = weekday(date.minusDays(1))) {
				double[] b = day(d, date);
				if (weekly && date.with(DayOfWeek.MONDAY).equals(monday)) {
					double[] w = bars.get(bars.size() - 1);
					w[1] = b[1];
					w[2] = Math.max(w[2], b[2]);
					w[3] = Math.min(w[3], b[3]);
					w[5] += b[5];
					w[6] += b[6];
				} else if (bars.size() == need)
					break;
				else
					bars.add(b);
				monday = date.with(DayOfWeek.MONDAY);
			}
			Collections.reverse(bars);
			return bars;
		}

		/** high and low of the last 250 days */
		double[] yearRange() {
			double[] y = { high, low };
			for (double[] b : bars(false, 250)) {
				y[0] = Math.max(y[0], b[2]);
				y[1] = Math.min(y[1], b[3]);
			}
			return y;
		}

		/** the broker id at place i of the queue, 0-39 bid and 40-79 ask; 0 for none */
		int queue(int i) {
			return i % 40 < 4 + (seed + i / 40 * 3) % 7 ? (Integer) BROKERS[(seed + i * 5 + i / 40 * 3 + moves) % BROKERS.length][0] : 0;
		}

		boolean gem() {
			return code.startsWith("E08");
		}

		double rank(int sort) {
			switch (sort) {
			case 2:
			case 5: // bid against ask volume
				int b = 0, a = 0;
				for (int i = 0; i < 10; i++) {
					b += size(i, 0);
					a += size(i, 1);
				}
				return (b - a) * 100.0 / (b + a);
			case 6: // amplitude
				return (high - low) * 100 / prev;
			case 7: // volume against the last five days
				double v = 0;
				for (int d = 1; d <= 5; d++) v += day(d, TODAY)[5] / 5;
				return volume / v;
			case 8:
				return turnover;
			default:
				return (last - prev) * 100 / prev;
			}
		}

		String section(int kind) {
			double[] y = yearRange();
			switch (kind) {
			case 0:
				return name + " (" + code.substring(1) + ")\nIndustry: " + industry + "\nBoard lot: " + lot
						+ (index ? "\nAn index" : "\nListed on " + (gem() ? "GEM" : "the Main Board") + " of HKEX");
			case 1:
				return "PE: " + pe + "\nPB: " + pb + "\nDividend yield: " + dy + "%\nValue of a board lot: " + fmt(last * lot, 2);
			case 2:
				return "52-week high: " + fmt(y[0], dec) + "\n52-week low: " + fmt(y[1], dec) + "\nPrevious close: "
						+ fmt(prev, dec) + "\nToday: " + fmt(open, dec) + " / " + fmt(high, dec) + " / " + fmt(low, dec) + " / " + fmt(last, dec);
			default:
				StringBuilder sb = new StringBuilder();
				for (Object[] n : NEWS)
					if (code.equals(n[4])) sb.append(n[2]).append(' ').append(n[5]).append('\n');
				return sb.length() == 0 ? "No announcements" : sb.toString();
			}
		}
	}

	static final class Session implements Runnable {
		final Socket socket;
		final boolean delayed;
		final Map<String, Set<Integer>> subs = new ConcurrentHashMap<>();
		OutputStream out;
		byte[] key; // set by a successful login
		String user; // as it logged in
		String snapshot; // the trade account of a snapshot connection
		int reply, echo, patch; // of the request in hand

		Session(Socket socket, boolean delayed) {
			this.socket = socket;
			this.delayed = delayed;
		}

		@Override
		public void run() {
			try (Socket s = socket) {
				DataInputStream in = new DataInputStream(s.getInputStream());
				out = s.getOutputStream();
				for (byte[] q; (q = frame(in)) != null;) {
					synchronized (MARKET) {
						handle(q);
					}
				}
			} catch (IOException | RuntimeException e) {
				// the client went away or sent a broken frame
			} finally {
				SESSIONS.remove(this);
			}
		}

		synchronized void send(Out body) throws IOException {
			byte[] b = body.toByteArray();
			if (patch >= 0 && b.length > 52 && le(b, 0, 2) == 15013) {
				b[50] = (byte) patch;
				b[51] = (byte) (patch >> 8);
			}
			Out frame = new Out().i(b.length + 4, 4).b(b, 0, b.length);
			out.write(frame.toByteArray());
			out.flush();
		}

		void handle(byte[] q) throws IOException {
			int cmd = le(q, 4, 2);
			patch = -1;
			if (cmd == 15000) {
				send(new Out().i(15001, 2).i("test".equals(inv(q, 34, 10)) ? 0 : 1, 4));
			} else if (cmd == 15002 || cmd == 15059 || cmd == 15073 || cmd == 15074) {
				String user = inv(q, 24, 20), password = inv(q, 44, 20);
				int result = delayed && user.isEmpty() && password.isEmpty() ? 0 : 2;
				String name = user.substring(user.indexOf('.') + 1); // the client puts the broker first: FFG.demo
				for (String[] a : ACCOUNTS)
					if (a[0].equals(name)) result = a[1].equals(password) ? 0 : 1;
				if (cmd == 15074 && password.isEmpty() && traded(name, true)) // a trade login vouches for the quote account it names
					result = 0;
				byte[] k = new byte[33];
				if (result == 0) {
					System.arraycopy(UUID.randomUUID().toString().replace("-", "").getBytes(), 0, k, 0, 32);
					key = k;
					this.user = user;
					// the same account logged in here: its other sessions are told to close (30004, type 0)
					for (Session other : SESSIONS)
						if (other != this && other.key != null && !user.isEmpty() && user.equals(other.user))
							try {
								other.send(new Out().i(30004, 2).s(user, 30).s(latestVersion, 20).i(0, 4));
							} catch (IOException e) {
								// that client is gone already
							}
				}
				// result at 42 and the key at 46, after the echoed terminal, version, user and broker
				send(new Out().i(cmd + 1, 2).b(q, 6, 44).b(q, 64, 66).i(result, 4).b(k, 0, 33));
			} else if (cmd == 10012) {
				send(new Out().i(10013, 2));
			} else if (cmd == 10001) { // a snapshot's own connection: a trade account logged in (1: none), with snapshots left (3: none)
				String account = str(q, 24, 20);
				snapshot = account.substring(account.indexOf('.') + 1); // the client puts the broker first: 0.demo
				int result = !traded(snapshot, false) ? 1 : SNAPSHOTS.getOrDefault(snapshot, 20) > 0 ? 0 : 3;
				snapshot = result == 0 ? snapshot : null;
				send(new Out().i(10002, 2).i(result, 4));
			} else if (snapshot != null && cmd == 10006) { // then, past 15047 (no answer), the snapshot of a code
				Stock s = MARKET.get(str(q, 14, 7));
				Out o = new Out();
				if (s != null) {
					o.i(10007, 2).i(0, 4).i(ymd(TODAY), 4).i(hhmmss(clock), 4).s(s.code, 11).s(s.name, 32).f(s.open).f(s.high).f(s.low)
							.f(s.volume).f(s.last).f(s.prev).f(s.last - s.prev);
					for (int i = 0; i < 40; i++) // 10 bids, their sizes in hundreds, 10 asks, their sizes
						o.f(i < 10 ? s.bid(i) : i < 20 ? s.size(i - 10, 0) / 100.0 : i < 30 ? s.ask(i - 20) : s.size(i - 30, 1) / 100.0);
				}
				send(o);
			} else if (snapshot != null && cmd == 32001) { // or, once the snapshot is shown, the count left, which it takes one from
				int left = Math.max(0, SNAPSHOTS.getOrDefault(snapshot, 20) - 1);
				SNAPSHOTS.put(snapshot, left);
				send(new Out().i(32002, 2).b(q, 6, 30).i(0, 2).i(left, 4));
			} else if (key == null) {
				return; // nothing else before the login
			} else if (cmd == 11005) {
				String code = str(q, 6, 11);
				Set<Integer> set = subs.computeIfAbsent(code, c -> ConcurrentHashMap.newKeySet());
				if (q[17] == 1)
					set.add(le(q, 18, 4));
				else
					set.remove(le(q, 18, 4));
				if (set.isEmpty()) subs.remove(code);
			} else if (cmd == 10006) {
				Stock s = MARKET.get(str(q, 14, 10));
				send(new Out().i(11024, 2).s(s == null ? "" : s.code, 11).s(s == null ? "" : s.index ? s.name + " "
						+ fmt(s.last, s.dec) : s.name + ": board lot " + s.lot, 38));
			} else if (q.length >= 39) {
				reply = cmd + 1;
				echo = cmd == 15006 ? 39 : q.length;
				Out p = new Out();
				int result = Arrays.equals(key, Arrays.copyOfRange(q, 6, 39)) ? answer(cmd, q, p) : 1;
				if (result == NONE) return;
				Out body = new Out().i(reply, 2).b(q, 6, echo).i(result, 4);
				send(result == 0 ? body.b(p.toByteArray(), 0, p.size()) : body);
			}
		}

		/** fills the payload of a keyed request and returns its result */
		int answer(int cmd, byte[] q, Out p) {
			Stock s = MARKET.get(str(q, 39, 11)), s41 = MARKET.get(str(q, 41, 11));
			switch (cmd) {
			case 15004: // search by code or name
			case 15037: {
				String word = str(q, 39, 11).toUpperCase(), market = cmd == 15037 ? str(q, 54, 20) : "";
				int max = le(q, 50, 2), n = 0;
				for (Stock t : MARKET.values())
					if ((t.code.contains(word) || t.name.contains(word)) && t.code.startsWith(market) && (max <= 0 || n++ < max))
						p.s(t.code, 11).s(t.name, 32).i(t.dec, 1).i(0, 1);
				return 0;
			}
			case 15006: { // price: 15008 for an index, 15064 (real time) or 15007 (delayed) for a stock
				if (s == null) return -1;
				p.i(hhmmss(clock), 4).i(ymd(TODAY), 4).s(s.code, 11).s(s.name, 32).i(s.dec, 1);
				p.f(s.prev).f(s.open).f(s.high).f(s.low).f(s.last).f(s.volume).f(s.turnover);
				if (s.index) {
					reply = 15008;
					int up = 0, down = 0, n = 0;
					for (Stock t : MARKET.values())
						if (!t.index && t.code.charAt(0) == s.code.charAt(0)) { // the stocks of its market
							n++;
							up += t.last > t.prev ? 1 : 0;
							down += t.last < t.prev ? 1 : 0;
						}
					p.i(up, 4).i(down, 4).i(n - up - down, 4).f(s.rank(7));
					return 0;
				}
				int n = delayed ? 5 : 10, bids = 0, asks = 0;
				reply = delayed ? 15007 : 15064;
				for (int i = 0; i < n; i++) p.f(s.bid(i));
				for (int i = 0; i < n; i++) p.f(s.size(i, 0));
				for (int i = 0; i < n; i++) p.f(s.ask(i));
				for (int i = 0; i < n; i++) p.f(s.size(i, 1));
				for (int i = 0; i < n; i++) {
					bids += s.size(i, 0);
					asks += s.size(i, 1);
				}
				p.i(bids, 4).i(asks, 4);
				for (int i = 0; i < 2 * n; i++) p.i(1 + (i + s.seed + s.moves) % 6, 2);
				p.i(s.lot, 4).i(0, 1).f(s.rank(7)).f(s.pe); // board lot, flag, volume ratio, P/E
				if (!delayed) p.i(s.trades.size(), 4);
				return 0;
			}
			case 15012: // the day's minute ticks, then reference price, date, clock and the sessions
				if (s == null) return -1;
				patch = s.ticks.size();
				for (double[] k : s.ticks) p.i((int) k[0], 4).f(k[1]).f(k[2]).f(k[3]).i((int) k[4], 1);
				p.f(s.prev).i(ymd(TODAY), 4).i(hhmmss(clock), 4).i(2, 2).i(93000, 4).i(120000, 4).i(130000, 4).i(160000, 4);
				return 0;
			case 15014: { // K-line: period 4 weekly, else daily; page 1 the newest
				if (s == null) return -1;
				int page = Math.max(1, le(q, 52, 2)), size = le(q, 54, 2) > 0 ? le(q, 54, 2) : 10;
				List<double[]> bars = s.bars(le(q, 50, 2) == 4, page * size);
				for (double[] b : bars.subList(0, Math.max(0, Math.min(size, bars.size() - (page - 1) * size)))) {
					p.i((int) b[0], 4);
					for (int i = 1; i < 7; i++) p.f(b[i]);
				}
				return 0;
			}
			case 15016: { // ranking of a market's stocks on a board; sorts 3 and 4 rank the losers
				int sort = q[43];
				List<Stock> list = new ArrayList<>();
				for (Stock t : MARKET.values()) // board M: main board, G: GEM, else all
					if (!t.index && t.code.charAt(0) == (char) q[41] && (q[42] == 'M' ? !t.gem() : q[42] != 'G' || t.gem())) list.add(t);
				list.sort(Comparator.comparingDouble(t -> t.rank(sort)));
				if (sort != 3 && sort != 4) Collections.reverse(list);
				for (Stock t : list) p.s(t.code, 11).s(t.name, 32).i(t.dec, 1).i(0, 1).f(t.prev).f(t.last).f(t.rank(sort));
				return 0;
			}
			case 15029: // then last, best bid and best ask: the prices the order screen starts from
				if (s == null) return -1;
				p.s(s.name, 32).s(s.industry, 10).i(s.dec, 1).i(s.index ? 1 : 0, 1).i(s.lot, 4).f(s.last).f(s.bid(0)).f(s.ask(0));
				return 0;
			case 15033: // names of several codes, then 15035 their figures
			case 15035:
				for (int i = 0, n2 = cmd == 15033 ? le(q, 41, 2) : (q.length - 43) / 11; i < n2; i++) {
					Stock t = MARKET.get(str(q, 43 + 11 * i, 11));
					if (cmd == 15033)
						p.s(t == null ? "" : t.name, 32).i(t == null ? 0 : t.dec, 1).i(t == null ? 1 : 0, 1);
					else if (t == null)
						p.b(new byte[68], 0, 68);
					else
						p.f(t.last).f(t.bid(0)).f(t.ask(0)).f(t.volume).f(t.turnover).f(t.high).f(t.low).f(t.prev).f(t.open)
								.f(t.yearRange()[0]).f(t.turnover).i(ymd(TODAY), 4).i(hhmmss(clock), 4).i(t.lot, 2).i(t.dec, 2)
								.i(0, 4).f(t.pe).f(t.pb);
				}
				return 0;
			case 15039:
				p.i(CATEGORIES.length, 2);
				for (Object[] c : CATEGORIES) p.i((Integer) c[0], 4).t((String) c[1]);
				return 0;
			case 15041: // a page of a category: start at 45, page size at 49
				return page(p, news(le(q, 41, 4), null), le(q, 45, 4), le(q, 49, 2));
			case 15045: // a page of a code's news: start at 53, page size at 57
				return page(p, news(0, str(q, 41, 11)), le(q, 53, 4), le(q, 57, 2));
			case 15043: // an article: its id at 45
				for (Object[] n : NEWS)
					if ((Integer) n[0] == le(q, 45, 4)) {
						byte[] b = ((String) n[6]).getBytes(StandardCharsets.UTF_8);
						p.i(b.length, 4).b(b, 0, b.length);
						return 0;
					}
				return -1;
			case 15049: { // broker queue: 40 bid and 40 ask broker ids, then the 80 names
				if (s41 == null || s41.index) return -1;
				for (int i = 0; i < 80; i++) p.i(s41.queue(i), 2);
				for (int i = 0; i < 80; i++) p.t(broker(s41.queue(i), 2));
				return 0;
			}
			case 15051: // broker codes (flag 1) or names of the ids asked
				for (int i = 0; i < le(q, 42, 2); i++) p.t(broker(le(q, 44 + 2 * i, 2), q[41] == 1 ? 1 : 2));
				return 0;
			case 15053:
				p.i(0, 4).t(latestVersion);
				return 0;
			case 15055:
				if (s41 == null) return -1;
				p.i(SECTIONS.length, 2);
				for (String name : SECTIONS) p.t(name);
				return 0;
			case 15057: {
				if (s41 == null || le(q, 52, 2) < 0 || le(q, 52, 2) >= SECTIONS.length) return -1;
				byte[] b = s41.section(le(q, 52, 2)).getBytes(StandardCharsets.UTF_8);
				p.i(b.length, 4).b(b, 0, b.length);
				return 0;
			}
			case 15069: { // the latest trades, then the previous close
				if (s == null) return -1;
				int size = le(q, 50, 2), from = size > 0 ? Math.max(0, s.trades.size() - size) : 0;
				for (double[] t : s.trades.subList(from, s.trades.size()))
					p.i((int) t[0], 4).i(0, 1).f(t[1]).f(t[2]).f(t[3]).i((int) t[4], 1).i(0, 2);
				p.f(s.prev);
				return 0;
			}
			default: // 15047 (client properties) and the rest: no answer
				return NONE;
			}
		}

		/** pushes of the subscribed codes */
		void push() {
			try {
				int date = ymd(TODAY), minute = clock / 3600 * 1800 + clock / 60 % 60 * 30;
				for (Map.Entry<String, Set<Integer>> e : subs.entrySet()) {
					Stock s = MARKET.get(e.getKey());
					if (s == null) continue;
					Set<Integer> ch = e.getValue();
					send(new Out().i(11011, 2).i(date, 4).i(0, 4).s(s.code, 11).f(s.last).f(s.volume).f(s.turnover));
					if (ch.contains(6)) // the index bar's fields: last, volume, turnover
						for (int f = 4; f <= 6; f++)
							send(new Out().i(11007, 2).i(date, 4).i(0, 4).s(s.code, 11).i(f, 2).f(f == 4 ? s.last : f == 5 ? s.volume : s.turnover));
					if (ch.contains(1)) {
						double[] t = s.trades.get(s.trades.size() - 1);
						send(new Out().i(11040, 2).i(date, 4).i(minute, 2).s(s.code, 11).i(0, 1).f(t[1]).i((long) t[2], 4).f(t[3])
								.i(0, 2).i((int) t[4], 1).i(1, 2));
					}
					if (ch.contains(3) || ch.contains(8)) {
						Out o = new Out().i(11013, 2).i(date, 4).i(0, 4).s(s.code, 11);
						for (int i = 0; i < 20; i++)
							o.f(i < 5 ? s.bid(i) : i < 10 ? s.size(i - 5, 0) / 100.0 : i < 15 ? s.ask(i - 10) : s.size(i - 15, 1) / 100.0);
						send(o);
					}
					if (ch.contains(2) && !s.index) {
						Out o = new Out().i(11018, 2).i(date, 4).i(0, 2).s(s.code, 11).i(s.moves % 2, 1);
						for (int i = 0; i < 40; i++)
							o.i(i < 3 + s.moves % 5 ? (Integer) BROKERS[(s.seed + i + s.moves) % BROKERS.length][0] : 0, 2);
						send(o);
					}
				}
			} catch (IOException e) {
				SESSIONS.remove(this);
			}
		}
	}

	/** whether a trade account is logged in whose user (quote: whose quote account) is name */
	static boolean traded(String name, boolean quote) {
		synchronized (TradeServer.BOOK) {
			for (TradeServer.Account t : TradeServer.BOOK.values())
				if (t.session != null && !t.session.kicked && (quote ? t.quoteAccount : t.user).equals(name)) return true;
		}
		return false;
	}

	static List<Object[]> news(int category, String code) {
		List<Object[]> list = new ArrayList<>();
		for (Object[] n : NEWS)
			if ((Integer) n[1] == category || category < 0 || n[4].equals(code)) list.add(n); // -1: all news
		return list;
	}

	/** total, start, count, then count entries: id, yyyymmdd, hhmm, code, title */
	static int page(Out p, List<Object[]> list, int start, int size) {
		int n = Math.max(0, Math.min(size, list.size() - start));
		p.i(list.size(), 4).i(start, 4).i(n, 2);
		for (Object[] e : list.subList(Math.min(start, list.size()), Math.min(start, list.size()) + n))
			p.i((Integer) e[0], 4).i((Integer) e[2], 4).i((Integer) e[3], 2).t((String) e[4]).t((String) e[5]);
		return 0;
	}

	/** field 1 code, 2 name of a broker id; "" for another id */
	static String broker(int id, int field) {
		for (Object[] b : BROKERS)
			if ((Integer) b[0] == id) return (String) b[field];
		return "";
	}

	static LocalDate weekday(LocalDate d) {
		while (d.getDayOfWeek() == DayOfWeek.SATURDAY || d.getDayOfWeek() == DayOfWeek.SUNDAY)
			d = d.minusDays(1);
		return d;
	}

	static int ymd(LocalDate d) {
		return d.getYear() * 10000 + d.getMonthValue() * 100 + d.getDayOfMonth();
	}

	static int hhmmss(int seconds) {
		return seconds / 3600 * 10000 + seconds / 60 % 60 * 100 + seconds % 60;
	}

	static String fmt(double v, int dec) {
		return String.format(Locale.ROOT, "%." + dec + "f", v);
	}

	/** the next frame, its 4-byte size counting itself, as both servers read them; null for a broken one */
	static byte[] frame(DataInputStream in) throws IOException {
		byte[] q = new byte[4];
		in.readFully(q);
		int len = le(q, 0, 4);
		if (len < 6 || len > 65536) return null;
		q = Arrays.copyOf(q, len);
		in.readFully(q, 4, len - 4);
		return q;
	}

	/** little-endian integer of n bytes, the short ones sign-extended as the client reads them */
	static int le(byte[] b, int off, int n) {
		int v = 0;
		for (int i = 0; i < n; i++) v |= (b[off + i] & 0xff) << (8 * i);
		return n < 4 ? v << (32 - 8 * n) >> (32 - 8 * n) : v;
	}

	/** a zero-padded text field */
	static String str(byte[] b, int off, int n) {
		int end = off;
		while (end < off + n && end < b.length && b[end] != 0)
			end++;
		return new String(b, off, Math.max(0, end - off), StandardCharsets.UTF_8).trim();
	}

	/** a text field sent bit-inverted (user and password) */
	static String inv(byte[] b, int off, int n) {
		byte[] c = new byte[n];
		for (int i = 0; i < n; i++) c[i] = (byte) ~b[off + i];
		return str(c, 0, n);
	}

	/** little-endian writer of a frame body */
	static final class Out extends ByteArrayOutputStream {
		Out i(long v, int n) {
			for (int k = 0; k < n; k++) write((int) (v >>> (8 * k)));
			return this;
		}

		Out f(double v) {
			return i(Float.floatToIntBits((float) v), 4);
		}

		Out s(String v, int n) {
			byte[] b = v.getBytes(StandardCharsets.UTF_8);
			for (int k = 0; k < n; k++) write(k < b.length ? b[k] : 0);
			return this;
		}

		/** i16 length + UTF-8 text */
		Out t(String v) {
			byte[] b = v.getBytes(StandardCharsets.UTF_8);
			return i(b.length, 2).b(b, 0, b.length);
		}

		Out b(byte[] v, int from, int to) {
			write(v, from, to - from);
			return this;
		}
	}
}
