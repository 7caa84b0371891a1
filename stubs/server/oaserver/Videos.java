/*
 * Part of the OA backend stand-in (see Server): video classes, videos, comments, praises, collections and play records.
 * Tables: video_classes (uuid, company, name); videos (uuid, class_uuid, name, title, intro, file, cover, banner "1"
 * for the class's banner, series and several for the episodes of a series, play_count, create_date);
 * video_comments (uuid, video_uuid, user_uuid, content, create_date); video_praises (video_uuid, user_uuid);
 * video_records (uuid, user_uuid, video_uuid, play_date); and the mine tab's collections (see Mine), type "5" for a
 * video with its video_uuid, name, title and video_cover.
 * Dates are epoch milliseconds as text. A series shows in lists through its first episode.
 */
package oaserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

class Videos {

    /** Videos per page of a class's grid and of a search. */
    static final int PAGE_SIZE = 6;
    /** Comments per page of a video, and earlier play records per page. */
    static final int LIST_SIZE = 10;
    /** What the app adds to "video_uuid=<uuid>" before signing the brief's address. */
    static final String BRIEF_SALT = "SIGN_SALT_PLACEHOLDER";

    static void register(Server s) {
        s.route("/video/video_class", Videos::classes);
        s.route("/video/video_list", Videos::list);
        s.route("/video/video_detail", Videos::detail);
        s.route("/video/praise_video", Videos::praise);
        s.route("/video/comment_video", Videos::comment);
        s.route("/video/play_video", Videos::play);
        s.route("/video/video_play_record", Videos::records);
        s.route("/video/delete_video_play_record", Videos::deleteRecords);
        s.route("/video/search_video_by_name", Videos::search);
        s.route("/app_nm/chat_collection", Videos::collect);
        s.page("/video/link_brief_intro", Videos::briefPage);
    }

    /** The video classes of a company, one tab each. */
    static JsonObject classes(Server s, Map<String, String> p) {
        JsonArray list = new JsonArray();
        for (JsonObject c : rows(s, "video_classes")) {
            if (Server.str(c, "company").equals(p.get("depart_lev0_uuid"))) {
                list.add(Server.obj("uuid", Server.str(c, "uuid"), "name", Server.str(c, "name")));
            }
        }
        return Server.ok(Server.obj("videoClassList", list));
    }

    /** One page of a class's videos, and the class's banner (sent with every page). */
    static JsonObject list(Server s, Map<String, String> p) {
        String clazz = p.getOrDefault("video_class_uuid", "");
        List<JsonObject> videos = new ArrayList<>();
        JsonArray banners = new JsonArray();
        for (JsonObject v : rows(s, "videos")) {
            if ((clazz.isEmpty() || Server.str(v, "class_uuid").equals(clazz)) && firstOfSeries(v)) {
                videos.add(v);
                if ("1".equals(Server.str(v, "banner"))) {
                    banners.add(Server.obj("uuid", Server.str(v, "uuid"), "video_cover", Files.url(s, Server.str(v, "cover"))));
                }
            }
        }
        return Server.ok(Server.obj("bannerList", banners, "videoList", page(s, videos, p, PAGE_SIZE)));
    }

    static JsonObject search(Server s, Map<String, String> p) {
        String key = p.getOrDefault("name", "").trim().toLowerCase();
        if (key.isEmpty()) {
            return Server.fail("请输入搜索内容");
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject v : rows(s, "videos")) {
            if (firstOfSeries(v) && Server.str(v, "name").toLowerCase().contains(key)) {
                found.add(v);
            }
        }
        return Server.ok(Server.obj("videoList", page(s, found, p, PAGE_SIZE)));
    }

    /** The video as the user sees it (collected, praised, counts, its series) and one page of its comments. */
    static JsonObject detail(Server s, Map<String, String> p) {
        JsonObject v = s.find("videos", "uuid", p.get("video_uuid"));
        if (v == null) {
            return Server.fail("视频不存在");
        }
        String user = p.getOrDefault("user_uuid", "");
        JsonArray episodes = new JsonArray();
        for (JsonObject e : series(s, v)) {
            episodes.add(Server.obj("uuid", Server.str(e, "uuid"), "several", Server.str(e, "several")));
        }
        JsonObject video = card(s, v);
        video.addProperty("video_path", Files.url(s, Server.str(v, "file")));
        video.addProperty("is_collection", collection(s, user, p.getOrDefault("depart_lev0_uuid", ""), v) == null ? "0" : "1");
        video.addProperty("is_praise", praiseOf(s, user, v) == null ? "0" : "1");
        video.addProperty("play_count", Server.str(v, "play_count").isEmpty() ? "0" : Server.str(v, "play_count"));
        video.addProperty("praise_count", String.valueOf(count(s, "video_praises", v)));
        video.addProperty("comment_count", String.valueOf(count(s, "video_comments", v)));
        video.addProperty("several", Server.str(v, "several"));
        video.add("episodeList", episodes);
        List<JsonObject> comments = new ArrayList<>();
        for (JsonObject c : rows(s, "video_comments")) {
            if (Server.str(c, "video_uuid").equals(Server.str(v, "uuid"))) {
                comments.add(c);
            }
        }
        comments.sort(Comparator.comparing((JsonObject c) -> Long.parseLong(Server.str(c, "create_date"))).reversed());
        JsonArray page = new JsonArray();
        int from = pageNumber(p) * LIST_SIZE;
        for (int i = from; i < comments.size() && i < from + LIST_SIZE; i++) {
            page.add(commentCard(s, comments.get(i)));
        }
        return Server.ok(Server.obj("video", video, "videoCommentList", page));
    }

