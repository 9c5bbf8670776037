// Stand-in for the app's HTTP server: account, address, coupon, sign-in, message and service endpoints.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import server.ApiServer.Fail;
import server.ApiServer.Req;

import static server.ApiServer.array;
import static server.ApiServer.dbl;
import static server.ApiServer.format;
import static server.ApiServer.num;
import static server.ApiServer.ok;
import static server.ApiServer.okText;
import static server.ApiServer.page;
import static server.ApiServer.parseTime;
import static server.ApiServer.str;

/** Log-in (SMS code, password, WeChat), the user's profile, addresses, coupons, sign-in and messages. */
final class UserApi {

    private static final Set<String> FIXED_FIELDS = new HashSet<>(Arrays.asList(
            "id", "phone", "token", "openid", "vip", "vipEndTime", "balance", "score", "tgNumber", "createTime"));
    private static final String PHONE = "1\\d{10}";

    private final ApiServer s;

    UserApi(ApiServer s) {
        this.s = s;
        s.text("rl/sendSms", this::sendSms);
        s.route("rl/checkSms", this::checkSms);
        s.route("rl/pwdLogin", this::pwdLogin);
        s.route("rl/wxLogin", this::wxLogin);
        s.route("rl/bindPhone", this::bindPhone);
        s.route("user-info/userInfoByToken", r -> ok("成功", userJson(s.user(r))));
        s.text("user-info/findBackPwd", this::findBackPwd);
        s.text("user-info/phoneUpdate", this::phoneUpdate);
        s.text("user-info/cancelAccount", this::cancelAccount);
        s.route("user-info/personInformUpdate", this::personInformUpdate);
        s.route("user-info/userImgUpload", this::userImgUpload);
        s.route("user-info/couponCategory", this::couponCategory);
        s.route("user-address/addressList", r -> ok("成功", array(addresses(s.user(r)))));
        s.route("user-address/defaultQuery", this::defaultAddress);
        s.text("user-address/addAddress", r -> saveAddress(r, false));
        s.text("user-address/updateAddress", r -> saveAddress(r, true));
        s.text("user-address/deleteAddress", this::deleteAddress);
        s.text("sign/doSign", this::doSign);
        s.route("sign/monthSignRecord", this::monthSignRecord);
        s.route("message/typeMessage", this::typeMessage);
        s.route("message/hdMessage", this::hdMessage);
        s.text("feed-back/publishFeedBack", this::feedback);
        s.text("order-feedback/insert", this::orderFeedback);
        s.text("business/insertBusiness", this::business);
        s.route("usual-qa/usualQAList", this::usualQa);
        s.route("vip-package/vipPackageList", this::vipPackages);
    }

    // ---- log-in ----

    private JsonObject sendSms(Req r) {
        String phone = r.q("phone");
        if (!phone.matches(PHONE)) throw new Fail(500, "请输入正确的手机号");
        s.sendSms(phone);
        return okText("验证码已发送");
    }

    private JsonObject checkSms(Req r) {
        String phone = r.q("phone");
        s.checkSms(phone, r.q("code"));
        JsonObject u = s.userByPhone(phone);
        if (u == null) u = register(phone);
        return ok("登录成功", login(u));
    }

    private JsonObject pwdLogin(Req r) {
        JsonObject u = s.userByPhone(r.b("account"));
        if (u == null) throw new Fail(500, "账号或密码错误");
        String pwd = s.passwords.get(num(u, "id", 0));
        if (pwd == null) throw new Fail(500, "该账号未设置密码，请使用验证码登录");
        if (!pwd.equals(r.b("password"))) throw new Fail(500, "账号或密码错误");
        return ok("登录成功", login(u));
    }

    /** A WeChat code maps to an openid; a user without a phone is asked to bind one first. */
    private JsonObject wxLogin(Req r) {
        String code = r.q("code");
        if (code.isEmpty()) throw new Fail(500, "微信授权失败");
        // WeChat itself turns a login code into an openid through its own API, and that openid
        // stays the same for one person across logins; here the openid is a hash of the code
        // alone, so the same code always maps to the same openid and a new code gives a new one.
        String openid = "wx" + sha256(code).substring(0, 26);
        for (JsonObject u : s.users.values()) {
            if (openid.equals(str(u, "openid"))) return ok("登录成功", login(u));
        }
        s.wxPending.add(openid);
        JsonObject data = new JsonObject();
        data.addProperty("openid", openid);
        return ok("请绑定手机号", data);
    }

