/*
 * Robolectric tests that drive the app's printer flow end to end and check what reaches the
 * printer. Each Bluetooth test first calls home(), which clears the printer state that statics
 * keep between tests and bonds one shadow printer. It then calls connect(), which walks both
 * device-picking activities and hands back a socket. Printing happens through BtService, whose
 * start is only recorded, so runPrintService() starts it by hand before receipt() drains the
 * socket's output as GBK up to three cut sequences. The last test builds receipt bytes straight
 * from PrintOrderDataMaker and checks their column layout at two paper widths.
 */
package com.shop.manger;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.shop.manger.activity.MainActivity;
import com.shop.manger.activity.SearchBluetoothActivity;
import com.shop.manger.config.Config;
import com.shop.manger.fragment.YsyFragment;
import com.shop.manger.http.Data;
import com.shop.manger.model.ReceOrderBean;
import com.shop.manger.printer.BluetoothListActivity;
import com.shop.manger.printer.DeviceConnFactoryManager;
import com.shop.manger.printutil.PrintOrderDataMaker;
import com.shop.manger.service.BackService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Connecting the printer, accepting an order and reprinting, and the receipt layout at 58 and 80 mm. */
public class PrinterJobsTest extends AppHarness {
    /**
     * Expected text is encoded and printer bytes decoded with the same charset, so comparisons are
     * byte-exact; in GBK each Chinese character, and the fullwidth ￥, takes two bytes.
     */
    private static final Charset GBK = Charset.forName("GBK");
    private static final String ADDR = "00:11:22:33:44:55";
    private static final String NAME = "GP-58";
    /**
     * Three of these in a row mark the end of a receipt; receipt() reads until it sees them, and
     * assertEndsWithCuts checks for them.
     */
    private static final byte[] CUT = {0x1D, 0x56, 1};

    @Test
    public void connectPrinterFromHomeShowsItsNameAndChoosesThePrintDevice() throws IOException {
        MainActivity main = home();
        BluetoothSocket socket = connect(main);

        assertEquals("已连：" + NAME, ((TextView) main.findViewById(R.id.txt_dyj)).getText().toString());
        // Only broadcasts with the connect-state action are kept, in the order they were sent; a
        // missing extra would show up as -1.
        List<Integer> states = new ArrayList<>();
        for (Intent i : shadowOf(app()).getBroadcastIntents()) {
            if ("action_connect_state".equals(i.getAction())) {
                states.add(i.getIntExtra("state", -1));
            }
        }
        // Exactly two state broadcasts are expected, in this order; a third, or a change in order,
        // fails the test.
        assertEquals(Arrays.asList(288, 1152), states);
        assertTrue(socket.isConnected());
        assertEquals(ADDR, AppInfo.btAddress);
        assertEquals(NAME, AppInfo.btName);
    }

