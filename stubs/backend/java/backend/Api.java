// Stand-in for the app's REST backend: the endpoints of http/api/ApiService.java, one small handler per path,
// over in-memory state seeded from data.json.
package backend;

import com.bradavan.dtjingshuiqikuwa.common.Constants;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.function.Function;
import java.util.function.Predicate;

final class Api {
    static final int PAGE = 20;
    static final String[] ADDR = {"province", "province_code", "city", "city_code", "district", "district_code",
            "address", "contact_name", "mobile", "post_code"};
    static final String[] PROFILE = {"nickname", "signature", "sex", "birth", "province", "province_code", "city",
            "city_code", "district", "district_code", "address"};
    static final Random RND = new Random();
    static JsonObject data;
    static List<JsonObject> users, addrs, devices, shares, msgs, services, leases, orders, feedbacks;
    static Map<String, String> codes, pushIds;
    static Map<String, byte[]> uploads;
    static int seq;

    static synchronized void init(JsonObject d) {
        data = d;
        seq = 100;
        users = new ArrayList<>(); addrs = new ArrayList<>(); devices = new ArrayList<>(); shares = new ArrayList<>();
        msgs = new ArrayList<>(); services = new ArrayList<>(); leases = new ArrayList<>(); orders = new ArrayList<>();
        feedbacks = new ArrayList<>();
        codes = new HashMap<>(); pushIds = new HashMap<>(); uploads = new HashMap<>();
    }

    /** An answer with a non-zero errcode. */
    static final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** One request: its text fields, its file parts and the server address it came to. */
    static final class Req {
        final Map<String, String> f = new HashMap<>(), fileNames = new HashMap<>();
        final Map<String, byte[]> files = new HashMap<>();
        final String base;
        JsonObject u;

        Req(String base) {
            this.base = base;
        }

        String get(String k) {
            String v = f.get(k);
            return v == null ? "" : v.trim();
        }

        String need(String k, String msg) {
            if (get(k).isEmpty()) throw new Fail(10001, msg);
            return get(k);
        }

        JsonObject user() {
            if (u == null) u = byToken(get("uid"), get("token"));
            if (u == null) throw new Fail(400006, "登录已失效，请重新登录");
            return u;
        }

        String uid() {
            return s(user(), "uid");
        }
    }

    static synchronized JsonObject call(String path, Req r) {
        try {
            if (!sign(r.f).equals(r.f.get("sign"))) throw new Fail(404, "signnaturerror");
            return dispatch(path, r);
        } catch (Fail e) {
            return obj("errcode", e.code, "errmsg", e.getMessage());
        }
    }

