/*
 * Part of the OA backend stand-in (see Server): the work desk, approval templates and the approval flow.
 *
 * Stored (data.json): "work_desk" {banners, entries}; "templates" (per company, with their fields and
 * shown "1"/"0"); "template_results" (submitted applications: their groups of filled fields as the
 * app sends them, intro files, approvers in order with approve_state "0" not reached, "1" deciding,
 * "2" rejected, "3" agreed, "4" passed on, CC people, state "1" in progress, "2" rejected,
 * "3" withdrawn, "4" approved); "approve_news" (notices 7_1 to decide, 7_2 urged, 7_3 passed on to
 * you, 7_4 copied to you, 7_5 approved, 7_6 rejected). Acting on an application that has moved on
 * answers code "2" (其他人已操作).
 */
package oaserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

class Approvals {

    static final int PAGE = 10;

    static void register(Server s) {
        s.route("/work_desk/work_desk_list", Approvals::workDeskList);
        s.route("/app_template/find_em_template", Approvals::findEmTemplate);
        s.route("/app_template/find_template_keys", Approvals::findTemplateKeys);
        s.route("/app_template/template_manager", Approvals::templateManager);
        s.route("/app_template/show_hide_template", Approvals::showHideTemplate);
        s.route("/app_template/submit_template_result", Approvals::submit);
        s.route("/app_template/approve_detail", Approvals::detail);
        s.route("/app_template/my_submit_approves", Approvals::mySubmitted);
        s.route("/app_template/my_cc_approves", Approvals::myCopied);
        s.route("/app_template/my_approves", Approvals::myApprovals);
        s.route("/app_template/agree_template_result", Approvals::agree);
        s.route("/app_template/rebut_template_result", Approvals::rebut);
        s.route("/app_template/turn_trial_template_result", Approvals::transfer);
        s.route("/app_template/urge_approve", Approvals::urge);
        s.route("/app_template/approve_cancel", Approvals::cancel);
        s.route("/app_template/resubmit_template_result", Approvals::resubmit);
        s.route("/app_template/approve_news_list", Approvals::news);
        s.route("/app_template/my_collection_files", Approvals::collectedFiles);
        s.page("/work_desk/banner_work_desc_h5", Approvals::bannerPage);
        s.page("/work_desk/site", (server, p) -> html(server, "site"));
    }

    // ---- work desk ----

    static JsonObject workDeskList(Server s, Map<String, String> p) {
        JsonObject desk = s.db.getAsJsonObject("work_desk");
        JsonArray entries = new JsonArray();
        for (JsonElement e : desk.getAsJsonArray("entries")) {
            JsonObject entry = e.getAsJsonObject().deepCopy();
            entry.addProperty("url", address(s, Server.str(entry, "url")));
            entries.add(entry);
        }
        JsonArray banners = new JsonArray();
        for (JsonElement e : desk.getAsJsonArray("banners")) {
            JsonObject b = e.getAsJsonObject();
            banners.add(Server.obj("uuid", Server.str(b, "uuid"), "type", Server.str(b, "type"),
                    "banner_key", address(s, Server.str(b, "banner_key"))));
        }
        return Server.ok(Server.obj("bannerWorkDeskList", banners, "workDeskList", entries));
    }

    /** Stored addresses: "/…" a page of the stand-in, "http…" as they are, else a stored file's key. */
    static String address(Server s, String stored) {
        if (stored.isEmpty() || stored.startsWith("http")) {
            return stored;
        }
        return stored.startsWith("/") ? s.base() + Server.PREFIX + stored : Files.url(s, stored);
    }

    /** A banner's page; the app signs the banner's uuid (lowercase MD5 of the query pair and the key). */
    static String bannerPage(Server s, Map<String, String> p) throws Exception {
        String id = p.getOrDefault("banner_work_desk_uuid", "");
        return Forum.md5("banner_work_desk_uuid=" + id + "SIGN_KEY_PLACEHOLDER").equals(p.get("sign")) ? html(s, id) : "<html><body>签名错误</body></html>";
    }

    static String html(Server s, String page) {
        JsonObject text = s.db.getAsJsonObject("work_desk").getAsJsonObject("pages").getAsJsonObject(page);
        if (text == null) {
            return "<html><body>页面不存在</body></html>";
        }
        return "<html><head><meta charset=\"utf-8\"><title>" + Server.str(text, "title") + "</title></head><body><h2>"
                + Server.str(text, "title") + "</h2><p>" + Server.str(text, "text") + "</p></body></html>";
    }

