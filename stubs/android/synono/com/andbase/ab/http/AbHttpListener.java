package synono.com.andbase.ab.http;

import java.util.List;

/**
 * Replacement for the andbase library's AbHttpListener: the callback the app's API classes hand
 * their results to. Every callback does nothing by default; callers override the ones they need.
 */
public abstract class AbHttpListener {

    public void onSuccess(String content) {
    }

    public void onSuccess(Object object) {
    }

    public void onSuccess(List<?> list) {
    }

    public void onSuccess(List<?> list1, List<?> list2) {
    }

    public void onSuccess(List<?> list1, List<?> list2, List<?> list3, List<?> list4, List<?> list5, List<?> list6) {
    }

    public void onFailure(String content) {
    }
}
