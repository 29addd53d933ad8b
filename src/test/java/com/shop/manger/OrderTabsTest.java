package com.shop.manger;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.shop.manger.activity.MainActivity;
import com.shop.manger.config.Config;
import com.shop.manger.fragment.YsyFragment;

import org.junit.Test;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The order centre tabs and refund, and the rules of the tabs' filters and history paging. */
public class OrderTabsTest extends AppHarness {
    private static final String ORDER = "{\"consignee\":\"何先生\",\"mobile\":\"13900000000\",\"address\":\"一号楼\","
            + "\"goods\":[{\"goodsId\":1,\"number\":1}]}";
    private static final int[] TABS = {R.id.txt_jrjxz, R.id.txt_tdz, R.id.txt_jrywc, R.id.txt_lssj};

    private View centre;
    private ViewPager pager;

    @Test
    public void tabsShowTodaysOrdersOfEachKindAndKeepTheHighlightInStep() {
        openOrderCentre();
        assertHighlighted(0);
        assertEquals(Arrays.asList("3号"), rows(0, R.id.orderno));

        centre.findViewById(R.id.txt_tdz).performClick();
        assertHighlighted(1);
        assertEquals(Arrays.asList("5号", "6号"), rows(1, R.id.orderno));

        swipe(true);
        assertHighlighted(2);
        assertEquals(Arrays.asList("4号"), rows(2, R.id.orderno));

        swipe(true);
        assertHighlighted(3);
        assertEquals(Arrays.asList("10001", "10002", "10003", "10005", "10006", "10004", "90002", "90001", "90003", "90004"),
                rows(3, R.id.txt_no));

        swipe(false);
        assertHighlighted(2);
        centre.findViewById(R.id.txt_jrjxz).performClick();
        assertHighlighted(0);
    }

    @Test
    public void refundOnCancelsTabMakesOrder203AndReloads() {
        openOrderCentre();
        centre.findViewById(R.id.txt_tdz).performClick();
        View row = row(1, "5号");
        assertTrue(text(row).contains("申请退款"));
        assertEquals(View.VISIBLE, row.findViewById(R.id.real_order).getVisibility());

        row.findViewById(R.id.txt_recver).performClick();
        settle(() -> text(row(1, "5号")).contains("已退款"));
        assertEquals(203, server.order(5).getIntValue("orderStatus"));
        assertEquals(View.GONE, row(1, "5号").findViewById(R.id.real_order).getVisibility());
    }

    /** Only today's orders, each tab its statuses; a tab with none shows its hint. */
    @Test
    public void todayTabsKeepTodaysOrdersOfTheirStatusesOnly() {
        server.askRefund(3);
        server.placeOrder(JSON.parseObject(ORDER));
        openOrderCentre();
        // page 1 also brings older 402 (7, 8), 203 (9) and 102 (10) orders; the new 201 (13) is in no today tab
        assertEquals(new ArrayList<String>(), rows(0, R.id.orderno));
        assertEquals(View.VISIBLE, page(0).findViewById(R.id.txt_tsy).getVisibility());
        assertEquals(Arrays.asList("3号", "5号", "6号"), rows(1, R.id.orderno));
        assertEquals(Arrays.asList("4号"), rows(2, R.id.orderno));
    }

    /** History: 10 a page, pulling up adds the next page until total, then only toasts. */
    @Test
    public void historyLoadMoreAddsPagesUpToTotal() {
        for (int i = 0; i < 9; i++) {
            server.placeOrder(JSON.parseObject(ORDER));
        }
        openOrderCentre();
        centre.findViewById(R.id.txt_lssj).performClick();
        RecyclerView list = page(3).findViewById(R.id.recview_recy);
        assertEquals(10, list.getAdapter().getItemCount());

        pullUp(3);
        settle(() -> list.getAdapter().getItemCount() == 20);
        pullUp(3);
        settle(() -> list.getAdapter().getItemCount() == 21);
        List<String> sns = rows(3, R.id.txt_no);
        assertEquals("90006", sns.get(20));
        assertEquals(21, new HashSet<>(sns).size());

        pullUp(3);
        settle(() -> "暂无更多数据！".equals(lastToast()));
        assertEquals(21, list.getAdapter().getItemCount());
    }

    /** A refund from the history tab, as from the cancels tab, makes the order 203 and reloads the list. */
    @Test
    public void refundOnHistoryTabMakesOrder203AndReloads() {
        openOrderCentre();
        centre.findViewById(R.id.txt_lssj).performClick();
        View row = row(3, "5号");
        row.findViewById(R.id.txt_no).performClick();
        row.findViewById(R.id.txt_recver).performClick();
        settle(() -> text(row(3, "5号")).contains("已退款"));
        assertEquals(203, server.order(5).getIntValue("orderStatus"));
    }

