/*
 * Stand-in for the app's backend, accounts part: SMS codes (kept, never sent), registration, login
 * (passport), passwords, the profile (SaveMember, get_user_data), head image upload, scores, the home
 * summary (GetDefaultData), areas, providers, app version, feedback, crash reports and user location.
 */
package stubserver;

import java.util.*;

import static stubserver.StubServer.*;

class Account {

	private static final String[] KEYS = {"UserId", "phone", "country_code", "userName", "firstname", "familyname",
			"language", "sex", "idType", "idNumber", "address", "weight", "MyScore", "data_unit", "weight_unit",
			"height", "height_unit", "height2", "height2_unit", "bloodType", "health", "medicalhistory",
			"other_medical", "comments", "image", "email", "postcode", "province", "city", "area", "country",
			"countryid", "birthday", "remark", "m_latitude", "m_longitude", "m_address", "LocationTracking",
			"orgId", "orgName", "app_map"};
	/** SaveMember keys of the health alarm settings, each stored as a low|high pair. */
	private static final String[][] SETS = {{"xueya", "BPAlarmL", "BPAlarmH"}, {"xinlv", "ActiveHRL", "ActiveHRH"},
			{"huxi", "BreathingL", "BreathingH"}, {"xuetang", "BloodGlucose", ""}, {"tiwen", "BodyTemp", ""},
			{"xueyang", "SPO2", ""}};
	static final String[][] AREAS = {{"1", "China", "86"}, {"2", "USA", "1"}, {"3", "Canada", "1"},
			{"4", "United Kingdom", "44"}, {"5", "Japan", "81"}};
	private static final Object[][] PROVIDERS = {{"1", "Health Service Group", 0, 0, 1},
			{"11", "City Care Center", 1, 1, 2}, {"12", "Regional Clinics", 0, 0, 2}, {"121", "North Clinic", 1, 1, 3},
			{"122", "South Clinic", 1, 1, 3}};
	static final Object[][] SCORE_RULES = {{"Register", 1, 100}, {"Complete the profile", 1, 50},
			{"Add an emergency contact", 1, 20}, {"Pay with points", 2, 0}};
	private final StubServer s;

	Account(StubServer s) {
		this.s = s;
	}

	U newUser(String mobile, String cc, String country, String password) {
		U u = new U();
		for (String k : KEYS) u.put(k, "");
		String id = s.nextId();
		u.put("UserId", id);
		u.put("phone", mobile);
		u.put("country_code", cc);
		u.put("userName", mobile);
		u.put("password", password);
		u.put("MyScore", "0");
		// weight and height not given yet: the profile screen takes "0.0" as empty
		u.put("weight", "0.0");
		u.put("height", "0.0");
		u.put("data_unit", "1");
		units(u);
		u.put("m_latitude", "0");
		u.put("m_longitude", "0");
		u.put("LocationTracking", "1");
		u.put("language", "1");
		u.put("app_map", "1");
		for (String[] a : AREAS) {
			if (a[1].equalsIgnoreCase(country) || (country.isEmpty() && a[2].equals(cc))) {
				u.put("country", a[1]);
				u.put("countryid", a[0]);
				break;
			}
		}
		if (u.get("country").isEmpty()) u.put("country", country);
		s.users.put(id, u);
		s.score(id, "Register", 1, 100);
		return u;
	}

	private static void units(U u) {
		boolean imperial = "2".equals(u.get("data_unit"));
		u.put("weight_unit", imperial ? "lb" : "kg");
		u.put("height_unit", imperial ? "ft" : "cm");
		u.put("height2_unit", imperial ? "in" : "");
	}

	U byPhone(String cc, String mobile) {
		for (U u : s.users.values()) {
			if (u.get("phone").equals(mobile) && (cc.isEmpty() || u.get("country_code").equals(cc))) return u;
		}
		return null;
	}

	static Row userJson(U u) {
		Row m = new Row();
		for (String k : KEYS) {
			String v = u.get(k);
			if (k.equals("data_unit")) m.put(k, num(v, 1));
			else if (k.startsWith("m_l")) m.put(k, dbl(v, 0));
			else if (k.equals("LocationTracking")) m.put(k, "1".equals(v));
			else m.put(k, v);
		}
		m.put("MOrgId", u.get("orgId"));
		m.put("MOrgName", u.get("orgName"));
		return m;
	}

	/** user_name|first_name|mobile|head|province|city|remark|lat|lng|address|time|tracking|country_code */
	static String pipe(U u) {
		return String.join("|", u.get("userName"), u.get("firstname"), u.get("phone"), u.get("image"),
				u.get("province"), u.get("city"), u.get("remark"), String.valueOf(dbl(u.get("m_latitude"), 0)),
				String.valueOf(dbl(u.get("m_longitude"), 0)), u.get("m_address"),
				u.getOrDefault("location_time", ""), u.get("LocationTracking"), u.get("country_code"));
	}

