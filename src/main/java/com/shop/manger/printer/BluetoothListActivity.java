package com.shop.manger.printer;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.shop.manger.AppInfo;
import com.shop.manger.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Lists the bonded Bluetooth devices. A pick records the device name in AppInfo.btName and returns
 * RESULT_OK with the device address in the "address" extra.
 */
public class BluetoothListActivity extends Activity {
    private ListView lv_devices;
    private List<BluetoothDevice> devices = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bluetooth_list);
        lv_devices = (ListView) findViewById(R.id.lv_devices);
        List<String> items = new ArrayList<>();
        Set<BluetoothDevice> bonded = BluetoothAdapter.getDefaultAdapter().getBondedDevices();
        if (bonded != null) {
            for (BluetoothDevice device : bonded) {
                devices.add(device);
                items.add(device.getName() + "\n" + device.getAddress());
            }
        }
        lv_devices.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, items));
        lv_devices.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                picked(devices.get(position));
            }
        });
    }

    protected void picked(BluetoothDevice device) {
        AppInfo.btName = device.getName();
        Intent intent = new Intent();
        intent.putExtra("address", device.getAddress());
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