    static JsonObject dispatch(String p, Req r) {
        switch (p) {
            case "user/send_vcode": return sendCode(r);
            case "user/register": return register(r);
            case "user/login": return login(r);
            case "user/reset_pwd": return resetPwd(r);
            case "user/change_pwd": return changePwd(r);
            case "user/get_user_info": return userInfo(r);
            case "user/set_user_info": return setUserInfo(r);
            case "Upload/upload_image": r.user(); return ok(null, "filename", store(r, "myfile"));
            case "user_address/add": return saveAddr(r, false);
            case "user_address/edit": return saveAddr(r, true);
            case "user_address/del": addrs.remove(own(addrs, r, "id", 30011, "地址不存在")); return ok(null);
            case "user_address/get_detail": {
                JsonObject a = pick(own(addrs, r, "id", 30011, "地址不存在"), ADDR);
                a.addProperty("id", r.get("id"));
                return ok(a);
            }
            case "user_address/get_list":
                return ok(page(mine(addrs, r.uid()), r, a -> pick(a, "id", "province", "city", "district", "address", "contact_name")));
            case "area/get_list": return ok(data.get("regions"));
            case "Device/brands": return ok(obj("brand_names", names(data.getAsJsonArray("catalogue"))));
            case "Device/brand_series": return ok(obj("series_names", names(series(r))));
            case "Device/brand_series_model": return ok(obj("model_names", names(models(r))));
            case "Device/get_bsm_info": {
                JsonObject m = named(models(r), r.need("model", "请选择设备型号"), "设备型号不存在");
                return ok(obj("type", s(m, "type"), "connect_type", m.get("connect_type")));
            }
            case "Device/bind_device": return bind(r);
            case "Device/device_list":
                return ok(page(visible(r.uid()), r, d -> pick(d, "id", "device_id", "mac", "netstate", "admin_uid",
                        "device_name", "filter_verify", "filter_type")));
            case "Device/device_info": return ok(pick(dev(r, false), "device_name", "province", "city", "district", "address"));
            case "Device/edit_device_info": return editDevice(r);
            case "Device/delete_device": return deleteDevice(r);
            case "Device/device_dashboard": return dashboard(r);
            case "Device/device_filters": return filters(r, false);
            case "Device/need_replace_filters": return filters(r, true);
            case "Device/reset_filter": {
                JsonObject d = dev(r, false);
                if (!"0".equals(s(d, "filter_verify"))) throw new Fail(20020, "该设备的滤芯需扫码验证后复位");
                return resetFilter(r, d);
            }
            case "Device/reset_filter_verify": {
                JsonObject d = dev(r, false);
                if (!mac(r.get("serial_no")).equals(s(d, "mac"))) throw new Fail(20021, "序列号与设备不符，复位失败");
                return resetFilter(r, d);
            }
            case "Device/filter_reset_log": {
                JsonArray out = new JsonArray();
                for (JsonElement e : dev(r, false).getAsJsonArray("filters")) {
                    JsonObject f = e.getAsJsonObject();
                    if (f.getAsJsonArray("log").size() > 0) {
                        out.add(obj("type", s(f, "type"), "filter_name", s(f, "filter_name"), "ctime", f.get("log")));
                    }
                }
                return ok(out);
            }
            case "device/share": return share(r);
            case "device/get_my_share": {
                String id = s(dev(r, true), "device_id");
                return ok(page(filter(shares, x -> s(x, "device_id").equals(id)), r, x -> pick(x, "id", "uid", "device_id", "ctime", "mobile")));
            }
            case "device/del_my_share": {
                JsonObject x = find(shares, "id", r.get("id"));
                if (x == null || !s(x, "owner").equals(r.uid())) throw new Fail(20034, "分享记录不存在");
                shares.remove(x);
                JsonObject d = find(devices, "device_id", s(x, "device_id"));
                msg(s(x, "uid"), 1, "设备取消分享", "设备“" + s(d, "device_name") + "”已不再分享给您。");
                return ok(null);
            }
            case "user_msg/get_list":
                return ok(page(mine(msgs, r.uid()), r, m -> {
                    JsonObject o = pick(m, "id", "is_read", "title", "content", "ctime");
                    boolean device = m.get("msg_type").getAsInt() == 1;
                    o.addProperty("msg_type_name", device ? "设备通知" : "服务通知");
                    o.addProperty("url", "");
                    o.addProperty("icon", r.base + "uploads/" + (device ? "msg_device.png" : "msg_service.png"));
                    return o;
                }));
            case "user_msg/get_detail": {
                JsonObject m = own(msgs, r, "id", 50020, "消息不存在");
                m.addProperty("is_read", 1);
                return ok(pick(m, "id", "ctime", "content", "title"));
            }
            case "user_msg/del": msgs.remove(own(msgs, r, "id", 50020, "消息不存在")); return ok(null);
            case "user_msg/get_red_dot": {
                List<JsonObject> l = mine(msgs, r.uid()), unread = filter(l, m -> m.get("is_read").getAsInt() == 0);
                return ok(obj("last_unread_id", unread.isEmpty() ? "0" : s(unread.get(0), "id"),
                        "is_red_dot", unread.isEmpty() ? "0" : "1", "id", l.isEmpty() ? "0" : s(l.get(0), "id")));
            }
            case "information/get_list":
                return ok(page(list("articles"), r, a -> pick(a, "id", "title", "cover_img", "utime")), "domain", r.base + "uploads/");
            case "information/get_detail": {
                JsonObject a = find(list("articles"), "id", r.get("id"));
                if (a == null) throw new Fail(50010, "资讯不存在");
                JsonObject o = pick(a, "id", "title", "cover_img", "utime");
                o.addProperty("content", r.base + "info/" + s(a, "id") + ".html");
                return ok(o);
            }
            case "ad/get_ad": {
                JsonObject a = find(list("ads"), "type", r.get("type"));
                if (a == null) throw new Fail(400011, "暂无广告");
                return ok(obj("id", s(a, "id"), "image", s(a, "image"), "url", abs(r, s(a, "url"))), "domain", r.base + "uploads/");
            }
            case "ad/get_filter_ad": {
                String t = r.get("type");
                return ok(page(filter(list("filter_ads"), a -> t.isEmpty() || t.equals("0") || t.equals(s(a, "filter_type"))), null,
                        a -> obj("id", s(a, "id"), "image", s(a, "image"), "url", abs(r, s(a, "url")), "filter_type", a.get("filter_type"))),
                        "domain", r.base + "uploads/");
            }
            case "server/install": return apply(r, 1);
            case "server/uninstall": return apply(r, 2);
            case "server/after_sale": return apply(r, 3);
            case "server/lists": {
                List<JsonObject> l = mine(services, r.uid());
                return ok(obj("total", l.size(), "size", PAGE, "list", page(l, r, o -> pick(o, "id", "service_type", "brand_name",
                        "series_name", "model_name", "descript"))));
            }
            case "server/detail": return serviceDetail(r);
            case "server/star": {
                JsonObject o = own(services, r, "id", 40004, "服务单不存在");
                if (o.get("step").getAsInt() != 6) throw new Fail(40002, "该服务单当前不能评价");
                int star = num(r.get("star"));
                if (star < 1 || star > 5) throw new Fail(40003, "请选择评分");
                o.addProperty("star", star);
                o.addProperty("remark", r.get("remark"));
                step(o);
                return ok(null);
            }
            case "server/model_menu": return ok(menu(data.get("catalogue")));
            case "server/questions": return ok(data.get("questions"));
            case "feedback/add": return feedback(r);
            case "jpush/upload_device_token": pushIds.put(r.uid(), r.need("device_token", "缺少推送ID")); return ok(null);
            case "lease_deposit/get_pay_deposit_device": {
                boolean paid = "1".equals(r.get("type"));
                return ok(page(filter(mine(leases, r.uid()), l -> l.get("paid").getAsBoolean() == paid), r,
                        l -> obj("lease_id", s(l, "lease_id"), "device_id", s(l, "device_id"), "deposit", s(l, "deposit"),
                                "uid", paid ? "已出租" : "", "name", s(l, "name"))));
            }
            case "lease_package/get_package_for_pay": dev(r, false); return ok(data.get("combos"));
            case "lease_package/get_package_for_paid": {
                String id = s(dev(r, false), "device_id");
                return ok(page(filter(orders, o -> "1".equals(s(o, "type")) && "paid".equals(s(o, "status")) && id.equals(s(o, "device_id"))),
                        null, o -> {
                            JsonObject x = pick(o, "name", "amount", "unit", "money", "start_time", "end_time");
                            x.addProperty("id", s(o, "package_id"));
                            return x;
                        }));
            }
            case "order/create_order": return createOrder(r);
            case "shop/login_shop": return loginShop(r);
            case "shop/jump": {
                String page = r.get("page"), pid = r.get("product_id");
                if (!page.matches("index|product|buy|(member|order)/\\w+")) page = "index";
                return ok(obj("url", r.base + "shop/" + page + ".html?" + (pid.isEmpty() ? "" : "product_id=" + pid + "&")
                        + "key=" + s(r.user(), "token")));
            }
            default: return null;
        }
    }