	private static boolean profileDone(U u) {
		return !u.get("firstname").isEmpty() && !u.get("familyname").isEmpty() && !u.get("sex").isEmpty()
				&& !u.get("birthday").isEmpty();
	}

	Object handle(String m, U p) {
		String uid = s(p, "user_id").isEmpty() ? s(p, "userid") : s(p, "user_id");
		U u = s.user(uid);
		switch (m) {
			case "getmobilecode": {
				String mobile = s(p, "mobile");
				no(mobile.isEmpty(), "No mobile");
				boolean known = byPhone(s(p, "country_code"), mobile) != null;
				no("password".equals(s(p, "type")) && !known, "Not registered");
				no(!"password".equals(s(p, "type")) && known, "Already registered");
				String code = String.valueOf(100000 + new Random().nextInt(900000));
				s.codes.put(mobile, code);
				System.out.println("StubServer: code for " + mobile + " is " + code);
				return ok("Sent");
			}
			case "registeruser": {
				String mobile = s(p, "mobile"), cc = s(p, "country_code");
				no(mobile.isEmpty() || s(p, "password").isEmpty(), "No mobile or password");
				no(!s(p, "validcode").equals(s.codes.get(mobile)), "Wrong code");
				no(byPhone(cc, mobile) != null, "Already registered");
				s.codes.remove(mobile);
				U nu = newUser(mobile, cc, s(p, "country"), s(p, "password"));
				provider(nu, s(p, "provider_id"));
				return ok("Registered", "user_id", nu.get("UserId"));
			}
			case "validcoderesult": {
				String mobile = s(p, "mobile");
				no(!s(p, "valid_code").equals(s.codes.get(mobile)), "Wrong code");
				s.codes.put(mobile, "verified");
				return ok("OK");
			}
			case "setnewpassword": {
				U x = byPhone("", s(p, "mobile"));
				no(x == null, "Not registered");
				no(!"verified".equals(s.codes.get(s(p, "mobile"))), "Code not verified");
				no(s(p, "new_pwd").isEmpty(), "No password");
				s.codes.remove(s(p, "mobile"));
				x.put("password", s(p, "new_pwd"));
				return ok("Saved");
			}
			case "passport": {
				String name = s(p, "login_name");
				U x = null;
				if ("2".equals(s(p, "login_type"))) {
					for (U c : s.users.values()) if (c.get("userName").equals(name)) x = c;
				} else {
					x = byPhone(s(p, "country_code"), name);
				}
				no(x == null, NU);
				no(!x.get("password").equals(s(p, "login_password")), "Wrong password");
				return ok("OK", "user", userJson(x));
			}
			case "get_user_data":
				return ok("", "user", userJson(u));
			case "updatepassword":
				no(!u.get("password").equals(s(p, "old_password")), "Wrong password");
				no(s(p, "new_password").isEmpty(), "No password");
				u.put("password", s(p, "new_password"));
				return ok("Saved");
			case "savemember":
				return save(u, s(p, "key"), s(p, "value"));
			case "getmemberscore": {
				List<Object> rows = new ArrayList<>();
				for (int i = s.scores.size() - 1; i >= 0; i--) {
					Row r = s.scores.get(i);
					if (uid.equals(r.get("UserId"))) rows.add(r);
				}
				return ok("", "rows", page(rows, p));
			}
			case "getuserscorerole": {
				List<Object> rows = new ArrayList<>();
				for (Object[] r : SCORE_RULES) rows.add(obj("Name", r[0], "DataType", r[1], "ScoreValue", r[2]));
				return ok("", "rows", rows);
			}
			case "area": {
				List<Object> rows = new ArrayList<>();
				for (String[] a : AREAS) rows.add(obj("Id", a[0], "Name", a[1], "Areacode", a[2]));
				return ok("", "rows", rows);
			}
			case "provider_list": {
				List<Object> rows = new ArrayList<>();
				for (Object[] r : PROVIDERS)
					rows.add(obj("id", r[0], "name", r[1], "type", r[2], "is_leaf", r[3], "level", r[4]));
				return ok("", "rows", rows);
			}
			case "getversion_app":
				return ok("", "version", s.appVersion, "path", s.url() + "/APPService/app/download.apk");
			case "getpostcode": {
				String city = s(p, "city");
				no(city.isEmpty(), "");
				return ok(String.format("%06d", Math.abs(city.hashCode()) % 1000000));
			}
			case "savefeedmessage":
				no(s(p, "message").isEmpty(), "No message");
				s.feedback.add(uid + ": " + s(p, "message"));
				return ok("Thanks");
			case "submitsystemmessage":
				s.feedback.add("crash: " + s(p, "message"));
				return ok("");
			case "updateuseraddress":
				locate(u, p);
				return ok("");
			case "getdefaultdata": {
				int unread = 0, emergency = 0;
				for (Row x : s.messages)
					if (uid.equals(x.get("UserId")) && num(x.get("isread"), 0) == 0) unread++;
				for (Row l : s.links)
					if (uid.equals(l.get("from")) && num(l.get("Emergency"), 0) == 1 && num(l.get("State"), 0) != 1)
						emergency++;
				Row d = Devices.own(s, uid);
				int offset = TimeZone.getDefault().getRawOffset() / 60000;
				return ok("", "newmsg", unread, "day", Devices.wearDays(s, uid).size(), "emergence_user", emergency,
						"profile_finish", profileDone(u) ? 1 : 0, "tel", "400-000-0000", "score_price", 100,
						"user", obj("MyScore", u.get("MyScore")), "device_state", u.getOrDefault("device_state", ""),
						"device_id", d == null ? "" : d.get("DeviceID"),
						"timezone", String.format("GMT%+03d:%02d", offset / 60, Math.abs(offset % 60)));
			}
			default:
				return null;
		}
	}

