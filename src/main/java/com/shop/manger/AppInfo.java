package com.shop.manger;

/**
 * The chosen Bluetooth printer. BluetoothListActivity records the name of the device it connects
 * to; SearchBluetoothActivity records the print device (address and name) that PrintInt needs.
 */
public class AppInfo {
    public static String btName = "";
    public static String btAddress = "";
}
