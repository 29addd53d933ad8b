package com.shop.manger;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.shop.manger.activity.LoginActivity;
import com.shop.manger.activity.MainActivity;
import com.shop.manger.config.Config;
import com.shop.manger.http.Data;
import com.shop.manger.model.ReceOrderBean;
import com.shop.manger.service.BackService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import adminserver.AdminServer;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home tab (SyFragment in MainActivity): header, open box, order mode, refresh, refusal and the order push. */
public class HomeJobsTest extends AppHarness {

    /** The list shows the home filter: of today's 201, 201, 106, 402, 202 and 104 only the 201s. */
    @Test
    public void homeShowsShopPaidOrdersAndCounters() {
        MainActivity main = home();
        assertEquals("示例小馆", label(main, R.id.shop_name));
        assertTrue(((CheckBox) main.findViewById(R.id.check_dpdy)).isChecked());
        assertEquals("接单方式：手动", label(main, R.id.txt_jdjd));
        assertEquals("申请自动", label(main, R.id.txt_jdfs));
        assertEquals(Arrays.asList("1号", "2号"), rows(main));
        assertEquals("2", label(main, R.id.order_wjdd));
        assertEquals("2", label(main, R.id.yjjd));
        assertEquals("2", label(main, R.id.order_ztd));
        assertEquals("6", label(main, R.id.order_finshed));
        assertEquals("89", label(main, R.id.jryye));
        ImageView logo = (ImageView) main.findViewById(R.id.img_shop);
        settle(() -> logo.getDrawable() != null);
    }

    @Test
    public void boxClosesAndOpensTheShop() {
        MainActivity main = home();
        CheckBox box = (CheckBox) main.findViewById(R.id.check_dpdy);
        box.performClick();
        settle(() -> server.merchant().getIntValue("businessStatus") == 0);
        settle(() -> Config.businessStatus == 0); // the header reloaded after the update
        assertEquals("示例小馆", server.merchant().getString("merchantName"));
        box.performClick();
        settle(() -> server.merchant().getIntValue("businessStatus") == 1);
        settle(() -> Config.businessStatus == 1 && box.isChecked());
    }

    @Test
    public void orderModeRequestReviewThenManual() {
        MainActivity main = home();
        askAutoMode(main);
        assertEquals(2, server.merchant().getIntValue("orderMode"));
        assertEquals("接单方式：手动", label(main, R.id.txt_jdjd));
        main.findViewById(R.id.txt_jdfs).performClick();
        assertEquals("正在审核中不能重复申请...", lastToast());

        server.approveAutoMode();
        main.findViewById(R.id.txt_dwsx).performClick();
        settle(() -> label(main, R.id.txt_jdfs).equals("切换手动"));
        assertEquals("接单方式：自动", label(main, R.id.txt_jdjd));
        main.findViewById(R.id.txt_jdfs).performClick();
        confirm();
        settle(() -> label(main, R.id.txt_jdfs).equals("申请自动"));
        assertEquals(1, server.merchant().getIntValue("orderMode"));
    }

