/*
 * Performs blocking HTTP GET and POST requests with HttpURLConnection and returns the response
 * body as a string. Both methods follow one pattern. They open the connection and set a 5 second
 * read timeout and a 10 second connect timeout. They accept only status 200 and read the body
 * through getStringFromInputStream. Every exception becomes a null result after its stack trace is
 * printed. The connection is disconnected in finally on every path, and both calls block the
 * calling thread until the body is read.
 */
package com.melraria.android.network;

import android.accounts.NetworkErrorException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class NetUtils {

    /**
     * 发送get请求，失败时返回null
     */
    public static String get(String urlStr) {
        HttpURLConnection connection = null;
        String responseString = null;
        try {
            URL url = new URL(urlStr);
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            connection.setReadTimeout(5000);
            connection.setConnectTimeout(10000);

            // getResponseCode sends the request and waits for the status line, so the timeouts set
            // above apply from here on.
            int responseCode = connection.getResponseCode();

            // Only exactly 200 (HTTP_OK) counts. Other 2xx codes, such as 204, also end in null.
            if (responseCode == HttpURLConnection.HTTP_OK) {
                InputStream is = connection.getInputStream();
                responseString = getStringFromInputStream(is);
            } else {
                // The exception is caught just below, so a non-200 status ends as a null return,
                // the same as a network or malformed-URL failure.
                throw new NetworkErrorException("response status is "
                        + responseCode);
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return responseString;
    }

    /**
     * Reads the stream to its end in 1024-byte chunks, then decodes all collected bytes at once
     * with the platform default charset.
     */
    private static String getStringFromInputStream(InputStream is)
            throws IOException {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        // 把输入流的数据写到字节数组输出流里面
        byte[] buffer = new byte[1024];
        int len = -1;
        while ((len = is.read(buffer)) != -1) {
            os.write(buffer, 0, len);
        }
        is.close();
        String result = os.toString();// 缓存到内存当中的数据，转化成字符串。
        os.close();
        return result;
    }

    /**
     * 发送post请求，失败时返回null
     */
    public static String post(String urlStr, String params) {
        HttpURLConnection connection = null;
        String responseString = null;
        try {
            URL url = new URL(urlStr);
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("POST");
            connection.setReadTimeout(5000);
            connection.setConnectTimeout(10000);
            // setDoOutput(true) must come before getOutputStream, which otherwise throws. The body
            // must also be written before getResponseCode, because that call sends the request.
            connection.setDoOutput(true);
            OutputStream os = connection.getOutputStream();
            // The body is the params string encoded with the platform default charset, and no
            // content type is set here. A null params throws NullPointerException, which the catch
            // turns into a null return.
            os.write(params.getBytes());
            os.flush();
            os.close();

            int responseCode = connection.getResponseCode();

            if (responseCode == HttpURLConnection.HTTP_OK) {
                InputStream is = connection.getInputStream();
                responseString = getStringFromInputStream(is);
            } else {
                throw new NetworkErrorException("response status is "
                        + responseCode);
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return responseString;
    }


}