    // ---- 账号 ----

    static JsonObject sendCode(Req r) {
        String phone = phone(r), type = r.get("type");
        boolean known = find(users, "mobile", phone) != null;
        if (!type.equals("1") && !type.equals("2")) throw new Fail(10007, "验证码类型错误");
        if (type.equals("1") && known) throw new Fail(10002, "该手机号已注册");
        if (type.equals("2") && !known) throw new Fail(10003, "该手机号未注册");
        String code = String.format("%06d", RND.nextInt(1000000));
        codes.put(phone + "/" + type, code);
        // Nothing is sent to the phone: the code is only printed on the console and kept in codes,
        // where TestBackend.smsCode reads it, whereas a real SMS verification service delivers the
        // code to the handset.
        System.out.println("[SMS] " + phone + (type.equals("1") ? " 注册" : " 找回密码") + "验证码: " + code);
        return ok(null);
    }

    static JsonObject register(Req r) {
        String phone = phone(r);
        if (find(users, "mobile", phone) != null) throw new Fail(10002, "该手机号已注册");
        String pwd = pwd(r, "password");
        code(r, phone, "1");
        JsonObject u = obj("uid", nid(), "mobile", phone, "password", pwd, "image", "", "points", "0");
        for (String k : PROFILE) u.addProperty(k, "");
        u.addProperty("nickname", phone);
        users.add(u);
        return ok(obj("uid", s(u, "uid"), "token", token(u)));
    }

    static JsonObject login(Req r) {
        JsonObject u = find(users, "mobile", r.need("username", "请输入手机号"));
        String pwd = r.need("password", "请输入密码");
        if (u == null) throw new Fail(10003, "该手机号未注册");
        if (!pwd.equals(s(u, "password"))) throw new Fail(30006, "密码不正确");
        return ok(obj("uid", s(u, "uid"), "token", token(u)));
    }

    static JsonObject resetPwd(Req r) {
        String phone = phone(r);
        JsonObject u = find(users, "mobile", phone);
        if (u == null) throw new Fail(10003, "该手机号未注册");
        String pwd = pwd(r, "password");
        code(r, phone, "2");
        u.addProperty("password", pwd);
        u.addProperty("token", "");
        return ok(null);
    }

    static JsonObject changePwd(Req r) {
        JsonObject u = r.user();
        if (!r.need("old_password", "请输入原密码").equals(s(u, "password"))) throw new Fail(10006, "原密码不正确");
        u.addProperty("password", pwd(r, "new_password"));
        u.addProperty("token", "");
        return ok(null);
    }

    static JsonObject userInfo(Req r) {
        JsonObject u = r.user(), o = pick(u, PROFILE);
        o.addProperty("mobile", s(u, "mobile"));
        o.addProperty("image", s(u, "image").isEmpty() ? "" : r.base + "uploads/" + s(u, "image"));
        return ok(o);
    }

    static JsonObject setUserInfo(Req r) {
        JsonObject u = r.user();
        if (r.f.containsKey("nickname") && r.get("nickname").isEmpty()) throw new Fail(10011, "昵称不能为空");
        if (r.get("signature").length() > 20) throw new Fail(10012, "个性签名不能超过20个字");
        if (r.f.containsKey("sex") && !r.get("sex").matches("[12]")) throw new Fail(10013, "性别参数错误");
        if (r.f.containsKey("birth") && !r.get("birth").matches("\\d{4}-\\d{1,2}-\\d{1,2}")) throw new Fail(10014, "生日格式错误");
        if (r.files.containsKey("image")) u.addProperty("image", store(r, "image"));
        for (String k : PROFILE) if (r.f.containsKey(k)) u.addProperty(k, r.get(k));
        return ok(null);
    }

    static String phone(Req r) {
        String p = r.need("username", "请输入手机号");
        if (!p.matches("1\\d{10}")) throw new Fail(10008, "手机号格式不正确");
        return p;
    }

    static String pwd(Req r, String k) {
        String p = r.need(k, "请输入密码");
        if (p.length() < 6) throw new Fail(10005, "密码长度不能小于6位");
        return p;
    }

    static void code(Req r, String phone, String type) {
        if (!r.need("vcode", "请输入验证码").equals(codes.get(phone + "/" + type))) throw new Fail(10004, "验证码错误");
        codes.remove(phone + "/" + type);
    }

    static String token(JsonObject u) {
        String t = md5(s(u, "uid") + System.nanoTime() + RND.nextLong());
        u.addProperty("token", t);
        return t;
    }

    static JsonObject byToken(String uid, String token) {
        for (JsonObject u : users) if (!token.isEmpty() && token.equals(s(u, "token")) && (uid == null || uid.equals(s(u, "uid")))) return u;
        return null;
    }

