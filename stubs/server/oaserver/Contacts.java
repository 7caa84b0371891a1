/*
 * Part of the OA backend stand-in (see Server): the contacts tab and the people, departments and profiles of the company.
 * Departments form a tree under each company (d_lev 0, parent ""); a person is a row of users plus one row of
 * members per company (duties, admin flag, on the job or not, joined date, the departments they belong to).
 */
package oaserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;

import java.util.Map;

class Contacts {

    static void register(Server s) {
        s.route("/app_department/find_depart_and_user", Contacts::findDepartAndUser);
        s.route("/app_department/get_department_framework", Contacts::departmentFramework);
        s.route("/app_department/edit_department", Contacts::editDepartment);
        s.route("/app_department/add_child_department", Contacts::addChildDepartment);
        s.route("/app_user/other_home_page", (server, p) -> profile(server, p.get("other_user_uuid"), p.get("d_uuid")));
        s.route("/app_department/edit_user_get_data", (server, p) -> profile(server, p.get("user_uuid"), p.get("d_uuid")));
        s.route("/app_department/edit_user_save_data", Contacts::editUser);
        s.route("/app_department/add_user", Contacts::addUser);
        s.route("/app_department/delete_user_department", Contacts::deleteUser);
        pinyin("中"); // pinyin4j reads its table on first use: not in the middle of a reply
    }

    // ---- departments ----

    /** A department as the app's DepartmentList reads it. */
    static JsonObject departmentRow(Server s, JsonObject d) {
        JsonObject parent = s.find("departments", "d_uuid", Server.str(d, "parent"));
        return Server.obj("d_uuid", Server.str(d, "d_uuid"), "d_name", Server.str(d, "d_name"), "d_lev", Server.str(d, "d_lev"),
                "d_parent_depart_uuid", Server.str(parent, "d_uuid"), "d_parent_depart_name", Server.str(parent, "d_name"),
                "is_have_child", children(s, Server.str(d, "d_uuid")).size() > 0 ? "1" : "0");
    }

    static JsonArray children(Server s, String uuid) {
        JsonArray list = new JsonArray();
        for (JsonElement d : s.table("departments")) {
            if (uuid.equals(Server.str(d.getAsJsonObject(), "parent"))) {
                list.add(d);
            }
        }
        return list;
    }

    /** The company (level-0 department) that the department belongs to. */
    static String companyOf(Server s, String uuid) {
        JsonObject d = s.find("departments", "d_uuid", uuid);
        while (d != null && !Server.str(d, "parent").isEmpty()) {
            d = s.find("departments", "d_uuid", Server.str(d, "parent"));
        }
        return Server.str(d, "d_uuid");
    }

    static JsonObject findDepartAndUser(Server s, Map<String, String> p) {
        String uuid = p.getOrDefault("depart_uuid", "");
        JsonObject dept = s.find("departments", "d_uuid", uuid);
        if (dept == null) {
            return Server.fail("部门不存在");
        }
        JsonArray users = new JsonArray();
        for (JsonElement m : s.table("members")) {
            JsonObject member = m.getAsJsonObject();
            if ("1".equals(Server.str(member, "is_on_job")) && member.getAsJsonArray("departments").contains(new JsonPrimitive(uuid))) {
                JsonObject user = s.find("users", "user_uuid", Server.str(member, "user_uuid"));
                users.add(Server.obj("user_uuid", Server.str(user, "user_uuid"), "d_user_name", Server.str(user, "d_user_name"),
                        "d_user_head_pic", Server.str(user, "d_user_head_pic"), "d_duties", Server.str(member, "d_duties"),
                        "d_name", Server.str(dept, "d_name")));
            }
        }
        JsonArray departs = new JsonArray();
        for (JsonElement d : children(s, uuid)) {
            departs.add(departmentRow(s, d.getAsJsonObject()));
        }
        return Server.ok(Server.obj("userDepartmentList", users, "departmentList", departs));
    }

