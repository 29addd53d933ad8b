/*
 * Drives the Me tab of home and the screens it opens (withdraw dialog, menus, shop details and
 * edit, version, agreement pages) against the test server, and checks both the UI and the server's
 * data. Most tests start with openMe(): it launches home, waits until Config.merchantName is
 * filled, taps the third bottom-bar tab and stores the MeFragment's root view in the field me.
 * amount(), openWithdraw() and tapGrid() read that view, so they must run only after openMe().
 * withdrawElsewhere() posts straight to the withdraw API with a fresh token, so the server balance
 * changes without the app knowing. The error tests swap Config.WebHost to a gone/ prefix.
 */
package com.shop.manger;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.shop.manger.activity.CdActivity;
import com.shop.manger.activity.MainActivity;
import com.shop.manger.activity.PtXyMsgActivity;
import com.shop.manger.activity.ShopBjActivity;
import com.shop.manger.activity.ShopMsgActivity;
import com.shop.manger.activity.VersionActivity;
import com.shop.manger.config.Config;
import com.shop.manger.dialog.getMonetDialog;
import com.shop.manger.fragment.MeFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Me page, withdraw (with its amount rules), menus, shop details and edit, version. */
public class MeJobsTest extends AppHarness {
    /**
     * The home activity, set by openMe() or by a test that launches it directly.
     */
    private MainActivity main;
    /**
     * The Me fragment's root view; it stays null until openMe() finds the fragment.
     */
    private View me;

    @Test
    public void mePageShowsShopBalanceRefreshesAndOpensHotlineAndAgreements() throws Exception {
        openMe();
        // Every expected label and value, ending with the balance, must appear in the page's text.
        String page = text(me);
        for (String line : new String[]{"店铺名称： 示例小馆", "店铺编号： M0001", "店铺等级： 1级", "经营地址： 北京市北京市示例路1号",
                "开户行名称： 示例银行", "提现卡号： 6222000000001234", "开户行地址： 示例银行朝阳支行", "￥1288.5"}) {
            assertTrue(line, page.contains(line));
        }

        // the balance changes elsewhere; pulling down fetches it again
        withdrawElsewhere("288.5");
        SwipeRefreshLayout swipe = me.findViewById(R.id.swipe_refresh);
        // setRefreshing does not call the refresh listener, so the private mListener field is read
        // by reflection and called the way a pull-down would call it.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        assertTrue(swipe.isRefreshing());
        // Advancing the main looper two seconds runs any delayed posts from the refresh before the
        // new balance is awaited.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // 1288.5 minus the 288.5 taken elsewhere is 1000, shown as "￥1000.0"; the spinner must be
        // off once it shows.
        settle(() -> "￥1000.0".equals(amount()));
        assertFalse(swipe.isRefreshing());

        me.findViewById(R.id.txt_phone).performClick();
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:055501234567", dial.getDataString());

        TextView links = me.findViewById(R.id.txt_txt);
        // Both agreement links are ClickableSpans inside one TextView; spans[0] must open the
        // privacy page and spans[1] the service page.
        ClickableSpan[] spans = ((Spanned) links.getText()).getSpans(0, links.length(), ClickableSpan.class);
        String[][] pages = {{"示例隐私权政策", "useryszc.html"}, {"示例服务协议", "userfwxy.html"}};
        for (int i = 0; i < 2; i++) {
            spans[i].onClick(links);
            // The span click starts the page from home, so it is followed from main.
            PtXyMsgActivity agreement = follow(main, PtXyMsgActivity.class);
            assertTrue(text(agreement).contains(pages[i][0]));
            WebView web = agreement.findViewById(R.id.webview);
            assertEquals("file:///android_asset/" + pages[i][1], shadowOf(web).getLastLoadedUrl());
        }
    }

