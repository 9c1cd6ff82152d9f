/*
 * Groups general app calls to the server: step sync, feedback, default data, device state, app
 * version, area lookup and provider lists. Each method builds a URL on AppConstants.serverBaseUrl,
 * issues a GET or POST through the instance's AbHttpUtil, and adapts the
 * AbStringHttpResponseListener callbacks to the caller's AbHttpListener. Most methods forward the
 * raw response string. loadAreas alone parses it into a List of Area before calling onSuccess. The
 * three POST handlers after updateStep wrap the caller's onSuccess in a try, so an exception
 * thrown there becomes an onFailure call carrying the exception message.
 */
package com.synono.api;

import android.content.Context;
import android.util.Log;

import com.synono.global.AppConstants;
import com.synono.model.Area;

import java.util.ArrayList;
import java.util.List;

import synono.com.andbase.ab.global.AbConstant;
import synono.com.andbase.ab.http.AbHttpListener;
import synono.com.andbase.ab.http.AbHttpUtil;
import synono.com.andbase.ab.http.AbRequestParams;
import synono.com.andbase.ab.http.AbStringHttpResponseListener;

import org.json.JSONArray;
import org.json.JSONObject;

public class ServerRequests {

    private static String TAG = "k";

    /**
     * Set once in the constructor and used for every request this instance sends.
     */
    private AbHttpUtil httpUtil = null;
    private Context context = null;

    public ServerRequests(Context context) {
        this.context = context;
        httpUtil = AbHttpUtil.getInstance(context);
    }

    /** 获取实例 */
    public static ServerRequests getInstance(Context context) {
        // Returns a fresh object each time; nothing is cached.
        return new ServerRequests(context);
    }

    /**
     * 同步步数
     *
     * @param date
     * @param step
     * @param listener
     * */
    public void updateStep(String date, int step, final AbHttpListener listener) {
        String url = AppConstants.serverBaseUrl + "/APPService/user.ashx?method=UpdateStep";
        // The user id is not an argument: whatever the static AbConstant.user_id holds at call
        // time is sent. The step is appended as a decimal int, e.g. step 1500 gives "...&date="
        // plus the date, then "&step=1500".
        url = url + "&user_id=" + AbConstant.user_id + "&date=" + date + "&step=" + step;
        // Logs the complete request URL, including user id and date, at error level.
        Log.e(TAG, "url_UpdateStep: " + url);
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
     * 意见反馈
     * @param params
     * @param listener
     */
    public void saveFeedMessage(AbRequestParams params, final AbHttpListener listener) {

        String url = AppConstants.serverBaseUrl + "/APPService/web.ashx?method=SaveFeedMessage";
        AbStringHttpResponseListener responseListener = new AbStringHttpResponseListener() {

            // 获取数据成功会调用这里
            @Override
            public void onSuccess(int statusCode, String content) {
                // If the caller's onSuccess throws, the exception is caught and the same listener
                // also receives onFailure with the exception's message, so one response can
                // trigger both callbacks.
                try {
                    listener.onSuccess(content);
                } catch (Exception e) {
                    e.printStackTrace();
                    listener.onFailure(e.getMessage());
                }
            }

            // 开始执行前
            @Override
            public void onStart() {}

            // 失败，调用
            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                // Only the response content is forwarded; statusCode and the Throwable are
                // discarded, so the caller cannot tell a network error from a server error here.
                listener.onFailure(content);
            }

            // 完成后调用，失败，成功
            @Override
            public void onFinish() {}

        };
        // 获取数据
        httpUtil.post(url, params, responseListener);
    }