    /** The department itself first, then its sub-departments. */
    static JsonObject departmentFramework(Server s, Map<String, String> p) {
        JsonObject dept = s.find("departments", "d_uuid", p.getOrDefault("depart_uuid", ""));
        if (dept == null) {
            return Server.fail("部门不存在");
        }
        JsonArray list = new JsonArray();
        list.add(departmentRow(s, dept));
        for (JsonElement d : children(s, Server.str(dept, "d_uuid"))) {
            list.add(departmentRow(s, d.getAsJsonObject()));
        }
        return Server.ok(Server.obj("departmentList", list));
    }

    static JsonObject editDepartment(Server s, Map<String, String> p) {
        JsonObject dept = s.find("departments", "d_uuid", p.getOrDefault("department_uuid", ""));
        String name = p.getOrDefault("name", "").trim();
        if (dept == null) {
            return Server.fail("部门不存在");
        }
        if (name.isEmpty()) {
            return Server.fail("部门名称不能为空");
        }
        dept.addProperty("d_name", name);
        return Server.ok(null);
    }

    static JsonObject addChildDepartment(Server s, Map<String, String> p) {
        JsonObject parent = s.find("departments", "d_uuid", p.getOrDefault("parent_depart_uuid", ""));
        String name = p.getOrDefault("name", "").trim();
        if (parent == null) {
            return Server.fail("部门不存在");
        }
        if (name.isEmpty()) {
            return Server.fail("部门名称不能为空");
        }
        String base = Server.str(parent, "d_uuid") + "-";
        int n = 1;
        while (s.find("departments", "d_uuid", base + n) != null) {
            n++;
        }
        JsonObject dept = Server.obj("d_uuid", base + n, "d_name", name, "parent", Server.str(parent, "d_uuid"),
                "d_lev", String.valueOf(Integer.parseInt(Server.str(parent, "d_lev")) + 1));
        s.table("departments").add(dept);
        return Server.ok(Server.obj("department", departmentRow(s, dept)));
    }

    // ---- people ----

    /** The member's row in the company when they are on the job there, else null. */
    static JsonObject onJob(Server s, String userUuid, String company) {
        JsonObject member = userUuid == null || company == null ? null : Accounts.member(s, userUuid, company);
        return member != null && "1".equals(Server.str(member, "is_on_job")) ? member : null;
    }

    /** A person's card in the company, as the app's lianxiren.bean.Person reads result.user. */
    static JsonObject profile(Server s, String userUuid, String company) {
        JsonObject member = onJob(s, userUuid, company);
        if (member == null) {
            return Server.fail("该成员不在本企业");
        }
        JsonObject user = s.find("users", "user_uuid", userUuid);
        JsonArray departs = new JsonArray();
        for (JsonElement d : member.getAsJsonArray("departments")) {
            JsonObject dept = s.find("departments", "d_uuid", d.getAsString());
            if (dept != null) {
                departs.add(departmentRow(s, dept));
            }
        }
        JsonObject card = Server.obj("user_uuid", userUuid, "d_name", Server.str(s.find("departments", "d_uuid", company), "d_name"),
                "d_duties", Server.str(member, "d_duties"), "joined_date", Server.str(member, "joined_date"), "departments", departs);
        for (String key : new String[]{"d_user_name", "d_user_head_pic", "english_user_name", "user_sex", "tel", "d_mail_box", "user_mobile"}) {
            card.addProperty(key, Server.str(user, key));
        }
        return Server.ok(Server.obj("user", card));
    }

    static boolean isEmail(String text) {
        return text.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
    }

    static String pinyin(String name) {
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        StringBuilder out = new StringBuilder();
        for (char c : name.toCharArray()) {
            String[] all;
            try {
                all = PinyinHelper.toHanyuPinyinStringArray(c, format);
            } catch (Exception e) {
                all = null;
            }
            out.append(all != null && all.length > 0 ? all[0] : String.valueOf(c).toLowerCase());
        }
        return out.toString();
    }

