/*
 * Formats a card-number string for display: it drops every space, keeps at most the first 16
 * characters and groups them in fours separated by single spaces.
 */
package nei.neiquan.hippo.utils;

import android.text.TextUtils;

public class AppUtils {
    public static String addSpeaceByCredit(String newStr){
        if (TextUtils.isEmpty(newStr))
            return "";
        String str = newStr.replaceAll(" ", "");
        if (TextUtils.isEmpty(str))
            return "";
        if (str.length() > 16){
            str = str.substring(0,16);
        }
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 1; i <= str.length(); i++) {
            // No space follows the last character, so "12345678" becomes "1234 5678" and does not
            // end in a space.
            if (i % 4 == 0 && i != str.length()){
                stringBuilder.append(str.charAt(i-1) + " ");
                System.out.println("mengyuan::" + stringBuilder.toString());
            }else {
                stringBuilder.append(str.charAt(i-1));
                System.out.println("mengyuan::" + stringBuilder.toString());

            }
        }
        return stringBuilder.toString();
    }
}
