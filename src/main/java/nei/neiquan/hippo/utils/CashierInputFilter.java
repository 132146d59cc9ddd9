/*
 * InputFilter that builds the text an edit would produce and accepts the edit only if that text
 * matches MONEY or is empty. An edit is otherwise dropped, except that a "." typed into an empty
 * field is turned into "0.".
 */
package nei.neiquan.hippo.utils;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Pattern;

/**
 * 金额输入过滤器：只能输入数字和一个小数点，小数点后最多两位，不能以多个0开头。
 * An edit whose result would break these rules is dropped; a "." typed into an empty field
 * becomes "0.".
 */
public class CashierInputFilter implements InputFilter {

    private static final String POINTER = ".";

    /**
     * "0", "12", "12.", "12.3", "12.34"
     */
    private static final Pattern MONEY = Pattern.compile("^(0|[1-9]\\d*)(\\.\\d{0,2})?$");

    public CashierInputFilter() {
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Example: dest "12.3" with the cursor at the end and "4" typed gives "12.34", which is
        // accepted; typing "5" after that gives "12.345", which is rejected.
        String input = source.subSequence(start, end).toString();
        String result = dest.subSequence(0, dstart).toString() + input
                + dest.subSequence(dend, dest.length()).toString();
        // null keeps the edit as typed; allowing the empty result lets the field be cleared.
        if (result.length() == 0 || MONEY.matcher(result).matches()) {
            return null;
        }
        // A lone "." fails MONEY because it needs a leading digit, so "0." is inserted instead.
        if (POINTER.equals(input) && dstart == 0 && dest.length() == 0) {
            return "0.";
        }
        // Returning "" discards the typed text, for example a second "0" giving "00", or a second
        // point.
        return "";
    }
}
