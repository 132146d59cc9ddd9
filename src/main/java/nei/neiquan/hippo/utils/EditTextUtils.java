package nei.neiquan.hippo.utils;

import android.widget.EditText;

/**
 * 输入框工具
 */
public class EditTextUtils {

    private EditTextUtils() {
    }

    /**
     * The text exactly as shown (spaces kept), or "" when there is none. Callers compare it with
     * a reformatted copy, so it must not be altered here.
     */
    public static String getText(EditText editText) {
        if (editText == null || editText.getText() == null) {
            return "";
        }
        return editText.getText().toString();
    }
}
