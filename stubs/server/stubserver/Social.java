/*
 * Stand-in for the app's backend, contacts part: a contact link goes from the user who adds to the one
 * added, with the roles emergency contact (relation 1), friend (2) and monitor (3), a state (0 waiting,
 * 1 refused, 2 accepted), nick names and an order. Covers search, add (also for a number not yet
 * registered), accept/refuse, roles, rename, remove, sorting, the lists and the device binding request.
 */
package stubserver;

import java.util.*;

import static stubserver.StubServer.*;

class Social {

	private static final String[] ROLES = {"", "Emergency", "Friend", "Monitor"};
	private final StubServer s;

	Social(StubServer s) {
		this.s = s;
	}

	/** The link a to b, else b to a, else null. */
	static Row link(StubServer s, String a, String b) {
		Row back = null;
		for (Row l : s.links) {
			if (a.equals(l.get("from")) && b.equals(l.get("to"))) return l;
			if (b.equals(l.get("from")) && a.equals(l.get("to"))) back = l;
		}
		return back;
	}

	private static boolean has(Row l, int role) {
		return role == 0 || (role >= 1 && role <= 3 && num(l.get(ROLES[role]), 0) == 1);
	}

	/** The user's links in list order (sort, then age), refused incoming ones left out. */
	private List<Row> mine(String uid, int role) {
		List<Row> r = new ArrayList<>();
		Set<String> seen = new HashSet<>();
		for (Row l : s.links) {
			if (uid.equals(l.get("from")) && has(l, role) && seen.add((String) l.get("to"))) r.add(l);
		}
		for (Row l : s.links) {
			if (uid.equals(l.get("to")) && num(l.get("State"), 0) != 1 && has(l, role) && seen.add((String) l.get("from")))
				r.add(l);
		}
		r.sort(Comparator.comparingInt(l -> num(l.get("Sort"), 0)));
		return r;
	}

	private Row row(String uid, Row l) {
		boolean out = uid.equals(l.get("from"));
		String other = (String) l.get(out ? "to" : "from");
		U o = s.user(other);
		String nick = (String) l.get(out ? "NickName" : "NickName2");
		if (nick.isEmpty()) nick = name(o);
		Row d = Devices.own(s, other);
		return obj("userinfo", Account.pipe(o), "FriendUserId", other, "NickName", nick, "Relation", out ? "1" : "2",
				"familyname", o.get("familyname"), "IsRelative", 0, "State", l.get("State"), "device", d == null ? "" : d.get("DeviceID"),
				"Emergency", l.get("Emergency"), "Monitor", l.get("Monitor"), "Friend", l.get("Friend"),
				"binddevice", d == null ? 0 : 1, "frienddevice", l.get("bindreq"), "Sort", l.get("Sort"));
	}

	private Object add(String uid, String fid, int role) {
		no(s.user(uid) == null || s.user(fid) == null, NU);
		no(uid.equals(fid), "You cannot add yourself");
		no(role < 1 || role > 3, "Unknown relation");
		Row l = null;
		for (Row x : s.links) if (uid.equals(x.get("from")) && fid.equals(x.get("to"))) l = x;
		no(l != null && has(l, role), "Added already");
		if (l == null) {
			l = obj("from", uid, "to", fid, "Emergency", 0, "Friend", 0, "Monitor", 0, "State", 0, "NickName", "",
					"NickName2", "", "Sort", s.links.size(), "bindreq", 0);
			s.links.add(l);
		}
		l.put(ROLES[role], 1);
		if (num(l.get("State"), 0) == 1) l.put("State", 0);
		U u = s.user(uid);
		s.message(fid, "2", "Contact request", u.get("phone") + " added you as " + ROLES[role].toLowerCase() + " contact", 2);
		if (role == 1) s.score(uid, "Add an emergency contact", 1, 20);
		return ok("Sent");
	}

