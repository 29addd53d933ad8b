package com.shop.manger;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.shop.manger.config.Config;
import com.shop.manger.http.Data;
import com.shop.manger.model.ReceOrderBean;
import com.shop.manger.printer.DeviceConnFactoryManager;
import com.shop.manger.printer.ThreadPool;
import com.shop.manger.printutil.PrintOrderDataMaker;

import java.util.List;

/**
 * On "action_print_test", lays out the receipt of Config.data (58mm paper) and writes it to the
 * printer connected in slot 0, the slot SyFragment uses. The writing runs on ThreadPool.
 */
public class BtService extends Service {
    public static final String ACTION_PRINT_TEST = "action_print_test";
    private static final int PRINTER_ID = 0;
    private static final int PRINTER_SIZE = 58;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && ACTION_PRINT_TEST.equals(intent.getAction())) {
            // Taken now, because Config.data may be replaced before the task runs.
            final Data<ReceOrderBean> data = Config.data;
            ThreadPool.getInstantiation().addTask(new Runnable() {
                @Override
                public void run() {
                    printOrder(data);
                }
            });
        }
        return START_NOT_STICKY;
    }

    private void printOrder(Data<ReceOrderBean> data) {
        DeviceConnFactoryManager manager = DeviceConnFactoryManager.getDeviceConnFactoryManagers()[PRINTER_ID];
        if (manager == null) {
            return;
        }
        PrintOrderDataMaker maker = new PrintOrderDataMaker(this, "", 384, 255, data);
        List<byte[]> printData = maker.getPrintData(PRINTER_SIZE);
        for (byte[] bytes : printData) {
            manager.sendDataImmediately(bytes);
        }
    }
}
