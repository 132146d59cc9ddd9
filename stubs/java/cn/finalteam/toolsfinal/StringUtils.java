/*
 * Stand-in for toolsfinal (cn.finalteam.toolsfinal): a small replacement with only the member this
 * app calls.
 */
package cn.finalteam.toolsfinal;

public class StringUtils {

    /** True for null and for text of length 0. */
    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }
}
