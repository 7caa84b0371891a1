/*
 * Part of the OA backend stand-in (see Server): sign-in by SMS code, the company's people and the
 * employment check.
 */
package oaserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.Random;

class Accounts {

    private static final Random RANDOM = new Random();

    static void register(Server s) {
        s.route("/app_user/send_sms_code", Accounts::sendSmsCode);
        s.route("/app_user/captcha_login", Accounts::captchaLogin);
        s.route("/app_department/find_person_by_company", Accounts::findPersonByCompany);
        s.route("/app_department/is_on_job", Accounts::isOnJob);
    }

    /** Makes a 4-digit code for the phone; the console stands in for the SMS gateway. */
    static JsonObject sendSmsCode(Server s, Map<String, String> p) {
        String mobile = p.getOrDefault("mobile", "").trim();
        if (s.find("users", "user_mobile", mobile) == null) {
            return Server.fail("该手机号未注册");
        }
        String code = String.format("%04d", RANDOM.nextInt(10000));
        s.smsCodes.put(mobile, code);
        System.out.println("SMS to " + mobile + ": " + code);
        return Server.ok(null);
    }

    static JsonObject captchaLogin(Server s, Map<String, String> p) {
        String mobile = p.getOrDefault("mobile", "");
        String code = s.smsCodes.get(mobile);
        if (code == null || !code.equals(p.get("captcha"))) {
            return Server.fail("验证码错误");
        }
        s.smsCodes.remove(mobile);
        return companies(s, s.find("users", "user_mobile", mobile));
    }

    /** Every company the user works in, each as the whole session user of that company. */
    static JsonObject companies(Server s, JsonObject user) {
        JsonArray companies = new JsonArray();
        for (JsonObject member : memberships(s, Server.str(user, "user_uuid"))) {
            if ("1".equals(Server.str(member, "is_on_job"))) {
                companies.add(loginUser(s, user, member));
            }
        }
        if (companies.size() == 0) {
            return Server.fail("您不属于任何公司");
        }
        return Server.ok(Server.obj("depart_lev0s", companies));
    }

    /** Every field of the app's bean.User for the user in one company. */
    static JsonObject loginUser(Server s, JsonObject user, JsonObject member) {
        JsonObject company = s.find("departments", "d_uuid", Server.str(member, "company"));
        JsonObject u = user.deepCopy();
        u.addProperty("d_uuid", Server.str(company, "d_uuid"));
        u.addProperty("d_name", Server.str(company, "d_name"));
        u.addProperty("d_duties", Server.str(member, "d_duties"));
        u.addProperty("d_is_admin", Server.str(member, "d_is_admin"));
        u.addProperty("joined_date", Server.str(member, "joined_date"));
        // The token is made up here from the user uuid and a random hex number, while a real
        // RongCloud token is issued by RongCloud's server API for the user id, so RongCloud's own
        // servers would not accept this one.
        u.addProperty("user_rongyunToken", Server.str(user, "user_uuid") + ":" + Integer.toHexString(RANDOM.nextInt()));
        u.add("departments", departmentsOf(s, member));
        u.remove("d_user_name_pinyin");
        return u;
    }

    static JsonArray departmentsOf(Server s, JsonObject member) {
        JsonArray list = new JsonArray();
        for (JsonElement d : member.getAsJsonArray("departments")) {
            JsonObject dept = s.find("departments", "d_uuid", d.getAsString());
            list.add(Server.obj("d_uuid", Server.str(dept, "d_uuid"), "d_name", Server.str(dept, "d_name")));
        }
        return list;
    }

    static java.util.List<JsonObject> memberships(Server s, String userUuid) {
        java.util.List<JsonObject> list = new java.util.ArrayList<>();
        for (JsonElement m : s.table("members")) {
            if (userUuid.equals(Server.str(m.getAsJsonObject(), "user_uuid"))) {
                list.add(m.getAsJsonObject());
            }
        }
        return list;
    }

    static JsonObject member(Server s, String userUuid, String company) {
        for (JsonObject m : memberships(s, userUuid)) {
            if (company.equals(Server.str(m, "company"))) {
                return m;
            }
        }
        return null;
    }

    static JsonObject findPersonByCompany(Server s, Map<String, String> p) {
        String company = p.getOrDefault("depart_lev0_uuid", "");
        JsonArray persons = new JsonArray();
        for (JsonElement m : s.table("members")) {
            JsonObject member = m.getAsJsonObject();
            if (company.equals(Server.str(member, "company")) && "1".equals(Server.str(member, "is_on_job"))) {
                JsonObject user = s.find("users", "user_uuid", Server.str(member, "user_uuid"));
                persons.add(Server.obj("user_uuid", Server.str(user, "user_uuid"), "d_user_name", Server.str(user, "d_user_name"),
                        "d_user_name_pinyin", Server.str(user, "d_user_name_pinyin"), "d_user_head_pic", Server.str(user, "d_user_head_pic")));
            }
        }
        return Server.ok(Server.obj("persons", persons));
    }

    static JsonObject isOnJob(Server s, Map<String, String> p) {
        JsonObject member = member(s, p.getOrDefault("user_uuid", ""), p.getOrDefault("d_uuid", ""));
        if (member == null) {
            return Server.ok(Server.obj("is_on_job", "0", "is_admin", "0"));
        }
        return Server.ok(Server.obj("is_on_job", Server.str(member, "is_on_job"), "is_admin", Server.str(member, "d_is_admin")));
    }
}
