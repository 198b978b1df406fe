/* Stand-in for the app's server: its in-memory state and the handler of each API method. */
package standin.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Members, tokens, terminals, orders and cards, and one handler per API method. Not thread-safe on
 * its own: StandInServer calls it only from synchronized methods.
 */
final class ServerState {

    /** The card reader stand-in's factory master key, used for a terminal no test has given another. */
    static final String FACTORY_MASTER_KEY = "0123456789ABCDEFFEDCBA9876543210";

    static final String WAIT_PAY = "WAIT_PAY";
    static final String PAID = "PAID";
    static final String SUCCESS = "SUCCESS";

    /** A refusal: the handler's reply is {success "false", result_code, result_code_msg}. */
    static final class Refused extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final String code;

        Refused(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** One request: its decoded params and, for methods that need a login, the member of its token. */
    static final class Req {
        final Map<String, String> params;
        Member member;

        Req(Map<String, String> params) {
            this.params = params;
        }

        /** The trimmed value, "" when absent. */
        String p(String key) {
            String v = params.get(key);
            return v == null ? "" : v.trim();
        }

        String need(String key, String label) {
            String v = p(key);
            if (v.isEmpty())
                throw bad(label + "不能为空");
            return v;
        }
    }

    static final class Member {
        String id, phone, password, name, certNo, headImageUrl, recommendCode, referrer;
        boolean active;
        String activationCode, resetCode;
        BigDecimal balance = new BigDecimal("0.00");
        final List<Card> cards = new ArrayList<>();
        final List<Card> quickCards = new ArrayList<>();
        final Map<String, String> cardCodes = new HashMap<>();
        Map<String, Object> gatheringAccount;
    }

    static final class Card {
        String id, no, holder, holderId, phone, bankCode, bankName, type;
    }

    static final class Terminal {
        String posId, deviceId, memberId, termId, termMac, merchantNo;
        byte[] tpk, tek, tak;
    }

    static final class Order {
        String tradeNo, memberId, termId, kind, bizCode, bizName, status;
        BigDecimal amount;
        long created;
        final Map<String, Object> extra = new LinkedHashMap<>();
    }

    private static final class Token {
        final String memberId;
        long expires;

        Token(String memberId, long expires) {
            this.memberId = memberId;
            this.expires = expires;
        }
    }

    private final SecureRandom random = new SecureRandom();
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private final SimpleDateFormat tradeNoFormat = new SimpleDateFormat("yyyyMMddHHmmss");
    long tokenLifetime = 2 * 60 * 60 * 1000L;
    private int seq;

    final Map<String, Member> members = new LinkedHashMap<>();
    private final Map<String, Token> tokens = new HashMap<>();
    final Map<String, String> lastSms = new HashMap<>();
    final Map<String, Terminal> terminals = new LinkedHashMap<>();
    final Map<String, String> masterKeys = new HashMap<>();
    final Map<String, Order> orders = new LinkedHashMap<>();

    ServerState() {
        // Times are on the GMT+8 wall clock, as the app formats them.
        timeFormat.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        tradeNoFormat.setTimeZone(TimeZone.getTimeZone("GMT+8"));
    }

    // ---- helpers ----

    static Refused bad(String message) {
        return new Refused("40", message);
    }

    static Refused no(String message) {
        return new Refused("50", message);
    }

    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2)
            m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private String nextId() {
        return String.valueOf(100000 + (++seq));
    }

    /** Sends a random 6-digit code to phone, as an SMS gateway would: printed, and kept for tests. */
    private String sendSms(String phone, String memberId) {
        String code = String.format("%06d", random.nextInt(1000000));
        System.out.println("[sms] " + phone + ": " + code);
        lastSms.put(phone, code);
        if (memberId != null)
            lastSms.put(memberId, code);
        return code;
    }

    String issueToken(String memberId) {
        byte[] b = new byte[16];
        random.nextBytes(b);
        String token = hex(b).toLowerCase();
        tokens.put(token, new Token(memberId, System.currentTimeMillis() + tokenLifetime));
        return token;
    }

