package nei.neiquan.hippo.utils;

public class EnvironmentConfigValues {

    private static String RELEASE_URL = "https://api.backend.example/";

    private static String DEBUG_URL = "https://staging.backend.example/";

    /**
     * Always false. backendUrl likewise always returns RELEASE_URL.
     */
    public static boolean isDebug() {
        return false;
    }

    public static String backendUrl() {
        return RELEASE_URL;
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
