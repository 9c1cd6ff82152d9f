/*
 * Stand-in for the app's backend, SOS and fence part: sending an SOS (it reaches the sender's emergency
 * contacts), the sent and received lists, reading, helping, cancelling/finishing, deleting and the
 * event log (sos detail); electronic fences (add, edit, enable, delete, list) and the periodic
 * GetWarningFence check, which answers the fence the user is breaking and the reminders due now.
 */
package stubserver;

import java.util.*;

import static stubserver.StubServer.*;

class Sos {

	private static final String[] INTERNAL = {"receivers", "readers", "hidden", "events"};
	private final StubServer s;

	Sos(StubServer s) {
		this.s = s;
	}

	private Row row(Row x, String viewer) {
		Row r = new Row(x);
		for (String k : INTERNAL) r.remove(k);
		U helper = s.user((String) x.get("HelpUserId"));
		r.put("UserInfo", Account.pipe(s.user((String) x.get("UserId"))));
		r.put("HelpUser", helper == null ? "" : Account.pipe(helper));
		r.put("readcount", set(x, "readers").contains(viewer) ? 1 : 0);
		return r;
	}

	private void event(Row x, String type, String text) {
		((List<Object>) x.get("events")).add(obj("comments", text, "time", now(), "type", type));
	}


	Object handle(String m, U p) {
		String uid = s(p, "user_id");
		U u = s.user(uid);
		switch (m) {
			case "sendsos": {
				Row d = Devices.own(s, uid);
				List<String> to = new ArrayList<>();
				for (Row l : s.links)
					if (uid.equals(l.get("from")) && num(l.get("Emergency"), 0) == 1 && num(l.get("State"), 0) != 1)
						to.add((String) l.get("to"));
				Account.locate(u, p);
				Row x = obj("Id", s.nextId(), "UserId", uid, "DataOrg", num(s(p, "data_org"), 1),
						"DataType", num(s(p, "data_type"), 4), "DeviceId", d == null ? "" : d.get("DeviceID"),
						"UserAddress", s(p, "address"), "UserLongitude", s(p, "longitude"), "UserLatitude", s(p, "latitude"),
						"UserAddress2", "", "UserLongitude2", "", "UserLatitude2", "", "HelpUserId", "",
						"HelpUserAddress", "", "HelpUserLongitude", "", "HelpUserLatitude", "", "HelpUserAddress2", "",
						"HelpUserLongitude2", "", "HelpUserLatitude2", "", "Remarks", "", "CreateDate", now(), "States", 0,
						"FinishDate", "", "HelpDate", "", "Category", num(s(p, "data_type"), 4) == 6 ? "fence" : "sos",
						"receivers", to, "readers", new HashSet<String>(), "hidden", new HashSet<String>(),
						"events", new ArrayList<>());
				s.sos.add(x);
				event(x, "101", "Help request sent to " + to.size() + " emergency contact(s)");
				for (String r : to) s.message(r, "1", "SOS", name(u) + " needs help: " + s(p, "address"), 1);
				return ok((String) x.get("Id"), "sos_id", x.get("Id"));
			}
			case "mysoslist":
			case "myreceivesoslist": {
				int state = num(s(p, "state"), 0), type = num(s(p, "data_type"), 0);
				List<Object> rows = new ArrayList<>();
				for (int i = s.sos.size() - 1; i >= 0; i--) {
					Row x = s.sos.get(i);
					boolean in;
					if (m.equals("mysoslist")) in = uid.equals(x.get("UserId")) && (!p.containsKey("state") || state == num(x.get("States"), 0));
					else in = type == 1 ? uid.equals(x.get("HelpUserId")) : set(x, "receivers").contains(uid);
					if (in && !set(x, "hidden").contains(uid)) rows.add(row(x, uid));
				}
				return ok("", "rows", page(rows, p));
			}
			case "my_sos_data": {
				int total1 = 0, unread1 = 0, total2 = 0;
				for (Row x : s.sos) {
					if (set(x, "hidden").contains(uid)) continue;
					if (set(x, "receivers").contains(uid)) {
						total1++;
						if (!set(x, "readers").contains(uid)) unread1++;
					}
					if (uid.equals(x.get("HelpUserId"))) total2++;
				}
				return ok("", "total_1", total1, "unread_1", unread1, "total_2", total2);
			}
			case "delete": {
				int n = 0;
				for (String id : s(p, "sos_id").split(",")) {
					Row x = find(s.sos, "Id", id.trim());
					if (x == null) continue;
					if ("1".equals(s(p, "sos_type")) && uid.equals(x.get("UserId"))) {
						s.sos.remove(x);
						n++;
					} else if (!"1".equals(s(p, "sos_type")) && set(x, "hidden").add(uid)) {
						n++;
					}
				}
				return n == 0 ? fail("Nothing was deleted") : ok("Deleted");
			}
			case "saverescuereaddata": {
				Row x = find(s.sos, "Id", s(p, "sos_id"));
				no(x == null || u == null, "No such SOS");
				set(x, "readers").add(uid);
				return ok("");
			}
			case "detail": {
				Row x = find(s.sos, "Id", s(p, "sos_id"));
				return x == null ? fail("No such SOS") : ok("", "rows", x.get("events"));
			}
			case "updatesosstate":
			case "beginhelp": {
				Row x = find(s.sos, "Id", s(p, "sos_id"));
				no(x == null, "No such SOS");
				int st = num(x.get("States"), 0);
				no(st == 1 || st == 5, "This SOS is closed");
				if (m.equals("beginhelp")) {
					no(u == null || !set(x, "receivers").contains(uid), "Not a receiver");
					x.put("HelpUserId", uid);
					x.put("HelpUserAddress", s(p, "address"));
					x.put("HelpUserLongitude", s(p, "longitude"));
					x.put("HelpUserLatitude", s(p, "latitude"));
					x.put("HelpDate", now());
					x.put("States", 2);
					event(x, "102", name(u) + " is coming to help");
					s.message((String) x.get("UserId"), "1", "Rescue", name(u) + " is coming to help", 1);
				} else {
					int to = num(s(p, "state"), -1);
					no(to != 1 && to != 2 && to != 5, "Unknown state");
					x.put("States", to);
					x.put("UserAddress2", s(p, "address"));
					x.put("UserLongitude2", s(p, "longitude"));
					x.put("UserLatitude2", s(p, "latitude"));
					if (to != 2) x.put("FinishDate", now());
					event(x, "10" + (to == 1 ? 3 : to == 5 ? 4 : 2), to == 1 ? "Cancelled" : to == 5 ? "Finished" : "In progress");
				}
				return ok("Saved", "sos", obj("Id", x.get("Id"), "States", x.get("States")));
			}
			case "saveelecfence":
				return saveFence(p);
			case "getelecfencelist": {
				List<Object> rows = new ArrayList<>();
				for (Row f : s.fences) {
					boolean in = s(p, "fence_id").isEmpty() ? uid.equals(f.get("UserId")) || uid.equals(f.get("FenceUserId"))
							: s(p, "fence_id").equals(f.get("Id"));
					if (in) rows.add(fenceRow(f));
				}
				return ok("", "rows", rows);
			}
			case "getwarningfence": {
				Account.locate(u, p);
				String hit = "";
				for (Row f : s.fences) {
					if (!uid.equals(f.get("FenceUserId")) || num(f.get("Enabled"), 0) != 1 || s(p, "latitude").isEmpty()) continue;
					boolean inside = dist(dbl(s(p, "latitude"), 0), dbl(s(p, "longitude"), 0),
							(Double) f.get("CenterLatitude"), (Double) f.get("CenterLongitude")) <= num(f.get("Radius"), 0);
					boolean warn = num(f.get("DataType"), 1) == 1 ? !inside : inside;
					if (warn && num(f.get("iswarning"), 0) == 0)
						s.message((String) f.get("UserId"), "1", "Fence", name(u) + " broke the fence at " + f.get("Address"), 1);
					f.put("iswarning", warn ? 1 : 0);
					if (warn && hit.isEmpty()) hit = (String) f.get("Id");
				}
				return ok("", "data", hit, "clock", Records.due(s, uid));
			}
			default:
				return null;
		}
	}