    long tokenExpiry(String token) {
        return tokens.get(token).expires;
    }

    /** The member of a live token, or a refusal with result code 29. */
    Member memberOfToken(String token) {
        Token t = tokens.get(token);
        if (t == null || t.expires <= System.currentTimeMillis())
            throw new Refused("29", "登录已失效，请重新登录");
        return members.get(t.memberId);
    }

    void expireToken(String token) {
        Token t = tokens.get(token);
        if (t != null)
            t.expires = 0;
    }

    void expireTokensOf(String memberId) {
        for (Token t : tokens.values()) {
            if (t.memberId.equals(memberId))
                t.expires = 0;
        }
    }

    Member addMember(String memberId, String password) {
        Member m = new Member();
        m.id = memberId;
        m.phone = memberId;
        m.password = password;
        members.put(memberId, m);
        activate(m);
        return m;
    }

    private void activate(Member m) {
        m.active = true;
        m.activationCode = null;
        String code;
        do {
            code = String.format("%06d", random.nextInt(1000000));
        } while (memberByRecommendCode(code) != null);
        m.recommendCode = code;
    }

    private Member memberByRecommendCode(String code) {
        for (Member m : members.values()) {
            if (code.equals(m.recommendCode))
                return m;
        }
        return null;
    }

    /** An amount with grouping commas stripped: positive, at most 2 decimals, scale 2. */
    static BigDecimal amount(Req r, String key) {
        String s = r.need(key, "金额").replace(",", "");
        BigDecimal a;
        try {
            a = new BigDecimal(s);
        } catch (NumberFormatException e) {
            throw bad("金额格式错误");
        }
        if (a.signum() <= 0)
            throw bad("金额必须大于0");
        if (a.stripTrailingZeros().scale() > 2)
            throw bad("金额格式错误");
        return a.setScale(2);
    }

    private static int intParam(Req r, String key, int dflt) {
        String s = r.p(key);
        if (s.isEmpty())
            return dflt;
        try {
            int v = Integer.parseInt(s);
            if (v < 1)
                throw bad(key + "必须大于0");
            return v;
        } catch (NumberFormatException e) {
            throw bad(key + "格式错误");
        }
    }

    private static String cardNo(Req r, String key) {
        String no = r.need(key, "卡号").replace(" ", "");
        if (!no.matches("\\d{12,19}"))
            throw bad("卡号格式错误");
        return no;
    }

    private static String mobile(Req r, String key) {
        String no = r.need(key, "手机号").replace(" ", "");
        if (!no.matches("1\\d{10}"))
            throw bad("手机号格式错误");
        return no;
    }

    private static String mask(String no) {
        return no.length() < 8 ? no : no.substring(0, 6) + "******" + no.substring(no.length() - 4);
    }

    private static String bizName(String kind) {
        switch (kind) {
            case "PURCHASE": return "消费";
            case "CARD_PAY": return "刷卡消费";
            case "DEPOSIT": return "会员充值";
            case "WITHDRAW": return "会员提现";
            case "QUICK_WITHDRAW": return "快速提现";
            case "TRANSFER": return "会员转账";
            case "MOBILE": return "话费充值";
            default: return "购买刷卡器";
        }
    }

    private static String statusMsg(String status) {
        return WAIT_PAY.equals(status) ? "待支付" : PAID.equals(status) ? "支付成功" : "交易成功";
    }

    /** A new order of the member; kind is one of the bizName kinds. */
    private Order newOrder(Member m, String kind, String bizCode, BigDecimal amount, String termId, String status) {
        Order o = new Order();
        o.created = System.currentTimeMillis();
        o.tradeNo = tradeNoFormat.format(new Date(o.created)) + nextId();
        o.memberId = m.id;
        o.termId = termId;
        o.kind = kind;
        o.bizCode = bizCode;
        o.bizName = bizName(kind);
        o.amount = amount;
        o.status = status;
        orders.put(o.tradeNo, o);
        return o;
    }