    private JsonObject bindPhone(Req r) {
        String phone = r.q("phone");
        String openid = r.q("openid");
        if (!s.wxPending.contains(openid)) throw new Fail(500, "微信授权已失效，请重新登录");
        if (!phone.matches(PHONE)) throw new Fail(500, "请输入正确的手机号");
        JsonObject u = s.userByPhone(phone);
        if (u != null && str(u, "openid") != null) throw new Fail(500, "该手机号已绑定其他微信");
        s.checkSms(phone, r.q("code"));
        if (u == null) u = register(phone);
        u.addProperty("openid", openid);
        s.wxPending.remove(openid);
        return ok("绑定成功", login(u));
    }

    /** A new user; one who never bought VIP has no vipEndTime. */
    private JsonObject register(String phone) {
        int id = s.nextId();
        String now = ApiServer.now();
        JsonObject u = new JsonObject();
        u.addProperty("id", id);
        u.addProperty("phone", phone);
        u.addProperty("nickname", "学员" + phone.substring(phone.length() - 4));
        u.addProperty("headImg", s.base + "img/avatar.png");
        u.addProperty("vip", 0);
        u.addProperty("vipEndTime", "");
        u.addProperty("balance", 0.0);
        u.addProperty("score", 0);
        u.addProperty("tgNumber", "0");
        u.addProperty("createTime", now);
        s.users.put(id, u);
        for (JsonElement e : s.cat.getAsJsonArray("newUserCoupons")) {
            JsonObject t = e.getAsJsonObject();
            JsonObject c = new JsonObject();
            c.addProperty("id", s.nextId());
            c.addProperty("couponId", num(t, "couponId", 0));
            c.addProperty("userId", id);
            c.addProperty("state", 0);
            c.addProperty("discount", dbl(t, "discount"));
            c.addProperty("createTime", now);
            c.addProperty("timeLimit", format(System.currentTimeMillis() + num(t, "days", 0) * 86400000L, ApiServer.TIME));
            s.coupons.add(c);
        }
        return u;
    }

    /** Issues a new token (the user's previous one stops working). */
    private JsonObject login(JsonObject u) {
        s.tokens.values().remove(num(u, "id", 0));
        String token = ApiServer.newToken();
        s.tokens.put(token, num(u, "id", 0));
        u.addProperty("token", token);
        return userJson(u);
    }

    static JsonObject userJson(JsonObject u) {
        if (num(u, "vip", 0) == 1 && parseTime(str(u, "vipEndTime")) <= System.currentTimeMillis()) {
            u.addProperty("vip", 0);
        }
        return u.deepCopy();
    }

    /** A paid VIP package: months 0 makes the user a permanent member (vip 4). */
    static void addVipMonths(JsonObject u, int months) {
        if (months == 0) {
            u.addProperty("vip", 4);
            return;
        }
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(Math.max(System.currentTimeMillis(), parseTime(str(u, "vipEndTime"))));
        c.add(Calendar.MONTH, months);
        u.addProperty("vipEndTime", format(c.getTimeInMillis(), ApiServer.TIME));
        if (num(u, "vip", 0) != 4) u.addProperty("vip", 1);
    }

    // ---- account ----

    private JsonObject findBackPwd(Req r) {
        String phone = r.b("account");
        String pwd = r.b("newPwd");
        if (pwd.length() < 6) throw new Fail(500, "密码长度不能少于6位");
        JsonObject u = s.userByPhone(phone);
        if (u == null) throw new Fail(500, "该手机号未注册");
        s.checkSms(phone, r.b("code"));
        s.passwords.put(num(u, "id", 0), pwd);
        return okText("密码设置成功");
    }

    private JsonObject phoneUpdate(Req r) {
        JsonObject u = s.user(r);
        String oldPhone = r.q("oldPhone");
        String newPhone = r.q("newPhone");
        if (!oldPhone.equals(str(u, "phone"))) throw new Fail(500, "原手机号不正确");
        if (!newPhone.matches(PHONE)) throw new Fail(500, "请输入正确的新手机号");
        if (s.userByPhone(newPhone) != null) throw new Fail(500, "该手机号已被注册");
        s.checkSms(oldPhone, r.q("code"));
        u.addProperty("phone", newPhone);
        return okText("手机号修改成功");
    }

    private JsonObject cancelAccount(Req r) {
        JsonObject u = s.user(r);
        s.checkSms(str(u, "phone"), r.q("code"));
        int id = num(u, "id", 0);
        s.users.remove(id);
        s.passwords.remove(id);
        s.tokens.values().remove(id);
        for (List<JsonObject> list : Arrays.asList(s.addresses, s.cart, s.coupons, s.collections, s.signs, s.messages)) {
            list.removeIf(o -> num(o, "userId", -1) == id);
        }
        s.courseHistory.remove(id);
        s.commodityHistory.remove(id);
        return okText("账号已注销");
    }

