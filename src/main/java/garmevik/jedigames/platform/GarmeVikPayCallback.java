/*
 * Receives each pay outcome from GarmeVikPlatform.doCpPayCallback.
 */
package garmevik.jedigames.platform;

/**
 * Description：支付结果回调接口，code 0 为成功
 */
public interface GarmeVikPayCallback {
    public void callback(int code, String msg);
}
