/*
 * Drives the account login screen: it signs a user in by typed account and password, by one-tap
 * guest registration, or through Facebook, Google, LINE or the overseas_2 channel, and each path
 * ends in a POST to the SDK server. On a reply with code 0 the returned user JSON goes to
 * GarmeVikPlatform.loginCallback, the credentials are stored through GarmeVikLocalUser, and the
 * game is told through doCpLoginCallback before the screen finishes. Password and guest logins
 * first pass through doBindPhoneActivity when the server asks for an email binding. Third-party
 * SDK results come back through onActivityResult, which routes them by request code into
 * thirdPartyLogin.
 */
package garmevik.jedigames.platform;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.linecorp.linesdk.auth.LineLoginApi;
import com.linecorp.linesdk.auth.LineLoginResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import overseas.channel.overseasCallback;
import overseas.channel.overseas_2;

/**
 * The static sInstance and sPreviousInstance let other code reach the current and previous login
 * screens; onCreate shifts the current one into sPreviousInstance, and finish clears sInstance.
 */
public class GarmeVikActivityLogin extends Activity {
    private Button passwordSwitch;
    static Activity sInstance;
    static Activity sPreviousInstance;
    private EditText jd_editTextAccount;
    private EditText jd_editTextPwd;
    private PopupWindow pop;
    private List<AccountInfo> listAccount;
    private DropdownAdapter adapter;
    private TextView accountFrame;
    /**
     * Toggled by showPWD: true shows the password as plain text, false masks it again.
     */
    private boolean isShowPWD = false;
    GarmeVikTipsDialog dialog;
    private Button imFBLogin;
    private Button imGoogleLogin;
    private Button imFloatingLogin;

    /**
     * Collects the Facebook login result: onActivityResult hands it any request code other than
     * the Google and LINE ones, and it then fires the callback registered in onCreate.
     */
    CallbackManager manager = CallbackManager.Factory.create();
    private GoogleSignInClient mGoogleSignInClient;
    /**
     * The Google and LINE request codes only need to differ from each other and from the codes
     * Facebook uses, because onActivityResult picks the handler by them.
     */
    private static final int RC_GET_TOKEN = 9002;
    private static final int  LINE_REQUEST_CODE = 9001;
    /**
     * Read from the manifest meta-data in onCreate and used by lineLogin to build the LINE login
     * intent.
     */
    private String lineAppid;
    private AutoScaleTextView lineLoginText;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Keeps the screen that was active before this one reachable before this instance takes
        // over sInstance.
        sPreviousInstance = sInstance;
        sInstance = this;
        super.onCreate(savedInstanceState);
        setContentView(GarmeVikResourcesManager.getLayoutId(this, "foreign_activity_login"));

        ApplicationInfo appInfo = null;

