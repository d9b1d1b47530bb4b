package overseas.channel;

import android.content.Context;
import android.os.Bundle;

public class overseas_2 {
    /**
     * volatile is required for the double-checked locking below; without it another thread could
     * see a non-null but not fully constructed instance.
     */
    private static volatile overseas_2 sInst = null;

    private String channelLoginUrl = "";
    private String channelPayUrl = "";


    public String getChannelLoginUrl() {
        return channelLoginUrl;
    }

    public String getChannelPayUrl() {
        return channelPayUrl;
    }

    /**
     * 单例类静态方法(同步)
     */
    public static overseas_2 getInstance() {
        // The lock is only taken while the instance is still null.
        if (sInst == null) {//第一次判读
            synchronized (overseas_2.class) {//使用对象锁
                if (sInst == null) {//第二次判读
                    sInst = new overseas_2();
                }
            }
        }
        return sInst;
    }

    /**
     * 初始化 SDK
     *
     * @param context 上下文
     */
    public void init(final Context context) {

    }

    /**
     * 登录
     *
     * @param context  上下文
     * @param callback 回调
     */
    public void doLogin(final Context context, overseasCallback callback) {

    }


    /**
     * 支付
     *
     * @param context
     * @param productInfo 商品信息
     * @param callback    回调
     */
    public void doPay(final Context context, Bundle productInfo, overseasCallback callback) {

    }

    /**
     * 退出
     *
     * @param context
     * @param callback
     */
    public void doExit(Context context, final overseasCallback callback) {

        //选择退出
        Bundle bundle = new Bundle();
        bundle.putInt("code", 2);
        bundle.putString("msg", "选择游戏退出");
        // Exit is always reported through onSuccess with code 2; a null callback throws
        // NullPointerException.
        callback.onSuccess(bundle);
    }

}
