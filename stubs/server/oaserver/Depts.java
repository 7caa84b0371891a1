/*
 * Part of the OA backend stand-in (see Server): headquarters, their departments and people.
 * Tables: hq_headquarters (uuid, name, intro); hq_departments (department_uuid, name, headquarters,
 * parent: "" for a second-level department, else the second-level one above a third-level one,
 * intro); hq_people (user_uuid, user_name, pic, tel, mobile, mail_box, posts: department_uuid,
 * duties, intro, leader "1" for a department's leaders).
 */
package oaserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class Depts {

    /** Members per page of detail_three_department. */
    static final int PAGE_SIZE = 5;

    static void register(Server s) {
        s.route("/headquarters/headquarters", Depts::headquarters);
        s.route("/headquarters/detail_two_department", Depts::detailTwo);
        s.route("/headquarters/detail_three_department", Depts::detailThree);
        s.route("/headquarters/search_departments_and_users", Depts::search);
        s.route("/headquarters/person_info", Depts::personInfo);
        s.page("/headquarters/headquarter_intro", Depts::introPage);
    }

    /** Each headquarters (the key heaquarters_name spelt as the app reads it) with its second-level departments. */
    static JsonObject headquarters(Server s, Map<String, String> p) {
        JsonArray list = new JsonArray();
        for (JsonElement h : s.table("hq_headquarters")) {
            JsonArray departs = new JsonArray();
            for (JsonObject d : rows(s, "hq_departments")) {
                if (Server.str(d, "parent").isEmpty() && Server.str(d, "headquarters").equals(Server.str(h.getAsJsonObject(), "uuid"))) {
                    departs.add(Server.obj("department_uuid", Server.str(d, "department_uuid"), "name", Server.str(d, "name")));
                }
            }
            list.add(Server.obj("heaquarters_name", Server.str(h.getAsJsonObject(), "name"), "departmentList", departs));
        }
        return Server.ok(Server.obj("departmentList", list));
    }

    /** A department's intro, its leaders and its third-level departments. */
    static JsonObject detailTwo(Server s, Map<String, String> p) {
        JsonObject dept = s.find("hq_departments", "department_uuid", p.get("department_uuid"));
        if (dept == null) {
            return Server.fail("部门不存在");
        }
        JsonArray leaders = new JsonArray();
        for (JsonObject[] m : members(s, Server.str(dept, "department_uuid"))) {
            if ("1".equals(Server.str(m[1], "leader"))) {
                leaders.add(card(m));
            }
        }
        JsonArray three = new JsonArray();
        for (JsonObject d : rows(s, "hq_departments")) {
            if (Server.str(d, "parent").equals(Server.str(dept, "department_uuid"))) {
                three.add(Server.obj("department_uuid", Server.str(d, "department_uuid"), "name", Server.str(d, "name")));
            }
        }
        return Server.ok(Server.obj("intro", Server.str(dept, "intro"), "leaders", leaders, "three_departments", three));
    }

    /** A third-level department's intro and one page (0-based) of its members; past the end, none. */
    static JsonObject detailThree(Server s, Map<String, String> p) {
        JsonObject dept = s.find("hq_departments", "department_uuid", p.get("department_uuid"));
        if (dept == null) {
            return Server.fail("部门不存在");
        }
        int page = Integer.parseInt(p.getOrDefault("page", "0"));
        List<JsonObject[]> all = members(s, Server.str(dept, "department_uuid"));
        JsonArray users = new JsonArray();
        for (int i = page * PAGE_SIZE; i < Math.min(all.size(), (page + 1) * PAGE_SIZE); i++) {
            users.add(card(all.get(i)));
        }
        return Server.ok(Server.obj("department_users", Server.obj("intro", Server.str(dept, "intro"), "userList", users)));
    }

    /** People whose name, and departments whose name, hold the key. */
    static JsonObject search(Server s, Map<String, String> p) {
        String key = p.getOrDefault("search_key", "").trim();
        JsonArray users = new JsonArray();
        JsonArray departs = new JsonArray();
        if (!key.isEmpty()) {
            for (JsonObject person : rows(s, "hq_people")) {
                if (Server.str(person, "user_name").contains(key)) {
                    StringBuilder names = new StringBuilder();
                    for (JsonElement post : person.getAsJsonArray("posts")) {
                        JsonObject d = s.find("hq_departments", "department_uuid", Server.str(post.getAsJsonObject(), "department_uuid"));
                        names.append(names.length() > 0 ? "、" : "").append(Server.str(d, "name"));
                    }
                    users.add(Server.obj("user_uuid", Server.str(person, "user_uuid"),
                            "depart_uuid", Server.str(person.getAsJsonArray("posts").get(0).getAsJsonObject(), "department_uuid"),
                            "user_name", Server.str(person, "user_name"), "department_names", names.toString(),
                            "user_head_pic", Server.str(person, "pic")));
                }
            }
            for (JsonObject d : rows(s, "hq_departments")) {
                if (Server.str(d, "name").contains(key)) {
                    JsonObject parent = s.find("hq_departments", "department_uuid", Server.str(d, "parent"));
                    departs.add(Server.obj("department_uuid", Server.str(d, "department_uuid"), "name", Server.str(d, "name"),
                            "lev", parent == null ? "1" : "2", "parent_depart_name", Server.str(parent, "name"),
                            "parent_depart_uuid", Server.str(parent, "department_uuid")));
                }
            }
        }
        return Server.ok(Server.obj("users", users, "departmens", departs));
    }

    /** A person's picture, contacts, and intro in the given department. */
    static JsonObject personInfo(Server s, Map<String, String> p) {
        JsonObject person = s.find("hq_people", "user_uuid", p.get("user_uuid"));
        if (person == null) {
            return Server.fail("人员不存在");
        }
        String intro = "";
        for (JsonElement post : person.getAsJsonArray("posts")) {
            if (Server.str(post.getAsJsonObject(), "department_uuid").equals(p.get("depart_uuid"))) {
                intro = Server.str(post.getAsJsonObject(), "intro");
            }
        }
        return Server.ok(Server.obj("personInfo", Server.obj("pic", Server.str(person, "pic"), "intro", intro,
                "tel", Server.str(person, "tel"), "mobile", Server.str(person, "mobile"), "mail_box", Server.str(person, "mail_box"))));
    }

    /** The headquarters' introduction page: each headquarters with its intro and departments. */
    static String introPage(Server s, Map<String, String> p) {
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"></head><body><h2>总部介绍</h2>");
        for (JsonObject h : rows(s, "hq_headquarters")) {
            html.append("<h3>").append(Server.str(h, "name")).append("</h3><p>").append(Server.str(h, "intro")).append("</p><p>");
            for (JsonObject d : rows(s, "hq_departments")) {
                if (Server.str(d, "parent").isEmpty() && Server.str(d, "headquarters").equals(Server.str(h, "uuid"))) {
                    html.append(Server.str(d, "name")).append(" ");
                }
            }
            html.append("</p>");
        }
        return html.append("</body></html>").toString();
    }

    private static List<JsonObject> rows(Server s, String table) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : s.table(table)) {
            list.add(e.getAsJsonObject());
        }
        return list;
    }

    /** The people with a post in the department, each as {person, post}. */
    private static List<JsonObject[]> members(Server s, String departmentUuid) {
        List<JsonObject[]> list = new ArrayList<>();
        for (JsonObject person : rows(s, "hq_people")) {
            for (JsonElement post : person.getAsJsonArray("posts")) {
                if (Server.str(post.getAsJsonObject(), "department_uuid").equals(departmentUuid)) {
                    list.add(new JsonObject[]{person, post.getAsJsonObject()});
                }
            }
        }
        return list;
    }

    /** A leader or member as the department page shows one. */
    private static JsonObject card(JsonObject[] m) {
        return Server.obj("pic", Server.str(m[0], "pic"), "user_name", Server.str(m[0], "user_name"),
                "duties", Server.str(m[1], "duties"), "intro", Server.str(m[1], "intro"));
    }
}