    private Map<String, Object> orderJson(Order o) {
        Map<String, Object> m = obj("trade_no", o.tradeNo, "biz_code", o.bizCode, "biz_name", o.bizName,
                "status", o.status, "status_msg", statusMsg(o.status),
                "gmt_create", timeFormat.format(new Date(o.created)),
                "amount", obj("amount", o.amount.toPlainString()), "term_id", o.termId);
        m.putAll(o.extra);
        return m;
    }

    /** Pays an open order: money for a sale or a deposit goes to the member's balance. */
    private void markPaid(Order o) {
        o.status = PAID;
        if (o.kind.equals("PURCHASE") || o.kind.equals("DEPOSIT") || o.kind.equals("CARD_PAY")) {
            Member m = members.get(o.memberId);
            m.balance = m.balance.add(o.amount);
        }
    }

    private void debit(Member m, BigDecimal amount) {
        if (m.balance.compareTo(amount) < 0)
            throw no("余额不足");
        m.balance = m.balance.subtract(amount);
    }

    /** The request's term_id/term_mac terminal, which must be the member's. */
    private Terminal terminal(Req r) {
        String termId = r.need("term_id", "终端号");
        for (Terminal t : terminals.values()) {
            if (t.termId.equals(termId) && t.termMac.equals(r.p("term_mac")) && t.memberId.equals(r.member.id))
                return t;
        }
        throw no("终端不存在或未绑定");
    }

    private static Map<String, Object> cardJson(Card c) {
        return obj("card_id", c.id, "card_no", c.no, "bank_code", c.bankCode, "bank_name", c.bankName,
                "card_type", c.type, "card_holder", c.holder, "phone", c.phone);
    }

    private static Map<String, Object> page(String listKey, List<?> all, int page, int size) {
        int from = Math.min((page - 1) * size, all.size());
        int to = Math.min(from + size, all.size());
        return obj(listKey, new ArrayList<Object>(all.subList(from, to)),
                "paginator", obj("items", String.valueOf(all.size()), "page", String.valueOf(page),
                        "page_size", String.valueOf(size)));
    }

    // ---- account ----

    Map<String, Object> register(Req r) {
        String id = r.need("member_id", "手机号");
        Member m = members.get(id);
        if (m != null && m.active)
            throw no("该手机号已注册");
        if (m == null) {
            // a new member needs a password; resending the code to a pending one may leave it out
            String pwd = r.need("login_pwd", "登录密码");
            m = new Member();
            m.id = id;
            m.password = pwd;
            members.put(id, m);
        } else if (!r.p("login_pwd").isEmpty()) {
            m.password = r.p("login_pwd");
        }
        m.phone = r.p("phone").isEmpty() ? id : r.p("phone");
        m.activationCode = sendSms(m.phone, id);
        return obj("member_id", id);
    }

    Map<String, Object> activation(Req r) {
        String id = r.need("member_id", "手机号");
        String code = r.need("code", "验证码");
        Member m = members.get(id);
        if (m == null)
            throw no("该手机号未注册");
        if (m.active)
            throw no("该账号已激活");
        if (!code.equals(m.activationCode))
            throw no("验证码错误");
        activate(m);
        return obj("member_id", id);
    }

    Map<String, Object> login(Req r) {
        String id = r.need("member_id", "手机号");
        String pwd = r.need("password", "密码");
        Member m = members.get(id);
        if (m == null)
            throw no("账号不存在");
        if (!m.active)
            throw no("账号未激活");
        if (!m.password.equals(pwd))
            throw no("密码错误");
        String token = issueToken(id);
        return obj("token", obj("access_token", token, "expires_in", String.valueOf(tokenExpiry(token))),
                "member", obj("member_id", m.id, "member_name", m.name, "cert_no", m.certNo, "phone", m.phone),
                "authenticate", obj("head_image_url", m.headImageUrl));
    }

