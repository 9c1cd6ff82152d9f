/*
 * Wraps the friend and contact server calls. Each public method builds a URL from
 * AppConstants.serverBaseUrl plus a handler query, sends it through the shared AbHttpUtil, and
 * reports the outcome to the caller's AbHttpListener. The three list readers and searchUser parse
 * the JSON reply into User objects. The list readers also split a pipe-delimited "userinfo" string
 * by position; the other methods pass the raw response text through. The methods return nothing,
 * so results reach the caller only through the listener. HTTP-layer failures hand the listener the
 * response body, while parse failures hand it the exception message.
 */
package com.synono.api;

import android.content.Context;
import android.util.Log;

import com.synono.global.AppConstants;
import com.synono.model.User;

import java.util.ArrayList;
import java.util.List;

import synono.com.andbase.ab.http.AbHttpListener;
import synono.com.andbase.ab.http.AbHttpUtil;
import synono.com.andbase.ab.http.AbRequestParams;
import synono.com.andbase.ab.http.AbStringHttpResponseListener;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Keeps no per-request state; all methods share the single httpUtil set up in the constructor.
 */
public class FriendApi {

	/**
	 * Tag used by every Log.e call in this class.
	 */
	private static String TAG = "c";
	
	/**
	 * Set once in the constructor from AbHttpUtil.getInstance; every request method sends through
	 * it.
	 */
	private AbHttpUtil httpUtil = null;
	
	private Context context = null;
	
	public FriendApi(Context context){
		this.context = context;
		httpUtil = AbHttpUtil.getInstance(context);
	}
	
	/**
	 * Static factory equivalent to the constructor; each call builds a new FriendApi.
	 */
	public static FriendApi create(Context context){
		return new FriendApi(context);
	}
	