    private JsonObject personInformUpdate(Req r) {
        JsonObject u = s.user(r);
        for (Map.Entry<String, JsonElement> e : r.body.entrySet()) {
            if (!FIXED_FIELDS.contains(e.getKey())) u.add(e.getKey(), e.getValue());
        }
        return ok("修改成功", userJson(u));
    }

    private JsonObject userImgUpload(Req r) {
        JsonObject u = s.user(r);
        if (r.files.isEmpty()) throw new Fail(500, "请选择头像图片");
        u.addProperty("headImg", s.saveUpload(r.files.get(0)));
        return ok("上传成功", userJson(u));
    }

    private JsonObject couponCategory(Req r) {
        JsonObject u = s.user(r);
        JsonArray dsy = new JsonArray();
        JsonArray ysy = new JsonArray();
        JsonArray ygq = new JsonArray();
        for (JsonObject c : s.coupons) {
            if (num(c, "userId", -1) != num(u, "id", 0)) continue;
            if (num(c, "state", 0) == 1) {
                ysy.add(c);
            } else if (parseTime(str(c, "timeLimit")) <= System.currentTimeMillis()) {
                ygq.add(c);
            } else {
                dsy.add(c);
            }
        }
        JsonObject data = new JsonObject();
        data.add("dsy", dsy);
        data.add("ysy", ysy);
        data.add("ygq", ygq);
        return ok("成功", data);
    }

    // ---- addresses ----

