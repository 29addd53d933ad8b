/*
 * Drives the goods, coupon and platform-event screens in Robolectric against the admin server the
 * harness starts, checking both what the screens show and what the server stored. Each test logs
 * in through loggedIn() and opens screens with launch or follow. It uses an ActivityController
 * when a screen must later be stopped and brought back, which is when it reloads its list. settle
 * waits for replies that arrive on other threads. Stored records are read back with goods(id) and
 * coupon(id), and rows and buttons are found by their visible text through row and find. Static
 * fields of the screens outlive a test, so some tests reset them or end in a known state.
 */
package com.shop.manger;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.shop.manger.activity.AddProActivity;
import com.shop.manger.activity.LjBmHdActivity;
import com.shop.manger.activity.ProListActivity;
import com.shop.manger.activity.ProductActivity;
import com.shop.manger.activity.PthdActivity;
import com.shop.manger.activity.SelectCdActivity;
import com.shop.manger.activity.SelectFlActivity;
import com.shop.manger.activity.SelectImgActivity;
import com.shop.manger.activity.ShopHdActivity;
import com.shop.manger.activity.ShopHdBjActivity;
import com.shop.manger.http.Enqueue;
import com.shop.manger.model.ProXqBean;
import com.shop.manger.model.CreatYhqBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Goods, adding and editing goods, shop coupons, platform events (a tall screen shows whole lists). */
@Config(qualifiers = "h2000dp")
public class GoodsJobsTest extends AppHarness {

