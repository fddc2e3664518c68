/*
 * Queues analytics events per topic and posts them in batches through a LOGClient on one
 * background thread. Logs are sent only once three flags are all set: isInited (init finished),
 * isReady (OAID received) and isIpReady (public IP fetched). Each place that sets a flag then
 * calls sendDelayLogs to flush what was held back. oaidTimer forces all three flags on after 15
 * seconds, so events are not held beyond that wait. Shared DataParams fields are stamped on each
 * log when it is sent, not when it is queued.
 */
package com.almevia.jedidata.cn;

import com.aliyun.loghub.sdk.LOGClient;
import com.aliyun.loghub.sdk.Log;
import com.aliyun.loghub.sdk.LogException;
import com.aliyun.loghub.sdk.LogGroup;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import javax.net.ssl.HttpsURLConnection;

public class SendToAliyunLog {
    /**
     * volatile because the timer thread, the IP thread and the caller's thread all set and read
     * these flags.
     */
    public volatile boolean isReady = false;
    public volatile boolean isInited = false;
    public volatile boolean isIpReady = false;
    /**
     * A single thread runs the network posts one at a time, in the order sendMessage submits them.
     */
    Executor pool;
    private static final SendToAliyunLog INSTANCE = new SendToAliyunLog();
    LOGClient myClient = new LOGClient(DataParams.endpoint, DataParams.accesskeyID, DataParams.accessKeySecret, DataParams.project);
    /**
     * Holds a topic's group only briefly inside sendMessage, which creates and removes it in the
     * same call.
     */
    Map<String, LogGroup> logGroups = new ConcurrentHashMap<>();
    /**
     * Per-topic queues, created on the first event for a topic and kept after they empty.
     */
    Map<String, List<Log>> logQueues = new ConcurrentHashMap<>();

    private SendToAliyunLog() {
        this.pool = Executors.newSingleThreadExecutor();
    }

    public static SendToAliyunLog getInstance() {
        return INSTANCE;
    }

