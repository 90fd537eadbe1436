// Stand-in for the shop's web service (VendorWebService / ShoppingCartWebService ASMX actions):
// in-memory state loaded from seed.json, answers computed from it, plus the pictures and update file.
package shopserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ShopServer {
    private static final Pattern ROUTE = Pattern.compile("/(VendorWebService|ShoppingCartWebService)\\.asmx/(\\w+)");
    private static final String[] ORDER_STATUS = {"", "待付款", "待处理", "已完成", "已关闭"};
    private static final String[] SETTLE_STATUS = {"未申请", "审核中", "审核通过"};
    private static final String NO_DATA = "无相关数据";
    private static final Random RANDOM = new Random();
    private static HttpServer server;
    private static JSONObject state;

    /** Starts the service once per JVM on the port of {@code shop.api}. */
    public static synchronized void start() {
        if (server != null) return;
        if (state == null) reset();
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", URI.create(url()).getPort()), 0);
        } catch (IOException e) {
            throw new IllegalStateException("shop service can't listen on " + url(), e);
        }
        server.createContext("/", ShopServer::handle);
        server.setExecutor(Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "shop-server");
            t.setDaemon(true);
            return t;
        }));
        // started from a daemon thread so that its dispatcher thread is a daemon too and never holds the JVM open
        Thread starter = new Thread(server::start);
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Stops answering: the app then finds no service. */
    public static synchronized void stop() {
        if (server != null) server.stop(0);
        server = null;
    }

    /** Reloads the seed: fresh state, empty outbox. */
    public static synchronized void reset() {
        try {
            state = new JSONObject(new String(read("seed.json"), StandardCharsets.UTF_8));
            state.put("Outbox", new JSONObject()).put("Checked", new JSONObject());
        } catch (Exception e) {
            throw new IllegalStateException("shop service seed", e);
        }
    }

    public static String url() {
        String u = System.getProperty("shop.api", "http://127.0.0.1:18765");
        return u.endsWith("/") ? u.substring(0, u.length() - 1) : u;
    }

    /** The newest text message code sent to this phone, or null. */
    public static synchronized String lastCode(String phone) {
        return state == null ? null : state.optJSONObject("Outbox").optString(phone, null);
    }

    /** The live state: Vendor, Version, Projects, Technicians, Orders, Reservations, Settlements, Outbox. */
    public static synchronized JSONObject state() {
        return state;
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("shop service on " + url());
        Thread.currentThread().join();
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Matcher m = ROUTE.matcher(path);
            if (path.startsWith("/files/")) {
                String name = path.substring(7);
                byte[] b = name.matches("[\\w.-]+") ? read("files/" + name) : null;
                if (b == null) send(ex, 404, "text/plain", "not found");
                else send(ex, 200, name.endsWith(".png") ? "image/png" : "application/vnd.android.package-archive", b);
            } else if (m.matches()) {
                JSONObject r;
                synchronized (ShopServer.class) {
                    r = answer(m.group(2), params(ex));
                }
                if (r == null) send(ex, 404, "text/plain", "no such action");
                else send(ex, 200, "application/json; charset=utf-8", r.toString());
            } else {
                send(ex, 404, "text/plain", "not found");
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int code, String type, Object body) throws IOException {
        byte[] b = body instanceof byte[] ? (byte[]) body : body.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, b.length);
        try (OutputStream o = ex.getResponseBody()) {
            o.write(b);
        }
    }

    /** Form fields (query and body); a field "data" holding a JSON object gives the parameters instead. */
    private static Map<String, String> params(HttpExchange ex) throws Exception {
        Map<String, String> p = new HashMap<>();
        String q = ex.getRequestURI().getRawQuery();
        String all = (q == null ? "" : q) + "&" + new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
        for (String s : all.split("&")) {
            if (s.isEmpty()) continue;
            int i = s.indexOf('=');
            p.put(URLDecoder.decode(i < 0 ? s : s.substring(0, i), "UTF-8"),
                    i < 0 ? "" : URLDecoder.decode(s.substring(i + 1), "UTF-8"));
        }
        String data = p.get("data");
        if (data != null && data.trim().startsWith("{")) {
            JSONObject o = new JSONObject(data);
            p.clear();
            for (Iterator<String> it = o.keys(); it.hasNext(); ) {
                String k = it.next();
                p.put(k, o.isNull(k) ? "" : o.get(k).toString());
            }
        }
        return p;
    }

    private static JSONObject answer(String action, Map<String, String> p) throws JSONException {
        JSONObject v = state.getJSONObject("Vendor");
        boolean mine = v.optString("Id").equals(p.get("VendorId"));
        String id = str(p, "Id");
        int status = num(p, "Status", -1);
        switch (action) {
            case "CheckLogin": {
                String acc = str(p, "UserAccount");
                if (acc.isEmpty() || !(acc.equals(v.optString("UserAccount")) || acc.equals(v.optString("Phone")))
                        || !str(p, "Password").equals(v.optString("Password")))
                    return no("账号或密码错误");
                return ok("登录成功", obj("Id", v.get("Id"), "Phone", v.optString("Phone"), "UserAccount",
                        v.optString("UserAccount"), "ShopName", v.optString("ShopName"), "LogoPath", abs(v.optString("LogoPath"))));
            }
            case "GetVendorStatisticalData":
                return mine ? ok("获取成功", stats()) : no(NO_DATA);
            case "GetServiceOrdersList": {
                List<JSONObject> rows = new ArrayList<>();
                int type = num(p, "Type", 0);
                for (JSONObject o : list("Orders"))
                    if (mine && (type == 0 || o.getInt("Status") == type)) rows.add(order(o, false));
                return page(rows, p);
            }
            case "GetServiceOrdersDetail": {
                JSONObject o = find("Orders", "Id", id);
                return o == null ? no("订单不存在") : ok("获取成功", order(o, true));
            }
            case "CloseOrderByOrderNum": {
                JSONObject o = find("Orders", "ServiceOrderNum", str(p, "OrderNum"));
                JSONObject r = find("Reservations", "AppointmentNum", str(p, "OrderNum"));
                if (o == null && r != null) return updReservation(r.optString("Id"), "", 4);
                if (o == null) return no("订单不存在");
                if (o.getInt("Status") != 1) return no("该订单不能取消");
                o.put("Status", 4);
                return ok("订单已取消", new JSONArray());
            }
            case "AddAppointmentOrder": {
                JSONObject o = find("Orders", "Id", id);
                if (o == null) return no("订单不存在");
                if (o.getInt("Status") != 2) return no("该订单不能完成");
                o.put("Status", 3).put("DoneDay", 0);
                return ok("订单已完成", new JSONArray());
            }
            case "GetAppointmentOrderList": {
                List<JSONObject> rows = new ArrayList<>();
                int type = num(p, "Type", 0);
                for (JSONObject r : list("Reservations")) {
                    int st = r.getInt("Status"), day = r.getInt("Day");
                    boolean in = type == 0 || (type <= 3 ? st == type : st == 2 && day == (type == 4 ? 0 : type == 5 ? 1 : -1));
                    if (mine && in) rows.add(reservation(r, false));
                }
                return page(rows, p);
            }
            case "GetAppointmentOrderDetail": {
                JSONObject r = find("Reservations", "Id", id);
                return r == null ? no("预约不存在") : ok("获取成功", reservation(r, true));
            }
            case "UpdAppointmentOrderById":
                return updReservation(id, str(p, "Num"), status);
            case "SendMessage":
            case "SendMessageByUpdPhone": {
                String phone = str(p, "Phone");
                boolean vendorPhone = phone.equals(v.optString("Phone"));
                if (phone.isEmpty()) return no("手机号不能为空");
                if (action.equals("SendMessage") != vendorPhone) return no(vendorPhone ? "该手机号已被使用" : "该手机号未注册");
                state.getJSONObject("Outbox").put(phone, String.format("%06d", RANDOM.nextInt(1000000)));
                return ok(action.equals("SendMessage") ? "发送成功" : "ok", new JSONArray());
            }
            case "YanzhengCode":
                if (!codeOk(p)) return no("验证码错误");
                state.getJSONObject("Checked").put(str(p, "Phone"), true);
                return ok("验证成功", new JSONArray());
            case "UpdatepasswordByphotoanduserName": {
                String phone = str(p, "Phone"), pwd = str(p, "PassWord");
                if (!state.getJSONObject("Checked").has(phone)) return no("请先验证手机验证码");
                if (!phone.equals(v.optString("Phone"))) return no("该手机号未注册");
                if (pwd.isEmpty()) return no("密码不能为空");
                v.put("Password", pwd);
                state.getJSONObject("Checked").remove(phone);
                return ok("密码修改成功", new JSONArray());
            }
            case "YanzhengCodeByUpdPhone":
                if (!str(p, "UserAccount").equals(v.optString("UserAccount"))) return no("账号不存在");
                if (!codeOk(p)) return no("验证码错误");
                v.put("Phone", str(p, "Phone"));
                return ok("手机号修改成功", new JSONArray());
            case "GetTechnicianList": {
                List<JSONObject> rows = new ArrayList<>();
                for (JSONObject t : list("Technicians"))
                    if (mine) rows.add(technician(t, false));
                return page(rows, p);
            }
            case "GetTechnicianDetail": {
                JSONObject t = find("Technicians", "Id", id);
                return t == null ? no("技师不存在") : ok("获取成功", technician(t, true));
            }
            case "UpdTechnicianStatusById": {
                JSONObject t = find("Technicians", "Id", id);
                if (t == null) return no("技师不存在");
                if (status < 1 || status > 3) return no("状态不正确");
                t.put("Status", status);
                return ok("修改成功", new JSONArray());
            }
            case "GetServiceProjectList": {
                List<JSONObject> rows = new ArrayList<>();
                String st = str(p, "Status"), search = str(p, "Search");
                boolean illegalOnly = "2".equals(str(p, "PStatus"));
                for (JSONObject r : list("Projects")) {
                    boolean illegal = r.optBoolean("IsIllegal");
                    if (!mine || !r.optString("ProjectName").contains(search) || illegalOnly && !illegal
                            || !st.isEmpty() && (illegal || !st.equals(r.optString("Status")))) continue;
                    rows.add(obj("Id", r.get("Id"), "ProjectName", r.optString("ProjectName"), "Path", pic(r),
                            "SalesVolume", r.optInt("SalesVolume"), "Status", r.getInt("Status"), "IsIllegal", illegal));
                }
                return page(rows, p);
            }
            case "GetServiceProjectDetail": {
                JSONObject r = find("Projects", "Id", id);
                if (r == null) return no("服务项目不存在");
                JSONArray pics = new JSONArray(), techs = new JSONArray();
                JSONArray ps = r.getJSONArray("Pictures"), ts = r.getJSONArray("TechnicianIds");
                for (int i = 0; i < ps.length(); i++) pics.put(obj("Path", abs(ps.getString(i))));
                for (int i = 0; i < ts.length(); i++) {
                    JSONObject t = find("Technicians", "Id", ts.getString(i));
                    if (t != null) techs.put(obj("TchnicianName", t.optString("TchnicianName"), "TechnicianTitle",
                            t.optString("TechnicianTitle"), "TechnicianPhoto", abs(t.optString("TechnicianPhoto"))));
                }
                return ok("获取成功", obj("ProjectName", r.optString("ProjectName"), "SalePrice", r.getDouble("SalePrice"),
                        "ServiceCount", r.optInt("ServiceCount"), "PathList", pics, "TechnicianList", techs));
            }
            case "UpdServiceProject": {
                JSONObject r = find("Projects", "Id", id);
                if (r == null) return no("服务项目不存在");
                if (r.optBoolean("IsIllegal")) return no("违规项目不能上下架");
                if (status != 1 && status != 2) return no("状态不正确");
                r.put("Status", 3 - status);
                return ok(status == 1 ? "上架成功" : "下架成功", new JSONArray());
            }
            case "GetShopSettleAmountList": {
                List<JSONObject> rows = new ArrayList<>();
                for (JSONObject s : list("Settlements")) {
                    int st = s.getInt("ApplyStatus");
                    if (mine) rows.add(obj("id", s.get("Id"), "ApplyTimeStr", date(s.getInt("Day")), "SettleAmount",
                            s.getDouble("SettleAmount"), "ApplyStatusStr", SETTLE_STATUS[st], "IsApply", st == 0));
                }
                return page(rows, p);
            }
            case "UpdShopSettleAmount": {
                JSONObject s = find("Settlements", "Id", id);
                if (s == null) return no("结算记录不存在");
                if (status != 1) return no("状态不正确");
                if (s.getInt("ApplyStatus") != 0) return no("该结算已申请");
                s.put("ApplyStatus", 1).put("Day", 0);
                return ok("申请成功", new JSONArray());
            }
            case "SelectAppVersionInfo": {
                JSONObject ver = state.optJSONObject("Version");
                if (ver == null || ver.optString("VersionNo").isEmpty()) return no(NO_DATA);
                return ok("获取成功", obj("VersionNo", ver.optString("VersionNo"), "VersionPath", abs(ver.optString("VersionPath")),
                        "Description", ver.optString("Description"), "ForceToUpdate", ver.optBoolean("ForceToUpdate")));
            }
            case "GetWebAlipayConfig":
                return no("未配置支付参数");
            default:
                return null;
        }
    }

    /** Status 2 confirms, 4 cancels (by Id); 3 writes off the to-serve reservation whose code is Num. */
    private static JSONObject updReservation(String id, String num, int status) throws JSONException {
        if (status == 3) {
            JSONObject r = num.isEmpty() ? null : find("Reservations", "WriteOffCode", num);
            if (r == null) return no("核销码不存在");
            if (r.getInt("Status") != 2) return no("该预约不是待服务状态，不能核销");
            r.put("Status", 3).put("DoneDay", 0);
            return ok("核销成功", new JSONArray());
        }
        JSONObject r = find("Reservations", "Id", id);
        if (r == null) return no("预约不存在");
        int st = r.getInt("Status");
        if (status == 2) {
            if (st != 1) return no("该预约不是待确认状态");
            String code = "K" + String.format("%014d", (RANDOM.nextLong() & Long.MAX_VALUE) % 100000000000000L);
            r.put("Status", 2).put("ConfirmDay", 0).put("WriteOffCode", code);
            return ok("预约已确认", new JSONArray());
        }
        if (status == 4) {
            if (st != 1 && st != 2) return no("该预约不能取消");
            r.put("Status", 4);
            return ok("预约已取消", new JSONArray());
        }
        return no("状态不正确");
    }

    private static boolean codeOk(Map<String, String> p) throws JSONException {
        String code = state.getJSONObject("Outbox").optString(str(p, "Phone"));
        return !code.isEmpty() && code.equals(str(p, "Code"));
    }

    private static JSONObject order(JSONObject o, boolean detail) throws JSONException {
        JSONObject pr = find("Projects", "Id", o.optString("ProjectId"));
        int st = o.getInt("Status");
        double fact = o.getDouble("FactPrice"), d1 = o.optDouble("OrderTypeDiscountByOne", 0),
                d2 = o.optDouble("CouponSubtractMoney", 0), d3 = o.optDouble("GradePreference", 0);
        JSONObject r = obj("Id", o.get("Id"), "ServiceOrderNum", o.optString("ServiceOrderNum"), "OrderStatusIdStr",
                ORDER_STATUS[st], "ServiceProjectName", pr.optString("ProjectName"), "RealMoney", money(fact - d1 - d2 - d3),
                "FactPrice", fact, "Path", pic(pr));
        if (!detail) return r;
        JSONObject t = find("Technicians", "Id", o.optString("TechnicianId"));
        return r.put("CraeteTimeStr", date(o.getInt("AddDay")) + " " + o.optString("Time", "10:00") + ":00")
                .put("UserInfoPhone", o.optString("UserInfoPhone")).put("TotalMoney", fact)
                .put("OrderTypeDiscountByOne", d1).put("CouponSubtractMoney", d2).put("GradePreference", d3)
                .put("PayTypeIdStr", o.has("PayDay") ? o.optString("PayType") : "未支付")
                .put("InvoiceName", o.optString("InvoiceName")).put("InvoiceCode", o.optString("InvoiceCode"))
                .put("IsCancelButton", st == 1).put("IsShowComplete", st == 2)
                .put("TchnicianName", t == null ? "" : t.optString("TchnicianName"))
                .put("TechnicianPhoto", t == null ? "" : abs(t.optString("TechnicianPhoto")));
    }

    private static JSONObject reservation(JSONObject o, boolean detail) throws JSONException {
        JSONObject pr = find("Projects", "Id", o.optString("ProjectId"));
        int st = o.getInt("Status");
        JSONObject r = obj("Id", o.get("Id"), "AppointmentNum", o.optString("AppointmentNum"), "ProjectName",
                pr.optString("ProjectName"), "ApppintmentTimeStr", date(o.getInt("Day")) + " " + o.optString("Time", "10:00"),
                "Path", pic(pr), "IsCancelButton", st == 1 || st == 2);
        if (!detail) return r;
        JSONObject t = find("Technicians", "Id", o.optString("TechnicianId"));
        return r.put("ContactsName", o.optString("ContactsName")).put("ContactsPhone", o.optString("ContactsPhone"))
                .put("Remark", o.optString("Remark")).put("FactPrice", pr.getDouble("SalePrice"))
                .put("IsConfirmButton", st == 1)
                .put("TchnicianName", t == null ? "" : t.optString("TchnicianName"))
                .put("TechnicianPhoto", t == null ? "" : abs(t.optString("TechnicianPhoto")));
    }

    private static JSONObject technician(JSONObject t, boolean detail) throws JSONException {
        JSONObject r = obj("Id", t.get("Id"), "TchnicianName", t.optString("TchnicianName"), "TechnicianTitle",
                t.optString("TechnicianTitle"), "Describe", t.optString("Describe"), "TechnicianPhoto",
                abs(t.optString("TechnicianPhoto")), "Status", t.getInt("Status"));
        if (!detail) return r;
        JSONArray projects = new JSONArray();
        for (JSONObject pr : list("Projects")) {
            JSONArray ids = pr.getJSONArray("TechnicianIds");
            for (int i = 0; i < ids.length(); i++)
                if (ids.getString(i).equals(t.optString("Id")))
                    projects.put(obj("ServiceProjectId", pr.get("Id"), "ProjectName", pr.optString("ProjectName"), "Path", pic(pr)));
        }
        return r.put("WorkingYear", t.optInt("WorkingYear")).put("Specialize", t.optString("Specialize"))
                .put("ServiceProject", projects);
    }

    /** The 16 home figures, counted over the orders, reservations and projects as they stand. */
    private static JSONObject stats() throws JSONException {
        double payToday = 0, payYesterday = 0, payWeek = 0;
        int ordersToday = 0, ordersDoneYesterday = 0;
        Set<String> payersYesterday = new HashSet<>();
        for (JSONObject o : list("Orders")) {
            int st = o.getInt("Status");
            if ((st == 2 || st == 3) && o.has("PayDay")) {
                int d = o.getInt("PayDay");
                double m = o.getDouble("FactPrice") - o.optDouble("OrderTypeDiscountByOne", 0)
                        - o.optDouble("CouponSubtractMoney", 0) - o.optDouble("GradePreference", 0);
                if (d == 0) { payToday += m; ordersToday++; }
                if (d == -1) { payYesterday += m; payersYesterday.add(o.optString("UserInfoPhone")); }
                if (d >= -6 && d <= 0) payWeek += m;
            }
            if (st == 3 && o.optInt("DoneDay", 1) == -1) ordersDoneYesterday++;
        }
        int toConfirm = 0, toServe = 0, madeYesterday = 0, confirmedYesterday = 0, doneYesterday = 0, madeWeek = 0;
        for (JSONObject r : list("Reservations")) {
            int st = r.getInt("Status"), day = r.getInt("Day"), added = r.getInt("AddDay");
            if (st == 1 && day == 0) toConfirm++;
            if (st == 2 && day == 0) toServe++;
            if (added == -1) madeYesterday++;
            if (r.optInt("ConfirmDay", 1) == -1) confirmedYesterday++;
            if (st == 3 && r.optInt("DoneDay", 1) == -1) doneYesterday++;
            if (added >= -6 && added <= 0) madeWeek++;
        }
        int onShelf = 0, sales = 0, illegal = 0, all = 0;
        for (JSONObject pr : list("Projects")) {
            all++;
            if (pr.optBoolean("IsIllegal")) illegal++;
            else if (pr.getInt("Status") == 2) { onShelf++; sales += pr.optInt("SalesVolume"); }
        }
        return obj("PaymentToday", money(payToday), "PaymentOrderToday", ordersToday,
                "ReservationsToConfirmToday", toConfirm, "ReservationForServiceToday", toServe,
                "IGotAnAppointmentYesterday", madeYesterday, "YesterdayConfirmTheAppointment", confirmedYesterday,
                "TheReservationWasCompletedYesterday", doneYesterday, "MakeAnAppointmentInThePastWeek", madeWeek,
                "NumberOfSuccessfulSubscribersYesterday", payersYesterday.size(),
                "NumberOfOrdersCompletedYesterday", ordersDoneYesterday, "SuccessfulPaymentYesterday", money(payYesterday),
                "TheAmountPaidSuccessfullyInThePastWeek", money(payWeek), "TotalItemsOnShelves", onShelf,
                "MonthlySalesVolumeOfOnBoardProjects", sales, "TotalNumberOfIllegalItems", illegal, "TotalNumberOfItems", all);
    }

    private static JSONObject page(List<JSONObject> rows, Map<String, String> p) throws JSONException {
        int index = Math.max(1, num(p, "PageIndex", 1)), size = Math.max(1, num(p, "PageSize", 10));
        JSONArray info = new JSONArray();
        for (int i = (index - 1) * size; i < Math.min(rows.size(), index * size); i++) info.put(rows.get(i));
        return info.length() == 0 ? no(NO_DATA) : ok("获取成功", info);
    }

    private static JSONObject ok(String msg, Object info) throws JSONException {
        return obj("Code", 0, "Msg", msg, "Info", info instanceof JSONArray ? info : new JSONArray().put(info));
    }

    private static JSONObject no(String msg) throws JSONException {
        return obj("Code", 1, "Msg", msg, "Info", new JSONArray());
    }

    private static JSONObject obj(Object... kv) throws JSONException {
        JSONObject o = new JSONObject();
        for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        return o;
    }

    private static List<JSONObject> list(String name) throws JSONException {
        JSONArray a = state.getJSONArray(name);
        List<JSONObject> l = new ArrayList<>();
        for (int i = 0; i < a.length(); i++) l.add(a.getJSONObject(i));
        return l;
    }

    private static JSONObject find(String name, String key, String value) throws JSONException {
        for (JSONObject o : list(name))
            if (o.has(key) && o.optString(key).equals(value)) return o;
        return null;
    }

    private static String str(Map<String, String> p, String key) {
        String s = p.get(key);
        return s == null ? "" : s.trim();
    }

    private static int num(Map<String, String> p, String key, int def) {
        try {
            return (int) Double.parseDouble(str(p, key));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static double money(double d) {
        return Math.round(d * 100) / 100.0;
    }

    private static String date(int dayOffset) {
        return LocalDate.now().plusDays(dayOffset).toString();
    }

    private static String abs(String path) {
        return path.startsWith("/") ? url() + path : path;
    }

    private static String pic(JSONObject project) throws JSONException {
        JSONArray a = project.getJSONArray("Pictures");
        return a.length() == 0 ? "" : abs(a.getString(0));
    }

    /** A file beside this class: from the classpath, else from the source folder. */
    private static byte[] read(String name) throws IOException {
        InputStream in = ShopServer.class.getResourceAsStream("/shopserver/" + name);
        File f = new File("stubs/server/shopserver/" + name);
        if (in == null && f.isFile()) in = new FileInputStream(f);
        return in == null ? null : readAll(in);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try (InputStream i = in) {
            ByteArrayOutputStream o = new ByteArrayOutputStream();
            byte[] b = new byte[8192];
            for (int n; (n = i.read(b)) > 0; ) o.write(b, 0, n);
            return o.toByteArray();
        }
    }
}
