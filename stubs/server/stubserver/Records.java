/*
 * Stand-in for the app's backend, records part: messages (list, summary, mark read, delete), orders
 * (service renewal and roaming: price lists, quote, add, list, delete, pay with points; the Alipay
 * signing answers an unsigned order string, nothing is paid by it) and medication reminders (clock.ashx).
 */
package stubserver;

import java.text.SimpleDateFormat;
import java.util.*;

import static stubserver.StubServer.*;

class Records {

	/** Renewal prices: Id, Name, DayCount, Price, Sort. */
	private static final String[][] PRICES = {{"1", "One month", "30", "30", "1"}, {"2", "Half a year", "180", "150", "2"},
			{"3", "One year", "365", "280", "3"}};
	private static final String ROAM_PRICE = "5";
	private final StubServer s;

	Records(StubServer s) {
		this.s = s;
	}

	/** The user's reminders due this minute today and not yet dismissed today. */
	static List<Object> due(StubServer s, String uid) {
		List<Object> r = new ArrayList<>();
		Calendar c = Calendar.getInstance();
		String hm = new SimpleDateFormat("HH:mm").format(c.getTime());
		int dow = (c.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1;
		for (Row k : s.clocks) {
			if (String.valueOf(k.get("user_id")).equals(uid) && num(k.get("state"), 0) == 1 && hm.equals(k.get("clock_time"))
					&& num(k.get("week" + dow), 0) == 1 && !today().equals(k.get("dismissed")))
				r.add(obj("id", k.get("id"), "clock_music", k.get("clock_music"), "clock_name", k.get("clock_name"),
						"clock_time", k.get("clock_time")));
		}
		return r;
	}

	private List<Object> orders(U p, int type, boolean current) {
		List<Object> r = new ArrayList<>();
		String dev = s(p, "device_id");
		for (int i = s.orders.size() - 1; i >= 0; i--) {
			Row o = s.orders.get(i);
			if (!(dev.equals(o.get("DeviceId")) || dev.equals(o.get("UserId")))) continue;
			if (type != 0 && type != num(o.get("OrderType"), 0)) continue;
			if (current && !("2".equals(o.get("PayState")) && today().compareTo((String) o.get("EndDate")) <= 0)) continue;
			Row row = new Row(o);
			row.remove("UserId");
			row.remove("DayCount");
			r.add(row);
		}
		return r;
	}

	private static int days(String begin, String end) {
		try {
			SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
			return (int) ((f.parse(end).getTime() - f.parse(begin).getTime()) / 86400000L) + 1;
		} catch (Exception e) {
			return 0;
		}
	}

	private static String money(double v) {
		return String.format(Locale.ROOT, "%.2f", v);
	}

	Object handle(String m, U p) {
		String uid = s(p, "user_id");
		U u = s.user(uid);
		switch (m) {
			case "getmembermessage": {
				List<Object> rows = new ArrayList<>();
				for (int i = s.messages.size() - 1; i >= 0; i--) {
					Row x = s.messages.get(i);
					if (uid.equals(x.get("UserId")) && (s(p, "category").isEmpty() || s(p, "category").equals(x.get("Category"))))
						rows.add(x);
				}
				return ok("", "rows", page(rows, p));
			}
			case "getmessage": {
				Row d = obj("id", num(uid, 0), "user_id", num(uid, 0));
				String[][] kinds = {{"sos", "1"}, {"help", "1"}, {"system", "2"}, {"fee", "3"}};
				for (String[] k : kinds) {
					int n = 0;
					Row last = null;
					for (Row x : s.messages) {
						if (!uid.equals(x.get("UserId")) || !k[1].equals(x.get("Category"))) continue;
						if (k[0].equals("sos") == "Rescue".equals(x.get("Title")) && k[1].equals("1")) continue;
						last = x;
						if (num(x.get("isread"), 0) == 0) n++;
					}
					d.put(k[0] + "_count", n);
					d.put(k[0].equals("sos") || k[0].equals("help") ? "last_" + k[0] : k[0] + "_info", last == null ? "" : last.get("Comments"));
					d.put(k[0] + "_time", last == null ? "" : last.get("mCreateDate"));
				}
				return ok("", "data", d);
			}
			case "setmessagereaded": {
				for (Row x : s.messages)
					if (uid.equals(x.get("UserId")) && s(p, "data_type").equals(x.get("Category"))) x.put("isread", 1);
				if ("1".equals(s(p, "data_type")))
					for (Row x : s.sos)
						if (((List<?>) x.get("receivers")).contains(uid)) (set(x, "readers")).add(uid);
				return ok("OK");
			}
			case "deletemessage": {
				int n = 0;
				for (String id : s(p, "message_id").split(","))
					if (s.messages.remove(find(s.messages, "Id", id.trim()))) n++;
				return n == 0 ? fail("Nothing was deleted") : ok("Deleted");
			}
			case "orderpricelist": {
				List<Object> rows = new ArrayList<>();
				for (String[] x : PRICES)
					rows.add(obj("Id", x[0], "Name", x[1], "DayCount", x[2], "Price", x[3], "Sort", num(x[4], 0)));
				return ok("", "rows", rows);
			}
			case "getdeviceroamprice": {
				List<Object> rows = new ArrayList<>();
				for (String[] a : Account.AREAS) rows.add(obj("CountryId", a[0], "Name", a[1], "Unit", "/day", "Price", ROAM_PRICE));
				return ok("", "rows", rows);
			}
			case "manyoufee": {
				int n = num(s(p, "day_count"), 0);
				if (n <= 0) n = days(s(p, "begin_date"), s(p, "end_date"));
				no(n <= 0, "No dates");
				return ok("", "money", money(n * dbl(ROAM_PRICE, 0)));
			}
			case "addorder": {
				Row d = Devices.find(s, s(p, "device_id"));
				no(d == null || ((String) d.get("UserId")).isEmpty(), "No such device");
				int type = num(s(p, "order_type"), 0), count;
				String name, price, unit, begin = s(p, "begin_date"), end = s(p, "end_date");
				if (type == 1) {
					String[] pr = null;
					for (String[] x : PRICES) if (x[0].equals(s(p, "PayId"))) pr = x;
					no(pr == null, "No price");
					name = (s(p, "pay_name") + " " + pr[1]).trim();
					price = pr[3];
					unit = "";
					count = num(pr[2], 0);
				} else if (type == 2) {
					count = days(begin, end);
					no(count <= 0 || s(p, "country").isEmpty(), "No country or dates");
					name = "Roaming " + s(p, "country");
					price = ROAM_PRICE;
					unit = s(p, "price_unit");
				} else {
					return fail("Unknown order type");
				}
				double total = type == 1 ? dbl(price, 0) : dbl(price, 0) * count;
				String id = s.nextId();
				s.orders.add(obj("Id", id, "OrderType", type, "OrderId", "NO" + id, "DeviceId", d.get("DeviceID"),
						"UserName", s(p, "user_name"), "PayType", "", "PayMoney", money(total), "PayState", "0", "PayDate", "",
						"Country", s(p, "country"), "OrderName", name, "EndDate", end, "BeginDate", begin, "CreateDate", now(),
						"Price", price, "PriceUnit", unit, "ProductCount", type == 1 ? "1" : String.valueOf(count),
						"Subtotal", money(total), "UserId", uid, "DayCount", count));
				return ok("Ordered", "order_id", id);
			}
			case "getorderlist":
				return ok("", "rows", page(orders(p, num(s(p, "order_type"), 0), false), p));
			case "getrightorderlist":
				return ok("", "rows", orders(p, 2, true));
			case "deleteorder": {
				Row o = find(s.orders, "Id", s(p, "order_id"));
				no(o == null, "No such order");
				no("2".equals(o.get("PayState")), "Paid already");
				s.orders.remove(o);
				return ok("Deleted");
			}
			case "getsignorderalipay": {
				Row o = find(s.orders, "Id", s(p, "order_id"));
				no(o == null, "No such order");
				return ok("out_trade_no=" + o.get("OrderId") + "&total_amount=" + o.get("PayMoney") + "&subject=" + o.get("OrderName"));
			}
			case "paymentbyscore": {
				Row o = find(s.orders, "Id", s(p, "order_id"));
				no(u == null || o == null || !uid.equals(o.get("UserId")), "No such order");
				no("2".equals(o.get("PayState")), "Paid already");
				int need = (int) Math.ceil(dbl(o.get("PayMoney"), 0) * 100);
				no(num(u.get("MyScore"), 0) < need, "Not enough points");
				s.score(uid, "Pay with points: " + o.get("OrderName"), 2, need);
				o.put("PayState", "2");
				o.put("PayType", "3");
				o.put("PayDate", now());
				Row d = Devices.find(s, (String) o.get("DeviceId"));
				if (num(o.get("OrderType"), 0) == 1 && d != null) {
					try {
						SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
						Calendar c = Calendar.getInstance();
						if (Devices.daysLeft(d) > 0) c.setTime(f.parse((String) d.get("EndDate")));
						c.add(Calendar.DAY_OF_MONTH, num(o.get("DayCount"), 0));
						d.put("EndDate", f.format(c.getTime()));
						d.put("LastFeeTime", now());
					} catch (Exception e) {
						return fail("Bad device date");
					}
				}
				s.message(uid, "3", "Payment", o.get("OrderName") + " paid with " + need + " points", 3);
				return ok("Paid", "cur_score", u.get("MyScore"));
			}
			case "list": {
				List<Object> rows = new ArrayList<>();
				for (Row k : s.clocks) {
					if (!uid.equals(String.valueOf(k.get("user_id"))) && !uid.equals(k.get("create_user_id"))) continue;
					Row r = new Row(k);
					U cu = s.user(String.valueOf(k.get("user_id")));
					r.put("clock_user", k.get("user_id") + "|" + name(cu));
					rows.add(r);
				}
				return ok("", "rows", rows);
			}
			case "saveclock": {
				no(!s(p, "clock_time").matches("\\d{1,2}:\\d{2}"), "No time");
				Row k = find(s.clocks, "id", s(p, "clock_id"));
				if (k == null) {
					k = obj("id", num(s.nextId(), 0), "user_id", num(uid, 0), "create_user_id",
							s(p, "create_user_id").isEmpty() ? uid : s(p, "create_user_id"), "state", 1, "clock_name", "",
							"clock_time", "", "clock_music", 0);
					for (int i = 1; i <= 7; i++) k.put("week" + i, 0);
					s.clocks.add(k);
				}
				k.put("user_id", num(uid, 0));
				k.put("state", num(s(p, "state"), 1));
				k.put("clock_name", s(p, "clock_name"));
				k.put("clock_time", s(p, "clock_time"));
				k.put("clock_music", num(s(p, "clock_music"), 0));
				for (int i = 1; i <= 7; i++) if (p.containsKey("week" + i)) k.put("week" + i, num(s(p, "week" + i), 0));
				return ok("Saved", "clock_id", k.get("id"));
			}
			case "updatealarm": {
				Row k = find(s.clocks, "id", s(p, "clock_id"));
				no(k == null, "No such reminder");
				k.put("dismissed", today());
				return ok("");
			}
			case "deleteclock": {
				Row k = find(s.clocks, "id", s(p, "clock_id"));
				no(k == null, "No such reminder");
				s.clocks.remove(k);
				return ok("Deleted");
			}
			default:
				return null;
		}
	}
}
