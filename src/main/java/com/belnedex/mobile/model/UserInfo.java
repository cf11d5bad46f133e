/*
 * Holds the logged-in user's token, profile fields, VIP level, a binding flag and optional member
 * data. getUserInfo parses a JSON object and toJson writes the same keys back, so the two form a
 * round trip for storing the user; bindRegisterId is the only field that can change after parsing.
 */
package com.belnedex.mobile.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录用户；toJson() 的结果可由 getUserInfo 读回
 */
public class UserInfo {
    private String token;
    private String nickName;
    private String avatar;
    private String auid;
    private String account;
    private int vipLevel;
    private String ownerUrl;
    private boolean bindRegisterId;
    private MemberInfo memberInfo;

    public static UserInfo getUserInfo(JSONObject json) {
        // Expects a non-null object. Missing strings read as empty strings, so none of them is
        // null after a round trip; memberInfo stays null unless the nested object is present.
        UserInfo userInfo = new UserInfo();
        userInfo.token = json.optString("token");
        userInfo.nickName = json.optString("nickName");
        userInfo.avatar = json.optString("avatar");
        userInfo.auid = json.optString("auid");
        userInfo.account = json.optString("account");
        userInfo.vipLevel = json.optInt("vipLevel");
        userInfo.ownerUrl = json.optString("ownerUrl");
        userInfo.bindRegisterId = json.optBoolean("bindRegisterId");
        JSONObject member = json.optJSONObject("memberInfo");
        if (member != null) {
            userInfo.memberInfo = new MemberInfo();
            userInfo.memberInfo.unionId = member.optInt("unionId");
        }
        return userInfo;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("token", token).put("nickName", nickName).put("avatar", avatar)
                    .put("auid", auid).put("account", account).put("vipLevel", vipLevel)
                    .put("ownerUrl", ownerUrl).put("bindRegisterId", bindRegisterId);
            // memberInfo is written only when present, so a user parsed without it still has none
            // after toJson followed by getUserInfo.
            if (memberInfo != null) {
                json.put("memberInfo", new JSONObject().put("unionId", memberInfo.unionId));
            }
        } catch (JSONException e) {
            // If a put fails, the error is printed and the partly filled object is returned.
            e.printStackTrace();
        }
        return json;
    }

    public String getToken() {
        return token;
    }

    public String getNickName() {
        return nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getAuid() {
        return auid;
    }

    public String getAccount() {
        return account;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    public String getOwnerUrl() {
        return ownerUrl;
    }

    public boolean isBindRegisterId() {
        return bindRegisterId;
    }

    public void setBindRegisterId(boolean bindRegisterId) {
        this.bindRegisterId = bindRegisterId;
    }

    public MemberInfo getMemberInfo() {
        return memberInfo;
    }

    public static class MemberInfo {
        private int unionId;

        public int getUnionId() {
            return unionId;
        }
    }
}