    private Member activeMember(Req r) {
        Member m = members.get(r.need("member_id", "手机号"));
        if (m == null || !m.active)
            throw no("账号不存在");
        return m;
    }

    Map<String, Object> forgotCodeGet(Req r) {
        Member m = activeMember(r);
        m.resetCode = sendSms(m.phone, m.id);
        return obj("member_id", m.id);
    }

    Map<String, Object> forgotCodeVerify(Req r) {
        Member m = activeMember(r);
        if (!r.need("code", "验证码").equals(m.resetCode))
            throw no("验证码错误");
        return obj("member_id", m.id);
    }

    Map<String, Object> forgotReset(Req r) {
        Member m = activeMember(r);
        String code = r.need("code", "验证码");
        String pwd = r.need("password", "新密码");
        if (!code.equals(m.resetCode))
            throw no("验证码错误");
        m.resetCode = null;
        m.password = pwd;
        return obj("member_id", m.id);
    }

    Map<String, Object> passwordUpdate(Req r) {
        String old = r.need("old_login_pwd", "原密码");
        String pwd = r.need("new_login_pwd", "新密码");
        if (!r.member.password.equals(old))
            throw no("原密码错误");
        r.member.password = pwd;
        return obj("member_id", r.member.id);
    }

    // ---- main screens ----

    Map<String, Object> purchaseOrderCreate(Req r) {
        Terminal t = terminal(r);
        BigDecimal amount = amount(r, "amount");
        Order o = newOrder(r.member, "PURCHASE", r.p("biz_code"), amount, t.termId, WAIT_PAY);
        String original = r.p("original_amount").replace(",", "");
        o.extra.put("original_amount", original.isEmpty() ? amount.toPlainString() : original);
        o.extra.put("summary", r.p("summary"));
        o.extra.put("order_detail_json", r.p("order_detail_json"));
        return obj("order", orderJson(o));
    }

    Map<String, Object> creditCardQuery(Req r) {
        List<Object> cards = new ArrayList<>();
        for (Card c : r.member.cards)
            cards.add(cardJson(c));
        return page("cards", cards, intParam(r, "page", 1), intParam(r, "page_size", 100));
    }

    /** Bank code/name/type from the params, else from the BIN table; refused when neither knows the card. */
    private static Card cardOf(Req r, String no) {
        Card c = new Card();
        c.no = no;
        String[] bin = StandInData.longestPrefix(StandInData.BINS, no);
        c.bankCode = !r.p("bank_code").isEmpty() ? r.p("bank_code") : bin != null ? bin[1] : null;
        c.bankName = !r.p("bank_name").isEmpty() ? r.p("bank_name") : bin != null ? bin[2] : null;
        c.type = bin != null ? bin[3] : !r.p("card_type").isEmpty() ? r.p("card_type") : "CC";
        if (c.bankCode == null || c.bankName == null)
            throw no("不支持的卡号");
        if (c.type.equals("DC"))
            throw no("仅支持信用卡");
        return c;
    }

    private static Card findCard(List<Card> cards, String no) {
        for (Card c : cards) {
            if (c.no.equals(no) || c.id.equals(no))
                return c;
        }
        return null;
    }

    Map<String, Object> creditCardAdd(Req r) {
        String no = cardNo(r, "card_no");
        String holder = r.need("card_holder", "持卡人姓名");
        String holderId = r.need("card_holder_id", "身份证号");
        String phone = mobile(r, "phone");
        if (findCard(r.member.cards, no) != null)
            throw no("该卡已绑定");
        Card c = cardOf(r, no);
        c.id = nextId();
        c.holder = holder;
        c.holderId = holderId;
        c.phone = phone;
        r.member.cards.add(c);
        // The first card's holder is the member's real name.
        if (r.member.name == null) {
            r.member.name = holder;
            r.member.certNo = holderId;
        }
        return obj("card", cardJson(c));
    }