	private Row fenceRow(Row f) {
		Row r = new Row(f);
		String owner = (String) f.get("UserId"), fu = (String) f.get("FenceUserId");
		U fuser = s.user(fu);
		Row l = Social.link(s, owner, fu);
		r.put("relation", l == null ? "0|0|0" : l.get("Emergency") + "|" + l.get("Monitor") + "|" + l.get("Friend"));
		r.put("FenceUser", fuser == null ? "" : Account.pipe(fuser));
		r.put("local", fuser == null ? "" : dbl(fuser.get("m_longitude"), 0) + "|" + dbl(fuser.get("m_latitude"), 0));
		r.put("UserInfo", Account.pipe(s.user(owner)));
		return r;
	}

	private Object saveFence(U p) {
		String action = s(p, "action");
		Row f = find(s.fences, "Id", s(p, "elec_id"));
		if (action.equals("delete")) {
			no(f == null, "No such fence");
			s.fences.remove(f);
			return ok("Deleted");
		}
		if (action.equals("add")) {
			String uid = s(p, "user_id"), fu = s(p, "fence_userid").isEmpty() ? uid : s(p, "fence_userid");
			no(s.user(uid) == null || s.user(fu) == null, NU);
			f = obj("Id", s.nextId(), "UserId", uid, "FenceUserId", fu, "DeviceId", s(p, "device_id"), "Address", "",
					"CenterLongitude", 0.0, "CenterLatitude", 0.0, "Enabled", 1, "Radius", 0, "DataType", 1,
					"CreateDate", now(), "iswarning", 0);
		} else if (!action.equals("edit") || f == null) {
			return fail("No such fence");
		}
		Row n = new Row(f);
		if (p.containsKey("address")) n.put("Address", s(p, "address"));
		if (p.containsKey("longitude")) n.put("CenterLongitude", dbl(s(p, "longitude"), Double.NaN));
		if (p.containsKey("latitude")) n.put("CenterLatitude", dbl(s(p, "latitude"), Double.NaN));
		if (p.containsKey("radius")) n.put("Radius", num(s(p, "radius"), -1));
		if (p.containsKey("enabled")) n.put("Enabled", num(s(p, "enabled"), 0) == 1 ? 1 : 0);
		if (p.containsKey("data_type")) n.put("DataType", num(s(p, "data_type"), 1));
		if (p.containsKey("fence_userid") && s.user(s(p, "fence_userid")) != null) n.put("FenceUserId", s(p, "fence_userid"));
		if (((Double) n.get("CenterLongitude")).isNaN() || ((Double) n.get("CenterLatitude")).isNaN()
				|| num(n.get("Radius"), 0) <= 0) return fail("No place or radius");
		if (action.equals("add")) s.fences.add(f);
		f.putAll(n);
		return ok("Saved", "fence_id", f.get("Id"));
	}

	/** Metres between two points. */
	static double dist(double lat1, double lng1, double lat2, double lng2) {
		double a = Math.pow(Math.sin(Math.toRadians(lat2 - lat1) / 2), 2) + Math.cos(Math.toRadians(lat1))
				* Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(Math.toRadians(lng2 - lng1) / 2), 2);
		return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}
}