    /** Keeps an uploaded file part and answers its new name (served under /uploads/). */
    static String store(Req r, String part) {
        byte[] b = r.files.get(part);
        if (b == null || b.length == 0) throw new Fail(10010, "请选择要上传的图片");
        String n = r.fileNames.get(part), name = md5(md5(new String(b, StandardCharsets.ISO_8859_1)) + System.nanoTime())
                + (n != null && n.lastIndexOf('.') > 0 ? n.substring(n.lastIndexOf('.')).toLowerCase() : ".jpg");
        uploads.put(name, b);
        return name;
    }

    // ---- 地址 ----

    static JsonObject saveAddr(Req r, boolean edit) {
        JsonObject a = edit ? own(addrs, r, "id", 30011, "地址不存在") : obj("id", nid(), "uid", r.uid()), n = a.deepCopy();
        for (String k : ADDR) if (!edit || r.f.containsKey(k)) n.addProperty(k, r.get(k));
        for (String k : new String[]{"province", "city", "district", "address"}) {
            if (s(n, k).isEmpty()) throw new Fail(30012, "请填写完整的地址");
        }
        if (!s(n, "mobile").isEmpty() && !s(n, "mobile").matches("1\\d{10}")) throw new Fail(10008, "手机号格式不正确");
        for (String k : ADDR) a.add(k, n.get(k));
        if (!edit) addrs.add(0, a);
        return ok(null);
    }

    /** The request's record of the list when it belongs to the user. */
    static JsonObject own(List<JsonObject> l, Req r, String key, int code, String msg) {
        JsonObject o = find(l, "id", r.get(key));
        if (o == null || !s(o, "uid").equals(r.uid())) throw new Fail(code, msg);
        return o;
    }

    // ---- 设备 ----

    static JsonArray series(Req r) {
        return named(data.getAsJsonArray("catalogue"), r.need("brand", "请选择设备品牌"), "设备品牌不存在").getAsJsonArray("series");
    }

    static JsonArray models(Req r) {
        return named(series(r), r.need("series", "请选择设备系列"), "设备系列不存在").getAsJsonArray("model");
    }

    static JsonObject named(JsonArray a, String name, String msg) {
        for (JsonElement e : a) if (s(e.getAsJsonObject(), "name").equals(name)) return e.getAsJsonObject();
        throw new Fail(20001, msg);
    }

    static JsonObject model(String type) {
        for (JsonElement b : data.getAsJsonArray("catalogue")) {
            for (JsonElement se : b.getAsJsonObject().getAsJsonArray("series")) {
                for (JsonElement m : se.getAsJsonObject().getAsJsonArray("model")) {
                    if (s(m.getAsJsonObject(), "type").equals(type)) return m.getAsJsonObject();
                }
            }
        }
        throw new Fail(20001, "设备型号不存在");
    }

    static JsonObject bind(Req r) {
        String uid = r.uid(), mac = mac(r.need("device_mac", "设备MAC不能为空"));
        JsonObject m = model(r.need("type", "请选择设备型号")), old = find(devices, "mac", mac);
        if (old != null) throw new Fail(20016, s(old, "admin_uid").equals(uid) ? "您已绑定该设备" : "该设备已被其他用户绑定");
        String id = nid(), name = r.get("name").isEmpty() ? s(m, "name") : r.get("name");
        JsonObject d = obj("id", id, "device_id", "DT" + (10000000 + Integer.parseInt(id)), "mac", mac, "admin_uid", uid,
                "device_name", name, "type", s(m, "type"), "province", r.get("province"), "city", r.get("city"),
                "district", r.get("district"), "address", "", "netstate", m.get("connect_type").getAsInt() <= 2 ? "3" : "1",
                "filter_type", s(m, "filter_type"), "filter_verify", s(m, "filter_verify"), "tds", m.get("tds"),
                "daily_flow", m.get("daily_flow"), "filters", new JsonArray());
        for (JsonElement e : m.getAsJsonArray("filters")) {
            JsonObject f = e.getAsJsonObject().deepCopy();
            f.addProperty("from", System.currentTimeMillis());
            f.addProperty("extra", 0);
            f.add("log", new JsonArray());
            d.getAsJsonArray("filters").add(f);
        }
        devices.add(0, d);
        if (!s(m, "deposit").isEmpty()) {
            leases.add(0, obj("lease_id", nid(), "uid", uid, "device_id", s(d, "device_id"), "deposit", s(m, "deposit"),
                    "name", s(m, "name"), "paid", false));
        }
        msg(uid, 1, "设备绑定成功", "您已成功绑定设备“" + name + "”（" + mac + "）。");
        return ok(null);
    }

    static String mac(String m) {
        return m.replaceAll("[:\\-\\s]", "").toUpperCase();
    }

    static List<JsonObject> visible(String uid) {
        return filter(devices, d -> s(d, "admin_uid").equals(uid) || sharedWith(d, uid) != null);
    }

    static JsonObject sharedWith(JsonObject d, String uid) {
        for (JsonObject x : shares) if (s(x, "device_id").equals(s(d, "device_id")) && s(x, "uid").equals(uid)) return x;
        return null;
    }

    /** The request's device_id, when the user owns it (or, unless owner, has it shared). */
    static JsonObject dev(Req r, boolean owner) {
        JsonObject d = find(devices, "device_id", r.get("device_id"));
        if (d == null) throw new Fail(20010, "设备不存在");
        if (!s(d, "admin_uid").equals(r.uid()) && (owner || sharedWith(d, r.uid()) == null)) {
            throw new Fail(20011, "您不是该设备的管理员");
        }
        return d;
    }