    Map<String, Object> creditCardDelete(Req r) {
        String id = r.need("card_id", "卡编号");
        for (Iterator<Card> it = r.member.cards.iterator(); it.hasNext(); ) {
            if (it.next().id.equals(id)) {
                it.remove();
                return obj("card_id", id);
            }
        }
        throw no("银行卡不存在");
    }

    Map<String, Object> cardBinQuery(Req r) {
        String no = r.need("card_no", "卡号").replace(" ", "");
        String[] bin = StandInData.longestPrefix(StandInData.BINS, no);
        if (bin == null)
            throw no("不支持的卡号");
        return obj("card_model", obj("card_bin", bin[0], "bank_code", bin[1], "bank_name", bin[2], "card_type", bin[3]));
    }

    Map<String, Object> orderQuery(Req r) {
        Terminal t = terminal(r);
        long start, end;
        try {
            start = timeFormat.parse(r.need("gmt_start", "开始时间")).getTime();
            end = timeFormat.parse(r.need("gmt_end", "结束时间")).getTime() + 999;
        } catch (ParseException e) {
            throw bad("时间格式错误");
        }
        List<Object> found = new ArrayList<>();
        for (Order o : orders.values()) {
            if (t.termId.equals(o.termId) && o.created >= start && o.created <= end)
                found.add(orderJson(o));
        }
        Collections.reverse(found); // newest first
        return page("orders", found, intParam(r, "page", 1), intParam(r, "page_size", 10));
    }

    Map<String, Object> iposActivation(Req r) {
        String posId = r.need("pos_id", "刷卡器编号");
        Terminal t = terminals.get(posId);
        if (t != null && !t.memberId.equals(r.member.id))
            throw no("该刷卡器已被其他用户绑定");
        if (t == null) {
            t = new Terminal();
            t.posId = posId;
            t.memberId = r.member.id;
            int n = terminals.size() + 1;
            t.termId = String.format("%08d", 10000000 + n);
            t.termMac = md5Hex("term_mac:" + posId).substring(0, 16);
            t.merchantNo = String.format("898100%09d", n);
            terminals.put(posId, t);
        }
        t.deviceId = r.p("device_id");
        return obj("terminal", obj("term_id", t.termId, "term_mac", t.termMac, "merchant_no", t.merchantNo, "pos_id", posId));
    }

    // ---- card payment ----

    Map<String, Object> posSign(Req r) {
        String posId = r.need("pos_id", "刷卡器编号");
        Terminal t = terminals.get(posId);
        if (t == null || !t.memberId.equals(r.member.id))
            throw no("终端未激活");
        byte[] master = unhex(masterKeys.getOrDefault(posId, FACTORY_MASTER_KEY));
        t.tpk = newKey();
        t.tek = newKey();
        t.tak = newKey();
        return obj("tpk", "X" + hex(des3(master, t.tpk)), "tpk_check_value", checkValue(t.tpk),
                "tek", "X" + hex(des3(master, t.tek)), "tek_check_value", checkValue(t.tek),
                "tak", "X" + hex(des3(master, t.tak)), "tak_check_value", checkValue(t.tak));
    }

    Map<String, Object> orderPay(Req r) {
        String tradeNo = r.need("trade_no", "订单号");
        Terminal t = terminal(r);
        Order o = orders.get(tradeNo);
        if (o == null)
            throw no("订单不存在");
        if (!t.termId.equals(o.termId))
            throw no("订单不属于该终端");
        if (!WAIT_PAY.equals(o.status))
            throw no("订单已支付");
        JsonObject detail;
        try {
            JsonElement e = JsonParser.parseString(r.need("pay_detail_json", "支付信息"));
            detail = e.getAsJsonObject();
        } catch (RuntimeException e) {
            throw bad("支付信息格式错误");
        }
        String cardNo = jsonString(detail, "cardNo");
        if (cardNo.isEmpty())
            throw bad("卡号不能为空");
        if (jsonString(detail, "encPin").isEmpty())
            throw bad("密码不能为空");
        // Payment succeeds on the request's shape alone: no issuer or bank is asked, and encPin is
        // only checked for being non-empty, never decrypted with the terminal's tpk. A real card
        // authorization has the issuer check the PIN and the funds before it approves.
        markPaid(o);
        o.extra.put("pay_channel", r.p("pay_channel"));
        o.extra.put("card_no", mask(cardNo));
        return obj("trade_no", o.tradeNo, "status", o.status, "status_msg", statusMsg(o.status),
                "amount", o.amount.toPlainString());
    }

