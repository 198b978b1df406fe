/* Stand-in for the app's server: a local HTTP server that checks signed API requests and answers them from in-memory state. */
package standin.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Function;

import standin.server.ServerState.Refused;
import standin.server.ServerState.Req;

/**
 * Listens on 127.0.0.1 at the given port and answers every path. A request is a form (POST body, or GET query) of the common params access_token, app_key,
 * format, method, sign_method, timestamp, v (and partner_id) plus the method's own params and a
 * sign; the reply is {"&lt;method with . as _&gt;_response": {"success": "true", ...}} or a refusal
 * {"success": "false", "result_code", "result_code_msg"}.
 */
public class StandInServer {

    private static final class Method {
        final boolean needsToken;
        final Function<Req, Map<String, Object>> handler;

        Method(boolean needsToken, Function<Req, Map<String, Object>> handler) {
            this.needsToken = needsToken;
            this.handler = handler;
        }
    }

    private final int requestedPort;
    private HttpServer http;
    private final Map<String, String> apps = new HashMap<>();
    private final Map<String, Method> methods = new HashMap<>();
    private final ServerState state = new ServerState();
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

    public StandInServer(int port) {
        this.requestedPort = port;
        ServerState s = state;
        on("dorsalin.user.register", false, s::register);
        on("dorsalin.user.activation", false, s::activation);
        on("dorsalin.user.oauth.login", false, s::login);
        on("dorsalin.user.password.forgot.smscode.get", false, s::forgotCodeGet);
        on("dorsalin.user.password.forgot.smscode.verify", false, s::forgotCodeVerify);
        on("dorsalin.user.password.forgot.reset", false, s::forgotReset);
        on("dorsalin.user.loginpassword.update", true, s::passwordUpdate);
        on("dorsalin.trade.purchase.order.create", true, s::purchaseOrderCreate);
        on("dorsalin.member.creditcard.t0.v2.querypaging", true, s::creditCardQuery);
        on("dorsalin.member.creditcard.t0.v2.add", true, s::creditCardAdd);
        on("dorsalin.member.creditcard.t0.v2.delete", true, s::creditCardDelete);
        on("dorsalin.member.card.bin.query", true, s::cardBinQuery);
        on("dorsalin.trade.order.querypaging", true, s::orderQuery);
        on("dorsalin.terminal.new.ipos.activation", true, s::iposActivation);
        on("dorsalin.terminal.ipos.sign", true, s::posSign);
        on("dorsalin.trade.order.pay", true, s::orderPay);
        on("dorsalin.ipos.card.pay", true, s::cardPay);
        on("dorsalin.jr.member.get", true, s::memberGet);
        on("dorsalin.jr.ipos.buy.order.create", true, s::iposBuyOrderCreate);
        on("dorsalin.jr.member.deposit.order.create", true, s::depositOrderCreate);
        on("dorsalin.jr.member.withdraw.order.create", true, s::withdrawOrderCreate);
        on("dorsalin.jr.member.quickwithdraw.creditcard.query", true, s::quickCardQuery);
        on("dorsalin.jr.member.quickwithdraw.creditcard.add", true, s::quickCardAdd);
        on("dorsalin.jr.member.quickwithdraw.creditcard.delete", true, s::quickCardDelete);
        on("dorsalin.jr.member.quickwithdraw.order.create", true, s::quickWithdrawOrderCreate);
        on("dorsalin.jr.member.transfer.order.create", true, s::transferOrderCreate);
        on("dorsalin.ebpp.mobile.attribution.get", true, s::mobileAttribution);
        on("dorsalin.ebpp.mobile.order.create", true, s::mobileOrderCreate);
        on("dorsalin.jr.merchant.rate.consult", true, s::rateConsult);
        on("dorsalin.jr.member.send.card.code", true, s::sendCardCode);
        on("dorsalin.jr.member.query.by.recommend.code", true, s::queryByRecommendCode);
        on("dorsalin.jr.member.active.by.recommend.code", true, s::activeByRecommendCode);
        on("dorsalin.jr.merchant.gathering.account.get", true, s::gatheringAccountGet);
        on("dorsalin.jr.merchant.gathering.account.open", true, s::gatheringAccountOpen);
    }

    private void on(String method, boolean needsToken, Function<Req, Map<String, Object>> handler) {
        methods.put(method, new Method(needsToken, handler));
    }

    // ---- lifecycle ----

