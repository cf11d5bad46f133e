// Stands in for the app's backend (the real server can't be had): answers /api/ on 127.0.0.1 from data kept in memory, seeded from seed.json.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.regex.*;

public class BackendServer {
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==");
    private static final Pattern NAME = Pattern.compile("name=\"([^\"]*)\"");
    // paths that need a logged-in user
    private static final String NEED_USER = "user/(?!login).*|srv/.*|collectOrThumbsUp|show/comment/write|interact/(?!groups|dynamices).*";
    private static final Map<String, String> REQUIRED = Map.of("user/login", "account,password",
            "user/verify", "name,idCard", "user/bindRegisterId", "registerId", "collectOrThumbsUp", "targetId",
            "interact/createGroup", "name", "show/comment/write", "content", "srv/applyStraitened", "name,phone,reason",
            "srv/appeal", "content", "srv/suggest", "content", "search", "keyword");

    private final HttpServer server;
    private final String host;
    private final JSONObject state;

    public BackendServer(int port) throws IOException {
        this(port, "stubs/backend/seed.json");
    }

    public BackendServer(int port, String seedPath) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        host = "http://127.0.0.1:" + server.getAddress().getPort();
        try {
            state = new JSONObject(new String(Files.readAllBytes(Paths.get(seedPath)), StandardCharsets.UTF_8).replace("$HOST", host));
            for (String key : new String[]{"tokens", "likes", "collects", "tops", "reads", "straitened"}) {
                state.put(key, new JSONObject());
            }
            state.put("appeals", new JSONArray()).put("suggests", new JSONArray());
            // each category's articles, from its [code, name, count]
            JSONArray infos = arr("infos"), cats = arr("categories"), courses = arr("courses");
            for (int c = 0; c < cats.length(); c++) {
                JSONArray cat = cats.getJSONArray(c);
                for (int i = 1; i <= cat.getInt(2); i++) {
                    infos.put(new JSONObject().put("id", cat.getString(0) + "-" + i).put("categoryId", cat.getString(0))
                            .put("title", cat.getString(1) + " " + i).put("itemType", 1)
                            .put("createTime", String.format("2024-05-%02d", 28 - i)));
                }
            }
            for (int i = 0; i < infos.length(); i++) {
                JSONObject o = infos.getJSONObject(i);
                o.put("cover", host + "/files/" + o.getString("id") + ".png").put("which", o.optInt("which"))
                        .put("detailUrl", host + "/page/" + o.getString("id") + ".html");
            }
            for (int i = 0; i < courses.length(); i++) {
                courses.getJSONObject(i).put("jumpUrl", host + "/page/course" + courses.getJSONObject(i).getInt("id") + ".html");
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        server.createContext("/", this::handle);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** The live data: the seed's arrays plus tokens (token → account), likes/collects ("which:targetId" → accounts), tops (account → groupIds), reads, straitened, appeals, suggests. */
    public synchronized JSONObject state() {
        return state;
    }

    public static void main(String[] args) throws IOException {
        BackendServer server = new BackendServer(args.length > 0 ? Integer.parseInt(args[0]) : 18080,
                args.length > 1 ? args[1] : "stubs/backend/seed.json");
        server.start();
        System.out.println("backend stand-in on " + server.host + "/api/");
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath(), type = "application/json;charset=utf-8";
        byte[] body;
        try {
            if (path.contains("/page/")) {
                type = "text/html;charset=utf-8";
                String name = path.substring(path.lastIndexOf('/') + 1).replace(".html", "");
                body = ("<html><head><meta charset=\"utf-8\"><title>" + name + "</title></head><body><h1>" + name
                        + "</h1><p>页面内容</p><a href=\"" + host + "/page/more.html\">更多</a></body></html>").getBytes(StandardCharsets.UTF_8);
            } else if (path.startsWith("/files/")) {
                boolean apk = path.endsWith(".apk");
                type = apk ? "application/vnd.android.package-archive" : "image/png";
                body = apk ? "stand-in apk".getBytes() : PNG;
            } else {
                Map<String, String> p = params(ex);
                String token = ex.getRequestHeaders().getFirst("token");
                synchronized (this) {
                    body = api(path.replaceFirst("^/api/", ""), p, token != null && !token.isEmpty() ? token : s(p, "token"))
                            .toString().getBytes(StandardCharsets.UTF_8);
                }
            }
        } catch (Exception e) {
            body = ("{\"code\":500,\"message\":" + JSONObject.quote(String.valueOf(e)) + "}").getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }

    /** Query string plus the form-urlencoded or multipart body (its text fields). */
    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        decode(ex.getRequestURI().getRawQuery(), p);
        byte[] raw = ex.getRequestBody().readAllBytes();
        String ct = ex.getRequestHeaders().getFirst("Content-Type");
        if (ct == null || !ct.startsWith("multipart/")) {
            decode(new String(raw, StandardCharsets.UTF_8), p);
            return p;
        }
        String boundary = "--" + ct.replaceAll(".*boundary=\"?([^\";]+).*", "$1");
        for (String part : new String(raw, StandardCharsets.ISO_8859_1).split(Pattern.quote(boundary))) {
            int h = part.indexOf("\r\n\r\n");
            Matcher m = NAME.matcher(h < 0 ? "" : part.substring(0, h));
            if (m.find() && !part.substring(0, h).contains("filename=")) {
                String v = part.substring(h + 4).replaceAll("\r\n$", "");
                p.put(m.group(1), new String(v.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
        return p;
    }

    private static void decode(String s, Map<String, String> p) {
        for (String pair : s == null || s.isEmpty() ? new String[0] : s.split("&")) {
            int i = pair.indexOf('=');
            p.put(URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), StandardCharsets.UTF_8),
                    i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
        }
    }

    private JSONObject api(String path, Map<String, String> p, String token) throws JSONException {
        JSONObject u = find(arr("users"), "account", state.getJSONObject("tokens").optString(token));
        String a = u == null ? null : u.getString("account");
        if (u == null && (path.matches(NEED_USER) || path.equals("interact/groups") && s(p, "searchType").matches("[23]")
                || path.equals("act/search") && "1".equals(s(p, "api_type")) || path.equals("course/list") && isSet(p, "isCollect"))) {
            return fail(401, "请先登录");
        }
        for (String key : REQUIRED.getOrDefault(path, "").split(",")) {
            if (!key.isEmpty() && s(p, key).isEmpty()) {
                return fail(400, "请填写完整信息");
            }
        }
        JSONArray out = new JSONArray();
        JSONObject g = find(arr("groups"), "id", s(p, "groupId"));
        if (path.matches("interact/(joinGroup|quitGroup|disbandage|setTop|dynamices|editGroup)") && g == null) {
            return fail(404, "小组不存在");
        }
        JSONArray members = g == null ? null : g.getJSONArray("members");
        boolean creator = g != null && g.getString("creator").equals(a);
        switch (path) {
            case "user/login":
                u = find(arr("users"), "account", s(p, "account"));
                if (u == null || !u.getString("password").equals(s(p, "password"))) {
                    return fail(400, "账号或密码错误");
                }
                token = UUID.randomUUID().toString().replace("-", "");
                state.getJSONObject("tokens").put(token, s(p, "account"));
                return ok("登录成功", user(u, token));
            case "user/verify":
                u.put("vipLevel", 1).put("realName", s(p, "name")).put("idCard", s(p, "idCard"));
                if (!u.has("memberInfo")) {
                    u.put("memberInfo", new JSONObject().put("unionId", 1));
                }
                if (u.optString("ownerUrl").isEmpty()) {
                    u.put("ownerUrl", host + "/page/owner.html");
                }
                return ok("认证成功", user(u, token));
            case "user/bindRegisterId":
                u.put("registerId", s(p, "registerId")).put("bindRegisterId", true);
                return ok("绑定成功", null);
            case "user/newMessageCount":
            case "user/messages": {
                // listing marks the listed messages read
                JSONArray msgs = arr("messages"), read = list("reads", a), page = page(msgs, p);
                for (int i = 0; i < msgs.length(); i++) {
                    if (indexOf(read, msgs.getJSONObject(i).getString("id")) < 0) {
                        out.put(msgs.getJSONObject(i).getString("id"));
                    }
                }
                if (path.equals("user/newMessageCount")) {
                    return ok(out.length());
                }
                for (int i = 0; i < page.length(); i++) {
                    if (indexOf(out, page.getJSONObject(i).getString("id")) >= 0) {
                        read.put(page.getJSONObject(i).getString("id"));
                    }
                }
                return ok(page);
            }
            case "user/collect/articles": {
                JSONObject collects = state.getJSONObject("collects");
                for (Iterator<String> it = collects.keys(); it.hasNext(); ) {
                    String key = it.next();
                    JSONObject t = target(key.substring(key.indexOf(':') + 1));
                    if (t != null && indexOf(collects.getJSONArray(key), a) >= 0) {
                        out.put(new JSONObject().put("id", t.get("id").toString()).put("title", t.getString("title"))
                                .put("cover", t.optString("cover")).put("itemType", 1).put("detailUrl", link(t)));
                    }
                }
                return ok(page(out, p));
            }
            case "information/list": {
                JSONArray infos = arr("infos");
                String cat = s(p, "categoryId"), matrix = s(p, "matrixId");
                for (int i = 0; i < infos.length(); i++) {
                    JSONObject o = infos.getJSONObject(i);
                    if ((cat.isEmpty() || cat.equals(o.optString("categoryId"))) && (matrix.isEmpty() || matrix.equals(o.optString("matrixId")))
                            && o.getString("title").contains(s(p, "keyword")) && (!isSet(p, "isCatalog") || o.getInt("itemType") != 1)) {
                        out.put(o);
                    }
                }
                return ok(page(out, p));
            }
            case "information/getBanner":
                return ok(arr("banners"));
            case "information/h5Detail": {
                JSONObject t = target(s(p, "id"));
                if (t == null) {
                    return fail(404, "内容不存在");
                }
                String key = s(p, "type") + ":" + s(p, "id");
                JSONArray likes = list("likes", key), collects = list("collects", key);
                return ok(new JSONObject().put("title", t.getString("title")).put("thumbsUpTotal", likes.length())
                        .put("collectionNum", collects.length()).put("thumbsUp", indexOf(likes, a) >= 0)
                        .put("isCollection", indexOf(collects, a) >= 0).put("canLike", true).put("canCollect", true)
                        .put("canShare", true).put("shareContent", t.getString("title"))
                        .put("shareCover", t.optString("cover")).put("shareLink", link(t)));
            }
            case "collectOrThumbsUp": {
                boolean like = "1".equals(s(p, "operation"));
                String what = like ? "点赞" : "收藏";
                return toggle(like ? "likes" : "collects", s(p, "which") + ":" + s(p, "targetId"), a)
                        ? ok(what + "成功", null) : fail(201, "取消" + what + "成功");
            }
            case "course/list": {
                JSONArray courses = arr("courses");
                for (int i = 0; i < courses.length(); i++) {
                    JSONObject c = courses.getJSONObject(i);
                    if (isSet(p, "isCollect") ? indexOf(list("collects", "1:" + c.getInt("id")), a) >= 0
                            : s(p, "type").isEmpty() || s(p, "type").equals(c.getString("type"))) {
                        out.put(c);
                    }
                }
                return ok(page(out, p));
            }
            case "interact/groups": {
                // 0 all, 1 hot, 2 joined, 3 created; the user's pinned groups first
                String st = s(p, "searchType");
                JSONArray groups = arr("groups"), tops = a == null ? new JSONArray() : list("tops", a), rest = new JSONArray();
                for (int i = 0; i < groups.length(); i++) {
                    JSONObject o = groups.getJSONObject(i);
                    if (!(st.equals("1") && !o.optBoolean("hot") || st.equals("2") && indexOf(o.getJSONArray("members"), a) < 0
                            || st.equals("3") && !o.getString("creator").equals(a))) {
                        (indexOf(tops, o.getString("id")) >= 0 ? out : rest).put(team(o, a));
                    }
                }
                for (int i = 0; i < rest.length(); i++) {
                    out.put(rest.get(i));
                }
                return ok(page(out, p));
            }
            case "interact/createGroup":
            case "interact/editGroup": {
                if (path.equals("interact/createGroup")) {
                    int id = 0;
                    for (int i = 0; i < arr("groups").length(); i++) {
                        id = Math.max(id, Integer.parseInt(arr("groups").getJSONObject(i).getString("id")));
                    }
                    g = new JSONObject().put("id", String.valueOf(id + 1)).put("cover", host + "/files/g" + (id + 1) + ".png")
                            .put("creator", a).put("members", new JSONArray().put(a)).put("topics", new JSONArray())
                            .put("maxMember", 50).put("teamModel", 0).put("teamType", 1).put("introduce", "");
                    arr("groups").put(g);
                } else if (!creator) {
                    return fail(400, "只有组长可以编辑小组");
                }
                String[][] fields = {{"name", "groupName"}, {"introduce", "introduce"}, {"type", "teamType"},
                        {"displayType", "teamModel"}, {"maxMember", "maxMember"}};
                for (String[] f : fields) {
                    if (!s(p, f[0]).isEmpty()) {
                        g.put(f[1], f[0].equals("name") || f[0].equals("introduce") ? s(p, f[0]) : Integer.parseInt(s(p, f[0])));
                    }
                }
                return ok(path.equals("interact/createGroup") ? "小组创建成功" : "小组更新成功", team(g, a));
            }
            case "interact/joinGroup":
                if (indexOf(members, a) >= 0) {
                    return fail(400, "您已加入该小组");
                }
                if (members.length() >= g.getInt("maxMember")) {
                    return fail(400, "该小组已满员");
                }
                members.put(a);
                return ok("加入小组成功", null);
            case "interact/quitGroup":
                if (indexOf(members, a) < 0 || creator) {
                    return fail(400, creator ? "组长不能退出小组" : "您未加入该小组");
                }
                members.remove(indexOf(members, a));
                return ok("退出小组成功", null);
            case "interact/disbandage":
                if (!creator) {
                    return fail(400, "只有组长可以解散小组");
                }
                arr("groups").remove(indexOf(arr("groups"), g.getString("id")));
                return ok("小组解散成功", null);
            case "interact/setTop":
                return toggle("tops", a, g.getString("id")) ? ok("置顶成功", null) : fail(201, "取消置顶成功");
            case "interact/dynamices":
                return ok(page(g.getJSONArray("topics"), p));
            case "show/list":
            case "show/comment/write": {
                // every group's topics, newest first
                for (int i = 0; i < arr("groups").length(); i++) {
                    JSONArray topics = arr("groups").getJSONObject(i).getJSONArray("topics");
                    for (int j = 0; j < topics.length(); j++) {
                        int k = 0;
                        while (k < out.length() && out.getJSONObject(k).getString("createTime").compareTo(topics.getJSONObject(j).getString("createTime")) > 0) {
                            k++;
                        }
                        insert(out, k, topics.getJSONObject(j));
                    }
                }
                if (path.equals("show/list")) {
                    return ok(page(out, p));
                }
                JSONObject topic = find(out, "id", s(p, "showId"));
                if (topic == null) {
                    return fail(404, "话题不存在");
                }
                JSONObject comment = new JSONObject().put("nick_name", u.getString("nickName")).put("content", s(p, "content"));
                insert(topic.getJSONArray("showCommentModelArrayList"), 0, comment);
                return ok("评论成功", comment);
            }
            case "srv/getStraitenedAuidtList": {
                // auditStatus 4 not applied, 0 pending, 1 passed, 2 refused
                JSONObject st = state.getJSONObject("straitened").optJSONObject(a);
                return ok(st != null ? st : new JSONObject().put("auditStatus", 4).put("auidtList", new JSONArray()));
            }
            case "srv/applyStraitened":
                state.getJSONObject("straitened").put(a, new JSONObject().put("auditStatus", 0).put("form", form(p, a))
                        .put("auidtList", new JSONArray().put(new JSONObject().put("nodeName", "提交申请")
                                .put("auditTime", now()).put("remark", "已提交，等待审核"))));
                return ok("提交成功", null);
            case "srv/suggest":
                if (u.optInt("vipLevel") != 1) {
                    return fail(403, "请先认证会员");
                }
            case "srv/appeal":
                arr(path.equals("srv/appeal") ? "appeals" : "suggests").put(form(p, a));
                return ok("提交成功", null);
            case "app/version":
                return ok(new JSONObject(state.getJSONObject("version").toString()).put("downloadUrl", host + "/files/app.apk"));
            case "matrix/list":
                return ok(arr("matrices"));
            case "studio/list":
                return ok(arr("studios"));
            case "studio/topics":
                return ok(page(arr("studioTopics"), p));
            case "act/search": {
                // api_type 1: the user's activities; otherwise by key_word
                JSONArray acts = arr("acts");
                for (int i = 0; i < acts.length(); i++) {
                    JSONObject act = acts.getJSONObject(i);
                    if ("1".equals(s(p, "api_type")) ? indexOf(act.getJSONArray("members"), a) >= 0
                            : act.getString("trainName").contains(s(p, "key_word"))) {
                        out.put(act);
                    }
                }
                return ok(page(out, p));
            }
            case "search":
                return search(s(p, "keyword"), s(p, "searchType"));
            default:
                return fail(404, "接口不存在");
        }
    }

    /** searchType 1 资讯, 2 栏目, 3 活动; 0: each kind with hits as a header row (6), its first 3 rows and a "查看更多" row (9). */
    private JSONObject search(String keyword, String searchType) throws JSONException {
        JSONArray[] kinds = {new JSONArray(), new JSONArray(), new JSONArray()};
        JSONArray infos = arr("infos"), cats = arr("categories"), acts = arr("acts"), out = new JSONArray();
        for (int i = 0; i < infos.length(); i++) {
            JSONObject o = infos.getJSONObject(i);
            if (o.getInt("itemType") == 1 && o.getString("title").contains(keyword)) {
                kinds[0].put(new JSONObject().put("itemType", 1).put("id", o.getString("id")).put("title", o.getString("title")).put("information", o));
            }
        }
        for (int i = 0; i < cats.length(); i++) {
            if (cats.getJSONArray(i).getString(1).contains(keyword)) {
                kinds[1].put(new JSONObject().put("itemType", 7).put("id", cats.getJSONArray(i).getString(0)).put("title", cats.getJSONArray(i).getString(1)));
            }
        }
        for (int i = 0; i < acts.length(); i++) {
            if (acts.getJSONObject(i).getString("trainName").contains(keyword)) {
                kinds[2].put(new JSONObject().put("itemType", 8).put("title", acts.getJSONObject(i).getString("trainName")).put("actModel", acts.getJSONObject(i)));
            }
        }
        if (!searchType.isEmpty() && !searchType.equals("0")) {
            return ok(kinds[Integer.parseInt(searchType) - 1]);
        }
        String[] names = {"资讯", "栏目", "活动"};
        for (int k = 0; k < 3; k++) {
            if (kinds[k].length() > 0) {
                out.put(new JSONObject().put("itemType", 6).put("title", names[k]));
                for (int i = 0; i < kinds[k].length() && i < 3; i++) {
                    out.put(kinds[k].get(i));
                }
                out.put(new JSONObject().put("itemType", 9).put("title", "查看更多").put("searchType", k + 1));
            }
        }
        return ok(out);
    }

    /** A group as the app sees it; joinType for user a: 1 joined, 2 full, 0 joinable. */
    private JSONObject team(JSONObject g, String a) throws JSONException {
        JSONArray members = g.getJSONArray("members");
        return new JSONObject(g, new String[]{"id", "groupName", "cover", "introduce", "teamModel", "teamType"})
                .put("teamTypeName", state.getJSONObject("teamTypes").optString(String.valueOf(g.getInt("teamType"))))
                .put("memberNum", members.length())
                .put("joinType", indexOf(members, a) >= 0 ? 1 : members.length() >= g.getInt("maxMember") ? 2 : 0);
    }

    private static JSONObject user(JSONObject u, String token) throws JSONException {
        JSONObject json = new JSONObject(u.toString()).put("token", token);
        json.remove("password");
        return json;
    }

    /** An information item or a course, by id. */
    private JSONObject target(String id) throws JSONException {
        JSONObject t = find(arr("infos"), "id", id);
        return t != null ? t : find(arr("courses"), "id", id);
    }

    private static String link(JSONObject t) {
        return t.has("jumpUrl") ? t.optString("jumpUrl") : t.optString("detailUrl");
    }

    private JSONArray arr(String name) throws JSONException {
        return state.getJSONArray(name);
    }

    private static JSONObject find(JSONArray array, String field, String value) throws JSONException {
        for (int i = 0; i < array.length(); i++) {
            if (array.getJSONObject(i).get(field).toString().equals(value)) {
                return array.getJSONObject(i);
            }
        }
        return null;
    }

    /** The array under state[map][key], made when missing. */
    private JSONArray list(String map, String key) throws JSONException {
        JSONObject m = state.getJSONObject(map);
        if (!m.has(key)) {
            m.put(key, new JSONArray());
        }
        return m.getJSONArray(key);
    }

    /** Adds value to state[map][key], or takes it out when there; true when added. */
    private boolean toggle(String map, String key, String value) throws JSONException {
        JSONArray l = list(map, key);
        int i = indexOf(l, value);
        if (i >= 0) {
            l.remove(i);
        } else {
            l.put(value);
        }
        return i < 0;
    }

    /** Index of a string, or of an object with that id. */
    private static int indexOf(JSONArray array, String value) {
        for (int i = 0; value != null && i < array.length(); i++) {
            Object o = array.opt(i);
            if (value.equals(o instanceof JSONObject ? ((JSONObject) o).optString("id") : String.valueOf(o))) {
                return i;
            }
        }
        return -1;
    }

    private static void insert(JSONArray array, int index, Object value) throws JSONException {
        for (int i = array.length(); i > index; i--) {
            array.put(i, array.get(i - 1));
        }
        array.put(index, value);
    }

    /** pageIndex/pageSize or page_num/page_size; all when not paged. */
    private static JSONArray page(JSONArray all, Map<String, String> p) throws JSONException {
        int index = Integer.parseInt(p.getOrDefault("pageIndex", p.getOrDefault("page_num", "1")));
        int size = Integer.parseInt(p.getOrDefault("pageSize", p.getOrDefault("page_size", String.valueOf(Math.max(all.length(), 1)))));
        JSONArray out = new JSONArray();
        for (int i = (index - 1) * size; i < all.length() && i < index * size; i++) {
            out.put(all.get(i));
        }
        return out;
    }

    private static JSONObject form(Map<String, String> p, String a) throws JSONException {
        JSONObject json = new JSONObject(p).put("account", a).put("time", now());
        json.remove("token");
        return json;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }

    private static String s(Map<String, String> p, String key) {
        return p.getOrDefault(key, "");
    }

    private static boolean isSet(Map<String, String> p, String key) {
        return !s(p, key).isEmpty() && !"0".equals(s(p, key));
    }

    private static JSONObject ok(Object data) throws JSONException {
        return ok("成功", data);
    }

    private static JSONObject ok(String message, Object data) throws JSONException {
        return new JSONObject().put("code", 200).put("message", message).put("data", data == null ? JSONObject.NULL : data);
    }

    private static JSONObject fail(int code, String message) throws JSONException {
        return new JSONObject().put("code", code).put("message", message).put("msg", message).put("data", JSONObject.NULL);
    }
}