    /**
     * Covers the goods screen from its default menu through a menu switch, listing, unlisting,
     * deleting and adding a menu. Each step is checked first on the server record and then on the
     * row.
     */
    @Test
    public void goodsScreenShowsPickedMenuListsUnlistsDeletesAndAddsMenu() {
        loggedIn();
        ProductActivity a = launch(ProductActivity.class);
        View menus = a.findViewById(R.id.recview_recview);
        View goods = a.findViewById(R.id.recview);
        // Waiting on the goods list also covers the menus, which are asserted right after. The
        // default menu is 热销, so 主食 goods are absent.
        settle(() -> text(goods).contains("宫保鸡丁饭"));
        assertEquals("热销\n主食\n饮料\n", text(menus));
        assertFalse(text(goods).contains("牛肉拉面"));

        row(menus, "主食").performClick();
        settle(() -> text(goods).contains("牛肉拉面"));
        assertTrue(text(goods).contains("酸辣粉"));
        assertFalse(text(goods).contains("宫保鸡丁饭"));

        find(row(goods, "酸辣粉"), "待上架").performClick();
        // The server record is checked first and the row second. Listing sets status 2, and the
        // row then reads 上架中.
        settle(() -> goods(3).getIntValue("status") == 2);
        settle(() -> text(row(goods, "酸辣粉")).contains("上架中"));

        find(row(goods, "牛肉拉面"), "下架").performClick();
        // Unlisting sets status 0, and the button flips back to 待上架.
        settle(() -> goods(2).getIntValue("status") == 0);
        settle(() -> text(row(goods, "牛肉拉面")).contains("待上架"));

        find(row(goods, "牛肉拉面"), "删除").performClick();
        // Delete asks for confirmation, and nothing is sent until 确定 is tapped.
        dialogTap("确定");
        settle(() -> goods(2) == null);
        settle(() -> !text(goods).contains("牛肉拉面"));

        // 添加菜单 is searched for in the whole window, because it lies outside both lists.
        find(a.getWindow().getDecorView(), "添加菜单").performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edt_name)).setText("小吃");
        dialogTap("确定");
        settle(() -> text(menus).contains("小吃"));
        settle(() -> text(goods).contains("宫保鸡丁饭"));
        // Index 3 is the fourth menu, after the three the list started with, so the new menu is
        // appended at the end.
        assertEquals("小吃", server.menus().getJSONObject(3).getString("name"));
        row(menus, "小吃").performClick();
        // The new menu has no goods, so there is nothing to wait on and the fixed settle() is used
        // before asserting an empty list.
        settle();
        assertEquals("", text(goods));
    }

    /**
     * Adds a goods item by filling the form, picking a category, a menu and an image in child
     * screens started for a result, and then checking the stored record and its place under its
     * menu.
     */
    @Test
    public void addGoodsPicksCategoryMenuAndImageThenListsUnderItsMenu() {
        loggedIn();
        ActivityController<ProductActivity> pc = Robolectric.buildActivity(ProductActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ProductActivity.class)).setup();
        ProductActivity list = pc.get();
        settle(() -> text(list.findViewById(R.id.recview)).contains("宫保鸡丁饭"));
        find(list.getWindow().getDecorView(), "添加商品").performClick();
        // The list is stopped as Android would stop an activity covered by another. Its restart
        // and resume later make it reload.
        pc.pause().stop();
        AddProActivity add = follow(list, AddProActivity.class);

        add.findViewById(R.id.txt_addpro).performClick();
        // With the form empty, the submit is refused locally with a toast.
        assertEquals("请完善相关信息", lastToast());
        type(add, R.id.edt_prono, "G007");
        type(add, R.id.edt_proname, "柠檬茶");
        type(add, R.id.edt_weight, "0.4");
        type(add, R.id.edt_proyjg, "9");
        type(add, R.id.edt_proyj, "7.5");

        add.findViewById(R.id.txt_ssfl).performClick();
        // SelectFlActivity is started for a result, so forResult builds it from that request and
        // giveBack later hands its result to the form.
        Child<SelectFlActivity> fl = forResult(add, SelectFlActivity.class);
        View parents = fl.activity.findViewById(R.id.recview1);
        settle(() -> text(parents).contains("饮品"));
        assertEquals("美食\n饮品\n", text(parents));
        row(parents, "饮品").performClick();
        settle(() -> text(fl.activity.findViewById(R.id.recview2)).contains("奶茶"));
        row(fl.activity.findViewById(R.id.recview2), "奶茶").performClick();
        fl.giveBack(add);
        // The label joins the parent category and the child category with "、".
        assertEquals("饮品、奶茶", ((TextView) add.findViewById(R.id.txt_ssfl)).getText().toString());

        add.findViewById(R.id.txt_procd).performClick();
        Child<SelectCdActivity> cd = forResult(add, SelectCdActivity.class);
        settle(() -> text(cd.activity.findViewById(R.id.recview1)).contains("饮料"));
        row(cd.activity.findViewById(R.id.recview1), "饮料").performClick();
        cd.giveBack(add);
        assertEquals("饮料", ((TextView) add.findViewById(R.id.txt_procd)).getText().toString());

        add.findViewById(R.id.img_select).performClick();
        Child<SelectImgActivity> img = forResult(add, SelectImgActivity.class);
        RecyclerView grid = img.activity.findViewById(R.id.recview);
        // The first page of the image grid holds eight images.
        settle(() -> grid.getAdapter().getItemCount() == 8);
        grid.scrollToPosition(7);
        // Pulling up past the last item moves the grid up (negative translation) while the finger
        // is down. It then springs back to 0.
        pullUp(img.activity.findViewById(R.id.ptrRemind));
        assertTrue(grid.getTranslationY() < 0);
        settle(() -> grid.getTranslationY() == 0);
        settle();
        // Loading more added nothing, so the count stays at the first page's eight.
        assertEquals(8, grid.getAdapter().getItemCount());
        type(img.activity, R.id.edt_seach, "柠檬");
        img.activity.findViewById(R.id.txt_addpro).performClick();
        // The name search narrows the grid to the single match for 柠檬.
        settle(() -> grid.getAdapter().getItemCount() == 1);
        grid.getChildAt(0).performClick();
        // Tapping an image asks for confirmation before it is picked.
        dialogTap("确定");
        img.giveBack(add);

        add.findViewById(R.id.txt_addpro).performClick();
        // The form finishes itself only after a successful save.
        settle(() -> add.isFinishing());
        assertEquals("添加成功", lastToast());
        JSONObject g = goods(7);
        assertEquals("柠檬茶", g.getString("name"));
        assertEquals("G007", g.getString("goodsSn"));
        // These are the server ids of the picked category 奶茶 and menu 饮料.
        assertEquals(21, g.getIntValue("categoryId"));
        assertEquals(3, g.getIntValue("menuItemId"));
        // The stored picture URL is the server's web host plus the path of the picked image.
        assertEquals(server.webHost() + "storage/fetch/ningmeng.png", g.getString("picUrl"));
        // compareTo ignores scale, so 7.5 and 7.50 count as equal, where BigDecimal.equals would
        // not.
        assertEquals(0, g.getBigDecimal("retailPrice").compareTo(new java.math.BigDecimal("7.5")));

        // Bringing the list back makes it reload before the 饮料 menu is opened.
        pc.restart().resume();
        settle();
        row(list.findViewById(R.id.recview_recview), "饮料").performClick();
        settle(() -> text(list.findViewById(R.id.recview)).contains("柠檬茶"));
        assertTrue(text(list.findViewById(R.id.recview)).contains("珍珠奶茶"));
    }

    /**
     * The edit form opened from a row is prefilled from the server. A change to the name and price
     * is stored and shows in the list.
     */
    @Test
    public void editGoodsIsPrefilledAndTheChangeShowsInTheList() {
        loggedIn();
        ActivityController<ProductActivity> pc = Robolectric.buildActivity(ProductActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ProductActivity.class)).setup();
        ProductActivity list = pc.get();
        View goods = list.findViewById(R.id.recview);
        settle(() -> text(goods).contains("宫保鸡丁饭"));
        find(row(goods, "宫保鸡丁饭"), "编辑").performClick();
        pc.pause().stop();
        AddProActivity edit = follow(list, AddProActivity.class);

        assertEquals("G001", value(edit, R.id.edt_prono));
        // The goods number cannot be changed while editing.
        assertFalse(edit.findViewById(R.id.edt_prono).isEnabled());
        assertEquals("宫保鸡丁饭", value(edit, R.id.edt_proname));
        // Prices come back shown with one decimal, e.g. "28.0".
        assertEquals("28.0", value(edit, R.id.edt_proyjg));
        assertEquals("22.0", value(edit, R.id.edt_proyj));
        assertEquals("确认修改", value(edit, R.id.txt_addpro));
        // The category and menu labels are filled by lookups after the form opens, so the test
        // waits for both.
        settle(() -> value(edit, R.id.txt_ssfl).equals("美食、快餐") && value(edit, R.id.txt_procd).equals("热销"));

        type(edit, R.id.edt_proname, "宫保鸡丁盖饭");
        type(edit, R.id.edt_proyj, "23");
        type(edit, R.id.edt_weight, "0.5");
        edit.findViewById(R.id.txt_addpro).performClick();
        settle(() -> edit.isFinishing());
        assertEquals("更新成功", lastToast());
        JSONObject g = goods(1);
        assertEquals("宫保鸡丁盖饭", g.getString("name"));
        assertEquals(0, g.getBigDecimal("retailPrice").compareTo(new java.math.BigDecimal("23")));
        // The category and menu were not touched, so their ids stay as they were.
        assertEquals(11, g.getIntValue("categoryId"));
        assertEquals(1, g.getIntValue("menuItemId"));
        assertEquals(server.webHost() + "storage/fetch/gbjd.png", g.getString("picUrl"));

        pc.restart().resume();
        settle(() -> text(goods).contains("宫保鸡丁盖饭"));
        // The row shows the new price with the ￥ sign and one decimal.
        assertTrue(text(row(goods, "宫保鸡丁盖饭")).contains("￥23.0"));
    }

    /**
     * Covers the shop coupon list: creating a coupon through the date pickers, editing an existing
     * one, and turning it off and on again.
     */
    @Test
    public void shopCouponsListCreateEditAndToggle() {
        loggedIn();
        ActivityController<ShopHdActivity> hc = Robolectric.buildActivity(ShopHdActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ShopHdActivity.class)).setup();
        ShopHdActivity hd = hc.get();
        View list = hd.findViewById(R.id.recyview);
        settle(() -> text(list).contains("满50减10"));
        assertTrue(text(row(list, "满30减5")).contains("数量：100"));

        find(hd.getWindow().getDecorView(), "添加活动").performClick();
        hc.pause().stop();
        ShopHdBjActivity bj = follow(hd, ShopHdBjActivity.class);
        bj.findViewById(R.id.txt_tjcdpl).performClick();
        // With the form empty, the submit is refused locally with a toast.
        assertEquals("请完善所有信息！", lastToast());
        type(bj, R.id.txt_ingput, "40");
        type(bj, R.id.txt_ing, "8");
        type(bj, R.id.txt_num, "200");
        DatePicker picker = bj.findViewById(R.id.datepicker);
        // Tapping real2 points the date picker at the start time and real3 at the end time. Each
        // updateDate then writes into the field chosen last.
        bj.findViewById(R.id.real2).performClick();
        picker.updateDate(2030, 0, 1);
        bj.findViewById(R.id.real3).performClick();
        picker.updateDate(2030, 1, 1);
        // Each time field holds the picked day, then a space and a time.
        assertTrue(value(bj, R.id.starTime).startsWith("2030-01-01 "));
        assertTrue(value(bj, R.id.endtime).startsWith("2030-02-01 "));
        bj.findViewById(R.id.txt_tjcdpl).performClick();
        settle(() -> bj.isFinishing());
        // The new coupon takes id 3, after the two it started with.
        JSONObject c = coupon(3);
        // The name is built from the two amounts as 满{min}减{discount}.
        assertEquals("满40减8", c.getString("name"));
        assertEquals(40, c.getIntValue("min"));
        assertEquals(8, c.getIntValue("discount"));
        assertEquals(200, c.getIntValue("total"));
        hc.restart().resume();
        settle(() -> text(list).contains("满40减8"));

        find(row(list, "满30减5"), "编辑").performClick();
        hc.pause().stop();
        ShopHdBjActivity ed = follow(hd, ShopHdBjActivity.class);
        assertEquals("30", value(ed, R.id.txt_ingput));
        assertEquals("5", value(ed, R.id.txt_ing));
        type(ed, R.id.txt_ingput, "35");
        type(ed, R.id.txt_ing, "6");
        ed.findViewById(R.id.txt_tjcdpl).performClick();
        settle(() -> ed.isFinishing());
        assertEquals("满35减6", coupon(1).getString("name"));
        assertEquals(35, coupon(1).getIntValue("min"));
        hc.restart().resume();
        settle(() -> text(list).contains("满35减6"));

        find(row(list, "满35减6"), "停用").performClick();
        dialogTap("确定");
        // 停用 sets status 2 and the row's button flips to 启用. 启用 sets status 0 and the button flips
        // back.
        settle(() -> coupon(1).getIntValue("status") == 2);
        settle(() -> text(row(list, "满35减6")).contains("启用"));
        find(row(list, "满35减6"), "启用").performClick();
        dialogTap("确定");
        settle(() -> coupon(1).getIntValue("status") == 0);
        settle(() -> text(row(list, "满35减6")).contains("停用"));
    }

    /** The coupon date rule: while running the toggle shows and delete is refused; once ended delete goes. */
    @Test
    public void couponCanBeDeletedOnlyOnceEnded() {
        loggedIn();
        ShopHdActivity hd = launch(ShopHdActivity.class);
        View list = hd.findViewById(R.id.recyview);
        settle(() -> text(list).contains("满50减10"));
        // Only the running coupon 满30减5 shows the on/off toggle, and the ended one hides it.
        assertEquals(View.VISIBLE, row(list, "满30减5").findViewById(R.id.txt_stop).getVisibility());
        assertEquals(View.GONE, row(list, "满50减10").findViewById(R.id.txt_stop).getVisibility());

        find(row(list, "满30减5"), "删除").performClick();
        assertEquals("活动正在进行中暂不可删除", lastToast());
        // The refusal is local: after a settle the coupon is still stored.
        settle();
        assertNotNull(coupon(1));

        find(row(list, "满50减10"), "删除").performClick();
        dialogTap("确定");
        // The ended coupon needs confirmation and is then removed both from the server and from
        // the list.
        settle(() -> coupon(2) == null);
        settle(() -> !text(list).contains("满50减10"));
        assertTrue(text(list).contains("满30减5"));
    }

    /**
     * Signs up for a platform event. The goods pick is made in ProListActivity, and the event's
     * label moves from 报名 to 审核中.
     */
    @Test
    public void platformEventSignUpWithPickedGoods() {
        loggedIn();
        // a fresh process: nothing picked yet in the goods list
        ProListActivity.goodsId = -1;
        // This pairs with the goodsId reset above it, so no name from an earlier test is shown as
        // picked.
        ProListActivity.goodsName = "";
        ActivityController<PthdActivity> ec = Robolectric.buildActivity(PthdActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PthdActivity.class)).setup();
        PthdActivity pt = ec.get();
        View list = pt.findViewById(R.id.recview);
        settle(() -> text(list).contains("已结束"));
        // Rows are read in list order, one status label per event.
        assertEquals("报名\n已参与\n审核中\n进行中\n已结束\n", text(list));

        find(list, "报名").performClick();
        ec.pause().stop();
        // The sign-up screen is built from the started intent directly, not through follow, so
        // that its controller can be restarted later.
        ActivityController<LjBmHdActivity> bc = Robolectric.buildActivity(LjBmHdActivity.class,
                shadowOf(pt).getNextStartedActivity()).setup();
        LjBmHdActivity bm = bc.get();
        bm.findViewById(R.id.txt_exit).performClick();
        // Without a picked goods item, sign-up is refused locally.
        assertEquals("您还未选择商品，请先选择参加活动的商品", lastToast());

        bm.findViewById(R.id.txt_chooser).performClick();
        bc.pause().stop();
        ProListActivity pick = follow(bm, ProListActivity.class);
        View goods = pick.findViewById(R.id.recview);
        settle(() -> text(goods).contains("珍珠奶茶"));
        row(goods, "珍珠奶茶").performClick();
        // Tapping a goods row picks it and closes the picker at once.
        assertTrue(pick.isFinishing());
        // The sign-up screen shows the pick only after it comes back to the front.
        bc.restart().resume();
        assertEquals("珍珠奶茶", value(bm, R.id.txt_chooser));

        bm.findViewById(R.id.txt_exit).performClick();
        settle(() -> bm.isFinishing());
        assertEquals("加入成功！", lastToast());
        JSONObject e = server.events().getJSONObject(0);
        assertEquals(0, e.getIntValue("joinStatus"));
        // Goods 4 is 珍珠奶茶, and joinStatus 0 is what the list then shows as 审核中.
        assertEquals(4, e.getIntValue("goodsId"));
        ec.restart().resume();
        settle(() -> text(list).startsWith("审核中\n"));
    }

    /** HTTP error statuses (no body) on the coupon list, coupon create and edit, the event list and sign-up. */
    @Test
    public void httpErrorsLeaveCouponsAndEventsStanding() {
        loggedIn();
        // With a goods item already picked, the sign-up below reaches the network instead of
        // stopping at the no-goods toast.
        ProListActivity.goodsId = 4;
        // Every call now goes under the "gone/" path, which the server answers with an HTTP error
        // status.
        com.shop.manger.config.Config.WebHost = server.webHost() + "gone/";
        // Launching and settling without a crash is the check for the two list screens.
        launch(ShopHdActivity.class);
        launch(PthdActivity.class);
        // Both coupon create ("0") and edit of coupon 1 ("1") must hand the button back and keep
        // the editor open.
        for (ShopHdBjActivity bj : new ShopHdBjActivity[]{couponEditor("0", 0), couponEditor("1", 1)}) {
            submitted(bj);
        }
        LjBmHdActivity bm = launch(LjBmHdActivity.class);
        bm.findViewById(R.id.txt_exit).performClick();
        settle();
        // The failed sign-up leaves the screen open.
        assertFalse(bm.isFinishing());
    }

    /** A refused edit and a failed network show why and give the submit button back for another try. */
    @Test
    public void couponSubmitCanBeTriedAgainAfterAFailure() {
        // Tests a refused submit and a failed connection, each of which must leave the coupon
        // editor usable.
        loggedIn();
        ShopHdBjActivity gone = couponEditor("1", 9); // a coupon deleted meanwhile
        submitted(gone);
        // The toast shows the server's message followed by its errno.
        assertEquals("记录不存在   402", lastToast());
        // Nothing answers at this address, so each submit fails with a connection error.
        com.shop.manger.config.Config.WebHost = "http://127.0.0.1:1/";
        for (ShopHdBjActivity bj : new ShopHdBjActivity[]{couponEditor("0", 0), couponEditor("1", 1)}) {
            submitted(bj);
            assertTrue(lastToast().contains("ConnectException"));
        }
    }

    /** An HTTP error status (no body) on each goods call leaves the screen standing. */
    @Test
    public void httpErrorsLeaveGoodsScreensStanding() {
        // Sends every goods call against the error path, from the list, image search, picker and
        // edit and add forms. The test ends once the add form's button is enabled again.
        loggedIn();
        ProductActivity list = launch(ProductActivity.class);
        settle(() -> text(list.findViewById(R.id.recview)).contains("宫保鸡丁饭"));
        // 主食 first, so the goods screen's static lists don't end on 宫保鸡丁饭 (see the highlight test)
        row(list.findViewById(R.id.recview_recview), "主食").performClick();
        settle(() -> text(list.findViewById(R.id.recview)).contains("牛肉拉面"));
        // From here on, every goods call gets an HTTP error status.
        com.shop.manger.config.Config.WebHost = server.webHost() + "gone/";
        row(list.findViewById(R.id.recview_recview), "热销").performClick();
        settle();
        // A fresh goods screen loads its menus and goods against the error path.
        launch(ProductActivity.class);
        settle();
        SelectImgActivity img = launch(SelectImgActivity.class);
        settle();
        type(img, R.id.edt_seach, "柠檬");
        img.findViewById(R.id.txt_addpro).performClick();
        settle();
        launch(ProListActivity.class);
        settle();
        // The edit form for goods 1 is opened directly with extras, since the list cannot load
        // here.
        AddProActivity edit = Robolectric.buildActivity(AddProActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                AddProActivity.class).putExtra("type", 1).putExtra("kewords", "").putExtra("id", 1)).setup().get();
        settle();
        edit.findViewById(R.id.txt_addpro).performClick();
        settle();
        AddProActivity add = filledAdd();
        add.findViewById(R.id.txt_addpro).performClick();
        // The add form gives its submit button back after the error, which is what this waits for.
        settle(() -> add.findViewById(R.id.txt_addpro).isEnabled());
    }

    /** A refused create gives the button back; the retry saves one product with one specification. */
    @Test
    public void addGoodsCanBeSavedAgainAfterARefusedCreate() throws Exception {
        // A create refused for a bad token must not leave a half-saved record. The retry stores
        // exactly one product and one specification.
        loggedIn();
        AddProActivity add = filledAdd();
        type(add, R.id.edt_seache, "柠檬 冷饮");
        // An unknown token makes the server refuse the create with errno 501.
        RuntimeEnvironment.getApplication().getSharedPreferences("shop_manger", 0).edit().putString("loginToken", "x").commit();
        add.findViewById(R.id.txt_addpro).performClick();
        settle(() -> add.findViewById(R.id.txt_addpro).isEnabled());
        assertEquals("请登录   501", lastToast());
        // A valid token is stored again before the retry.
        loggedIn();
        add.findViewById(R.id.txt_addpro).performClick();
        settle(() -> add.isFinishing());
        // Id 7 is the next new goods id, and the keywords are stored as typed, space included.
        assertEquals("柠檬水", goods(7).getString("name"));
        assertEquals("柠檬 冷饮", goods(7).getString("keywords"));
        // The detail call runs synchronously on the test thread through execute().
        ProXqBean d = Enqueue.getProDetil(7).execute().body().getData();
        assertEquals(1, d.getProducts().size());
        assertEquals(1, d.getSpecifications().size());
    }

    /** A purchase limit and first-buy count above one are prefilled when editing again, so a save keeps them. */
    @Test
    public void editGoodsKeepsPurchaseLimitAndInitialCount() {
        // A purchase limit of 3 and a first-buy count of 2 must survive a second save that leaves
        // both fields alone.
        loggedIn();
        ActivityController<ProductActivity> pc = goodsScreen();
        AddProActivity edit = edit(pc, "宫保鸡丁饭");
        type(edit, R.id.edt_proname, "宫保鸡丁盖饭");
        type(edit, R.id.edt_proNum, "3");
        type(edit, R.id.edt_buynum, "2");
        saveEdit(edit);
        pc.restart().resume();

        AddProActivity again = edit(pc, "宫保鸡丁盖饭");
        // The second edit form shows the stored limit and count again.
        assertEquals("3", value(again, R.id.edt_proNum));
        assertEquals("2", value(again, R.id.edt_buynum));
        saveEdit(again);
        assertEquals(3, goods(1).getIntValue("purchaseLimit"));
        assertEquals(2, goods(1).getIntValue("purchaseInit"));
    }

    /** A name search that matches nothing empties the grid, so no image that can't be picked stays. */
    @Test
    public void imageSearchWithNoMatchEmptiesTheGrid() {
        // A search with no match must clear the grid, not keep the old images.
        loggedIn();
        SelectImgActivity img = launch(SelectImgActivity.class);
        RecyclerView grid = img.findViewById(R.id.recview);
        settle(() -> grid.getAdapter().getItemCount() == 8);
        type(img, R.id.edt_seach, "没有这张图");
        img.findViewById(R.id.txt_addpro).performClick();
        settle(() -> grid.getAdapter().getItemCount() == 0);
    }

    /** Back on the goods screen, the highlighted menu is the one whose goods show. */
    @Test
    public void goodsScreenHighlightsTheMenuItShowsAgain() {
        // After the screen returns, the menu drawn in the selected colour must be the one whose
        // goods are listed.
        loggedIn();
        ActivityController<ProductActivity> pc = goodsScreen();
        View menus = pc.get().findViewById(R.id.recview_recview);
        View goods = pc.get().findViewById(R.id.recview);
        settle(() -> text(goods).contains("宫保鸡丁饭"));
        row(menus, "主食").performClick();
        settle(() -> text(goods).contains("牛肉拉面"));
        // Pausing and resuming reloads the screen, which lists 热销 goods again.
        pc.pause().resume();
        settle(() -> text(goods).contains("宫保鸡丁饭"));
        assertEquals(pc.get().getResources().getColor(R.color.txtselect),
                ((TextView) row(menus, "热销").findViewById(R.id.cd_name)).getCurrentTextColor());
        // ends away from 宫保鸡丁饭: the screen's static lists outlive it, and the next test's first wait reads them
        row(menus, "主食").performClick();
        // The test waits for 主食 goods to load so that the screen ends in that known state.
        settle(() -> text(goods).contains("牛肉拉面"));
    }

    /** List, unlist and delete answered with an HTTP error status leave the goods rows as they were. */
    @Test
    public void httpErrorsLeaveGoodsStanding() {
        // Listing, unlisting and deleting against error replies must leave both rows' buttons as
        // they were.
        loggedIn();
        View goods = stapleGoods();
        com.shop.manger.config.Config.WebHost = server.webHost() + "gone/";
        find(row(goods, "酸辣粉"), "待上架").performClick();
        find(row(goods, "牛肉拉面"), "下架").performClick();
        find(row(goods, "牛肉拉面"), "删除").performClick();
        dialogTap("确定");
        settle();
        assertTrue(text(row(goods, "酸辣粉")).contains("待上架"));
        // 牛肉拉面 still offers 下架, so it is still listed and still in the list.
        assertTrue(text(row(goods, "牛肉拉面")).contains("下架"));
    }

    /** Two deletes confirmed before the first reply, of coupons and of goods: each reply removes its own row. */
    @Test
    public void twoDeletesConfirmedTogetherRemoveTheirOwnRows() throws Exception {
        // Confirms two deletes back to back, so both requests are in flight before any reply
        // arrives.
        loggedIn();
        ActivityController<ShopHdActivity> hc = Robolectric.buildActivity(ShopHdActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ShopHdActivity.class)).setup();
        // A second ended coupon is created through the API, since only ended coupons may be
        // deleted.
        CreatYhqBean ended = new CreatYhqBean();
        ended.setName("满20减2");
        ended.setStartTime("2020-01-01 00:00:00");
        ended.setEndTime("2020-02-01 00:00:00");
        // errno 0 means the server accepted the create.
        assertEquals(0, Enqueue.creatYhq(ended).execute().body().getErrno());
        // Pausing and resuming makes the coupon list reload and show the new coupon.
        hc.pause().resume();
        View list = hc.get().findViewById(R.id.recyview);
        settle(() -> text(list).contains("满20减2"));
        for (String name : new String[]{"满50减10", "满20减2"}) {
            find(row(list, name), "删除").performClick();
            dialogTap("确定");
        }
        // Only 满30减5, which is still running, is left on the server.
        settle(() -> server.coupons().size() == 1);
        settle();
        assertTrue(text(list).contains("满30减5"));
        assertFalse(text(list).contains("满50减10") || text(list).contains("满20减2"));

        View goods = stapleGoods();
        for (int i = 0; i < 2; i++) {
            // The first two rows of the 主食 list are 牛肉拉面 and 酸辣粉, goods 2 and 3.
            find(((ViewGroup) goods).getChildAt(i), "删除").performClick();
            dialogTap("确定");
        }
        settle(() -> goods(2) == null && goods(3) == null);
        settle();
        assertEquals("", text(goods));
    }

    // ---------------------------------------------------------------- helpers

    /** The goods screen showing menu 主食 (牛肉拉面, 酸辣粉); returns its goods list. */
    private View stapleGoods() {
        // Opens a new goods screen, waits for the default menu, then switches to 主食.
        ProductActivity a = launch(ProductActivity.class);
        View goods = a.findViewById(R.id.recview);
        settle(() -> text(goods).contains("宫保鸡丁饭"));
        row(a.findViewById(R.id.recview_recview), "主食").performClick();
        settle(() -> text(goods).contains("牛肉拉面"));
        return goods;
    }

    /** A child started for a result, built as Android builds it, and its way back to the parent. */
    private static class Child<T extends Activity> {
        /**
         * The start request as the parent made it. giveBack passes its intent back with the
         * result.
         */
        ShadowActivity.IntentForResult request;
        T activity;

        void giveBack(Activity parent) {
            // The child must have finished itself before its result is handed back.
            assertTrue(activity.isFinishing());
            ShadowActivity child = shadowOf(activity);
            // The child's result code and intent are delivered to the parent as if the child had
            // returned.
            shadowOf(parent).receiveResult(request.intent, child.getResultCode(), child.getResultIntent());
        }
    }

    /**
     * Takes the parent's latest start-for-result request, checks that it targets type, and builds
     * that activity from the same intent.
     */
    private <T extends Activity> Child<T> forResult(Activity from, Class<T> type) {
        Child<T> c = new Child<>();
        c.request = shadowOf(from).getNextStartedActivityForResult();
        assertNotNull("no activity started", c.request);
        assertEquals(type.getName(), c.request.intent.getComponent().getClassName());
        c.activity = Robolectric.buildActivity(type, c.request.intent).setup().get();
        return c;
    }

    /** The coupon editor, create ("0") or edit ("1") of coupon id, with every field filled. */
    private ShopHdBjActivity couponEditor(String isTrue, int id) {
        // IsTrue "0" opens a create form and "1" an edit form. Id names the coupon to edit.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ShopHdBjActivity.class).putExtra("IsTrue", isTrue).putExtra("Id", id);
        ShopHdBjActivity bj = Robolectric.buildActivity(ShopHdBjActivity.class, i).setup().get();
        type(bj, R.id.txt_ingput, "40");
        type(bj, R.id.txt_ing, "8");
        type(bj, R.id.txt_num, "200");
        ((TextView) bj.findViewById(R.id.starTime)).setText("2030-01-01 00:00:00");
        ((TextView) bj.findViewById(R.id.endtime)).setText("2030-02-01 00:00:00");
        // Start and end times are written straight into their fields, bypassing the date picker.
        return bj;
    }

    /** Submits the coupon, waits until the button is given back, and checks the editor stayed. */
    private void submitted(ShopHdBjActivity bj) {
        View submit = bj.findViewById(R.id.txt_tjcdpl);
        submit.performClick();
        // Waits until the submit button is enabled again, which happens once the reply has been
        // handled.
        settle(submit::isEnabled);
        assertFalse(bj.isFinishing());
    }

    /** The add-goods form with every required field filled (labels set as the pickers would). */
    private AddProActivity filledAdd() {
        // Every required text field gets a valid value, so a submit reaches the server.
        AddProActivity add = launch(AddProActivity.class);
        type(add, R.id.edt_prono, "G008");
        type(add, R.id.edt_proname, "柠檬水");
        type(add, R.id.edt_weight, "0.3");
        type(add, R.id.edt_proyjg, "6");
        type(add, R.id.edt_proyj, "5");
        ((TextView) add.findViewById(R.id.txt_ssfl)).setText("饮品、果汁");
        ((TextView) add.findViewById(R.id.txt_procd)).setText("饮料");
        // The labels are set directly, without picker results, so the picked ids are left to the
        // form.
        return add;
    }

    /**
     * The controller is returned, not the activity, so tests can pause, stop and restart the
     * screen.
     */
    private ActivityController<ProductActivity> goodsScreen() {
        return Robolectric.buildActivity(ProductActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ProductActivity.class)).setup();
    }

    /** Waits for the goods row showing name, taps its 编辑 and opens the edit form it starts. */
    private AddProActivity edit(ActivityController<ProductActivity> pc, String name) {
        View goods = pc.get().findViewById(R.id.recview);
        settle(() -> text(goods).contains(name));
        find(row(goods, name), "编辑").performClick();
        pc.pause().stop();
        // The list is stopped first, as Android would stop it when the form covers it.
        return follow(pc.get(), AddProActivity.class);
    }

    /** Types the weight the edit form needs, waits for its looked-up labels and saves. */
    private void saveEdit(AddProActivity edit) {
        type(edit, R.id.edt_weight, "0.5");
        // Saving before the looked-up category and menu labels arrive would submit them empty.
        settle(() -> !value(edit, R.id.txt_ssfl).isEmpty() && !value(edit, R.id.txt_procd).isEmpty());
        edit.findViewById(R.id.txt_addpro).performClick();
        settle(() -> edit.isFinishing());
    }

    /**
     * Returns null once the goods item has been deleted on the server.
     */
    private JSONObject goods(int id) {
        return byId(server.goods(), id);
    }

    private JSONObject coupon(int id) {
        return byId(server.coupons(), id);
    }

    /**
     * A linear scan that returns the first record with that id, or null if none has it.
     */
    private static JSONObject byId(JSONArray list, int id) {
        for (int i = 0; i < list.size(); i++) {
            if (list.getJSONObject(i).getIntValue("id") == id) {
                return list.getJSONObject(i);
            }
        }
        return null;
    }

    private static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    private static String value(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The visible TextView showing exactly s. */
    private static TextView find(View root, String s) {
        // Hidden subtrees are skipped, so a button that is present but not VISIBLE is never found.
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        // Matches the whole text exactly. For example, "删除" does not match "删除商品".
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(s)) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            // A depth-first search in child order returns the first match. Callers that click the
            // result get a NullPointerException when nothing matches.
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView t = find(((ViewGroup) root).getChildAt(i), s);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /** The row of a list that shows s. */
    private static View row(View list, String s) {
        // Only direct children of the list are tried as rows, and a row matches if s appears
        // anywhere inside it.
        ViewGroup g = (ViewGroup) list;
        for (int i = 0; i < g.getChildCount(); i++) {
            if (find(g.getChildAt(i), s) != null) {
                return g.getChildAt(i);
            }
        }
        // The error message carries the list's visible text to show what was there instead.
        throw new AssertionError("no row " + s + " in\n" + text(list));
    }

    /** A finger pulling the list up past its end (load more). */
    private static void pullUp(View layout) {
        // The events share one time t. x stays at 100 while y goes 300, 250, 100, so the finger
        // drags 200 px upward.
        long t = SystemClock.uptimeMillis();
        int[][] steps = {{MotionEvent.ACTION_DOWN, 300}, {MotionEvent.ACTION_MOVE, 250}, {MotionEvent.ACTION_MOVE, 100},
                {MotionEvent.ACTION_UP, 100}};
        for (int[] s : steps) {
            MotionEvent e = MotionEvent.obtain(t, t, s[0], 100, s[1], 0);
            layout.dispatchTouchEvent(e);
            e.recycle();
        }
    }

    private static void dialogTap(String label) {
        // Always taps in the most recently shown dialog, so it must be called right after the
        // dialog opens.
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), label).performClick();
    }
}
