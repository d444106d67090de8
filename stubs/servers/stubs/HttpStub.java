package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stands in for the web hosts the client fetches from (config.primary.example's smx/ files and time
 * API, hgtdata.example, the ip-location and time-zone services, the news, F10 and stock pages): on
 * 127.0.0.1:80 it serves stubs/servers/www/<host>/<path>, a page whose query names a stock (id=hk00700,
 * q=00005, Code=E00005) with its {fields} filled from QuoteServer's market, and computes the time XML.
 */
public final class HttpStub {
	public static final int PORT = 80;
	static final File ROOT = new File(System.getProperty("user.dir"), "stubs/servers/www");
	private static boolean started;

	public static synchronized void start() throws IOException {
		if (started)
			return;
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
		server.createContext("/", HttpStub::handle);
		server.start();
		started = true;
	}

	static void handle(HttpExchange x) throws IOException {
		String host = String.valueOf(x.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "").toLowerCase();
		String path = x.getRequestURI().getPath(), query = String.valueOf(x.getRequestURI().getQuery());
		byte[] body = null;
		String type = "text/xml; charset=utf-8";
		if (path.endsWith("/Api_est_time.aspx") || host.equals("api.timezonedb.com")) {
			// the wall clock of the zone asked (US Eastern by default) as Unix seconds, as the app reads it
			String zone = query.matches(".*zone=[^&]+.*") ? query.replaceFirst(".*zone=([^&]+).*", "$1") : "America/New_York";
			long now = System.currentTimeMillis();
			body = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<result><status>OK</status><zoneName>" + zone + "</zoneName><timestamp>"
					+ (now + TimeZone.getTimeZone(zone).getOffset(now)) / 1000 + "</timestamp></result>\n").getBytes(StandardCharsets.UTF_8);
		} else {
			File f = new File(new File(ROOT, host), path);
			if (f.isFile() && f.getCanonicalPath().startsWith(ROOT.getCanonicalPath() + File.separator)) {
				body = Files.readAllBytes(f.toPath());
				String name = f.getName();
				type = name.endsWith(".xml") ? type : name.endsWith(".pdf") ? "application/pdf" : name.endsWith(".png") ? "image/png"
						: name.matches(".*\\.(htm|html|aspx)") ? "text/html; charset=utf-8" : "application/json; charset=utf-8";
				Matcher id = Pattern.compile("(?:^|&)(?:id|q|Code)=([^&]+)").matcher(query);
				if (type.startsWith("text/html") && id.find())
					body = page(new String(body, StandardCharsets.UTF_8), code(id.group(1)));
			}
		}
		if (body == null) {
			x.sendResponseHeaders(404, -1);
		} else {
			x.getResponseHeaders().set("Content-Type", type);
			boolean head = "HEAD".equals(x.getRequestMethod());
			x.sendResponseHeaders(200, head ? -1 : body.length);
			if (!head)
				try (OutputStream out = x.getResponseBody()) {
					out.write(body);
				}
		}
		x.close();
	}

	/** the quote stub's code of a page's stock: hk, us, sh, sz or no prefix (Hong Kong) before it, or the code itself */
	static String code(String id) {
		int market = id.length() > 2 ? "hkusshsz".indexOf(id.substring(0, 2)) : -1;
		if (market >= 0 && market % 2 == 0)
			return "ENBA".charAt(market / 2) + id.substring(2);
		return Character.isDigit(id.charAt(0)) ? "E" + id : id;
	}

	/** the page with its {fields} filled for the stock; null (404) for a code the market doesn't list */
	static byte[] page(String page, String code) {
		synchronized (QuoteServer.MARKET) {
			QuoteServer.Stock s = QuoteServer.MARKET.get(code);
			if (s == null)
				return null;
			double in = 0, out = 0; // amounts of the trades at a higher and at a lower price
			for (double[] t : s.trades) {
				in += t[4] == 0 ? t[3] : 0;
				out += t[4] == 1 ? t[3] : 0;
			}
			StringBuilder reports = new StringBuilder(); // its announcements that are a file or a page
			for (Object[] n : QuoteServer.NEWS)
				if (code.equals(n[4]) && ((String) n[6]).startsWith("http"))
					reports.append("<p><a href=\"").append(n[6]).append("\">").append(n[5]).append("</a></p>");
			String f = "%,.0f", d = "%." + s.dec + "f";
			String[] fields = { "code", code.substring(1), "name", s.name, "reports", reports.toString(),
					"last", String.format(Locale.ROOT, d, s.last), "change", String.format(Locale.ROOT, "%+" + d.substring(1), s.last - s.prev),
					"percent", String.format(Locale.ROOT, "%+.2f", (s.last - s.prev) * 100 / s.prev),
					"high", String.format(Locale.ROOT, d, s.high), "low", String.format(Locale.ROOT, d, s.low),
					"volume", String.format(Locale.ROOT, f, s.volume), "turnover", String.format(Locale.ROOT, f, s.turnover),
					"inflow", String.format(Locale.ROOT, f, in), "outflow", String.format(Locale.ROOT, f, out),
					"buyer", QuoteServer.broker(s.queue(0), 2), "seller", QuoteServer.broker(s.queue(40), 2),
					// the ADR: its overnight close in HKD, a step on along the stock's daily path
					"adr", String.format(Locale.ROOT, d, s.round(s.prev * (1 + s.g(0) - s.g(1)))) };
			for (int i = 0; i < fields.length; i += 2)
				page = page.replace("{" + fields[i] + "}", fields[i + 1]);
			return page.getBytes(StandardCharsets.UTF_8);
		}
	}
}
