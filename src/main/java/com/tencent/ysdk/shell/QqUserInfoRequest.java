/*
 * Parses a QQ user-profile reply into a PersonAvatarInfo seeded with the openId. onSuccess reads
 * the common fields through the base class. Only when ret is 0 does it fill in the nickname,
 * gender, picture, location and optional user id, and then save the profile through UserInfoStore.
 */
package com.tencent.ysdk.shell;

import com.tencent.ysdk.framework.common.ePlatform;

import org.json.JSONException;

public class QqUserInfoRequest extends BaseResponse {
    public PersonAvatarInfo userInfo;

    public QqUserInfoRequest(String openIdValue) {
        userInfo = new PersonAvatarInfo();
        userInfo.openId = openIdValue;
    }

    private void parseUserInfo(JsonWrapper response) {
        try {
            userInfo.nickName = response.getString("nickname");
            userInfo.gender = response.getString("gender");
            String faceUrl;
            // qq_face_url is preferred and figureurl is read only when it is absent; the chosen
            // URL is stored as the QQ picture.
            if (response.has("qq_face_url")) {
                faceUrl = response.getString("qq_face_url");
            } else {
                faceUrl = response.getString("figureurl");
            }
            userInfo.setPictureByPlatform(ePlatform.QQ, faceUrl);
            if (response.has("user_id")) {
                userInfo.userId = response.getString("user_id");
            }
            userInfo.country = response.getString("country");
            userInfo.city = response.getString("city");
            userInfo.province = response.getString("province");

            YLog.debug("YSDK_USER_QQ", userInfo.toString());
            // A missing required key throws before this line, which keeps the fields already set
            // and skips the save.
            UserInfoStore.saveUserInfo(userInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccess(final JsonWrapper response) {
        super.parseCommon(response);
        if (ret == 0) {
            parseUserInfo(response);
        } else {
            YLog.errorMessage(response.toString());
        }
    }

    @Override
    public String toString() {
        // Appends the profile as &name=value pairs after the base text, e.g.
        // "&nickName=x&gender=y..."; a null userInfo adds nothing.
        StringBuilder paramStringBuilder = new StringBuilder();
        if (userInfo != null) {
            paramStringBuilder.append("&nickName=" + userInfo.nickName);
            paramStringBuilder.append("&gender=" + userInfo.gender);
            paramStringBuilder.append("&pictureSmall=" + userInfo.pictureSmall);
            paramStringBuilder.append("&pictureMiddle=" + userInfo.pictureMiddle);
            paramStringBuilder.append("&pictureLarge=" + userInfo.pictureLarge);
            paramStringBuilder.append("&province=" + userInfo.province);
            paramStringBuilder.append("&country=" + userInfo.country);
            paramStringBuilder.append("&city=" + userInfo.city);
        }
        return super.toString() + paramStringBuilder.toString();
    }
}
