/*
 * Stand-in for the app's backend, health part: step uploads (UpdateStep, UploadStepData), readings sent
 * by the watch (method "upload": user_id, data_type, val, val2, time; the watch side is not in the app),
 * and the views built from them: day/month data (all, item), summaries (GetHealthItem), the report,
 * the ranking among contacts (GetHealthTopData), the challenge, sport records and sport goals.
 */
package stubserver;

import java.text.SimpleDateFormat;
import java.util.*;

import static stubserver.StubServer.*;

class Health {

	/** data type, name, unit, lower and upper reference limits */
	private static final Object[][] TYPES = {{"sleep", "Sleep", "h", 6.0, 10.0}, {"qingxu", "Mood", "", 0.0, 100.0},
			{"step", "Steps", "", 0.0, 100000.0}, {"xueya", "Blood pressure", "mmHg", 90.0, 140.0},
			{"xinlv", "Heart rate", "bpm", 60.0, 100.0}, {"huxi", "Breathing", "/min", 12.0, 20.0},
			{"wendu", "Temperature", "°C", 36.0, 37.3}, {"xueyang", "Blood oxygen", "%", 94.0, 100.0},
			{"pidian", "Skin conductance", "", 0.0, 100.0}, {"xindian", "ECG", "", 0.0, 100.0},
			{"xuetang", "Blood glucose", "mmol/L", 3.9, 6.1}};
	private final StubServer s;

	Health(StubServer s) {
		this.s = s;
	}

	private static Object[] type(String t) {
		for (Object[] x : TYPES) if (x[0].equals(t)) return x;
		return null;
	}

	/** Reads "2025-9" or "2025-9-5" (the app's pickers do not pad) as "2025-09", "2025-09-05". */
	private static String padded(String date) {
		String[] d = date.split("-", -1);
		for (int i = 1; i < d.length; i++) if (d[i].length() == 1) d[i] = "0" + d[i];
		return String.join("-", d);
	}

	private List<Row> records(String uid, String type, String prefix) {
		prefix = padded(prefix);
		List<Row> r = new ArrayList<>();
		for (Row h : s.health)
			if (uid.equals(h.get("UserId")) && (type == null || type.equals(h.get("type")))
					&& ((String) h.get("time")).startsWith(prefix)) r.add(h);
		r.sort(Comparator.comparing(h -> (String) h.get("time")));
		return r;
	}

	/** A month's rows carry their day as id, a year's their month; a day's keep the record id. */
	private static Row item(Row h, String prefix) {
		String p = padded(prefix), time = (String) h.get("time");
		int id = p.length() == 4 || p.length() == 7 ? num(time.substring(p.length() + 1, p.length() + 3), 0)
				: num(h.get("Id"), 0);
		return obj("id", id, "val", h.get("val"), "val2", h.get("val2"), "time", h.get("time"));
	}

	private Row sleep(String uid, String prefix) {
		double total = 0, valid = 0;
		for (Row h : records(uid, "sleep", prefix)) {
			total += dbl(h.get("val"), 0);
			valid += dbl(h.get("val2"), 0);
		}
		return obj("totaltime", total, "validtime", valid);
	}

	private void setStep(String uid, String date, int step) {
		for (Row h : records(uid, "step", date)) s.health.remove(h);
		s.health.add(obj("Id", s.nextId(), "UserId", uid, "type", "step", "val", String.valueOf(step), "val2", "",
				"time", date + " 00:00:00"));
	}