	Object handle(String m, U p) {
		String uid = s(p, "user_id"), fid = s(p, "friend_user_id");
		switch (m) {
			case "addfriend":
				return add(uid, fid, num(s(p, "relation"), 0));
			case "addfriendnewuser": {
				no(s(p, "mobile").isEmpty(), "No mobile");
				U f = null;
				for (U x : s.users.values())
					if (x.get("phone").equals(s(p, "mobile")) && x.get("country_code").equals(s(p, "country_code"))) f = x;
				if (f == null) {
					f = new Account(s).newUser(s(p, "mobile"), s(p, "country_code"), s(p, "country"),
							Long.toHexString(new Random().nextLong()));
					f.put("firstname", s(p, "first_name"));
					f.put("familyname", s(p, "family_name"));
				}
				return add(uid, f.get("UserId"), num(s(p, "relation"), 0));
			}
			case "searchuser": {
				U f = null;
				for (U x : s.users.values())
					if (x.get("phone").equals(s(p, "mobile"))
							&& (s(p, "country_code").isEmpty() || x.get("country_code").equals(s(p, "country_code")))) f = x;
				if (f == null) return ok(NU, "is_friend", "0", "relation", "0", "rows", new ArrayList<>());
				Row l = link(s, uid, f.get("UserId"));
				String rel = "0";
				if (l != null) for (int i = 3; i >= 1; i--) if (has(l, i)) rel = String.valueOf(i);
				return ok("", "is_friend", l == null ? "0" : "1", "relation", rel, "rows", Collections.singletonList(
						obj("UserId", f.get("UserId"), "firstname", f.get("firstname"), "familyname", f.get("familyname"),
								"userName", f.get("userName"), "phone", f.get("phone"), "country_code", f.get("country_code"),
								"image", f.get("image"), "province", f.get("province"), "city", f.get("city"),
								"remark", f.get("remark"))));
			}
			case "setfriend": {
				Row l = null;
				for (Row x : s.links) if (fid.equals(x.get("from")) && uid.equals(x.get("to"))) l = x;
				no(l == null, "No such request");
				int st = num(s(p, "state"), 0);
				no(st != 1 && st != 2, "Unknown state");
				l.put("State", st);
				s.message(fid, "2", "Contact request", s.user(uid).get("phone") + (st == 2 ? " accepted" : " refused")
						+ " your request", 2);
				return ok(st == 2 ? "Accepted" : "Refused");
			}
			case "getfriendlist":
			case "myemergencylist":
			case "getlistdevicemonitor": {
				List<Object> rows = new ArrayList<>();
				int role = m.equals("myemergencylist") ? 1 : m.equals("getfriendlist") ? num(s(p, "relation"), 0) : 0;
				for (Row l : mine(uid, role)) {
					if (role == 1 && m.equals("myemergencylist") && !uid.equals(l.get("from"))) continue;
					rows.add(row(uid, l));
				}
				return m.equals("myemergencylist") ? ok("", "user", rows) : ok("", "rows", rows);
			}
			case "setrelation": {
				Row l = link(s, uid, fid);
				int role = num(s(p, "relation"), 0);
				no(l == null, "Not a contact");
				no(role < 1 || role > 3, "Unknown relation");
				l.put(ROLES[role], has(l, role) ? 0 : 1);
				return ok("Saved", "data", obj("LocationTracking", "1".equals(s.user(fid).get("LocationTracking")) ? "true" : "false",
						"Emergency", l.get("Emergency"), "Monitor", l.get("Monitor"), "Friend", l.get("Friend")));
			}
			case "removefriend": {
				Row l = link(s, uid, fid);
				no(l == null, "Not a contact");
				int role = num(s(p, "delete_relation"), 5);
				if (role >= 1 && role <= 3) l.put(ROLES[role], 0);
				if (role < 1 || role > 3 || !(has(l, 1) || has(l, 2) || has(l, 3))) s.links.remove(l);
				return ok("Removed");
			}
			case "editfriendnickname": {
				Row l = link(s, uid, fid);
				no(l == null, "Not a contact");
				l.put(uid.equals(l.get("from")) ? "NickName" : "NickName2", s(p, "nickname"));
				return ok("Saved");
			}
			case "saveemergencycontactsort": {
				Row l = link(s, uid, fid);
				no(l == null, "Not a contact");
				l.put("Sort", num(s(p, "sort"), 0));
				return ok("Saved");
			}
			case "bindfrienddevice": {
				Row l = link(s, uid, fid);
				no(l == null, "Not a contact");
				no(Devices.own(s, fid) != null, "Has a device");
				l.put("bindreq", 1);
				s.message(fid, "2", "Device binding", s.user(uid).get("phone") + " asks to bind a device for you", 4);
				return ok("Sent");
			}
			case "getfenceuser": {
				U u = s.user(uid);
				List<Object> rows = new ArrayList<>();
				rows.add(fenceUser(u, "Self"));
				for (Row l : mine(uid, 0)) {
					if (num(l.get("State"), 0) != 2) continue;
					Row r = row(uid, l);
					String rel = "";
					for (int i = 1; i <= 3; i++) if (has(l, i)) rel += (rel.isEmpty() ? "" : ",") + ROLES[i];
					rows.add(fenceUser(s.user((String) r.get("FriendUserId")), rel));
				}
				return ok("", "rows", rows);
			}
			default:
				return null;
		}
	}

	private static Row fenceUser(U u, String relation) {
		return obj("user_id", u.get("UserId"), "user_name", name(u),
				"head", u.get("image"), "latitude", String.valueOf(dbl(u.get("m_latitude"), 0)),
				"longitude", String.valueOf(dbl(u.get("m_longitude"), 0)), "local", u.get("m_address"),
				"mobile", u.get("phone"), "relation", relation);
	}
}
