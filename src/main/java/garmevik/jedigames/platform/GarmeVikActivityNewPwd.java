/*
 * Lets a user set a new password after asking for a verification code. The change button reads
 * three text fields and checks them locally, then posts the account, new password and code to the
 * server. The account comes from the static GarmeVikActivityFindPwd.sAccount, so that field must
 * be filled before the button is pressed. On a server code of 0 it closes the find-password screen
 * and this one, and saves the new credentials locally; otherwise it shows the server's msg. Every
 * toast picks its text from GarmeVikSDKBean.language, with English as the fallback for any other
 * code.
 */
package garmevik.jedigames.platform;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import org.json.JSONException;
import org.json.JSONObject;

public class GarmeVikActivityNewPwd extends Activity {
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The layout and button are looked up by resource name at runtime, so renaming
        // "foreign_activity_new_pwd" or "jd_btnChangePwd" in the resources breaks this screen
        // without a compile error.
        setContentView(GarmeVikResourcesManager.getLayoutId(GarmeVikActivityNewPwd.this, "foreign_activity_new_pwd"));
        Button button = (Button) GarmeVikResourcesManager.findViewByName(GarmeVikActivityNewPwd.this, "jd_btnChangePwd");
        button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                doChangePwd();
            }
        });

        Button buttonClose = (Button) GarmeVikResourcesManager.findViewByName(GarmeVikActivityNewPwd.this, "btnClose");
        buttonClose.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                GarmeVikActivityNewPwd.this.finish();
            }

        });
    }

    /**
     * The checks run in a fixed order and the first one that fails shows its toast and returns, so
     * no request is sent until all three pass.
     */
    private void doChangePwd() {
        String strVerifyCode = GarmeVikPlatformHelper.getEditText(GarmeVikActivityNewPwd.this, "jd_editTextVerifyCode");
        final String strPwd1 = GarmeVikPlatformHelper.getEditText(GarmeVikActivityNewPwd.this, "jd_editTextPwd1");
        String strPwd2 = GarmeVikPlatformHelper.getEditText(GarmeVikActivityNewPwd.this, "jd_editTextPwd2");

        // Only the length of the code is checked here, not its content; for example "123" (length
        // 3) is rejected, while any four or more characters are sent to the server.
        if (strVerifyCode.length() < 4) {
            if (GarmeVikSDKBean.language.equals("zh-ft")) {
                GarmeVikPlatformHelper.showToast(this, "請輸入驗證碼!");
            } else if (GarmeVikSDKBean.language.equals("zh-cn")) {
                GarmeVikPlatformHelper.showToast(this, "请输入验证码!");
            } else if (GarmeVikSDKBean.language.equals("jp")) {
                GarmeVikPlatformHelper.showToast(this, "認証コード入力!");                       // 日语：请输入验证码
            } else {
                GarmeVikPlatformHelper.showToast(this, "Plz input the verify code!");   // 英文：请输入验证码
            }
            return;
        }
        // Only an empty password is rejected here; there is no minimum length, so a one-character
        // password passes this check.
        if (strPwd1.length() == 0) {
            if (GarmeVikSDKBean.language.equals("zh-ft")) {
                GarmeVikPlatformHelper.showToast(this, "密碼不能為空!");
            } else if (GarmeVikSDKBean.language.equals("zh-cn")) {
                GarmeVikPlatformHelper.showToast(this, "密码不能为空!");
            } else if (GarmeVikSDKBean.language.equals("jp")) {
                GarmeVikPlatformHelper.showToast(this, "認証コード入力!");                   // 日语：请输入验证码
            } else {
                GarmeVikPlatformHelper.showToast(this, "Password cannot be empty!");  // 英文：密码不能为空
            }
            return;
        }
        // The comparison is exact and case-sensitive, so "abc" and "abc " count as different and
        // block the request.
        if (!strPwd1.equals(strPwd2)) {
            if (GarmeVikSDKBean.language.equals("zh-ft")) {
                GarmeVikPlatformHelper.showToast(this, "兩次密碼不一致，請重新輸入!");
            } else if (GarmeVikSDKBean.language.equals("zh-cn")) {
                GarmeVikPlatformHelper.showToast(this, "两次密码不一致，请重新输入!");
            } else if (GarmeVikSDKBean.language.equals("jp")) {
                GarmeVikPlatformHelper.showToast(this, "パスワード一致していません、お確かめください!");    // 日语：密码错误，请确认后重新输入
            } else {
                GarmeVikPlatformHelper.showToast(this, "The two password is inconsistent. Please re input!");  // 英文：密码错误，请确认后重新输入
            }
            return;
        }
        // Declared final so the anonymous callback below can capture it and pass it to
        // writeLocalUser after a success.
        final String strAccount = GarmeVikActivityFindPwd.sAccount;
        String url = "https://sdk-server.example/api/user/found";
        GarmeVikHttpRequest.doPost(GarmeVikActivityNewPwd.this, url, GarmeVikHttpParams.foundPassword(strAccount, strPwd1, strVerifyCode), new GarmeVikRequestCallback() {
            @Override
            public void onSuccess(String httpResult) throws JSONException {
                GarmeVikPlatformLogger.doLogger(httpResult);
                JSONObject jsonResult = new JSONObject(httpResult);
                int code = jsonResult.getInt("code");
                if (code == 0) {
                    // The find-password screen may already be gone, so it is finished only when
                    // its static reference is still set.
                    if (GarmeVikActivityFindPwd.sInstance != null) GarmeVikActivityFindPwd.sInstance.finish();

                    // The local copy is updated only after the server accepts the change, so a
                    // failed request leaves the saved password as it was.
                    GarmeVikLocalUser.writeLocalUser(GarmeVikPlatform.sActivity, strAccount, strPwd1);
                    // The toast below still uses this activity as its context, even though finish
                    // has already been called on it.
                    GarmeVikActivityNewPwd.this.finish();
                    if (GarmeVikSDKBean.language.equals("zh-ft")) {
                        GarmeVikPlatformHelper.showToast(GarmeVikActivityNewPwd.this, "密碼修改成功!");
                    } else if (GarmeVikSDKBean.language.equals("zh-cn")) {
                        GarmeVikPlatformHelper.showToast(GarmeVikActivityNewPwd.this, "密码修改成功!");
                    } else if (GarmeVikSDKBean.language.equals("jp")) {
                        GarmeVikPlatformHelper.showToast(GarmeVikActivityNewPwd.this, "パスワード再設定成功!");    // 日语：密码重设成功
                    } else {
                        GarmeVikPlatformHelper.showToast(GarmeVikActivityNewPwd.this, "Password modified successfully!");  // 英文：密码修改成功
                    }
                } else {
                    // For any non-zero code the server's msg text is shown as it is, without a
                    // per-language text.
                    String msg = jsonResult.getString("msg");
                    GarmeVikPlatformHelper.showToast(GarmeVikActivityNewPwd.this, msg);
                }
            }

            @Override
            public void onError(String e) {
                // Network errors are only logged, with no toast, so the screen stays open and
                // shows nothing to the user.
                GarmeVikPlatformLogger.doLogger(e);
            }
        });
    }

    /**
     * Leaving this empty means the back key does nothing; the close button is the only way to
     * leave this screen.
     */
    @Override
    public void onBackPressed() {
        // Back navigation is disabled on this screen
    }
}
