/*
 * Checks where the entry screen leads: to login on a fresh install, and to home once loggedIn()
 * has stored a login through the harness.
 */
package com.shop.manger;

import com.shop.manger.activity.EntryActivity;
import com.shop.manger.activity.LoginActivity;
import com.shop.manger.activity.MainActivity;

import org.junit.Test;

public class LaunchTest extends AppHarness {
    @Test
    public void freshInstallOpensLogin() {
        follow(launch(EntryActivity.class), LoginActivity.class);
    }

    @Test
    public void storedLoginOpensMain() {
        loggedIn();
        follow(launch(EntryActivity.class), MainActivity.class);
    }
}
