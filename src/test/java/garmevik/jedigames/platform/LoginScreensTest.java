package garmevik.jedigames.platform;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.*;

import com.quasano.jpand.sgdh.MainActivity;
import com.quasano.jpand.sgdh.SdkTestSupport;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.*;

/** The pre-login and login screens as the SDK opens them on Unity's 101. */
public class LoginScreensTest extends SdkTestSupport {
    private MainActivity main;

    private <T extends Activity> T open(Class<T> screen, String... saved) {
        main = startMain(true);
        GarmeVikPlatform.isFirstLogin = false;
        for (int i = 0; i < saved.length; i += 2) GarmeVikLocalUser.writeLocalUser(main, saved[i], saved[i + 1]);
        send(main, 101, "");
        return opened(main, screen);
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    private static String fields(Activity a) {
        return text(a.findViewById(R.id.jd_editTextAccount)) + "/" + text(a.findViewById(R.id.jd_editTextPwd));
    }

    private static void loggedIn(Activity screen) {
        String content = awaitReply(-101).get("content").getAsString();
        assertTrue(content, content.contains(GarmeVikPlatform.getInstance().mUserInfo.getUserId()));
        assertTrue(screen.isFinishing());
    }

    private static void signIn(Activity screen, int button, Intent data) {
        click(screen, button);
        ShadowActivity s = shadowOf(screen);
        s.getNextStartedActivity();
        s.receiveResult(s.getNextStartedActivityForResult().intent, data == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, data);
    }

    private static final int[] SIGN_INS = {R.id.garmevik_fb, R.id.garmevik_google, R.id.garmevik_login_floating};
    private static final int[] GUEST_BUTTONS = {R.id.garmevik_guest, R.id.btnQuickLogin};

    private static void confirmGuestTips() {
        await(() -> ShadowDialog.getLatestDialog() instanceof GarmeVikTipsDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog tips = ShadowDialog.getLatestDialog();
        JSONObject data = GarmeVikPlatform.getInstance().mUserInfo.data;
        assertEquals("Account: " + data.optString("account"), text(tips.findViewById(R.id.jd_tips_account)));
        assertEquals("Password: " + data.optString("password"), text(tips.findViewById(R.id.jd_tips_pwd)));
        assertNull(reply(-101));
        tips.findViewById(R.id.jd_btnConfirm).performClick();
        assertFalse(tips.isShowing());
    }

    @Test
    public void guestLogin() {
        ShadowBuild.setFingerprint("guest" + System.nanoTime());
        GarmeVikActivityPre pre = open(GarmeVikActivityPre.class);
        click(pre, R.id.garmevik_guest);
        confirmGuestTips();
        loggedIn(pre);
    }

    @Test
    public void closingBeforeGuestAnswerShowsNothing() {
        Activity[] screens = {open(GarmeVikActivityPre.class), open(GarmeVikActivityLogin.class, "a", "p")};
        for (int i = 0; i < 2; i++) {
            GarmeVikLocalUser.sLastLoginAccount = null;
            screens[i].findViewById(GUEST_BUTTONS[i]).performClick();
            screens[i].findViewById(R.id.btnClose).performClick();
            await(() -> GarmeVikLocalUser.sLastLoginAccount != null);
        }
        assertFalse(ShadowDialog.getLatestDialog() instanceof GarmeVikTipsDialog);
        assertNull(reply(-101));
    }

    @Test
    public void accountButtonOpensLogin() {
        GarmeVikActivityPre pre = open(GarmeVikActivityPre.class);
        click(pre, R.id.garmevik_account);
        opened(pre, GarmeVikActivityLogin.class);
        assertTrue(pre.isFinishing());
    }

    @Test
    public void facebookGoogleAndLineLogIn() {
        String[] providers = {"fb", "google", "line"};
        main = startMain(true);
        for (int i = 0; i < 3; i++) {
            GarmeVikLocalUser.sLastLoginAccount = null;
            ShadowLog.clear();
            send(main, 101, "");
            GarmeVikActivityPre pre = opened(main, GarmeVikActivityPre.class);
            signIn(pre, SIGN_INS[i], new Intent().putExtra("id", "p" + i).putExtra("token", "t").putExtra("id_token", "t"));
            loggedIn(pre);
            assertTrue(GarmeVikPlatform.getInstance().mUserInfo.getUserAccount().startsWith(providers[i]));
        }
    }

    @Test
    public void cancelledSignInFinishesNothing() throws Exception {
        GarmeVikActivityPre pre = open(GarmeVikActivityPre.class);
        for (int b : SIGN_INS) signIn(pre, b, null);
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(reply(-101));
        assertFalse(pre.isFinishing());
    }

    @Test
    public void agreementLinkOpensAgreement() {
        GarmeVikActivityPre pre = open(GarmeVikActivityPre.class);
        click(pre, R.id.garmevik_member);
        opened(pre, GarmeVikActivityAgreement.class);
    }

    @Test
    public void hideLine() {
        GarmeVikSDKBean.is_hide_line_login = "1";
        try {
            GarmeVikActivityPre pre = open(GarmeVikActivityPre.class);
            assertEquals(View.GONE, pre.findViewById(R.id.garmevik_login_floating).getVisibility());
            assertEquals(View.GONE, pre.findViewById(R.id.line_login).getVisibility());
        } finally {
            GarmeVikSDKBean.is_hide_line_login = "0";
        }
    }

    @Test
    public void rememberedFieldsFilledIn() {
        GarmeVikActivityLogin login = open(GarmeVikActivityLogin.class, "old", "p0", "last", "p1");
        assertEquals("last/p1", fields(login));
    }

    @Test
    public void savedAccountsChooseAndDelete() {
        GarmeVikActivityLogin login = open(GarmeVikActivityLogin.class, "old", "p0", "last", "p1");
        click(login, R.id.btnListAccount);
        ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ListAdapter rows = list.getAdapter();
        assertEquals(2, rows.getCount());
        rows.getView(1, null, list).findViewById(R.id.jd_text_account).performClick();
        assertEquals("old/p0", fields(login));
        click(login, R.id.btnListAccount);
        rows.getView(0, null, list).findViewById(R.id.jd_close_row).performClick();
        assertEquals(1, rows.getCount());
        GarmeVikLocalUser.load(main);
        assertEquals(1, GarmeVikLocalUser.sLocalUsers.length());
        assertEquals("old", GarmeVikLocalUser.sLocalUsers.optJSONObject(0).optString("account"));
        assertNull(GarmeVikLocalUser.sLastLoginAccount);
    }

    @Test
    public void showHidePassword() {
        GarmeVikActivityLogin login = open(GarmeVikActivityLogin.class, "a", "p");
        EditText pwd = login.findViewById(R.id.jd_editTextPwd);
        assertTrue(pwd.getTransformationMethod() instanceof PasswordTransformationMethod);
        click(login, R.id.password_switch);
        assertTrue(pwd.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        click(login, R.id.password_switch);
        assertTrue(pwd.getTransformationMethod() instanceof PasswordTransformationMethod);
    }

    @Test
    public void guestLoginAsksToBindEmailUntilBound() {
        ShadowBuild.setFingerprint("guest" + System.nanoTime());
        GarmeVikActivityLogin login = open(GarmeVikActivityLogin.class, "a", "p");
        click(login, R.id.btnQuickLogin);
        confirmGuestTips();
        GarmeVikActivityBindPhone bind = opened(login, GarmeVikActivityBindPhone.class);
        assertTrue(login.isFinishing());
        assertNull(reply(-101));
        String email = "g" + System.nanoTime() + "@ex.com";
        ((EditText) bind.findViewById(R.id.jd_editTextPhoneNumber)).setText(email);
        click(bind, R.id.jd_btnGetVerifyCode);
        await(() -> server.emailCode(email) != null);
        ((EditText) bind.findViewById(R.id.jd_editTextVerifyCode)).setText(server.emailCode(email));
        click(bind, R.id.jd_btnBindPhone);
        loggedIn(bind);
        Activity[] again = {Robolectric.buildActivity(GarmeVikActivityPre.class).setup().get(),
                Robolectric.buildActivity(GarmeVikActivityLogin.class).setup().get()};
        for (int i = 0; i < 2; i++) {
            ShadowLog.clear();
            click(again[i], GUEST_BUTTONS[i]);
            confirmGuestTips();
            loggedIn(again[i]);
        }
    }

    @Test
    public void linksAndClose() {
        GarmeVikActivityLogin login = open(GarmeVikActivityLogin.class, "a", "p");
        click(login, R.id.btnQuickRegister);
        opened(login, GarmeVikActivityRegist.class);
        click(login, R.id.textViewForgetPwd);
        opened(login, GarmeVikActivityFindPwd.class);
        click(login, R.id.garmevik_member);
        opened(login, GarmeVikActivityAgreement.class);
        assertFalse(login.isFinishing());
        click(login, R.id.btnClose);
        assertTrue(login.isFinishing());
        assertNull(reply(-101));
    }
}
