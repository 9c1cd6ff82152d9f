package synono.com.andbase.ab.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Replacement for the andbase library's AbHttpUtil: runs GET and form POST requests with
 * HttpURLConnection on a background thread and reports to the listener on the main thread.
 */
public class AbHttpUtil {

    private static AbHttpUtil instance;
    /** One request at a time, so replies come back in the order the requests were made. */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized AbHttpUtil getInstance(Context context) {
        if (instance == null) {
            instance = new AbHttpUtil();
        }
        return instance;
    }

    public void get(String url, AbStringHttpResponseListener listener) {
        request(url, null, listener);
    }

    public void post(String url, AbRequestParams params, AbStringHttpResponseListener listener) {
        request(url, params == null ? "" : params.toString(), listener);
    }

    /** A null body means GET. */
    private void request(final String url, final String body, final AbStringHttpResponseListener listener) {
        handler.post(new Runnable() {
            public void run() {
                listener.onStart();
            }
        });
        executor.execute(new Runnable() {
            public void run() {
                int code = 0;
                String content;
                Throwable error = null;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(20000);
                    if (body != null) {
                        conn.setRequestMethod("POST");
                        conn.setDoOutput(true);
                        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                        OutputStream out = conn.getOutputStream();
                        out.write(body.getBytes("UTF-8"));
                        out.close();
                    }
                    code = conn.getResponseCode();
                    InputStream in = code >= 200 && code < 300 ? conn.getInputStream() : conn.getErrorStream();
                    content = in == null ? "" : read(in);
                    conn.disconnect();
                    if (code < 200 || code >= 300) {
                        error = new Exception("HTTP " + code);
                    }
                } catch (Exception e) {
                    error = e;
                    content = e.toString();
                }
                final int statusCode = code;
                final String text = content;
                final Throwable failure = error;
                handler.post(new Runnable() {
                    public void run() {
                        if (failure == null) {
                            listener.onSuccess(statusCode, text);
                        } else {
                            listener.onFailure(statusCode, text, failure);
                        }
                        listener.onFinish();
                    }
                });
            }
        });
    }

    private static String read(InputStream in) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            bytes.write(buf, 0, n);
        }
        in.close();
        return bytes.toString("UTF-8");
    }
}
