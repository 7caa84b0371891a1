/*
 * Part of the OA backend stand-in (see Server): groups, searches, system notices and the chat side of messages.
 * A group is stored with its members in order, its creator first (the app takes the first member for the
 * creator). Each change of a group's members is handed on to the IM cloud's stand-in, as the company's
 * server tells RongCloud's server: the in-process store registers, under the system property
 * "io.rong.cloud.groupSync", a java.util.function.BiConsumer<String, List<String>> (group id, members), the
 * one type both class loaders share; without it (the server run on its own) nothing is handed on.
 */
package oaserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.BiConsumer;

class Messages {

    static final int NOTICE_PAGE = 10;

    static void register(Server s) {
        s.route("/app_nm/group_detail", Messages::groupDetail);
        s.route("/app_nm/group_members", Messages::groupMembers);
        s.route("/app_nm/create_group", Messages::createGroup);
        s.route("/app_nm/group_add_person", Messages::addPersons);
        s.route("/app_nm/group_remove_person", Messages::removePersons);
        s.route("/app_nm/group_name_update", Messages::rename);
        s.route("/app_nm/search_user", Messages::searchUser);
        s.route("/app_nm/search_user_group", Messages::searchUserGroup);
        s.route("/app_nm/get_sys_notices", Messages::sysNotices);
        s.page("/app_nm/detail_sys_notice", Messages::sysNoticePage);
        s.route("/app_department/lev0_child_users_departments", Messages::companyTree);
        s.route("/app_user/get_user_name_headpic", Messages::nameAndHead);
        s.route("/app_video_pic/upload_video_pic", Messages::uploadVideoPic);
    }

    // ---- groups ----

    static JsonObject groupDetail(Server s, Map<String, String> p) {
        JsonObject group = s.find("groups", "group_uuid", p.get("group_uuid"));
        if (group == null) {
            return Server.fail("群组不存在");
        }
        return Server.ok(Server.obj("group", groupOf(group), "groupPersons", persons(s, group)));
    }

    static JsonObject groupMembers(Server s, Map<String, String> p) {
        JsonObject group = s.find("groups", "group_uuid", p.get("group_uuid"));
        if (group == null) {
            return Server.fail("群组不存在");
        }
        return Server.ok(Server.obj("groupPersons", persons(s, group)));
    }

    /** The creator (user_uuid) and the chosen colleagues of the company; named after its first members. */
    static JsonObject createGroup(Server s, Map<String, String> p) {
        String company = p.getOrDefault("d_uuid", "");
        String creator = p.getOrDefault("user_uuid", "");
        if (Contacts.onJob(s, creator, company) == null) {
            return Server.fail("您不属于该公司");
        }
        Set<String> ids = new LinkedHashSet<>();
        ids.add(creator);
        for (String id : ids(p.get("user_uuid_json"))) {
            if (Contacts.onJob(s, id, company) == null) {
                return Server.fail("所选人员不在本公司");
            }
            ids.add(id);
        }
        if (ids.size() < 2) {
            return Server.fail("请选择群成员");
        }
        JsonArray members = new JsonArray();
        StringBuilder name = new StringBuilder();
        for (String id : ids) {
            members.add(id);
            if (members.size() <= 3) {
                name.append(name.length() == 0 ? "" : "、").append(Server.str(s.find("users", "user_uuid", id), "d_user_name"));
            }
        }
        JsonObject group = Server.obj("group_uuid", "g-" + UUID.randomUUID(), "group_name", name.toString(),
                "group_head_pic", "", "d_uuid", company, "members", members);
        s.table("groups").add(group);
        syncIm(group);
        return Server.ok(Server.obj("group", groupOf(group)));
    }

    static JsonObject addPersons(Server s, Map<String, String> p) {
        JsonObject group = s.find("groups", "group_uuid", p.get("group_uuid"));
        if (group == null) {
            return Server.fail("群组不存在");
        }
        List<String> ids = ids(p.get("user_uuid_json"));
        if (ids.isEmpty()) {
            return Server.fail("请选择群成员");
        }
        List<String> members = members(group);
        for (String id : ids) {
            if (Contacts.onJob(s, id, Server.str(group, "d_uuid")) == null) {
                return Server.fail("所选人员不在本公司");
            }
        }
        for (String id : ids) {
            if (!members.contains(id)) {
                group.getAsJsonArray("members").add(id);
                members.add(id);
            }
        }
        syncIm(group);
        return Server.ok(null);
    }

    /** A member quits (the only one named is user_uuid itself), or the creator removes others. */
    static JsonObject removePersons(Server s, Map<String, String> p) {
        JsonObject group = s.find("groups", "group_uuid", p.get("group_uuid"));
        if (group == null) {
            return Server.fail("群组不存在");
        }
        String me = p.getOrDefault("user_uuid", "");
        List<String> members = members(group);
        List<String> ids = ids(p.get("user_uuid_json"));
        if (!members.contains(me)) {
            return Server.fail("您不在该群中");
        }
        if (ids.isEmpty()) {
            return Server.fail("请选择要移除的成员");
        }
        boolean quit = ids.size() == 1 && ids.get(0).equals(me);
        if (!quit && !members.get(0).equals(me)) {
            return Server.fail("只有群主可以移除成员");
        }
        members.removeAll(ids);
        JsonArray left = new JsonArray();
        members.forEach(left::add);
        group.add("members", left);
        if (members.isEmpty()) {
            s.table("groups").remove(group);
        }
        syncIm(group);
        return Server.ok(null);
    }

