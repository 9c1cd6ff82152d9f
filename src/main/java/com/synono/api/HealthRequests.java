/*
 * Wraps three health-related server calls, each building a URL on AppConstants.serverBaseUrl,
 * sending it through the AbHttpUtil held by the instance, and relaying the result to the caller's
 * AbHttpListener. loadChallenge and loadSportRecord send a GET with their arguments appended to
 * the query string, while saveSportGoal sends a POST with caller-supplied params. On success the
 * raw response text is passed on unparsed. On failure only the response content reaches the
 * caller, and the status code and Throwable are dropped.
 */
package com.synono.api;

import android.content.Context;
import android.util.Log;

import com.synono.global.AppConstants;

import synono.com.andbase.ab.http.AbHttpListener;
import synono.com.andbase.ab.http.AbHttpUtil;
import synono.com.andbase.ab.http.AbRequestParams;
import synono.com.andbase.ab.http.AbStringHttpResponseListener;

public class HealthRequests {

    private static String TAG = "j";

    /**
     * Obtained once in the constructor from the given context and reused by every request method
     * of this instance.
     */
    private AbHttpUtil httpUtil = null;
    private Context context = null;

    public HealthRequests(Context context) {
        this.context = context;
        httpUtil = AbHttpUtil.getInstance(context);
    }

    /** 获取实例 */
    public static HealthRequests getInstance(Context context) {
        // Builds a new object on every call, so two callers never share an instance through this
        // method.
        return new HealthRequests(context);
    }

    /**
     * 获取挑战数据
     * @param user_id
     * @param listener
     */
    public void loadChallenge(String user_id, final AbHttpListener listener) {
        String url = AppConstants.serverBaseUrl + "/APPService/user.ashx?method=tiaozhan";
        // The id is concatenated exactly as passed, e.g. user_id "42" gives a URL ending in
        // "user.ashx?method=tiaozhan&user_id=42".
        url = url + "&user_id=" + user_id;
        AbStringHttpResponseListener responseListener = new AbStringHttpResponseListener() {

            // 获取数据成功会调用这里
            @Override
            public void onSuccess(int statusCode, String content) {
                listener.onSuccess(content);
            }

            // 开始执行前
            @Override
            public void onStart() {}

            // 失败，调用
            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                listener.onFailure(content);
            }

            // 完成后调用，失败，成功
            @Override
            public void onFinish() {}

        };
        // 获取数据
        httpUtil.get(url, responseListener);
    }

    /**
     * 获取我的运动数据
     * @param user_id, data_type, date
     * @param listener
     */
    public void loadSportRecord(String user_id, String data_type, String date, final AbHttpListener listener) {
        String url = AppConstants.serverBaseUrl + "/APPService/Health.ashx?method=MySportRecord";
        // Query parameters follow the order user_id, data_type, date, e.g. user_id 7 and data_type
        // 1 give "...MySportRecord&user_id=7&data_type=1&date=" followed by the date string.
        url = url + "&user_id=" + user_id + "&data_type=" + data_type;
        url = url + "&date=" + date;
        Log.e("url=", url);
        AbStringHttpResponseListener responseListener = new AbStringHttpResponseListener() {

            // 获取数据成功会调用这里
            @Override
            public void onSuccess(int statusCode, String content) {
                // The full response body is written to the error log before it is handed to the
                // caller unchanged.
                Log.e("content=", content);
                listener.onSuccess(content);
            }

            // 开始执行前
            @Override
            public void onStart() {}

            // 失败，调用
            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                listener.onFailure(content);
            }

            // 完成后调用，失败，成功
            @Override
            public void onFinish() {}

        };
        // 获取数据
        httpUtil.get(url, responseListener);
    }

    /**
     * 保存运动目标
     * @param params
     * @param listener
     */
    public void saveSportGoal(AbRequestParams params, final AbHttpListener listener) {
        // Nothing is added to the URL; all request data travels in the params body the caller
        // supplies.
        String url = AppConstants.serverBaseUrl + "/APPService/User.ashx?method=SaveSportMubiao";
        AbStringHttpResponseListener responseListener = new AbStringHttpResponseListener() {

            // 获取数据成功会调用这里
            @Override
            public void onSuccess(int statusCode, String content) {
                listener.onSuccess(content);
            }

            // 开始执行前
            @Override
            public void onStart() {}

            // 失败，调用
            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                listener.onFailure(content);
            }

            // 完成后调用，失败，成功
            @Override
            public void onFinish() {}

        };
        // 获取数据
        httpUtil.post(url, params, responseListener);
    }

}
