package nei.neiquan.hippo;

import org.junit.After;

/** Base of the tests that run the app: each test ends once the app's requests are answered. */
public abstract class JobTest {

    @After
    public void settle() {
        App.settle();
    }
}