    @Test
    public void historySearchByOrderNumberNarrowsTheList() {
        openOrderCentre();
        centre.findViewById(R.id.txt_lssj).performClick();
        ((EditText) page(3).findViewById(R.id.edt_seach)).setText("9000");
        page(3).findViewById(R.id.txt_sousuo).performClick();
        settle(() -> page(3).<RecyclerView>findViewById(R.id.recview_recy).getAdapter().getItemCount() == 6);
        assertEquals(Arrays.asList("90002", "90001", "90003", "90004", "90005", "90006"), rows(3, R.id.txt_no));
    }

    /** A row's holder rebound to another order, as scrolling recycles it, shows that order alone, even while its goods fail to load. */
    @Test
    public void reboundRowShowsOnlyItsNewOrder() {
        openOrderCentre();
        centre.findViewById(R.id.txt_tdz).performClick();
        RecyclerView list = page(1).findViewById(R.id.recview_recy);
        RecyclerView.ViewHolder held = list.getChildViewHolder(row(1, "5号"));
        list.getAdapter().bindViewHolder(held, 0); // 5号 again: its goods are asked for anew
        Config.WebHost = server.webHost() + "gone/";
        list.getAdapter().bindViewHolder(held, 1); // 6号, whose goods now fail to load
        settle();
        View row = held.itemView;
        assertEquals("6号", ((TextView) row.findViewById(R.id.orderno)).getText().toString());
        assertEquals("商户取消", ((TextView) row.findViewById(R.id.ddcl)).getText().toString());
        assertEquals(View.GONE, row.findViewById(R.id.real_order).getVisibility());
        assertEquals(0, ((RecyclerView) row.findViewById(R.id.recview)).getAdapter().getItemCount());
    }

    @Test
    public void httpErrorsLeaveOrderTabsStanding() {
        openOrderCentre();
        centre.findViewById(R.id.txt_lssj).performClick();
        Config.WebHost = server.webHost() + "gone/";
        page(3).findViewById(R.id.txt_sousuo).performClick();
        settle();
        assertEquals(10, page(3).<RecyclerView>findViewById(R.id.recview_recy).getAdapter().getItemCount());
    }

    /** A pull-down when none of a today tab's rows is left in it empties the tab and shows its hint. */
    @Test
    public void todayTabRefreshDropsRowsThatLeftIt() {
        openOrderCentre();
        server.askRefund(3);
        server.askRefund(4);
        pullDown(0);
        settle(() -> rows(0, R.id.orderno).isEmpty());
        centre.findViewById(R.id.txt_jrywc).performClick();
        pullDown(2);
        settle(() -> rows(2, R.id.orderno).isEmpty());
        assertEquals(View.VISIBLE, page(2).findViewById(R.id.txt_tsy).getVisibility());
    }

    /** A search's load-more stays in the search; a search with no match empties the list. */
    @Test
    public void historySearchLoadMoreStaysInItAndNoMatchEmptiesTheList() {
        openOrderCentre();
        centre.findViewById(R.id.txt_lssj).performClick();
        RecyclerView list = page(3).findViewById(R.id.recview_recy);
        ((EditText) page(3).findViewById(R.id.edt_seach)).setText("9000");
        page(3).findViewById(R.id.txt_sousuo).performClick();
        settle(() -> list.getAdapter().getItemCount() == 6);
        pullUp(3);
        settle(() -> "暂无更多数据！".equals(lastToast()));
        assertEquals(6, list.getAdapter().getItemCount());

        ((EditText) page(3).findViewById(R.id.edt_seach)).setText("77777");
        page(3).findViewById(R.id.txt_sousuo).performClick();
        settle(() -> list.getAdapter().getItemCount() == 0);
        assertEquals(View.VISIBLE, page(3).findViewById(R.id.txt_tsy).getVisibility());
    }

    /** Cancels tab: after a failed load-more, and after a refund reloads page 1, load-more asks for page 2. */
    @Test
    public void cancelsTabLoadMoreAsksForPageTwoAfterAFailureOrAReload() throws Exception {
        for (int i = 0; i < 9; i++) {
            server.placeOrder(JSON.parseObject(ORDER));
        }
        openOrderCentre();
        centre.findViewById(R.id.txt_tdz).performClick();
        // page 1 holds the nine new paid orders and 1号; 5号 and 6号 are on page 2
        assertEquals(new ArrayList<String>(), rows(1, R.id.orderno));
        String host = Config.WebHost;
        try (ServerSocket closed = new ServerSocket(0)) {
            Config.WebHost = "http://127.0.0.1:" + closed.getLocalPort() + "/demo/";
        }
        pullUp(1);
        settle(() -> String.valueOf(lastToast()).contains("ConnectException"));
        Config.WebHost = host;
        pullUp(1);
        settle(() -> rows(1, R.id.orderno).equals(Arrays.asList("5号", "6号")));

        row(1, "5号").findViewById(R.id.txt_recver).performClick();
        settle(() -> server.order(5).getIntValue("orderStatus") == 203 && rows(1, R.id.orderno).isEmpty());
        pullUp(1);
        settle(() -> rows(1, R.id.orderno).equals(Arrays.asList("5号", "6号")));
    }