	/** Dates of the period: "day" the date, "week" seven days to it (or the week "yyyy-w"), "month" its month (as prefixes). */
	private static List<String> period(String kind, String date) {
		List<String> r = new ArrayList<>();
		if (date.isEmpty()) date = today();
		if ("month".equals(kind) || "2".equals(kind)) {
			r.add(date.length() >= 7 ? date.substring(0, 7) : date);
		} else if ("week".equals(kind)) {
			try {
				SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
				Calendar c = Calendar.getInstance();
				String[] yw = date.split("-");
				if (yw.length == 2) { // the app's "yyyy-w": the seven days of that week of the year
					c.clear();
					c.set(Calendar.YEAR, Integer.parseInt(yw[0]));
					c.set(Calendar.WEEK_OF_YEAR, Integer.parseInt(yw[1]));
					c.set(Calendar.DAY_OF_WEEK, c.getFirstDayOfWeek());
					c.add(Calendar.DAY_OF_MONTH, 6);
				} else c.setTime(f.parse(date));
				for (int i = 0; i < 7; i++, c.add(Calendar.DAY_OF_MONTH, -1)) r.add(f.format(c.getTime()));
			} catch (Exception e) {
				r.add(date);
			}
		} else {
			r.add(date);
		}
		return r;
	}

	private double total(String uid, String type, List<String> prefixes) {
		double t = 0;
		for (String pr : prefixes) for (Row h : records(uid, type, pr)) t += dbl(h.get("val"), 0);
		return t;
	}

