package nei.neiquan.hippo.utils;

public class EnvironmentConfigValues {

    private static String RELEASE_URL = "https://api.backend.example/";

    private static String DEBUG_URL = "https://staging.backend.example/";

    /**
     * Always false.
     */
    public static boolean isDebug() {
        return false;
    }

    /**
     * The backend's base URL: the system property "hippo.backendUrl" where it is set, else RELEASE_URL.
     */
    public static String backendUrl() {
        return System.getProperty("hippo.backendUrl", RELEASE_URL);
    }

    /**
     * Returns the amount unchanged.
     */
    public static String money(String money) {
        return money;
    }

    /**
     * 充值订单来源
     *
     * @return
     */
    public static String CARD_ORDER() {
        return "CZK";
    }


}