    private static String jsonString(JsonObject o, String key) {
        JsonElement e = o.get(key);
        String s = e == null || e.isJsonNull() ? "" : e.getAsString().trim();
        return s.equals("null") ? "" : s;
    }

    Map<String, Object> cardPay(Req r) {
        String no = cardNo(r, "card_no");
        // enc_pin only has to be present. It is never decrypted with the tpk that posSign issued,
        // so any non-empty value pays, whereas a real card payment has the issuing bank verify the
        // PIN.
        r.need("enc_pin", "密码");
        BigDecimal amount = amount(r, "trans_amt");
        Terminal t = null;
        for (Terminal x : terminals.values()) {
            if (x.memberId.equals(r.member.id)) {
                t = x;
                break;
            }
        }
        if (t == null || t.tpk == null)
            throw no("终端未激活或未签到");
        String sn = r.p("tranx_sn");
        Order o = orders.get(sn);
        if (o != null && o.memberId.equals(r.member.id)) {
            // tranx_sn names an order of the member: pay it
            if (!WAIT_PAY.equals(o.status))
                throw no("订单已支付");
            if (o.amount.compareTo(amount) != 0)
                throw no("交易金额与订单不符");
        } else {
            for (Order x : orders.values()) {
                if (!sn.isEmpty() && sn.equals(x.extra.get("tranx_sn")))
                    throw no("重复的交易流水号");
            }
            o = newOrder(r.member, "CARD_PAY", r.p("biz_code"), amount, t.termId, WAIT_PAY);
            o.extra.put("tranx_sn", sn);
        }
        markPaid(o);
        o.extra.put("card_no", mask(no));
        return obj("order", orderJson(o));
    }

    // ---- library API ----

    Map<String, Object> memberGet(Req r) {
        Member m = r.member;
        return obj("member", obj("member_id", m.id, "member_name", m.name, "phone", m.phone, "cert_no", m.certNo,
                "recommend_code", m.recommendCode, "referrer", m.referrer, "balance", m.balance.toPlainString(),
                "status", "ACTIVE"));
    }

    Map<String, Object> iposBuyOrderCreate(Req r) {
        BigDecimal amount = amount(r, "amount");
        String type = r.need("ipos_type", "刷卡器型号");
        String name = r.need("name", "收货人");
        String mobile = mobile(r, "mobile");
        String address = r.need("address", "收货地址");
        String code = r.p("recommend_code");
        if (!code.isEmpty() && memberByRecommendCode(code) == null)
            throw no("推荐码不存在");
        Order o = newOrder(r.member, "IPOS_BUY", r.p("buy_type"), amount, null, WAIT_PAY);
        o.extra.putAll(obj("ipos_type", type, "buy_type", r.p("buy_type"), "name", name, "mobile", mobile,
                "address", address, "recommend_code", code));
        return obj("order", orderJson(o));
    }

    Map<String, Object> depositOrderCreate(Req r) {
        Order o = newOrder(r.member, "DEPOSIT", r.p("biz_code"), amount(r, "amount"), null, WAIT_PAY);
        return obj("order", orderJson(o));
    }

    Map<String, Object> withdrawOrderCreate(Req r) {
        BigDecimal amount = amount(r, "amount");
        String no = cardNo(r, "bank_card_no");
        // The balance is debited and the order is SUCCESS at once. No transfer to the bank card is
        // made or awaited, so the order never waits or fails later, as a real withdrawal to a bank
        // account can.
        debit(r.member, amount);
        Order o = newOrder(r.member, "WITHDRAW", r.p("biz_code"), amount, null, SUCCESS);
        o.extra.putAll(obj("bank_card_no", mask(no), "bank_account_id", r.p("bank_account_id")));
        return obj("order", orderJson(o), "balance", r.member.balance.toPlainString());
    }

