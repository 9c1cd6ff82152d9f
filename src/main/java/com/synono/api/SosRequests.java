/*
 * Wraps the server calls for SOS alerts: listing alerts a user sent or received, fetching summary
 * and detail data, sending, deleting, updating state, marking as read and starting a rescue. Each
 * method builds a URL on AppConstants.serverBaseUrl, sends a GET or POST through the AbHttpUtil
 * held by the instance, and reports to the caller's AbHttpListener. The two list methods parse the
 * JSON rows into SOS objects, splitting the pipe-separated UserInfo and HelpUser strings and
 * formatting dates through DateUtil, then deliver a List. All other methods forward the raw
 * response text. Unlike HealthRequests and ServerRequests, getInstance hands back a single stored
 * instance.
 */
package com.synono.api;

import android.content.Context;
import android.util.Log;

import com.synono.global.AppConstants;
import com.synono.model.SOS;
import com.synono.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

import synono.com.andbase.ab.http.AbHttpListener;
import synono.com.andbase.ab.http.AbHttpUtil;
import synono.com.andbase.ab.http.AbRequestParams;
import synono.com.andbase.ab.http.AbStringHttpResponseListener;

import org.json.JSONArray;
import org.json.JSONObject;

public class SosRequests {

    private static String TAG = "i";

    private AbHttpUtil httpUtil = null;
    private Context context = null;
    /**
     * Set by the first getInstance call and never cleared. The public constructor can still create
     * separate instances that do not touch this field.
     */
    private static SosRequests instance;

    public SosRequests(Context context) {
        this.context = context;
        httpUtil = AbHttpUtil.getInstance(context);
    }

    /** 获取单例实例 */
    public static SosRequests getInstance(Context context) {
        // Only a call made while instance is null builds an object, and that object keeps the
        // Context of that call; later calls return it and ignore their context argument.
        if (instance == null) {
            synchronized (SosRequests.class) {
                instance = new SosRequests(context);
            }
        }
        return instance;
    }