        try {
            appInfo = this.getPackageManager()
                    .getApplicationInfo(getPackageName(),
                            PackageManager.GET_META_DATA);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // String.valueOf turns a missing meta-data entry into the text "null" rather than a null
        // reference, so a missing entry is passed on to the SDK calls as that text.
        String client_id = String.valueOf(appInfo.metaData.get("GOOGLE_CLIENT_ID"));
        lineAppid = String.valueOf(appInfo.metaData.get("LINE_APP_ID"));

        // requestIdToken is what makes getIdToken non-null in handleSignInResult; the token is
        // sent to the server with the Google account id.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestIdToken(client_id)
                .build();
        mGoogleSignInClient = GoogleSignIn.getClient(this, gso);

        // Registered once per screen; a successful Facebook login sends the user id and access
        // token to the Facebook login endpoint, while cancel and error leave the screen as it is.
        LoginManager.getInstance().registerCallback(manager, new FacebookCallback<LoginResult>() {
                            @Override
                            public void onSuccess(LoginResult loginResult) {

                                String id = loginResult.getAccessToken().getUserId();
                                String token = loginResult.getAccessToken().getToken();
                                thirdPartyLogin("https://sdk-server.example/api/user/login_fb",id,token);
                            }

                            @Override
                            public void onCancel() {

                            }

                            @Override
                            public void onError(FacebookException exception) {

                            }
                        });

        GarmeVikResourcesManager.findViewByName(this, "btnQuickLogin").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The returned id is not kept here; the registration parameters are built
                // separately by GarmeVikHttpParams.guestRegister.
                GarmeVikUtil.getUniquePseudoID();
                GarmeVikHttpRequest.doPost(GarmeVikActivityLogin.this,
                        "https://sdk-server.example/api/user/register_guest",
                        GarmeVikHttpParams.guestRegister(),
                new GarmeVikRequestCallback() {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            GarmeVikPlatformLogger.doLogger(result);
                            JSONObject jsonObject = new JSONObject(result);
                            final int code = jsonObject.getInt("code");
                            GarmeVikPlatformLogger.doLogger("游客登录获取到的cod ="+code);
                            // Only code 0 counts as a success; any other code shows the server's
                            // msg text as a toast.
                            if (code == 0) {

                                String userInfo = jsonObject.getString("data");
                                JSONObject info = new JSONObject(userInfo);
                                // The platform user info is set from the reply before the dialog
                                // runs, because the dialog's click handler reads mUserInfo for the
                                // email binding check.
                                GarmeVikPlatform.getInstance().loginCallback(info);

                                final String strAccount = info.getString("account"); //拿到游客账号
                                final String strPwd = info.getString("password");
                                // The generated guest account and password are saved locally so
                                // they can be picked again from the account dropdown or login
                                // field later.
                                GarmeVikLocalUser.writeLocalUser(GarmeVikPlatform.sActivity, strAccount, strPwd);
                                // Skips the dialog if the screen is already closing, since a
                                // dialog cannot be shown on a finishing activity.
                                if (isFinishing()) return;
                                GarmeVikActivityLogin.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The dialog shows the new guest account and password; its
                                        // button either opens the binding step (show_bindemail "1"
                                        // with email "0") or reports the login to the game and
                                        // closes the screen.
                                        dialog = new GarmeVikTipsDialog(GarmeVikActivityLogin.this, null, new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                String showBindemail = GarmeVikPlatform.getInstance().mUserInfo.getShowBindemail();
                                                String bindemail = GarmeVikPlatform.getInstance().mUserInfo.getEmail();
                                                // Unlike doLogin, this reads show_bindemail from
                                                // mUserInfo rather than from the reply JSON; both
                                                // gate on the same pair of values.
                                                if (showBindemail != null && showBindemail.equals("1") && bindemail.equals("0")) {
                                                    doBindPhoneActivity();
                                                } else {
                                                    GarmeVikPlatform.getInstance().doCpLoginCallback();
                                                    GarmeVikActivityLogin.this.finish();
                                                }

                                                if (dialog != null) {
                                                    dialog.dismiss();

                                                }
                                            }
                                        }, strAccount, strPwd);
                                        dialog.show();
                                    }
                                });
                            } else {
                                String msg = jsonObject.getString("msg");
                                GarmeVikPlatformHelper.showToast(GarmeVikActivityLogin.this,msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

           @Override
           public void onError(String err) {
               GarmeVikPlatformLogger.doLogger(err);
           }
       });
            }
        });

        GarmeVikResourcesManager.findViewByName(this, "garmevik_member").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GarmeVikActivityLogin.this, GarmeVikActivityAgreement.class);
                startActivity(intent);
            }
        });

        GarmeVikResourcesManager.findViewByName(this, "btnClose").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    GarmeVikActivityLogin.this.finish();
            }
        });

        GarmeVikResourcesManager.findViewByName(this, "btnQuickRegister").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GarmeVikActivityLogin.this, GarmeVikActivityRegist.class);
                startActivity(intent);
            }
        });
        GarmeVikResourcesManager.findViewByName(this,"btnLogin").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doLogin();
            }
        });
        GarmeVikResourcesManager.findViewByName(this, "textViewForgetPwd").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GarmeVikActivityLogin.this, GarmeVikActivityFindPwd.class);
                startActivity(intent);
            }
        });
        GarmeVikResourcesManager.findViewByName(this, "btnListAccount").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAccountsChoose();
            }
        });

        jd_editTextAccount = (EditText) GarmeVikResourcesManager.findViewByName(this, "jd_editTextAccount");
        jd_editTextPwd = (EditText) GarmeVikResourcesManager.findViewByName(this, "jd_editTextPwd");
        // Prefills both fields with the last used credentials, which the auto-login below and the
        // btnLogin handler then read back from the fields.
        if (GarmeVikLocalUser.sLastLoginAccount != null) {
            jd_editTextAccount.setText(GarmeVikLocalUser.sLastLoginAccount);

        }
        if (GarmeVikLocalUser.sLastLoginPwd != null) {
            jd_editTextPwd.setText(GarmeVikLocalUser.sLastLoginPwd);
        }

        // 是否开启自动登录
        if (GarmeVikLocalUser.sAutoLogin && GarmeVikPlatform.isFirstLogin && GarmeVikLocalUser.sLastLoginAccount != null) {
            // Auto-login hides the window so the screen never flashes; doLogin and thirdPartyLogin
            // make it visible again when the server rejects the login.
            setVisible(false);
            doLogin();
        }

        accountFrame = (TextView) GarmeVikResourcesManager.findViewByName(this, "tv_account_frame");
        imFBLogin = (Button) GarmeVikResourcesManager.findViewByName(this, "im_fb_login");
        imGoogleLogin = (Button) GarmeVikResourcesManager.findViewByName(this, "im_gg_login");
        passwordSwitch = (Button) GarmeVikResourcesManager.findViewByName(this, "password_switch");
        imFloatingLogin = (Button) GarmeVikResourcesManager.findViewByName(this, "garmevik_login_floating");

        imFBLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                faceBookLogin();
            }
        });
        imGoogleLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                googleLogin();
            }
        });


        lineLoginText = (AutoScaleTextView) GarmeVikResourcesManager.findViewByName(this, "line_login");
        // The flag is compared as a string, so only exactly "1" hides the LINE button and its
        // label.
        if(GarmeVikSDKBean.is_hide_line_login.equals("1")){
            imFloatingLogin.setVisibility(View.GONE);
            lineLoginText.setVisibility(View.GONE);
        }
        imFloatingLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same button starts LINE login when is_channel_open is "0" and the overseas_2
                // channel login for any other value.
                if(GarmeVikSDKBean.is_channel_open.equals("0")){
                    lineLogin();
                }else{
                    thirdChannelLogin();
                }

            }
        });

        passwordSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPWD();
            }
        });

    }

    /**
     * Rebuilds listAccount from the stored JSON array of local users, taking each entry's account
     * and pwd; an entry that fails to parse is skipped and the rest still load.
     */
    private List<AccountInfo> getData(){
        listAccount = new ArrayList<AccountInfo>();
        int count = GarmeVikLocalUser.sLocalUsers.length();
        for (int i = 0; i < count; i++) {

            try {
                JSONObject jsonObject = GarmeVikLocalUser.sLocalUsers.getJSONObject(i);
                String account = (String) jsonObject.get("account");
                String pwd = (String) jsonObject.get("pwd");
                listAccount.add(new AccountInfo(account, pwd));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return listAccount;
    }


    /**
     * Uses sInstance rather than this as the host activity; on success the channel's uid and token
     * go to the channel's own login URL, and failure does nothing.
     */
    private void thirdChannelLogin(){
        overseas_2.getInstance().doLogin(sInstance, new overseasCallback() {
            @Override
            public void onSuccess(Bundle extras) {
                String token = extras.getString("token");
                String uid = extras.getString("uid");
                thirdPartyLogin(overseas_2.getInstance().getChannelLoginUrl(),uid,token);
            }

            @Override
            public void onFail(Bundle extras) {

            }
        });
    }

    /**
     * 根据项目数设置高度
     */
    private void updatePopHeight() {
        // Caps the visible rows at five and sizes each row as the account field's height plus 10;
        // for example 7 saved accounts with a 40 px field give 5 * 50 = 250 px, and no accounts
        // give height 0.
        int count = listAccount.size();
        if (count > 5) {
            count = 5;
        }
        pop.setHeight(count * (jd_editTextAccount.getHeight() + 10));
    }

    /**
     * 展示下拉列表
     */
    protected void showAccountsChoose() {
        // The popup and its data are built only on the first tap; later taps just toggle it, so
        // the list reflects the stored accounts as they were at that first tap, apart from
        // deletions made in it.
        if (pop == null) {

            ListView listView = new ListView(this);
            adapter = new DropdownAdapter(this, getData());
            adapter.setCallback(new DropdownListCallback() {
                @Override
                public void chooseCallback(String account, String pwd) {
                    // Choosing a row fills both fields, so the next btnLogin tap sends that stored
                    // account and password.
                    pop.dismiss();

                    jd_editTextAccount.setText(account);
                    jd_editTextPwd.setText(pwd);
                }

                @Override
                public void deleteCallback(String account, int pos) {
                    // pos indexes the same listAccount the adapter was built on, so the in-memory
                    // list, the adapter and the stored users are all trimmed before the popup
                    // height shrinks to match.
                    listAccount.remove(pos);

                    adapter.notifyDataSetChanged();

                    GarmeVikLocalUser.delLocalUser(GarmeVikPlatform.sActivity, account);
                    updatePopHeight();
                }
            });
            listView.setAdapter(adapter);
            listView.setBackgroundResource(GarmeVikResourcesManager.getDrawableId(this,"garmevik_cbox"));
            // The width is taken from the account frame at the first tap, after layout, so the
            // popup lines up with it; the height is set right after by updatePopHeight.
            pop = new PopupWindow(listView, accountFrame.getWidth(), 0);
            updatePopHeight();
            pop.showAsDropDown(accountFrame);
        } else if (pop.isShowing()) {
            pop.dismiss();
        } else {
            pop.showAsDropDown(accountFrame);

        }
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void finish() {
        // Clearing sInstance here means thirdChannelLogin and other users of it see null once this
        // screen is closing.
        GarmeVikActivityLogin.sInstance = null;
        super.finish();
    }

    private void doLogin() {
        // Credentials are read from the fields at call time, so both the button and auto-login
        // send whatever the fields hold then.
        final String strAccount = GarmeVikPlatformHelper.getEditText(this, "jd_editTextAccount");
        final String strPwd = GarmeVikPlatformHelper.getEditText(this, "jd_editTextPwd");

        GarmeVikHttpRequest.doPost(this,GarmeVikPlatformConst.URL_LOGIN,
                GarmeVikHttpParams.userLogin(strAccount,strPwd),
        new GarmeVikRequestCallback() {
            @Override
            public void onSuccess(String result) throws JSONException {
                GarmeVikPlatformLogger.doLogger(result);
                JSONObject jsonObject = new JSONObject(result);
                int code = jsonObject.getInt("code");
                if (code == 0) {
                    // The credentials are saved before the reply's data is parsed, so they are
                    // stored even if parsing the user info fails afterwards.
                    GarmeVikLocalUser.writeLocalUser(GarmeVikPlatform.sActivity, strAccount, strPwd);
                    String userInfo = jsonObject.getString("data");
                    JSONObject info = new JSONObject(userInfo);
                    GarmeVikPlatform.getInstance().loginCallback(info);

                    String strBindEmail = GarmeVikPlatform.getInstance().mUserInfo.getEmail();
                    String showBindemail = info.getString("show_bindemail");
                    // Binding is offered only when the reply's show_bindemail is "1" and the
                    // user's email field is "0"; otherwise the game gets the login callback and
                    // the screen closes.
                    if (showBindemail != null && showBindemail.equals("1") && strBindEmail.equals("0")) {
                        doBindPhoneActivity();
                    } else {
                        GarmeVikPlatform.getInstance().doCpLoginCallback();
                        GarmeVikActivityLogin.this.finish();
                    }

                } else {
                    // Runs on the platform activity's UI thread to undo the hiding done by
                    // auto-login, so the user can correct the credentials.
                    GarmeVikPlatform.sActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            GarmeVikActivityLogin.this.setVisible(true);
                        }
                    });
                    String msg = jsonObject.getString("msg");
                    GarmeVikPlatformHelper.showToast(GarmeVikActivityLogin.this,msg);
                }
            }
            @Override
            public void onError(String err) {
                GarmeVikPlatformLogger.doLogger(err);
            }
        });
    }

    public void doBindPhoneActivity() {
        // Compares today's value from GarmeVikUtil.getTimesnight with two per-user preferences,
        // keyed by account for night_time and by user id for click_time, both defaulting to 0 when
        // never stored.
        long today = GarmeVikUtil.getTimesnight();

        long nightTime = (long) GarmeVikSharedPreferencesUtils.getParam(this, "night_time" + GarmeVikPlatform.getInstance().mUserInfo.getUserAccount(), 0L);
        long clickTime = (long) GarmeVikSharedPreferencesUtils.getParam(this, "click_time" + GarmeVikPlatform.getInstance().mUserInfo.getUserId(), 0L);

        // Skips the binding screen only when both values are stored, click_time is earlier than
        // today and night_time is not earlier; for example today = 1000, click_time = 900 and
        // night_time = 1000 skip it, while any value of 0 opens it.
        if (clickTime != 0 && clickTime < today && nightTime != 0 && nightTime >= today) {
            GarmeVikPlatform.getInstance().doCpLoginCallback();
            finish();
        } else {
            // Both keys are cleared before the binding screen opens, so the skip window has to be
            // recorded again before the next login can bypass it.
            GarmeVikSharedPreferencesUtils.clear(GarmeVikActivityLogin.this, "night_time" + GarmeVikPlatform.getInstance().mUserInfo.getUserAccount());
            GarmeVikSharedPreferencesUtils.clear(GarmeVikActivityLogin.this, "click_time" + GarmeVikPlatform.getInstance().mUserInfo.getUserId());
            Intent intent = new Intent(GarmeVikActivityLogin.this, GarmeVikActivityBindPhone.class);
            startActivity(intent);
            finish();
        }
    }

    private void faceBookLogin(){
        // Only public_profile is requested; the result arrives through onActivityResult and the
        // callback registered in onCreate.
        LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile"));
    }


    private void lineLogin(){
        try {
            // Any failure while building or starting the LINE intent is only logged, leaving the
            // login screen as it is.
            Intent loginIntent = LineLoginApi.getLoginIntent(this,lineAppid);
            startActivityForResult(loginIntent,LINE_REQUEST_CODE);
    } catch (Exception e) {
            Log.e("ERROR",e.toString());
    }
    }
    private void showPWD() {
        isShowPWD = !isShowPWD;
        if (isShowPWD) {
            // HideReturnsTransformationMethod shows the characters as typed, while
            // PasswordTransformationMethod masks them; the button background switches to match.
            jd_editTextPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            passwordSwitch.setBackgroundResource(GarmeVikRESFinder.getId(this, "drawable","foreign_show_pwd"));
        } else {
            jd_editTextPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
            passwordSwitch.setBackgroundResource(GarmeVikRESFinder.getId(this, "drawable","foreign_hide_pwd"));
        }
    }

    private void googleLogin(){
            Intent signInIntent = mGoogleSignInClient.getSignInIntent();
            startActivityForResult(signInIntent, RC_GET_TOKEN);

    }


    /**
     * getResult throws ApiException when sign-in failed or was cancelled, and that case is only
     * logged; a successful account sends its Google id and id token to the Google login endpoint.
     */
    private void handleSignInResult(Task<GoogleSignInAccount> completedTask){
        try {
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);
            if (account != null){
                Log.i("XCC", "用户名是:" + account.getDisplayName());
                Log.i("XCC", "用户email是:" + account.getEmail());
                Log.i("XCC", "用户头像是:" + account.getPhotoUrl());
                Log.i("XCC", "用户Id是:" + account.getId());
                thirdPartyLogin("https://sdk-server.example/api/user/login_google",account.getId(),account.getIdToken());
            }
        } catch (ApiException e) {
            Log.w("XCC", "handleSignInResult:error", e);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Requests are told apart by code: the Google code goes to handleSignInResult, the LINE
        // code is decoded here, and everything else is handed to the Facebook callback manager.
        if (requestCode == RC_GET_TOKEN){
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleSignInResult(task);
        }else if (requestCode == LINE_REQUEST_CODE){
            LineLoginResult result = LineLoginApi.getLoginResultFromIntent(data);

            switch (result.getResponseCode()) {

                // A successful LINE login sends the LINE user id and access token to the LINE
                // login endpoint.
                case SUCCESS:

                    // Login successful
                    String accessToken = result.getLineCredential().getAccessToken().getAccessToken();
                    String userId = result.getLineProfile().getUserId();
                    Log.e("XCC","userId ="+userId);
                    thirdPartyLogin("https://sdk-server.example/api/user/login_line", userId,accessToken);

                    break;

                case CANCEL:

                    // Login canceled by user
                    Log.e("ERROR","LINE Login Canceled by user!!");
                    break;

                // Any result other than success or cancel logs the SDK's error data and leaves the
                // screen open.
                default:
                    // Login canceled due to other error
                    Log.e("ERROR", "Login FAILED!");
                    Log.e("ERROR",result.getErrorData().toString());
            }
        }
        else {
            manager.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Shared by the Facebook, Google, LINE and overseas_2 paths: the provider's user id and token
     * are posted to the given URL, and the server's reply carries the account and password to
     * store locally.
     */
    private void thirdPartyLogin(final String url, final String id, final String token){
        GarmeVikHttpRequest.doPost(this, url, GarmeVikHttpParams.thirdPartyLogin(id,token), new GarmeVikRequestCallback() {
            @Override
            public void onSuccess(String result) throws JSONException {
                GarmeVikPlatformLogger.doLogger(result);
                JSONObject jsonObject = new JSONObject(result);
                int code = jsonObject.getInt("code");
                if (code == 0) {
                    String userInfo = jsonObject.getString("data");
                    JSONObject info = new JSONObject(userInfo);

                    String strAccount = info.getString("account");
                    String strPwd  = info.getString("password");

                    GarmeVikLocalUser.writeLocalUser(GarmeVikPlatform.sActivity, strAccount, strPwd);
                    // Unlike the password and guest paths, a third-party login reports to the game
                    // and closes the screen directly, with no email binding check.
                    GarmeVikPlatform.getInstance().loginCallback(info);
                    GarmeVikPlatform.getInstance().doCpLoginCallback();
                    GarmeVikActivityLogin.this.finish();

                } else {
                    // On rejection the window is shown again on the platform activity's UI thread,
                    // and the server's msg is shown as a toast.
                    GarmeVikPlatform.sActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            GarmeVikActivityLogin.this.setVisible(true);
                        }
                    });
                    String msg = jsonObject.getString("msg");
                    GarmeVikPlatformHelper.showToast(GarmeVikActivityLogin.this,msg);
                }
            }
            @Override
            public void onError(String err) {
                GarmeVikPlatformLogger.doLogger(err);
            }
        });
    }

    /**
     * Back is ignored, so the screen closes only through btnClose, a completed login or the
     * binding flow.
     */
    @Override
    public void onBackPressed() { }
}
