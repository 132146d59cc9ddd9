package nei.neiquan.hippo.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The card number as the bind-card screen groups it while the user types. */
@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {

    @Test
    public void groupsCardNumberInFoursAndCutsAtSixteen() {
        assertEquals("1234 5678 9", AppUtils.addSpeaceByCredit("12 345678 9"));
        assertEquals("1234 5678 1234 5678", AppUtils.addSpeaceByCredit("12345678123456789"));
        assertEquals("", AppUtils.addSpeaceByCredit("   "));
    }
}
