/*
 * Wraps the server's message endpoints for a user: fetching a paged message list, fetching raw
 * message data, marking messages read and deleting them. Each method builds a URL from
 * AppConstants.serverBaseUrl plus a method query and sends it through the shared AbHttpUtil. It
 * then answers once through the caller's AbHttpListener, with either parsed data or a failure
 * string. Only getMemberMessages parses the response. The other calls hand the body back
 * untouched, so callers decide what the server's reply means.
 */
package com.synono.api;

import android.content.Context;

import com.synono.global.AppConstants;
import com.synono.model.NoteMessage;

import java.util.ArrayList;
import java.util.List;

import synono.com.andbase.ab.http.AbHttpListener;
import synono.com.andbase.ab.http.AbHttpUtil;
import synono.com.andbase.ab.http.AbRequestParams;
import synono.com.andbase.ab.http.AbStringHttpResponseListener;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 消息接口
 */
public class MessageApi {
    /**
     * Obtained from AbHttpUtil.getInstance in the constructor; every request this class sends goes
     * through it.
     */
    private AbHttpUtil httpUtil = null;
    private Context context = null;

    public MessageApi(Context context) {
        this.context = context;
        httpUtil = AbHttpUtil.getInstance(context);
    }

    /**
     * Builds a fresh MessageApi on every call and keeps no shared instance, so each caller gets
     * its own wrapper around the same AbHttpUtil.
     */
    public static MessageApi getInstance(Context context) {
        return  new MessageApi(context);
    }

    /**
     * 获取用户的消息列表
     *
     * @param user_id
     * @param category
     * @param page_size
     * @param page_index
     * @param listener
     */
    public void getMemberMessages(final String user_id, final String category, final int page_size, final int page_index, final AbHttpListener listener) {
        // Sent as a GET, and the query values are appended exactly as given, with no URL encoding.
        // A category containing '&' or spaces therefore changes the query itself.
        String url = AppConstants.serverBaseUrl + "/APPService/web.ashx?method=GetMemberMessage";
        url += "&user_id=" + user_id + "&category=" + category;
        url += "&page_size=" + page_size + "&page_index=" + page_index;
        httpUtil.get(url, new AbStringHttpResponseListener() {

            @Override
            public void onSuccess(int statusCode, String content) {
                // The outer try is only reached if the inner catch's own handling throws, for
                // example a listener.onFailure that raises. In that case onFailure is invoked a
                // second time from here.
                try {
                    List<NoteMessage> messages = new ArrayList<NoteMessage>();
                    try {
                        JSONObject jsonObject = new JSONObject(content);
                        // A result of 1 marks success. Any other value makes the method read the
                        // "msg" field and report it as the failure text.
                        if (jsonObject.getInt("result") == 1) {
                            JSONArray jsonArray = jsonObject.getJSONArray("rows");
                            // Rows are numbered across pages, assuming page_index starts at 1. For
                            // example, page_index 3 with page_size 10 gives beginNumber 20, so the
                            // rows get numbers "21", "22" and so on. A page_index of 0 would give
                            // negative numbers.
                            int beginNumber = (page_index - 1) * page_size;
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject message = jsonArray.getJSONObject(i);
                                NoteMessage noteMessage = new NoteMessage();

                                // The display number is stored as a string, built from the row's
                                // position rather than from any server field.
                                noteMessage.setNo((beginNumber + i + 1) + "");
                                // If a row lacks any of these keys, or holds a non-integer
                                // MessageType or isread, the exception skips the rest of the loop.
                                // The caller then gets onFailure and no partial list.
                                noteMessage.setId(message.getString("Id"));
                                noteMessage.setTitle(message.getString("Title"));
                                noteMessage.setComments(message.getString("Comments"));
                                noteMessage.setCreatedate(message.getString("mCreateDate"));
                                noteMessage.setMessageType(message.getInt("MessageType"));
                                noteMessage.setIsRead(message.getInt("isread"));

                                messages.add(noteMessage);

                            }
                            // The listener is called once, after every row has been parsed. An
                            // empty "rows" array yields an empty list, not a failure.
                            listener.onSuccess(messages);
                        } else {
                            // If "msg" is absent, getString throws, and the inner catch reports
                            // the JSON exception's text instead.
                            String msg = jsonObject.getString("msg");
                            listener.onFailure(msg);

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
                // The transport-level failure passes on the response body text, not the status
                // code or the Throwable. That text may be empty or null when no body arrived.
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
     * /APPService/Web.ashx?method=GetMessage
     *
     * @param user_id
     * @param listener
     */
    public void getMessage(String user_id, final AbHttpListener listener) {
        // Sends a GET with only user_id, unencoded. The success callback returns the raw body,
        // leaving any parsing to the caller.
        String url = AppConstants.serverBaseUrl + "/APPService/Web.ashx?method=GetMessage";
        url += "&user_id=" + user_id;

        httpUtil.get(url, new AbStringHttpResponseListener() {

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
     * /APPService/Web.ashx?method=SetMessageReaded
     * 设置消息已读
     *
     * @param params
     * @param listener
     */
    public void setMessageReaded(AbRequestParams params, final AbHttpListener listener) {
        String url = AppConstants.serverBaseUrl
                + "/APPService/Web.ashx?method=SetMessageReaded";

        // Posts the caller-built params unchanged, so the field names the server expects are the
        // caller's responsibility. The reply body is returned as is.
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
     * 删除消息
     *
     * @param params
     * @param listener
     */
    public void deleteMessage(AbRequestParams params, final AbHttpListener listener) {
        String url = AppConstants.serverBaseUrl
                + "/APPService/web.ashx?method=DeleteMessage";

        // Same POST-and-forward pattern as setMessageReaded, only against the DeleteMessage
        // method.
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
}