    /** Praises the video, or takes the praise back. */
    static JsonObject praise(Server s, Map<String, String> p) {
        JsonObject v = s.find("videos", "uuid", p.get("video_uuid"));
        if (v == null) {
            return Server.fail("视频不存在");
        }
        JsonObject praise = praiseOf(s, p.getOrDefault("user_uuid", ""), v);
        if (praise != null) {
            s.table("video_praises").remove(praise);
            return Server.ok(Server.obj("is_praise", "0"));
        }
        s.table("video_praises").add(Server.obj("video_uuid", Server.str(v, "uuid"), "user_uuid", p.get("user_uuid")));
        return Server.ok(Server.obj("is_praise", "1"));
    }

    static JsonObject comment(Server s, Map<String, String> p) {
        JsonObject v = s.find("videos", "uuid", p.get("video_uuid"));
        String content = p.getOrDefault("content", "").trim();
        if (v == null) {
            return Server.fail("视频不存在");
        }
        if (content.isEmpty()) {
            return Server.fail("评论不能为空");
        }
        JsonObject c = Server.obj("uuid", newUuid(), "video_uuid", Server.str(v, "uuid"), "user_uuid", p.get("user_uuid"),
                "content", content, "create_date", String.valueOf(System.currentTimeMillis()));
        s.table("video_comments").add(c);
        return Server.ok(Server.obj("videoComment", commentCard(s, c)));
    }

    /** A play: counts it, and puts the video first in the user's play records (one record per video). */
    static JsonObject play(Server s, Map<String, String> p) {
        JsonObject v = s.find("videos", "uuid", p.get("video_uuid"));
        String user = p.getOrDefault("user_uuid", "");
        if (v == null) {
            return Server.fail("视频不存在");
        }
        v.addProperty("play_count", String.valueOf(parse(Server.str(v, "play_count")) + 1));
        String now = String.valueOf(System.currentTimeMillis());
        for (JsonObject r : rows(s, "video_records")) {
            if (Server.str(r, "user_uuid").equals(user) && Server.str(r, "video_uuid").equals(Server.str(v, "uuid"))) {
                r.addProperty("play_date", now);
                return Server.ok(null);
            }
        }
        s.table("video_records").add(Server.obj("uuid", newUuid(), "user_uuid", user, "video_uuid", Server.str(v, "uuid"), "play_date", now));
        return Server.ok(null);
    }

