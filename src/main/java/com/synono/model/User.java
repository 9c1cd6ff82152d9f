package com.synono.model;

import java.io.Serializable;

/**
 * A member: the logged-in user (kept by MyApplication) or a friend / contact of that user.
 */
public class User implements Serializable {

    private static final long serialVersionUID = 1L;

    private String user_id;
    private String user_name;
    private String first_name;
    private String family_name;
    private String nick_name;
    private String mobile;
    private String head_img;
    private String province;
    private String city;
    private String area;
    private String address;
    private String postcode;
    private String country;
    private String country_code;
    private String countrayId;
    private String remark;
    private String localAddress;
    private String locationTime;
    private String relation;
    private String bindDevice;
    private String isMyFriend;
    private String language;
    private String sex;
    private String idtype;
    private String idcard;
    private String body_weight;
    private String body_weight_unit;
    private String body_length;
    private String body_length_unit;
    private String body_length2;
    private String body_length2_unit;
    private String bloodType;
    private String health;
    private String bingshi;
    private String other_medical;
    private String comments;
    private String email;
    private String birthday;
    private String score;
    private String providerId;
    private String providerName;
    private String huxi;
    private String huxi2;
    private String baohedu;
    private String tiwen;
    private String xueya;
    private String xueya2;
    private String xuetang;
    private String xinlv;
    private String xinlv2;
    private int relative;
    private int state;
    private int isBindDevice;
    private int frienddevice;
    private int monitor;
    private int emergency;
    private int friend;
    private int dataUnit;
    private double latitude;
    private double longitute;
    private boolean locationTracking;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getFirst_name() {
        return first_name;
    }

    public void setFirst_name(String first_name) {
        this.first_name = first_name;
    }

    public String getFamily_name() {
        return family_name;
    }

    public void setFamily_name(String family_name) {
        this.family_name = family_name;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getHead_img() {
        return head_img;
    }

    public void setHead_img(String head_img) {
        this.head_img = head_img;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPostcode() {
        return postcode;
    }

    public void setPostcode(String postcode) {
        this.postcode = postcode;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getCountry_code() {
        return country_code;
    }

    public void setCountry_code(String country_code) {
        this.country_code = country_code;
    }

    public String getCountrayId() {
        return countrayId;
    }

    public void setCountrayId(String countrayId) {
        this.countrayId = countrayId;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getLocalAddress() {
        return localAddress;
    }

    public void setLocalAddress(String localAddress) {
        this.localAddress = localAddress;
    }

    public String getLocationTime() {
        return locationTime;
    }

    public void setLocationTime(String locationTime) {
        this.locationTime = locationTime;
    }

    public String getRelation() {
        return relation;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }

    public String getBindDevice() {
        return bindDevice;
    }

    public void setBindDevice(String bindDevice) {
        this.bindDevice = bindDevice;
    }

    public String getIsMyFriend() {
        return isMyFriend;
    }

    public void setIsMyFriend(String isMyFriend) {
        this.isMyFriend = isMyFriend;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setIdtype(String idtype) {
        this.idtype = idtype;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }

    public String getBody_weight() {
        return body_weight;
    }

    public void setBody_weight(String body_weight) {
        this.body_weight = body_weight;
    }

    public void setBody_weight_unit(String body_weight_unit) {
        this.body_weight_unit = body_weight_unit;
    }

    public String getBody_length() {
        return body_length;
    }

    public void setBody_length(String body_length) {
        this.body_length = body_length;
    }

    public void setBody_length_unit(String body_length_unit) {
        this.body_length_unit = body_length_unit;
    }

    public String getBody_length2() {
        return body_length2;
    }

    public void setBody_length2(String body_length2) {
        this.body_length2 = body_length2;
    }

    public void setBody_length2_unit(String body_length2_unit) {
        this.body_length2_unit = body_length2_unit;
    }

    public String getBloodType() {
        return bloodType;
    }

    public void setBloodType(String bloodType) {
        this.bloodType = bloodType;
    }

    public String getHealth() {
        return health;
    }

    public void setHealth(String health) {
        this.health = health;
    }

    public String getBingshi() {
        return bingshi;
    }

    public void setBingshi(String bingshi) {
        this.bingshi = bingshi;
    }

    public String getOther_medical() {
        return other_medical;
    }

    public void setOther_medical(String other_medical) {
        this.other_medical = other_medical;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public void setProviderId(String providerId) {
        this.providerId = providerId;
    }

    public String getProviderName() {
        return providerName;
    }

    public void setProviderName(String providerName) {
        this.providerName = providerName;
    }

    public String getHuxi() {
        return huxi;
    }

    public void setHuxi(String huxi) {
        this.huxi = huxi;
    }

    public void setHuxi2(String huxi2) {
        this.huxi2 = huxi2;
    }

    public void setBaohedu(String baohedu) {
        this.baohedu = baohedu;
    }

    public void setTiwen(String tiwen) {
        this.tiwen = tiwen;
    }

    public String getXueya() {
        return xueya;
    }

    public void setXueya(String xueya) {
        this.xueya = xueya;
    }

    public void setXueya2(String xueya2) {
        this.xueya2 = xueya2;
    }

    public String getXuetang() {
        return xuetang;
    }

    public void setXuetang(String xuetang) {
        this.xuetang = xuetang;
    }

    public String getXinlv() {
        return xinlv;
    }

    public void setXinlv(String xinlv) {
        this.xinlv = xinlv;
    }

    public void setXinlv2(String xinlv2) {
        this.xinlv2 = xinlv2;
    }

    public void setRelative(int relative) {
        this.relative = relative;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getIsBindDevice() {
        return isBindDevice;
    }

    public void setIsBindDevice(int isBindDevice) {
        this.isBindDevice = isBindDevice;
    }

    public int getFrienddevice() {
        return frienddevice;
    }

    public void setFrienddevice(int frienddevice) {
        this.frienddevice = frienddevice;
    }

    public int getMonitor() {
        return monitor;
    }

    public void setMonitor(int monitor) {
        this.monitor = monitor;
    }

    public int getEmergency() {
        return emergency;
    }

    public void setEmergency(int emergency) {
        this.emergency = emergency;
    }

    public int getFriend() {
        return friend;
    }

    public void setFriend(int friend) {
        this.friend = friend;
    }

    public int getDataUnit() {
        return dataUnit;
    }

    public void setDataUnit(int dataUnit) {
        this.dataUnit = dataUnit;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitute() {
        return longitute;
    }

    public void setLongitute(double longitute) {
        this.longitute = longitute;
    }

    public boolean getLocationTracking() {
        return locationTracking;
    }

    public void setLocationTracking(boolean locationTracking) {
        this.locationTracking = locationTracking;
    }
}
