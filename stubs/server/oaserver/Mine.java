/*
 * Part of the OA backend stand-in (see Server): the mine tab — my profile, my companies, feedback and my
 * collections (stored per collector and company in the collections table; other areas add to it with collect).
 */
package oaserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class Mine {

    static final int PAGE_SIZE = 10;

    static void register(Server s) {
        s.route("/app_user/get_companys", (server, p) -> Accounts.companies(server, server.find("users", "user_uuid", p.getOrDefault("user_uuid", ""))));
        s.route("/app_user/feedback", Mine::feedback);
        s.route("/app_department/save_personal_info", Mine::savePersonalInfo);
        s.route("/app_nm/collection_list", (server, p) -> collections(server, p, "collections", ""));
        s.route("/app_nm/search_collections", (server, p) -> collections(server, p, "collectionList", p.getOrDefault("search_key", "").trim()));
        s.route("/app_nm/collection_detail", Mine::collectionDetail);
        s.route("/app_nm/cancel_collection", Mine::cancelCollection);
    }

    static JsonObject feedback(Server s, Map<String, String> p) {
        String content = p.getOrDefault("content", "").trim();
        if (content.isEmpty()) {
            return Server.fail("内容不能为空");
        }
        s.table("feedback").add(Server.obj("user_uuid", p.get("user_uuid"), "content", content,
                "create_date", String.valueOf(System.currentTimeMillis())));
        return Server.ok(null);
    }

    /** The multipart save of my profile: only the fields sent change; user_head_pic is an uploaded file's key. */
    static JsonObject savePersonalInfo(Server s, Map<String, String> p) {
        JsonObject member = Contacts.onJob(s, p.get("user_uuid"), p.getOrDefault("d_uuid", ""));
        if (member == null) {
            return Server.fail("该成员不在本企业");
        }
        String mail = p.getOrDefault("mail_box", "").trim();
        if (!mail.isEmpty() && !Contacts.isEmail(mail)) {
            return Server.fail("邮箱格式不正确");
        }
        JsonObject user = s.find("users", "user_uuid", p.get("user_uuid"));
        String[][] fields = {{"user_name", "d_user_name"}, {"user_sex", "user_sex"}, {"mail_box", "d_mail_box"},
                {"english_user_name", "english_user_name"}, {"tel", "tel"}};
        for (String[] f : fields) {
            if (!p.getOrDefault(f[0], "").trim().isEmpty()) {
                user.addProperty(f[1], p.get(f[0]).trim());
            }
        }
        user.addProperty("d_user_name_pinyin", Contacts.pinyin(Server.str(user, "d_user_name")));
        if (!p.getOrDefault("joined_date", "").trim().isEmpty()) {
            member.addProperty("joined_date", p.get("joined_date").trim());
        }
        if (!p.getOrDefault("user_head_pic", "").isEmpty()) {
            user.addProperty("d_user_head_pic", Files.url(s, p.get("user_head_pic")));
        }
        JsonObject saved = Server.obj("d_duties", Server.str(member, "d_duties"), "joined_date", Server.str(member, "joined_date"));
        for (String key : new String[]{"english_user_name", "d_user_head_pic", "d_user_name", "d_mail_box", "user_sex", "user_mobile", "tel"}) {
            saved.addProperty(key, Server.str(user, key));
        }
        return Server.ok(Server.obj("user", saved));
    }

    // ---- collections ----

    /** The row as the app reads it: stored files (kept by key) as their addresses. */
    static JsonObject view(Server s, JsonObject row) {
        JsonObject c = row.deepCopy();
        for (String key : new String[]{"pic", "video_id", "file", "video_cover", "other_user_head_pic"}) {
            String value = Server.str(c, key);
            if (!value.isEmpty() && !value.startsWith("http")) {
                c.addProperty(key, Files.url(s, value));
            }
        }
        return c;
    }

    /** Adds a collection row (filling uuid and create_date) and returns it. */
    static JsonObject collect(Server s, JsonObject row) {
        int n = s.table("collections").size() + 1;
        while (s.find("collections", "uuid", "col" + n) != null) {
            n++;
        }
        row.addProperty("uuid", "col" + n);
        row.addProperty("create_date", String.valueOf(System.currentTimeMillis()));
        s.table("collections").add(row);
        return row;
    }

    /** The collector's row in the company of the type whose key has the value, or null. */
    static JsonObject collection(Server s, String collector, String company, String type, String key, String value) {
        for (JsonElement e : s.table("collections")) {
            JsonObject c = e.getAsJsonObject();
            if (collector.equals(Server.str(c, "collector_uuid")) && company.equals(Server.str(c, "d_uuid"))
                    && type.equals(Server.str(c, "type")) && value.equals(Server.str(c, key))) {
                return c;
            }
        }
        return null;
    }

    /** My collections in the company, newest first, one page (0-based) at a time; a key keeps those whose texts hold it. */
    static JsonObject collections(Server s, Map<String, String> p, String arrayName, String key) {
        List<JsonObject> mine = new ArrayList<>();
        for (JsonElement e : s.table("collections")) {
            JsonObject c = e.getAsJsonObject();
            String texts = Server.str(c, "content") + Server.str(c, "file_name") + Server.str(c, "name") + Server.str(c, "title")
                    + Server.str(c, "other_user_name") + Server.str(c, "group_name");
            if (Server.str(c, "collector_uuid").equals(p.getOrDefault("collector_uuid", ""))
                    && Server.str(c, "d_uuid").equals(p.getOrDefault("d_uuid", "")) && texts.toLowerCase().contains(key.toLowerCase())) {
                mine.add(c);
            }
        }
        mine.sort((a, b) -> Long.compare(Long.parseLong(Server.str(b, "create_date")), Long.parseLong(Server.str(a, "create_date"))));
        int page;
        try {
            page = Integer.parseInt(p.getOrDefault("page", "0"));
        } catch (NumberFormatException e) {
            return Server.fail("页码不对");
        }
        JsonArray list = new JsonArray();
        for (int i = page * PAGE_SIZE; i >= 0 && i < mine.size() && i < (page + 1) * PAGE_SIZE; i++) {
            list.add(view(s, mine.get(i)));
        }
        return Server.ok(Server.obj(arrayName, list));
    }

    static JsonObject collectionDetail(Server s, Map<String, String> p) {
        JsonObject c = s.find("collections", "uuid", p.getOrDefault("collection_uuid", ""));
        if (c == null) {
            return Server.fail("收藏不存在");
        }
        return Server.ok(Server.obj("collection", view(s, c)));
    }

    static JsonObject cancelCollection(Server s, Map<String, String> p) {
        JsonObject c = s.find("collections", "uuid", p.getOrDefault("collection_uuid", ""));
        if (c == null) {
            return Server.fail("收藏不存在");
        }
        s.table("collections").remove(c);
        return Server.ok(null);
    }
}
