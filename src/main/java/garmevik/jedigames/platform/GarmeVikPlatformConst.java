package garmevik.jedigames.platform;

/**
 * Addresses of the platform's account and pay server.
 */
public final class GarmeVikPlatformConst {
    public static final String BASE_URL = "https://sdk-server.example";
    public static final String URL_LOGIN = BASE_URL + "/api/user/login";
    // The language code and ".html" follow.
    public static final String URL_AGREEMENT = BASE_URL + "/agreement/";
    public static final String URL_ROLE = BASE_URL + "/api/user/role";
    public static final String URL_PAY = BASE_URL + "/api/pay/order";
}