    @Test
    public void acceptWithoutPrinterToastsThenWithOneTurns106AndPrintsTheReceipt() throws IOException {
        MainActivity main = home();
        // With no printer connected yet, accepting must only toast and leave the order unchanged.
        homeRow(main, "1号").findViewById(R.id.txt_recver).performClick();
        settle(() -> "请先连接打印机".equals(lastToast()));
        // The extra settle lets any request still pending finish, so the 201 check cannot pass
        // just because the status change has not yet arrived.
        settle();
        assertEquals(201, server.order(1).getIntValue("orderStatus"));

        BluetoothSocket socket = connect(main);
        homeRow(main, "1号").findViewById(R.id.txt_recver).performClick();
        // Without this, BtService never runs, because Robolectric only records the start, and
        // receipt() would wait for bytes that never come.
        runPrintService();
        String receipt = receipt(socket);
        assertEquals(106, server.order(1).getIntValue("orderStatus"));
        assertTrue(receipt, receipt.contains("订单编号：10001"));
        // Every goods line the server holds for order 1 must appear by name on the receipt.
        for (Object line : server.orderGoods(1)) {
            assertTrue(receipt, receipt.contains(((JSONObject) line).getString("goodsName")));
        }
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "h2000dp")
    public void reprintOnOrderTabSendsThatOrderToThePrinter() throws IOException {
        MainActivity main = home();
        BluetoothSocket socket = connect(main);
        RecyclerView list = cancelsTab(main);
        settle(() -> list.getAdapter().getItemCount() == 2);
        relayout(list);
        // Both holders are taken after one relayout; the 2000 dp screen set above lets both rows
        // be laid out at once, so neither position comes back without a holder.
        View[] rows = {list.findViewHolderForAdapterPosition(0).itemView, list.findViewHolderForAdapterPosition(1).itemView};
        for (View row : rows) {
            RecyclerView goods = row.findViewById(R.id.recview);
            // Printing uses the goods a row has loaded, so each row's inner goods list must be
            // filled before its print button is clicked.
            settle(() -> goods.getAdapter() != null && goods.getAdapter().getItemCount() > 0);
        }
        // With both rows' goods loaded, each row (orders 5 and 6) prints its own goods.
        for (View row : rows) {
            // The row shows an order number such as "5号"; stripping 号 leaves 5, the server id used
            // below.
            int id = Integer.parseInt(((TextView) row.findViewById(R.id.orderno)).getText().toString().replace("号", ""));
            row.findViewById(R.id.txt_print).performClick();
            runPrintService();
            String receipt = receipt(socket);
            assertTrue(receipt, receipt.contains("订单编号：" + server.order(id).getString("orderSn")));
            assertTrue(receipt, receipt.contains("示例小馆"));
            for (Object line : server.orderGoods(id)) {
                assertTrue(receipt, receipt.contains(((JSONObject) line).getString("goodsName")));
            }
            // The other order on the tab, 6 for 5 and 5 for 6, must contribute no goods to this
            // receipt.
            for (Object line : server.orderGoods(id == 5 ? 6 : 5)) {
                assertFalse(receipt, receipt.contains(((JSONObject) line).getString("goodsName")));
            }
        }
    }

    /** The push with the printer: each order the server accepts by itself in automatic mode is pushed and printed. */
    @Test
    public void autoAcceptedPushedOrderIsPrinted() throws Exception {
        MainActivity main = home();
        BluetoothSocket socket = connect(main);
        main.findViewById(R.id.txt_jdfs).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_qx).performClick();
        // Choosing this option in the mode dialog must be stored on the server as orderMode 2
        // before the server is told to approve automatic mode.
        settle(() -> server.merchant().getIntValue("orderMode") == 2);
        server.approveAutoMode();
        // The push service is built and started directly; awaitSocket then waits up to 5000 ms for
        // it to connect to the server.
        Robolectric.buildService(BackService.class, new Intent(main, BackService.class)).create().startCommand(0, 1);
        assertTrue(server.awaitSocket(5000));