    /**
     * 我的SOS列表
     *
     * @param user_id
     * @param state
     * @param page_size
     * @param page_index
     * @param listener
     * */
    public void loadMySosList(String user_id, int state, int page_size, int page_index, final AbHttpListener listener) {
        String url = AppConstants.serverBaseUrl + "/APPService/user.ashx?method=MySOSList";
        // Arguments are concatenated in order, e.g. user_id u, state 1, page_size 20 and
        // page_index 1 give "...MySOSList&user_id=u&state=1&page_size=20&page_index=1".
        url = url + "&user_id=" + user_id + "&state=" + state;
        url = url + "&page_size=" + page_size + "&page_index=" + page_index;
        AbStringHttpResponseListener responseListener = new AbStringHttpResponseListener() {

            // 获取数据成功会调用这里
            @Override
            public void onSuccess(int statusCode, String content) {
                try {
                    List<SOS> models = new ArrayList<SOS>();
                    try {
                        JSONObject data = new JSONObject(content);
                        // No result flag is checked here: a response without rows throws and ends
                        // in onFailure, and an empty rows array yields onSuccess with an empty
                        // list.
                        JSONArray rows = data.getJSONArray("rows");
                        for (int i = 0; i < rows.length(); i++) {
                            JSONObject obj = rows.getJSONObject(i);
                            SOS m = new SOS();
                            m.setId(obj.getString("Id"));
                            m.setUserId(obj.getString("UserId"));
                            m.setDataOrg(obj.getInt("DataOrg"));
                            m.setDataType(obj.getInt("DataType"));
                            // UserInfo is a pipe-separated string in which field 1 is the name and
                            // field 2 the mobile, e.g. "x|Ann|555" gives name Ann and mobile 555.
                            // These reads are not guarded, so a UserInfo with fewer than three
                            // fields throws and fails the whole list.
                            String user_info = obj.getString("UserInfo");
                            m.setDeviceId(obj.getString("DeviceId"));
                            // The pipe is escaped because String.split takes a regular expression,
                            // in which a bare | would split between every character.
                            m.setUserName(user_info.split("\\|")[1]);
                            m.setUserMobile(user_info.split("\\|")[2]);

                            m.setUserAddress(obj.getString("UserAddress"));
                            m.setUserLongitude(obj.getString("UserLongitude"));
                            m.setUserLatitude(obj.getString("UserLatitude"));
                            m.setUserAddress2(obj.getString("UserAddress2"));
                            m.setUserLongitude2(obj.getString("UserLongitude2"));
                            m.setUserLatitude2(obj.getString("UserLatitude2"));

                            m.setHelpUserId(obj.getString("HelpUserId"));
                            String help_user = obj.getString("HelpUser");
                            // An empty HelpUser means no helper. Name and mobile become "" and the
                            // country code is left unset. String.split drops trailing empty fields,
                            // so a value without a country code keeps name and mobile only.
                            if(help_user != null && !help_user.equals("")) {
                                // Name and mobile are read outside the inner try, so a non-empty
                                // HelpUser with fewer than three fields aborts the whole list.
                                // Only the country code at index 12, which needs at least 13
                                // fields, may be absent.
                                m.setHelpUserMobile(help_user.split("\\|")[2]);
                                m.setHelpUserName(help_user.split("\\|")[1]);
                                try {
                                    m.setHelpUserCountryCode(help_user.split("\\|")[12]);
                                }catch (Exception e){
                                }
                            }else {
                                m.setHelpUserMobile("");
                                m.setHelpUserName("");
                            }
                            // Every helper location key must be present even when HelpUser was
                            // empty; a missing one throws like any other field.
                            m.setHelpUserAddress(obj.getString("HelpUserAddress"));
                            m.setHelpUserLongitude(obj.getString("HelpUserLongitude"));
                            m.setHelpUserLatitude(obj.getString("HelpUserLatitude"));
                            m.setHelpUserAddress2(obj.getString("HelpUserAddress2"));
                            m.setHelpUserLongitude2(obj.getString("HelpUserLongitude2"));
                            m.setHelpUserLatitude2(obj.getString("HelpUserLatitude2"));

                            m.setRemarks(obj.getString("Remarks"));
                            // All three dates go through DateUtil.formatDate with mode 3, the same
                            // calls loadMyReceivedSosList makes, so both lists format dates alike.
                            m.setCreateDate(DateUtil.formatDate(obj.getString("CreateDate"), 3));
                            m.setStates(obj.getInt("States"));
                            m.setFinishDate(DateUtil.formatDate(obj.getString("FinishDate"), 3));
                            m.setHelpDate(DateUtil.formatDate(obj.getString("HelpDate"), 3));
                            m.setCategory(obj.getString("Category"));
                            // Rows in this list are always marked read with 1, whereas the
                            // received list takes readcount from the server.
                            m.setIsRead(1);
                            models.add(m);
                        }
                        // Sent only after every row parsed; a missing key, a non-integer DataOrg,
                        // DataType or States, or a short UserInfo split sends just onFailure with
                        // that exception's message. Because the call sits inside the try, an
                        // exception thrown by the caller's onSuccess is also reported through
                        // onFailure.
                        listener.onSuccess(models);
                    } catch (Exception e) {
                        e.printStackTrace();
                        listener.onFailure(e.getMessage());
                    }
                } catch (Exception e) {
                    // Reached only if the inner catch itself throws, in practice the caller's
                    // onFailure; that exception is then reported through onFailure once more.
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
                // Only the response content is passed on; statusCode and the Throwable are not.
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
     * 我收到的SOS
     *
     * @param user_id
     * @param data_type
     * @param page_size
     * @param page_index
     * @param listener
     * */
    public void loadMyReceivedSosList(String user_id, int data_type, int page_size, int page_index, final AbHttpListener listener) {
        String url = AppConstants.serverBaseUrl + "/APPService/user.ashx?method=MyReceiveSOSList";
        // Same query layout as loadMySosList with data_type in place of state, e.g.
        // "...MyReceiveSOSList&user_id=u&data_type=2&page_size=20&page_index=1"; the URL is logged
        // before sending.
        url = url + "&user_id=" + user_id + "&data_type=" + data_type;
        url = url + "&page_size=" + page_size + "&page_index=" + page_index;
        Log.e(TAG, "url_my_received: " + url);
        AbStringHttpResponseListener responseListener = new AbStringHttpResponseListener() {

            // 获取数据成功会调用这里
            @Override
            public void onSuccess(int statusCode, String content) {
                // The list is built before the try so it can be delivered after the try block
                // ends; it is never delivered partly filled.
                List<SOS> models = new ArrayList<SOS>();
                try {
                    // Logs the whole raw response before parsing, so a failed parse can be checked
                    // against it.
                    Log.e(TAG, "fuck_content_my_rescue: " + content);
                    JSONObject data = new JSONObject(content);
                    JSONArray rows = data.getJSONArray("rows");
                    for (int i = 0; i < rows.length(); i++) {
                        JSONObject obj = rows.getJSONObject(i);
                        SOS m = new SOS();
                        m.setId(obj.getString("Id"));
                        m.setUserId(obj.getString("UserId"));
                        String user_info = obj.getString("UserInfo");
                        // Unlike loadMySosList, the sender's fields are guarded, and each
                        // assignment before a failing index still takes effect. For "x|Bob|123"
                        // name and mobile are set, then index 12 throws and the country code stays
                        // unset. For "x|Bob" only the name is set.
                        try {
                            m.setUserName(user_info.split("\\|")[1]);
                            m.setUserMobile(user_info.split("\\|")[2]);
                            m.setUserCountryCode(user_info.split("\\|")[12]);
                        }catch (Exception e){
                        }
                        m.setUserAddress(obj.getString("UserAddress"));
                        m.setUserLongitude(obj.getString("UserLongitude"));
                        m.setUserLatitude(obj.getString("UserLatitude"));
                        m.setUserAddress2(obj.getString("UserAddress2"));
                        m.setUserLongitude2(obj.getString("UserLongitude2"));
                        m.setUserLatitude2(obj.getString("UserLatitude2"));

                        m.setHelpUserId(obj.getString("HelpUserId"));
                        String help_user = obj.getString("HelpUser");
                        // HelpUser's country code is read the same lenient way.
                        if(help_user != null && !help_user.equals("")) {
                            // As in loadMySosList, name and mobile sit outside the try, so a short
                            // non-empty HelpUser still aborts the whole list.
                            m.setHelpUserMobile(help_user.split("\\|")[2]);
                            Log.e(TAG, "get_sos_helper_info: " + help_user.split("\\|")[2]);
                            m.setHelpUserName(help_user.split("\\|")[1]);
                            try {
                                m.setHelpUserCountryCode(help_user.split("\\|")[12]);
                            }catch (Exception e){
                            }
                        }else {
                            m.setHelpUserMobile("");
                            m.setHelpUserName("");
                        }
                        m.setHelpUserAddress(obj.getString("HelpUserAddress"));
                        m.setHelpUserLongitude(obj.getString("HelpUserLongitude"));
                        m.setHelpUserLatitude(obj.getString("HelpUserLatitude"));
                        m.setHelpUserAddress2(obj.getString("HelpUserAddress2"));
                        m.setHelpUserLongitude2(obj.getString("HelpUserLongitude2"));
                        m.setHelpUserLatitude2(obj.getString("HelpUserLatitude2"));

                        m.setRemarks(obj.getString("Remarks"));
                        m.setCreateDate(DateUtil.formatDate(obj.getString("CreateDate"), 3));
                        m.setStates(obj.getInt("States"));
                        m.setFinishDate(DateUtil.formatDate(obj.getString("FinishDate"), 3));
                        m.setHelpDate(DateUtil.formatDate(obj.getString("HelpDate"), 3));
                        m.setCategory(obj.getString("Category"));
                        // The server's readcount becomes the read flag, rather than the fixed 1
                        // used for the user's own list.
                        m.setIsRead(obj.getInt("readcount"));
                        // DataType, DataOrg and DeviceId are required here just as earlier keys
                        // are: any one missing throws and discards the whole list.
                        m.setDataType(obj.getInt("DataType"));
                        m.setDataOrg(obj.getInt("DataOrg"));
                        m.setDeviceId(obj.getString("DeviceId"));
                        models.add(m);
                    }
                } catch (Exception e) {
                    // If the caller's onFailure itself throws, it is called a second time with
                    // that new exception's message; a throw from that second call propagates out
                    // of this handler.
                    try {
                        e.printStackTrace();
                        listener.onFailure(e.getMessage());
                    } catch (Exception e1) {
                        e1.printStackTrace();
                        listener.onFailure(e1.getMessage());
                    }
                    // Returning here keeps the list from reaching onSuccess. That call sits
                    // outside the try, so an exception from the caller's onSuccess is not caught
                    // in this handler.
                    return;
                }
                // This line runs only when every row parsed. On a parse error the caller gets
                // onFailure alone.
                listener.onSuccess(models);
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
     * 获取我的SOS数据
     *
     * @param user_id
     * @param listener
     * */
    public void loadMySosData(String user_id, final AbHttpListener listener) {
        String url = AppConstants.serverBaseUrl + "/APPService/user.ashx?method=my_sos_data";
        // The id is appended as given, e.g. user_id "5" gives "...my_sos_data&user_id=5".
        url = url + "&user_id=" + user_id;
        AbStringHttpResponseListener responseListener = new AbStringHttpResponseListener() {

            // 获取数据成功会调用这里
            @Override
            public void onSuccess(int statusCode, String content) {
                // The summary is not parsed here; the caller receives the raw text.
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
     * 发送求救
     *
     * @param params
     * @param listener
     * */
    public void sendSos(AbRequestParams params, final AbHttpListener listener) {
        // All alert data comes from the caller's params as POST fields; the reply is forwarded
        // unparsed for the caller to interpret.
        String url = AppConstants.serverBaseUrl + "/APPService/User.ashx?method=SendSOS";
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

    /**
     * 删除SOS
     *
     * @param params
     * @param listener
     * */
    public void deleteSos(AbRequestParams params, final AbHttpListener listener) {
        // deleteSos and getSosDetail post to sos.ashx, while the other SOS calls use user.ashx or
        // web.ashx.
        String url = AppConstants.serverBaseUrl + "/APPService/sos.ashx?method=delete";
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

    /**
     * 保存救援记录已读数据
     *
     * @param user_id
     * @param sos_id
     * @param listener
     * */
    public void saveRescueReadData(String user_id, String sos_id, final AbHttpListener listener) {
        String url = AppConstants.serverBaseUrl + "/APPService/web.ashx?method=SaveRescueReadData";
        // Builds its own params from the two ids, so callers pass only user_id and sos_id; both
        // travel as POST fields, not in the query.
        AbRequestParams params = new AbRequestParams();
        params.put("user_id", user_id);
        params.put("sos_id", sos_id);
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

    /**
     * 获取SOS详情
     *
     */
    public void getSosDetail(AbRequestParams params, final AbHttpListener listener) {
        // Which alert is fetched depends only on the caller's params; the detail text is forwarded
        // unparsed.
        String url = AppConstants.serverBaseUrl + "/APPService/sos.ashx?method=detail";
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

    /**
     * 更新SOS求救状态
     *
     * @param params
     * @param listener
     * */
    public void updateSosState(AbRequestParams params, final AbHttpListener listener) {
        // The new state and alert id come from the caller's params; the server reply is handed
        // back raw.
        String url = AppConstants.serverBaseUrl + "/APPService/user.ashx?method=UpdateSOSState";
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

    /**
     * 开始救援
     *
     * @param params
     * @param listener
     * */
    public void beginHelp(AbRequestParams params, final AbHttpListener listener) {
        String url = AppConstants.serverBaseUrl + "/APPService/user.ashx?method=BeginHelp";
        // Logs the fixed endpoint URL; the rescue data itself is only in the posted params.
        Log.e(TAG, "help_begin_url: " + url);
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
