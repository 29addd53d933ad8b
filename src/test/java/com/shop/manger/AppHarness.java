package com.shop.manger;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import adminserver.AdminServer;
import adminserver.AppHosts;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared set-up of the job tests: the admin API stand-in on loopback with the app pointed at it, and
 * the few steps every test takes (waiting for replies, logging in, following started activities).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHarness {
    protected AdminServer server;

    @Before
    public void startServer() throws Exception {
        server = AdminServer.start(0);
        AppHosts.point(server);
    }

    @After
    public void stopServer() {
        server.shutdown();
    }

    /** Runs the main looper until the condition holds (replies arrive on other threads). */
    protected void settle(BooleanSupplier until) {
        long end = System.currentTimeMillis() + 8000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (until.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Runs the main looper for a while, for replies that leave nothing to wait on. */
    protected void settle() {
        long end = System.currentTimeMillis() + 600;
        settle(() -> System.currentTimeMillis() > end);
    }

    /** Stores the login flag and a token the stand-in issued, as a successful login leaves them. */
    protected void loggedIn() {
        RuntimeEnvironment.getApplication().getSharedPreferences("shop_manger", Context.MODE_PRIVATE).edit()
                .putBoolean("ifLogin", true)
                .putString("loginToken", server.login(server.username(), server.password()))
                .commit();
    }

    protected <T extends Activity> T launch(Class<T> type) {
        return Robolectric.buildActivity(type, new Intent(RuntimeEnvironment.getApplication(), type)).setup().get();
    }

    /** Builds the activity that the given one started last, as Android would. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", next);
        if (!expected.getName().equals(next.getComponent().getClassName())) {
            fail("started " + next.getComponent().getClassName());
        }
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    /** The row of the home list that shows the given order number (e.g. "1号"). */
    protected static View homeRow(Activity a, String orderNo) {
        RecyclerView list = (RecyclerView) a.findViewById(R.id.recivew);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (((TextView) row.findViewById(R.id.orderno)).getText().toString().equals(orderNo)) {
                return row;
            }
        }
        throw new AssertionError("no row " + orderNo);
    }

    protected String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The visible text of a view tree, one piece a line. */
    protected static String text(View v) {
        StringBuilder out = new StringBuilder();
        collect(v, out);
        return out.toString();
    }

    protected static String text(Activity a) {
        return text(a.getWindow().getDecorView());
    }

    private static void collect(View v, StringBuilder out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}