        // Two orders in a row: each one's receipt carries its own number and goods.
        int[] goodsIds = {5, 3};
        String[] goods = {"鲜榨橙汁", "酸辣粉"};
        // The index 1 - g picks the other order's dish, so each receipt is checked for its own
        // goods only.
        for (int g = 0; g < goodsIds.length; g++) {
            JSONObject placed = server.placeOrder(JSON.parseObject(
                    "{\"consignee\":\"刘先生\",\"mobile\":\"13900000099\",\"address\":\"示例路99号\",\"goods\":[{\"goodsId\":" + goodsIds[g] + ",\"number\":1}]}"));
            runPrintService();
            String receipt = receipt(socket);
            assertTrue(receipt, receipt.contains("订单编号：" + placed.getString("orderSn")));
            assertTrue(receipt, receipt.contains(goods[g]));
            assertFalse(receipt, receipt.contains(goods[1 - g]));
            // The server accepting the order by itself leaves it at 106, the same status a manual
            // accept gives.
            assertEquals(106, server.order(placed.getIntValue("id")).getIntValue("orderStatus"));
        }
    }

    /**
     * Reprint: each line's total is its price times its quantity; from a row whose holder scrolling gave to another
     * order, and from a new row, whose goods fail to load, the receipt carries none of another order's goods.
     */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "h2000dp")
    public void reprintCarriesOnlyItsOwnOrdersGoods() throws IOException {
        MainActivity main = home();
        BluetoothSocket socket = connect(main);
        server.askRefund(1); // 1号 (宫保鸡丁饭 x1, 珍珠奶茶 x2) joins 5号 and 6号 on the cancels tab
        RecyclerView list = cancelsTab(main);
        RecyclerView.Adapter orders = list.getAdapter();
        // After the refund request the tab holds three orders; position 0 is 1号, whose two goods
        // lines are awaited next.
        settle(() -> orders.getItemCount() == 3);
        relayout(list);
        RecyclerView.ViewHolder held = list.findViewHolderForAdapterPosition(0);
        RecyclerView goods = held.itemView.findViewById(R.id.recview);
        settle(() -> goods.getAdapter() != null && goods.getAdapter().getItemCount() == 2);
        held.itemView.findViewById(R.id.txt_print).performClick();
        runPrintService();
        assertTrue(receipt(socket).contains("珍珠奶茶"));
        // Config.data holds the order last sent to the printer; every line total must equal price
        // times quantity, so two 珍珠奶茶 at a given price carry twice that price.
        for (ReceOrderBean.OrderItemsBean line : Config.data.getData().getOrderItems()) {
            assertEquals(line.getPrice() * line.getNum(), line.getActualTotalPrice(), 0.001);
        }

        Config.WebHost = server.webHost() + "gone/";
        // Both the reused holder and a freshly created one are bound to position 2, 6号, while
        // goods requests fail; neither may print 1号's goods.
        for (RecyclerView.ViewHolder vh : new RecyclerView.ViewHolder[]{held, orders.createViewHolder(list, 0)}) {
            orders.bindViewHolder(vh, 2); // 6号, whose goods now fail to load
            settle();
            vh.itemView.findViewById(R.id.txt_print).performClick();
            runPrintService();
            String receipt = receipt(socket);
            assertTrue(receipt, receipt.contains("订单编号：" + server.order(6).getString("orderSn")));
            assertFalse(receipt, receipt.contains("珍珠奶茶"));
        }
    }

    /** Line widths, GBK text, column layout and the cut of the 58 mm and 80 mm receipts; an empty order prints nothing. */
    @Test
    public void receiptLaysOutAt32ColumnsOn58mmAnd48On80mm() {
        ReceOrderBean order = new ReceOrderBean();
        order.setOrderId("7");
        order.setOrdersn("10007");
        order.setMerchantName("示例小馆");
        order.setMessage("不要辣");
        order.setOrderTime("2024-01-01 12:00:00");
        order.setConsignee("李先生");
        order.setAddresss("示例小区1号楼");
        order.setFreightPrice(5.0);
        order.setTotalPrice(30.0);
        order.setOrderItems(Arrays.asList(item("宫保鸡丁", 2, 12.5), item("豪华至尊红烧牛肉拉面", 1, 5.0)));
        Data<ReceOrderBean> data = new Data<>();
        data.setData(order);

        // The 58 mm output is two arrays: a three-byte leading command, then the whole receipt
        // body.
        List<byte[]> at58 = new PrintOrderDataMaker(app(), "", 384, 255, data).getPrintData(58);
        assertEquals(2, at58.size());
        assertArrayEquals(new byte[]{0x1B, 0x61, 1}, at58.get(0));
        byte[] r58 = at58.get(1);
        assertRule(r58, 32);
        assertHas(r58, gbk("订单编号：10007"));
        // Worked widths: 宫保鸡丁 is 8 bytes, plus 8 spaces, X2, 8 spaces and ￥12.5 (6 bytes), which
        // gives 8+8+2+8+6 = 32, the 58 mm line width.
        assertHas(r58, gbk("宫保鸡丁" + sp(8) + "X2" + sp(8) + "￥12.5"));
        // A 20-byte name leaves no room on a 32-column line, so the name stands alone and the next
        // line gives 16+2+9+5 = 32.
        assertHas(r58, gbk("豪华至尊红烧牛肉拉面\n" + sp(16) + "X1" + sp(9) + "￥5.0"));
        assertHas(r58, cat(new byte[]{0x1D, 0x21, 0x11}, gbk("总计金额：￥30.0"), new byte[]{0x1D, 0x21, 0}));
        assertEndsWithCuts(r58);

        List<byte[]> at80 = new PrintOrderDataMaker(app(), "", 384, 255, data).getPrintData(80);
        byte[] r80 = at80.get(1);
        assertRule(r80, 48);
        assertHas(r80, gbk("宫保鸡丁" + sp(16) + "X2" + sp(16) + "￥12.5"));
        // At 80 mm the same name fits: 20+4+2+17+5 = 48 columns.
        assertHas(r80, gbk("豪华至尊红烧牛肉拉面" + sp(4) + "X1" + sp(17) + "￥5.0"));
        assertHas(r80, cat(new byte[]{0x1D, 0x21, 0x11}, gbk("总计金额：" + sp(8) + "￥30.0"), new byte[]{0x1D, 0x21, 0}));
        assertEndsWithCuts(r80);

        // Data with no order set yields an empty list rather than a receipt.
        assertTrue(new PrintOrderDataMaker(app(), "", 384, 255, new Data<ReceOrderBean>()).getPrintData(58).isEmpty());
    }

    // ---------------------------------------------------------------- helpers

    /** Clears the printer state earlier tests leave in statics, bonds the printer, then opens home logged in. */
    private MainActivity home() {
        // The manager array is static and outlives each test, so a reader thread left by an
        // earlier test is cancelled and slot 0 emptied before a new connection.
        DeviceConnFactoryManager old = DeviceConnFactoryManager.getDeviceConnFactoryManagers()[0];
        if (old != null && old.reader != null) {
            old.reader.cancel();
        }
        DeviceConnFactoryManager.getDeviceConnFactoryManagers()[0] = null;
        AppInfo.btAddress = "";
        AppInfo.btName = "";
        // The order last printed also lives in a static; replacing it keeps one test's order out
        // of the next test's receipt.
        Config.data = new Data<>();
        BluetoothDevice printer = ShadowBluetoothDevice.newInstance(ADDR);
        shadowOf(printer).setName(NAME);
        // Exactly one bonded device is offered, so the first row of each device list is always
        // this printer.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Collections.singleton(printer));

        loggedIn();
        MainActivity main = launch(MainActivity.class);
        // Home is ready once its order list shows two rows.
        settle(() -> ((RecyclerView) main.findViewById(R.id.recivew)).getChildCount() == 2);
        return main;
    }

    /**
     * 连接打印机 -> 搜索设备 -> pick in BluetoothListActivity -> its result back to the fragment -> connected ->
     * pick in SearchBluetoothActivity. Returns the printer's socket.
     */
    private BluetoothSocket connect(MainActivity main) throws IOException {
        main.findViewById(R.id.txt_dyj).performClick();
        TextView search = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt_ok);
        assertEquals("搜索设备", search.getText().toString());
        search.performClick();

        BluetoothListActivity list = follow(main, BluetoothListActivity.class);
        assertTrue(text(list).contains(NAME + "\n" + ADDR));
        // The pick has to finish the list activity, whose result is then delivered to MainActivity
        // by hand, because Robolectric does not route activity results by itself.
        pickFirst(list.findViewById(R.id.lv_devices));
        assertTrue(list.isFinishing());
        shadowOf(main).receiveResult(list.getIntent(), shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());

        settle(() -> ((TextView) main.findViewById(R.id.txt_dyj)).getText().toString().equals("已连：" + NAME));
        // Only after the status text shows the connection does the app open the second device
        // picker, which is then answered with the same printer.
        SearchBluetoothActivity choose = follow(main, SearchBluetoothActivity.class);
        pickFirst(choose.findViewById(R.id.lv_devices));
        assertTrue(choose.isFinishing());
        // The test reads the receipt from this socket's output.
        return BluetoothAdapter.getDefaultAdapter().getRemoteDevice(ADDR)
                .createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
    }

    /** The order centre's cancels tab (today's cancels and refunds) and its list. */
    private RecyclerView cancelsTab(MainActivity main) {
        ((ViewGroup) main.findViewById(R.id.bottom_bar)).getChildAt(1).performClick();
        settle();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof YsyFragment) {
                // 今日退单 is the second tab, so its list is page 1 of the pager.
                f.getView().findViewById(R.id.txt_tdz).performClick();
                settle();
                return ((FragmentPagerAdapter) ((ViewPager) f.getView().findViewById(R.id.view_pager)).getAdapter())
                        .getItem(1).getView().findViewById(R.id.recview_recy);
            }
        }
        // Reached only when no YsyFragment is attached after opening the second bottom tab.
        throw new AssertionError("no order centre");
    }

    private static void pickFirst(ListView lv) {
        // performItemClick returns true only when an item-click listener handled the tap, so this
        // also checks that the list reacts.
        assertTrue(lv.performItemClick(lv.getChildAt(0), 0, lv.getAdapter().getItemId(0)));
    }

    /** Starts BtService from the intent the app sent (Robolectric only records it), as Android would. */
    private void runPrintService() {
        Intent[] sent = new Intent[1];
        settle(() -> {
            // Each call takes the next recorded start; starts of other services are discarded
            // until a BtService start turns up.
            for (Intent i; (i = shadowOf(app()).getNextStartedService()) != null; ) {
                if (BtService.class.getName().equals(i.getComponent().getClassName())) {
                    sent[0] = i;
                    return true;
                }
            }
            return false;
        });
        // The service is built with the exact intent the app sent, so it sees the app's extras.
        Robolectric.buildService(BtService.class, sent[0]).create().startCommand(0, 1);
    }

    /** Reads what reaches the printer (while the writer writes: the pipe holds 1 KB) up to the last cut, as GBK. */
    private String receipt(BluetoothSocket socket) {
        // The shadow socket exposes what the app writes as an input stream to read from.
        InputStream sink = shadowOf(socket).getOutputStreamSink();
        ByteArrayOutputStream got = new ByteArrayOutputStream();
        settle(() -> {
            try {
                // Bytes are drained on every settle round, because the pipe holds only 1 KB and a
                // writer blocked on a full pipe would never reach the cuts.
                while (sink.available() > 0) {
                    got.write(sink.read());
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            // Reading stops only when the bytes so far end in three cuts; bytes from earlier
            // receipts were drained by earlier calls.
            return endsWithCuts(got.toByteArray());
        });
        return new String(got.toByteArray(), GBK);
    }

    private static void relayout(View v) {
        // Measuring and laying out at the view's current size makes RecyclerView create holders
        // for the positions now in view.
        v.measure(View.MeasureSpec.makeMeasureSpec(v.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(v.getHeight(), View.MeasureSpec.EXACTLY));
        v.layout(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static ReceOrderBean.OrderItemsBean item(String name, int num, double price) {
        ReceOrderBean.OrderItemsBean item = new ReceOrderBean.OrderItemsBean();
        item.setGoodName(name);
        item.setNum(num);
        item.setPrice(price);
        return item;
    }

    /** The rule is a row of exactly width dashes. */
    private static void assertRule(byte[] receipt, int width) {
        // The dashes of exactly this width must appear, and one more dash must not, so a wider
        // rule fails.
        assertHas(receipt, gbk(repeat('-', width)));
        assertFalse(indexOf(receipt, gbk(repeat('-', width + 1))) >= 0);
    }

    private static void assertEndsWithCuts(byte[] receipt) {
        assertTrue(endsWithCuts(receipt));
    }

    private static boolean endsWithCuts(byte[] b) {
        // Three cuts back to back make 9 bytes, which must be the last 9 bytes of the receipt.
        byte[] three = cat(CUT, CUT, CUT);
        return b.length >= three.length
                && Arrays.equals(Arrays.copyOfRange(b, b.length - three.length, b.length), three);
    }

    private static void assertHas(byte[] receipt, byte[] part) {
        // On failure the message shows the missing part and the whole receipt decoded as GBK.
        assertTrue(new String(part, GBK) + " not in\n" + new String(receipt, GBK), indexOf(receipt, part) >= 0);
    }

    private static int indexOf(byte[] b, byte[] part) {
        // A plain scan that returns the first match, or -1 when the part is longer than the
        // receipt or absent.
        for (int i = 0; i + part.length <= b.length; i++) {
            if (Arrays.equals(Arrays.copyOfRange(b, i, i + part.length), part)) {
                return i;
            }
        }
        return -1;
    }

    private static byte[] gbk(String s) {
        return s.getBytes(GBK);
    }

    private static byte[] cat(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] p : parts) {
            out.write(p, 0, p.length);
        }
        return out.toByteArray();
    }

    private static String sp(int n) {
        return repeat(' ', n);
    }

    private static String repeat(char c, int n) {
        // A new char array is all '\0', so replacing '\0' gives n copies of c, and n of 0 gives an
        // empty string.
        return new String(new char[n]).replace('\0', c);
    }
}
