/*
 * Android Application subclass whose startup runs only the default platform onCreate.
 */
package overseas.channel;

import android.app.Application;

/**
 * 渠道自定义 application
 */
public class overseasApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();

    }


}
