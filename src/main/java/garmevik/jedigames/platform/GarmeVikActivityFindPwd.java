/*
 * Checks the two input fields, then posts a type 2 code request built by
 * GarmeVikHttpParams.phoneCode. On a reply code of 0 it moves on; any other code shows the
 * server's msg as a toast. sInstance holds the open screen between onCreate and finish. Replies
 * come back on the main thread, so the callback can start the next activity directly.
 */
package garmevik.jedigames.platform;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the server to email a password-reset code for an account, then opens
 * GarmeVikActivityNewPwd, which reads the account from sAccount.
 */
public class GarmeVikActivityFindPwd extends Activity {
    /**
     * This is set only when the server accepts the request, so the next screen sees the account
     * that got the code.
     */
    static String sAccount;
    static Activity sInstance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        sInstance = this;
        super.onCreate(savedInstanceState);
        setContentView(GarmeVikResourcesManager.getLayoutId(this, "foreign_activity_find_pwd"));

        Button btnSendCode = (Button) GarmeVikResourcesManager.findViewByName(this, "jd_btnSendCode");
        btnSendCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doSendCode();
            }
        });

        Button btnClose = (Button) GarmeVikResourcesManager.findViewByName(this, "btnClose");
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void doSendCode() {
        final String account = GarmeVikPlatformHelper.getEditText(this, "jd_editTextAccount");
        String email = GarmeVikPlatformHelper.getEditText(this, "jd_email");

        // The account is checked first. An empty account or a bad email each stop with a toast
        // before any request is sent.
        if (account.isEmpty()) {
            GarmeVikPlatformHelper.showToast(this, GarmeVikResourcesManager.getString(this, "jd_label_text94"));
            return;
        }
        // Pattern.matches needs the whole email to match REGEX_EMAIL, not just a part of it.
        if (!Pattern.matches(GarmeVikActivityRegist.REGEX_EMAIL, email)) {
            GarmeVikPlatformHelper.showToast(this, GarmeVikResourcesManager.getString(this, "jd_label_text92"));
            return;
        }

        GarmeVikHttpRequest.doPost(this, "https://sdk-server.example/api/user/email_code", GarmeVikHttpParams.phoneCode(2, email, account), new GarmeVikRequestCallback() {
            @Override
            public void onSuccess(String result) throws JSONException {
                GarmeVikPlatformLogger.doLogger(result);
                JSONObject jsonObject = new JSONObject(result);
                // getInt throws if code is missing or not a number. GarmeVikHttpRequest then sends
                // the message to onError, which only logs it.
                int code = jsonObject.getInt("code");
                if (code == 0) {
                    sAccount = account;
                    Intent intent = new Intent(GarmeVikActivityFindPwd.this, GarmeVikActivityNewPwd.class);
                    startActivity(intent);
                } else {
                    String msg = jsonObject.getString("msg");
                    GarmeVikPlatformHelper.showToast(GarmeVikActivityFindPwd.this, msg);
                }
            }

            @Override
            public void onError(String error) {
                // Network failures reach only the log; the player sees no toast.
                GarmeVikPlatformLogger.doLogger(error);
            }
        });
    }

    @Override
    public void finish() {
        // Cleared here so sInstance no longer points at a closing screen.
        GarmeVikActivityFindPwd.sInstance = null;
        super.finish();
    }
}
