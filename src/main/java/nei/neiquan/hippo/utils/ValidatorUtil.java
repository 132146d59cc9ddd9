/*
 * Checks user input for emptiness, with or without blanks, for mobile numbers, web addresses and
 * bank card numbers. Both regex patterns are compiled once and reused by every call. On null, the
 * emptiness checks answer true and the other checks answer false, never throwing.
 */
package nei.neiquan.hippo.utils;

import java.util.regex.Pattern;

/**
 * 常用的输入校验：空值、手机号、网址、银行卡号
 */
public class ValidatorUtil {

    /**
     * 手机号：1开头的11位数字，第二位为3-9
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * 网址：http或https开头，后面不含空白
     */
    private static final Pattern URL = Pattern.compile("^(?i)https?://\\S+$");

    private ValidatorUtil() {
    }

    /**
     * null或长度为0
     */
    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    /**
     * null、长度为0或只有空白
     */
    public static boolean isEmptyIgnoreBlank(CharSequence str) {
        return str == null || str.toString().trim().length() == 0;
    }

    /**
     * 任意一个为空（含只有空白）即为true
     */
    public static boolean isEmptyIgnoreBlankMore(CharSequence... strs) {
        // A null array counts as empty. An empty array has no blank item, so it answers false.
        if (strs == null) {
            return true;
        }
        for (CharSequence str : strs) {
            if (isEmptyIgnoreBlank(str)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 是否为手机号
     */
    public static boolean isMobile(CharSequence mobile) {
        return mobile != null && MOBILE.matcher(mobile).matches();
    }

    /**
     * Whether the text starts like a web address. A comma list of addresses passes as a whole,
     * because only its start and the absence of blanks are checked.
     */
    public static boolean isURL(CharSequence url) {
        return url != null && URL.matcher(url).matches();
    }

    /**
     * 银行卡号校验：16-19位数字，且最后一位符合Luhn校验
     */
    public static boolean checkBankCard(String cardId) {
        if (cardId == null) {
            return false;
        }
        // Only plain spaces are removed, so "6222 0000 ..." passes after grouping, but tabs or
        // dashes make the digit check fail.
        String card = cardId.replaceAll(" ", "");
        if (!card.matches("^\\d{16,19}$")) {
            return false;
        }
        int sum = 0;
        boolean doubleIt = false;
        // Luhn from the rightmost digit: every second digit is doubled and reduced by 9 when above
        // 9, so 8 counts as 7. The card passes when the total is a multiple of 10.
        for (int i = card.length() - 1; i >= 0; i--) {
            int n = card.charAt(i) - '0';
            if (doubleIt) {
                n *= 2;
                if (n > 9) {
                    n -= 9;
                }
            }
            sum += n;
            doubleIt = !doubleIt;
        }
        return sum % 10 == 0;
    }
}
