// Stand-in for the app's HTTP server: course, category, collection, comment, note and Q&A endpoints.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import server.ApiServer.Fail;
import server.ApiServer.Req;

import static server.ApiServer.array;
import static server.ApiServer.find;
import static server.ApiServer.num;
import static server.ApiServer.ok;
import static server.ApiServer.okText;
import static server.ApiServer.page;
import static server.ApiServer.str;

/** Courses from the catalogue, with views, collections, comments, notes, questions and history. */
final class CourseApi {

    private final ApiServer s;

    CourseApi(ApiServer s) {
        this.s = s;
        s.route("type-all/allType", r -> ok("成功", s.cat.get("types")));
        s.route("course/homePage", this::homePage);
        s.route("course/popCourses", r -> ok("成功", page(summaries(true), r)));
        s.route("course/searchBox", this::search);
        s.route("course/typeCourses", this::typeCourses);
        s.route("course/courseDetail", this::courseDetail);
        s.route("course/isCollect", r -> ok("成功", new JsonPrimitive(
                collection(s.user(r), r.qi("courseId", -1), 1) != null)));
        s.text("collection/addCollections", this::addCollection);
        s.route("collection/select", this::selectCollection);
        s.route("course-comment/commentListOneLevel", r -> ok("成功", page(ofCourse(s.comments, r), r)));
        s.text("course-comment/publishComment", this::publishComment);
        s.route("course-note/courseNoteList", r -> ok("成功", page(ofCourse(s.notes, r), r)));
        s.text("course-note/publishCourseNote", this::publishNote);
        s.route("course-qa/qaListOneLevel", r -> ok("成功", page(ofCourse(s.qas, r), r)));
        s.route("course-qa/qaListByParentId", this::answers);
        s.text("course-qa/publishQA", this::publishQa);
        s.route("user-info/courseSkimHistory", this::courseHistory);
        s.route("user-info/myComment", this::myComments);
    }

    /** 0 when every chapter is free, 1 when none is, 2 when some are (a preview). */
    static int freeState(JsonObject c) {
        int free = 0;
        int all = 0;
        for (JsonElement ch : c.getAsJsonArray("chapters")) {
            for (JsonElement v : ch.getAsJsonObject().getAsJsonArray("children")) {
                all++;
                if (num(v.getAsJsonObject(), "isFree", 1) == 0) free++;
            }
        }
        return free == all ? 0 : free == 0 ? 1 : 2;
    }

    private JsonObject course(int id) {
        JsonObject c = find(s.cat.getAsJsonArray("courses"), id);
        if (c == null) throw new Fail(500, "课程不存在");
        return c;
    }

    private JsonObject teacher(JsonObject c) {
        return find(s.cat.getAsJsonArray("teachers"), num(c, "teacherId", -1)).deepCopy();
    }

    /** The course's score: the average of its comments' scores, else the catalogue's. */
    private int score(JsonObject c) {
        int sum = 0;
        int n = 0;
        for (JsonObject m : s.comments) {
            if (num(m, "courseId", -1) == num(c, "id", 0)) {
                sum += num(m, "score", 0);
                n++;
            }
        }
        return n == 0 ? num(c, "score", 0) : Math.round((float) sum / n);
    }

    /** A course in the list shapes (CourseList, GoodCourseDataList, history, ...). */
    private JsonObject summary(JsonObject c) {
        int chapters = 0;
        for (JsonElement ch : c.getAsJsonArray("chapters")) chapters += ch.getAsJsonObject().getAsJsonArray("children").size();
        JsonObject o = new JsonObject();
        for (String k : new String[]{"id", "courseName", "courseImg", "introduction", "count", "state"}) o.add(k, c.get(k));
        JsonObject t = teacher(c);
        o.addProperty("teacherName", str(t, "teacherName"));
        o.add("teacher", t);
        o.addProperty("chapterNums", chapters);
        o.addProperty("isFree", freeState(c));
        o.addProperty("score", score(c));
        return o;
    }