    /** Checks the form of add_user and edit_user_save_data; null when it is fine. */
    static String checkForm(Server s, Map<String, String> p, String company, JsonArray departs) {
        if (p.getOrDefault("user_name", "").trim().isEmpty()) {
            return "姓名不能为空";
        }
        String mail = p.getOrDefault("email_box", "").trim();
        if (!mail.isEmpty() && !isEmail(mail)) {
            return "邮箱格式不正确";
        }
        for (String d : p.getOrDefault("depart_uuids", "").split(";")) {
            if (d.isEmpty() || s.find("departments", "d_uuid", d) == null || !company.equals(companyOf(s, d))) {
                return "请选择本企业的部门";
            }
            departs.add(d);
        }
        return null;
    }

    /** Writes the form into the person's user and member rows. */
    static void saveForm(JsonObject user, JsonObject member, Map<String, String> p, JsonArray departs) {
        String name = p.get("user_name").trim();
        user.addProperty("d_user_name", name);
        user.addProperty("d_user_name_pinyin", pinyin(name));
        user.addProperty("user_sex", "2".equals(p.get("sex")) ? "2" : "1");
        user.addProperty("d_mail_box", p.getOrDefault("email_box", "").trim());
        for (String key : new String[]{"english_user_name", "tel"}) {
            if (p.containsKey(key)) {
                user.addProperty(key, p.get(key).trim());
            }
        }
        member.addProperty("d_duties", p.getOrDefault("duties", "").trim());
        if (p.containsKey("joined_date")) {
            member.addProperty("joined_date", p.get("joined_date").trim());
        }
        member.add("departments", departs);
    }

    static JsonObject addUser(Server s, Map<String, String> p) {
        String company = p.getOrDefault("d_uuid", "");
        JsonObject admin = onJob(s, p.get("user_uuid"), company);
        if (admin == null || !"1".equals(Server.str(admin, "d_is_admin"))) {
            return Server.fail("只有管理员可以添加成员");
        }
        String mobile = p.getOrDefault("mobile", "").trim();
        if (!mobile.matches("1\\d{10}")) {
            return Server.fail("手机号格式不对");
        }
        JsonArray departs = new JsonArray();
        String wrong = checkForm(s, p, company, departs);
        if (wrong != null) {
            return Server.fail(wrong);
        }
        JsonObject user = s.find("users", "user_mobile", mobile);
        if (user == null) {
            int n = s.table("users").size() + 1;
            while (s.find("users", "user_uuid", "u" + n) != null) {
                n++;
            }
            user = Server.obj("user_uuid", "u" + n, "user_mobile", mobile, "english_user_name", "", "tel", "", "d_user_head_pic", "");
            s.table("users").add(user);
        } else if (onJob(s, Server.str(user, "user_uuid"), company) != null) {
            return Server.fail("该手机号已是本企业成员");
        }
        JsonObject member = Accounts.member(s, Server.str(user, "user_uuid"), company);
        if (member == null) {
            member = Server.obj("user_uuid", Server.str(user, "user_uuid"), "company", company, "d_is_admin", "0", "joined_date", "");
            s.table("members").add(member);
        }
        member.addProperty("is_on_job", "1");
        saveForm(user, member, p, departs);
        return Server.ok(Server.obj("user_uuid", Server.str(user, "user_uuid")));
    }

    static JsonObject editUser(Server s, Map<String, String> p) {
        String company = p.getOrDefault("d_uuid", "");
        JsonObject member = onJob(s, p.get("user_uuid"), company);
        if (member == null) {
            return Server.fail("该成员不在本企业");
        }
        JsonArray departs = new JsonArray();
        String wrong = checkForm(s, p, company, departs);
        if (wrong != null) {
            return Server.fail(wrong);
        }
        saveForm(s.find("users", "user_uuid", p.get("user_uuid")), member, p, departs);
        return Server.ok(null);
    }

    /** The person leaves the company: their row stays, off the job. */
    static JsonObject deleteUser(Server s, Map<String, String> p) {
        JsonObject member = onJob(s, p.get("user_uuid"), p.getOrDefault("d_uuid", ""));
        if (member == null) {
            return Server.fail("该成员不在本企业");
        }
        member.addProperty("is_on_job", "0");
        return Server.ok(null);
    }
}
