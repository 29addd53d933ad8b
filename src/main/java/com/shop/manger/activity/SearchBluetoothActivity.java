package com.shop.manger.activity;

import android.bluetooth.BluetoothDevice;
import android.os.Bundle;
import android.widget.TextView;

import com.shop.manger.AppInfo;
import com.shop.manger.R;
import com.shop.manger.printer.BluetoothListActivity;

/**
 * Chooses the print device among the bonded Bluetooth devices: a pick sets AppInfo.btAddress and
 * AppInfo.btName and closes the screen.
 */
public class SearchBluetoothActivity extends BluetoothListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.txt_title)).setText("选择打印设备");
    }

    @Override
    protected void picked(BluetoothDevice device) {
        AppInfo.btAddress = device.getAddress();
        AppInfo.btName = device.getName();
        finish();
    }
}