	/** Stores the position sent by the app (longitude, latitude, country, province, city, area, address). */
	static void locate(U u, U p) {
		if (s(p, "longitude").isEmpty() || s(p, "latitude").isEmpty()) return;
		u.put("m_longitude", s(p, "longitude"));
		u.put("m_latitude", s(p, "latitude"));
		u.put("m_address", s(p, "address"));
		u.put("location_time", now());
	}

	private void provider(U u, String id) {
		for (Object[] r : PROVIDERS) {
			if (r[0].equals(id)) {
				u.put("orgId", id);
				u.put("orgName", (String) r[1]);
			}
		}
	}

	private Object save(U u, String key, String value) {
		boolean done = profileDone(u);
		String[] v = value.split("\\|", -1);
		switch (key) {
			case "username":
				for (U c : s.users.values())
					no(c != u && c.get("userName").equals(value), "This user name is taken");
				u.put("userName", value);
				break;
			case "firstname": case "familyname": case "remark": case "sex": case "birthday": case "email":
				u.put(key, value);
				break;
			case "guomin":
				u.put("comments", value);
				break;
			case "bloodtype":
				u.put("bloodType", value);
				break;
			case "healthtype":
				u.put("health", value);
				break;
			case "weight":
				u.put("weight", value);
				break;
			case "height":
				u.put("height", v[0]);
				u.put("height2", v.length > 1 ? v[1] : "");
				break;
			case "medicalhistory":
				u.put("medicalhistory", v[0]);
				u.put("other_medical", v.length > 1 ? value.substring(v[0].length() + 1) : "");
				break;
			case "address":
				if (v.length >= 5) {
					put(u, v, "province", "city", "area", "address", "postcode");
				} else {
					put(u, v, "address", "province", "city", "postcode");
				}
				break;
			case "headimg":
				// the name of the image sent to UploadImg.ashx alongside (it may arrive after this request)
				u.put("image", s.url() + "/APPService/upload/" + value + ".jpg");
				break;
			case "location":
				u.put("LocationTracking", "1".equals(value) ? "1" : "0");
				break;
			case "app_language":
				u.put("language", value);
				break;
			case "app_map":
				u.put("app_map", value);
				break;
			case "data_unit":
				u.put("data_unit", "2".equals(value) ? "2" : "1");
				units(u);
				break;
			case "provider":
				provider(u, value);
				no(!u.get("orgId").equals(value), "Unknown provider");
				break;
			default:
				String[] set = null;
				for (String[] x : SETS) if (x[0].equals(key)) set = x;
				no(set == null, "Unknown field " + key);
				u.put(set[1], v[0]);
				if (!set[2].isEmpty()) u.put(set[2], v.length > 1 ? v[1] : "");
		}
		if (!done && profileDone(u)) s.score(u.get("UserId"), "Complete the profile", 1, 50);
		Row us = new Row();
		for (String[] x : SETS) {
			us.put(x[1], u.getOrDefault(x[1], ""));
			if (!x[2].isEmpty()) us.put(x[2], u.getOrDefault(x[2], ""));
		}
		return ok("Saved", "user", userJson(u), "user_set", us);
	}

	private static void put(U u, String[] v, String... keys) {
		for (int i = 0; i < keys.length; i++) u.put(keys[i], i < v.length ? v[i] : "");
	}

	/** UploadImg.ashx: img_name, img_conent (Base64 JPEG); the image is then served under /APPService/upload/. */
	Object upload(U p) {
		String name = s(p, "img_name");
		no(name.isEmpty(), "No image name");
		try {
			s.images.put(name + ".jpg", Base64.getMimeDecoder().decode(s(p, "img_conent").replace(' ', '+')));
		} catch (IllegalArgumentException e) {
			return fail("Bad image data");
		}
		return ok("", "path", s.url() + "/APPService/upload/" + name + ".jpg");
	}
}
