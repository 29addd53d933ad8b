/*
 * Drives the login screen, the password-change page and home through Robolectric, and checks each
 * job against the test server's state and the app's "shop_manger" preferences. Job tests start a
 * screen with launch(), act on its views, then chain awaitStart() into follow() to reach the next
 * screen. Rule tests type bad input and read the last toast. nextScreen() lets assertions see only
 * real screen changes, and find() walks a dialog's view tree so buttons are tapped by label.
 * Several tests swap the static Config.WebHost to a "gone/" prefix so the app's requests meet HTTP
 * error statuses.
 */
package com.shop.manger;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.shop.manger.activity.ForgetPwdActivity;
import com.shop.manger.activity.LoginActivity;
import com.shop.manger.activity.MainActivity;
import com.shop.manger.config.Config;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import adminserver.AdminServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Log in, change password, log out, back twice, and the login rules around them. */
public class LoginJobsTest extends AppHarness {

    // ---------------------------------------------------------------- jobs

    @Test
    public void logInStoresTokenAndRememberedUserAndOpensMain() {
        LoginActivity login = launch(LoginActivity.class);
        type(login, R.id.edt_username, server.username());
        type(login, R.id.edt_password, server.password());
        // Ticking the remember box is what makes login keep the name and password, which are
        // checked below and read back by the second launch.
        login.findViewById(R.id.chenckbox).performClick();
        login.findViewById(R.id.txt_login).performClick();
        // awaitStart waits until login has started a screen and hands back login itself; follow
        // then takes that started screen as MainActivity.
        MainActivity main = follow(awaitStart(login), MainActivity.class);

        // the stored token is accepted: home shows the shop from admin/merchant/detail
        String shop = server.merchant().getString("merchantName");
        // Home can show the merchant name only if the server accepts the token login stored, so
        // this checks the token and not just the flag.
        settle(() -> text(main).contains(shop));
        assertTrue(prefs().getBoolean("ifLogin", false));
        assertEquals(server.username(), prefs().getString("userName", ""));
        assertEquals(server.password(), prefs().getString("userPwd", ""));

        // A fresh login screen must prefill both fields and tick the box from the remembered
        // values.
        LoginActivity again = launch(LoginActivity.class);
        assertEquals(server.username(), field(again, R.id.edt_username));
        assertEquals(server.password(), field(again, R.id.edt_password));
        assertTrue(((CheckBox) again.findViewById(R.id.chenckbox)).isChecked());
    }

    @Test
    public void forgotPasswordDialsAndCancelExits() {
        LoginActivity login = launch(LoginActivity.class);
        login.findViewById(R.id.txt_forgetpassword).performClick();
        // The most recently shown dialog is the contact prompt opened by the click above.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(text(dialog.getWindow().getDecorView()).contains("忘记密码请联系"));
        tap(dialog, "确定");
        // getNextStartedActivity removes the intent from the queue, so a later read sees the next
        // one.
        Intent dial = shadowOf(login).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:010055501234", dial.getDataString());
        assertFalse(dialog.isShowing());

        // The cancel button finishes the login screen.
        login.findViewById(R.id.txt_qux).performClick();
        assertTrue(login.isFinishing());
    }

    @Test
    public void changePasswordFromMeGridLogsInWithTheNewOne() {
        // The stored name matters: the change page compares the typed name with it, as the
        // "someone" case in changePasswordChecksFieldsAndTheStoredUser shows.
        remembered();
        String old = server.password();
        MainActivity main = launch(MainActivity.class);
        ForgetPwdActivity page = follow(openMeGrid(main, "修改密码"), ForgetPwdActivity.class);
        type(page, R.id.edt_name, server.username());
        type(page, R.id.edt_pwd, "new456");
        type(page, R.id.edt_newpwd, "new456");
        page.findViewById(R.id.txt_commit).performClick();
        // The page goes on to home after the change, which means the app logged in again with the
        // new password.
        follow(awaitStart(page), MainActivity.class);

        assertEquals("new456", server.password());
        assertEquals("new456", prefs().getString("userPwd", ""));
        // login throws ApiException on refusal, so this line passing means the new password works;
        // the old one must then be refused with errno 605.
        server.login(server.username(), "new456");
        try {
            server.login(server.username(), old);
            fail("old password still accepted");
        } catch (AdminServer.ApiException expected) {
            assertEquals(605, expected.errno);
        }
    }

