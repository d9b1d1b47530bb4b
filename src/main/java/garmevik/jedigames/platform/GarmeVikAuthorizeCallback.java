/*
 * Callback that tells the caller whether login is allowed.
 */
package garmevik.jedigames.platform;

/**
 * Description：授权回调接口
 */
public interface GarmeVikAuthorizeCallback {
    public void authorize(boolean canLogin);
}
