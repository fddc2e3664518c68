package standin;

import com.jedi.realNameVerify.common.CommonUtils;

import java.security.MessageDigest;
import java.time.Clock;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.Period;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * STAND-IN for the real-name / anti-addiction server at CommonUtils.URL_VERIFY. Requests are
 * POST func=..&param=<flat JSON>&pid=<game>&sign=md5(k=v&.. of param, keys sorted, + &signKey=<game's key>);
 * answers are [1, {code, msg, data}] (code 0 = done). It keeps, per channel, the operator's switches
 * ({@link Mode}) and each account's record ({@link Account}): verified or not (name and ID number),
 * minutes played as last reported, and the pay total. Age comes from the ID number's birth date on
 * the server's {@link #clock}; minors may play 90 minutes a day (180 on a holiday), pay nothing under
 * 8, up to 200 in all from 8 to 15 and 400 from 16 to 17.
 */
public final class RealNameServer implements StandInServer.Part {
    /** The operator's switches for one channel. */
    public static final class Mode {
        public int isOpen = 1;     // 1: players must verify
        public int isOpenTs = 0;   // with isOpen 0: 1 = the channel verified them, only time limits apply
        public int oneHourTs = 1;  // 1: unverified players may play an hour as guests
    }

    /** One account's record. */
    public static final class Account {
        public String idName, idNum;  // null until verified
        public int playTs;            // minutes played, as the game last reported
        public int totalPay;          // sum of the pays reported
    }

    private static final Map<String, String> KEYS = new HashMap<>();

    static {
        KEYS.put("cn_p16", CommonUtils.p16_key);
        KEYS.put("cn_p16s", CommonUtils.p16s_key);
        KEYS.put("cn_p20", CommonUtils.p20_key);
        KEYS.put("cn_p20n", CommonUtils.p20n_key);
    }

    public Clock clock = Clock.system(ZoneId.of("Asia/Shanghai"));
    private final Map<String, Mode> modes = new HashMap<>();
    private final Map<String, Account> accounts = new HashMap<>();

    public synchronized Mode mode(String channel) {
        return modes.computeIfAbsent(channel, k -> new Mode());
    }

    public synchronized Account account(String channel, String account) {
        return accounts.computeIfAbsent(channel + "/" + account, k -> new Account());
    }

    @Override
    public boolean serves(String host, String path) {
        return "realname.jedi.example".equals(host) && "/api/verify".equals(path);
    }

    @Override
    public StandInServer.Reply handle(StandInServer.Request request) throws Exception {
        Map<String, String> form = request.form();
        String key = KEYS.get(form.get("pid"));
        Map<String, String> p = form.get("param") == null ? null : FlatJson.parse(form.get("param"));
        if (key == null || p == null) return answer(1, "bad request", null);
        StringBuilder signed = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(p).entrySet()) {
            signed.append(e.getKey()).append('=').append(e.getValue()).append('&');
        }
        if (!md5(signed + "signKey=" + key).equals(form.get("sign"))) return answer(2, "sign error", null);

        String func = String.valueOf(form.get("func"));
        LocalDate today = LocalDate.now(clock);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("ts", clock.millis() / 1000);
        data.put("week567", today.getDayOfWeek().compareTo(DayOfWeek.FRIDAY) >= 0 ? 1 : 0);
        data.put("isHoliday", isHoliday(today) ? 1 : 0);
        if (func.equals(CommonUtils.func_isOpenVerify)) {
            Mode mode = mode(p.get("channel"));
            data.clear();
            data.put("is_open", mode.isOpen);
            data.put("is_openTs", mode.isOpenTs);
            data.put("one_hour_ts", mode.oneHourTs);
            return answer(0, "success", data);
        }
        Account account = account(p.get("channel"), p.get("account"));
        if (func.equals(CommonUtils.func_check)) {
            if (account.idNum == null) return answer(1, "未实名认证", null);
            return answer(0, "success", verified(account, data, today));
        } else if (func.equals(CommonUtils.func_verify)) {
            String idNum = p.get("idNum");
            if (p.get("idName") == null || p.get("idName").length() < 2) return answer(3, "请输入真实姓名", null);
            if (birthDate(idNum, today) == null) return answer(3, "身份证号码无效", null);
            account.idName = p.get("idName");
            account.idNum = idNum;
            return answer(0, "success", verified(account, data, today));
        } else if (func.equals(CommonUtils.func_visitorLogin)) {
            data.put("totalPlayTs", account.playTs);
            return answer(0, "success", data);
        } else if (func.equals("playTsLogin")) {
            int age = Integer.parseInt(p.get("age"));
            data.put("age", age);
            data.put("totalPlayTs", account.playTs);
            data.put("leftTs", leftTs(age, account, today));
            return answer(0, "success", data);
        } else if (func.equals(CommonUtils.func_playTsSum)) {
            account.playTs = Integer.parseInt(p.get("playTs"));
            return answer(0, "success", null);
        } else if (func.equals(CommonUtils.func_paySum)) {
            account.totalPay += Integer.parseInt(p.get("pay"));
            return answer(0, "success", null);
        }
        return answer(4, "unknown func " + func, null);
    }

    private static Map<String, Object> verified(Account account, Map<String, Object> data, LocalDate today) {
        int age = Period.between(birthDate(account.idNum, today), today).getYears();
        int leftTs = leftTs(age, account, today);
        boolean canPay = age >= 18 || (age >= 16 ? account.totalPay < 400 : age >= 8 && account.totalPay < 200);
        data.put("isPlay", leftTs > 0 ? 1 : 0);
        data.put("isPay", canPay ? 1 : 0);
        data.put("age", age);
        data.put("totalPay", account.totalPay);
        data.put("totalPlayTs", account.playTs);
        data.put("leftTs", leftTs);
        data.put("idNum", account.idNum.substring(0, 6) + "********" + account.idNum.substring(14));
        data.put("idName", account.idName);
        return data;
    }

    /** Minutes left today: adults a whole day, minors 90 (180 on a holiday) less what they played. */
    private static int leftTs(int age, Account account, LocalDate today) {
        if (age >= 18) return 1440;
        return Math.max(0, (isHoliday(today) ? 180 : 90) - account.playTs);
    }

    /** The fixed-date public holidays: New Year's Day, Labour Day, National Day (1-3 October). */
    private static boolean isHoliday(LocalDate day) {
        int m = day.getMonthValue(), d = day.getDayOfMonth();
        return (m == 1 && d == 1) || (m == 5 && d == 1) || (m == 10 && d <= 3);
    }

    /** The birth date of a valid 18-character ID number (check digit per GB 11643), else null. */
    static LocalDate birthDate(String idNum, LocalDate today) {
        if (idNum == null || !idNum.matches("\\d{17}[\\dX]") || checkDigit(idNum.substring(0, 17)) != idNum.charAt(17)) {
            return null;
        }
        try {
            LocalDate birth = LocalDate.parse(idNum.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE);
            return birth.isAfter(today) ? null : birth;
        } catch (Exception e) {
            return null;
        }
    }

    public static char checkDigit(String first17) {
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (first17.charAt(i) - '0') * weights[i];
        return "10X98765432".charAt(sum % 11);
    }

    private static StandInServer.Reply answer(int code, String msg, Map<String, Object> data) {
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("code", code);
        result.put("msg", msg);
        if (data != null) result.put("data", data);
        return StandInServer.Reply.json("[1," + FlatJson.write(result) + "]");
    }

    private static String md5(String s) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