    @Test
    public void logOutClearsTheFlagAndExits() {
        loggedIn();
        MainActivity main = launch(MainActivity.class);
        meTab(main);
        main.findViewById(R.id.txt_exit).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(text(dialog.getWindow().getDecorView()).contains("确定退出登录吗？"));
        tap(dialog, "确定");
        // The default is true, so a missing key also fails; only a stored false passes.
        assertFalse(prefs().getBoolean("ifLogin", true));
        assertTrue(main.isFinishing());
    }

    @Test
    public void backOnceToastsTwiceExits() {
        loggedIn();
        MainActivity main = launch(MainActivity.class);
        // The first back press only toasts and leaves home open; the second, sent straight after,
        // finishes it.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出应用", lastToast());
        assertFalse(main.isFinishing());
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }

    // ---------------------------------------------------------------- rules and error paths

    @Test
    public void loginRefusesEmptyFieldsAndShowsTheServersErrorForAWrongPassword() {
        LoginActivity login = launch(LoginActivity.class);
        View go = login.findViewById(R.id.txt_login);
        // The username is left empty while the password is filled, so only the username rule can
        // fire.
        type(login, R.id.edt_password, server.password());
        go.performClick();
        assertEquals("用户名不能为空", lastToast());

        type(login, R.id.edt_username, server.username());
        // A lone space must trigger the empty-password toast, so blank input counts as empty.
        type(login, R.id.edt_password, " ");
        go.performClick();
        assertEquals("密码不能为空", lastToast());

        type(login, R.id.edt_password, "wrong");
        go.performClick();
        // The server's error text for a wrong password is shown as a toast; no screen opens and
        // the login flag stays unset.
        settle(() -> "用户帐号或密码不正确".equals(lastToast()));
        assertNull(nextScreen(login));
        assertFalse(prefs().getBoolean("ifLogin", false));
    }

    @Test
    public void storedTokenTravelsInTheHeaderAndARefusedOneOpensLogin() {
        // The flag is set but the token is one the server refuses, so home must send the user back
        // to login.
        prefs().edit().putBoolean("ifLogin", true).putString("loginToken", "expired").commit();
        follow(awaitStart(launch(MainActivity.class)), LoginActivity.class);

        // a token read afresh on each request: the same client now gets through
        loggedIn();
        // After loggedIn() stores a valid token, home must load the shop, and
        // assertNull(nextScreen) confirms there is no redirect to login this time.
        MainActivity main = launch(MainActivity.class);
        String shop = server.merchant().getString("merchantName");
        settle(() -> text(main).contains(shop));
        assertNull(nextScreen(main));
    }

    @Test
    public void changePasswordChecksFieldsAndTheStoredUser() {
        remembered();
        String old = server.password();
        ForgetPwdActivity page = launch(ForgetPwdActivity.class);
        View commit = page.findViewById(R.id.txt_commit);
        // Each row holds the name, the new password, the confirmation and the expected toast. The
        // first four rows each break one field rule; the last passes them all and fails only at
        // the stored-user check.
        String[][] cases = {
                {"", "a1", "a1", "用户名不能为空"},
                {server.username(), "", "a1", "输入新密码不能为空"},
                {server.username(), "a1", "", "确认新密码不能为空"},
                {server.username(), "a1", "a2", "两次输入密码不一致，请重新输入"},
                {"someone", "a1", "a1", "暂未查到当前用户"},
        };
        for (String[] c : cases) {
            type(page, R.id.edt_name, c[0]);
            type(page, R.id.edt_pwd, c[1]);
            type(page, R.id.edt_newpwd, c[2]);
            commit.performClick();
            assertEquals(c[3], lastToast());
        }
        // None of the cases may change the server's password or open a screen.
        assertEquals(old, server.password());
        assertNull(nextScreen(page));
    }

