/*
 * Part of the OA backend stand-in (see Server): the forum: sections, posts, comments and praises.
 * Each company has its tree of sections (forum_sections: uuid, d_uuid, name, parent; three levels),
 * its posts (forum_posts), their comments (forum_comments) and praises (forum_praises, one row per
 * user and post). Lists come newest first, 10 to a page from page 0. The post page (post_detail)
 * is HTML rendered from the stored post, answered only when its sign is the app's.
 */
package oaserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;

class Forum {

    static final int PAGE_SIZE = 10;

    static void register(Server s) {
        s.route("/forum/forum_list", Forum::forumList);
        s.route("/post/latest_post_list", (srv, p) -> posts(srv, p, "department_lev0_uuid", "postList", post -> true));
        s.route("/post/tj_post_list", (srv, p) -> posts(srv, p, "department_lev0_uuid", "postList", Forum::recommended));
        s.route("/post/my_post_list", (srv, p) -> posts(srv, p, "deparment_lev0_uuid", "my_post_list",
                post -> Server.str(post, "create_user").equals(p.get("create_user"))));
        s.route("/post/find_post_by_forum", Forum::findPostByForum);
        s.route("/post/search_post", (srv, p) -> search(srv, p, post -> true, false));
        s.route("/post/search_post_tj", (srv, p) -> search(srv, p, Forum::recommended, false));
        s.route("/post/search_post_forum", (srv, p) -> search(srv, p, post -> true, true));
        s.route("/post/release_post", Forum::releasePost);
        s.route("/post/comment_list", Forum::commentList);
        s.route("/post/comment_post", Forum::commentPost);
        s.route("/post/click_post_praise", Forum::clickPraise);
        s.page("/post/post_detail", Forum::postDetail);
    }

    static boolean recommended(JsonObject post) {
        return "1".equals(Server.str(post, "tj"));
    }

    /** The company's sections as a tree under a root: level 1, their level 2, their level 3 (children [] under a leaf). */
    static JsonObject forumList(Server s, Map<String, String> p) {
        return Server.ok(Server.obj("children", children(s, p.getOrDefault("depart_lev0_uuid", ""), "")));
    }

    static JsonArray children(Server s, String company, String parent) {
        JsonArray list = new JsonArray();
        for (JsonElement e : s.table("forum_sections")) {
            JsonObject section = e.getAsJsonObject();
            if (company.equals(Server.str(section, "d_uuid")) && parent.equals(Server.str(section, "parent"))) {
                JsonArray below = children(s, company, Server.str(section, "uuid"));
                list.add(Server.obj("uuid", Server.str(section, "uuid"), "name", Server.str(section, "name"), "children", below));
            }
        }
        return list;
    }

    /** The section and every section under it. */
    static Set<String> subtree(Server s, String uuid) {
        Set<String> ids = new HashSet<>();
        ids.add(uuid);
        for (boolean grown = true; grown; ) {
            grown = false;
            for (JsonElement e : s.table("forum_sections")) {
                JsonObject section = e.getAsJsonObject();
                if (ids.contains(Server.str(section, "parent")) && ids.add(Server.str(section, "uuid"))) {
                    grown = true;
                }
            }
        }
        return ids;
    }

    /** Type "1": the posts of the section and its sub-sections; type "2": those of that sub-section. */
    static JsonObject findPostByForum(Server s, Map<String, String> p) {
        String forum = p.getOrDefault("forum_uuid", "");
        Set<String> sections = "2".equals(p.get("type")) ? Set.of(forum) : subtree(s, forum);
        JsonObject section = s.find("forum_sections", "uuid", forum);
        p.put("department_lev0_uuid", Server.str(section, "d_uuid"));
        return posts(s, p, "department_lev0_uuid", "postList", post -> sections.contains(Server.str(post, "post_level_id")));
    }

    /** Titles holding the search key; from the sections tab the section's name counts too. */
    static JsonObject search(Server s, Map<String, String> p, Predicate<JsonObject> kind, boolean bySection) {
        String key = p.getOrDefault("search_key", "").trim().toLowerCase(Locale.ROOT);
        if (key.isEmpty()) {
            return Server.fail("请输入搜索内容");
        }
        return posts(s, p, "department_lev0_uuid", "postList", post -> kind.test(post)
                && (Server.str(post, "title").toLowerCase(Locale.ROOT).contains(key) || bySection
                && Server.str(s.find("forum_sections", "uuid", Server.str(post, "post_level_id")), "name").toLowerCase(Locale.ROOT).contains(key)));
    }

