/*
 * Runs as an unbound Android service that keeps a WebSocket to the order server open and reacts to
 * pushed JSON messages. onCreate starts InitSocketThread, which builds an OkHttp client, opens the
 * socket and schedules a heartbeat every 10 seconds on the main-thread Handler. Message types 1
 * and 3 play a sound and ask SyFragment to refresh its orders. Type 2 also rebuilds the nested
 * order as a ReceOrderBean, publishes it in Config.data and can ask for a print. A failed
 * heartbeat send cancels the socket and starts a new connection thread. onDestroy stops the
 * heartbeat and closes the socket.
 */
package com.shop.manger.service;

import android.app.Service;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.shop.manger.R;
import com.shop.manger.activity.SuperBaseActivity;
import com.shop.manger.config.Config;
import com.shop.manger.fragment.SyFragment;
import com.shop.manger.http.Data;
import com.shop.manger.model.ReceOrderBean;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import okhttp3.Cookie;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

public class BackService extends Service {

    private MediaPlayer player;
    private InitSocketThread thread;
    private WebSocket mWebSocket;
    protected BufferedWriter mWriter;
    protected BufferedReader mReader;
    /**
     * Static, so its value outlives a single service instance within the process. A type-2 message
     * raises it before SyFragment.PrintInt(-1), which sets it back to 1, so every one is printed.
     */
    public static int num = 1;
    private final HashMap<String, List<Cookie>> cookieStore = new HashMap<>();
    /**
     * Time of the last heartbeat check in milliseconds. Starting at 0 makes the first check always
     * pass the 10-second test.
     */
    private long sendTime = 0L;
    // 发送心跳包
    private Handler mHandler = new Handler();
    /**
     * data and orderItems are reused for every type-2 message. receOrderBean is made anew for each,
     * so a field missing from a new message stays empty rather than keeping the previous order's.
     */
    private Data<ReceOrderBean> data = new Data<>();
    private ReceOrderBean receOrderBean = new ReceOrderBean();
    private List<ReceOrderBean.OrderItemsBean> orderItems= new ArrayList<ReceOrderBean.OrderItemsBean>();
    @Override
    public void onCreate() {
        super.onCreate();
        // mWebSocket is set only in onOpen, so on a freshly created service this finds nothing to
        // close.
        if (mWebSocket != null) {
            mWebSocket.close(1000, null);
        }
        // Connection setup runs on its own thread, not the service's main thread.
        new InitSocketThread().start();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can be started but not bound.
        return null;
    }

    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);

    }

    class InitSocketThread extends Thread {
        @Override
        public void run() {
            super.run();
            try {
                initSocket();
            } catch (UnknownHostException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private void initSocket() throws UnknownHostException, IOException {
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request.Builder builder = chain.request().newBuilder();
                        // The interceptor adds these headers to every request this client makes,
                        // including the WebSocket upgrade. The token is read from preferences each
                        // time a request is built.
                        builder.addHeader("X-Dts-Admin-Token", SuperBaseActivity.mPreferencesManager.getLoginToken());
                        builder.addHeader("Domain", Config.DOMAIN);
                        Request build = builder.build();
                        return chain.proceed(build);
                    }

                })
                .retryOnConnectionFailure(true)
                .build();
        // 链接地址
        String url = Config.WEBSOCKET_HOST_AND_PORT;
        Request request = new Request.Builder()
                .url(url)
                .build();
        // newWebSocket connects asynchronously; the listener callbacks below run on OkHttp's
        // threads, not the main thread.
        client.newWebSocket(request, new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                super.onOpen(webSocket, response);
                // This is the only place the socket reference is stored, so heartbeats send
                // nothing until a handshake has succeeded.
                mWebSocket = webSocket;
                Log.e("TAGTAG","长连接连接成功--------------");
            }

            @Override
            public void onMessage(WebSocket webSocket, String text) {
                super.onMessage(webSocket, text);
                try {
                    JSONObject object = JSON. parseObject(text);
                    Log.e("MMMMMMMMMM","--------  "+text);
                    // msgType is compared with the strings "1", "2" and "3". A JSON number would
                    // parse as an Integer and match no branch, so the frame would be ignored.
                    if ("1".equals(object.get("msgType"))){
                        playSound(R.raw.neworder);
                        SyFragment.upOrder();
                    }else if ("2".equals(object.get("msgType"))) {
                        playSound(R.raw.neworder);
                        // A new bean per message, so fields absent from this message stay unset
                        // instead of carrying over.
                        receOrderBean = new ReceOrderBean();
                        // The message field holds the order as a JSON-encoded string, so it is
                        // parsed a second time.
                        JSONObject orderJson = JSON.parseObject((String) object.get("message"));
                        // Scalar fields are copied only when present. Prices go through toString
                        // and Double.parseDouble, so both numbers and numeric strings such as
                        // "3.50" are accepted.
                        if (orderJson.get("addresss") != null) {
                            receOrderBean.setAddresss(orderJson.get("addresss").toString());
                        }
                        if (orderJson.get("consignee") != null) {
                            receOrderBean.setConsignee(orderJson.get("consignee").toString());
                        }
                        if (orderJson.get("couponDiscountPrice") != null) {
                            receOrderBean.setCouponDiscountPrice(Double.parseDouble(orderJson.get("couponDiscountPrice").toString()));
                        }
                        if (orderJson.get("currentTime") != null) {
                            receOrderBean.setCurrentTime(orderJson.get("currentTime").toString());
                        }
                        if (orderJson.get("freightPrice") != null) {
                            receOrderBean.setFreightPrice(Double.parseDouble(orderJson.get("freightPrice").toString()));
                        }
                        if (orderJson.get("merchantName") != null) {
                            receOrderBean.setMerchantName(orderJson.get("merchantName").toString());
                        }
                        if (orderJson.get("message") != null) {
                            receOrderBean.setMessage(orderJson.get("message").toString());
                        }
                        if (orderJson.get("orderId") != null) {
                            receOrderBean.setOrderId(orderJson.get("orderId").toString());
                        }
                        //数组处理开始
                        JSONArray orderItemsJson = orderJson.getJSONArray("orderItems");
                        Set<ReceOrderBean.OrderItemsBean> set = new HashSet<>();
                        ReceOrderBean.OrderItemsBean orderItem;
                        List<ReceOrderBean.OrderItemsBean> newOrderItems = new ArrayList<>();
                        orderItems.clear();
                        // Walks the array from the last element down, so the items come out
                        // reversed. For example, received A, B, C becomes C, B, A.
                        for (int i=orderItemsJson.size()-1;i>=0;i--){
                            orderItem = new ReceOrderBean.OrderItemsBean();
                            orderItem.setGoodName((String) orderItemsJson.getJSONObject(i).get("goodName"));
                            orderItem.setPrice(Double.parseDouble(orderItemsJson.getJSONObject(i).get("price").toString()));
                            orderItem.setPromotionPrice(Double.parseDouble(orderItemsJson.getJSONObject(i).get("promotionPrice").toString()));
                            orderItem.setNum((Integer) orderItemsJson.getJSONObject(i).get("num"));
                            orderItem.setActualTotalPrice(Double.parseDouble(orderItemsJson.getJSONObject(i).get("actualTotalPrice").toString()));
                            orderItems.add(orderItem);
                        }
                        // The set keeps the first of any items that OrderItemsBean's equals and
                        // hashCode treat as equal, in the reversed order. Item order otherwise
                        // stays as built above.
                        for (ReceOrderBean.OrderItemsBean item : orderItems) {
                            if (set.add(item)){
                                newOrderItems.add(item);
                            }
                        }
                        orderItems.clear();
                        orderItems.addAll(newOrderItems);
                        // The bean holds the shared orderItems list itself, not a copy. The next
                        // type-2 message's clear() therefore also empties the items of the order
                        // already placed in Config.data.
                        receOrderBean.setOrderItems(orderItems);
                        //数组处理结束
                        if (orderJson.get("orderTime") != null) {
                            receOrderBean.setOrderTime(orderJson.get("orderTime").toString());
                        }
                        if (orderJson.get("ordersn") != null) {
                            receOrderBean.setOrdersn(orderJson.get("ordersn").toString());
                        }
                        if (orderJson.get("title") != null) {
                            receOrderBean.setTitle(orderJson.get("title").toString());
                        }
                        if (orderJson.get("totalPrice") != null) {
                            receOrderBean.setTotalPrice(Double.parseDouble(orderJson.get("totalPrice").toString()));
                        }
                        data.setData(receOrderBean);
                        // Config.data is static, so code outside this service can read the latest
                        // order from it.
                        Config.data = data;
                        if (num == 1){
                            num++;
                            SyFragment.PrintInt(-1);
                        }
                    }else if ("3".equals(object.get("msgType"))){
                        playSound(R.raw.tdorder);
                        SyFragment.upOrder();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();

                }
            }

            @Override
            public void onMessage(WebSocket webSocket, ByteString bytes) {
                super.onMessage(webSocket, bytes);
                // Binary frames are only logged; their content is not used.
                Log.e("TAGTAG", "能接收到吗--------------");
            }

            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                super.onClosing(webSocket, code, reason);
                Log.e("TAGTAG","关闭中--------------" + code + "     " + reason);
            }

            @Override
            public void onClosed(WebSocket webSocket, int code, String reason) {
                super.onClosed(webSocket, code, reason);
                Log.e("TAGTAG","关闭停止--------------" + code + "     " + reason);
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                super.onFailure(webSocket, t, response);
                Log.e("TAGTAG","长链接链接失败--------------" + t.toString());
            }

        });
        // shutdown lets work already submitted, such as this connection, keep running, while this
        // client's executor refuses new tasks.
        client.dispatcher().executorService().shutdown();
        // 开启心跳检测
        mHandler.postDelayed(heartBeatRunnable, HEART_BEAT_RATE);

    }

    private Runnable heartBeatRunnable = new Runnable() {
        @Override
        public void run() {
            // With sendTime refreshed on each pass and the next run posted 10 000 ms later, nearly
            // every run passes. Starting from 0, the first run always does.
            if (System.currentTimeMillis() - sendTime >= HEART_BEAT_RATE) {
                    if (mWebSocket != null) {
                        // OkHttp's send returns false once the socket is closing, closed or
                        // failed, and that result is treated here as a lost connection.
                        boolean isSend = mWebSocket.send("这个是发给后台服务器的消息，根据要求自定义");
                        if (isSend){
                            Log.e("TAG","发送心跳包-------------长连接处于连接状态");
                        }else {
                            Log.e("TAG","发送心跳包-------------长连接已断开");
                            mHandler.removeCallbacks(heartBeatRunnable);
                            // The old socket is cancelled before a new thread builds a fresh
                            // client. mWebSocket keeps pointing at the cancelled socket until the
                            // new onOpen replaces it.
                            mWebSocket.cancel();
                            new InitSocketThread().start();
                        }
                    }

                sendTime = System.currentTimeMillis();
            }
            mHandler.postDelayed(this, HEART_BEAT_RATE);

        }
    };

    /**
     * Ten seconds, in milliseconds, used both as the posting delay and as the minimum gap between
     * sends.
     */
    private static final long HEART_BEAT_RATE = 10 * 1000;
    //播放铃声
    private void playSound(int rawId) {
        try {
            // A new player is created on each call, so sounds from messages arriving close
            // together can overlap. Each player is released once its sound has played.
            player = new MediaPlayer();
            player.setOnCompletionListener(MediaPlayer::release);
            // A raw resource sits inside the APK, so the descriptor, its start offset and its
            // length are all needed to locate the sound.
            AssetFileDescriptor fileDescriptor = getResources()
                    .openRawResourceFd(rawId);
            try {
                player.setDataSource(fileDescriptor.getFileDescriptor(),
                        fileDescriptor.getStartOffset(),
                        fileDescriptor.getLength());
                // The descriptor can be closed once setDataSource returns; the player keeps its
                // own reference to the data.
                fileDescriptor.close();
                // The player was just created, so it is not playing yet. prepare() runs
                // synchronously on the calling thread before start.
                if (!player.isPlaying()) {
                    player.prepare();
                    player.start();
                }
            } catch (IOException e) {
                // An I/O failure while loading means no sound for this message; the caller goes on
                // normally.
                player = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing pending heartbeats stops the runnable from reposting itself after the service
        // is gone. Close code 1000 signals a normal closure to the server.
        mHandler.removeCallbacks(heartBeatRunnable);
        if (mWebSocket != null) {
            mWebSocket.close(1000, null);
        }
    }


}
