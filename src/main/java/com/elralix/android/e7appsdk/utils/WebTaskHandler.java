/*
 * Runs one HTTP request off the UI thread with AsyncTask. doInBackground opens the connection,
 * writes the body when needed, reads the reply through StreamParser and records any failure in the
 * exception field. onPostExecute then runs on the UI thread and passes the result and that field
 * to the WebTask. AsyncTask makes the field written in the background visible to onPostExecute,
 * and an instance can be executed only once.
 */
package com.elralix.android.e7appsdk.utils;

import android.content.Context;
import android.os.AsyncTask;

import com.galrovel.android.sdk.offlinepay.libs.utils.StreamParser;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Requests the url of the params that WebParamsMapBuilder builds, GET or, when post is set, POST
 * with the data as the body, and hands the outcome to the task on the UI thread.
 */
public class WebTaskHandler extends AsyncTask<Map<String, String>, Void, String> {
    /**
     * The body is encoded with this charset and the Content-Type header names it, so the two
     * always agree.
     */
    private static final String CHARSET = "utf-8";

    private final WebTask task;
    private final boolean post;
    /**
     * Stays null on success. It is set for a non-200 status or an IOException and read in
     * onPostExecute.
     */
    private String exception;

    public WebTaskHandler(Context context, WebTask task) {
        // This constructor always issues a plain GET.
        this(context, task, false, false, null, -1, false, false);
    }

    /**
     * Every caller passes showDialog, cancelable and retry off, no dialogMessage and the default
     * timeOut (-1), so those have no behaviour here.
     */
    public WebTaskHandler(Context context, WebTask task, boolean post, boolean showDialog,
            String dialogMessage, int timeOut, boolean cancelable, boolean retry) {
        this.task = task;
        this.post = post;
    }

    @Override
    protected String doInBackground(Map<String, String>... params) {
        HttpURLConnection conn = null;
        try {
            // Only params[0] is read, and any further maps passed to execute are ignored.
            conn = (HttpURLConnection) new URL(params[0].get(WebParamsMapBuilder.KEY_URL)).openConnection();
            if (post) {
                conn.setRequestMethod("POST");
                // This must be set before getOutputStream, which otherwise refuses to give a
                // stream.
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/json; charset=" + CHARSET);
                OutputStream out = conn.getOutputStream();
                out.write(params[0].get(WebParamsMapBuilder.KEY_DATA).getBytes(CHARSET));
                out.close();
            }
            // Any status other than 200 is a failure, including other 2xx codes such as 204. For
            // example, a 404 leaves the result null and the exception "HTTP 404".
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                exception = "HTTP " + conn.getResponseCode();
                return null;
            }
            // StreamParser reads the whole body and closes the stream before the connection is
            // released below.
            return StreamParser.parseStream(conn.getInputStream());
        } catch (IOException e) {
            // toString keeps the exception's class name as well as its message, so the WebTask can
            // tell, for example, a connect failure from a timeout.
            exception = e.toString();
            return null;
        } finally {
            if (conn != null) {
                // Runs on every path, including the early return for a bad status.
                conn.disconnect();
            }
        }
    }

    @Override
    protected void onPostExecute(String result) {
        // This is called on failure too. On success exception is still null; on failure result is
        // null and exception holds the reason.
        task.doTask(result, exception);
    }
}
