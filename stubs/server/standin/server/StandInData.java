/* Stand-in for the app's server: the small data tables it holds (card BINs, mobile number prefixes, business rates). */
package standin.server;

/**
 * Made-up tables for tests; each is looked up by the longest matching prefix (BINs, mobile numbers)
 * or by exact code (rates).
 */
final class StandInData {

    /** BIN, bank code, bank name, card type: "CC" credit, "DC" debit. */
    static final String[][] BINS = {
            {"622202", "102", "工商银行", "CC"},
            {"621226", "102", "工商银行", "DC"},
            {"622836", "103", "农业银行", "CC"},
            {"622848", "103", "农业银行", "DC"},
            {"625907", "104", "中国银行", "CC"},
            {"621661", "104", "中国银行", "DC"},
            {"436742", "105", "建设银行", "CC"},
            {"621700", "105", "建设银行", "DC"},
            {"622260", "301", "交通银行", "DC"},
            {"622575", "308", "招商银行", "CC"},
            {"622588", "308", "招商银行", "DC"},
            {"622909", "309", "兴业银行", "CC"},
            {"622188", "403", "邮储银行", "DC"},
    };

    /** Number prefix, province, city, operator. Three-digit rows give the operator only. */
    static final String[][] MOBILE_PREFIXES = {
            {"1380013", "北京", "北京", "中国移动"},
            {"1391234", "广东", "广州", "中国移动"},
            {"1860210", "上海", "上海", "中国联通"},
            {"1891234", "浙江", "杭州", "中国电信"},
            {"134", "", "", "中国移动"},
            {"135", "", "", "中国移动"},
            {"136", "", "", "中国移动"},
            {"137", "", "", "中国移动"},
            {"138", "", "", "中国移动"},
            {"139", "", "", "中国移动"},
            {"150", "", "", "中国移动"},
            {"158", "", "", "中国移动"},
            {"130", "", "", "中国联通"},
            {"131", "", "", "中国联通"},
            {"132", "", "", "中国联通"},
            {"186", "", "", "中国联通"},
            {"133", "", "", "中国电信"},
            {"153", "", "", "中国电信"},
            {"189", "", "", "中国电信"},
    };

    /** Biz code, biz name, rate (fraction of the amount), fixed fee per transaction. */
    static final String[][] RATES = {
            {"10001", "消费", "0.0060", "0.00"},
            {"10002", "刷卡支付", "0.0060", "0.00"},
            {"20001", "会员充值", "0.0000", "0.00"},
            {"20002", "会员提现", "0.0000", "2.00"},
            {"20003", "快速提现", "0.0050", "2.00"},
            {"20004", "会员转账", "0.0000", "0.00"},
            {"30001", "话费充值", "0.0000", "0.00"},
    };

    private StandInData() {
    }

    /** The row whose first column is the longest prefix of value, or null. */
    static String[] longestPrefix(String[][] table, String value) {
        String[] best = null;
        for (String[] row : table) {
            if (value.startsWith(row[0]) && (best == null || row[0].length() > best[0].length()))
                best = row;
        }
        return best;
    }

    /** The row whose first column equals value, or null. */
    static String[] exact(String[][] table, String value) {
        for (String[] row : table) {
            if (row[0].equals(value))
                return row;
        }
        return null;
    }
}