    static JsonObject editDevice(Req r) {
        JsonObject d = dev(r, true);
        if (r.f.containsKey("device_name") && r.get("device_name").isEmpty()) throw new Fail(20012, "设备名称不能为空");
        for (String k : new String[]{"device_name", "province", "city", "district", "address"}) {
            if (r.f.containsKey(k)) d.addProperty(k, r.get(k));
        }
        return ok(null);
    }

    static JsonObject deleteDevice(Req r) {
        JsonObject d = dev(r, false);
        String id = s(d, "device_id");
        if (s(d, "admin_uid").equals(r.uid())) {
            devices.remove(d);
            shares.removeIf(x -> s(x, "device_id").equals(id));
            leases.removeIf(l -> s(l, "device_id").equals(id) && !l.get("paid").getAsBoolean());
        } else {
            shares.remove(sharedWith(d, r.uid()));
        }
        return ok(null);
    }

    static double days(JsonObject f) {
        return (System.currentTimeMillis() - f.get("from").getAsLong()) / 86400000.0 + f.get("extra").getAsDouble();
    }

    static int usedTime(JsonObject f) {
        return (int) Math.min(f.get("total_time").getAsInt(), days(f));
    }

    static int usedFlow(JsonObject d, JsonObject f) {
        return (int) Math.min(f.get("total_flow").getAsInt(), days(f) * d.get("daily_flow").getAsInt());
    }

    static int left(int used, JsonObject f, String total) {
        return 100 - used * 100 / f.get(total).getAsInt();
    }

    /** Raw TDS from the model; purified TDS rises as the most worn filter wears out. */
    static JsonObject dashboard(Req r) {
        JsonObject d = dev(r, false);
        int tds = d.get("tds").getAsInt(), life = 100;
        for (JsonElement e : d.getAsJsonArray("filters")) {
            JsonObject f = e.getAsJsonObject();
            life = Math.min(life, Math.min(left(usedFlow(d, f), f, "total_flow"), left(usedTime(f), f, "total_time")));
        }
        return ok(obj("before_tds", String.valueOf(tds), "after_tds", String.valueOf(Math.round(tds * (0.05 + 0.45 * (100 - life) / 100)))));
    }

    static JsonObject filters(Req r, boolean percent) {
        JsonObject d = dev(r, false);
        JsonArray out = new JsonArray();
        for (JsonElement e : d.getAsJsonArray("filters")) {
            JsonObject f = e.getAsJsonObject();
            int flow = usedFlow(d, f), time = usedTime(f);
            out.add(percent
                    ? obj("type", s(f, "type"), "filter_name", s(f, "filter_name"), "flow_percent", "" + left(flow, f, "total_flow"),
                    "time_percent", "" + left(time, f, "total_time"), "residual_life", "" + (f.get("total_time").getAsInt() - time))
                    : obj("type", s(f, "type"), "filter_name", s(f, "filter_name"), "total_flow", s(f, "total_flow"),
                    "usage_flow", "" + flow, "total_time", s(f, "total_time"), "usage_time", "" + time));
        }
        return ok(out);
    }

    static JsonObject resetFilter(Req r, JsonObject d) {
        for (JsonElement e : d.getAsJsonArray("filters")) {
            JsonObject f = e.getAsJsonObject();
            if (!s(f, "type").equals(r.get("type"))) continue;
            f.addProperty("from", System.currentTimeMillis());
            f.addProperty("extra", 0);
            JsonArray log = new JsonArray();
            log.add(now());
            log.addAll(f.getAsJsonArray("log"));
            f.add("log", log);
            Set<String> to = new LinkedHashSet<>();
            to.add(s(d, "admin_uid"));
            to.add(r.uid());
            for (String uid : to) msg(uid, 1, "滤芯已复位", "设备“" + s(d, "device_name") + "”的" + s(f, "filter_name") + "已复位。");
            return ok(null);
        }
        throw new Fail(20022, "滤芯不存在");
    }

    static JsonObject share(Req r) {
        JsonObject d = find(devices, "id", r.get("id"));
        if (d == null) throw new Fail(20010, "设备不存在");
        if (!s(d, "admin_uid").equals(r.uid())) throw new Fail(20011, "只有设备管理员可以分享设备");
        JsonObject t = find(users, "mobile", r.need("mobile", "请输入手机号"));
        if (t == null) throw new Fail(20031, "该手机号未注册，无法分享");
        if (t == r.user()) throw new Fail(20032, "不能分享给自己");
        if (sharedWith(d, s(t, "uid")) != null) throw new Fail(20033, "已分享给该用户");
        shares.add(0, obj("id", nid(), "device_id", s(d, "device_id"), "owner", r.uid(), "uid", s(t, "uid"),
                "mobile", s(t, "mobile"), "ctime", now()));
        msg(s(t, "uid"), 1, "设备分享", s(r.user(), "mobile") + "向您分享了设备“" + s(d, "device_name") + "”。");
        return ok(null);
    }

    /** Console / admin: the device reports that many more days of use on every filter. */
    static String use(String deviceId, double n) {
        JsonObject d = find(devices, "device_id", deviceId);
        if (d == null) return "no device " + deviceId;
        for (JsonElement e : d.getAsJsonArray("filters")) {
            JsonObject f = e.getAsJsonObject();
            f.addProperty("extra", f.get("extra").getAsDouble() + n);
        }
        return "device " + deviceId + ": +" + n + " days of use";
    }

