package synono.com.andbase.ab.http;

/**
 * Replacement for the andbase library's AbStringHttpResponseListener: receives the outcome of one
 * AbHttpUtil request as text, on the main thread, in the order onStart, onSuccess or onFailure,
 * onFinish.
 */
public abstract class AbStringHttpResponseListener {

    public void onStart() {
    }

    /** Called for a 2xx reply with the reply body. */
    public abstract void onSuccess(int statusCode, String content);

    /** Called for any other reply (with its body) or when the request failed (statusCode 0). */
    public abstract void onFailure(int statusCode, String content, Throwable error);

    public void onFinish() {
    }
}
