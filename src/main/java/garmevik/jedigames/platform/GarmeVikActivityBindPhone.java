/*
 * Binds an email address to the logged-in account. The address comes from the
 * jd_editTextPhoneNumber field. Requesting a code checks the address format, starts a 60-second
 * countdown on the button and posts to the email-code endpoint. Binding posts the code and
 * address; when the server returns code 0, the login callback runs and the screen closes. The
 * close button also runs the login callback, the back key is ignored, and finish records
 * timestamps in shared preferences when the hide toggle is on.
 */
package garmevik.jedigames.platform;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class GarmeVikActivityBindPhone extends Activity {
    private AutoScaleTextView jd_btnGetVerifyCode;
    private String email;
    private CountDownTimer timer;
    /**
     * Toggled by jd_hide and read in finish() to decide whether to save the timestamps.
     */
    private Boolean isHide = false;
    private Button jd_hide;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(GarmeVikResourcesManager.getLayoutId(this, "foreign_activity_bind_email"));

        Button btnClose = (Button) GarmeVikResourcesManager.findViewByName(this, "jd_btnClose");
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //关闭不跳转输入界面
                GarmeVikPlatform.getInstance().doCpLoginCallback();
                // finish() below also saves the hide timestamps and cancels the countdown.
                finish();
            }
        });
        jd_hide = (Button) GarmeVikResourcesManager.findViewByName(this, "jd_hide_email");
        jd_hide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips the state and swaps the drawable to match it.
                isHide = !isHide;
                if (isHide) {
                    jd_hide.setBackgroundResource(GarmeVikRESFinder.getId(GarmeVikActivityBindPhone.this, "drawable", "garmevik_clicked_hide"));
                } else {
                    jd_hide.setBackgroundResource(GarmeVikRESFinder.getId(GarmeVikActivityBindPhone.this, "drawable", "garmevik_unclicked_hide"));
                }
            }
        });
        //绑定接口
        Button jd_btnBindPhone = (Button) GarmeVikResourcesManager.findViewByName(this, "jd_btnBindPhone");
        jd_btnBindPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doBindPhone();
            }
        });

        //获取验证码
        jd_btnGetVerifyCode = (AutoScaleTextView) GarmeVikResourcesManager.findViewByName(this, "jd_btnGetVerifyCode");
        jd_btnGetVerifyCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doGetVerifyCode();
            }
        });
    }

    /**
     * The countdown starts before the request is sent, and onError resets it so the user can retry
     * at once.
     */
    private void doGetVerifyCode() {
        email = ((EditText) GarmeVikResourcesManager.findViewByName(this, "jd_editTextPhoneNumber")).getText().toString();
        // An invalid address shows a toast and sends no request and starts no countdown.
        if (!isEmail(email)) {
            GarmeVikPlatformHelper.showToast(this, GarmeVikResourcesManager.getString(this, "jd_label_text92"));
            return;
        }
        //倒计时控制
        this.timer = new CountDownTimer(60 * 1000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                jd_btnGetVerifyCode.setEnabled(false);
                jd_btnGetVerifyCode.setText(millisUntilFinished / 1000 + "");
            }

            @Override
            public void onFinish() {
                jd_btnGetVerifyCode.setEnabled(true);
                // Restores the button's label and enables it again for another request.
                jd_btnGetVerifyCode.setText("获取验证码");
            }
        }.start();

        // Built from the entered email and the account of the current user info.
        Map<String, String> params = GarmeVikHttpParams.phoneCode(1, email, GarmeVikPlatform.getInstance().mUserInfo.getUserAccount());
        GarmeVikHttpRequest.doPost(this, "https://sdk-server.example/api/user/email_code", params, new GarmeVikRequestCallback() {
            @Override
            public void onSuccess(String data) throws JSONException {
                GarmeVikPlatformLogger.doLogger(data);
                JSONObject object = new JSONObject(data);
                int code = object.getInt("code");
                // The server's msg is shown for any code, and on a nonzero code the countdown
                // keeps running.
                if (code == 0) {
                    String msg = object.getString("msg");
                    GarmeVikPlatformHelper.showToast(GarmeVikActivityBindPhone.this, msg);
                } else {
                    String msg = object.getString("msg");
                    GarmeVikPlatformHelper.showToast(GarmeVikActivityBindPhone.this, msg);
                }
            }

            @Override
            public void onError(String error) {
                GarmeVikPlatformLogger.doLogger(error);
                GarmeVikPlatformHelper.showToast(GarmeVikActivityBindPhone.this, error);
                // cancel stops the ticks, and calling onFinish directly re-enables the button
                // without waiting out the 60 seconds.
                timer.cancel();
                timer.onFinish();
            }
        });
    }

    /**
     * 绑定邮箱
     */
    private void doBindPhone() {
        // Only the verification code is checked here: fewer than 4 characters, such as "123", is
        // rejected. The email is sent as typed.
        email = ((EditText) GarmeVikResourcesManager.findViewByName(this, "jd_editTextPhoneNumber")).getText().toString();
        String verifyCode = ((EditText) GarmeVikResourcesManager.findViewByName(this, "jd_editTextVerifyCode")).getText().toString();
        if(verifyCode.length() < 4){
            GarmeVikPlatformHelper.showToast(this, getString(GarmeVikRESFinder.getId(this, "string", "jd_label_text93")));
            return;
        }

        Map<String, String> params = GarmeVikHttpParams.bindPhone( verifyCode, email);
        GarmeVikHttpRequest.doPost(this, "https://sdk-server.example/api/user/bind_email", params, new GarmeVikRequestCallback() {
            @Override
            public void onSuccess(String data) throws JSONException {
                GarmeVikPlatformLogger.doLogger(data);
                JSONObject object = new JSONObject(data);
                int code = object.getInt("code");
                String msg = object.getString("msg");
                GarmeVikPlatformHelper.showToast(GarmeVikActivityBindPhone.this, msg);
                // Only code 0 continues the login flow and closes the screen. Otherwise the screen
                // stays open with the msg toast.
                if (code == 0) {
                    GarmeVikPlatform.getInstance().doCpLoginCallback();
                    finish();
                }
            }

            @Override
            public void onError(String error) {
                // Errors are only logged; no toast is shown.
                GarmeVikPlatformLogger.doLogger(error);
            }
        });
    }

    /**
     * Back does nothing, so the close button and a successful bind are this screen's only calls to
     * finish.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    public void finish() {
        // The two keys use different suffixes: night_time takes the user account, click_time takes
        // the user id.
        if (isHide) {
            GarmeVikSharedPreferencesUtils.setParam(this, "night_time" +
                    GarmeVikPlatform.getInstance().mUserInfo.getUserAccount(), GarmeVikUtil.getTimesnight());
            GarmeVikSharedPreferencesUtils.setParam(this, "click_time" +
                    GarmeVikPlatform.getInstance().mUserInfo.
                            getUserId(), GarmeVikUtil.getTimeStamp());
        }
        // Stops the countdown so it does not keep updating the button after the screen closes.
        if (timer != null) timer.cancel();
        super.finish();
    }

    public boolean isEmail(String strEmail) {
        String strPattern = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
        Pattern p = Pattern.compile(strPattern);
        Matcher m = p.matcher(strEmail);
        return m.matches();
    }
}