    private List<JsonObject> summaries(boolean byViews) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : s.cat.getAsJsonArray("courses")) list.add(summary(e.getAsJsonObject()));
        if (byViews) list.sort((a, b) -> num(b, "count", 0) - num(a, "count", 0));
        return list;
    }

    private JsonObject homePage(Req r) {
        JsonArray types = new JsonArray();
        for (JsonElement e : s.cat.getAsJsonArray("types")) {
            if (num(e.getAsJsonObject(), "bigType", -1) == 0) types.addAll(e.getAsJsonObject().getAsJsonArray("children"));
        }
        List<JsonObject> cx = new ArrayList<>();
        for (JsonObject c : summaries(false)) {
            if (course(num(c, "id", 0)).get("cx").getAsBoolean()) cx.add(c);
        }
        List<JsonObject> hot = summaries(true);
        JsonObject data = new JsonObject();
        data.add("banners", s.cat.get("banners"));
        data.add("courseTypes", types);
        data.add("cxCourse", array(cx));
        data.add("todayHotCourse", array(hot.subList(0, Math.min(4, hot.size()))));
        data.addProperty("onlineNum", s.tokens.size());
        return ok("成功", data);
    }

    private JsonObject search(Req r) {
        String word = r.q("keyword").toLowerCase(Locale.ROOT);
        String typeId = r.q("typeId");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : summaries(true)) {
            String text = (str(c, "courseName") + " " + str(c, "introduction") + " " + str(c, "teacherName")).toLowerCase(Locale.ROOT);
            int type = num(course(num(c, "id", 0)), "typeId", -1);
            if (text.contains(word) && (typeId.isEmpty() || s.typeIds(r.qi("typeId", -1)).contains(type))) list.add(c);
        }
        return ok("成功", page(list, r));
    }

    private JsonObject typeCourses(Req r) {
        if (s.type(r.qi("typeId", -1)) == null) throw new Fail(500, "分类不存在");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : summaries(true)) {
            if (s.typeIds(r.qi("typeId", -1)).contains(num(course(num(c, "id", 0)), "typeId", -1))) list.add(c);
        }
        return ok("成功", page(list, r));
    }

    /** The course with its chapters; a view counts, and a logged-in viewer's history records it. */
    private JsonObject courseDetail(Req r) {
        JsonObject c = course(r.qi("courseId", -1));
        c.addProperty("count", num(c, "count", 0) + 1);
        JsonObject u = s.userOrNull(r);
        if (u != null) remember(s.courseHistory, num(u, "id", 0), num(c, "id", 0));
        JsonObject d = summary(c);
        d.addProperty("notes", str(c, "notes"));
        d.addProperty("online", num(c, "count", 0));
        int collected = 0;
        for (JsonObject o : s.collections) {
            if (num(o, "state", -1) == 1 && num(o, "commodityId", -1) == num(c, "id", 0)) collected++;
        }
        d.addProperty("collection", collected);
        JsonArray chapters = new JsonArray();
        for (JsonElement e : c.getAsJsonArray("chapters")) {
            JsonObject ch = e.getAsJsonObject().deepCopy();
            int free = 0;
            for (JsonElement v : ch.getAsJsonArray("children")) free += num(v.getAsJsonObject(), "isFree", 1) == 0 ? 1 : 0;
            ch.addProperty("isFree", free == ch.getAsJsonArray("children").size() ? 0 : 1);
            chapters.add(ch);
        }
        d.add("courseChapters", chapters);
        JsonArray related = new JsonArray();
        for (JsonElement id : c.getAsJsonArray("relations")) {
            JsonObject rc = course(id.getAsInt());
            JsonObject o = new JsonObject();
            for (String k : new String[]{"id", "courseName", "courseImg"}) o.add(k, rc.get(k));
            related.add(o);
        }
        d.add("relationCourses", related);
        return ok("成功", d);
    }

    static void remember(Map<Integer, List<Integer>> history, int userId, int id) {
        List<Integer> list = history.computeIfAbsent(userId, k -> new ArrayList<>());
        list.remove(Integer.valueOf(id));
        list.add(0, id);
        if (list.size() > 50) list.remove(50);
    }

    // ---- collections (state 1 course, 0 commodity) ----

    private JsonObject collection(JsonObject u, int id, int state) {
        for (JsonObject o : s.collections) {
            if (num(o, "userId", -1) == num(u, "id", 0) && num(o, "commodityId", -1) == id && num(o, "state", -1) == state) return o;
        }
        return null;
    }

    /** Toggles a collection: 200 when now collected, 500 when it was removed. */
    private JsonObject addCollection(Req r) {
        JsonObject u = s.user(r);
        int id = r.bi("commodityId", -1);
        int state = r.bi("state", -1);
        String key = state == 1 ? "courses" : state == 0 ? "commodities" : null;
        if (key == null || find(s.cat.getAsJsonArray(key), id) == null) throw new Fail(404, "收藏的内容不存在");
        JsonObject old = collection(u, id, state);
        if (old != null) {
            s.collections.remove(old);
            JsonObject out = okText("已取消收藏");
            out.addProperty("code", 500);
            return out;
        }
        JsonObject o = new JsonObject();
        o.addProperty("id", s.nextId());
        o.addProperty("userId", num(u, "id", 0));
        o.addProperty("commodityId", id);
        o.addProperty("state", state);
        o.addProperty("createTime", ApiServer.now());
        s.collections.add(0, o);
        return okText("收藏成功");
    }

    private JsonObject selectCollection(Req r) {
        JsonObject u = s.user(r);
        int state = r.qi("state", -1);
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject o : s.collections) {
            if (num(o, "userId", -1) != num(u, "id", 0) || num(o, "state", -1) != state) continue;
            JsonObject rec = o.deepCopy();
            if (state == 1) {
                JsonObject c = course(num(o, "commodityId", -1));
                rec.add("courseName", c.get("courseName"));
                rec.add("courseImg", c.get("courseImg"));
                rec.addProperty("typeAllName", str(s.type(num(c, "typeId", -1)), "typeName"));
            } else {
                JsonObject c = find(s.cat.getAsJsonArray("commodities"), num(o, "commodityId", -1));
                rec.add("shopname", c.get("name"));
                rec.add("shopchart", c.get("chart"));
                rec.add("shopsubtitle", c.get("subtitle"));
            }
            list.add(rec);
        }
        return ok("成功", page(list, r));
    }

    // ---- comments, notes, questions ----

    private List<JsonObject> ofCourse(List<JsonObject> all, Req r) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject o : all) {
            if (num(o, "courseId", -1) == r.qi("courseId", -2) && num(o, "parentId", 0) == 0) list.add(0, o);
        }
        return list;
    }

    /** A new comment, note, question or answer by the user. */
    private JsonObject post(JsonObject u, int courseId, String content) {
        if (content.isEmpty()) throw new Fail(500, "请输入内容");
        JsonObject o = new JsonObject();
        o.addProperty("id", s.nextId());
        o.addProperty("userId", num(u, "id", 0));
        o.addProperty("courseId", courseId);
        o.addProperty("content", content);
        o.add("userName", u.get("nickname"));
        o.add("userImg", u.get("headImg"));
        o.add("nickname", u.get("nickname"));
        o.add("headImg", u.get("headImg"));
        o.addProperty("createTime", ApiServer.now());
        return o;
    }

    private JsonObject publishComment(Req r) {
        JsonObject u = s.user(r);
        JsonObject c = course(r.bi("courseId", -1));
        int score = r.bi("score", -1);
        if (score < 0 || score > 10) throw new Fail(500, "请给课程评分");
        JsonObject o = post(u, num(c, "id", 0), r.b("content"));
        o.addProperty("score", score);
        s.comments.add(o);
        return okText("评论成功");
    }

    private JsonObject publishNote(Req r) {
        JsonObject u = s.user(r);
        JsonObject c = course(r.bi("courseId", -1));
        s.notes.add(post(u, num(c, "id", 0), r.b("content")));
        return okText("笔记发布成功");
    }

    /** A question (courseId, title, content) or an answer to one (parentId, content). */
    private JsonObject publishQa(Req r) {
        JsonObject u = s.user(r);
        int parentId = r.bi("parentId", 0);
        if (parentId == 0) {
            JsonObject c = course(r.bi("courseId", -1));
            if (r.b("title").isEmpty()) throw new Fail(500, "请输入问题标题");
            JsonObject q = post(u, num(c, "id", 0), r.b("content"));
            q.addProperty("title", r.b("title"));
            q.addProperty("parentId", 0);
            s.qas.add(q);
            return okText("提问成功");
        }
        JsonObject q = null;
        for (JsonObject o : s.qas) {
            if (num(o, "id", -1) == parentId && num(o, "parentId", 0) == 0) q = o;
        }
        if (q == null) throw new Fail(500, "问题不存在");
        JsonObject a = post(u, num(q, "courseId", 0), r.b("content"));
        a.addProperty("parentId", parentId);
        s.qas.add(a);
        JsonObject asker = s.users.get(num(q, "userId", -1));
        if (asker != null && asker != u) {
            s.interactive(asker, u, "回答了你的问题：" + r.b("content"));
        }
        return okText("回答成功");
    }

    /** A question's answers, newest first (the app reloads page 1 to show the one just posted). */
    private JsonObject answers(Req r) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject o : s.qas) {
            if (num(o, "parentId", 0) == r.qi("parentId", -1)) list.add(0, o);
        }
        return ok("成功", page(list, r));
    }

    // ---- the user's courses ----

    /** Viewed courses, latest first; with pageNum/pageSize only that page (still a plain list). */
    private JsonObject courseHistory(Req r) {
        JsonObject u = s.user(r);
        List<JsonObject> list = new ArrayList<>();
        for (int id : s.courseHistory.getOrDefault(num(u, "id", 0), new ArrayList<>())) list.add(summary(course(id)));
        return ok("成功", r.query.containsKey("pageNum") ? page(list, r).get("records") : array(list));
    }

    private JsonObject myComments(Req r) {
        JsonObject u = s.user(r);
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject m : s.comments) {
            if (num(m, "userId", -1) != num(u, "id", 0)) continue;
            JsonObject c = summary(course(num(m, "courseId", -1)));
            JsonObject o = m.deepCopy();
            o.add("timeFormat", m.get("createTime"));
            for (String k : new String[]{"courseName", "courseImg", "teacherName"}) o.add(k, c.get(k));
            o.add("chapterNum", c.get("chapterNums"));
            list.add(0, o);
        }
        return ok("成功", page(list, r));
    }
}