    @Test
    public void withdrawAllFillsBalanceAndGoodAmountLowersIt() {
        openMe();
        Dialog dialog = openWithdraw();
        assertTrue(text(dialog.getWindow().getDecorView()).contains("可提现金额: ￥1288.5元"));
        // The withdraw-all button fills the amount field with the full balance, 1288.5.
        dialog.findViewById(R.id.txt_getmoney).performClick();
        EditText amount = dialog.findViewById(R.id.edt_payMoney);
        assertEquals("1288.5", amount.getText().toString());

        amount.setText("88.5");
        dialog.findViewById(R.id.txt_login).performClick();
        // 1288.5 minus 88.5 is 1200, shown as "￥1200.0". compareTo ignores scale, so the server's
        // balance equals 1200 whatever its decimals.
        settle(() -> "￥1200.0".equals(amount()));
        assertEquals(0, new BigDecimal("1200").compareTo(server.balance()));
        assertEquals("恭喜,提现成功!", lastToast());
        assertFalse(dialog.isShowing());
    }

    /** Empty, zero (or a lone ".") and over-balance amounts only toast; nothing is sent and the dialog stays. */
    @Test
    public void withdrawRefusesEmptyZeroAndOverBalanceAmounts() {
        openMe();
        Dialog dialog = openWithdraw();
        EditText amount = dialog.findViewById(R.id.edt_payMoney);
        // Each pair is the typed amount and the expected toast. "0.00" and "." count as zero, and
        // 1288.51 is over the balance by 0.01.
        String[][] cases = {{"", "请输入提现金额"}, {"0", "请输入大于0的提现金额"}, {"0.00", "请输入大于0的提现金额"},
                {".", "请输入大于0的提现金额"}, {"1288.51", "输入提现金额不能大于本次可用提现金额"}};
        for (String[] c : cases) {
            amount.setText(c[0]);
            dialog.findViewById(R.id.txt_login).performClick();
            // Settling gives any request time to reach the server; the unchanged balance below
            // shows none was sent.
            settle();
            assertEquals(c[0], c[1], lastToast());
        }
        assertTrue(dialog.isShowing());
        assertEquals(0, new BigDecimal("1288.5").compareTo(server.balance()));
        assertEquals("￥1288.5", amount());
    }

    @Test
    public void menusListAddRenameDelete() {
        openMe();
        // Grid position 0 opens the menu list.
        CdActivity menus = openGrid(0, CdActivity.class);
        RecyclerView list = menus.findViewById(R.id.recview);
        // The server's three menus must show in its order.
        settle(() -> Arrays.asList("热销", "主食", "饮料").equals(rows(list)));

        menus.findViewById(R.id.txt_tjcdpl).performClick();
        Dialog add = ShadowDialog.getLatestDialog();
        ((EditText) add.findViewById(R.id.edt_name)).setText("凉菜");
        add.findViewById(R.id.txt_ok).performClick();
        settle(() -> rows(list).contains("凉菜"));
        // A new menu is added at the end of the server's list.
        assertEquals(Arrays.asList("热销", "主食", "饮料", "凉菜"), names(server.menus()));

        // row() scrolls the row into view first; each row has its own edit and delete buttons.
        row(list, "主食").findViewById(R.id.txt_bjnr).performClick();
        Dialog rename = ShadowDialog.getLatestDialog();
        EditText name = rename.findViewById(R.id.edt_name);
        assertEquals("主食", name.getText().toString());
        name.setText("面食");
        rename.findViewById(R.id.txt_ok).performClick();
        settle(() -> rows(list).contains("面食"));
        // Renaming keeps the menu in its place.
        assertEquals(Arrays.asList("热销", "面食", "饮料", "凉菜"), names(server.menus()));

        row(list, "饮料").findViewById(R.id.txt_delect).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The button with id txt_qx is the one labelled as the confirm action, so tapping it
        // deletes.
        TextView yes = confirm.findViewById(R.id.txt_qx);
        assertEquals("确定", yes.getText().toString());
        yes.performClick();
        settle(() -> !rows(list).contains("饮料"));
        assertEquals(Arrays.asList("热销", "面食", "凉菜"), rows(list));
        assertEquals(Arrays.asList("热销", "面食", "凉菜"), names(server.menus()));
    }

