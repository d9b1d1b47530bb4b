/*
 * Shows the login chooser: guest registration, account login, Facebook, Google, and one button
 * that starts either LINE login or an external channel login, depending on
 * GarmeVikSDKBean.is_channel_open. The Facebook, Google, LINE and channel flows all end in
 * thirdPartyLogin. It posts the provider's user id and token to a URL for that provider, saves the
 * account and password it gets back, and reports the login to GarmeVikPlatform before closing.
 * Google and LINE results return through onActivityResult by request code, and any other result
 * goes to the Facebook CallbackManager. The static sInstance holds the open screen and is cleared
 * in finish.
 */
package garmevik.jedigames.platform;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.Button;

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

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

import overseas.channel.overseasCallback;
import overseas.channel.overseas_2;

public class GarmeVikActivityPre extends Activity {
    /* facebook */
    CallbackManager manager = CallbackManager.Factory.create();
    /**
     * Facebook login button; its result arrives through the CallbackManager `manager` above, which
     * only receives data when onActivityResult passes it on.
     */
    private Button imFBLogin;
    /* line */
    private Button imFloatingLogin;
    /**
     * Request code for the LINE login activity; it must differ from RC_GET_TOKEN so that
     * onActivityResult can tell the two results apart.
     */
    private static final int LINE_REQUEST_CODE = 9001;
    private AutoScaleTextView lineLoginText;
    /* google */
    private Button imGoogleLogin;
    /**
     * Request code for the Google sign-in activity, matched in onActivityResult before the LINE
     * and Facebook cases.
     */
    private static final int RC_GET_TOKEN = 9002;
    private GoogleSignInClient mGoogleSignInClient;    //声明一个一个GoogleSignInClient对象
    private String lineAppid;
    /**
     * Set to this activity in onCreate and cleared in finish; thirdChannelLogin passes it to the
     * channel SDK as the host activity.
     */
    static Activity sInstance;
    /**
     * Keeps whatever sInstance held before this screen was created, so an earlier chooser instance
     * can still be reached after the new one replaces it.
     */
    static Activity sPreviousInstance;
    private Button btnClose;
    GarmeVikTipsDialog dialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The previous value is saved before sInstance is overwritten, because it would be lost
        // after the assignment.
        sPreviousInstance = sInstance;
        sInstance = this;
        super.onCreate(savedInstanceState);

