/*
 * Drives the register, forgot-password, new-password, bind-email and agreement screens from the
 * login screen. Each check waits for a toast, a Unity login reply or a server record. Helpers
 * build on each other: login opens the login screen for a stored account, link opens a screen from
 * it, and findPwd, sendCode and bindScreen reach deeper screens. The user name is unique per test
 * instance, so accounts never collide on the shared server.
 */
package garmevik.jedigames.platform;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;

import com.quasano.jpand.sgdh.MainActivity;
import com.quasano.jpand.sgdh.SdkTestSupport;

import java.util.Timer;
import java.util.TimerTask;

import org.junit.Test;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

/** The register, password, bind-email and agreement screens as the SDK opens them. */
public class AccountScreensTest extends SdkTestSupport {
    private MainActivity main;
    private GarmeVikActivityLogin login;
    private final String name = "u" + System.nanoTime();
    private final String email = name + "@ex.com";

    /**
     * isFirstLogin is set false so the stored account is not logged in automatically; code 101
     * then opens the login screen and keeps it in the field.
     */
    private GarmeVikActivityLogin login(String a, String p) {
        main = startMain(true);
        GarmeVikPlatform.isFirstLogin = false;
        GarmeVikLocalUser.writeLocalUser(main, a, p);
        send(main, 101, "");
        return login = opened(main, GarmeVikActivityLogin.class);
    }