    @Test
    public void shopDetailsShowAndEditUpdatesMerchant() {
        openMe();
        // Position 4 starts shop details. It is built with its own controller so the test can
        // pause and stop it, then restart and resume it to check that it loads again.
        tapGrid(4);
        ActivityController<ShopMsgActivity> details = Robolectric.buildActivity(ShopMsgActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        ShopMsgActivity msg = details.get();
        settle(() -> "示例小馆".equals(value(msg, R.id.txt_shopname)));
        assertEquals("M0001", value(msg, R.id.txt_number));
        assertEquals("6222000000001234", value(msg, R.id.txt_card));
        // The limit field shows the merchant's limitAmount, 20.
        assertEquals("20", value(msg, R.id.txt_money));

        msg.findViewById(R.id.txt_exit).performClick();
        // Details is paused and stopped as it would be when edit covers it.
        details.pause().stop();
        ShopBjActivity edit = follow(msg, ShopBjActivity.class);
        assertEquals("示例小馆", value(edit, R.id.edt_shopname));
        ((EditText) edit.findViewById(R.id.edt_shopname)).setText("示例新馆");
        ((EditText) edit.findViewById(R.id.txt_shopphone)).setText("13900000001");
        ((EditText) edit.findViewById(R.id.txt_money)).setText("30");
        ((EditText) edit.findViewById(R.id.txt_card)).setText("6222000000009999");
        edit.findViewById(R.id.txt_exit).performClick();
        // The edit screen finishes only after the save succeeds.
        settle(edit::isFinishing);

        JSONObject m = server.merchant();
        assertEquals("示例新馆", m.getString("merchantName"));
        assertEquals("13900000001", m.getString("mobile"));
        assertEquals(30, m.getIntValue("limitAmount"));
        assertEquals("6222000000009999", m.getString("bankCode"));
        // the fields the form does not show are sent back unchanged
        assertEquals("110105199001010011", m.getString("cardCode"));
        assertEquals("示例路1号", m.getString("businessAdress"));
        assertEquals(1, m.getIntValue("businessStatus"));

        // Restarting and resuming details must fetch the merchant again and show the edited
        // values.
        details.restart().resume();
        settle(() -> "示例新馆".equals(value(msg, R.id.txt_shopname)));
        assertEquals("13900000001", value(msg, R.id.txt_shopphone));
        assertEquals("30", value(msg, R.id.txt_money));
        assertEquals("6222000000009999", value(msg, R.id.txt_card));
    }

    @Test
    public void versionShowsBothVersionsAndOffersNewerDownload() {
        openMe();
        // Position 6 opens the version page.
        VersionActivity version = openGrid(6, VersionActivity.class);
        // The installed 1.0 is older than the server's 1.1, so the page shows the newer-version
        // message and a visible download button.
        settle(() -> "最新版本：1.1".equals(value(version, R.id.txt_version_new)));
        assertEquals("当前版本：1.0", value(version, R.id.txt_version_now));
        assertEquals("发现新版本，请下载更新", value(version, R.id.txt_version_msg));
        View download = version.findViewById(R.id.txt_download);
        assertEquals(View.VISIBLE, download.getVisibility());

        download.performClick();
        Intent view = shadowOf(version).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The download link is webHostV plus the apk name for version 1.1.
        assertEquals(server.webHostV() + "download/shop-manger-1.1.apk", view.getDataString());
    }

    /** A withdrawal the server refuses, or answers with an HTTP error, keeps the dialog open and claims no success. */
    @Test
    public void httpErrorsAndRefusalsLeaveWithdrawStanding() throws Exception {
        openMe();
        // The server balance drops to 1288.5 − 1000 = 288.5 while the page still shows 1288.5, so
        // 500 passes the dialog's own check and the server refuses it with its message.
        withdrawElsewhere("1000");
        Dialog dialog = openWithdraw();
        ((EditText) dialog.findViewById(R.id.edt_payMoney)).setText("500");
        dialog.findViewById(R.id.txt_login).performClick();
        settle(() -> "提现金额超出可用余额".equals(lastToast()));
        assertTrue(dialog.isShowing());

        // The retry meets an HTTP error; the toast stays the refusal, so no success is claimed,
        // and the balance stays at 288.5.
        Config.WebHost = server.webHost() + "gone/";
        dialog.findViewById(R.id.txt_login).performClick();
        settle();
        assertTrue(dialog.isShowing());
        assertEquals("提现金额超出可用余额", lastToast());
        assertEquals(0, new BigDecimal("288.5").compareTo(server.balance()));
    }

    /** Listeners given to getMoney take the withdraw dialog's buttons, with the amount and note typed. */
    @Test
    public void withdrawDialogHandsItsButtonsToTheCallersListeners() {
        loggedIn();
        main = launch(MainActivity.class);
        List<String> heard = new ArrayList<>();
        // Each listener is handed the dialog, the clicked view, the typed amount and the note.
        getMonetDialog.OKButtonOnClickListener ok = (d, v, amount, memo) -> heard.add("ok " + amount + " " + memo);
        getMonetDialog.OKButtonOnClickListener cancel = (d, v, amount, memo) -> heard.add("cancel");
        // The first pass clicks confirm and the second clicks cancel, each on a fresh dialog
        // opened by getMoney with a balance of 1288.5.
        for (int button : new int[]{R.id.txt_login, R.id.txt_qux}) {
            main.getMoney(ok, cancel, 1288.5, new Handler(Looper.getMainLooper()));
            Dialog dialog = ShadowDialog.getLatestDialog();
            ((EditText) dialog.findViewById(R.id.edt_payMoney)).setText("5");
            ((EditText) dialog.findViewById(R.id.edt_inputly)).setText("房租");
            dialog.findViewById(button).performClick();
            assertFalse(dialog.isShowing());
        }
        // The confirm listener heard amount 5 and the note; the cancel listener ran once after it.
        assertEquals(Arrays.asList("ok 5 房租", "cancel"), heard);
    }

    /** A cleared or bare "." limit asks for the limit; nothing is sent and the form stays. */
    @Test
    public void shopEditAsksForAMissingLimit() {
        loggedIn();
        ShopBjActivity edit = launch(ShopBjActivity.class);
        // Both an empty limit and a lone "." must be refused with the same toast, and the limit is
        // used as the assertion message.
        for (String limit : new String[]{"", "."}) {
            ((EditText) edit.findViewById(R.id.txt_money)).setText(limit);
            edit.findViewById(R.id.txt_exit).performClick();
            assertEquals(limit, "请输入限额", lastToast());
        }
        settle();
        assertFalse(edit.isFinishing());
        // The server's limit stays at its seeded 20.
        assertEquals(20, server.merchant().getIntValue("limitAmount"));
    }

    /** HTTP error statuses (no body) on the menus, the shop details and the shop edit. */
    @Test
    public void httpErrorsLeaveMenusAndShopDetailsStanding() {
        loggedIn();
        Config.WebHost = server.webHost() + "gone/";
        // Under the error host, both screens must get through their launch.
        launch(CdActivity.class);
        launch(ShopMsgActivity.class);
        ShopBjActivity edit = launch(ShopBjActivity.class);
        // Saving under the error host must not finish the edit screen.
        edit.findViewById(R.id.txt_exit).performClick();
        settle();
        assertFalse(edit.isFinishing());
    }

    /** Two menu deletes confirmed before the first reply: each reply removes its own row. */
    @Test
    public void twoMenuDeletesConfirmedTogetherRemoveTheirOwnRows() {
        openMe();
        CdActivity menus = openGrid(0, CdActivity.class);
        RecyclerView list = menus.findViewById(R.id.recview);
        // Waits until all three rows are loaded.
        settle(() -> rows(list).size() == 3);
        // Both deletes are confirmed before anything settles, so both replies arrive after both
        // clicks. Each reply must remove the row it was sent for, which leaves only 饮料.
        for (String name : new String[]{"热销", "主食"}) {
            row(list, name).findViewById(R.id.txt_delect).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.txt_qx).performClick();
        }
        // First waits for the server to hold one menu, then settles so the list applies both
        // replies.
        settle(() -> server.menus().size() == 1);
        settle();
        assertEquals(Arrays.asList("饮料"), rows(list));
    }

