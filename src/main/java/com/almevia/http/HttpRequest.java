/*
 * Sends HTTP GET and POST requests with HttpURLConnection and reports the result through an
 * HttpCallbackListener. sendGet runs on the caller's thread and also returns the body. doPost
 * starts its own thread and reports only through the listener, so its callbacks arrive on that
 * background thread. doPost decodes the reply as UTF-8 with readStream.
 */
package com.almevia.http;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpRequest {
    public static String sendGet(String url, String param, HttpCallbackListener l) {
        String result = "";
        BufferedReader in = null;
        try {
            URL realUrl = new URL(url + "?" + param);
            // 打开和URL之间的连接
            HttpURLConnection connection = (HttpURLConnection) realUrl.openConnection();
            // 设置通用的请求属性
            connection.setRequestProperty("accept", "*/*");
            connection.setRequestProperty("connection", "Keep-Alive");
            connection.setRequestProperty("user-agent",
                    "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1;SV1)");
            connection.setConnectTimeout(8000);
            connection.setReadTimeout(8000);
            connection.connect();
            in = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            String line;
            // readLine drops line breaks, so a body "a\nb" is collected as "ab".
            while ((line = in.readLine()) != null) {
                result += line;
            }
            // onFinish fires only for status 200; any other status that still yields a stream gets
            // no callback, though the text is still returned.
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                l.onFinish(result);
            }
        } catch (Exception e) {
            l.onError(e.getMessage());
            e.printStackTrace();
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        // Empty when the request failed before any line was read.
        return result;
    }

    public static void doPost(String url, String data, HttpCallbackListener l)
    {
        new Thread(new Runnable(){
            @Override
            public void run(){
                try {
                    URL postUrl = new URL(url);
                    HttpURLConnection conn = (HttpURLConnection) postUrl.openConnection();
                    conn.setRequestMethod("POST");
                    conn.setDoOutput(true);
                    conn.setConnectTimeout(6000);
                    conn.setReadTimeout(7000);

                    PrintWriter out = new PrintWriter(conn.getOutputStream());

                    out.print(data);
                    out.close();
                    // getResponseCode completes the request and waits for the reply, within the
                    // 6-second connect and 7-second read limits set above.
                    int statusCode = conn.getResponseCode();

                    if (statusCode == HttpURLConnection.HTTP_OK) {
                        String response = readStream(conn.getInputStream(), "UTF-8");
                    l.onFinish(response);
                    }
                    conn.disconnect();
                } catch (Exception e) {
                    e.printStackTrace();
                    l.onError(String.format("%s",e.getMessage()));
                }
            }
        }).start();
    }

    private static String readStream(InputStream inputStream,
                                     String charsetName) throws IOException {
        ByteArrayOutputStream outPutStream = new ByteArrayOutputStream();
        byte[] data = new byte[1024];
        int len = 0;
        String result = "";
        // Collects every chunk before decoding, so multi-byte characters split across reads decode
        // correctly; a 2500-byte body, for example, may arrive as 1024, 1024 and 452 bytes.
        while ((len = inputStream.read(data)) != -1) {
            outPutStream.write(data, 0, len);
        }
        result = new String(outPutStream.toByteArray(), charsetName);
        inputStream.close();

        return result;
    }
}
