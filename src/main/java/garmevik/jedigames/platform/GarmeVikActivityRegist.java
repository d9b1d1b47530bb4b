/*
 * Shows a registration screen and, once local checks pass, posts the new account to the SDK server
 * and signs the user in. onCreate wires the register button to doRegist, the back button to
 * finish, and the member text to the agreement screen. doRegist runs its checks in a fixed order
 * and stops at the first failure with a toast chosen by GarmeVikSDKBean.language, so that field
 * must already be set. On a response code of 0 it closes the login screen, hands the data to
 * GarmeVikPlatform, stores the credentials locally, and notifies the game before closing itself.
 */
package garmevik.jedigames.platform;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class GarmeVikActivityRegist extends Activity {
    /**
     * Gate for the agreement check in doRegist; it starts true and nothing in this class assigns
     * it, so that check passes.
     */
    private Boolean isChoose = true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout and views are fetched through GarmeVikResourcesManager by resource name
        // strings rather than by R fields.
        setContentView(GarmeVikResourcesManager.getLayoutId(this,"foreign_activity_regist"));

        Button jd_btnRegist = (Button)GarmeVikResourcesManager.findViewByName(this, "jd_btnRegist");
        jd_btnRegist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doRegist();
            }
        });
        Button jd_btnBack = (Button)GarmeVikResourcesManager.findViewByName(this, "jd_btnBack");
        jd_btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        AutoScaleTextView tv = (AutoScaleTextView) GarmeVikResourcesManager.findViewByName(this,"garmevik_member");
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GarmeVikActivityRegist.this,GarmeVikActivityAgreement.class);
                startActivity(intent);
            }
        });


    }

    /**
     * Validates the form and then sends the registration; each check returns right after its
     * toast, so later checks and the request run only when every earlier one passed. The order is
     * agreement, empty fields, password match, email format, then the POST.
     */
    private void doRegist(){
       if(!isChoose){
           if (GarmeVikSDKBean.language.equals("zh-ft")) {
               GarmeVikPlatformHelper.showToast(this, "請先同意用戶協議!");
           } else if (GarmeVikSDKBean.language.equals("zh-cn")) {
               GarmeVikPlatformHelper.showToast(this, "请先同意用户协议!");
           } else if (GarmeVikSDKBean.language.equals("jp")) {
               GarmeVikPlatformHelper.showToast(this, "利用規約に同意してください!");
           } else{
               GarmeVikPlatformHelper.showToast(this, "Please agree with user agreement first!");
           }
            return;
       }
        final String account = GarmeVikPlatformHelper.getEditText(this,"jd_editTextAccount");
        final String password = GarmeVikPlatformHelper.getEditText(this, "jd_editTextPwd1");
        String password2 = GarmeVikPlatformHelper.getEditText(this, "jd_editTextPwd2");
        String email = GarmeVikPlatformHelper.getEditText(this, "jd_email");

        // The account and both password fields are required; email is optional, and an empty email
        // skips its check below.
        if(account.isEmpty() || password.isEmpty() || password2.isEmpty()){
            if (GarmeVikSDKBean.language.equals("zh-ft")) {
                GarmeVikPlatformHelper.showToast(this, "賬號密碼不能為空!");
            } else if (GarmeVikSDKBean.language.equals("zh-cn")) {
                GarmeVikPlatformHelper.showToast(this, "账号密码不能为空!");
            } else if (GarmeVikSDKBean.language.equals("jp")) {
                GarmeVikPlatformHelper.showToast(this, "アカウントとパスワードを入力してください!");
            } else{
                GarmeVikPlatformHelper.showToast(this, "Account password can not be empty!");
            }
            return;
        }

        // The comparison is exact and case-sensitive, so "abc" and "abC" fail here.
        if(!password.equals(password2)){
            if (GarmeVikSDKBean.language.equals("zh-ft")) {
                GarmeVikPlatformHelper.showToast(this, "兩次密碼不一致!");
            } else if (GarmeVikSDKBean.language.equals("zh-cn")) {
                GarmeVikPlatformHelper.showToast(this, "两次密码不一致!");
            } else if (GarmeVikSDKBean.language.equals("jp")) {
                GarmeVikPlatformHelper.showToast(this, "パスワード一致していません、お確かめください!");
            } else{
                GarmeVikPlatformHelper.showToast(this, "Confirm password is not consistent!");
            }
            return;
        }
        if (email != null && !TextUtils.isEmpty(email) && !Pattern.matches(REGEX_EMAIL,email)) {
            if (GarmeVikSDKBean.language.equals("zh-ft")) {
                GarmeVikPlatformHelper.showToast(this, "請填寫正確的郵箱!");
            } else if (GarmeVikSDKBean.language.equals("zh-cn")) {
                GarmeVikPlatformHelper.showToast(this, "填写正确的邮箱!");
            } else if (GarmeVikSDKBean.language.equals("jp")) {
                GarmeVikPlatformHelper.showToast(this, "正しいメールアドレスを入力してください!");
            } else{
                GarmeVikPlatformHelper.showToast(this, "Fill in the correct mailbox!");
            }
            return;
        }
        // The callback methods run after the request completes; account and password are final so
        // the success path can store them.
        GarmeVikHttpRequest.doPost(this, "https://sdk-server.example/api/user/register_account", GarmeVikHttpParams.registerAccount(account,password,email), new GarmeVikRequestCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    GarmeVikPlatformLogger.doLogger(result);
                    JSONObject jsonObject = new JSONObject(result);
                    final int code = jsonObject.getInt("code");
                    // Only code 0 counts as success; any other code shows the server's msg text
                    // exactly as sent.
                    if(code == 0){
                        // Closes the login screen first, if one is open, so it does not remain
                        // under this one after sign-in.
                        if(GarmeVikActivityLogin.sInstance != null)
                            GarmeVikActivityLogin.sInstance.finish();
                        // The data member is read in its string form and parsed again, then passed
                        // to loginCallback before the credentials are saved and the game callback
                        // fires.
                        JSONObject data = new JSONObject(jsonObject.getString("data"));
                        GarmeVikPlatform.getInstance().loginCallback(data);
                        // The credentials are saved with GarmeVikPlatform.sActivity rather than
                        // with this activity, which finishes two lines later.
                        GarmeVikLocalUser.writeLocalUser(GarmeVikPlatform.sActivity, account, password);
                        GarmeVikPlatform.getInstance().doCpLoginCallback();
                        finish();
                    }else {
                        String msg = jsonObject.getString("msg");
                        GarmeVikPlatformHelper.showToast(GarmeVikActivityRegist.this, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A malformed body is routed to onError, so it shows the same network-failure
                    // toast as a failed request.
                    onError(e.getMessage());
                }
            }

            @Override
            public void onError(String error) {
                GarmeVikPlatformLogger.doLogger(error);
                // There are only three messages here, so "jp" users see the English one.
                if (GarmeVikSDKBean.language.equals("zh-ft")) {
                    GarmeVikPlatformHelper.showToast(GarmeVikActivityRegist.this, "網絡連接失敗，請重新嘗試!");
                } else if (GarmeVikSDKBean.language.equals("zh-cn")) {
                    GarmeVikPlatformHelper.showToast(GarmeVikActivityRegist.this, "网络连接失败,请重新尝试!");
                } else{
                    GarmeVikPlatformHelper.showToast(GarmeVikActivityRegist.this, "Network connection failed. Please try again!");
                }
            }
        });
    }
    /**
     * The empty override ignores the back key; the screen closes through jd_btnBack or after a
     * successful registration.
     */
    @Override
    public void onBackPressed() {
        //屏蔽返回键
    }

    /**
     * The local part must start with a letter or digit and hold at least two such characters. The
     * domain is one or more labels, each ending in a dot and allowing at most one inner hyphen,
     * followed by two or more letters.
     */
    public static final String REGEX_EMAIL = "^[a-z0-9A-Z][-|\\.]?[a-z0-9A-Z]+([-|\\.][a-z0-9A-Z]+)*@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$" ;

}