    public void oaidTimer(){
        android.util.Log.i("dbg", "oaidTimer start");
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(15000);
                    android.util.Log.i("dbg", "sendLogWithTopic isReady" + SendToAliyunLog.getInstance().isReady + SendToAliyunLog.getInstance().isInited + SendToAliyunLog.getInstance().isIpReady);

                    // Does nothing if all three flags are already set. Otherwise the timeout event
                    // is queued before the flags are forced on, so the flush below sends it too.
                    if (!(SendToAliyunLog.getInstance().isReady &&        SendToAliyunLog.getInstance().isInited && SendToAliyunLog.getInstance().isIpReady) ){
                        android.util.Log.i("dbg", "oaidTimer time out");
                        JediDataCenter.getInstance().uploadOaidTimeOut();
                        SendToAliyunLog.getInstance().isReady = true;
                        SendToAliyunLog.getInstance().isInited = true;
                        SendToAliyunLog.getInstance().isIpReady = true;
                        SendToAliyunLog.getInstance().sendDelayLogs();
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            }
        }).start();
    }

    /**
     * Not synchronized itself, but each sendMessage call takes the instance lock shared with
     * sendLogWithTopic.
     */
    void  sendDelayLogs() {
        if (isReady && isInited && isIpReady){

            for (Map.Entry<String, List<Log>> entry : logQueues.entrySet()) {
                sendMessage(entry.getKey(), entry.getValue());
            }
        }
    }

    /**
     * Drains the queue from the front into one new group per call, then hands that group to the
     * pool thread.
     */
    synchronized void sendMessage(String topic, List<Log> queueLogs){
        int count = queueLogs.size();
        android.util.Log.i("dbg", "sendMessage " + topic + count);
        if(count == 0){
            return;
        }

        // One LogGroup per send, created with the IP known then. It leaves the map here, so the
        // pool thread posts a group that no later send adds to.
        if (!logGroups.containsKey(topic))
        {
            final LogGroup logGroup = new LogGroup(topic, DataParams.getIp());
            logGroups.put(topic, logGroup);
            android.util.Log.i("dbg", "sendLogWithTopic new topic "+ topic + " ip:" + DataParams.getIp());
        }

        LogGroup logGroup = logGroups.remove(topic);
        // count is read once on entry, and the lock keeps sendLogWithTopic from adding entries
        // during the loop.
        while(count-- > 0){
            final Log log = queueLogs.remove(0);
            // These values are read now, so a log queued before the IP or OAID was known still
            // carries the values current at send time.
            log.PutContent("appId", DataParams.getAppId());
            log.PutContent("android_id", DataParams.getAndroidId());
            log.PutContent("planId", DataParams.getPlanId());
            log.PutContent("adChannel", DataParams.getAd_channel());
            log.PutContent("channelId", DataParams.getChannelId());
            log.PutContent("deviceId", DataParams.getDeviceId());
            log.PutContent("adid", DataParams.getAdid());
            log.PutContent("oaid", DataParams.getOaid());
            log.PutContent("user_agent", JediDataCenter.getInstance().getUserAgent());
            log.PutContent("area", Locale.getDefault().getCountry());
            log.PutContent("pushId", DataParams.getPushId());
            log.PutContent("deviceName", DataParams.getDeviceName());
            log.PutContent("imei", DataParams.getImei());
            log.PutContent("os", "1");
            log.PutContent("packageName", DataParams.getPackageName());
            log.PutContent("packageVersion", DataParams.getVersionCode());
            log.PutContent("deviceType", DataParams.getDeviceType());
            log.PutContent("deviceInfo", DataParams.getDeviceInfo());

            android.util.Log.d("dbg", "sendMessage " + topic);
            logGroup.PutLog(log);

        }

        // The post runs off the caller's thread. A LogException is only printed, and the drained
        // logs are not requeued.
        pool.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        myClient.PostLog(logGroup, DataParams.logStore);
                        android.util.Log.i("dbg", "发送log group 成功 "+ topic);
                    } catch (LogException e) {
                        e.printStackTrace();
                    }
                }
        });

    }

    /**
     * Always queues first, and sends immediately only when all three flags are set; otherwise the
     * log waits for sendDelayLogs.
     */
    synchronized void sendLogWithTopic(final String topic, HashMap<String, String> contentMap) {

        if (!logQueues.containsKey(topic)) {
            LinkedList<Log> queue = new LinkedList<Log>();
            logQueues.put(topic, queue);
            android.util.Log.i("dbg", "sendLogWithTopic new logQueues topic "+ topic);
        }
        final Log log = new Log();

        if (contentMap != null) {
            for (Map.Entry<String, String> entry : contentMap.entrySet()) {
                log.PutContent(entry.getKey(), entry.getValue());
            }
            // The timestamp is added only when a map is given, so a null map yields a log with no
            // content at all.
            log.PutContent("ts", String.valueOf(System.currentTimeMillis()/1000));
        }

        List<Log> queueLogs = logQueues.get(topic);
        queueLogs.add(log);
        android.util.Log.i("dbg", "sendLogWithTopic isReady" + isReady + isInited + isIpReady);
        if (isReady && isInited && isIpReady)
        {
            android.util.Log.i("dbg", "sendLogWithTopic isReady ");
            sendMessage(topic, queueLogs);
        }
    }

    /**
     * Static shortcut used by JediDataCenter to queue an event on the singleton.
     */
    protected static void postLogWithTopic(String topic, HashMap<String, String> content) {
        SendToAliyunLog.getInstance().sendLogWithTopic(topic, content);
    }

    /**
     * Fetches the public IP on its own thread, with 8-second connect and 10-second read timeouts.
     */
    public void getIpAddress(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                String ipAddress="";
                HttpURLConnection connection = null;
                InputStream is = null;
                BufferedReader br = null;
                try {
                    URL url = new URL("http://api.ipify.org?format=text");
                    if (url.getProtocol().toLowerCase().equals("https")) {
                        connection = (HttpsURLConnection) url.openConnection();
                    } else {
                        connection = (HttpURLConnection) url.openConnection();
                    }

                    connection.setRequestMethod("GET");
                    connection.setConnectTimeout(8000);
                    connection.setReadTimeout(10000);
                    int code = connection.getResponseCode();
                    if (code==HttpURLConnection.HTTP_OK){
                        is = connection.getInputStream();
                        br = new BufferedReader(new InputStreamReader(is));
                        String    str = "";
                        // Appends every response line, so a multi-line body would be joined
                        // without separators.
                        while((str = br.readLine()) != null)
                        {
                            ipAddress += str;
                        }

                        if (is != null)    // 关闭流
                        {
                            is.close();
                        }
                        android.util.Log.i("dbg", "ipAddress " + ipAddress);
                        // On a non-200 reply or any exception this is skipped, and isIpReady stays
                        // false until oaidTimer forces it.
                        DataParams.setIp(ipAddress);
                        SendToAliyunLog.getInstance().isIpReady = true;
                        SendToAliyunLog.getInstance().sendDelayLogs();
                    }
                } catch (Exception e) {
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }

            }
        }).start();
    }
}
