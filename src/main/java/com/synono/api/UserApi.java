/*
 * Groups the user-related server calls: login, profile read and save, registration, SMS codes,
 * passwords, address updates, geofences, postcodes and score data. Most methods POST caller-built
 * AbRequestParams or GET a hand-built URL through one AbHttpUtil, and pass the response body
 * straight to the AbHttpListener. getElecFenceList, getPostCode, getMemberScore and
 * getUserScoreRole instead parse JSON into model objects before answering. getElecFenceList also
 * reads the current user's mobile number from MyApplication, to split fences into a full list and
 * a filtered list. One instance is shared through the static getInstance.
 */
package com.synono.api;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.synono.global.AppConstants;
import com.synono.global.MyApplication;
import com.synono.model.ElecFence;
import com.synono.model.MemberScore;
import com.synono.model.UserLoginInfo;
import com.synono.model.UserScoreRole;
import com.synono.util.DateUtil;
import com.socks.library.KLog;

import java.util.ArrayList;
import java.util.List;

import synono.com.andbase.ab.http.AbHttpListener;
import synono.com.andbase.ab.http.AbHttpUtil;
import synono.com.andbase.ab.http.AbRequestParams;
import synono.com.andbase.ab.http.AbStringHttpResponseListener;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class UserApi {

    private static String TAG = "f";
    /**
     * Obtained from AbHttpUtil.getInstance in the constructor; all requests of the shared instance
     * go through it.
     */
    private AbHttpUtil httpUtil = null;
    private Context context = null;
    public String lastResult = "";

    public UserApi(Context context) {
        this.context = context;
        httpUtil = AbHttpUtil.getInstance(context);
    }

    public static UserApi instance;

    /**
     * The instance is created on the first call and returned afterwards, so only the Context
     * passed on that first call is ever stored. Later Context arguments are ignored once the
     * instance exists.
     */
    public static UserApi getInstance(Context context) {
        if (null == instance) {
            synchronized (UserApi.class) {
                instance = new UserApi(context);
            }
        }
        return instance;
    }


    /**
     * 登录验证
     *
     * @param params
     * @param listener
     */
    public void login(AbRequestParams params, final AbHttpListener listener) {
        String url = AppConstants.serverBaseUrl
                + "/APPService/User.ashx?method=passport";
        Log.e(TAG, "login_api: " + url);
        httpUtil.post(url, params, new AbStringHttpResponseListener() {
            @Override
            public void onSuccess(int statusCode, String content) {
                // The try surrounds the listener itself. If the caller's onSuccess throws,
                // onFailure is then called with the exception message, so one response can reach
                // both callbacks.
                try {
                    listener.onSuccess(content);
                } catch (Exception e) {
                    e.printStackTrace();
                    listener.onFailure(e.getMessage());
                }
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                listener.onFailure(content);
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {
            }

        });
    }

    /**
     * 获取个人资料
     *
     * @param params
     * @param listener
     */
    public void getUserData(AbRequestParams params, final AbHttpListener listener) {
        String url = AppConstants.serverBaseUrl
                + "/APPService/User.ashx?method=get_user_data";

        // POSTs the given params and forwards the body. The same try-around-listener pattern as
        // login applies.
        httpUtil.post(url, params, new AbStringHttpResponseListener() {
            @Override
            public void onSuccess(int statusCode, String content) {
                try {
                    listener.onSuccess(content);
                } catch (Exception e) {
                    e.printStackTrace();
                    listener.onFailure(e.getMessage());
                }
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                listener.onFailure(content);
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {
            }

        });
    }

    /**
     * 注册
     *
     * @param params
     * @param listener
     */
    public void registerUser(AbRequestParams params, final AbHttpListener listener) {
        String url = AppConstants.serverBaseUrl
                + "/APPService/User.ashx?method=RegisterUser";

        // Unlike login, the listener call here has no try. An exception from the caller's
        // onSuccess escapes into the HTTP library's callback.
        httpUtil.post(url, params, new AbStringHttpResponseListener() {
            @Override
            public void onSuccess(int statusCode, String content) {
                listener.onSuccess(content);
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                listener.onFailure(content);
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * 紧急联系人排序
     *
     * @param params
     * @param listener
     */
    public void saveEmergencyContactSort(AbRequestParams params, final AbHttpListener listener) {
        String url = AppConstants.serverBaseUrl
                + "/APPService/friends.ashx?method=SaveEmergencyContactSort";

        // Uses the friends.ashx handler rather than User.ashx. The ordering data must already be
        // in params.
        httpUtil.post(url, params, new AbStringHttpResponseListener() {
            @Override
            public void onSuccess(int statusCode, String content) {
                listener.onSuccess(content);
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                listener.onFailure(content);
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * 更新用户的地址位置信息
     * /APPService/web.ashx?method=UpdateUserAddress
     *
     * @param params
     * @param listener
     */
    public void updateUserAddress(AbRequestParams params, final AbHttpListener listener) {
        String url = AppConstants.serverBaseUrl
                + "/APPService/web.ashx?method=UpdateUserAddress";

        httpUtil.post(url, params, new AbStringHttpResponseListener() {
            @Override
            public void onSuccess(int statusCode, String content) {
                // Logs the full response body before forwarding it unchanged.
                Log.e("上传用户地址位置信息", content);
                listener.onSuccess(content);

            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                listener.onFailure(content);
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {
            }
        });
    }


    /**
     * 提交系统消息
     *
     * @param params
     * @param listener
     */
    public void submitSystemMessage(AbRequestParams params, final AbHttpListener listener) {
        String url = AppConstants.serverBaseUrl
                + "/APPService/web.ashx?method=SubmitSystemMessage";

        // Plain POST-and-forward with no try around the listener, the same as registerUser.
        httpUtil.post(url, params, new AbStringHttpResponseListener() {
            @Override
            public void onSuccess(int statusCode, String content) {
                listener.onSuccess(content);
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                listener.onFailure(content);
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * /APPService/User.ashx?method=GetMobileCode
     * 获取短信验证码
     *
     * @param params
     * @param listener
     */
    public void getMobileCode(AbRequestParams params, final AbHttpListener listener) {
        String url = AppConstants.serverBaseUrl
                + "/APPService/User.ashx?method=GetMobileCode";

        // Requests an SMS code. The phone number and any other fields come entirely from params.
        httpUtil.post(url, params, new AbStringHttpResponseListener() {
            @Override
            public void onSuccess(int statusCode, String content) {
                try {
                    listener.onSuccess(content);
                } catch (Exception e) {
                    e.printStackTrace();
                    listener.onFailure(e.getMessage());
                }
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                listener.onFailure(content);
            }

            @Override
            public void onStart() {
            }
            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * 验证验证码是否有效/APPService/User.ashx?method=ValidCodeResult
     */
    public void checkValidCode(AbRequestParams params, final AbHttpListener listener) {
        String url = AppConstants.serverBaseUrl
                + "/APPService/User.ashx?method=ValidCodeResult";

        // Checks a previously sent code. Whether it is valid is up to the caller to read from the
        // forwarded body.
        httpUtil.post(url, params, new AbStringHttpResponseListener() {
            @Override
            public void onSuccess(int statusCode, String content) {
                try {
                    listener.onSuccess(content);
                } catch (Exception e) {
                    e.printStackTrace();
                    listener.onFailure(e.getMessage());
                }
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                listener.onFailure(content);
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * /APPService/User.ashx?method=SetNewPassword
     * 设置新密码
     *
     * @param params
     * @param listener
     */
    public void setNewPassword(AbRequestParams params, final AbHttpListener listener) {
        String url = AppConstants.serverBaseUrl
                + "/APPService/User.ashx?method=SetNewPassword";

        // Sets a new password. The identifying fields are supplied by the caller in params.
        httpUtil.post(url, params, new AbStringHttpResponseListener() {
            @Override
            public void onSuccess(int statusCode, String content) {
                try {
                    listener.onSuccess(content);
                } catch (Exception e) {
                    e.printStackTrace();
                    listener.onFailure(e.getMessage());
                }
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                listener.onFailure(content);
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * 修改用户信息
     *
     * @param params
     * @param listener
     */
    public void saveMember(AbRequestParams params, final AbHttpListener listener) {
        String url = AppConstants.serverBaseUrl
                + "/APPService/user.ashx?method=SaveMember";
        // Logs the target URL before posting the member profile changes.
        Log.e(TAG, "EditMember_Url: " + url);

        httpUtil.post(url, params, new AbStringHttpResponseListener() {
            @Override
            public void onSuccess(int statusCode, String content) {
                try {
                    listener.onSuccess(content);
                } catch (Exception e) {
                    e.printStackTrace();
                    listener.onFailure(e.getMessage());
                }
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                listener.onFailure(content);
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * 提交表单数据
     *
     * @param params
     * @param listener
     */
    public void submitForm(AbRequestParams params, final AbHttpListener listener) {
        // Posts to AppConstants.serverImgBaseUrl itself, with no method query appended, so the
        // endpoint is wholly decided by that constant.
        String url = AppConstants.serverImgBaseUrl;

        httpUtil.post(url, params, new AbStringHttpResponseListener() {
            @Override
            public void onSuccess(int statusCode, String content) {
                try {
                    listener.onSuccess(content);
                } catch (Exception e) {
                    e.printStackTrace();
                    listener.onFailure(e.getMessage());
                }
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                listener.onFailure(content);
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * 更改密码
     *
     * @param params
     * @param listener
     */
    public void updatePassword(AbRequestParams params, final AbHttpListener listener) {
        String url = AppConstants.serverBaseUrl
                + "/APPService/user.ashx?method=UpdatePassword";

        // Changes the password of a user who is already logged in. The body is forwarded, with the
        // same listener-exception handling as login.
        httpUtil.post(url, params, new AbStringHttpResponseListener() {
            @Override
            public void onSuccess(int statusCode, String content) {
                try {
                    listener.onSuccess(content);
                } catch (Exception e) {
                    e.printStackTrace();
                    listener.onFailure(e.getMessage());
                }
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                listener.onFailure(content);
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * 保存电子栅栏
     *
     * @param params
     * @param listener
     */
    public void saveElecFence(AbRequestParams params, final AbHttpListener listener) {
        String url = AppConstants.serverBaseUrl
                + "/APPService/user.ashx?method=SaveElecFence";

        // Saves one geofence from the fields in params. Reading fences back is done by
        // getElecFenceList.
        httpUtil.post(url, params, new AbStringHttpResponseListener() {
            @Override
            public void onSuccess(int statusCode, String content) {
                try {
                    listener.onSuccess(content);
                } catch (Exception e) {
                    e.printStackTrace();
                    listener.onFailure(e.getMessage());
                }
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                listener.onFailure(content);
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * 获取电子栅栏列表
     *
     * @param userId
     * @param fenceId
     * @param application
     * @param listener
     */
    public void getElecFenceList(String userId,
                                 String fenceId, final MyApplication application, final AbHttpListener listener) {
        String url = AppConstants.serverBaseUrl
                + "/APPService/user.ashx?method=GetElecFenceList";
        // Both ids are appended unencoded. A null argument becomes the literal text "null" in the
        // query.
        url += "&fence_id=" + fenceId + "&user_id=" + userId;
        Log.e(TAG, "fuck_get_fence_List_Url :  " + url);


        httpUtil.get(url, new AbStringHttpResponseListener() {
            @Override
            public void onSuccess(int statusCode, String content) {
                Log.e("content_FenceList=: ", content);
                // Every parsed fence goes into the first list. The second list keeps only the
                // fences that pass the mobile-number check further down. Both lists are delivered
                // together in one onSuccess call.
                List<ElecFence> elecFence_list = new ArrayList<ElecFence>();//家人电子栅栏列表
                List<ElecFence> elecFence_guy_list = new ArrayList<ElecFence>();//管理员紧急联系人的电子栅栏列表

                try {
                    JSONObject jsonObject = new JSONObject(content);

                    KLog.json("fuck_content_fence_json: ", content);
                    Log.e(TAG, "fuck_content: " + content);

                    // Declared outside the loop and reset at the start of each row. A row whose
                    // FenceUser is empty or "null" is matched below against "".
                    String relation = "";
                    // A result of 1 means rows follow. Anything else is reported through the "msg"
                    // field.
                    if (jsonObject.getInt("result") == 1) {
                        JSONArray jsonArray = jsonObject.getJSONArray("rows");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject elecJson = jsonArray.getJSONObject(i);
                            relation = "";
                            ElecFence elecFence = new ElecFence();
                            elecFence.setId(elecJson.getString("Id"));
                            elecFence.setUserId(elecJson.getString("UserId"));
                            elecFence.setFenceUserId(elecJson.getString("FenceUserId"));
                            elecFence.setRelation(elecJson.getString("relation"));


                            // A usable FenceUser value is '|'-separated with at least four parts.
                            // Part 1 becomes the name, part 2 is kept in relation for the filter
                            // below, and part 3 is the image. Fewer parts throw, and the whole
                            // call fails.
                            String fenceUser = elecJson.getString("FenceUser");
                            if (!TextUtils.isEmpty(fenceUser) && !fenceUser.equals("null")) {
                                elecFence.setFenceUser(fenceUser.split("\\|")[1]);//利用  “|” 分割之后的索引1 对应该的是 名字
                                String IdentityTel = fenceUser.split("\\|")[2];
                                relation = IdentityTel;
                                String Image = fenceUser.split("\\|")[3];
                                elecFence.setFenceUserImg(Image);

                            }

                            String local = elecJson.getString("local");
                            // The "local" value is "longitude|latitude". For example, "113.3|23.1"
                            // sets longitude 113.3 and latitude 23.1. A non-numeric part throws
                            // NumberFormatException, which aborts the whole list.
                            if (!TextUtils.isEmpty(local) && !local.equals("null")) {
                                elecFence.setFenceUserLongitude(Double.parseDouble(local.split("\\|")[0]));
                                elecFence.setFenceUserLatitude(Double.parseDouble(local.split("\\|")[1]));
                            }
                            elecFence.setAddress(elecJson.getString("Address"));

                            // These are the fence's own center and radius, separate from the
                            // fenced person's current position parsed from "local".
                            elecFence.setLongitude(elecJson.getDouble("CenterLongitude"));
                            elecFence.setLatitude(elecJson.getDouble("CenterLatitude"));
                            elecFence.setEnabled(elecJson.getInt("Enabled"));
                            // isOpenedFence is set only when Enabled is 1. For any other value it
                            // is left as it was when the object was created.
                            if (elecJson.getInt("Enabled") == 1){
                                elecFence.isOpenedFence = true;

                                Log.e(TAG, "fence_guy_name: " +  elecFence.getFenceUser()+"  UserId: " + elecFence.getUserId() + "  FenceUserId: " + elecFence.getFenceUserId() +  "   fenced_checkinfo_fenceId: "+elecFence.getId()+ "   isOpenedFence: " + elecFence.isOpenedFence);

                            }
                            elecFence.setRadius(elecJson.getInt("Radius"));
                            elecFence.setWarningType(elecJson.getInt("DataType"));
                            // The raw CreateDate string is reformatted by DateUtil before it is
                            // stored.
                            elecFence.setCreateDate(DateUtil.formatDate(elecJson.getString("CreateDate"), 3));
                            elecFence.setIsWarning(elecJson.getInt("iswarning"));
                            String userInfo = elecJson.getString("UserInfo");
                            String phoneNmber = "";
                            // Part 2 of the '|'-separated UserInfo is read as a phone number. An
                            // empty UserInfo leaves phoneNmber as "", and a non-empty value with
                            // fewer than three parts throws.
                            if (!TextUtils.isEmpty(userInfo)) {
                                phoneNmber = userInfo.split("\\|")[2];
                            }
                            // userLoginInfo only feeds the log line. The filter below compares
                            // against application.user instead.
                            UserLoginInfo userLoginInfo = UserLoginInfo.getInstance();
                            Log.e(TAG, "info_fuck_Uer: " + phoneNmber + "  kkk" + userLoginInfo.getPhoneNumber() + "  application_phoneNumber: " + application.user.getMobile());

                            elecFence_list.add(elecFence);

                            //剪辑出紧急联系人的电子栅栏列表
                            if (phoneNmber.equals(application.user.getMobile())) {
                                // A fence whose UserInfo phone equals the logged-in mobile enters
                                // the second list only if relation also equals that mobile. Other
                                // fences always enter it. For example, with mobile M: UserInfo
                                // phone M and relation X goes only into the first list; phone M
                                // and relation M goes into both; phone N goes into both.
                                if (relation.equals(application.user.getMobile())) {

                                    elecFence_guy_list.add(elecFence);
                                }
                            } else {
                                elecFence_guy_list.add(elecFence);
                            }

                        }
                        // Reached only after every row parsed without error. An empty "rows" array
                        // gives two empty lists.
                        listener.onSuccess(elecFence_list, elecFence_guy_list);
                    } else {
                        String message = jsonObject.getString("msg");
                        listener.onFailure(message);
                    }
                } catch (Exception e) {
                    // Any exception, whether from JSON access, a short split, number parsing or
                    // application.user, discards both partial lists. It is reported with the
                    // exception's message.
                    e.printStackTrace();
                    listener.onFailure(e.getMessage());
                }
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                listener.onFailure(content);
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * 获取邮编
     *
     * @param city
     * @param listener
     */
    public void getPostCode(String city, final AbHttpListener listener) {
        String url = AppConstants.serverBaseUrl
                + "/APPService/web.ashx?method=GetPostCode";
        // The city is URL-encoded with Uri.encode, unlike the other GET parameters in this class.
        // Non-ASCII city names therefore travel intact.
        url += "&city=" + Uri.encode(city);

        httpUtil.get(url, new AbStringHttpResponseListener() {
            @Override
            public void onSuccess(int statusCode, String content) {
                try {
                    String postCode = "";
                    JSONObject jsonObject = new JSONObject(content);
                    // The postcode is read from the "msg" field whatever "result" holds. A body
                    // without "msg" throws and goes to onFailure.
                    postCode = jsonObject.getString("msg");
                    listener.onSuccess(postCode);
                } catch (Exception e) {
                    // If reporting the failure itself throws, onFailure is tried once more with
                    // that second exception's message.
                    try {
                        e.printStackTrace();
                        listener.onFailure(e.getMessage());
                    } catch (Exception e2) {
                        e2.printStackTrace();
                        listener.onFailure(e2.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                listener.onFailure(content);
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * 获取用户积分列表
     *
     * @param userId
     * @param page_size
     * @param page_index
     * @param listener
     */
    public void getMemberScore(String userId, int page_size, int page_index, final AbHttpListener listener) {
        String url = AppConstants.serverBaseUrl
                + "/APPService/user.ashx?method=GetMemberScore";
        // The user id goes in as "userid", not "user_id" as in getElecFenceList. It is appended
        // unencoded.
        url += "&userid=" + userId;
        url += "&page_size=" + page_size + "&page_index=" + page_index;

        httpUtil.get(url, new AbStringHttpResponseListener() {
            @Override
            public void onSuccess(int statusCode, String content) {
                try {
                    List<MemberScore> memberScore_list = new ArrayList<MemberScore>();
                    try {
                        JSONObject jsonObject = new JSONObject(content);
                        // On any result other than 1, the failure text comes from the "message"
                        // key. That differs from the "msg" key used by getElecFenceList and
                        // getPostCode.
                        if (jsonObject.getInt("result") == 1) {
                            JSONArray jsonArray = jsonObject.getJSONArray("rows");

                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject sroce = jsonArray.getJSONObject(i);
                                MemberScore memberScore = new MemberScore();
                                memberScore.setId(sroce.getString("Id"));
                                memberScore.setComments(sroce.getString("Comments"));
                                Log.e(TAG, "fuck_js_CreateDate: " + sroce.getString("CreateDate"));
                                // Keeps the text before the last '.' and turns 'T' into a space.
                                // For example, "yyyy-MM-ddTHH:mm:ss.fff" becomes "yyyy-MM-dd
                                // HH:mm:ss". A value without '.' is kept whole before the replace.
                                memberScore.setCreate_date(StringUtils.substringBeforeLast(sroce.getString("CreateDate"), ".").replace("T", " "));
                                memberScore.setDataType(sroce.getInt("DataType"));
                                memberScore.setScore(sroce.getInt("ScoreValue"));
                                memberScore_list.add(memberScore);
                            }
                            // The list holds one MemberScore per row, in server order. A malformed
                            // row aborts the call, and nothing is delivered through onSuccess.
                            listener.onSuccess(memberScore_list);
                        } else {
                            String message = jsonObject.getString("message");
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

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                listener.onFailure(content);
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * 获取积分类型
     *
     * @param listener
     */
    public void getUserScoreRole(final AbHttpListener listener) {
        String url = AppConstants.serverBaseUrl
                + "/APPService/user.ashx?method=GetUserScoreRole";

        httpUtil.get(url, new AbStringHttpResponseListener() {
            @Override
            public void onSuccess(int statusCode, String content) {
                try {
                    List<UserScoreRole> memberScore_list = new ArrayList<UserScoreRole>();
                    try {
                        JSONObject jsonObject = new JSONObject(content);
                        if (jsonObject.getInt("result") == 1) {
                            JSONArray jsonArray = jsonObject.getJSONArray("rows");

                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject sroce = jsonArray.getJSONObject(i);
                                UserScoreRole memberScore = new UserScoreRole();
                                // The id is the 1-based row position, not a server value. The
                                // first role gets "1", the second "2", so ids change if the server
                                // reorders rows.
                                memberScore.setId((i + 1) + "");
                                memberScore.setName(sroce.getString("Name"));
                                memberScore.setDataType(sroce.getInt("DataType"));
                                memberScore.setScoreValue(sroce.getInt("ScoreValue"));
                                memberScore_list.add(memberScore);
                            }
                            listener.onSuccess(memberScore_list);
                        } else {
                            // As in getMemberScore, the failure text is read from "message". If
                            // that key is missing, the JSON exception's message is sent instead.
                            String message = jsonObject.getString("message");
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

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                // Passes the raw response body as the failure text. The status code and the
                // Throwable are not forwarded.
                listener.onFailure(content);
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {
            }
        });
    }

}