    // ---- 消息 ----

    static void msg(String uid, int type, String title, String content) {
        msgs.add(0, obj("id", nid(), "uid", uid, "msg_type", type, "title", title, "content", content, "ctime", now(), "is_read", 0));
    }

    // ---- 服务单 ----

    static JsonObject apply(Req r, int type) {
        String uid = r.uid(), brand = r.need("brand", "请选择设备品牌"), series = r.need("series", "请选择设备系列");
        named(models(r), r.need("model", "请选择设备型号"), "设备型号不存在");
        JsonObject o = obj("id", nid(), "uid", uid, "service_type", type, "brand_name", brand, "series_name", series,
                "model_name", r.get("model"), "step", 1, "times", new JsonArray(), "username", "", "mobile", "");
        if (type == 1) {
            for (String k : new String[]{"province", "city", "district", "address", "username", "mobile"}) {
                o.addProperty(k, r.need(k, "请填写完整的安装信息"));
            }
            if (!s(o, "mobile").matches("1\\d{10}")) throw new Fail(10008, "手机号格式不正确");
        } else {
            JsonObject q = find(list("questions"), "id", r.need("question", "请选择问题"));
            o.addProperty("question", q == null ? r.get("question") : s(q, "name"));
            o.addProperty("image", images(r));
        }
        String text = r.get("description").isEmpty() ? s(o, "question") : r.get("description");
        o.addProperty("descript", text.isEmpty() ? "申请" + stepName("service_types", type) + " " + r.get("model") : text);
        o.getAsJsonArray("times").add(now());
        services.add(0, o);
        msg(uid, 2, "服务单已提交", "您的" + stepName("service_types", type) + "服务单（编号" + s(o, "id")
                + "）已提交，请等待客服审核。");
        return ok(null);
    }

    static String stepName(String key, int i) {
        return data.getAsJsonArray(key).get(i).getAsString();
    }

    static JsonObject serviceDetail(Req r) {
        JsonObject o = own(services, r, "service_id", 40004, "服务单不存在");
        int step = o.get("step").getAsInt();
        JsonArray steps = new JsonArray(), times = o.getAsJsonArray("times");
        for (int i = 1; i <= data.getAsJsonArray("service_steps").size(); i++) {
            steps.add(obj("status", i <= step ? 1 : 0, "ctime", i <= times.size() ? times.get(i - 1).getAsString() : "",
                    "title", stepName("service_steps", i - 1), "step", i,
                    "data", obj("mobile", i == 3 ? s(o, "tech_mobile") : "", "username", i == 3 ? s(o, "tech_name") : "")));
        }
        return ok(obj("status", step >= steps.size() ? 2 : 1, "step", step, "data", steps));
    }

    /** Moves an order to its next step; step 3 assigns a technician. */
    static void step(JsonObject o) {
        int step = o.get("step").getAsInt() + 1;
        o.addProperty("step", step);
        o.getAsJsonArray("times").add(now());
        String more = "";
        if (step == 3) {
            JsonArray t = data.getAsJsonArray("technicians");
            JsonObject tech = t.get(Integer.parseInt(s(o, "id")) % t.size()).getAsJsonObject();
            o.addProperty("tech_name", s(tech, "username"));
            o.addProperty("tech_mobile", s(tech, "mobile"));
            more = "，" + s(tech, "username") + "（" + s(tech, "mobile") + "）将为您服务";
        }
        msg(s(o, "uid"), 2, "服务进度：" + stepName("service_steps", step - 1),
                "您的服务单（编号" + s(o, "id") + "）已进入“" + stepName("service_steps", step - 1) + "”" + more + "。");
    }

    static synchronized String advance(String id) {
        JsonObject o = find(services, "id", id);
        if (o == null) return "no service order " + id;
        int step = o.get("step").getAsInt();
        if (step == 6) return "order " + id + " waits for the user's comment";
        if (step >= data.getAsJsonArray("service_steps").size()) return "order " + id + " is finished";
        step(o);
        return "order " + id + " -> step " + (step + 1) + " " + stepName("service_steps", step);
    }

    static synchronized String admin(String[] w) {
        if (w[0].equals("advance") && w.length > 1) return advance(w[1]);
        if (w[0].equals("use") && w.length > 2 && w[2].matches("\\d+(\\.\\d+)?")) return use(w[1], Double.parseDouble(w[2]));
        if (w[0].equals("deposit") && w.length > 1) return deposit(w[1]);
        if (w[0].equals("combo") && w.length > 2) return combo(w[1], w[2]);
        return "commands: advance <orderId> | use <device_id> <days> | deposit <device_id> | combo <device_id> <package_id> | quit";
    }

    /** The request's comma-joined names of uploaded pictures. */
    static String images(Req r) {
        for (String n : r.get("image").split(",")) {
            if (!n.isEmpty() && !uploads.containsKey(n)) throw new Fail(10010, "图片不存在，请重新上传");
        }
        return r.get("image");
    }

    static JsonElement menu(JsonElement e) {
        if (e.isJsonArray()) {
            JsonArray a = new JsonArray();
            for (JsonElement x : e.getAsJsonArray()) a.add(menu(x));
            return a;
        }
        JsonObject o = new JsonObject(), src = e.getAsJsonObject();
        for (String k : new String[]{"id", "name", "series", "model"}) {
            if (src.has(k)) o.add(k, src.get(k).isJsonArray() ? menu(src.get(k)) : src.get(k));
        }
        return o;
    }