    Map<String, Object> quickCardQuery(Req r) {
        List<Object> cards = new ArrayList<>();
        for (Card c : r.member.quickCards)
            cards.add(cardJson(c));
        return page("cards", cards, intParam(r, "page_num", 1), intParam(r, "page_size", 100));
    }

    Map<String, Object> sendCardCode(Req r) {
        String no = cardNo(r, "card_no");
        String phone = mobile(r, "phone");
        r.member.cardCodes.put(no, sendSms(phone, null));
        return obj("card_no", no, "phone", phone);
    }

    Map<String, Object> quickCardAdd(Req r) {
        String no = cardNo(r, "card_no");
        String holder = r.need("card_holder", "持卡人姓名");
        String certNo = r.need("cert_no", "身份证号");
        String phone = mobile(r, "phone");
        String code = r.need("code", "验证码");
        if (findCard(r.member.quickCards, no) != null)
            throw no("该卡已添加");
        if (!code.equals(r.member.cardCodes.get(no)))
            throw no("验证码错误");
        Card c = cardOf(r, no);
        r.member.cardCodes.remove(no);
        c.id = nextId();
        c.holder = holder;
        c.holderId = certNo;
        c.phone = phone;
        r.member.quickCards.add(c);
        return obj("card", cardJson(c));
    }

    Map<String, Object> quickCardDelete(Req r) {
        Card c = findCard(r.member.quickCards, r.need("card_no", "卡号").replace(" ", ""));
        if (c == null)
            throw no("银行卡不存在");
        r.member.quickCards.remove(c);
        return obj("card_no", c.no);
    }

    Map<String, Object> quickWithdrawOrderCreate(Req r) {
        BigDecimal amount = amount(r, "amount");
        String no = r.p("bank_card_no").replace(" ", "");
        Card c = findCard(r.member.quickCards, no.isEmpty() ? r.p("bank_account_id") : no);
        if (c == null)
            throw no("银行卡不存在");
        // As in withdrawOrderCreate, no bank takes part: the card only has to be on the member's
        // quick card list, and the money leaves the balance immediately.
        debit(r.member, amount);
        Order o = newOrder(r.member, "QUICK_WITHDRAW", r.p("biz_code"), amount, null, SUCCESS);
        o.extra.putAll(obj("bank_card_no", mask(c.no), "bank_account_id", c.id));
        return obj("order", orderJson(o), "balance", r.member.balance.toPlainString());
    }

    Map<String, Object> transferOrderCreate(Req r) {
        BigDecimal amount = amount(r, "amount");
        String to = r.p("opt_logon_id").isEmpty() ? r.need("opt_user_id", "收款人") : r.p("opt_logon_id");
        Member target = members.get(to);
        if (target == null || !target.active)
            throw no("收款会员不存在");
        if (target == r.member)
            throw no("不能转账给自己");
        debit(r.member, amount);
        target.balance = target.balance.add(amount);
        Order o = newOrder(r.member, "TRANSFER", "", amount, null, SUCCESS);
        o.extra.putAll(obj("opt_logon_id", target.id, "memo", r.p("memo")));
        return obj("order", orderJson(o), "balance", r.member.balance.toPlainString());
    }

    private static String[] mobileRow(String mobile) {
        String[] row = StandInData.longestPrefix(StandInData.MOBILE_PREFIXES, mobile);
        if (row == null)
            throw no("无法识别的号段");
        return row;
    }

    Map<String, Object> mobileAttribution(Req r) {
        String mobile = mobile(r, "mobile");
        String[] row = mobileRow(mobile);
        String attribution = row[1].isEmpty() ? "未知" : row[1].equals(row[2]) ? row[1] : row[1] + row[2];
        return obj("mobile", mobile, "province", row[1], "city", row[2], "attribution", attribution,
                "operators", row[3]);
    }