    /** One page of the company's posts that pass the test, newest first, under the list's key. */
    static JsonObject posts(Server s, Map<String, String> p, String companyKey, String listKey, Predicate<JsonObject> test) {
        String company = p.getOrDefault(companyKey, "");
        String viewer = p.containsKey("user_uuid") ? p.get("user_uuid") : p.getOrDefault("create_user", "");
        List<JsonObject> chosen = new ArrayList<>();
        for (JsonElement e : s.table("forum_posts")) {
            JsonObject post = e.getAsJsonObject();
            if (company.equals(Server.str(post, "department_lev0_uuid")) && test.test(post)) {
                chosen.add(post);
            }
        }
        chosen.sort((a, b) -> Long.compare(Long.parseLong(Server.str(b, "create_time")), Long.parseLong(Server.str(a, "create_time"))));
        JsonArray list = new JsonArray();
        for (JsonObject post : page(chosen, p)) {
            list.add(postJson(s, post, viewer));
        }
        return Server.ok(Server.obj(listKey, list));
    }

    static <T> List<T> page(List<T> all, Map<String, String> p) {
        int page = Math.max(0, Integer.parseInt(p.getOrDefault("page", "0").trim()));
        int from = Math.min(all.size(), page * PAGE_SIZE);
        return all.subList(from, Math.min(all.size(), from + PAGE_SIZE));
    }

    /** A post as the app's Post reads it: author, counts and the viewer's own praise. */
    static JsonObject postJson(Server s, JsonObject post, String viewer) {
        JsonObject json = post.deepCopy();
        String uuid = Server.str(post, "uuid");
        JsonObject author = s.find("users", "user_uuid", Server.str(post, "create_user"));
        json.addProperty("user_name", Server.str(author, "d_user_name"));
        json.addProperty("user_head_pic", Server.str(author, "d_user_head_pic"));
        json.addProperty("pl_num", String.valueOf(count(s, "forum_comments", "post_uuid", uuid, null)));
        json.addProperty("zan_num", String.valueOf(count(s, "forum_praises", "post_uuid", uuid, null)));
        json.addProperty("is_praise", count(s, "forum_praises", "post_uuid", uuid, viewer) > 0 ? "1" : "0");
        return json;
    }

    static int count(Server s, String table, String key, String value, String user) {
        int n = 0;
        for (JsonElement e : s.table(table)) {
            JsonObject row = e.getAsJsonObject();
            if (value.equals(Server.str(row, key)) && (user == null || user.equals(Server.str(row, "user_uuid")))) {
                n++;
            }
        }
        return n;
    }

    static JsonObject releasePost(Server s, Map<String, String> p) {
        String company = p.getOrDefault("department_lev0_uuid", "");
        String user = p.getOrDefault("create_user", "");
        String title = p.getOrDefault("title", "").trim();
        String content = p.getOrDefault("content", "");
        JsonObject section = s.find("forum_sections", "uuid", p.get("post_level_id"));
        if (Accounts.member(s, user, company) == null) {
            return Server.fail("您不属于该公司");
        }
        if (title.isEmpty()) {
            return Server.fail("请输入标题");
        }
        if (content.trim().isEmpty()) {
            return Server.fail("请输入内容");
        }
        if (section == null || !company.equals(Server.str(section, "d_uuid"))) {
            return Server.fail("请选择版块");
        }
        s.table("forum_posts").add(Server.obj("uuid", "p-" + UUID.randomUUID(), "department_lev0_uuid", company,
                "post_level_id", Server.str(section, "uuid"), "create_user", user, "title", title, "content", content,
                "view_num", "0", "tj", "0", "create_time", System.currentTimeMillis()));
        return Server.ok(null);
    }

