/*
 * Stand-in for the app's backend, devices part: binding and unbinding a watch (for oneself or a contact),
 * the device list (WatchList), the device alarm settings, the device state sent by the home screen and
 * the days the watch was worn (GetDeviceWearData).
 */
package stubserver;

import java.text.SimpleDateFormat;
import java.util.*;

import static stubserver.StubServer.*;

class Devices {

	/** Alarm settings: parameter sent by the app, key read back, value a new device starts with. */
	private static final String[][] SET = {{"xinlv1", "ActiveHRL", "50"}, {"xinlv2", "ActiveHRH", "120"},
			{"xueyang", "SPO2", "94"}, {"huxi1", "BreathingL", "12"}, {"huxi2", "BreathingH", "20"},
			{"tiwen", "BodyTemp", "37.3"}, {"xueya1", "BPAlarmL", "90"}, {"xueya2", "BPAlarmH", "140"},
			{"xuetang", "BloodGlucoseAfterL", "4.4"}, {"xuetang2", "BloodGlucoseAfterH", "7.8"},
			{"xuetang", "BloodGlucose", "4.4"}, {"xuetang2", "BloodGlucose2", "7.8"}};
	private final StubServer s;

	Devices(StubServer s) {
		this.s = s;
	}

	static Row find(StubServer s, String deviceId) {
		for (Row d : s.devices) if (d.get("DeviceID").equals(deviceId)) return d;
		return null;
	}

	/** The device the user wears, or null. */
	static Row own(StubServer s, String uid) {
		for (Row d : s.devices) if (uid.equals(d.get("UserId"))) return d;
		return null;
	}

	/** Dates on which the user's watch sent data or state. */
	static SortedSet<String> wearDays(StubServer s, String uid) {
		SortedSet<String> days = new TreeSet<>();
		for (Row h : s.health)
			if (uid.equals(h.get("UserId")) && !"step".equals(h.get("type"))) days.add(((String) h.get("time")).substring(0, 10));
		return days;
	}

	static int daysLeft(Row d) {
		try {
			SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
			long end = f.parse((String) d.get("EndDate")).getTime(), now = f.parse(today()).getTime();
			return (int) ((end - now) / 86400000L);
		} catch (Exception e) {
			return 0;
		}
	}

	Object handle(String m, U p) {
		String uid = s(p, "user_id");
		switch (m) {
			case "watchlist": {
				List<Object> rows = new ArrayList<>();
				for (Row d : s.devices) {
					String w = (String) d.get("UserId");
					Row l = Social.link(s, uid, w);
					if (w.isEmpty() || (!w.equals(uid) && (l == null || num(l.get("State"), 0) == 1))) continue;
					U wu = s.user(w);
					Row r = new Row(d);
					r.remove("password");
					r.remove("owner");
					r.keySet().removeIf(k -> k.startsWith("set_"));
					int left = daysLeft(d);
					r.put("relation", w.equals(uid) ? "0|0|0" : l.get("Emergency") + "|" + l.get("Monitor") + "|" + l.get("Friend"));
					r.put("end_day_msg", left >= 0 ? left + " days left" : "Expired");
					r.put("end_daycount", left >= 0 ? String.valueOf(left) : "none");
					r.put("userinfo", Account.pipe(wu));
					r.put("familyname", wu.get("familyname"));
					r.put("firstname", wu.get("firstname"));
					r.put("Mobile", wu.get("phone"));
					rows.add(r);
				}
				return ok("", "rows", rows);
			}
			case "binddevive": {
				String dev = s(p, "device_id"), pwd = s(p, "device_password");
				String wearer = "2".equals(s(p, "relation")) ? s(p, "friend_user_id") : uid;
				no(s.user(uid) == null || s.user(wearer) == null, NU);
				no(dev.isEmpty() || pwd.isEmpty(), "No device or password");
				no(own(s, wearer) != null, "Has a device");
				Row d = find(s, dev);
				no(d != null && !((String) d.get("UserId")).isEmpty(), "This device is already bound");
				no(d != null && !pwd.equals(d.get("password")), "Wrong device password");
				if (d == null) {
					d = obj("DeviceID", dev, "password", pwd, "UserId", "", "CCID", "", "DeviceName", "Watch " + dev,
							"DeviceType", "watch", "HVersion", "1.0", "HWTime", today(), "SVersion", "1.0",
							"SWTime", today(), "EndDate", "", "LastFeeTime", "");
					Calendar c = Calendar.getInstance();
					c.add(Calendar.YEAR, 1);
					d.put("EndDate", new SimpleDateFormat("yyyy-MM-dd").format(c.getTime()));
					for (String[] x : SET) d.put("set_" + x[1], x[2]);
					s.devices.add(d);
				}
				d.put("UserId", wearer);
				d.put("owner", uid);
				return ok("Bound");
			}
			case "deletebinddevive": {
				Row d = find(s, s(p, "device_id"));
				if (d == null || !(uid.equals(d.get("UserId")) || uid.equals(d.get("owner"))))
					return fail("No such device");
				d.put("UserId", "");
				d.put("owner", "");
				return ok("Unbound");
			}
			case "savedevivesetdata": {
				Row d = find(s, s(p, "device_id"));
				no(d == null || ((String) d.get("UserId")).isEmpty(), "No such device");
				for (String[] x : SET) if (p.containsKey(x[0])) d.put("set_" + x[1], s(p, x[0]));
				return ok("Saved");
			}
			case "getdevivesetdata": {
				Row d = find(s, s(p, "device_id"));
				no(d == null, "No such device");
				Row r = obj("DeviceId", d.get("DeviceID"));
				for (String[] x : SET) r.put(x[1], d.get("set_" + x[1]));
				return ok("", "rows", Collections.singletonList(r));
			}
			case "savedevicestate": {
				U u = s.user(uid);
				u.put("device_state", s(p, "state"));
				Row d = find(s, s(p, "device_id"));
				if (d != null && uid.equals(d.get("UserId")))
					s.health.add(obj("Id", s.nextId(), "UserId", uid, "type", "wear", "val", s(p, "state"), "val2", "", "time", now()));
				return ok("");
			}
			case "getdeviceweardata":
				return wear(uid, s(p, "month"));
			default:
				return null;
		}
	}

	/** Each day of the month (yyyy-M) with state 1 when the watch was worn. */
	private Object wear(String uid, String month) {
		String[] ym = month.replace("年", "-").replace("月", "").split("-");
		int y = num(ym[0], 0), mo = ym.length > 1 ? num(ym[1], 0) : 0;
		no(y == 0 || mo < 1 || mo > 12, "Bad month");
		SortedSet<String> worn = wearDays(s, uid);
		Calendar c = new GregorianCalendar(y, mo - 1, 1);
		List<Object> rows = new ArrayList<>();
		for (int d = 1; d <= c.getActualMaximum(Calendar.DAY_OF_MONTH); d++) {
			String date = String.format("%04d-%02d-%02d", y, mo, d);
			rows.add(obj("date", date, "state", worn.contains(date) ? 1 : 0));
		}
		return ok("", "rows", rows);
	}
}