    private <T extends Activity> T link(String a, String p, int id, Class<T> screen) {
        click(login(a, p), id);
        return opened(login, screen);
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Arguments alternate view id and text.
     */
    private static void type(Activity a, Object... idText) {
        for (int i = 0; i < idText.length; i += 2) ((EditText) a.findViewById((Integer) idText[i])).setText((String) idText[i + 1]);
    }

    /**
     * Waits until the latest toast shows exactly this text.
     */
    private static void toast(String msg) {
        await(() -> msg.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * A login counts when the -101 reply content contains the current user id and the given screen
     * is finishing.
     */
    private static void loggedIn(Activity screen) {
        String content = awaitReply(-101).get("content").getAsString();
        assertTrue(content, content.contains(GarmeVikPlatform.getInstance().mUserInfo.getUserId()));
        assertTrue(screen.isFinishing());
    }

    private GarmeVikActivityFindPwd findPwd() {
        register(name, "old", email);
        return link(name, "old", R.id.textViewForgetPwd, GarmeVikActivityFindPwd.class);
    }

    /**
     * Peeking leaves the started intent in place for opened to consume.
     */
    private GarmeVikActivityNewPwd sendCode(GarmeVikActivityFindPwd find) {
        type(find, R.id.jd_editTextAccount, name, R.id.jd_email, email);
        click(find, R.id.jd_btnSendCode);
        await(() -> shadowOf(find).peekNextStartedActivity() != null);
        return opened(find, GarmeVikActivityNewPwd.class);
    }

    private GarmeVikActivityBindPhone bindScreen() {
        // Registering without an email makes login finish the login screen and open the bind
        // screen from it.
        register(name, "old", "");
        click(login(name, "old"), R.id.btnLogin);
        await(() -> login.isFinishing());
        return opened(login, GarmeVikActivityBindPhone.class);
    }

    @Test
    public void registerRefusals() {
        GarmeVikActivityRegist reg = link("a", "p", R.id.btnQuickRegister, GarmeVikActivityRegist.class);
        click(reg, R.id.jd_btnRegist);
        toast("Account password can not be empty!");
        type(reg, R.id.jd_editTextAccount, name, R.id.jd_editTextPwd1, "p1", R.id.jd_editTextPwd2, "p2");
        click(reg, R.id.jd_btnRegist);
        toast("Confirm password is not consistent!");
        type(reg, R.id.jd_editTextPwd2, "p1", R.id.jd_email, "bad");
        click(reg, R.id.jd_btnRegist);
        toast("Fill in the correct mailbox!");
        assertFalse(reg.isFinishing());
    }

    @Test
    public void registrationLogsIn() {
        GarmeVikActivityRegist reg = link("a", "p", R.id.btnQuickRegister, GarmeVikActivityRegist.class);
        type(reg, R.id.jd_editTextAccount, name, R.id.jd_editTextPwd1, "p1", R.id.jd_editTextPwd2, "p1", R.id.jd_email, email);
        click(reg, R.id.jd_btnRegist);
        loggedIn(reg);
        assertTrue(login.isFinishing());
        assertEquals(email, server.email(name));
        assertEquals(name, GarmeVikLocalUser.sLastLoginAccount);
    }

    @Test
    public void findPasswordSendsCode() {
        GarmeVikActivityFindPwd find = findPwd();
        click(find, R.id.jd_btnSendCode);
        toast("Please enter your account.");
        type(find, R.id.jd_editTextAccount, name, R.id.jd_email, "bad");
        click(find, R.id.jd_btnSendCode);
        toast("Please enter a valid email address.");
        sendCode(find);
        assertTrue(server.emailCode(email) != null);
        assertEquals(name, GarmeVikActivityFindPwd.sAccount);
    }

    @Test
    public void newPasswordRefusals() {
        GarmeVikActivityNewPwd np = sendCode(findPwd());
        type(np, R.id.jd_editTextVerifyCode, "123");
        click(np, R.id.jd_btnChangePwd);
        toast("Plz input the verify code!");
        type(np, R.id.jd_editTextVerifyCode, "1234");
        click(np, R.id.jd_btnChangePwd);
        toast("Password cannot be empty!");
        type(np, R.id.jd_editTextPwd1, "n1", R.id.jd_editTextPwd2, "n2");
        click(np, R.id.jd_btnChangePwd);
        toast("The two password is inconsistent. Please re input!");
        assertFalse(np.isFinishing());
    }

    @Test
    public void resetPasswordLogsIn() {
        GarmeVikActivityFindPwd find = findPwd();
        GarmeVikActivityNewPwd np = sendCode(find);
        type(np, R.id.jd_editTextVerifyCode, server.emailCode(email), R.id.jd_editTextPwd1, "new", R.id.jd_editTextPwd2, "new");
        click(np, R.id.jd_btnChangePwd);
        toast("Password modified successfully!");
        assertTrue(np.isFinishing() && find.isFinishing());
        type(login, R.id.jd_editTextAccount, name, R.id.jd_editTextPwd, "new");
        click(login, R.id.btnLogin);
        loggedIn(login);
    }

    @Test
    public void bindEmailRefusals() {
        GarmeVikActivityBindPhone bind = bindScreen();
        type(bind, R.id.jd_editTextPhoneNumber, "bad");
        click(bind, R.id.jd_btnGetVerifyCode);
        toast("Please enter a valid email address.");
        type(bind, R.id.jd_editTextPhoneNumber, email, R.id.jd_editTextVerifyCode, "123");
        click(bind, R.id.jd_btnBindPhone);
        toast("The verification code is too short.");
        type(bind, R.id.jd_editTextVerifyCode, "1234567");
        click(bind, R.id.jd_btnBindPhone);
        toast("Verification code is wrong");
        assertNull(server.email(name));
        assertFalse(bind.isFinishing());
        assertNull(reply(-101));
    }

    @Test
    public void bindEmailRightCode() {
        GarmeVikActivityBindPhone bind = bindScreen();
        type(bind, R.id.jd_editTextPhoneNumber, email);
        click(bind, R.id.jd_btnGetVerifyCode);
        await(() -> server.emailCode(email) != null);
        type(bind, R.id.jd_editTextVerifyCode, server.emailCode(email));
        click(bind, R.id.jd_btnBindPhone);
        loggedIn(bind);
        assertEquals(email, server.email(name));
    }

    @Test
    public void bindEmailClose() {
        GarmeVikActivityBindPhone bind = bindScreen();
        click(bind, R.id.jd_btnClose);
        loggedIn(bind);
        assertEquals(0L, GarmeVikSharedPreferencesUtils.getParam(bind, "night_time" + name, 0L));
    }

    @Test
    public void hideThenCloseSkipsNextBind() {
        GarmeVikActivityBindPhone bind = bindScreen();
        click(bind, R.id.jd_hide_email);
        click(bind, R.id.jd_btnClose);
        loggedIn(bind);
        String id = GarmeVikPlatform.getInstance().mUserInfo.getUserId();
        assertEquals(GarmeVikUtil.getTimesnight(), GarmeVikSharedPreferencesUtils.getParam(bind, "night_time" + name, 0L));
        assertTrue((long) GarmeVikSharedPreferencesUtils.getParam(bind, "click_time" + id, 0L) > 0);
        ShadowLog.clear();
        send(main, 101, "");
        GarmeVikActivityLogin again = opened(main, GarmeVikActivityLogin.class);
        click(again, R.id.btnLogin);
        loggedIn(again);
        assertNull(shadowOf(again).getNextStartedActivity());
        for (String key : new String[] {"night_time" + name, "click_time" + id})
            GarmeVikSharedPreferencesUtils.setParam(main, key, (long) GarmeVikSharedPreferencesUtils.getParam(main, key, 0L) - 86400000L);
        send(main, 101, "");
        GarmeVikActivityLogin nextDay = opened(main, GarmeVikActivityLogin.class);
        click(nextDay, R.id.btnLogin);
        await(() -> nextDay.isFinishing());
        opened(nextDay, GarmeVikActivityBindPhone.class);
    }

    @Test
    public void agreement() {
        GarmeVikActivityRegist reg = link("a", "p", R.id.btnQuickRegister, GarmeVikActivityRegist.class);
        click(reg, R.id.garmevik_member);
        GarmeVikActivityAgreement agreement = opened(reg, GarmeVikActivityAgreement.class);
        WebView web = agreement.findViewById(R.id.jd_webView1);
        assertEquals(GarmeVikPlatformConst.URL_AGREEMENT + GarmeVikSDKBean.language + ".html", shadowOf(web).getLastLoadedUrl());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        WebViewClient client = shadowOf(web).getWebViewClient();
        client.onPageStarted(web, "page", null);
        client.onPageFinished(web, "page");
        assertTrue(timerCancelled(agreement));
        client.onPageStarted(web, "page", null);
        click(agreement, R.id.jd_btnClose);
        assertTrue(agreement.isFinishing());
        agreement.onDestroy();
        assertTrue(timerCancelled(agreement));
    }

    /**
     * Scheduling a fresh task throws IllegalStateException only on a cancelled or terminated
     * timer, so the catch reports cancellation.
     */
    private static boolean timerCancelled(Activity agreement) {
        try {
            ((Timer) ReflectionHelpers.getField(agreement, "mTimer")).schedule(new TimerTask() {
                @Override
                public void run() {
                }
            }, 0);
            return false;
        } catch (IllegalStateException e) {
            return true;
        }
    }
}