    static JsonObject rename(Server s, Map<String, String> p) {
        JsonObject group = s.find("groups", "group_uuid", p.get("group_uuid"));
        String name = p.getOrDefault("name", "").trim();
        if (group == null) {
            return Server.fail("群组不存在");
        }
        if (name.isEmpty()) {
            return Server.fail("群名称不能为空");
        }
        group.addProperty("group_name", name);
        return Server.ok(null);
    }

    static JsonObject groupOf(JsonObject group) {
        return Server.obj("group_uuid", Server.str(group, "group_uuid"), "group_name", Server.str(group, "group_name"),
                "group_head_pic", Server.str(group, "group_head_pic"));
    }

    /** The members as the app's GroupPerson, the creator first. */
    static JsonArray persons(Server s, JsonObject group) {
        JsonArray list = new JsonArray();
        List<String> members = members(group);
        for (String id : members) {
            JsonObject user = s.find("users", "user_uuid", id);
            JsonObject member = Accounts.member(s, id, Server.str(group, "d_uuid"));
            list.add(Server.obj("user_uuid", id, "d_user_name", Server.str(user, "d_user_name"),
                    "d_user_name_pinyin", Server.str(user, "d_user_name_pinyin"), "d_user_head_pic", Server.str(user, "d_user_head_pic"),
                    "d_duties", Server.str(member, "d_duties"), "gp_is_master", id.equals(members.get(0)) ? "T" : "F"));
        }
        return list;
    }

    static List<String> members(JsonObject group) {
        List<String> ids = new ArrayList<>();
        for (JsonElement e : group.getAsJsonArray("members")) {
            ids.add(e.getAsString());
        }
        return ids;
    }

    /** The user_uuid values of a JSON array text such as [{"user_uuid":"u2"}]. */
    static List<String> ids(String json) {
        List<String> ids = new ArrayList<>();
        if (json != null && json.trim().startsWith("[")) {
            for (JsonElement e : JsonParser.parseString(json).getAsJsonArray()) {
                String id = Server.str(e.getAsJsonObject(), "user_uuid");
                if (!id.isEmpty() && !ids.contains(id)) {
                    ids.add(id);
                }
            }
        }
        return ids;
    }

    @SuppressWarnings("unchecked")
    static void syncIm(JsonObject group) {
        Object hook = System.getProperties().get("io.rong.cloud.groupSync");
        if (hook instanceof BiConsumer) {
            ((BiConsumer<String, List<String>>) hook).accept(Server.str(group, "group_uuid"), members(group));
        }
    }

    // ---- people ----

    /** The company's colleagues on the job whose name, pinyin or mobile holds the key. */
    static JsonObject searchUser(Server s, Map<String, String> p) {
        return Server.ok(Server.obj("users", colleagues(s, p.getOrDefault("d_uuid", ""), p.getOrDefault("search_key", "").trim())));
    }

    /** Colleagues as search_user, and the groups of user_uuid in the company whose name holds the key. */
    static JsonObject searchUserGroup(Server s, Map<String, String> p) {
        String company = p.getOrDefault("d_uuid", "");
        String key = p.getOrDefault("search_key", "").trim();
        JsonArray groups = new JsonArray();
        for (JsonElement e : s.table("groups")) {
            JsonObject group = e.getAsJsonObject();
            if (!key.isEmpty() && company.equals(Server.str(group, "d_uuid")) && members(group).contains(p.getOrDefault("user_uuid", ""))
                    && Server.str(group, "group_name").contains(key)) {
                groups.add(groupOf(group));
            }
        }
        return Server.ok(Server.obj("users", colleagues(s, company, key), "groupList", groups));
    }

    static JsonArray colleagues(Server s, String company, String key) {
        JsonArray users = new JsonArray();
        if (key.isEmpty()) {
            return users;
        }
        for (JsonElement e : s.table("members")) {
            JsonObject member = e.getAsJsonObject();
            if (!company.equals(Server.str(member, "company")) || !"1".equals(Server.str(member, "is_on_job"))) {
                continue;
            }
            JsonObject user = s.find("users", "user_uuid", Server.str(member, "user_uuid"));
            if (Server.str(user, "d_user_name").contains(key) || Server.str(user, "d_user_name_pinyin").contains(key.toLowerCase())
                    || Server.str(user, "user_mobile").contains(key)) {
                StringBuilder departs = new StringBuilder();
                for (JsonElement d : Accounts.departmentsOf(s, member)) {
                    departs.append(departs.length() == 0 ? "" : "、").append(Server.str(d.getAsJsonObject(), "d_name"));
                }
                users.add(Server.obj("user_uuid", Server.str(user, "user_uuid"), "d_user_name", Server.str(user, "d_user_name"),
                        "d_user_head_pic", Server.str(user, "d_user_head_pic"), "d_name", departs.toString()));
            }
        }
        return users;
    }

