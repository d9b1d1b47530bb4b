/*
 * Callback run after exit, given a result code and message.
 */
package garmevik.jedigames.platform;

/**
 * Description：退出后的回调接口
 */
public interface GarmeVikExitCallback {

    public void onExit(int code,String msg );
}