    // ---- templates ----

    static List<JsonObject> templates(Server s, String company) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : s.table("templates")) {
            if (company.equals(Server.str(e.getAsJsonObject(), "company"))) {
                list.add(e.getAsJsonObject());
            }
        }
        return list;
    }

    static JsonObject templateRow(Server s, JsonObject t) {
        return Server.obj("template_uuid", Server.str(t, "template_uuid"), "name", Server.str(t, "name"),
                "icon_key", address(s, Server.str(t, "icon_key")), "is_append", Server.str(t, "is_append"));
    }

    static JsonObject findEmTemplate(Server s, Map<String, String> p) {
        JsonArray list = new JsonArray();
        for (JsonObject t : templates(s, p.getOrDefault("depart_lev0_uuid", ""))) {
            if ("1".equals(Server.str(t, "show"))) {
                list.add(templateRow(s, t));
            }
        }
        return Server.ok(Server.obj("template", list));
    }

    static JsonObject findTemplateKeys(Server s, Map<String, String> p) {
        JsonObject t = s.find("templates", "template_uuid", p.get("template_uuid"));
        if (t == null) {
            return Server.fail("模板不存在");
        }
        JsonArray keys = new JsonArray();
        for (JsonElement e : t.getAsJsonArray("keys")) {
            JsonObject k = e.getAsJsonObject().deepCopy();
            k.addProperty("column_value", "");
            k.addProperty("column_is_append", Server.str(t, "is_append"));
            keys.add(k);
        }
        return Server.ok(Server.obj("template_keys", keys));
    }

    static JsonObject templateManager(Server s, Map<String, String> p) {
        JsonObject member = Accounts.member(s, p.getOrDefault("user_uuid", ""), p.getOrDefault("depart_lev0_uuid", ""));
        if (!"1".equals(Server.str(member, "d_is_admin"))) {
            return Server.fail("只有管理员可以管理模板");
        }
        JsonArray shown = new JsonArray(), hidden = new JsonArray();
        for (JsonObject t : templates(s, p.get("depart_lev0_uuid"))) {
            ("1".equals(Server.str(t, "show")) ? shown : hidden).add(templateRow(s, t));
        }
        return Server.ok(Server.obj("templateShowList", shown, "templateHideList", hidden));
    }

    static JsonObject showHideTemplate(Server s, Map<String, String> p) {
        JsonObject t = s.find("templates", "template_uuid", p.get("template_uuid"));
        String show = p.getOrDefault("show_hide", "");
        if (t == null || !show.matches("[01]")) {
            return Server.fail("参数错误");
        }
        t.addProperty("show", show);
        return Server.ok(null);
    }

    // ---- applications ----

    static String now() {
        return String.valueOf(System.currentTimeMillis());
    }

    static JsonArray parse(String json) {
        try {
            JsonElement e = JsonParser.parseString(json == null || json.isEmpty() ? "[]" : json);
            return e.isJsonArray() ? e.getAsJsonArray() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The groups of template_result: each element a JSON array, or text holding one. */
    static List<JsonArray> groups(String templateResult) {
        List<JsonArray> groups = new ArrayList<>();
        JsonArray outer = parse(templateResult);
        if (outer != null) {
            for (JsonElement g : outer) {
                JsonArray group = g.isJsonArray() ? g.getAsJsonArray() : parse(g.getAsString());
                if (group != null) {
                    groups.add(group);
                }
            }
        }
        return groups;
    }

    /** The stored groups as the app reads them: a JSON array of texts, each a group's JSON array. */
    static String resultText(JsonObject app) {
        JsonArray outer = new JsonArray();
        for (JsonElement group : app.getAsJsonArray("groups")) {
            outer.add(group.toString());
        }
        return outer.toString();
    }

    static JsonObject submit(Server s, Map<String, String> p) {
        String user = p.getOrDefault("user_uuid", ""), company = p.getOrDefault("depart_lev0_uuid", "");
        JsonObject t = s.find("templates", "template_uuid", p.get("template_uuid"));
        if (t == null || !company.equals(Server.str(t, "company")) || !"1".equals(Server.str(t, "show"))) {
            return Server.fail("该模板已停用");
        }
        List<JsonArray> groups = groups(p.get("template_result"));
        JsonArray approvers = parse(p.get("approveUsers")), cc = parse(p.get("ccUsers")), files = parse(p.get("intro_files"));
        if (groups.isEmpty() || approvers == null || cc == null || files == null) {
            return Server.fail("参数错误");
        }
        for (JsonArray group : groups) {
            for (JsonElement k : group) {
                JsonObject key = k.getAsJsonObject();
                if (!"7".equals(Server.str(key, "column_type")) && Server.str(key, "column_value").isEmpty()) {
                    return Server.fail("请填写" + Server.str(key, "column_name"));
                }
            }
        }
        if (approvers.size() == 0) {
            return Server.fail("请选择审批人");
        }
        JsonArray chain = new JsonArray();
        for (JsonElement a : approvers) {
            chain.add(Server.obj("user_uuid", Server.str(a.getAsJsonObject(), "user_uuid"), "approve_state", chain.size() == 0 ? "1" : "0", "content", ""));
        }
        JsonArray copied = new JsonArray();
        for (JsonElement c : cc) {
            copied.add(Server.str(c.getAsJsonObject(), "user_uuid"));
        }
        JsonArray stored = new JsonArray();
        groups.forEach(stored::add);
        String uuid = "r" + (s.table("template_results").size() + 1);
        JsonObject app = Server.obj("template_result_uuid", uuid, "template_uuid", Server.str(t, "template_uuid"),
                "template_name", Server.str(t, "name"), "template_is_append", Server.str(t, "is_append"), "company", company,
                "user_uuid", user, "state", "1", "is_urge", "0", "is_cancel", "0", "groups", stored,
                "intro_files", files, "approvers", chain, "cc", copied, "create_date", now(), "update_date", now());
        s.table("template_results").add(app);
        notice(s, app, Server.str(chain.get(0).getAsJsonObject(), "user_uuid"), "7_1", user);
        for (JsonElement c : copied) {
            notice(s, app, c.getAsString(), "7_4", user);
        }
        return Server.ok(Server.obj("template_result_uuid", uuid));
    }

    static JsonObject user(Server s, String uuid) {
        JsonObject u = s.find("users", "user_uuid", uuid);
        return Server.obj("user_uuid", uuid, "user_name", Server.str(u, "d_user_name"), "user_head_pic", Server.str(u, "d_user_head_pic"));
    }

    static JsonObject detail(Server s, Map<String, String> p) {
        JsonObject app = s.find("template_results", "template_result_uuid", p.get("template_result_uuid"));
        if (app == null) {
            return Server.fail("申请不存在");
        }
        JsonObject r = Server.obj("template_result_uuid", Server.str(app, "template_result_uuid"), "template_uuid", Server.str(app, "template_uuid"),
                "template_name", Server.str(app, "template_name"), "template_is_append", Server.str(app, "template_is_append"),
                "state", Server.str(app, "state"), "is_urge", Server.str(app, "is_urge"), "is_cancel", Server.str(app, "is_cancel"),
                "template_result", resultText(app), "introFiles", app.getAsJsonArray("intro_files"));
        for (Map.Entry<String, JsonElement> e : user(s, Server.str(app, "user_uuid")).entrySet()) {
            r.add(e.getKey(), e.getValue());
        }
        JsonArray approvers = new JsonArray(), cc = new JsonArray();
        for (JsonElement a : app.getAsJsonArray("approvers")) {
            JsonObject entry = user(s, Server.str(a.getAsJsonObject(), "user_uuid"));
            entry.addProperty("approve_state", Server.str(a.getAsJsonObject(), "approve_state"));
            entry.addProperty("content", Server.str(a.getAsJsonObject(), "content"));
            approvers.add(entry);
        }
        for (JsonElement c : app.getAsJsonArray("cc")) {
            cc.add(user(s, c.getAsString()));
        }
        r.add("approveUsers", approvers);
        r.add("ccUsers", cc);
        return Server.ok(Server.obj("templateResult", r));
    }

    /** A list row: the application, its applicant and department, the state the list reads. */
    static JsonObject row(Server s, JsonObject app, String approveState) {
        String applicant = Server.str(app, "user_uuid");
        JsonObject member = Accounts.member(s, applicant, Server.str(app, "company"));
        JsonArray departments = member == null ? new JsonArray() : Accounts.departmentsOf(s, member);
        return Server.obj("template_result_uuid", Server.str(app, "template_result_uuid"), "template_name", Server.str(app, "template_name"),
                "user_name", Server.str(user(s, applicant), "user_name"),
                "department_name", departments.size() > 0 ? Server.str(departments.get(0).getAsJsonObject(), "d_name") : "",
                "update_date", Server.str(app, "update_date"), "state", Server.str(app, "state"),
                "approve_state", approveState, "template_result", resultText(app));
    }

    static boolean matches(Server s, JsonObject app, String key) {
        if (key == null || key.isEmpty()) {
            return true;
        }
        if (Server.str(app, "template_name").contains(key) || Server.str(user(s, Server.str(app, "user_uuid")), "user_name").contains(key)) {
            return true;
        }
        for (JsonElement group : app.getAsJsonArray("groups")) {
            for (JsonElement k : group.getAsJsonArray()) {
                if (Server.str(k.getAsJsonObject(), "column_value").contains(key)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The company's applications, newest change first. */
    static List<JsonObject> applications(Server s, String company) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : s.table("template_results")) {
            if (company.equals(Server.str(e.getAsJsonObject(), "company"))) {
                list.add(e.getAsJsonObject());
            }
        }
        list.sort(Comparator.comparing((JsonObject a) -> Long.parseLong(Server.str(a, "update_date"))).reversed());
        return list;
    }

    static JsonArray page(List<JsonObject> rows, Map<String, String> p) {
        int page = Integer.parseInt(p.getOrDefault("page", "0"));
        JsonArray out = new JsonArray();
        for (int i = page * PAGE; i < Math.min(rows.size(), (page + 1) * PAGE); i++) {
            out.add(rows.get(i));
        }
        return out;
    }

    static JsonObject mySubmitted(Server s, Map<String, String> p) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject app : applications(s, p.getOrDefault("depart_lev0_uuid", ""))) {
            if (Server.str(app, "user_uuid").equals(p.get("user_uuid")) && matches(s, app, p.get("searchKey"))) {
                rows.add(row(s, app, ""));
            }
        }
        return Server.ok(Server.obj("myCCApproves", page(rows, p)));
    }

    static JsonObject myCopied(Server s, Map<String, String> p) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject app : applications(s, p.getOrDefault("depart_lev0_uuid", ""))) {
            if (app.getAsJsonArray("cc").contains(new com.google.gson.JsonPrimitive(p.getOrDefault("user_uuid", "")))) {
                rows.add(row(s, app, ""));
            }
        }
        return Server.ok(Server.obj("myCCApproves", page(rows, p)));
    }

    /**
     * Applications that reached me: type "1" waiting for me, "2" those I decided or that were
     * withdrawn while with me, "0" both. approve_state is mine ("5" once withdrawn).
     */
    static JsonObject myApprovals(Server s, Map<String, String> p) {
        String me = p.getOrDefault("user_uuid", ""), type = p.getOrDefault("type", "0");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject app : applications(s, p.getOrDefault("depart_lev0_uuid", ""))) {
            String mine = "";
            for (JsonElement a : app.getAsJsonArray("approvers")) {
                String state = Server.str(a.getAsJsonObject(), "approve_state");
                if (me.equals(Server.str(a.getAsJsonObject(), "user_uuid")) && !"0".equals(state)) {
                    mine = state;
                }
            }
            if (mine.isEmpty() || !matches(s, app, p.get("searchKey"))) {
                continue;
            }
            boolean waiting = "1".equals(mine) && "1".equals(Server.str(app, "state"));
            if ("1".equals(mine) && !waiting) {
                mine = "5";
            }
            if ("0".equals(type) || "1".equals(type) == waiting) {
                rows.add(row(s, app, mine));
            }
        }
        return Server.ok(Server.obj("approveRecords", page(rows, p)));
    }

    // ---- the flow ----

    static class Moved extends Exception {
    }

    /** The application, with the requester as its current approver; else Moved (code "2"). */
    static JsonObject current(Server s, Map<String, String> p) throws Moved {
        JsonObject app = s.find("template_results", "template_result_uuid", p.get("template_result_uuid"));
        if (app == null || !"1".equals(Server.str(app, "state"))) {
            throw new Moved();
        }
        JsonObject at = deciding(app);
        if (at == null || !Server.str(at, "user_uuid").equals(p.get("user_uuid"))) {
            throw new Moved();
        }
        return app;
    }

    static JsonObject deciding(JsonObject app) {
        for (JsonElement a : app.getAsJsonArray("approvers")) {
            if ("1".equals(Server.str(a.getAsJsonObject(), "approve_state"))) {
                return a.getAsJsonObject();
            }
        }
        return null;
    }

    static JsonObject moved() {
        JsonObject reply = Server.fail("其他人已操作");
        reply.addProperty("code", "2");
        return reply;
    }

    static int indexOf(JsonArray chain, JsonObject entry) {
        for (int i = 0; i < chain.size(); i++) {
            if (chain.get(i) == entry) {
                return i;
            }
        }
        return -1;
    }

    static JsonObject agree(Server s, Map<String, String> p) {
        JsonObject app;
        try {
            app = current(s, p);
        } catch (Moved e) {
            return moved();
        }
        JsonArray added = parse(p.get("addApproveUsers"));
        if (added == null) {
            return Server.fail("参数错误");
        }
        JsonArray chain = app.getAsJsonArray("approvers");
        JsonObject me = deciding(app);
        me.addProperty("approve_state", "3");
        me.addProperty("content", p.getOrDefault("agree_content", ""));
        int at = indexOf(chain, me) + 1;
        JsonArray next = new JsonArray();
        for (int i = 0; i < chain.size(); i++) {
            next.add(chain.get(i));
            if (i == at - 1) {
                for (JsonElement a : added) {
                    next.add(Server.obj("user_uuid", Server.str(a.getAsJsonObject(), "user_uuid"), "approve_state", "0", "content", ""));
                }
            }
        }
        app.add("approvers", next);
        moveOn(s, app, p.get("user_uuid"), at);
        return Server.ok(null);
    }

    /** The next approver from index on decides now; with none left the application is approved. */
    static void moveOn(Server s, JsonObject app, String actor, int from) {
        JsonArray chain = app.getAsJsonArray("approvers");
        app.addProperty("is_urge", "0");
        app.addProperty("update_date", now());
        for (int i = from; i < chain.size(); i++) {
            JsonObject a = chain.get(i).getAsJsonObject();
            if ("0".equals(Server.str(a, "approve_state"))) {
                a.addProperty("approve_state", "1");
                notice(s, app, Server.str(a, "user_uuid"), "7_1", Server.str(app, "user_uuid"));
                return;
            }
        }
        app.addProperty("state", "4");
        notice(s, app, Server.str(app, "user_uuid"), "7_5", actor);
    }

    static JsonObject rebut(Server s, Map<String, String> p) {
        if (p.getOrDefault("rebut_content", "").trim().isEmpty()) {
            return Server.fail("驳回原因不能为空");
        }
        JsonObject app;
        try {
            app = current(s, p);
        } catch (Moved e) {
            return moved();
        }
        JsonObject me = deciding(app);
        me.addProperty("approve_state", "2");
        me.addProperty("content", p.get("rebut_content"));
        app.addProperty("state", "2");
        app.addProperty("update_date", now());
        notice(s, app, Server.str(app, "user_uuid"), "7_6", p.get("user_uuid"));
        return Server.ok(null);
    }

    static JsonObject transfer(Server s, Map<String, String> p) {
        String to = p.getOrDefault("trun_user_uuid", "");
        if (s.find("users", "user_uuid", to) == null) {
            return Server.fail("请选择转审人");
        }
        if (to.equals(p.get("user_uuid"))) {
            return Server.fail("不能转审给自己");
        }
        JsonObject app;
        try {
            app = current(s, p);
        } catch (Moved e) {
            return moved();
        }
        JsonArray chain = app.getAsJsonArray("approvers");
        JsonObject me = deciding(app);
        me.addProperty("approve_state", "4");
        me.addProperty("content", p.getOrDefault("content", ""));
        JsonArray next = new JsonArray();
        for (JsonElement a : chain) {
            next.add(a);
            if (a == me) {
                next.add(Server.obj("user_uuid", to, "approve_state", "1", "content", ""));
            }
        }
        app.add("approvers", next);
        app.addProperty("is_urge", "0");
        app.addProperty("update_date", now());
        notice(s, app, to, "7_3", p.get("user_uuid"));
        return Server.ok(null);
    }

    /** The applicant's own application, still in progress; else null. */
    static JsonObject ownOpen(Server s, Map<String, String> p) {
        JsonObject app = s.find("template_results", "template_result_uuid", p.get("template_result_uuid"));
        return app != null && "1".equals(Server.str(app, "state")) && Server.str(app, "user_uuid").equals(p.get("user_uuid")) ? app : null;
    }

    static JsonObject urge(Server s, Map<String, String> p) {
        JsonObject app = ownOpen(s, p);
        JsonObject at = app == null ? null : deciding(app);
        if (at == null || !Server.str(at, "user_uuid").equals(p.get("approve_user_uuid"))) {
            return moved();
        }
        app.addProperty("is_urge", "1");
        notice(s, app, p.get("approve_user_uuid"), "7_2", p.get("user_uuid"));
        return Server.ok(null);
    }

    static JsonObject withdraw(JsonObject app) {
        app.addProperty("state", "3");
        app.addProperty("is_cancel", "1");
        app.addProperty("update_date", now());
        return Server.ok(null);
    }

    static JsonObject cancel(Server s, Map<String, String> p) {
        JsonObject app = ownOpen(s, p);
        return app == null ? moved() : withdraw(app);
    }

    /** Resubmitting withdraws the application; the app then opens the form again with its values. */
    static JsonObject resubmit(Server s, Map<String, String> p) {
        JsonObject app = s.find("template_results", "template_result_uuid", p.get("template_result_uuid"));
        return app == null || !"1".equals(Server.str(app, "state")) ? moved() : withdraw(app);
    }

    // ---- notices and collected files ----

    static final Map<String, String> TITLES = Map.of("7_1", "待审批", "7_2", "催办", "7_3", "转审",
            "7_4", "抄送", "7_5", "审批通过", "7_6", "审批驳回");

    /** A notice to the recipient about the application, caused by actor. */
    static void notice(Server s, JsonObject app, String recipient, String type, String actor) {
        String name = Server.str(user(s, actor), "user_name");
        String applicant = Server.str(user(s, Server.str(app, "user_uuid")), "user_name");
        String template = Server.str(app, "template_name");
        String info;
        switch (type) {
            case "7_1": info = name + "的" + template + "申请需要您审批"; break;
            case "7_2": info = name + "催您审批" + template + "申请"; break;
            case "7_3": info = name + "将" + applicant + "的" + template + "申请转给您审批"; break;
            case "7_4": info = name + "的" + template + "申请抄送给您"; break;
            case "7_5": info = "您的" + template + "申请已通过，审批人" + name; break;
            default: info = name + "驳回了您的" + template + "申请"; break;
        }
        s.table("approve_news").add(Server.obj("recipient", recipient, "company", Server.str(app, "company"), "type", type,
                "title", TITLES.get(type), "info", info, "user_name", name, "user_head_pic", Server.str(user(s, actor), "user_head_pic"),
                "template_name", template, "template_result_uuid", Server.str(app, "template_result_uuid"), "create_date", now()));
    }

    static JsonObject news(Server s, Map<String, String> p) {
        List<JsonObject> rows = new ArrayList<>();
        JsonArray all = s.table("approve_news");
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject n = all.get(i).getAsJsonObject();
            if (Server.str(n, "recipient").equals(p.get("user_uuid")) && Server.str(n, "company").equals(p.get("depart_lev0_uuid"))) {
                rows.add(n);
            }
        }
        return Server.ok(Server.obj("urgeApproves", page(rows, p)));
    }

    /** The files this user collected in this company (collections of type "4"), newest first. */
    static JsonObject collectedFiles(Server s, Map<String, String> p) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : s.table("collections")) {
            JsonObject c = e.getAsJsonObject();
            if ("4".equals(Server.str(c, "type")) && Server.str(c, "collector_uuid").equals(p.get("user_uuid"))
                    && Server.str(c, "d_uuid").equals(p.get("depart_lev0_uuid"))) {
                rows.add(Server.obj("user_name", Server.str(c, "other_user_name"), "create_date", Server.str(c, "create_date"),
                        "file", address(s, Server.str(c, "file")), "file_name", Server.str(c, "file_name"),
                        "file_size", Server.str(c, "file_size"), "file_key", Server.str(c, "file_key")));
            }
        }
        rows.sort(Comparator.comparing((JsonObject c) -> Long.parseLong(Server.str(c, "create_date").isEmpty() ? "0" : Server.str(c, "create_date"))).reversed());
        return Server.ok(Server.obj("myCollectionFiles", page(rows, p)));
    }
}