    /** A page of the post's comments, newest first, with the post's praise count and the reader's praise. */
    static JsonObject commentList(Server s, Map<String, String> p) {
        JsonObject post = s.find("forum_posts", "uuid", p.get("post_uuid"));
        if (post == null) {
            return Server.fail("该帖子不存在");
        }
        List<JsonObject> comments = new ArrayList<>();
        for (JsonElement e : s.table("forum_comments")) {
            if (Server.str(post, "uuid").equals(Server.str(e.getAsJsonObject(), "post_uuid"))) {
                comments.add(0, e.getAsJsonObject());
            }
        }
        JsonArray list = new JsonArray();
        for (JsonObject comment : page(comments, p)) {
            list.add(commentJson(s, comment));
        }
        return Server.ok(Server.obj("commentList", list, "post", postJson(s, post, p.getOrDefault("user_uuid", ""))));
    }

    static JsonObject commentJson(Server s, JsonObject comment) {
        JsonObject json = comment.deepCopy();
        JsonObject author = s.find("users", "user_uuid", Server.str(comment, "comment_user_uuid"));
        json.addProperty("comment_user_name", Server.str(author, "d_user_name"));
        json.addProperty("comment_user_head_pic", Server.str(author, "d_user_head_pic"));
        return json;
    }

    static JsonObject commentPost(Server s, Map<String, String> p) {
        String content = p.getOrDefault("content", "").trim();
        if (s.find("forum_posts", "uuid", p.get("post_id")) == null) {
            return Server.fail("该帖子不存在");
        }
        if (content.isEmpty()) {
            return Server.fail("评论不能为空");
        }
        JsonObject comment = Server.obj("uuid", "c-" + UUID.randomUUID(), "post_uuid", p.get("post_id"),
                "comment_user_uuid", p.getOrDefault("user_id", ""), "content", content, "create_time", System.currentTimeMillis());
        s.table("forum_comments").add(comment);
        return Server.ok(Server.obj("postComment", commentJson(s, comment)));
    }

    /** Praises the post for the user, or takes the praise back; is_praise tells which. */
    static JsonObject clickPraise(Server s, Map<String, String> p) {
        String post = p.getOrDefault("post_id", "");
        String user = p.getOrDefault("user_id", "");
        if (s.find("forum_posts", "uuid", post) == null) {
            return Server.fail("该帖子不存在");
        }
        JsonArray praises = s.table("forum_praises");
        for (int i = 0; i < praises.size(); i++) {
            JsonObject row = praises.get(i).getAsJsonObject();
            if (post.equals(Server.str(row, "post_uuid")) && user.equals(Server.str(row, "user_uuid"))) {
                praises.remove(i);
                return Server.ok(Server.obj("is_praise", "0"));
            }
        }
        praises.add(Server.obj("post_uuid", post, "user_uuid", user));
        return Server.ok(Server.obj("is_praise", "1"));
    }

    /**
     * The post's page. The app signs "post_uuid=…&type=…" (type 1: a reader opens it, counted as a
     * view; 0: shown again after a comment) with its secret; the older screen signed "post_uuid=…"
     * with its salt.
     */
    static String postDetail(Server s, Map<String, String> p) throws Exception {
        String id = p.getOrDefault("post_uuid", "");
        String type = p.get("type");
        String signed = type == null ? "post_uuid=" + id + "SIGN_SALT_PLACEHOLDER"
                : "post_uuid=" + id + "&type=" + type + "SIGN_SECRET_PLACEHOLDER";
        if (!md5(signed).equals(p.get("sign"))) {
            return page("签名错误", "<p>签名错误</p>");
        }
        JsonObject post = s.find("forum_posts", "uuid", id);
        if (post == null) {
            return page("帖子不存在", "<p>帖子不存在</p>");
        }
        if (!"0".equals(type)) {
            post.addProperty("view_num", String.valueOf(Integer.parseInt(Server.str(post, "view_num")) + 1));
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        JsonObject author = s.find("users", "user_uuid", Server.str(post, "create_user"));
        return page(escape(Server.str(post, "title")), "<h2>" + escape(Server.str(post, "title")) + "</h2>"
                + "<p class=\"meta\">" + escape(Server.str(author, "d_user_name")) + " · "
                + format.format(new Date(Long.parseLong(Server.str(post, "create_time")))) + " · 浏览 " + Server.str(post, "view_num") + "</p>"
                + "<div class=\"content\">" + Server.str(post, "content") + "</div>");
    }

    static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + title + "</title><style>img{max-width:100%}.meta{color:#999}</style></head><body>" + body + "</body></html>";
    }

    static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    static String md5(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }
}