        // The layout id is found by type and name at runtime, so the name "foreign_activity_pre"
        // must exist under layout resources.
        setContentView(GarmeVikRESFinder.getId(this, "layout", "foreign_activity_pre"));
        AutoScaleTextView policyTextView = (AutoScaleTextView) GarmeVikResourcesManager.findViewByName(GarmeVikActivityPre.this, "garmevik_member");
        policyTextView.setOnClickListener(new View.OnClickListener() {
                                              public void onClick(View view) {
                                                  Intent intent = new Intent(GarmeVikActivityPre.this, GarmeVikActivityAgreement.class);
                                                  startActivity(intent);
                                              }
                                          }
        );
        /* google + line */
        ApplicationInfo appInfo = null;
        try {
            // The GET_META_DATA flag is needed here, because without it metaData is not filled in
            // and the reads below would find nothing.
            appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Both ids are read from the app's manifest meta-data; String.valueOf turns a missing key
        // into the text "null" rather than throwing.
        String googleClientId = String.valueOf(appInfo.metaData.get("GOOGLE_CLIENT_ID"));
        lineAppid = String.valueOf(appInfo.metaData.get("LINE_APP_ID"));
        // requestIdToken with the client id makes Google return an id token, which
        // handleSignInResult sends to the server; requestEmail adds the address to the account.
        GoogleSignInOptions gso = new GoogleSignInOptions
                .Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestIdToken(googleClientId)
                .build();
        mGoogleSignInClient = GoogleSignIn.getClient(this, gso);    //获取GoogleSignInClient对象

        /* facebook */
        LoginManager.getInstance().registerCallback(manager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        // Facebook's user id and access token are posted to the Facebook login
                        // endpoint; cancel and error are left empty, so the user stays on this
                        // screen.
                        String id = loginResult.getAccessToken().getUserId();
                        String token = loginResult.getAccessToken().getToken();
                        String url = "https://sdk-server.example/api/user/login_fb";
                        thirdPartyLogin(url, id, token);
                    }

                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onError(FacebookException exception) {
                    }
                });

        /* garmevik */
        btnClose = (Button) GarmeVikResourcesManager.findViewByName(this, "btnClose");
        btnClose.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                GarmeVikActivityPre.this.finish();
            }

        });

        Button imFreeLogin = (Button) GarmeVikResourcesManager.findViewByName(this, "garmevik_guest");
        imFreeLogin.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Its return value is ignored, so this call only matters for whatever it does
                // inside the utility class.
                GarmeVikUtil.getUniquePseudoID();
                String url = "https://sdk-server.example/api/user/register_guest";
                GarmeVikHttpRequest.doPost(GarmeVikActivityPre.this, url, GarmeVikHttpParams.guestRegister(), new GarmeVikRequestCallback() {
                    @Override
                    public void onSuccess(String httpResult) {
                        try {
                            GarmeVikPlatformLogger.doLogger(httpResult);
                            JSONObject jsonObject = new JSONObject(httpResult);
                            int code = jsonObject.getInt("code");
                            GarmeVikPlatformLogger.doLogger("游客登录获取到的cod =" + code);
                            // A guest account is reported to the platform first, then its
                            // generated account and password are saved locally and shown in a tips
                            // dialog.
                            if (code == 0) {
                                JSONObject jsonData = new JSONObject(jsonObject.getString("data"));
                                GarmeVikPlatform.getInstance().loginCallback(jsonData);
                                final String strAccount = jsonData.getString("account");
                                final String strPwd = jsonData.getString("password");

                                GarmeVikLocalUser.writeLocalUser(GarmeVikPlatform.sActivity, strAccount, strPwd);

                                // The callback can arrive after the user has closed the screen;
                                // returning here avoids showing a dialog on a finishing activity.
                                if (isFinishing()) return;
                                GarmeVikActivityPre.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Both branches of the click handler end in
                                        // doCpLoginCallback and finish, because
                                        // doBindPhoneActivity does the same two calls, so the
                                        // email check does not change the result.
                                        dialog = new GarmeVikTipsDialog(GarmeVikActivityPre.this, null, new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                String switchemail = GarmeVikPlatform.getInstance().mUserInfo.getShowBindemail();
                                                // The switch is compared with a null check, but
                                                // getEmail is called on its result directly, so the
                                                // email field must be set when the switch is "1".
                                                if (switchemail != null && switchemail.equals("1")
                                                        && GarmeVikPlatform.getInstance().mUserInfo.getEmail().equals("0"))
                                                {
                                                    doBindPhoneActivity();
                                                } else {
                                                    GarmeVikPlatform.getInstance().doCpLoginCallback();
                                                    finish();
                                                }

                                                if (dialog != null) dialog.dismiss();
                                            }
                                        }, strAccount, strPwd);
                                        dialog.show();
                                    }
                                });
                            } else {
                                String msg = jsonObject.getString("msg");
                                GarmeVikPlatformHelper.showToast(GarmeVikActivityPre.this, msg);
                            }
                        } catch (JSONException e) {
                            // A malformed reply is only printed as a stack trace; the user gets no
                            // toast and stays on the chooser.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(String e) {
                        GarmeVikPlatformLogger.doLogger(e);
                    }
                });
            }
        });

        Button imLogin = (Button) GarmeVikResourcesManager.findViewByName(this, "garmevik_account");
        imLogin.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Opening account login replaces this screen, because finish is called right after
                // the new activity starts.
                Intent intent = new Intent(GarmeVikActivityPre.this, GarmeVikActivityLogin.class);
                startActivity(intent);
                finish();
            }
        });

        imFBLogin = (Button) GarmeVikResourcesManager.findViewByName(this, "garmevik_fb");
        imGoogleLogin = (Button) GarmeVikResourcesManager.findViewByName(this, "garmevik_google");
        imFloatingLogin = (Button) GarmeVikResourcesManager.findViewByName(this, "garmevik_login_floating");


        imFBLogin.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                faceBookLogin();
            }
        });
        imGoogleLogin.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                googleLogin();
            }
        });


        lineLoginText = (AutoScaleTextView) GarmeVikResourcesManager.findViewByName(this, "line_login");
        // With the flag "1", both the LINE button and its label are hidden; any other value,
        // including an empty string, keeps them visible.
        if(GarmeVikSDKBean.is_hide_line_login.equals("1")) {
            imFloatingLogin.setVisibility(View.GONE);
            lineLoginText.setVisibility(View.GONE);
        }

        imFloatingLogin.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Only the exact value "0" picks LINE login; any other value sends the tap to the
                // external channel SDK instead.
                if(GarmeVikSDKBean.is_channel_open.equals("0")) {
                    lineLogin();
                }else{
                    thirdChannelLogin();
                }
            }
        });
    }

    /**
     * Shared by all the third-party flows: only the endpoint URL differs, while the id and token
     * go through the same request parameters and the same result handling.
     */
    private void thirdPartyLogin(String url, String id, String token) {
        Log.d("XCC", "url =" + url);
        Log.d("XCC", "userId =" + id);
        GarmeVikHttpRequest.doPost(GarmeVikActivityPre.this, url, GarmeVikHttpParams.thirdPartyLogin(id, token), new GarmeVikRequestCallback() {
            @Override
            public void onSuccess(String httpResult) throws JSONException {

                GarmeVikPlatformLogger.doLogger(httpResult);
                JSONObject jsonObject = new JSONObject(httpResult);
                int code = jsonObject.getInt("code");
                // On success the credentials are saved first, then the platform is told about the
                // login and the game callback is fired, and only then is the screen closed.
                if (code == 0) {
                    JSONObject jsonData = new JSONObject(jsonObject.getString("data"));
                    String strAccount = jsonData.getString("account");
                    String strPwd = jsonData.getString("password");
                    GarmeVikLocalUser.writeLocalUser(GarmeVikPlatform.sActivity, strAccount, strPwd);

                    GarmeVikPlatform.getInstance().loginCallback(jsonData);
                    GarmeVikPlatform.getInstance().doCpLoginCallback();
                    finish();
                } else {
                    // On a failed login the activity is made visible again on the UI thread of
                    // GarmeVikPlatform.sActivity, then the server's msg is shown.
                    GarmeVikPlatform.sActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setVisible(true);
                        }
                    });

                    String msg = jsonObject.getString("msg");
                    GarmeVikPlatformHelper.showToast(GarmeVikActivityPre.this, msg);
                }
            }

            @Override
            public void onError(String e) {
                // Request failures are only logged, so a third-party login that fails at the
                // network level leaves the user on this screen with no message.
                GarmeVikPlatformLogger.doLogger(e);
            }
        });
    }


    private void doBindPhoneActivity() {
        GarmeVikPlatform.getInstance().doCpLoginCallback();
        finish();
    }

    @Override
    public void onResume() {

        super.onResume();
    }

    /**
     * Only the public_profile permission is asked for; the result is sent to the callback
     * registered in onCreate.
     */
    private void faceBookLogin() {
        LoginManager.getInstance().logInWithReadPermissions(GarmeVikActivityPre.this, Arrays.asList("public_profile"));
    }

    private void lineLogin() {
        try {
            // LINE SDK errors while building the intent are caught and logged, so a bad
            // LINE_APP_ID fails quietly instead of crashing.
            Intent loginIntent = LineLoginApi.getLoginIntent(this, lineAppid);
            startActivityForResult(loginIntent, LINE_REQUEST_CODE);
        } catch (Exception e) {
            Log.e("ERROR", e.toString());
        }
    }

    private void thirdChannelLogin() {

        // The channel SDK returns the token and uid in a Bundle, and its own login URL is used in
        // place of a fixed endpoint; onFail does nothing.
        overseas_2.getInstance().doLogin(sInstance, new overseasCallback() {
            @Override
            public void onSuccess(Bundle bundle) {
                Log.d("XCC", "渠道登录成功");
                String token = bundle.getString("token");
                String uid = bundle.getString("uid");
                thirdPartyLogin(overseas_2.getInstance().getChannelLoginUrl(), uid, token);
            }

            @Override
            public void onFail(Bundle stateInfo) {


            }
        });
    }

    private void googleLogin() {


        //调用GoogleSignInClient的getSignInIntent（）方法去调起认证
        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        startActivityForResult(signInIntent, RC_GET_TOKEN);
    }

    private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            // getResult throws ApiException when sign-in failed or was cancelled, and that is
            // caught below and logged.
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);
            if (account != null) {
                Log.i("XCC", "用户名是:" + account.getDisplayName());
                Log.i("XCC", "用户email是:" + account.getEmail());
                Log.i("XCC", "用户头像是:" + account.getPhotoUrl());
                Log.i("XCC", "用户Id是:" + account.getId());
                // The id token, not an access token, is sent to the Google endpoint; it is present
                // only because the options asked for it.
                thirdPartyLogin("https://sdk-server.example/api/user/login_google", account.getId(), account.getIdToken());
            }

        } catch (ApiException e) {
            Log.w("XCC", "handleSignInResult:error", e);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Google and LINE are matched by their request codes; every other code goes to the
        // Facebook manager.
        if (requestCode == RC_GET_TOKEN) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleSignInResult(task);
        } else if (requestCode == LINE_REQUEST_CODE) {
            LineLoginResult loginResult = LineLoginApi.getLoginResultFromIntent(data);
            switch (loginResult.getResponseCode()) {
                // A LINE success sends the access token from the credential and the profile's user
                // id to the LINE endpoint.
                case SUCCESS:
                    // Success
                    String token = loginResult.getLineCredential().getAccessToken().getAccessToken();
                    String uId = loginResult.getLineProfile().getUserId();
                    Log.e("XCC", "userId =" + uId);
                    thirdPartyLogin("https://sdk-server.example/api/user/login_line", uId, token);
                    break;
                case CANCEL:
                    // User Canceled
                    Log.e("ERROR", "LINE Login Canceled by user!!");
                    break;

                // Any result other than success or cancel logs the error data and leaves the user
                // on this screen.
                default:
                    // Other errors
                    Log.e("ERROR", "Login FAILED!");
                    Log.e("ERROR", loginResult.getErrorData().toString());

            }
        } else {
            manager.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * The back key is ignored, so the user must pick a login option or tap close.
     */
    @Override
    public void onBackPressed() {
        // Back navigation is disabled on this screen
    }

    @Override
    public void finish() {
        // sInstance is cleared before the superclass finish; sPreviousInstance is not touched
        // here.
        sInstance = null;
        super.finish();
    }
}