    @Test
    public void refreshReloadsAndSaysWhenNoOrderIsWaiting() {
        MainActivity main = home();
        int id = server.placeOrder(order(1)).getIntValue("id");
        main.findViewById(R.id.txt_dwsx).performClick();
        settle(() -> rows(main).contains(id + "号"));
        for (int paid : new int[]{1, 2, id}) {
            server.askRefund(paid);
        }
        main.findViewById(R.id.txt_dwsx).performClick();
        settle(() -> rows(main).isEmpty());
        TextView popup = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.text1);
        assertEquals("您的订单正在赶来的路上", popup.getText().toString());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.VISIBLE, main.findViewById(R.id.txt_tsy).getVisibility());
    }

    @Test
    public void refusingAnOrderRemovesItsRow() {
        MainActivity main = home();
        homeRow(main, "1号").findViewById(R.id.txt_cancel).performClick();
        settle(() -> rows(main).equals(Arrays.asList("2号")));
        assertEquals(104, server.order(1).getIntValue("orderStatus"));
    }

    /** The push, msgType 1 (a new order while taking orders by hand) and 3 (a refund request). */
    @Test
    public void pushedNewOrderAndRefundRingAndRefresh() throws Exception {
        MainActivity main = home();
        List<ShadowMediaPlayer> players = listenForSounds(main);
        startBackService(main);

        int id = server.placeOrder(order(1)).getIntValue("id");
        settle(() -> rows(main).contains(id + "号"));
        assertPlaying(players, R.raw.neworder);

        server.askRefund(id);
        settle(() -> !rows(main).contains(id + "号"));
        assertPlaying(players, R.raw.tdorder);
    }

    /**
     * The push, msgType 2 (accepted by the server in automatic mode), and the rule of BackService turning its
     * message into Config.data: the items read last to first, a repeated item kept once.
     */
    @Test
    public void pushedAutoAcceptedOrderBecomesConfigData() throws Exception {
        MainActivity main = home();
        askAutoMode(main);
        server.approveAutoMode();
        List<ShadowMediaPlayer> players = listenForSounds(main);
        // A type-2 message prints only while num is 1; printing is another test's job.
        BackService.num = 2;
        Config.data = new Data<>();
        JSONObject placed;
        try {
            startBackService(main);
            placed = server.placeOrder(order(1, 4, 6, 4));
            String sn = placed.getString("orderSn");
            // Config.data is set once the message has been handled to its end
            settle(() -> Config.data.getData() != null && sn.equals(Config.data.getData().getOrdersn()));
            assertPlaying(players, R.raw.neworder);
        } finally {
            BackService.num = 1;
        }
        ReceOrderBean got = Config.data.getData();
        List<String> items = new ArrayList<>();
        for (ReceOrderBean.OrderItemsBean item : got.getOrderItems()) {
            items.add(item.getGoodName() + " x" + item.getNum());
        }
        assertEquals(Arrays.asList("珍珠奶茶 x1", "番茄炒蛋饭 x1", "宫保鸡丁饭 x1"), items);
        assertEquals(String.valueOf(placed.getIntValue("id")), got.getOrderId());
        assertEquals(placed.getDoubleValue("actualPrice"), got.getTotalPrice(), 0.001);
    }

    /** BackService's socket request carries the Domain header. */
    @Test
    public void pushSocketSendsDomain() throws Exception {
        MainActivity main = home();
        startBackService(main);
        assertEquals(Config.DOMAIN, socketRequest().getHeader("Domain"));
    }

    /** Each tone's player is released once it has played. */
    @Test
    public void pushedTonesReleaseTheirPlayers() throws Exception {
        MainActivity main = home();
        List<ShadowMediaPlayer> players = listenForSounds(main);
        startBackService(main);
        server.placeOrder(order(1));
        assertPlaying(players, R.raw.neworder);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        settle(() -> players.stream().allMatch(p -> p.getState() == ShadowMediaPlayer.State.END));
    }

    /** Once BackService is destroyed, its heartbeat no longer runs and opens no new socket. */
    @Test
    public void destroyedPushServiceOpensNoNewSocket() throws Exception {
        MainActivity main = home();
        ServiceController<BackService> service = startBackService(main);
        settle();
        service.destroy();
        settle(() -> server.openSockets() == 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertFalse(server.awaitSocket(1500));
    }

    /** Two orders pushed in automatic mode: the second, without consignee and address, keeps none of the first's. */
    @Test
    public void pushedAutoOrderKeepsNoFieldOfThePreviousOrder() throws Exception {
        MainActivity main = home();
        askAutoMode(main);
        server.approveAutoMode();
        BackService.num = 2; // no printing here
        Config.data = new Data<>();
        try {
            startBackService(main);
            for (JSONObject o : new JSONObject[]{order(1), JSON.parseObject("{\"goods\":[{\"goodsId\":2}]}")}) {
                String sn = server.placeOrder(o).getString("orderSn");
                settle(() -> Config.data.getData() != null && sn.equals(Config.data.getData().getOrdersn()));
            }
        } finally {
            BackService.num = 1;
        }
        assertNull(Config.data.getData().getConsignee());
        assertNull(Config.data.getData().getAddresss());
    }

    /** A home row's holder rebound to another order, as scrolling recycles it, shows none of the earlier order's goods. */
    @Test
    public void reboundHomeRowShowsNoOtherOrdersGoods() {
        MainActivity main = home();
        RecyclerView list = (RecyclerView) main.findViewById(R.id.recivew);
        RecyclerView.ViewHolder held = list.getChildViewHolder(homeRow(main, "1号"));
        RecyclerView goods = held.itemView.findViewById(R.id.recview);
        settle(() -> goods.getAdapter() != null);
        list.getAdapter().bindViewHolder(held, 0); // 1号 again: its goods are asked for anew
        Config.WebHost = server.webHost() + "gone/";
        list.getAdapter().bindViewHolder(held, 1); // 2号, whose goods now fail to load
        settle();
        assertEquals("2号", ((TextView) held.itemView.findViewById(R.id.orderno)).getText().toString());
        assertEquals(0, goods.getAdapter().getItemCount());
    }

    /** An HTTP error answer to the box, the refresh and the order mode change leaves home as it was. */
    @Test
    public void httpErrorsLeaveHomeStanding() {
        MainActivity main = home();
        Config.WebHost = server.webHost() + "gone/";
        main.findViewById(R.id.check_dpdy).performClick();
        settle();
        main.findViewById(R.id.txt_dwsx).performClick();
        settle();
        main.findViewById(R.id.txt_jdfs).performClick();
        confirm();
        settle();
        assertEquals(Arrays.asList("1号", "2号"), rows(main));
        assertEquals("申请自动", label(main, R.id.txt_jdfs));
        assertEquals(1, server.merchant().getIntValue("orderMode"));
    }

    /** A refused token sends the user to log in; the box, tapped with no shop record, sends nothing. */
    @Test
    public void boxWithoutAShopRecordSendsNothing() {
        RuntimeEnvironment.getApplication().getSharedPreferences("shop_manger", Context.MODE_PRIVATE).edit()
                .putBoolean("ifLogin", true).putString("loginToken", "expired").commit();
        MainActivity main = launch(MainActivity.class);
        settle(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(main).peekNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.check_dpdy).performClick();
        settle();
        assertEquals(1, server.merchant().getIntValue("businessStatus"));
    }

    /** A refresh once the shop has no order at all: the rows shown before go. */
    @Test
    public void refreshWithNoOrderLeftEmptiesTheList() throws Exception {
        MainActivity main = home();
        // the stand-in has no call that drops orders: empty its list as a shop without orders has it
        Field orders = AdminServer.class.getDeclaredField("orders");
        orders.setAccessible(true);
        ((List<?>) orders.get(server)).clear();
        main.findViewById(R.id.txt_dwsx).performClick();
        settle(() -> rows(main).isEmpty());
        assertEquals(View.VISIBLE, main.findViewById(R.id.txt_tsy).getVisibility());
    }

    // ---------------------------------------------------------------- helpers

    private MainActivity home() {
        loggedIn();
        MainActivity main = launch(MainActivity.class);
        settle(() -> rows(main).size() == 2 && !label(main, R.id.order_finshed).equals("0"));
        return main;
    }

    /** 申请自动, then the dialog's 确定: the shop record then reads mode 2 (审核中). */
    private void askAutoMode(MainActivity main) {
        main.findViewById(R.id.txt_jdfs).performClick();
        confirm();
        settle(() -> label(main, R.id.txt_jdfs).equals("审核中"));
    }

    /** Presses 确定 on the latest showDilog (showPopHd puts its msg, here 确定, on txt_qx). */
    private void confirm() {
        TextView ok = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt_qx);
        assertEquals("确定", ok.getText().toString());
        ok.performClick();
    }

    /** Starts BackService from the intent MainActivity sent, as Android would, and waits for its socket. */
    private ServiceController<BackService> startBackService(MainActivity main) throws InterruptedException {
        Intent started = shadowOf(main).getNextStartedService();
        assertEquals(BackService.class.getName(), started.getComponent().getClassName());
        ServiceController<BackService> service = Robolectric.buildService(BackService.class, started).create().startCommand(0, 1);
        assertTrue(server.awaitSocket(5000));
        return service;
    }

    /** The WebSocket upgrade request the stand-in received (its MockWebServer records every request). */
    private RecordedRequest socketRequest() throws Exception {
        Field web = AdminServer.class.getDeclaredField("server");
        web.setAccessible(true);
        for (RecordedRequest r; (r = ((MockWebServer) web.get(server)).takeRequest(1, TimeUnit.SECONDS)) != null; ) {
            if (r.getPath().endsWith("/ws/order/notify")) {
                return r;
            }
        }
        throw new AssertionError("no socket request");
    }

    /** Makes the two raw sounds playable and collects every MediaPlayer made from now on. */
    private static List<ShadowMediaPlayer> listenForSounds(Activity a) throws Exception {
        // BackService plays a raw resource by its file descriptor; name such a source by its offset in the apk
        DataSource.setFileDescriptorTransform((fd, offset) -> "raw@" + offset);
        for (int raw : new int[]{R.raw.neworder, R.raw.tdorder}) {
            try (AssetFileDescriptor fd = a.getResources().openRawResourceFd(raw)) {
                ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("raw@" + fd.getStartOffset()),
                        new ShadowMediaPlayer.MediaInfo(500, 0));
            }
        }
        List<ShadowMediaPlayer> players = new CopyOnWriteArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        return players;
    }

    /** Waits until a player of the given raw sound has started. */
    private void assertPlaying(List<ShadowMediaPlayer> players, int raw) throws Exception {
        DataSource sound;
        try (AssetFileDescriptor fd = RuntimeEnvironment.getApplication().getResources().openRawResourceFd(raw)) {
            sound = DataSource.toDataSource("raw@" + fd.getStartOffset());
        }
        settle(() -> players.stream().anyMatch(p -> sound.equals(p.getDataSource())
                && p.getState() == ShadowMediaPlayer.State.STARTED));
    }

    private static JSONObject order(int... goodsIds) {
        JSONObject o = JSON.parseObject("{\"consignee\":\"刘先生\",\"mobile\":\"13900000099\",\"address\":\"示例路99号\"}");
        List<JSONObject> goods = new ArrayList<>();
        for (int g : goodsIds) {
            goods.add(JSON.parseObject("{\"goodsId\":" + g + ",\"number\":1}"));
        }
        o.put("goods", goods);
        return o;
    }

    private static String label(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The order numbers (orderno) of the rows the home list shows. */
    private static List<String> rows(Activity a) {
        RecyclerView list = (RecyclerView) a.findViewById(R.id.recivew);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(((TextView) list.getChildAt(i).findViewById(R.id.orderno)).getText().toString());
        }
        return out;
    }

}