    static JsonObject feedback(Req r) {
        String uid = r.uid();
        if (!r.get("device_id").isEmpty()) dev(r, false);
        if (!r.get("query_type").matches("[1-4]")) throw new Fail(60001, "请选择反馈类型");
        String text = r.need("description", "请输入反馈内容");
        if (text.length() > 140) throw new Fail(60002, "最大输入字数为140");
        feedbacks.add(0, obj("id", nid(), "uid", uid, "device_id", r.get("device_id"), "query_type", r.get("query_type"),
                "description", text, "image", images(r), "ctime", now()));
        return ok(null);
    }

    // ---- 订单与商城 ----

    static JsonObject createOrder(Req r) {
        JsonObject u = r.user(), o = obj("order_no", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + nid(),
                "uid", s(u, "uid"), "type", r.get("type"), "status", "unpaid", "ctime", now());
        if ("1".equals(r.get("type"))) {
            JsonObject d = dev(r, false), c = find(list("combos"), "id", r.get("package_id"));
            if (c == null) throw new Fail(50002, "套餐不存在");
            if ("6".equals(r.get("pay_type"))) throw new Fail(50003, "积分不足：可用积分" + s(u, "points") + "，需要" + s(c, "point"));
            for (String k : new String[]{"name", "amount", "unit"}) o.add(k, c.get(k));
            o.addProperty("package_id", s(c, "id"));
            o.addProperty("device_id", s(d, "device_id"));
            o.addProperty("money", s(c, "1".equals(s(c, "is_discount")) ? "discount_money" : "money"));
        } else if ("2".equals(r.get("type"))) {
            JsonObject l = find(leases, "lease_id", r.get("lease_id"));
            if (l == null || !s(l, "uid").equals(s(u, "uid"))) throw new Fail(50004, "租赁记录不存在");
            if (l.get("paid").getAsBoolean()) throw new Fail(50005, "押金已支付");
            o.addProperty("name", "押金-" + s(l, "name"));
            o.addProperty("lease_id", s(l, "lease_id"));
            o.addProperty("device_id", s(l, "device_id"));
            o.addProperty("money", s(l, "deposit"));
        } else {
            throw new Fail(50001, "订单类型错误");
        }
        JsonObject pay = payData(r, o, r.get("pay_type"));
        orders.add(0, o);
        return ok(pay);
    }

    /** What the payment channel needs to start paying the order: WeChat (1), Alipay (2) or quick pay form (3). */
    static JsonObject payData(Req r, JsonObject o, String payType) {
        o.addProperty("pay_type", payType);
        JsonObject pay = data.getAsJsonObject("pay");
        if ("1".equals(payType)) {
            // The prepayid is made up here from the order number, whereas WeChat Pay issues prepay
            // ids from its own order API.
            JsonObject p = obj("appid", Constants.WX_APP_ID, "noncestr", md5(s(o, "order_no") + RND.nextLong()).substring(0, 16),
                    "package", "Sign=WXPay", "partnerid", s(pay, "wx_partnerid"), "prepayid", "wx" + s(o, "order_no"),
                    "timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            p.addProperty("sign", md5(join(p) + "&key=" + Constants.SIGN_EXTRA).toUpperCase());
            p.addProperty("app_id", "");
            return p;
        }
        if ("2".equals(payType)) {
            JsonObject p = obj("app_id", s(pay, "alipay_app_id"), "biz_content", obj("out_trade_no", s(o, "order_no"),
                    "total_amount", s(o, "money"), "subject", s(o, "name"), "product_code", "QUICK_MSECURITY_PAY").toString(),
                    "charset", "utf-8", "method", "alipay.trade.app.pay", "sign_type", "MD5", "timestamp", now(), "version", "1.0");
            StringBuilder sb = new StringBuilder();
            for (String k : p.keySet()) sb.append(k).append('=').append(enc(s(p, k))).append('&');
            return obj("order_str", sb.append("sign=").append(md5(join(p) + Constants.SIGN_EXTRA)).toString());
        }
        if ("3".equals(payType)) {
            return obj("quick_pay", "<form id=\"quick_pay\" action=\"" + r.base + "pay/quick\" method=\"get\">"
                    + "<input type=\"hidden\" name=\"order_no\" value=\"" + s(o, "order_no") + "\"/></form>"
                    + "<script>document.getElementById('quick_pay').submit();</script>");
        }
        throw new Fail(50006, "不支持的支付方式");
    }

    /** Console / admin: the device's deposit was received outside the app (e.g. paid to the installer). */
    static String deposit(String deviceId) {
        for (JsonObject l : leases) {
            if (s(l, "device_id").equals(deviceId) && !l.get("paid").getAsBoolean()) {
                l.addProperty("paid", true);
                return "device " + deviceId + ": deposit " + s(l, "deposit") + " received";
            }
        }
        return "no unpaid deposit for device " + deviceId;
    }

    /** Console / admin: a combo bought for the device outside the app; its period follows the device's last one. */
    static String combo(String deviceId, String packageId) {
        JsonObject d = find(devices, "device_id", deviceId), c = find(list("combos"), "id", packageId);
        if (d == null || c == null) return d == null ? "no device " + deviceId : "no combo " + packageId;
        String start = LocalDate.now().toString();
        for (JsonObject o : filter(orders, o -> "paid".equals(s(o, "status")) && deviceId.equals(s(o, "device_id")))) {
            if (s(o, "end_time").compareTo(start) > 0) start = s(o, "end_time");
        }
        int n = num(s(c, "amount"));
        LocalDate from = LocalDate.parse(start), to = "年".equals(s(c, "unit")) ? from.plusYears(n) : from.plusDays(n);
        JsonObject o = obj("order_no", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + nid(), "uid", s(d, "admin_uid"),
                "type", "1", "status", "paid", "ctime", now(), "package_id", packageId, "device_id", deviceId,
                "money", s(c, "1".equals(s(c, "is_discount")) ? "discount_money" : "money"), "start_time", start, "end_time", to.toString());
        for (String k : new String[]{"name", "amount", "unit"}) o.add(k, c.get(k));
        orders.add(0, o);
        return "device " + deviceId + ": combo " + s(c, "name") + " " + start + " ~ " + to;
    }

    /** A shop order for one product (the shop's buy page); it stays unpaid. */
    static JsonObject shopOrder(JsonObject u, JsonObject product) {
        JsonObject o = obj("order_no", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + nid(), "uid", s(u, "uid"),
                "type", "shop", "status", "unpaid", "ctime", now(), "name", s(product, "name"), "money", s(product, "price"));
        orders.add(0, o);
        return o;
    }

    static JsonObject loginShop(Req r) {
        JsonObject u = r.get("uid").isEmpty() && r.get("token").isEmpty() ? null : r.user(), url = new JsonObject(), ord = new JsonObject();
        String key = u == null ? null : s(u, "token");
        url.addProperty("home", r.base + "shop/index.html" + (key == null ? "" : "?key=" + key));
        for (String k : data.getAsJsonObject("shop").getAsJsonObject("member").keySet()) url.addProperty(k, shopUrl(r, "member/" + k, key));
        for (String k : data.getAsJsonObject("shop").getAsJsonObject("orders").keySet()) ord.addProperty(k, shopUrl(r, "order/" + k, key));
        url.add("orders", ord);
        return ok(obj("url", url, "member_id", u == null ? "" : s(u, "uid")));
    }

    static String shopUrl(Req r, String page, String key) {
        return key == null ? r.base + "tmpl/member/outside.html?page=" + page : r.base + "shop/" + page + ".html?key=" + key;
    }

    // ---- 工具 ----

    static JsonObject ok(JsonElement d, Object... extra) {
        JsonObject o = obj("errcode", 0, "errmsg", "ok");
        if (d != null) o.add("data", d);
        for (int i = 0; i < extra.length; i += 2) put(o, (String) extra[i], extra[i + 1]);
        return o;
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) put(o, (String) kv[i], kv[i + 1]);
        return o;
    }

