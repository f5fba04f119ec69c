/*
 * Sends GET and POST requests through one shared Volley RequestQueue. Each request goes either
 * asynchronously to an IResultCallback or synchronously through a RequestFuture. The queue is
 * static and stays null until initNetwork runs, which MelraRia.u7Init does. Every request method
 * goes through addQueue, so calling any of them earlier throws a RuntimeException to the caller.
 * Async callbacks receive the response body, or null on any Volley error, and sync methods return
 * null on failure or interruption.
 */
package com.melraria.android.network;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.RequestFuture;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.Map;
import java.util.concurrent.ExecutionException;

public class NetworkHelper {

    /**
     * Shared by all requests, set only by initNetwork and replaced on each call to it.
     */
    private static RequestQueue queue = null;

    /**
     * 添加到请求对列中
     *
     * @param req
     */
    private static void addQueue(Request<?> req) {
        // A missing initNetwork call fails here at once with an unchecked exception that none of
        // the public methods catch.
        if (queue == null) {
            throw new RuntimeException("NetworkHelper is not init!!");
        } else {
            queue.add(req);
        }
    }

    /**
     * 异步方法发送get请求
     *
     * @param url
     * @param cb
     */
    public static void httpGet(final String url, final IResultCallback cb) {
        // A failed request calls cb with null.
        addQueue(new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    // Volley's default delivery runs both listeners on the main thread, so cb runs
                    // there too.
                    @Override
                    public void onResponse(String response) {
                        cb.call(response);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        cb.call(null);
                    }
                }));
    }

    /**
     * 同步方法发送get请求
     *
     * @param url
     */
    public static String httpGetSync(final String url) {
        // The same future serves as success and error listener, and future.get() waits with no
        // timeout until Volley delivers to it. Default delivery posts to the main thread, so
        // calling this on the main thread blocks that delivery and never returns. This method must
        // run on a worker thread.
        RequestFuture<String> future = RequestFuture.newFuture();
        addQueue(new StringRequest(url, future, future));

        try {
            // A VolleyError arrives here wrapped in ExecutionException. Both catches print the
            // trace and fall through to return null.
            return future.get();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 异步方法发送post请求
     *
     * @param url
     * @param params
     * @param cb
     */
    public static void httpPost(final String url, final Map<String, String> params, final IResultCallback cb) {
        addQueue(new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        cb.call(response);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        cb.call(null);
                    }
                }) {
            // Volley calls getParams when it builds the request body and form-encodes the returned
            // map, so the map is read at send time, not when the request is queued.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                return params;
            }

        });
    }

    /**
     * 同步方法发送post请求
     *
     * @param url
     * @param map
     */
    public static String httpPostSync(String url, final Map<String, String> map) {
        RequestFuture<String> future = RequestFuture.newFuture();
        // Works like httpGetSync, with the map sent as the form-encoded POST body through
        // getParams. The same rule about not calling it on the main thread applies.
        addQueue(new StringRequest(Request.Method.POST, url, future, future) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return map;
            }
        });

        try {
            return future.get();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }

        return null;
    }

    public static void initNetwork(Context context) {
        // Volley.newRequestQueue creates and starts a new queue. MelraRia.u7Init passes its
        // activity as the context.
        queue = Volley.newRequestQueue(context);
    }
}
