// Stand-in for the app's web side: the images, plain HTML pages (web pages, info articles, shop, quick pay) and
// admin routes that the backend stand-in's answers point to, served on GET.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import javax.imageio.ImageIO;

import static backend.Api.data;
import static backend.Api.s;

final class Web {
    private static final Gson GSON = new Gson();

    /** {content type, bytes} for a GET path, or null when there is no such page. */
    static Object[] get(String path, Map<String, String> q, String base) throws IOException {
        JsonObject shop = data.getAsJsonObject("shop"), u = Api.byToken(null, q.getOrDefault("key", ""));
        String key = u == null ? "" : "key=" + s(u, "token");
        if (path.startsWith("/uploads/")) return image(path.substring(9));
        if (path.startsWith("/admin/")) {
            String out = Api.admin(new String[]{path.substring(7), q.getOrDefault("id", q.getOrDefault("device_id", "")),
                    q.getOrDefault("days", q.getOrDefault("package_id", ""))});
            return new Object[]{"text/plain; charset=utf-8", out.getBytes(StandardCharsets.UTF_8)};
        }
        if (path.matches("/page/\\w+\\.html") && data.getAsJsonObject("pages").has(name(path))) {
            JsonObject p = data.getAsJsonObject("pages").getAsJsonObject(name(path));
            return html(s(p, "title"), s(p, "body"));
        }
        if (path.matches("/info/\\w+\\.html")) {
            JsonObject a = Api.find(Api.list("articles"), "id", name(path));
            return a == null ? null : html(s(a, "title"), "<p>" + s(a, "utime") + "</p><img src=\"" + base + "uploads/"
                    + s(a, "cover_img") + "\" width=\"100%\"/>" + s(a, "body"));
        }
        // This login page is fixed text with no form, so opening it cannot log anyone in. The
        // shop's login links all point here. A real member login page would take the user's
        // details.
        if (path.equals("/tmpl/member/outside.html")) return html("会员登录", "<p>请先登录后继续。</p>");
        // This quick-pay page only shows the order found by order_no, with a fixed unpaid status.
        // It never starts a payment and never changes the order. A live quick-pay route would take
        // the payment.
        if (path.equals("/pay/quick")) {
            JsonObject o = Api.find(Api.orders, "order_no", q.getOrDefault("order_no", ""));
            return o == null ? null : html("快捷支付", "<p>订单号：" + s(o, "order_no") + "</p><p>" + esc(s(o, "name"))
                    + "</p><p>金额：￥" + s(o, "money") + "</p><p>状态：未支付</p><p>快捷支付通道暂未开通，订单未支付。</p>");
        }
        String login = "<p>您还未登录，<a href=\"" + base + "tmpl/member/outside.html?page=";
        if (path.equals("/shop/index.html")) {
            StringBuilder b = new StringBuilder(u == null ? login + "index\">登录</a></p>"
                    : "<p>您好，" + esc(s(u, "nickname").isEmpty() ? s(u, "mobile") : s(u, "nickname")) + "</p>");
            for (JsonObject p : Api.list("products")) {
                b.append("<p><a href=\"").append(base).append("shop/product.html?product_id=").append(s(p, "id")).append(u == null ? "" : "&" + key)
                        .append("\"><img src=\"").append(base).append("uploads/").append(s(p, "image")).append("\" width=\"80\"/> ")
                        .append(esc(s(p, "name"))).append("</a> ￥").append(s(p, "price")).append("</p>");
            }
            return html(s(shop, "title"), b.toString());
        }
        if (path.equals("/shop/product.html") || path.equals("/shop/buy.html")) {
            JsonObject p = Api.find(Api.list("products"), "id", q.getOrDefault("product_id", ""));
            if (p == null) return null;
            String img = base + "uploads/" + s(p, "image"), pid = "product_id=" + s(p, "id");
            if (path.equals("/shop/product.html")) {
                return html(s(p, "name"), "<img src=\"" + img + "\" width=\"100%\"/><p>￥" + s(p, "price") + "</p><p><a href=\"" + base
                        + (u == null ? "tmpl/member/outside.html?" + pid + "&page=buy" : "shop/buy.html?" + pid + "&" + key)
                        + "\">立即购买</a></p><button onclick='DTCJSObject.shareProductDetail(" + GSON.toJson(s(p, "name")) + ","
                        + GSON.toJson(img) + "," + GSON.toJson(base + "shop/product.html?" + pid) + ")'>分享</button>");
            }
            if (u == null) return html("确认订单", login + "buy&" + pid + "\">登录</a></p>");
            JsonObject o = Api.shopOrder(u, p);
            Api.Req r = new Api.Req(base);
            return html("确认订单", "<p>订单号：" + s(o, "order_no") + "</p><p>" + esc(s(p, "name")) + "</p><p>金额：￥" + s(o, "money")
                    + "</p><p>状态：未支付</p><script>var ali=" + GSON.toJson(s(Api.payData(r, o, "2"), "order_str"))
                    + ";var wx=" + GSON.toJson(Api.payData(r, o, "1").toString()) + ";</script>"
                    + "<button onclick='DTCJSObject.alipay(ali)'>支付宝支付</button> "
                    + "<button onclick='DTCJSObject.wechatPay(wx)'>微信支付</button>");
        }
        if (path.matches("/shop/(member|order)/\\w+\\.html")) {
            String kind = path.substring(6, path.lastIndexOf('/')), page = name(path);
            JsonObject titles = shop.getAsJsonObject(kind.equals("member") ? "member" : "orders");
            if (!titles.has(page)) return null;
            if (u == null) return html(s(titles, page), login + kind + "/" + page + "\">登录</a></p>");
            StringBuilder b = new StringBuilder();
            if (kind.equals("order")) {
                String want = page.equals("nopayed") ? "unpaid" : page;
                for (JsonObject o : Api.mine(Api.orders, s(u, "uid"))) {
                    if (s(o, "type").equals("shop") && (page.equals("all") || want.equals(s(o, "status")))) {
                        b.append("<p>").append(s(o, "order_no")).append(" ").append(esc(s(o, "name"))).append(" ￥").append(s(o, "money"))
                                .append(" ").append(s(o, "status").equals("unpaid") ? "待付款" : s(o, "status")).append("</p>");
                    }
                }
            } else if (page.equals("address")) {
                for (JsonObject a : Api.mine(Api.addrs, s(u, "uid"))) {
                    b.append("<p>").append(esc(s(a, "contact_name") + " " + s(a, "mobile") + " " + s(a, "province") + s(a, "city")
                            + s(a, "district") + s(a, "address"))).append("</p>");
                }
            } else if (page.equals("point")) {
                b.append("<p>可用积分：").append(s(u, "points")).append("</p>");
            }
            return html(s(titles, page), b.length() == 0 ? "<p>暂无记录</p>" : b.toString());
        }
        return null;
    }

    private static String name(String path) {
        return path.substring(path.lastIndexOf('/') + 1, path.lastIndexOf('.'));
    }

    private static String esc(String v) {
        return v.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static Object[] html(String title, String body) {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"/><meta name=\"viewport\" content=\"width=device-width\"/>"
                + "<title>" + esc(title) + "</title></head><body><h3>" + esc(title) + "</h3>" + body + "</body></html>";
        return new Object[]{"text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8)};
    }

    /** An uploaded picture, or a seeded one drawn as a solid colour from data.json "images". */
    private static Object[] image(String name) throws IOException {
        byte[] b = Api.uploads.get(name);
        if (b == null && data.getAsJsonObject("images").has(name)) {
            BufferedImage img = new BufferedImage(160, 90, BufferedImage.TYPE_INT_RGB);
            int rgb = Integer.parseInt(s(data.getAsJsonObject("images"), name).substring(1), 16);
            for (int x = 0; x < 160; x++) for (int y = 0; y < 90; y++) img.setRGB(x, y, rgb);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            b = out.toByteArray();
        }
        return b == null ? null : new Object[]{name.endsWith(".png") ? "image/png" : "image/jpeg", b};
    }
}