    // ---------------------------------------------------------------- helpers

    /** MainActivity once home has filled Config, then its third tab 我的 with the balance loaded. */
    private void openMe() {
        // Clearing merchantName means the wait below sees home's own load and not a value left by
        // an earlier test.
        Config.merchantName = "";
        loggedIn();
        main = launch(MainActivity.class);
        settle(() -> "示例小馆".equals(Config.merchantName));
        ((ViewGroup) main.findViewById(R.id.bottom_bar)).getChildAt(2).performClick();
        // The fragments are scanned on every poll because the MeFragment appears only after the
        // tab click is handled; the wait also needs the loaded balance.
        settle(() -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (f instanceof MeFragment) {
                    me = f.getView();
                }
            }
            return me != null && "￥1288.5".equals(amount());
        });
    }

    private String amount() {
        return value(me, R.id.txt_amount);
    }

    private Dialog openWithdraw() {
        me.findViewById(R.id.txt_sqtx).performClick();
        return ShadowDialog.getLatestDialog();
    }

    /** Taps the Me grid's item and builds the activity it starts. */
    private <T extends android.app.Activity> T openGrid(int position, Class<T> type) {
        tapGrid(position);
        return follow(main, type);
    }

    private void tapGrid(int position) {
        GridView grid = me.findViewById(R.id.gridview);
        // getChildAt(position) relies on every grid cell being laid out, so that the child index
        // equals the adapter position.
        grid.performItemClick(grid.getChildAt(position), position, grid.getItemIdAtPosition(position));
    }

    /** A withdrawal made outside this app session (another device), straight to the API. */
    private void withdrawElsewhere(String amount) throws Exception {
        // The token comes from a fresh server login with the current credentials, and the amount
        // is sent as a JSON string in withAmount.
        Request request = new Request.Builder().url(server.webHost() + "admin/merchantAsset/withdraw")
                .header("X-Dts-Admin-Token", server.login(server.username(), server.password()))
                .post(RequestBody.create(MediaType.parse("application/json"), "{\"withAmount\":\"" + amount + "\"}"))
                .build();
        // Closing the response releases it; the outcome is not checked here.
        new OkHttpClient().newCall(request).execute().close();
    }

    private static String value(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String value(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * The server's menus are fastjson JSONObjects; their names are returned in the server's order.
     */
    private static List<String> names(List<Object> menus) {
        List<String> out = new ArrayList<>();
        for (Object o : menus) {
            out.add(((JSONObject) o).getString("name"));
        }
        return out;
    }

    private static List<String> rows(RecyclerView list) {
        List<String> out = new ArrayList<>();
        // Every adapter position is read, not just the rows on screen.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            out.add(value(rowAt(list, i), R.id.cd_name));
        }
        return out;
    }

    private static View row(RecyclerView list, String name) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            if (name.equals(value(rowAt(list, i), R.id.cd_name))) {
                return rowAt(list, i);
            }
        }
        throw new AssertionError("no row " + name);
    }

    private static View rowAt(RecyclerView list, int i) {
        // Scrolling and then laying out by hand make the holder for position i exist, since
        // findViewHolderForAdapterPosition finds only rows that are laid out.
        list.scrollToPosition(i);
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        return list.findViewHolderForAdapterPosition(i).itemView;
    }
}