    /** HTTP error statuses (no body) on login, on the password change and on the login that follows it. */
    @Test
    public void httpErrorsLeaveLoginAndPasswordChangeStanding() {
        remembered();
        String old = server.password();
        LoginActivity login = launch(LoginActivity.class);
        // From here the app's requests go under the gone/ prefix; remembered() already filled both
        // fields, so login is clicked without typing.
        Config.WebHost = server.webHost() + "gone/";
        login.findViewById(R.id.txt_login).performClick();
        // settle() with no condition lets pending work finish, after which nothing may have
        // opened.
        settle();
        assertNull(nextScreen(login));

        ForgetPwdActivity page = launch(ForgetPwdActivity.class);
        type(page, R.id.edt_name, server.username());
        type(page, R.id.edt_pwd, "new456");
        type(page, R.id.edt_newpwd, "new456");
        page.findViewById(R.id.txt_commit).performClick();
        settle();
        assertEquals(old, server.password());

        // the change goes through, the fresh login after it meets the error
        Config.WebHost = server.webHost();
        // The commit goes out while the host is good. Swapping the host back before settling means
        // the login the app makes after a successful change goes to the error prefix.
        page.findViewById(R.id.txt_commit).performClick();
        Config.WebHost = server.webHost() + "gone/";
        // Waits for the server to record the new password before settling the follow-up login.
        settle(() -> "new456".equals(server.password()));
        settle();
        // The failed follow-up login must leave the page in place without opening home.
        assertNull(nextScreen(page));
    }

    // ---------------------------------------------------------------- helpers

    private static SharedPreferences prefs() {
        // These are the same preferences the assertions read for ifLogin, loginToken, userName and
        // userPwd.
        return RuntimeEnvironment.getApplication().getSharedPreferences("shop_manger", Context.MODE_PRIVATE);
    }

    /** Logged in with "remember" ticked: the flag, a token, and the stored name and password. */
    private void remembered() {
        loggedIn();
        prefs().edit().putString("userName", server.username()).putString("userPwd", server.password()).commit();
    }

    /**
     * setText replaces the field, and an empty string clears it.
     */
    private static void type(Activity a, int id, String value) {
        ((EditText) a.findViewById(id)).setText(value);
    }

    private static String field(Activity a, int id) {
        return ((EditText) a.findViewById(id)).getText().toString();
    }

    /** The next screen the activity started, passing over the permission requests (no component) of home. */
    private static Intent nextScreen(Activity from) {
        Intent next;
        // peekNextStartedActivity does not consume the intent. Component-less intents are removed
        // one by one until a real screen intent is found or the queue is empty. The screen intent
        // stays queued, so follow() can still take it.
        while ((next = shadowOf(from).peekNextStartedActivity()) != null && next.getComponent() == null) {
            shadowOf(from).getNextStartedActivity();
        }
        return next;
    }

    /** Waits until the activity has started another screen, and returns it for follow(). */
    private Activity awaitStart(Activity from) {
        // Returns the starting activity, not the new one, because follow() reads the started
        // intent from it.
        settle(() -> nextScreen(from) != null);
        return from;
    }

    private void meTab(MainActivity main) {
        // The first settle lets home finish loading. The third child of the bottom bar is the Me
        // tab, and the second settle lets its fragment show.
        settle();
        ((ViewGroup) main.findViewById(R.id.bottom_bar)).getChildAt(2).performClick();
        settle();
    }

    /** Opens the Me tab and taps the grid cell with the given label. */
    private Activity openMeGrid(MainActivity main, String label) {
        meTab(main);
        GridView grid = main.findViewById(R.id.gridview);
        // getChildAt counts only laid-out cells, so each cell's adapter position is looked up with
        // getPositionForView before the click.
        for (int i = 0; i < grid.getChildCount(); i++) {
            View cell = grid.getChildAt(i);
            if (text(cell).contains(label)) {
                int position = grid.getPositionForView(cell);
                grid.performItemClick(cell, position, grid.getItemIdAtPosition(position));
                return awaitStart(main);
            }
        }
        // No visible cell's text contains the label.
        throw new AssertionError("no grid cell " + label);
    }

    /** Taps the dialog's button showing the given label. */
    private static void tap(Dialog dialog, String label) {
        View button = find(dialog.getWindow().getDecorView(), label);
        if (button == null) {
            fail("no button " + label);
        }
        button.performClick();
    }

    private static View find(View v, String label) {
        // Hidden subtrees are skipped, so a hidden view with the same label is never tapped.
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        // The label must match the whole text exactly, and contentEquals works on any
        // CharSequence, including spanned text.
        if (v instanceof TextView && label.contentEquals(((TextView) v).getText())) {
            return v;
        }
        // The search is depth-first, so the first match in child order wins.
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View hit = find(((ViewGroup) v).getChildAt(i), label);
                if (hit != null) {
                    return hit;
                }
            }
        }
        return null;
    }
}