    /** A tab's view made again (as a pager does past its page limit) starts over from page 1, spaced as before. */
    @Test
    public void tabViewMadeAgainStartsFromPageOne() {
        for (int i = 0; i < 9; i++) {
            server.placeOrder(JSON.parseObject(ORDER));
        }
        openOrderCentre();
        centre.findViewById(R.id.txt_jrywc).performClick();
        pullUp(2);
        settle(() -> rows(2, R.id.orderno).equals(Arrays.asList("4号")));
        remake(2);
        settle(() -> rows(2, R.id.orderno).isEmpty());
        pullUp(2);
        settle(() -> rows(2, R.id.orderno).equals(Arrays.asList("4号")));

        remake(3);
        assertEquals(1, page(3).<RecyclerView>findViewById(R.id.recview_recy).getItemDecorationCount());
    }

    // ---------------------------------------------------------------- helpers

    /** MainActivity, then its second bottom tab 订单中心; waits for the first page of every tab. */
    private void openOrderCentre() {
        loggedIn();
        MainActivity main = launch(MainActivity.class);
        ((ViewGroup) main.findViewById(R.id.bottom_bar)).getChildAt(1).performClick();
        settle();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof YsyFragment) {
                centre = f.getView();
            }
        }
        pager = centre.findViewById(R.id.view_pager);
        settle(() -> page(3).<RecyclerView>findViewById(R.id.recview_recy).getAdapter().getItemCount() > 0);
        settle();
    }

    private View page(int i) {
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(i).getView();
    }

    private void assertHighlighted(int tab) {
        assertEquals(tab, pager.getCurrentItem());
        for (int i = 0; i < TABS.length; i++) {
            TextView t = centre.findViewById(TABS[i]);
            if (i == tab) {
                assertEquals(R.drawable.bg_asset_yellow, shadowOf(t.getBackground()).getCreatedFromResId());
            } else {
                assertNull(t.getBackground());
            }
        }
    }

    /** The text of view id in each row of a tab's list, top to bottom (scrolling the list to bind each). */
    private List<String> rows(int tab, int id) {
        RecyclerView list = page(tab).findViewById(R.id.recview_recy);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            out.add(((TextView) rowAt(list, i).findViewById(id)).getText().toString());
        }
        return out;
    }

    private View row(int tab, String orderno) {
        RecyclerView list = page(tab).findViewById(R.id.recview_recy);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = rowAt(list, i);
            if (orderno.equals(((TextView) row.findViewById(R.id.orderno)).getText().toString())) {
                return row;
            }
        }
        throw new AssertionError("no row " + orderno);
    }

    private View rowAt(RecyclerView list, int i) {
        list.scrollToPosition(i);
        relayout(list);
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    private static void relayout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(v.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(v.getHeight(), View.MeasureSpec.EXACTLY));
        v.layout(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
    }

    /** A finger swipe across the pager, to the next page (left) or the previous one. */
    private void swipe(boolean left) {
        // let a page change still scrolling run out first, as the frames of a real screen would
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        pager.computeScroll();
        pager.computeScroll();
        float y = pager.getHeight() / 2f;
        float from = pager.getWidth() * (left ? 0.8f : 0.2f);
        float to = pager.getWidth() * (left ? 0.2f : 0.8f);
        drag(pager, from, y, to, y);
        settle();
    }

    /** Scrolls a tab's list to its end and pulls the SmartRefreshLayout up. */
    private void pullUp(int tab) {
        RecyclerView list = page(tab).findViewById(R.id.recview_recy);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        relayout(list);
        list.scrollBy(0, 100000);
        View refresh = page(tab).findViewById(R.id.ptrRemind);
        float x = refresh.getWidth() / 2f;
        drag(refresh, x, refresh.getHeight() * 0.8f, x, refresh.getHeight() * 0.1f);
    }

    /** Pulls a tab's SmartRefreshLayout down from the top of its list. */
    private void pullDown(int tab) {
        View refresh = page(tab).findViewById(R.id.ptrRemind);
        float x = refresh.getWidth() / 2f;
        drag(refresh, x, refresh.getHeight() * 0.1f, x, refresh.getHeight() * 0.8f);
    }

    /** Detaches a tab's fragment and attaches it again, so that it makes its view again. */
    private void remake(int tab) {
        Fragment f = ((FragmentPagerAdapter) pager.getAdapter()).getItem(tab);
        f.getFragmentManager().beginTransaction().detach(f).commitNow();
        f.getFragmentManager().beginTransaction().attach(f).commitNow();
        settle();
    }

    private static void drag(View v, float x0, float y0, float x1, float y1) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        for (int k = 1; k <= 5; k++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * k, MotionEvent.ACTION_MOVE,
                    x0 + (x1 - x0) * k / 5, y0 + (y1 - y0) * k / 5, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x1, y1, 0));
    }
}