    static void put(JsonObject o, String k, Object v) {
        if (v instanceof JsonElement) o.add(k, (JsonElement) v);
        else if (v instanceof Number) o.addProperty(k, (Number) v);
        else if (v instanceof Boolean) o.addProperty(k, (Boolean) v);
        else o.addProperty(k, String.valueOf(v));
    }

    static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static JsonObject pick(JsonObject src, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) o.add(k, src.has(k) ? src.get(k) : new JsonPrimitive(""));
        return o;
    }

    static JsonArray names(JsonArray a) {
        JsonArray out = new JsonArray();
        for (JsonElement e : a) out.add(s(e.getAsJsonObject(), "name"));
        return out;
    }

    static JsonObject find(List<JsonObject> l, String k, String v) {
        for (JsonObject o : l) if (s(o, k).equals(v)) return o;
        return null;
    }

    static List<JsonObject> filter(List<JsonObject> l, Predicate<JsonObject> p) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : l) if (p.test(o)) out.add(o);
        return out;
    }

    static List<JsonObject> mine(List<JsonObject> l, String uid) {
        return filter(l, o -> s(o, "uid").equals(uid));
    }

    static List<JsonObject> list(String key) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray(key)) out.add(e.getAsJsonObject());
        return out;
    }

    /** The request's page (20 a page, from 1) of the list, mapped; all of it when r is null. */
    static JsonArray page(List<JsonObject> l, Req r, Function<JsonObject, JsonElement> map) {
        int p = r == null ? 1 : Math.max(1, num(r.get("page"))), to = r == null ? l.size() : Math.min(l.size(), p * PAGE);
        JsonArray out = new JsonArray();
        for (int i = r == null ? 0 : (p - 1) * PAGE; i < to; i++) out.add(map.apply(l.get(i)));
        return out;
    }

    static int num(String v) {
        return v.matches("\\d{1,9}") ? Integer.parseInt(v) : 0;
    }

    static String abs(Req r, String url) {
        return url.startsWith("/") ? r.base + url.substring(1) : url;
    }

    static String nid() {
        return String.valueOf(++seq);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static String enc(String v) {
        try {
            return URLEncoder.encode(v, "UTF-8");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String join(JsonObject o) {
        StringBuilder sb = new StringBuilder();
        for (String k : new TreeSet<>(o.keySet())) sb.append(sb.length() > 0 ? "&" : "").append(k).append('=').append(s(o, k));
        return sb.toString();
    }

    /** sign = MD5 of the fields but sign, sorted by key, as k=v joined with "&", then Constants.SIGN_EXTRA. */
    static String sign(Map<String, String> f) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(f).entrySet()) {
            if (!e.getKey().equals("sign")) sb.append(sb.length() > 0 ? "&" : "").append(e.getKey()).append('=').append(e.getValue());
        }
        return md5(sb + Constants.SIGN_EXTRA);
    }

    static String md5(String v) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(v.getBytes(StandardCharsets.UTF_8))) hex.append(String.format("%02x", b & 0xff));
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