    public synchronized void start() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), requestedPort), 0);
        http.createContext("/", this::exchange);
        http.start();
    }

    public synchronized void stop() {
        if (http != null) {
            http.stop(0);
            http = null;
        }
    }

    // ---- set-up and accessors for tests ----

    /** Registers an app: only requests with this app_key, signed with this secret, are accepted. */
    public synchronized void addApp(String appKey, String secret) {
        apps.put(appKey, secret);
    }

    /** Lifetime of tokens issued from now on (default 2 hours). */
    public synchronized void setTokenLifetime(long millis) {
        state.tokenLifetime = millis;
    }

    /** Creates an already activated member (with a recommend code), as register + activation would. */
    public synchronized void addMember(String memberId, String password) {
        state.addMember(memberId, password);
    }

    /** The member's recommend code (given at activation), or null. */
    public synchronized String recommendCode(String memberId) {
        ServerState.Member m = state.members.get(memberId);
        return m == null ? null : m.recommendCode;
    }

    public synchronized boolean isMemberActive(String memberId) {
        ServerState.Member m = state.members.get(memberId);
        return m != null && m.active;
    }

    /** The member's balance, e.g. "12.50" (paid sales and deposits in; withdrawals and transfers out). */
    public synchronized String balance(String memberId) {
        return state.members.get(memberId).balance.toPlainString();
    }

    /** The last SMS code sent to this phone number (or for this member id), or null. */
    public synchronized String lastSmsCode(String phoneOrMemberId) {
        return state.lastSms.get(phoneOrMemberId);
    }

    public synchronized void expireTokensOf(String memberId) {
        state.expireTokensOf(memberId);
    }

    /** "WAIT_PAY", "PAID", "SUCCESS" (withdrawal, transfer), or null for an unknown trade_no. */
    public synchronized String orderStatus(String tradeNo) {
        ServerState.Order o = state.orders.get(tradeNo);
        return o == null ? null : o.status;
    }

    /** The amount of an order, e.g. "1234.50", or null. */
    public synchronized String orderAmount(String tradeNo) {
        ServerState.Order o = state.orders.get(tradeNo);
        return o == null ? null : o.amount.toPlainString();
    }

    /** Sets a terminal's master key (32 hex chars); by default it is the card reader's factory key. */
    public synchronized void setMasterKey(String posId, String hexKey) {
        state.masterKeys.put(posId, hexKey);
    }

    /** The terminal bound to pos_id: {term_id, term_mac, merchant_no, member_id}, or null. */
    public synchronized Map<String, String> terminal(String posId) {
        ServerState.Terminal t = state.terminals.get(posId);
        if (t == null)
            return null;
        Map<String, String> m = new LinkedHashMap<>();
        m.put("term_id", t.termId);
        m.put("term_mac", t.termMac);
        m.put("merchant_no", t.merchantNo);
        m.put("member_id", t.memberId);
        return m;
    }

    /** The clear working keys last given to the terminal by sign-in, as hex {tpk, tek, tak}, or null. */
    public synchronized String[] workingKeys(String posId) {
        ServerState.Terminal t = state.terminals.get(posId);
        if (t == null || t.tpk == null)
            return null;
        return new String[]{ServerState.hex(t.tpk), ServerState.hex(t.tek), ServerState.hex(t.tak)};
    }

    // ---- HTTP ----

    private void exchange(HttpExchange ex) throws IOException {
        try {
            String form = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8).trim();
            if (form.isEmpty() && ex.getRequestURI().getRawQuery() != null)
                form = ex.getRequestURI().getRawQuery();
            byte[] out = answer(form).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
            ex.sendResponseHeaders(200, out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        } finally {
            ex.close();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; )
            bytes.write(buf, 0, n);
        return bytes.toByteArray();
    }

    /** Decodes, checks and dispatches one request; returns the JSON reply. */
    synchronized String answer(String form) {
        Map<String, String> params = new TreeMap<>();
        String method = null;
        try {
            for (String pair : form.split("&")) {
                if (pair.isEmpty())
                    continue;
                int eq = pair.indexOf('=');
                String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
                params.put(k, v);
            }
            method = params.get("method");
            checkSignature(params);
            Method m = methods.get(method);
            if (m == null)
                throw new Refused("13", "不支持的接口: " + method);
            Req req = new Req(params);
            if (m.needsToken)
                req.member = state.memberOfToken(req.p("access_token"));
            return reply(method, m.handler.apply(req));
        } catch (Refused e) {
            return refuse(method, e.code, e.getMessage());
        } catch (IllegalArgumentException e) {
            return refuse(method, "40", "请求格式错误");
        } catch (RuntimeException e) {
            e.printStackTrace();
            return refuse(method, "99", "系统错误");
        }
    }

    /** The app's md5 signature: params but sign, sorted by key, key+value, secret on both ends, upper hex. */
    private void checkSignature(Map<String, String> params) {
        String sign = params.remove("sign");
        String secret = apps.get(params.get("app_key"));
        if (secret == null)
            throw new Refused("11", "无效的应用");
        if (!"md5".equals(params.get("sign_method")))
            throw new Refused("12", "不支持的签名方法");
        StringBuilder sb = new StringBuilder(secret);
        for (Map.Entry<String, String> e : params.entrySet())
            sb.append(e.getKey()).append(e.getValue());
        sb.append(secret);
        if (!ServerState.md5Hex(sb.toString()).equals(sign))
            throw new Refused("12", "签名错误");
    }

    private static String responseKey(String method) {
        return method == null ? "error_response" : method.replace('.', '_') + "_response";
    }

    private String reply(String method, Map<String, Object> body) {
        Map<String, Object> content = new LinkedHashMap<>();
        content.put("success", "true");
        content.putAll(body);
        return gson.toJson(ServerState.obj(responseKey(method), content));
    }

    private String refuse(String method, String code, String message) {
        return gson.toJson(ServerState.obj(responseKey(method), ServerState.obj(
                "success", "false", "result_code", code, "result_code_msg", message)));
    }
}