	/**
	 * 读取我的紧急联系人列表
	 * @param user_id
	 * @param relation
	 * @param listener
	 */
	public void getMyEmergencyList(final String user_id,int relation,final AbHttpListener listener){
		String url = AppConstants.serverBaseUrl+"/APPService/user.ashx?method=MyEmergencyList";
		// GET request whose only query values are the method name and user_id.
		String requestUrl = url+"&user_id="+user_id;
		httpUtil.get(requestUrl, new AbStringHttpResponseListener(){
			@Override
			public void onSuccess(int statusCode, String content) {
				Log.d("读取我的紧急联系人列表=", content);
				List<User> users = new ArrayList<User>();
				try {
					JSONObject emergency_list_json = new JSONObject(content);
					// A result of 1 means success. Otherwise the server's "msg" goes to onFailure.
					// Any missing key or wrong type below throws into the catch at the end, so one
					// bad row fails the whole list.
					if(emergency_list_json.getInt("result") == 1){
						JSONArray emergency_array = emergency_list_json.getJSONArray("user");
						for(int i=0;i<emergency_array.length();i++){
							JSONObject emergency_json = emergency_array.getJSONObject(i);
							User user = new User();
							
							// getString throws if the row has no "userinfo" key. The check below
							// also skips a value whose text is "null" or empty, leaving the row's
							// name and location fields unset.
							String user_info = emergency_json.getString("userinfo");
							Log.e(TAG, "fuck_user_info: "+user_info);
							if(user_info!=null && !user_info.equals("null") && !user_info.equals("")){
								// The pipe is escaped because split takes a regex. split drops
								// trailing empty strings, so "a|b|c|d|e|f|g" gives 7 parts and
								// passes the check below. "a|b|c|d|e|f|" gives only 6, so no
								// userinfo field is set for that row.
								int length = user_info.split("\\|").length;
								if(length > 6){
									user.setUser_name(user_info.split("\\|")[0]);
									user.setFirst_name(user_info.split("\\|")[1]);
									user.setMobile(user_info.split("\\|")[2]);	//2
									user.setHead_img(user_info.split("\\|")[3]); //3
									user.setProvince(user_info.split("\\|")[4]); //4
									Log.e(TAG, "user_info_city_fuck: "+user_info.split("\\|")[5]+"    user_name: "
											+user.getUser_name()+"  FirstName: "+user.getFirst_name());
									user.setCity(user_info.split("\\|")[5]); 	//5
									user.setRemark(user_info.split("\\|")[6]); 	//6
									// Index 12 is read whatever the length. With fewer than 13
									// parts the index error is swallowed here, country code stays
									// unset, and fields 0–6 are kept.
									try {
										user.setCountry_code(user_info.split("\\|")[12].trim()); // 12
									} catch (Exception e) {
									}
									// 位置信息为可选字段
									if(length > 7){
										user.setLatitude(Double.parseDouble(user_info.split("\\|")[7]));//7
									}
									if(length > 8){
										user.setLongitute(Double.parseDouble(user_info.split("\\|")[8]));//8
									}
									if(length > 9){
										user.setAddress(user_info.split("\\|")[9]);//9
									}
								}
							}
							
							// These keys are read for every row, whether or not userinfo was
							// usable, and each one is required.
							user.setUser_id(emergency_json.getString("FriendUserId"));
							user.setNick_name(emergency_json.getString("NickName"));
							user.setRelation(emergency_json.getString("Relation"));
							user.setRelative(emergency_json.getInt("IsRelative"));
							user.setState(emergency_json.getInt("State"));
							user.setBindDevice(emergency_json.getString("device"));
							user.setMonitor(emergency_json.getInt("Monitor"));
							user.setEmergency(emergency_json.getInt("Emergency"));
							user.setFriend(emergency_json.getInt("Friend"));
							
							users.add(user);
						}
						// The list can be empty when the "user" array is empty.
						listener.onSuccess(users);
					}else{
						String msg = emergency_list_json.getString("msg");
						listener.onFailure(msg);
					}
				} catch (Exception e) {
					e.printStackTrace();
					listener.onFailure(e.getMessage());
				}
			}
			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				// Passes only the response body; statusCode and error are not forwarded.
				listener.onFailure(content);
			}
			@Override
			public void onFinish() {
			}
			@Override
			public void onStart() {
			}
		});
	}
	
	/**
	 * 读取设备监护用户列表
	 * @param user_id
	 * @param listener
	 */
	public void getDeviceMonitorList(final String user_id,final AbHttpListener listener){
		// Same GET shape as above, but rows come under "rows" and each row carries different keys.
		String url = AppConstants.serverBaseUrl+"/APPService/User.ashx?method=GetListDeviceMonitor&user_id="+user_id;
		httpUtil.get(url, new AbStringHttpResponseListener(){
			public void onStart() {
			}
			@Override
			public void onSuccess(int statusCode, String content) {
				List<User> users = new ArrayList<User>();
				
				Log.e(TAG, "FriendResponseString: "+content);
				
				try {
					JSONObject friend_list_json = new JSONObject(content);
					Log.e(TAG, "friend_list_json: "+friend_list_json.toString());
					int result = friend_list_json.getInt("result");
					// Unlike getMyEmergencyList, a result other than 1 still reaches onSuccess
					// below, with an empty list, and no "msg" is read.
					if(result == 1){
						JSONArray friend_array = friend_list_json.getJSONArray("rows");
						for(int i=0;i<friend_array.length();i++){
							JSONObject friend_json = friend_array.getJSONObject(i);
							User user = new User();
							
							String user_info = friend_json.getString("userinfo");
							// There is no length check or local try here. A userinfo with 10 parts
							// throws at index 10, the outer catch sends the message to onFailure,
							// and the rows built so far are discarded.
							if(user_info!=null && !user_info.equals("null") && !user_info.equals("")){
								
								user.setUser_name(user_info.split("\\|")[0]);
								user.setFirst_name(user_info.split("\\|")[1]);
								user.setMobile(user_info.split("\\|")[2]);	//2
								user.setHead_img(user_info.split("\\|")[3]); //3
								user.setProvince(user_info.split("\\|")[4]); //4
								user.setCity(user_info.split("\\|")[5]); 	//5
								user.setRemark(user_info.split("\\|")[6]); 	//6
								user.setLatitude(Double.parseDouble(user_info.split("\\|")[7]));//7
								user.setLongitute(Double.parseDouble(user_info.split("\\|")[8]));//8
								user.setLocalAddress(user_info.split("\\|")[9]);//9
								user.setLocationTime(user_info.split("\\|")[10]);//10
								// Index 11 equal to "0" turns tracking off; any other text turns
								// it on.
								if(user_info.split("\\|")[11].equals("0")){			//位置追踪	//11
									user.setLocationTracking(false);
								}else{
									user.setLocationTracking(true);
								}
								
							}
							
							user.setUser_id(friend_json.getString("FriendUserId"));
							user.setNick_name(friend_json.getString("NickName"));
							user.setState(friend_json.getInt("State"));
							user.setFriend(friend_json.getInt("Friend"));
							user.setEmergency(friend_json.getInt("Emergency"));
							user.setMonitor(friend_json.getInt("Monitor"));
							user.setRelation(friend_json.getString("Relation"));
							user.setFamily_name(friend_json.getString("familyname"));
							
							// "binddevice" and "frienddevice" are required integers in this
							// response only.
							user.setIsBindDevice(friend_json.getInt("binddevice"));
							user.setFrienddevice(friend_json.getInt("frienddevice"));
							
							
							users.add(user);
						}
					}
					listener.onSuccess(users);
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
			public void onFinish() {
			}
		});
	}
	
	
	/**
	 * 读取用户联系人列表
	 * @param user_id
	 * @param relation
	 * @param listener
	 */
	public void getFriendList(final String user_id,int relation,final AbHttpListener listener){
		// Unlike the other list readers, this one sends relation in the query along with user_id.
		String url = AppConstants.serverBaseUrl+"/APPService/User.ashx?method=GetFriendList&user_id="+user_id+"&relation="+relation;
		httpUtil.get(url, new AbStringHttpResponseListener(){
			public void onStart() {
			}
			@Override
			public void onSuccess(int statusCode, String content) {
				List<User> users = new ArrayList<User>();
				
				Log.e(TAG, "FriendResponseString: "+content);
				
				try {
					JSONObject friend_list_json = new JSONObject(content);
					Log.e(TAG, "friend_list_json: "+friend_list_json.toString());
					int result = friend_list_json.getInt("result");
					if(result == 1){
						JSONArray friend_array = friend_list_json.getJSONArray("rows");
						for(int i=0;i<friend_array.length();i++){
							JSONObject friend_json = friend_array.getJSONObject(i);
							User user = new User();
							
							String user_info = friend_json.getString("userinfo");
							
							if(user_info!=null && !user_info.equals("null") && !user_info.equals("")){
								// Any failure while parsing userinfo is swallowed, and fields set
								// before the failing index are kept. With 9 parts, fields 0–8 are
								// set, including latitude and longitude. Index 9 then throws, so
								// local address, time, tracking and country code stay unset, and
								// the row is still added.
								try {
									
									user.setUser_name(user_info.split("\\|")[0]);
									user.setFirst_name(user_info.split("\\|")[1]);
									user.setMobile(user_info.split("\\|")[2]);	//2
									user.setHead_img(user_info.split("\\|")[3]); //3
									user.setProvince(user_info.split("\\|")[4]); //4
									user.setCity(user_info.split("\\|")[5]); 	//5
									user.setRemark(user_info.split("\\|")[6]); 	//6
									user.setLatitude(Double.parseDouble(user_info.split("\\|")[7]));//7
									user.setLongitute(Double.parseDouble(user_info.split("\\|")[8]));//8
									user.setLocalAddress(user_info.split("\\|")[9]);//9
									user.setLocationTime(user_info.split("\\|")[10]);//10
									// As in getDeviceMonitorList, "0" turns tracking off and any
									// other text turns it on.
									if(user_info.split("\\|")[11].equals("0")){			//位置追踪	//11
										user.setLocationTracking(false);
									}else{
										user.setLocationTracking(true);
									}
									// Index 12 is read last. A userinfo with only fields 0–11
									// sets them all, then throws here without a country code.
									user.setCountry_code(user_info.split("\\|")[12]); // 12
									
									
								} catch (Exception e) {
									
								}
								
							}
							
							// These reads sit outside the inner try, so a missing key aborts the
							// whole list through the outer catch.
							user.setUser_id(friend_json.getString("FriendUserId"));
							user.setNick_name(friend_json.getString("NickName"));
							user.setRelation(friend_json.getString("Relation"));
							user.setRelative(friend_json.getInt("IsRelative"));  
							user.setState(friend_json.getInt("State"));
							user.setBindDevice(friend_json.getString("device"));
							user.setFriend(friend_json.getInt("Friend"));		
							user.setEmergency(friend_json.getInt("Emergency"));
							user.setMonitor(friend_json.getInt("Monitor"));			//是否有位置关注
							
							users.add(user);
						}
					}
					// A result other than 1 also ends here, with an empty list.
					listener.onSuccess(users);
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
			public void onFinish() {
			}
		});
	}
	
	/**
	 * 获取围栏用户列表
	 * @param user_id
	 * @param listener
	 */
	public void getFenceUsers(String user_id,final AbHttpListener listener){
		// GET by user_id; the reply is not parsed here.
		String url = AppConstants.serverBaseUrl+"/APPService/Fence.ashx?method=GetFenceUser&user_id="+user_id;
		Log.d("读取围栏用户列表URL=", url);
		httpUtil.get(url, new AbStringHttpResponseListener(){
			public void onStart() {
			}
			@Override
			public void onSuccess(int statusCode, String content) {
				
				// The raw response text goes to the listener; the caller must parse it.
				listener.onSuccess(content);
			}
			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				listener.onFailure(content);
			}
			@Override
			public void onFinish() {
			}
		});
	}
	
	/**
	 * 设置关系
	 * @param params
	 * @param listener
	 */
	public void setRelation(AbRequestParams params,final AbHttpListener listener){
		// POSTs the caller's params unchanged; the raw reply goes to onSuccess.
		String url = AppConstants.serverBaseUrl+"/APPService/friends.ashx?method=setrelation";
		httpUtil.post(url, params, new AbStringHttpResponseListener(){
			@Override
			public void onSuccess(int statusCode, String content) {
				listener.onSuccess(content);
			}
			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				listener.onFailure(content);
			}
			@Override
			public void onFinish() {
			}
			@Override
			public void onStart() {
			}
		});
	}
	
	/**
	 * 删除联系人
	 * @param params
	 * @param listener
	 */
	public void removeFriend(AbRequestParams params,final AbHttpListener listener){
		// POST with the caller's params, reporting the raw response text.
		String url = AppConstants.serverBaseUrl+"/APPService/User.ashx?method=RemoveFriend";
		httpUtil.post(url, params, new AbStringHttpResponseListener(){
			@Override
			public void onSuccess(int statusCode, String content) {
				listener.onSuccess(content);
			}
			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				listener.onFailure(content);
			}
			@Override
			public void onFinish() {
			}
			@Override
			public void onStart() {						
			}
		});
	}
	
	/**
	 * 添加新用户，新注册等待审核的与自己建立联系
	 * @param params
	 * @param listener
	 */
	public void addFriendNewUser(AbRequestParams params, final AbHttpListener listener) {
		// POST with the caller's params. Each callback stage is logged under TAG, but only success
		// and failure reach the listener.
		String url = AppConstants.serverBaseUrl + "/APPService/User.ashx?method=AddFriendNewUser";
		Log.e(TAG, "fuck_add_newUser: "+url);
		httpUtil.post(url, params, new AbStringHttpResponseListener() {
			@Override
			public void onSuccess(int statusCode, String content) {
				// The listener runs before the success log line, so an exception thrown by the
				// listener skips that log.
				listener.onSuccess(content);
				Log.e(TAG, "fuck_add_newUser: success");
			}

			public void onStart() {
				Log.e(TAG, "fuck_add_newUser: onStart");
			}

			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				Log.e(TAG, "fuck_add_newUser: onFailure");
				listener.onFailure(content);
			}

			@Override
			public void onFinish() {
				Log.e(TAG, "fuck_add_newUser: onFinish");
			}
		});
	}
	
	
	
	/**
	 * 修改好友昵称
	 * @param params
	 * @param listener
	 */
	public void editFriendNickName(AbRequestParams params, final AbHttpListener listener) {
		// POST with the caller's params, reporting the raw response text.
		String url = AppConstants.serverBaseUrl + "/APPService/User.ashx?method=EditFriendNickName";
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
			public void onFinish() {
			}
			@Override
			public void onStart() {						
			}
		});
	}
	
	/**
	 * 添加好友
	 * @param params
	 * @param listener
	 */
	public void addFriend(AbRequestParams params,final AbHttpListener listener){
		// POST with the caller's params, reporting the raw response text.
		String url = AppConstants.serverBaseUrl+"/APPService/User.ashx?method=AddFriend";
		httpUtil.post(url, params, new AbStringHttpResponseListener(){
			@Override
			public void onSuccess(int statusCode, String content) {
				listener.onSuccess(content);
			}
			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				listener.onFailure(content);
			}
			@Override
			public void onFinish() {
			}
			@Override
			public void onStart() {						
			}
		});
	}
	
	/**
	 * 查找用户
	 * @param params
	 * @param listener
	 */
	public void searchUser(AbRequestParams params,final AbHttpListener listener){
		// POST with the caller's params. Unlike the list readers, each user's fields are read from
		// separate JSON keys, not from a pipe-delimited string.
		String url = AppConstants.serverBaseUrl+"/APPService/User.ashx?method=SearchUser";
		httpUtil.post(url, params, new AbStringHttpResponseListener(){
			@Override
			public void onSuccess(int statusCode, String content) {
				
				// The outer catch also handles anything thrown outside the inner try, including by
				// listener.onFailure inside the inner catch.
				try {
					Log.e(TAG, "content_add_friend: statusCode: "+statusCode+",   "+ content);
					List<User> users = new ArrayList<User>();
					try {
						JSONObject friend_list_json = new JSONObject(content);
						int result = friend_list_json.getInt("result");
						if(result == 1){
							JSONArray friend_array = friend_list_json.getJSONArray("rows");
							// "is_friend" and "relation" are top-level values read once and copied
							// onto every row. Both are required even when "rows" is empty.
							String is_friend = friend_list_json.getString("is_friend");
							String relation = friend_list_json.getString("relation");
							for(int i=0;i<friend_array.length();i++){
								JSONObject friend_json = friend_array.getJSONObject(i);
								
								User user = new User();
								// These keys differ in case and name from the list endpoints, for
								// example "UserId" here versus "FriendUserId" there. Each key is
								// required, so one missing key fails the whole search.
								user.setUser_id(friend_json.getString("UserId"));
								user.setFirst_name(friend_json.getString("firstname"));
								user.setFamily_name(friend_json.getString("familyname"));
								user.setUser_name(friend_json.getString("userName"));
								user.setMobile(friend_json.getString("phone"));
								user.setCountry_code(friend_json.getString("country_code"));
								user.setHead_img(friend_json.getString("image"));
								user.setProvince(friend_json.getString("province"));
								user.setCity(friend_json.getString("city"));
								user.setRemark(friend_json.getString("remark"));
								user.setRelation(relation);
								user.setIsMyFriend(is_friend);
								
								users.add(user);
							}
							// As in getMyEmergencyList, a result of 1 sends the list and anything
							// else sends "msg" to onFailure.
							listener.onSuccess(users);
						}else{
							String msg = friend_list_json.getString("msg");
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
				listener.onFailure(content);
			}
			@Override
			public void onFinish() {
			}
			@Override
			public void onStart() {						
			}
		});
	}
	
	/**
	 * 设置好友
	 * @param params
	 * @param listener
	 */
	public void setFriend(AbRequestParams params,final AbHttpListener listener){
		// POST with the caller's params, reporting the raw response text.
		String url = AppConstants.serverBaseUrl+"/APPService/User.ashx?method=SetFriend";
		httpUtil.post(url, params, new AbStringHttpResponseListener(){
			@Override
			public void onSuccess(int statusCode, String content) {
				listener.onSuccess(content);
			}
			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				listener.onFailure(content);
			}
			@Override
			public void onFinish() {
			}
			@Override
			public void onStart() {
			}
		});
	}
	
	/**
	 * 绑定好友设备
	 * @param params
	 * @param listener
	 */
	public void bindFriendDevice(AbRequestParams params,final AbHttpListener listener){
		// POST with the caller's params, reporting the raw response text.
		String url = AppConstants.serverBaseUrl+"/APPService/User.ashx?method=BindFriendDevice";
		httpUtil.post(url, params, new AbStringHttpResponseListener(){
			@Override
			public void onSuccess(int statusCode, String content) {
				listener.onSuccess(content);
			}
			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				listener.onFailure(content);
			}
			@Override
			public void onFinish() {
			}
			@Override
			public void onStart() {
			}
		});
	}
}