    private List<JsonObject> addresses(JsonObject u) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject a : s.addresses) {
            if (num(a, "userId", -1) == num(u, "id", 0)) list.add(a);
        }
        return list;
    }

    private JsonObject defaultAddress(Req r) {
        for (JsonObject a : addresses(s.user(r))) {
            if (num(a, "state", 0) == 1) return ok("成功", a);
        }
        return ok("暂无默认地址", null);
    }

    private JsonObject saveAddress(Req r, boolean update) {
        JsonObject u = s.user(r);
        JsonObject a = null;
        if (update) {
            for (JsonObject x : addresses(u)) {
                if (num(x, "id", -1) == r.bi("id", -2)) a = x;
            }
            if (a == null) throw new Fail(500, "地址不存在");
        }
        if (r.b("recipients").isEmpty() || r.b("region").isEmpty() || r.b("detailAddress").isEmpty()) {
            throw new Fail(500, "请完善收货信息");
        }
        if (!r.b("phone").matches(PHONE)) throw new Fail(500, "请输入正确的手机号");
        if (a == null) {
            a = new JsonObject();
            a.addProperty("id", s.nextId());
            a.addProperty("userId", num(u, "id", 0));
            s.addresses.add(a);
        }
        for (String k : new String[]{"recipients", "phone", "region", "detailAddress", "tag"}) a.addProperty(k, r.b(k));
        int state = r.bi("state", 0) == 1 || addresses(u).size() == 1 ? 1 : 0;
        if (state == 1) {
            for (JsonObject x : addresses(u)) x.addProperty("state", 0);
        }
        a.addProperty("state", state);
        return okText(update ? "修改成功" : "添加成功");
    }

    private JsonObject deleteAddress(Req r) {
        JsonObject u = s.user(r);
        int id = r.qi("id", -1);
        if (!s.addresses.removeIf(a -> num(a, "id", -1) == id && num(a, "userId", -2) == num(u, "id", 0))) {
            throw new Fail(500, "地址不存在");
        }
        return okText("删除成功");
    }

    // ---- sign-in ----

    private JsonObject doSign(Req r) {
        JsonObject u = s.user(r);
        String today = format(System.currentTimeMillis(), "yyyy-MM-dd");
        if (signDays(u).contains(today)) throw new Fail(500, "今天已经签到过了");
        JsonObject sign = new JsonObject();
        sign.addProperty("id", s.nextId());
        sign.addProperty("userId", num(u, "id", 0));
        sign.addProperty("signDate", today);
        s.signs.add(sign);
        u.addProperty("score", num(u, "score", 0) + 5);
        return okText("签到成功，积分+5");
    }

    private Set<String> signDays(JsonObject u) {
        Set<String> days = new HashSet<>();
        for (JsonObject g : s.signs) {
            if (num(g, "userId", -1) == num(u, "id", 0)) days.add(str(g, "signDate"));
        }
        return days;
    }

    private JsonObject monthSignRecord(Req r) {
        JsonObject u = s.user(r);
        String month = format(System.currentTimeMillis(), "yyyy-MM");
        JsonArray records = new JsonArray();
        for (JsonObject g : s.signs) {
            if (num(g, "userId", -1) == num(u, "id", 0) && str(g, "signDate").startsWith(month)) records.add(g);
        }
        Set<String> days = signDays(u);
        long day = System.currentTimeMillis();
        if (!days.contains(format(day, "yyyy-MM-dd"))) day -= 86400000L;
        int continueDays = 0;
        while (days.contains(format(day, "yyyy-MM-dd"))) {
            continueDays++;
            day -= 86400000L;
        }
        JsonObject data = new JsonObject();
        data.addProperty("continueDays", continueDays);
        data.add("monthRecords", records);
        return ok("成功", data);
    }

    // ---- messages ----

    /** messageType 0: platform notices (catalogue and the user's own); 1: course news. */
    private JsonObject typeMessage(Req r) {
        JsonObject u = s.user(r);
        int type = r.qi("messageType", 0);
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject m : s.messages) {
            if (num(m, "userId", -1) == num(u, "id", 0) && num(m, "messageType", -1) == type) list.add(0, m);
        }
        if (type == 0) {
            for (JsonElement e : s.cat.getAsJsonArray("platformMessages")) {
                JsonObject m = e.getAsJsonObject().deepCopy();
                m.addProperty("updateTime", s.startTime);
                list.add(m);
            }
        } else if (type == 1) {
            for (JsonElement e : s.cat.getAsJsonArray("courseMessages")) {
                JsonObject c = ApiServer.find(s.cat.getAsJsonArray("courses"), num(e.getAsJsonObject(), "courseId", -1));
                JsonObject m = new JsonObject();
                m.addProperty("courseName", str(c, "courseName"));
                m.addProperty("courseImg", str(c, "courseImg"));
                m.addProperty("textContent", str(e.getAsJsonObject(), "textContent"));
                m.addProperty("updateTime", s.startTime);
                list.add(m);
            }
        }
        return ok("成功", page(list, r));
    }

    /** Interactive messages: answers to the user's questions, replies and likes on the user's reviews. */
    private JsonObject hdMessage(Req r) {
        JsonObject u = s.user(r);
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject m : s.messages) {
            if (num(m, "userId", -1) == num(u, "id", 0) && num(m, "messageType", -1) == 2) list.add(0, m);
        }
        return ok("成功", page(list, r));
    }

    // ---- service ----

    private JsonObject feedback(Req r) {
        JsonObject u = s.user(r);
        String content = r.b("content");
        if (content.isEmpty() || content.length() > 200) throw new Fail(500, "请输入200字以内的反馈内容");
        s.feedbacks.add(record(u, r.body));
        return okText("提交成功");
    }

    private JsonObject orderFeedback(Req r) {
        JsonObject u = s.user(r);
        if (!r.b("phone").matches(PHONE)) throw new Fail(500, "请输入正确的手机号");
        s.orderFeedbacks.add(record(u, r.body));
        return okText("提交成功，客服会尽快与您联系");
    }

    private JsonObject business(Req r) {
        JsonObject u = s.user(r);
        if (r.b("name").isEmpty() || r.b("operatingItems").isEmpty()) throw new Fail(500, "请填写店铺名称和经营项目");
        s.businesses.add(record(u, r.body));
        return okText("提交成功，我们会尽快与您联系");
    }

    private JsonObject record(JsonObject u, JsonObject body) {
        JsonObject o = body.deepCopy();
        o.addProperty("id", s.nextId());
        o.addProperty("userId", num(u, "id", 0));
        o.addProperty("createTime", ApiServer.now());
        return o;
    }

    private JsonObject usualQa(Req r) {
        JsonArray list = new JsonArray();
        for (JsonElement e : s.cat.getAsJsonArray("usualQa")) {
            JsonObject q = e.getAsJsonObject().deepCopy();
            q.addProperty("show", false);
            list.add(q);
        }
        return ok("成功", list);
    }

    /** VIP packages, the courses with paid chapters, privileges and the fixed texts. */
    private JsonObject vipPackages(Req r) {
        JsonArray vipCourses = new JsonArray();
        for (JsonElement e : s.cat.getAsJsonArray("courses")) {
            JsonObject c = e.getAsJsonObject();
            if (CourseApi.freeState(c) != 0) {
                JsonObject v = new JsonObject();
                v.addProperty("id", num(c, "id", 0));
                v.addProperty("courseName", str(c, "courseName"));
                v.addProperty("courseImg", str(c, "courseImg"));
                vipCourses.add(v);
            }
        }
        JsonObject data = new JsonObject();
        data.add("fixTexts", s.cat.get("fixTexts"));
        data.add("vipPackages", s.cat.get("vipPackages"));
        data.add("vipCourses", vipCourses);
        data.add("vipPrivileges", s.cat.get("vipPrivileges"));
        return ok("成功", data);
    }

    private static String sha256(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
