/*
 * Drives MainActivity through Unity-style messages and checks the replies it logs under the Unity
 * tag: the init reply, reply-target parsing, ignored codes, and the answers to account switch,
 * user center and a new intent.
 */
package com.quasano.jpand.sgdh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.bugly.crashreport.CrashReport;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

/** The Unity bridge: MainActivity as the manifest starts it, and its replies to Unity. */
public class MainActivityTest extends SdkTestSupport {

    /**
     * The reply's content is itself a JSON string, so it is parsed a second time; success must be
     * true and type 0.
     */
    private static void assertInited(JsonObject reply) {
        JsonObject info = JsonParser.parseString(reply.get("content").getAsString()).getAsJsonObject();
        assertTrue(info.get("success").getAsBoolean());
        assertEquals(0, info.get("type").getAsInt());
    }

    @Test
    public void startReportsInitedAndRunsBuglyInit() {
        MainActivity main = startMain(true);
        assertInited(reply(-105));
        assertFalse(main.isFinishing());
        assertEquals("YOUR_BUGLY_APP_ID", CrashReport.getAppID());
        ShadowLog.clear();
        send(main, 105, "");
        assertInited(reply(-105));
        ShadowLog.clear();
        main.reTryInitSDK();
        assertInited(reply(-105));
    }

    @Test
    public void replyTargetRules() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(replies().isEmpty());
        main.initUnityRecInfo("A|B");
        main.initUnityRecInfo("malformed");
        main.initUnityRecInfo("C|D|E");
        send(main, 113, "");
        assertEquals("A.B(", ShadowLog.getLogsForTag("Unity").get(0).msg.substring(0, 4));
    }

    @Test
    public void codesWithoutListenerAreIgnored() {
        MainActivity main = startMain(true);
        ShadowLog.clear();
        send(main, 999, "");
        send(main, 301, "");
        assertTrue(replies().isEmpty());
    }

    @Test
    public void sourceAccountSwitchAndUserCenter() {
        MainActivity main = startMain(true);
        send(main, 113, "");
        send(main, 114, "");
        send(main, 111, "");
        send(main, 112, "");
        assertEquals("0", reply(-113).get("content").getAsString());
        assertEquals("true", reply(-114).get("content").getAsString());
        assertTrue(ShadowLog.getLogsForTag("Yoda").stream().anyMatch(l -> l.msg.equals("openUserCenter")));
    }

    @Test
    public void newIntentAnswers201() {
        MainActivity main = startMain(true);
        assertNull(reply(-201));
        main.onNewIntent(new Intent());
        assertEquals("", reply(-201).get("content").getAsString());
    }
}