    /**
     *获取默认参数数据
     * @param params
     * @param listener
     */
    public void getDefaultData(AbRequestParams params, final AbHttpListener listener) {

        // Follows the same pattern as saveFeedMessage: a POST with the caller's params and the
        // same catch around the caller's onSuccess.
        String url = AppConstants.serverBaseUrl + "/APPService/web.ashx?method=GetDefaultData";
        AbStringHttpResponseListener responseListener = new AbStringHttpResponseListener() {

            // 获取数据成功会调用这里
            @Override
            public void onSuccess(int statusCode, String content) {
                try {
                    listener.onSuccess(content);
                } catch (Exception e) {
                    e.printStackTrace();
                    listener.onFailure(e.getMessage());
                }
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


    /**
     * 保存设备状态
     * @param params
     * @param listener
     */
    public void saveDeviceState(AbRequestParams params, final AbHttpListener listener) {
        // Posts the caller's params to the device service; success and failure are handled exactly
        // as in saveFeedMessage.
        String url = AppConstants.serverBaseUrl + "/APPService/Device.ashx?method=SaveDeviceState";
        AbStringHttpResponseListener responseListener = new AbStringHttpResponseListener() {

            // 获取数据成功会调用这里
            @Override
            public void onSuccess(int statusCode, String content) {
                try {
                    listener.onSuccess(content);
                } catch (Exception e) {
                    e.printStackTrace();
                    listener.onFailure(e.getMessage());
                }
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

    /**
     * 获取应用版本信息
     *
     * @param listener
     * */
    public void getAppVersion(final AbHttpListener listener) {
        String url = AppConstants.serverBaseUrl + "/APPService/Web.ashx?method=getversion_app";
        // app_code is a fixed literal in the query rather than an argument.
        url = url + "&app_code=" + "A001" + "&device_id=";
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
     * 读取地区列表
     *
     * @param pid
     * @param listener
     * */
    public void loadAreas(String pid, final AbHttpListener listener) {
        String url = AppConstants.serverBaseUrl + "/APPService/web.ashx?method=area";
        // The parent id is appended as given, e.g. pid "0" gives "...method=area&pid=0".
        url = url + "&pid=" + pid;
        AbStringHttpResponseListener responseListener = new AbStringHttpResponseListener() {

            // 获取数据成功会调用这里
            @Override
            public void onSuccess(int statusCode, String content) {
                try {
                    List<Area> models = new ArrayList<Area>();
                    try {
                        JSONObject data = new JSONObject(content);
                        // result must equal 1 for the rows to be read; any other value sends the
                        // server's message field to onFailure. A missing result, rows or message
                        // key makes org.json throw, and the catch below turns that into onFailure.
                        int result = data.getInt("result");
                        if (result == 1) {
                            JSONArray rows = data.getJSONArray("rows");
                            // Each row must carry Id, Name and Areacode. One missing key aborts
                            // the whole list, so the caller never gets a partial result. An empty
                            // rows array yields onSuccess with an empty list.
                            for (int i = 0; i < rows.length(); i++) {
                                JSONObject obj = rows.getJSONObject(i);
                                Area m = new Area();
                                m.setId(obj.getString("Id"));
                                m.setName(obj.getString("Name"));
                                // The server's Areacode field is stored as the Area's code.
                                m.setCode(obj.getString("Areacode"));
                                models.add(m);
                            }
                            // This call sits inside the try, so an exception thrown by the
                            // caller's onSuccess also ends in onFailure.
                            listener.onSuccess(models);
                        } else {
                            String message = data.getString("message");
                            listener.onFailure(message);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        listener.onFailure(e.getMessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    listener.onFailure(e.getMessage());
                }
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
     * 读取服务商列表
     * @param country
     * @param user_id
     * @param listener
     */
    public void loadProviderList(String country, String user_id, final AbHttpListener listener) {
        String url = AppConstants.serverBaseUrl + "/APPService/web.ashx?method=provider_list";
        // Both values are concatenated as given, e.g. country "CN" and user_id "9" give
        // "...provider_list&country=CN&user_id=9"; the URL is logged before sending.
        url = url + "&country=" + country + "&user_id=" + user_id;
        Log.e("读取服务商列表:", url);
        AbStringHttpResponseListener responseListener = new AbStringHttpResponseListener() {

            // 获取数据成功会调用这里
            @Override
            public void onSuccess(int statusCode, String content) {
                // The provider list is not parsed here; the caller receives the raw response text.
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

}
