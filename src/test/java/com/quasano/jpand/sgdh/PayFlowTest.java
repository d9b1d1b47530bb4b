package com.quasano.jpand.sgdh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import com.google.gson.JsonParser;

import garmevik.jedigames.platform.GarmeVikActivityPre;
import garmevik.jedigames.platform.GarmeVikDialogChoosePay;
import garmevik.jedigames.platform.GarmeVikPlatform;
import garmevik.jedigames.platform.GarmeVikTipsDialog;
import garmevik.jedigames.platform.HuChipayInfo;
import garmevik.jedigames.platform.R;

import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** Pay: Unity's 103 through the choose-pay dialog to the server stand-in and back. */
public class PayFlowTest extends SdkTestSupport {
    /**
     * The two arrays pair up by index: each server switch controls the button at the same
     * position.
     */
    private static final String[] SWITCHES = {"can_use_google", "can_use_passion", "can_use_nl", "can_use_platform_coin"};
    private static final int[] BUTTONS = {R.id.choose_google_pay, R.id.choose_inner_pay, R.id.choose_nl_pay, R.id.choose_card_pay};

    /**
     * The server is shared by every test in the run, so switches turned off here are turned back
     * on after each test.
     */
    @After
    public void switchesOn() {
        for (String s : SWITCHES) server.setPaySwitch(s, 1);
    }

    /**
     * Logs in as a guest from the pre screen and confirms the tips dialog, then waits for the -101
     * reply.
     */
    private static void login(MainActivity main) {
        send(main, 101, "");
        opened(main, GarmeVikActivityPre.class).findViewById(R.id.garmevik_guest).performClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof GarmeVikTipsDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.jd_btnConfirm).performClick();
        awaitReply(-101);
    }

    /** Logs in, sends role 109 and Unity's 103 for 650 fen; returns the shown choose-pay dialog. */
    private static Dialog pay(String orderId) {
        MainActivity main = startMain(true);
        login(main);
        // The level arrives as the string '12' and must reach the server as "12".
        send(main, 109, "{mServerId:'s1',mServerName:'Mars',mRoleId:'r1',mRoleName:'Ann',mLevel:'12'}");
        // An amount of 650 fen must reach the server as "6.5" yuan.
        send(main, 103, "{itemName:'Gems',amount:650,orderId:'" + orderId + "',itemId:'g1',roleId:'r1',serverId:'s1',isFirstcharge:true,exchangeRate:10}");
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof GarmeVikDialogChoosePay && d.isShowing());
        return d;
    }

    /**
     * Idling the main looper runs whatever the click posted before the test checks the result.
     */
    private static void click(Dialog d, int id) {
        d.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Counts log lines under the Yoda tag whose text equals msg exactly; the count grows across a
     * test unless ShadowLog is cleared.
     */
    private static long logged(String msg) {
        return ShadowLog.getLogsForTag("Yoda").stream().filter(l -> l.msg.equals(msg)).count();
    }

    private static int visibility(Dialog d, int id) {
        return d.findViewById(id).getVisibility();
    }

    @Test
    public void paidOrderRepliesSuccessAndServerGetsYuanAndRole() {
        server.setPaid(true);
        Dialog d = pay("paid1");
        assertEquals("Gems", ((android.widget.TextView) d.findViewById(R.id.title)).getText().toString());
        for (int id : BUTTONS) assertEquals(View.VISIBLE, visibility(d, id));
        assertEquals(View.GONE, visibility(d, R.id.choose_channel_pay));
        click(d, R.id.choose_inner_pay);
        assertFalse(d.isShowing());
        String content = awaitReply(-103).get("content").getAsString();
        assertTrue(JsonParser.parseString(content).getAsJsonObject().get("success").getAsBoolean());
        Map<String, String> o = server.lastOrder();
        assertEquals("paid1", o.get("game_trade_no"));
        assertEquals("6.5", o.get("amount"));
        assertEquals("Ann", o.get("role_name"));
        assertEquals("Mars", o.get("server_name"));
        assertEquals("12", o.get("role_level"));
        assertEquals("inner", o.get("pay_type"));
        assertEquals("true", o.get("is_first_charge"));
        assertEquals("10", o.get("exchange_rate"));
        assertEquals(GarmeVikPlatform.getInstance().mUserInfo.getUserId(), o.get("user_id"));
    }

    @Test
    public void payWithoutRoleOrWithTextLevelSendsLevelOne() {
        MainActivity main = startMain(true);
        login(main);
        for (int i = 1; i <= 2; i++) {
            if (i == 2) send(main, 107, "{mRoleName:'Ann',mLevel:'high'}");
            // The lambda needs an effectively final copy of i. Failures accumulate in the log, so
            // round n waits for exactly n failure lines.
            int n = i;
            send(main, 103, "{itemName:'Gems',amount:100,orderId:'level" + i + "'}");
            click(ShadowDialog.getLatestDialog(), R.id.choose_inner_pay);
            await(() -> logged("支付失败:Order not paid") == n);
            assertEquals("level" + i, server.lastOrder().get("game_trade_no"));
            assertEquals("1", server.lastOrder().get("role_level"));
        }
    }

    @Test
    public void switchOffHidesItsButton() {
        for (String s : SWITCHES) server.setPaySwitch(s, 0);
        Dialog d = pay("hidden1");
        for (int id : BUTTONS) assertEquals(View.GONE, visibility(d, id));
        assertEquals(View.GONE, visibility(d, R.id.choose_channel_pay));
    }

    @Test
    public void unpaidMethodsSendUnityNothing() {
        Dialog d = pay("unpaid1");
        String[] types = {"google", "inner", "nl", "card"};
        for (int i = 0; i < types.length; i++) {
            int n = i + 1;
            click(d, BUTTONS[i]);
            await(() -> logged("支付失败:Order not paid") == n);
            assertEquals(types[i], server.lastOrder().get("pay_type"));
            assertEquals("unpaid1", server.lastOrder().get("game_trade_no"));
        }
        assertNull(reply(-103));
    }

    @Test
    public void closeReportsCancelAndSendsNothing() {
        Dialog d = pay("closed1");
        // Clearing here makes the count cover only the close, which must log exactly one cancel
        // line.
        ShadowLog.clear();
        click(d, R.id.btnClose);
        assertEquals(1, logged("支付失败:充值取消"));
        assertFalse(d.isShowing());
        assertTrue(replies().isEmpty());
        Map<String, String> o = server.lastOrder();
        // The server may hold an order from an earlier test, but not this one.
        assertTrue(o == null || !"closed1".equals(o.get("game_trade_no")));
    }

    @Test
    public void unknownUserRefusedWithServerCode() {
        server.setPaid(true);
        login(startMain(true));
        HuChipayInfo info = new HuChipayInfo();
        info.user_id = "nobody";
        info.game_trade_no = "unknown1";
        info.amount = 1f;
        // The lambda cannot assign locals, so a two-slot array carries the code and message out.
        Object[] got = new Object[2];
        GarmeVikPlatform.getInstance().doPay(info, (code, msg) -> {
            got[0] = code;
            got[1] = msg;
        });
        click(ShadowDialog.getLatestDialog(), R.id.choose_google_pay);
        await(() -> got[0] != null);
        assertEquals(1006, got[0]);
        assertEquals("Invalid user", got[1]);
    }
}