	Object handle(String m, U p) {
		String uid = s(p, "user_id");
		U u = s.user(uid);
		switch (m) {
			case "updatestep":
			case "uploadstepdata": {
				String date = m.equals("updatestep") ? s(p, "date") : today();
				int step = num(m.equals("updatestep") ? s(p, "step") : s(p, "today_step"), -1);
				no(date.isEmpty() || step < 0, "Bad step data");
				setStep(uid, date, step);
				return ok("");
			}
			case "upload": {
				no(type(s(p, "data_type")) == null || s(p, "val").isEmpty(), "Bad health data");
				if ("step".equals(s(p, "data_type"))) setStep(uid, today(), num(s(p, "val"), 0));
				else s.health.add(obj("Id", s.nextId(), "UserId", uid, "type", s(p, "data_type"), "val", s(p, "val"),
						"val2", s(p, "val2"), "time", s(p, "time").isEmpty() ? now() : s(p, "time")));
				return ok("");
			}
			case "all": {
				String prefix = s(p, "time");
				Row data = new Row();
				for (Object[] t : TYPES) {
					List<Object> l = new ArrayList<>();
					for (Row h : records(uid, (String) t[0], prefix)) l.add(item(h, prefix));
					data.put((String) t[0], l);
				}
				return ok("", "data", data, "sleep", sleep(uid, prefix));
			}
			case "item": {
				List<Object> l = new ArrayList<>();
				for (Row h : records(uid, s(p, "datatype"), s(p, "time"))) l.add(item(h, s(p, "time")));
				return ok("", "data", l, "sleep", sleep(uid, s(p, "time")));
			}
			case "gethealthitem": {
				Object[] t = type(s(p, "data_type"));
				no(u == null || t == null, "No such data");
				List<Row> hs = new ArrayList<>();
				for (String pr : period(s(p, "date_type"), s(p, "date"))) hs.addAll(records(uid, (String) t[0], pr));
				double sum = 0, max = 0, min = 0;
				List<Object> recs = new ArrayList<>();
				for (Row h : hs) {
					double v = dbl(h.get("val"), 0);
					sum += v;
					max = recs.isEmpty() ? v : Math.max(max, v);
					min = recs.isEmpty() ? v : Math.min(min, v);
					recs.add(obj("value", h.get("val"), "secondaryValue", h.get("val2"),
							"reference", t[3] + "-" + t[4], "date", h.get("time")));
				}
				if (t[0].equals("sleep")) {
					max = sum;
					min = 0;
					for (Row h : hs) min += dbl(h.get("val2"), 0);
				}
				return ok("", "lowerLimit", t[3], "upperLimit", t[4], "average", hs.isEmpty() ? 0 : sum / hs.size(),
						"maximum", max, "minimum", min, "records", recs);
			}
			case "healthreport": {
				String d = s(p, "query_date").isEmpty() ? today() : s(p, "query_date");
				String prefix = "year".equals(s(p, "date_type")) ? d.substring(0, Math.min(4, d.length()))
						: d.substring(0, Math.min(7, d.length()));
				List<Object> warning = new ArrayList<>(), report = new ArrayList<>();
				for (Object[] t : TYPES) {
					List<Row> hs = records(uid, (String) t[0], prefix);
					if (hs.isEmpty() || t[0].equals("step")) continue;
					double lo = (Double) t[3], hi = (Double) t[4], max = -1e9, min = 1e9, sum = 0;
					int out = 0;
					for (Row h : hs) {
						double v = dbl(h.get("val"), 0);
						max = Math.max(max, v);
						min = Math.min(min, v);
						sum += v;
						if (v < lo || v > hi) out++;
					}
					double avg = sum / hs.size();
					warning.add(obj("name", t[1], "app", "0", "device", String.valueOf(out), "total", String.valueOf(out)));
					report.add(obj("name", t[1], "max", fmt(max), "min", fmt(min), "avg", fmt(avg), "ck_max", fmt(hi),
							"ck_min", fmt(lo), "unit", t[2], "state", avg > hi ? 1 : avg < lo ? -1 : 0));
				}
				return ok("", "warning", warning, "health", report);
			}
			case "gethealthtopdata": {
				List<String> pr = period(s(p, "data_type"), s(p, "date"));
				List<Row> step = new ArrayList<>(), sl = new ArrayList<>();
				Set<String> ids = new LinkedHashSet<>(Collections.singleton(uid));
				for (Row l : s.links) {
					if (num(l.get("State"), 0) != 2) continue;
					if (uid.equals(l.get("from"))) ids.add((String) l.get("to"));
					if (uid.equals(l.get("to"))) ids.add((String) l.get("from"));
				}
				for (String id : ids) {
					U x = s.user(id);
					String name = name(x);
					step.add(obj("name", name, "val", (int) total(id, "step", pr), "head", x.get("image")));
					sl.add(obj("name", name, "val", total(id, "sleep", pr), "head", x.get("image")));
				}
				step.sort((a, b) -> (Integer) b.get("val") - (Integer) a.get("val"));
				sl.sort((a, b) -> Double.compare((Double) b.get("val"), (Double) a.get("val")));
				return ok("", "step", step, "sleep", sl);
			}
			case "tiaozhan": {
				int max = 0;
				for (Row h : records(uid, "step", "")) max = Math.max(max, num(h.get("val"), 0));
				return ok("", "data", obj("step", num(u.getOrDefault("step_goal", "8000"), 8000), "max_step", max,
						"sleep", u.getOrDefault("sleep_goal", "8")));
			}
			case "mysportrecord": {
				String type = "sleep".equals(s(p, "data_type")) ? "sleep" : "step";
				String target = "sleep".equals(type) ? u.getOrDefault("sleep_goal", "8") : u.getOrDefault("step_goal", "8000");
				String d = s(p, "date").isEmpty() ? today() : s(p, "date");
				SortedMap<String, Double> days = new TreeMap<>();
				for (Row h : records(uid, type, d.substring(0, Math.min(7, d.length()))))
					days.merge(((String) h.get("time")).substring(0, 10), dbl(h.get("val"), 0), Double::sum);
				List<Object> rows = new ArrayList<>();
				for (Map.Entry<String, Double> e : days.entrySet())
					rows.add(obj("date", e.getKey(), "value", fmt(e.getValue()), "target", target));
				return ok("", "records", rows);
			}
			case "savesportmubiao":
				no(num(s(p, "step"), -1) <= 0 || dbl(s(p, "sleep"), -1) <= 0, "No goals");
				u.put("step_goal", String.valueOf(num(s(p, "step"), 0)));
				u.put("sleep_goal", s(p, "sleep"));
				return ok("Saved");
			default:
				return null;
		}
	}

	private static String fmt(double v) {
		return v == Math.rint(v) ? String.valueOf((long) v) : String.format(Locale.ROOT, "%.1f", v);
	}
}
