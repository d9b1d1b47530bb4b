package com.quasano.jpand.sgdh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import garmevik.jedigames.platform.GarmeVikActivityLogin;
import garmevik.jedigames.platform.GarmeVikActivityPre;
import garmevik.jedigames.platform.GarmeVikLocalUser;
import garmevik.jedigames.platform.GarmeVikPlatform;
import garmevik.jedigames.platform.GarmeVikResourcesManager;

import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Login, logout, role data and exit from Unity's messages through the platform to the server stand-in. */
public class PlatformFlowTest extends SdkTestSupport {
    /**
     * Set by loggedIn so role checks can look up the server's record for this user.
     */
    private String userId;

    private static String newAccount() {
        // nanoTime keeps names distinct across tests that share one server.
        return "flow" + System.nanoTime();
    }

    /** Remembers a registered account in storage, starts MainActivity and lets 101 log it in. */
    private MainActivity loggedIn() {
        String account = newAccount();
        userId = register(account, "pw", account + "@mail.test");
        GarmeVikLocalUser.writeLocalUser(RuntimeEnvironment.getApplication(), account, "pw");
        resetStatics();
        MainActivity main = startMain(true);
        send(main, 101, "");
        assertTrue(opened(main, GarmeVikActivityLogin.class).isFinishing());
        awaitReply(-101);
        return main;
    }

    private static void click(Activity a, String view) {
        GarmeVikResourcesManager.findViewByName(a, view).performClick();
    }

    private static JsonObject info(JsonObject reply) {
        return JsonParser.parseString(reply.get("content").getAsString()).getAsJsonObject();
    }

    /**
     * Shows remembered accounts in list order, then the last login account and password, with
     * "null" for unset values.
     */
    private static String accounts() {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < GarmeVikLocalUser.sLocalUsers.length(); i++) {
            s.append(GarmeVikLocalUser.sLocalUsers.optJSONObject(i).optString("account")).append(' ');
        }
        return s + GarmeVikLocalUser.sLastLoginAccount + ' ' + GarmeVikLocalUser.sLastLoginPwd;
    }

    /**
     * Keeps idling the looper for 500 ms so that a late reply would have time to show.
     */
    private static void settle() {
        long end = System.currentTimeMillis() + 500;
        await(() -> System.currentTimeMillis() > end);
    }

    @Test
    public void loginOpensPreScreenOnlyAfterAgreeing() {
        MainActivity refused = startMain(false);
        send(refused, 101, "");
        assertNull(shadowOf(refused).getNextStartedActivity());
        assertFalse(info(reply(-101)).get("success").getAsBoolean());
        MainActivity main = startMain(true);
        send(main, 101, "");
        opened(main, GarmeVikActivityPre.class);
    }

    @Test
    public void accountLoginReachesUnityAndWrongPasswordIsRefused() {
        String account = newAccount();
        String id = register(account, "pw", account + "@mail.test");
        MainActivity main = startMain(true);
        GarmeVikLocalUser.writeLocalUser(main, account, "bad");
        GarmeVikPlatform.isFirstLogin = false;
        send(main, 101, "");
        GarmeVikActivityLogin login = opened(main, GarmeVikActivityLogin.class);
        click(login, "btnLogin");
        await(() -> "Wrong password".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        assertNull(reply(-101));

        ((TextView) GarmeVikResourcesManager.findViewByName(login, "jd_editTextPwd")).setText("pw");
        click(login, "btnLogin");
        JsonObject msg = info(awaitReply(-101));
        assertTrue(msg.get("success").getAsBoolean());
        JsonObject c = JsonParser.parseString(msg.get("content").getAsString()).getAsJsonObject();
        assertEquals(id, c.get("userId").getAsString());
        assertEquals(account, c.get("nickname").getAsString());
        assertEquals("", c.get("headurl").getAsString());
        assertEquals("1001", c.get("gameId").getAsString());
        assertEquals(32, c.get("token").getAsString().length());
        assertEquals(32, c.get("sign").getAsString().length());
        assertTrue(c.get("time").getAsLong() > 0);
        assertTrue(login.isFinishing());
        assertEquals(account + " " + account + " pw", accounts());
    }

    @Test
    public void autoLoginOnlyAtFirstLogin() {
        MainActivity main = loggedIn();
        assertFalse(GarmeVikPlatform.isFirstLogin);
        ShadowLog.clear();
        send(main, 101, "");
        GarmeVikActivityLogin again = opened(main, GarmeVikActivityLogin.class);
        settle();
        assertNull(reply(-101));
        assertFalse(again.isFinishing());
    }

    @Test
    public void rememberedAccountsKeepOrderSurviveInitAndDelete() {
        MainActivity first = startMain(true);
        GarmeVikLocalUser.writeLocalUser(first, "a", "1");
        GarmeVikLocalUser.writeLocalUser(first, "b", "2");
        GarmeVikLocalUser.writeLocalUser(first, "a", "3");
        assertEquals("a b a 3", accounts());
        resetStatics();
        MainActivity main = startMain(true);
        assertEquals("a b a 3", accounts());
        GarmeVikLocalUser.delLocalUser(main, "b");
        assertEquals("a a 3", accounts());
        GarmeVikLocalUser.delLocalUser(main, "a");
        assertEquals("null null", accounts());
        resetStatics();
        main = startMain(true);
        assertEquals("null null", accounts());
        send(main, 101, "");
        opened(main, GarmeVikActivityPre.class);
    }

    @Test
    public void logoutAnswers102AndForgetsLogin() {
        MainActivity main = loggedIn();
        send(main, 102, "");
        assertTrue(info(reply(-102)).get("success").getAsBoolean());
        assertNull(GarmeVikPlatform.getInstance().mUserInfo);
    }

    @Test
    public void roleDataReachesServer() {
        MainActivity main = loggedIn();
        // Each row holds the code, role id, level sent and level expected; the text level "high"
        // is expected as "1".
        String[][] cases = {{"108", "r8", "3", "3"}, {"109", "r9", "4", "4"}, {"110", "r10", "high", "1"}};
        for (String[] k : cases) {
            send(main, Integer.parseInt(k[0]), "{\"mRoleId\":\"" + k[1] + "\",\"mRoleName\":\"N" + k[1] + "\",\"mLevel\":\"" + k[2] + "\"}");
            // An earlier row's role is already stored, so the wait ends only when this row's role
            // id arrives.
            await(() -> server.role(userId) != null && k[1].equals(server.role(userId).get("role_id")));
            Map<String, String> role = server.role(userId);
            assertEquals("N" + k[1], role.get("role_name"));
            assertEquals(k[3], role.get("role_level"));
        }
    }

    @Test
    public void exitAnswers104() {
        MainActivity main = startMain(true);
        send(main, 104, "");
        assertTrue(info(reply(-104)).get("success").getAsBoolean());
    }
}