    static JsonObject nameAndHead(Server s, Map<String, String> p) {
        JsonObject user = s.find("users", "user_uuid", p.get("user_uuid"));
        if (user == null) {
            return Server.fail("用户不存在");
        }
        return Server.ok(Server.obj("user", Server.obj("d_user_name", Server.str(user, "d_user_name"),
                "d_user_head_pic", Server.str(user, "d_user_head_pic"))));
    }

    /** One department with its on-job people and its sub-departments, down the tree. */
    static JsonObject companyTree(Server s, Map<String, String> p) {
        JsonObject company = s.find("departments", "d_uuid", p.get("depart_lev0_uuid"));
        if (company == null || !"0".equals(Server.str(company, "d_lev"))) {
            return Server.fail("公司不存在");
        }
        return Server.ok(department(s, company, Server.str(company, "d_uuid")));
    }

    static JsonObject department(Server s, JsonObject dept, String company) {
        String id = Server.str(dept, "d_uuid");
        JsonArray users = new JsonArray();
        for (JsonElement e : s.table("members")) {
            JsonObject member = e.getAsJsonObject();
            if (company.equals(Server.str(member, "company")) && "1".equals(Server.str(member, "is_on_job"))
                    && member.getAsJsonArray("departments").contains(new com.google.gson.JsonPrimitive(id))) {
                JsonObject user = s.find("users", "user_uuid", Server.str(member, "user_uuid"));
                users.add(Server.obj("user_uuid", Server.str(user, "user_uuid"), "d_user_name", Server.str(user, "d_user_name"),
                        "d_user_name_pinyin", Server.str(user, "d_user_name_pinyin"), "d_user_head_pic", Server.str(user, "d_user_head_pic"),
                        "user_sex", Server.str(user, "user_sex"), "user_mobile", Server.str(user, "user_mobile"),
                        "d_mail_box", Server.str(user, "d_mail_box"), "d_duties", Server.str(member, "d_duties")));
            }
        }
        JsonArray children = new JsonArray();
        for (JsonElement e : Contacts.children(s, id)) {
            children.add(department(s, e.getAsJsonObject(), company));
        }
        return Server.obj("d_uuid", id, "d_name", Server.str(dept, "d_name"), "d_parent_depart_uuid", Server.str(dept, "parent"),
                "users", users, "departments", children);
    }

    /** A chat's short video and its cover (multipart video_file, pic_file), stored as files. */
    static JsonObject uploadVideoPic(Server s, Map<String, String> p) {
        String video = Files.keep(s, p, "video_file");
        String pic = Files.keep(s, p, "pic_file");
        if (video == null || pic == null) {
            return Server.fail("请上传视频和封面");
        }
        return Server.ok(Server.obj("videoPic", Server.obj("video_path", video, "pic_path", pic)));
    }

    // ---- system notices ----

    /** Page (from 0) of the notices, newest first. */
    static JsonObject sysNotices(Server s, Map<String, String> p) {
        int page;
        try {
            page = Math.max(0, Integer.parseInt(p.getOrDefault("page", "0")));
        } catch (NumberFormatException e) {
            return Server.fail("页码错误");
        }
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement e : s.table("sys_notices")) {
            all.add(e.getAsJsonObject());
        }
        all.sort((a, b) -> Server.str(b, "ifm_push_time").compareTo(Server.str(a, "ifm_push_time")));
        JsonArray list = new JsonArray();
        for (int i = page * NOTICE_PAGE; i < all.size() && i < (page + 1) * NOTICE_PAGE; i++) {
            JsonObject n = all.get(i);
            list.add(Server.obj("ifm_uuid", Server.str(n, "ifm_uuid"), "ifm_title", Server.str(n, "ifm_title"),
                    "ifm_push_time", Server.str(n, "ifm_push_time")));
        }
        return Server.ok(Server.obj("sys_notices", list));
    }

    /** The notice's page, signed as the app signs it: md5("ifm_uuid=" + id + salt). */
    static String sysNoticePage(Server s, Map<String, String> p) throws Exception {
        String id = p.getOrDefault("ifm_uuid", "");
        JsonObject notice = s.find("sys_notices", "ifm_uuid", id);
        String body = !Forum.md5("ifm_uuid=" + id + "SIGN_SALT_PLACEHOLDER").equals(p.get("sign")) ? "<p>签名错误</p>"
                : notice == null ? "<p>通知不存在</p>"
                : "<h3>" + Server.str(notice, "ifm_title") + "</h3><p>" + Server.str(notice, "ifm_push_time") + "</p><p>"
                + Server.str(notice, "ifm_content") + "</p>";
        return "<html><head><meta charset=\"utf-8\"></head><body>" + body + "</body></html>";
    }
}
