// Stand-in for the food server the app calls (HttpClientToServer, /ofo/rs/...), which can't be
// had here: a small working replacement on the JDK's com.sun.net.httpserver. It keeps its data in
// memory, starts with a few foods in categories 4, 6 and 8 and the user "饮食管家" (id 0), and
// computes every plain-text reply from that data.
// Run: java tiantian.server.FoodServer [port], then start the app with -Dtiantian.server=http://127.0.0.1:port
package tiantian.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FoodServer {

	/** A food's fields in getFoodInfo's order; addFood sends all but the id. */
	static final String[] FIELDS = { "id", "name", "carbohydrate", "energy", "fat", "protein",
			"usedArea", "usedCount", "uploader", "consumption", "weight", "remark" };

	private final List<Map<String, String>> foods = new ArrayList<Map<String, String>>();
	private final Map<String, String> users = new HashMap<String, String>();
	/** The query of every behavior/targeting call, as sent. */
	public final List<Map<String, String>> behaviors = Collections.synchronizedList(new ArrayList<Map<String, String>>());
	private final HttpServer http;

	FoodServer(int port) throws IOException {
		users.put("饮食管家", "0");
		String[][] seed = { // category, name, energy, carbohydrate, protein, fat, weight, unit
				{ "4", "米饭", "116", "25.9", "2.6", "0.3", "100", "一碗" },
				{ "4", "馒头", "221", "47", "7", "1.1", "100", "一个" },
				{ "4", "鸡蛋", "144", "2.8", "13.3", "8.8", "60", "一个" },
				{ "6", "苹果", "52", "13.5", "0.2", "0.2", "150", "一个" },
				{ "6", "香蕉", "91", "22", "1.4", "0.2", "120", "一根" },
				{ "8", "牛奶", "54", "3.4", "3", "3.2", "250", "一杯" },
				{ "8", "可乐", "43", "10.8", "0", "0", "330", "一罐" } };
		for (String[] s : seed)
			addFood(s[0], s[1], s[2], s[3], s[4], s[5], s[6], s[7]);
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/ofo/rs/", this::handle);
		http.start();
	}

	/** Starts a server on a free local port, for tests. */
	public static FoodServer start() throws IOException {
		return new FoodServer(0);
	}

	public static void main(String[] args) throws IOException {
		FoodServer s = new FoodServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("food server at " + s.url());
	}

	public String url() {
		return "http://127.0.0.1:" + http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	/** Stores a food uploaded by user 0 in the given category; returns its id. */
	public synchronized String addFood(String category, String name, String energy,
			String carbohydrate, String protein, String fat, String weight, String unit) {
		Map<String, String> f = new HashMap<String, String>();
		f.put("name", name);
		f.put("energy", energy);
		f.put("carbohydrate", carbohydrate);
		f.put("protein", protein);
		f.put("fat", fat);
		f.put("weight", weight);
		f.put("consumption", unit);
		f.put("uploader", "0");
		f.put("usedCount", "0");
		f.put("remark", "暂无备注");
		return store(category, f);
	}

	private String store(String category, Map<String, String> f) {
		f.put("id", String.valueOf(foods.size() + 1));
		f.put("category", category);
		foods.add(f);
		return f.get("id");
	}

	private void handle(HttpExchange ex) throws IOException {
		Map<String, String> q = query(ex.getRequestURI().getRawQuery());
		String reply = reply(ex.getRequestURI().getPath().substring("/ofo/rs/".length()), q);
		byte[] body = (reply == null ? "not found" : reply).getBytes("UTF-8");
		ex.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
		ex.sendResponseHeaders(reply == null ? HttpURLConnection.HTTP_NOT_FOUND : HttpURLConnection.HTTP_OK, body.length == 0 ? -1 : body.length);
		OutputStream os = ex.getResponseBody();
		os.write(body);
		os.close();
	}

	synchronized String reply(String path, Map<String, String> q) {
		if (path.equals("phone/getFoodByCategory"))
			return page(q, "category", q.get("categoryId"));
		if (path.equals("phone/searchFoodByName"))
			return page(q, "name", q.get("name"));
		if (path.equals("phone/getFoodInfo")) {
			for (Map<String, String> f : foods)
				if (f.get("id").equals(q.get("foodId"))) {
					StringBuilder sb = new StringBuilder();
					for (String field : FIELDS)
						sb.append(sb.length() > 0 ? ":" : "").append(f.get(field));
					return sb.toString();
				}
			return "";
		}
		if (path.equals("phone/addFood")) {
			Map<String, String> f = new HashMap<String, String>();
			for (String field : FIELDS)
				if (q.containsKey(field))
					f.put(field, q.get(field));
			return store("0", f);
		}
		if (path.equals("phone/registerUser")) {
			String name = q.get("name");
			if (name == null || users.containsKey(name))
				return "-1";
			users.put(name, String.valueOf(1000 + users.size()));
			return users.get(name);
		}
		if (path.equals("behavior/targeting")) {
			behaviors.add(q);
			return "success";
		}
		return null;
	}

	/** Rows id:name:energy:weight of the foods whose category is, or whose name holds, the value. */
	private String page(Map<String, String> q, String key, String value) {
		int size = q.containsKey("pageSize") ? Integer.parseInt(q.get("pageSize")) : 50;
		int from = q.containsKey("pageIndex") ? Integer.parseInt(q.get("pageIndex")) * size : 0;
		StringBuilder sb = new StringBuilder();
		int n = 0;
		for (Map<String, String> f : foods) {
			String v = f.get(key);
			if (value == null || v == null || !(key.equals("name") ? v.contains(value) : v.equals(value)))
				continue;
			if (n++ < from || n > from + size)
				continue;
			sb.append(sb.length() > 0 ? ";" : "").append(f.get("id")).append(':').append(f.get("name")).append(':').append(f.get("energy")).append(':').append(f.get("weight"));
		}
		return sb.toString();
	}

	private static Map<String, String> query(String raw) throws UnsupportedEncodingException {
		Map<String, String> q = new HashMap<String, String>();
		if (raw != null)
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0)
					q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		return q;
	}
}