    /** The user's play records, newest first: today's and yesterday's in full, the earlier ones by pages. */
    static JsonObject records(Server s, Map<String, String> p) {
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject r : rows(s, "video_records")) {
            if (Server.str(r, "user_uuid").equals(p.get("user_uuid")) && s.find("videos", "uuid", Server.str(r, "video_uuid")) != null) {
                mine.add(r);
            }
        }
        mine.sort(Comparator.comparing((JsonObject r) -> Long.parseLong(Server.str(r, "play_date"))).reversed());
        LocalDate today = LocalDate.now();
        JsonArray todays = new JsonArray();
        JsonArray yesterdays = new JsonArray();
        List<JsonObject> earlier = new ArrayList<>();
        for (JsonObject r : mine) {
            LocalDate day = Instant.ofEpochMilli(Long.parseLong(Server.str(r, "play_date"))).atZone(ZoneId.systemDefault()).toLocalDate();
            if (day.equals(today)) {
                todays.add(recordCard(s, r));
            } else if (day.equals(today.minusDays(1))) {
                yesterdays.add(recordCard(s, r));
            } else {
                earlier.add(r);
            }
        }
        JsonArray page = new JsonArray();
        int from = pageNumber(p) * LIST_SIZE;
        for (int i = from; i < earlier.size() && i < from + LIST_SIZE; i++) {
            page.add(recordCard(s, earlier.get(i)));
        }
        // the keys as the app reads them, "yestoday" included
        return Server.ok(Server.obj("todayVideoList", todays, "yestodayVideoList", yesterdays, "earlierVideoList", page));
    }

    static JsonObject deleteRecords(Server s, Map<String, String> p) {
        List<String> uuids = List.of(p.getOrDefault("video_play_record_uuids", "").split(","));
        int removed = 0;
        for (Iterator<JsonElement> it = s.table("video_records").iterator(); it.hasNext(); ) {
            if (uuids.contains(Server.str(it.next().getAsJsonObject(), "uuid"))) {
                it.remove();
                removed++;
            }
        }
        return removed == 0 ? Server.fail("记录不存在") : Server.ok(null);
    }

    /** Collects a video (type 5) into the user's collections in the company, or takes it out. */
    static JsonObject collect(Server s, Map<String, String> p) {
        if (!"5".equals(p.get("type"))) {
            return Server.fail("不支持的收藏类型");
        }
        JsonObject v = s.find("videos", "uuid", p.get("video_id"));
        if (v == null) {
            return Server.fail("视频不存在");
        }
        String user = p.getOrDefault("collector_uuid", "");
        String company = p.getOrDefault("department_lev0_uuid", "");
        JsonObject c = collection(s, user, company, v);
        if (c != null) {
            s.table("collections").remove(c);
            return Server.ok(Server.obj("is_collection", "0"));
        }
        Mine.collect(s, Server.obj("collector_uuid", user, "d_uuid", company, "type", "5", "video_uuid", Server.str(v, "uuid"),
                "name", Server.str(v, "name"), "title", Server.str(v, "title"), "video_cover", Server.str(v, "cover")));
        return Server.ok(Server.obj("is_collection", "1"));
    }

    /** The brief intro page that the detail screen opens; its address is signed. */
    static String briefPage(Server s, Map<String, String> p) throws Exception {
        String uuid = p.getOrDefault("video_uuid", "");
        if (!Forum.md5("video_uuid=" + uuid + BRIEF_SALT).equals(p.get("sign"))) {
            return "<html><body><p>签名错误</p></body></html>";
        }
        JsonObject v = s.find("videos", "uuid", uuid);
        if (v == null) {
            return "<html><body><p>视频不存在</p></body></html>";
        }
        return "<html><head><meta charset=\"utf-8\"></head><body><h3>" + Server.str(v, "name") + "</h3><p>"
                + Server.str(v, "intro") + "</p></body></html>";
    }

    // ---- helpers ----

    static List<JsonObject> rows(Server s, String table) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : s.table(table)) {
            list.add(e.getAsJsonObject());
        }
        return list;
    }

    static boolean firstOfSeries(JsonObject v) {
        return Server.str(v, "series").isEmpty() || "1".equals(Server.str(v, "several"));
    }

    /** The episodes of the video's series, in order; none for a single video. */
    static List<JsonObject> series(Server s, JsonObject v) {
        List<JsonObject> list = new ArrayList<>();
        if (!Server.str(v, "series").isEmpty()) {
            for (JsonObject e : rows(s, "videos")) {
                if (Server.str(e, "series").equals(Server.str(v, "series"))) {
                    list.add(e);
                }
            }
            list.sort(Comparator.comparing((JsonObject e) -> parse(Server.str(e, "several"))));
        }
        return list;
    }

    /** A video as lists show it (VideoCarefulList). */
    static JsonObject card(Server s, JsonObject v) {
        return Server.obj("uuid", Server.str(v, "uuid"), "name", Server.str(v, "name"), "title", Server.str(v, "title"),
                "video_cover", Files.url(s, Server.str(v, "cover")));
    }

    static JsonObject commentCard(Server s, JsonObject c) {
        JsonObject user = s.find("users", "user_uuid", Server.str(c, "user_uuid"));
        return Server.obj("user_uuid", Server.str(c, "user_uuid"), "user_name", Server.str(user, "d_user_name"),
                "user_head_pic", Server.str(user, "d_user_head_pic"), "content", Server.str(c, "content"),
                "create_date", Server.str(c, "create_date"));
    }

    static JsonObject recordCard(Server s, JsonObject r) {
        JsonObject card = card(s, s.find("videos", "uuid", Server.str(r, "video_uuid")));
        card.remove("uuid");
        card.addProperty("video_play_record_uuid", Server.str(r, "uuid"));
        card.addProperty("video_uuid", Server.str(r, "video_uuid"));
        card.addProperty("play_date", Server.str(r, "play_date"));
        card.addProperty("isSeleted", "0");
        return card;
    }

    static JsonArray page(Server s, List<JsonObject> videos, Map<String, String> p, int size) {
        JsonArray page = new JsonArray();
        int from = pageNumber(p) * size;
        for (int i = from; i < videos.size() && i < from + size; i++) {
            page.add(card(s, videos.get(i)));
        }
        return page;
    }

    static int pageNumber(Map<String, String> p) {
        return Math.max(0, parse(p.get("page")));
    }

    static JsonObject collection(Server s, String user, String company, JsonObject v) {
        return Mine.collection(s, user, company, "5", "video_uuid", Server.str(v, "uuid"));
    }

    static JsonObject praiseOf(Server s, String user, JsonObject v) {
        for (JsonObject r : rows(s, "video_praises")) {
            if (Server.str(r, "user_uuid").equals(user) && Server.str(r, "video_uuid").equals(Server.str(v, "uuid"))) {
                return r;
            }
        }
        return null;
    }

    static int count(Server s, String table, JsonObject v) {
        return Forum.count(s, table, "video_uuid", Server.str(v, "uuid"), null);
    }

    static int parse(String number) {
        try {
            return Integer.parseInt(number == null ? "" : number.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String newUuid() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