    Map<String, Object> mobileOrderCreate(Req r) {
        BigDecimal amount = amount(r, "amount");
        String mobile = mobile(r, "mobile");
        String[] row = mobileRow(mobile);
        Order o = newOrder(r.member, "MOBILE", "", amount, null, WAIT_PAY);
        o.extra.putAll(obj("mobile", mobile, "operators", r.p("operators").isEmpty() ? row[3] : r.p("operators"),
                "attribution", r.p("attribution")));
        return obj("order", orderJson(o));
    }

    Map<String, Object> rateConsult(Req r) {
        String[] row = StandInData.exact(StandInData.RATES, r.need("biz_code", "业务编码"));
        if (row == null)
            throw no("不支持的业务");
        return obj("rate", obj("biz_code", row[0], "biz_name", row[1], "rate", row[2], "fixed_fee", row[3]));
    }

    Map<String, Object> queryByRecommendCode(Req r) {
        Member m = memberByRecommendCode(r.need("recommend_code", "推荐码"));
        if (m == null)
            throw no("推荐码不存在");
        String phone = m.phone.length() == 11 ? m.phone.substring(0, 3) + "****" + m.phone.substring(7) : m.phone;
        return obj("member", obj("member_id", m.id, "member_name", m.name, "phone", phone,
                "recommend_code", m.recommendCode));
    }

    Map<String, Object> activeByRecommendCode(Req r) {
        Member referrer = memberByRecommendCode(r.need("recommend_code", "推荐码"));
        if (referrer == null)
            throw no("推荐码不存在");
        if (referrer == r.member)
            throw no("不能使用自己的推荐码");
        if (r.member.referrer != null)
            throw no("已绑定推荐人");
        r.member.referrer = referrer.id;
        return obj("member", obj("member_id", r.member.id, "referrer", referrer.id,
                "recommend_code", r.member.recommendCode));
    }

    Map<String, Object> gatheringAccountGet(Req r) {
        if (r.member.gatheringAccount == null)
            throw no("收款账户未开通");
        return obj("account", r.member.gatheringAccount);
    }

    Map<String, Object> gatheringAccountOpen(Req r) {
        String alias = r.need("alias_name", "账户名称");
        if (r.member.gatheringAccount != null)
            throw no("收款账户已开通");
        r.member.gatheringAccount = obj("account_no", "6217" + String.format("%012d", Long.parseLong(nextId())),
                "alias_name", alias, "member_id", r.member.id, "status", "NORMAL");
        return obj("account", r.member.gatheringAccount);
    }

    // ---- keys and digests ----

    private byte[] newKey() {
        byte[] k = new byte[16];
        random.nextBytes(k);
        for (int i = 0; i < k.length; i++) { // odd parity, as DES keys have
            if (Integer.bitCount(k[i] & 0xFE) % 2 == 0)
                k[i] = (byte) (k[i] | 1);
            else
                k[i] = (byte) (k[i] & 0xFE);
        }
        return k;
    }

    /** 3DES ECB with a double-length key (K1 K2 K1). */
    static byte[] des3(byte[] key16, byte[] data) {
        byte[] k = new byte[24];
        System.arraycopy(key16, 0, k, 0, 16);
        System.arraycopy(key16, 0, k, 16, 8);
        try {
            Cipher c = Cipher.getInstance("DESede/ECB/NoPadding");
            c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(k, "DESede"));
            return c.doFinal(data);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** First 4 bytes of the key encrypting 8 zero bytes, as 8 hex chars. */
    static String checkValue(byte[] key16) {
        return hex(des3(key16, new byte[8])).substring(0, 8);
    }

    static String md5Hex(String s) {
        try {
            return hex(MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b)
            sb.append(String.format("%02X", x));
        return sb.toString();
    }

    static byte[] unhex(String s) {
        byte[] b = new byte[s.length() / 2];
        for (int i = 0; i < b.length; i++)
            b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        return b;
    }
}
