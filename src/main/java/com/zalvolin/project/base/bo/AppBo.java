/*
 * Turns each app action into one signed request. Each public method puts its arguments into a
 * string map, often adding the current user's id from MySelfInfo. It signs a fixed-order text of
 * those values with RsaTool.encrypt, serializes the map to JSON under the single key "param", and
 * gives it with a Config URL to a CommonTask. Results reach the caller only through the
 * HttpCallBack, since every method returns void. One shared instance is created lazily under a
 * static lock and keeps the first Context for all later requests. Methods share only that Context,
 * but the many that read MySelfInfo's user throw if no user is set.
 */
package com.zalvolin.project.base.bo;

import android.content.Context;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.zalvolin.android.base.CommonTask;
import com.zalvolin.android.http.BaseResp;
import com.zalvolin.android.http.HttpCallBack;
import com.zalvolin.android.tools.AppHelper;
import com.zalvolin.android.tools.JsonUtil;
import com.zalvolin.project.base.common.Config;
import com.zalvolin.project.base.common.MySelfInfo;
import com.zalvolin.project.base.utils.rsa.RsaTool;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds the server requests. Every request carries a "sign" made by encrypting the
 * request fields joined with "|$|" (request_time last) and the "request_time" itself.
 */
public class AppBo {

    /**
     * Context taken from the first newInstance call; CommonTask creation, the JPush registration
     * lookup and the version-code read all use it.
     */
    private Context mContext;
    /**
     * Static lock held while bo is checked and created, so two threads calling newInstance at the
     * same moment cannot each build an instance.
     */
    private static Object syncObj = new Object();
    /**
     * The shared instance; null until the first newInstance call and never reassigned after that.
     */
    private static AppBo bo;

    /**
     * Private, so newInstance is the only way callers can get an instance and the singleton rule
     * holds.
     */
    private AppBo(Context c) {
        mContext = c;
    }

    /**
     * Returns the shared instance and builds it on the first call only. The Context passed on any
     * later call is ignored, so a caller's Context matters only if it arrives first.
     */
    public static AppBo newInstance(Context c) {
        synchronized (syncObj) {
            if (bo == null) {
                bo = new AppBo(c);
            }
            return bo;
        }
    }

    /**
     * Sends app_login_id and type to Config.URL_GET_CODE. The signed text joins the two values and
     * the time in that order; for "a", "1" and a time of "123" it is "a|$|1|$|123".
     */
    public void getCode(HttpCallBack<BaseResp> iCall, String app_login_id, String type) {
        // The callback given to the task is the only route for the response, because this method
        // returns nothing.
        CommonTask task = CommonTask.newInstance(iCall, mContext, null);
        // The outer body map only ever gets one key, "param", whose value is the JSON text of
        // sendMap.
        Map<String, String> params = new HashMap<>();
        // Holds every field the server receives, including sign and request_time; this is the map
        // that gets serialized.
        Map<String, String> sendMap = new HashMap<>();
        sendMap.put("app_login_id", app_login_id);
        sendMap.put("type", type);
        // Milliseconds since the epoch as a decimal string, read once so the exact same value is
        // both signed and sent. Reading the clock a second time could make the two differ.
        String request_time = System.currentTimeMillis() + "";
        try {
            // A null argument enters this text as the four letters "null", while the map keeps a
            // real null, so the signed text and the sent field are built differently for nulls.
            String md5Data = app_login_id + "|$|" + type + "|$|" + request_time;
            // Every method in this class passes the same key literal. Changing it in one place
            // only would make that endpoint's signs differ from the rest.
            String sign = RsaTool.encrypt("YOUR_APP_KEY", md5Data);
            sendMap.put("sign", sign);
        } catch (Exception e) {
            sendMap.put("sign", "");
            e.printStackTrace();
        }
        // Added after signing, but the value was already part of md5Data, so this placement does
        // not change the sign.
        sendMap.put("request_time", request_time);
        // The regex matches a backslash followed by n, so JSON-escaped newlines vanish from the
        // whole text. A value "a\nb" that serializes as a\nb becomes ab before sending.
        params.put("param", JsonUtil.toJsonNew(sendMap).replaceAll("\\\\n", ""));
        // setParams comes before execute in every method here, pairing this body with the endpoint
        // constant.
        task.setParams(params, Config.URL_GET_CODE);
        task.execute();
    }

    /**
     * @param login_id           APP账号
     * @param password           密码
     * @param recommend_user_id  推荐者id
     * @param auth_code          验证码
     */
    public void addUser(HttpCallBack<BaseResp> iCall, String login_id, String password, String recommend_user_id, String auth_code) {
        // The login_id parameter is sent under the key "app_login_id", not "login_id". The signed
        // order is login_id, password, auth_code, recommend_user_id, then time, which differs from
        // the order the map is filled.
        CommonTask task = CommonTask.newInstance(iCall, mContext, null);
        Map<String, String> params = new HashMap<>();
        Map<String, String> sendMap = new HashMap<>();
        sendMap.put("app_login_id", login_id);
        sendMap.put("password", password);
        sendMap.put("auth_code", auth_code);
        // A null recommend_user_id is still put into the map; the sign then contains the text
        // "null" in its place.
        sendMap.put("recommend_user_id", recommend_user_id);
        String request_time = System.currentTimeMillis() + "";
        try {
            // For "u", "p", "c", "r" and time "123" this yields "u|$|p|$|c|$|r|$|123". Swapping
            // auth_code and recommend_user_id here would change the sign even though the map stays
            // the same.
            String md5Data = login_id + "|$|" + password + "|$|" + auth_code + "|$|" + recommend_user_id + "|$|" + request_time;
            String sign = RsaTool.encrypt("YOUR_APP_KEY", md5Data);
            sendMap.put("sign", sign);
        } catch (Exception e) {
            sendMap.put("sign", "");
            e.printStackTrace();
        }
        sendMap.put("request_time", request_time);
        params.put("param", JsonUtil.toJsonNew(sendMap).replaceAll("\\\\n", ""));
        // Body and Config.URL_ADD_USER are bound to the task, and the response arrives only
        // through iCall.
        task.setParams(params, Config.URL_ADD_USER);
        task.execute();
    }

    /**
     * @param login_id  APP账号
     * @param password  密码
     * @param auth_code 验证码
     */
    public void updateUserPassword(HttpCallBack<BaseResp> iCall, String login_id, String password, String auth_code) {
        // Same fields as addUser without the referrer. The signed order is login_id, password,
        // auth_code, time, for example "u|$|p|$|c|$|123".
        CommonTask task = CommonTask.newInstance(iCall, mContext, null);
        Map<String, String> params = new HashMap<>();
        Map<String, String> sendMap = new HashMap<>();
        // As in addUser, the parameter login_id is stored under "app_login_id".
        sendMap.put("app_login_id", login_id);
        sendMap.put("password", password);
        sendMap.put("auth_code", auth_code);
        String request_time = System.currentTimeMillis() + "";
        try {
            String md5Data = login_id + "|$|" + password + "|$|" + auth_code + "|$|" + request_time;
            String sign = RsaTool.encrypt("YOUR_APP_KEY", md5Data);
            sendMap.put("sign", sign);
        } catch (Exception e) {
            sendMap.put("sign", "");
            e.printStackTrace();
        }
        sendMap.put("request_time", request_time);
        params.put("param", JsonUtil.toJsonNew(sendMap).replaceAll("\\\\n", ""));
        // Sent to Config.URL_UPDATE_USER_PASSWORD; nothing here checks the password or code before
        // sending.
        task.setParams(params, Config.URL_UPDATE_USER_PASSWORD);
        task.execute();
    }

    /**
     * @param login_id APP账号
     * @param password 密码
     */
    public void userLogin(HttpCallBack<BaseResp> iCall, String login_id, String password) {
        // Sends the login pair plus this device's JPush registration ID. The ID is part of both
        // the sent fields and the signed text.
        CommonTask task = CommonTask.newInstance(iCall, mContext, null);
        Map<String, String> params = new HashMap<>();
        Map<String, String> sendMap = new HashMap<>();
        sendMap.put("app_login_id", login_id);
        sendMap.put("password", password);
        // JPushInterface.getRegistrationID is called here and again inside the try. The sign
        // matches the field only when both calls return the same string.
        sendMap.put("jpush_id", JPushInterface.getRegistrationID(mContext));
        String request_time = System.currentTimeMillis() + "";
        try {
            // The signed order is login_id, password, registration ID, time; with an empty ID the
            // text reads "u|$|p||$|123".
            String md5Data = login_id + "|$|" + password + "|$|" + JPushInterface.getRegistrationID(mContext) + "|$|" + request_time;
            String sign = RsaTool.encrypt("YOUR_APP_KEY", md5Data);
            sendMap.put("sign", sign);
        } catch (Exception e) {
            sendMap.put("sign", "");
            e.printStackTrace();
        }
        sendMap.put("request_time", request_time);
        params.put("param", JsonUtil.toJsonNew(sendMap).replaceAll("\\\\n", ""));

        // Bound to Config.URL_USER_LOGIN; the response, not this method, carries the result.
        task.setParams(params, Config.URL_USER_LOGIN);
        task.execute();
    }

    /**
     * @param user_id 用户ID
     */
    public void getUserData(HttpCallBack<BaseResp> iCall, String user_id) {
        // Uses the user_id argument, not the MySelfInfo user, so it works for any id and with no
        // one logged in.
        CommonTask task = CommonTask.newInstance(iCall, mContext, null);
        Map<String, String> params = new HashMap<>();
        Map<String, String> sendMap = new HashMap<>();
        sendMap.put("user_id", user_id);
        String request_time = System.currentTimeMillis() + "";
        try {
            // Only the id and the time are signed, for example "42|$|123".
            String md5Data = user_id + "|$|" + request_time;
            String sign = RsaTool.encrypt("YOUR_APP_KEY", md5Data);
            sendMap.put("sign", sign);
        } catch (Exception e) {
            sendMap.put("sign", "");
            e.printStackTrace();
        }
        sendMap.put("request_time", request_time);
        params.put("param", JsonUtil.toJsonNew(sendMap).replaceAll("\\\\n", ""));
        task.setParams(params, Config.URL_GET_USER_DATA);
        task.execute();
    }

    /**
     * Updates one field of the logged-in user. fieldName, fieldNameValue and updateFieldNameNum go
     * through unchanged, and the user id is read from MySelfInfo.
     */
    public void updateUser(HttpCallBack<BaseResp> iCall, String fieldName, String fieldNameValue, String updateFieldNameNum) {
        CommonTask task = CommonTask.newInstance(iCall, mContext, null);
        Map<String, String> params = new HashMap<>();
        Map<String, String> sendMap = new HashMap<>();
        // getUser() is dereferenced outside the try. A null user throws NullPointerException here,
        // before any task runs.
        sendMap.put("user_id", MySelfInfo.getInstance().getUser().id);
        sendMap.put("fieldName", fieldName);
        sendMap.put("fieldNameValue", fieldNameValue);
        sendMap.put("updateFieldNameNum", updateFieldNameNum);
        String request_time = System.currentTimeMillis() + "";
        try {
            // The signed order is user id, fieldName, fieldNameValue, updateFieldNameNum, time,
            // for example "7|$|nick|$|Bob|$|1|$|123".
            String md5Data = MySelfInfo.getInstance().getUser().id + "|$|" + fieldName + "|$|" + fieldNameValue + "|$|" + updateFieldNameNum + "|$|" + request_time;
            String sign = RsaTool.encrypt("YOUR_APP_KEY", md5Data);
            sendMap.put("sign", sign);
        } catch (Exception e) {
            sendMap.put("sign", "");
            e.printStackTrace();
        }
        sendMap.put("request_time", request_time);
        params.put("param", JsonUtil.toJsonNew(sendMap).replaceAll("\\\\n", ""));
        task.setParams(params, Config.URL_UPDATE_USER);
        task.execute();
    }

    /**
     * Sends only the current user's id; the sign is that id and the time, for example "7|$|123".
     */
    public void getUserLevelInfoData(HttpCallBack<BaseResp> iCall) {
        CommonTask task = CommonTask.newInstance(iCall, mContext, null);
        Map<String, String> params = new HashMap<>();
        Map<String, String> sendMap = new HashMap<>();
        // A null user throws here, since .id is read on the getUser() result.
        sendMap.put("user_id", MySelfInfo.getInstance().getUser().id);
        String request_time = System.currentTimeMillis() + "";
        try {
            String md5Data = MySelfInfo.getInstance().getUser().id + "|$|" + request_time;
            String sign = RsaTool.encrypt("YOUR_APP_KEY", md5Data);
            sendMap.put("sign", sign);
        } catch (Exception e) {
            sendMap.put("sign", "");
            e.printStackTrace();
        }
        sendMap.put("request_time", request_time);
        params.put("param", JsonUtil.toJsonNew(sendMap).replaceAll("\\\\n", ""));
        task.setParams(params, Config.URL_GET_USER_LEVEL_INFO_DATA);
        task.execute();
    }

    /**
     * Same shape as getUserLevelInfoData but posted to Config.URL_SIGN_IN. The sign covers the
     * user id and the time.
     */
    public void signIn(HttpCallBack<BaseResp> iCall) {
        CommonTask task = CommonTask.newInstance(iCall, mContext, null);
        Map<String, String> params = new HashMap<>();
        Map<String, String> sendMap = new HashMap<>();
        // Needs a logged-in user; with none the call throws here and nothing is sent.
        sendMap.put("user_id", MySelfInfo.getInstance().getUser().id);
        String request_time = System.currentTimeMillis() + "";
        try {
            String md5Data = MySelfInfo.getInstance().getUser().id + "|$|" + request_time;
            String sign = RsaTool.encrypt("YOUR_APP_KEY", md5Data);
            sendMap.put("sign", sign);
        } catch (Exception e) {
            sendMap.put("sign", "");
            e.printStackTrace();
        }
        sendMap.put("request_time", request_time);
        params.put("param", JsonUtil.toJsonNew(sendMap).replaceAll("\\\\n", ""));
        task.setParams(params, Config.URL_SIGN_IN);
        task.execute();
    }

    /**
     * Sends only the current user's id and signs "id|$|time", posting to
     * Config.URL_GET_USER_ADDRESS_LIST_DATA.
     */
    public void getUserAddressListData(HttpCallBack<BaseResp> iCall) {
        CommonTask task = CommonTask.newInstance(iCall, mContext, null);
        Map<String, String> params = new HashMap<>();
        Map<String, String> sendMap = new HashMap<>();
        sendMap.put("user_id", MySelfInfo.getInstance().getUser().id);
        String request_time = System.currentTimeMillis() + "";
        try {
            String md5Data = MySelfInfo.getInstance().getUser().id + "|$|" + request_time;
            String sign = RsaTool.encrypt("YOUR_APP_KEY", md5Data);
            sendMap.put("sign", sign);
        } catch (Exception e) {
            sendMap.put("sign", "");
            e.printStackTrace();
        }
        sendMap.put("request_time", request_time);
        params.put("param", JsonUtil.toJsonNew(sendMap).replaceAll("\\\\n", ""));
        task.setParams(params, Config.URL_GET_USER_ADDRESS_LIST_DATA);
        task.execute();
    }

    /**
     * @param id       地址id
     */
    public void changeDefaultAddress(HttpCallBack<BaseResp> iCall, String id) {
        // Sends the current user's id and the address id. Unlike the other methods, request_time
        // is put into the map before signing, which makes no difference to the sign.
        CommonTask task = CommonTask.newInstance(iCall, mContext, null);
        Map<String, String> params = new HashMap<>();
        Map<String, String> sendMap = new HashMap<>();
        sendMap.put("user_id", MySelfInfo.getInstance().getUser().id);
        sendMap.put("id", id);

        String request_time = System.currentTimeMillis() + "";
        sendMap.put("request_time", request_time);
        try {
            // The signed order is user id, address id, time, for example "7|$|15|$|123".
            String md5Data = MySelfInfo.getInstance().getUser().id + "|$|" + id + "|$|" + request_time;
            String sign = RsaTool.encrypt("YOUR_APP_KEY", md5Data);
            sendMap.put("sign", sign);
        } catch (Exception e) {
            sendMap.put("sign", "");
            e.printStackTrace();
        }

        // Serialized with JsonUtil.toJson rather than toJsonNew, which every other request method
        // here uses. The same newline-escape stripping follows.
        params.put("param", JsonUtil.toJson(sendMap).replaceAll("\\\\n", ""));
        task.setParams(params, Config.URL_CHANGE_DEFAULT_ADDRESS);
        task.execute();
    }

    /**
     * @param id       地址id
     */
    public void delAddress(HttpCallBack<BaseResp> iCall, String id) {
        // Sends only the address id, with no user id, so it does not read MySelfInfo and cannot
        // throw for a missing user.
        CommonTask task = CommonTask.newInstance(iCall, mContext, null);
        Map<String, String> params = new HashMap<>();
        Map<String, String> sendMap = new HashMap<>();
        sendMap.put("id", id);

        String request_time = System.currentTimeMillis() + "";
        try {
            // The sign is the id and the time, for example "15|$|123".
            String md5Data = id + "|$|" + request_time;
            String sign = RsaTool.encrypt("YOUR_APP_KEY", md5Data);
            sendMap.put("sign", sign);
        } catch (Exception e) {
            sendMap.put("sign", "");
            e.printStackTrace();
        }
        sendMap.put("request_time", request_time);
        params.put("param", JsonUtil.toJsonNew(sendMap).replaceAll("\\\\n", ""));
        task.setParams(params, Config.URL_DEL_ADDRESS);
        task.execute();
    }

    /**
     * @param provinceId 省ID
     */
    public void getCityByProvince(HttpCallBack<BaseResp> iCall, String provinceId) {
        // Needs no user; the province id and the time make up the whole sign, for example
        // "11|$|123".
        CommonTask task = CommonTask.newInstance(iCall, mContext, null);
        Map<String, String> params = new HashMap<>();
        Map<String, String> sendMap = new HashMap<>();
        sendMap.put("provinceId", provinceId);
        String request_time = System.currentTimeMillis() + "";
        try {
            String md5Data = provinceId + "|$|" + request_time;
            String sign = RsaTool.encrypt("YOUR_APP_KEY", md5Data);
            sendMap.put("sign", sign);
        } catch (Exception e) {
            sendMap.put("sign", "");
            e.printStackTrace();
        }
        sendMap.put("request_time", request_time);

        // Posted to Config.URL_GET_CITY_BY_PROVINCE; the reply comes back only through iCall.
        params.put("param", JsonUtil.toJsonNew(sendMap).replaceAll("\\\\n", ""));
        task.setParams(params, Config.URL_GET_CITY_BY_PROVINCE);
        task.execute();
    }

    /**
     * @param id             地址ID
     * @param user_tel       手机号码
     * @param user_name      收货人姓名
     * @param province_id    省份ID
     * @param city_id        城市ID
     * @param detail_address 详细地址
     * @param is_default     是否默认地址
     */
    public void saveAddress(HttpCallBack<BaseResp> iCall, String id, String user_tel, String user_name, String province_id
            , String city_id, String detail_address, String is_default) {
        // Sends all eight address fields plus the current user's id. Every argument, even a null
        // id, goes into both the map and the signed text.
        CommonTask task = CommonTask.newInstance(iCall, mContext, null);
        Map<String, String> params = new HashMap<>();
        Map<String, String> sendMap = new HashMap<>();
        sendMap.put("id", id);
        // The user id is read here outside the try, so a missing user throws before signing.
        sendMap.put("user_id", MySelfInfo.getInstance().getUser().id);
        sendMap.put("user_tel", user_tel);
        sendMap.put("user_name", user_name);
        sendMap.put("province_id", province_id);
        sendMap.put("city_id", city_id);
        sendMap.put("detail_address", detail_address);
        sendMap.put("is_default", is_default);
        String request_time = System.currentTimeMillis() + "";
        try {
            // The signed order is id, user id, tel, name, province, city, detail, default, then
            // time. A null id makes it begin "null|$|7|$|...".
            String md5Data = id + "|$|" + MySelfInfo.getInstance().getUser().id + "|$|" + user_tel + "|$|" + user_name + "|$|" + province_id
                    + "|$|" + city_id + "|$|" + detail_address + "|$|" + is_default + "|$|" + request_time;
            String sign = RsaTool.encrypt("YOUR_APP_KEY", md5Data);
            sendMap.put("sign", sign);
        } catch (Exception e) {
            sendMap.put("sign", "");
            e.printStackTrace();
        }
        sendMap.put("request_time", request_time);
        // Any escaped newline typed into detail_address is stripped from the JSON by the
        // replaceAll.
        params.put("param", JsonUtil.toJsonNew(sendMap).replaceAll("\\\\n", ""));
        task.setParams(params, Config.URL_SAVE_ADDRESS);
        task.execute();
    }

    /**
     * @param pageNum 当前页码
     */
    public void getMessageInfoList(HttpCallBack<BaseResp> iCall, int pageNum) {
        // Pages the current user's messages at a fixed 10 per page; pageNum is turned into a
        // decimal string for the map.
        CommonTask task = CommonTask.newInstance(iCall, mContext, null);
        Map<String, String> params = new HashMap<>();
        Map<String, String> sendMap = new HashMap<>();
        sendMap.put("user_id", MySelfInfo.getInstance().getUser().id);
        sendMap.put("pageNum", pageNum + "");
        // The page size is a string literal here and an int literal in the sign. Both must be
        // changed together, or the sign will no longer cover the value sent.
        sendMap.put("limitNum", "10");
        String request_time = System.currentTimeMillis() + "";
        try {
            // The int 10 concatenates as "10", so for user "7" and page 3 the text is
            // "7|$|3|$|10|$|123".
            String md5Data = MySelfInfo.getInstance().getUser().id + "|$|" + pageNum + "|$|" + 10 + "|$|" + request_time;
            String sign = RsaTool.encrypt("YOUR_APP_KEY", md5Data);
            sendMap.put("sign", sign);
        } catch (Exception e) {
            sendMap.put("sign", "");
            e.printStackTrace();
        }
        sendMap.put("request_time", request_time);
        params.put("param", JsonUtil.toJsonNew(sendMap).replaceAll("\\\\n", ""));
        task.setParams(params, Config.URL_GET_MESSAGE_INFO_LIST);
        task.execute();
    }

    /**
     * Takes no arguments; the sign covers only the time, so md5Data is simply request_time.
     */
    public void getIndexData(HttpCallBack<BaseResp> iCall) {
        CommonTask task = CommonTask.newInstance(iCall, mContext, null);
        Map<String, String> params = new HashMap<>();
        Map<String, String> sendMap = new HashMap<>();
        String request_time = System.currentTimeMillis() + "";
        try {
            // With time "123" the encrypted input is just "123", with no separator at all.
            String md5Data = request_time;
            String sign = RsaTool.encrypt("YOUR_APP_KEY", md5Data);
            sendMap.put("sign", sign);
        } catch (Exception e) {
            sendMap.put("sign", "");
            e.printStackTrace();
        }
        sendMap.put("request_time", request_time);
        params.put("param", JsonUtil.toJsonNew(sendMap).replaceAll("\\\\n", ""));
        task.setParams(params, Config.URL_GET_INDEX_DATA);
        task.execute();
    }

    /**
     * @param order_by_name 排序字段
     * @param pageNum       当前分页
     */
    public void getIndexGoodsList(HttpCallBack<BaseResp> iCall, String order_by_name, String order_by_rule, int pageNum) {
        // Sends the two sort values and the page. Nothing checks the sort name or rule before they
        // are signed and sent.
        CommonTask task = CommonTask.newInstance(iCall, mContext, null);
        Map<String, String> params = new HashMap<>();
        Map<String, String> sendMap = new HashMap<>();
        sendMap.put("order_by_name", order_by_name);
        sendMap.put("order_by_rule", order_by_rule);
        sendMap.put("pageNum", pageNum + "");
        sendMap.put("limitNum", "10");
        String request_time = System.currentTimeMillis() + "";
        try {
            // The signed order is order_by_name, order_by_rule, page, 10, time, for example
            // "price|$|asc|$|1|$|10|$|123".
            String md5Data = order_by_name + "|$|" + order_by_rule + "|$|" + pageNum + "|$|" + 10 + "|$|" + request_time;
            String sign = RsaTool.encrypt("YOUR_APP_KEY", md5Data);
            sendMap.put("sign", sign);
        } catch (Exception e) {
            sendMap.put("sign", "");
            e.printStackTrace();
        }
        sendMap.put("request_time", request_time);
        params.put("param", JsonUtil.toJsonNew(sendMap).replaceAll("\\\\n", ""));
        task.setParams(params, Config.URL_GET_INDEX_GOODS_LIST);
        task.execute();
    }

    /**
     * Like getIndexData, this signs only the time and sends no other field, posting to
     * Config.URL_GET_GOODS_TYPE_DATA.
     */
    public void getGoodsTypeData(HttpCallBack<BaseResp> iCall) {
        CommonTask task = CommonTask.newInstance(iCall, mContext, null);
        Map<String, String> params = new HashMap<>();
        Map<String, String> sendMap = new HashMap<>();
        String request_time = System.currentTimeMillis() + "";
        try {
            String md5Data = request_time;
            String sign = RsaTool.encrypt("YOUR_APP_KEY", md5Data);
            sendMap.put("sign", sign);
        } catch (Exception e) {
            sendMap.put("sign", "");
            e.printStackTrace();
        }
        sendMap.put("request_time", request_time);
        params.put("param", JsonUtil.toJsonNew(sendMap).replaceAll("\\\\n", ""));
        task.setParams(params, Config.URL_GET_GOODS_TYPE_DATA);
        task.execute();
    }

    /**
     * @param goodsTypeId 商品类目id
     */
    public void getGoodsTypeList(HttpCallBack<BaseResp> iCall, String goodsTypeId) {
        // The category id and the time form the sign, for example "5|$|123"; no user is needed.
        CommonTask task = CommonTask.newInstance(iCall, mContext, null);
        Map<String, String> params = new HashMap<>();
        Map<String, String> sendMap = new HashMap<>();
        sendMap.put("goodsTypeId", goodsTypeId);
        String request_time = System.currentTimeMillis() + "";
        try {
            String md5Data = goodsTypeId + "|$|" + request_time;
            String sign = RsaTool.encrypt("YOUR_APP_KEY", md5Data);
            sendMap.put("sign", sign);
        } catch (Exception e) {
            sendMap.put("sign", "");
            e.printStackTrace();
        }
        sendMap.put("request_time", request_time);
        params.put("param", JsonUtil.toJsonNew(sendMap).replaceAll("\\\\n", ""));
        task.setParams(params, Config.URL_GET_GOODS_TYPE_LIST);
        task.execute();
    }


    /**
     * @param pageTab 获取页面
     * @param pageNum 分页
     */
    public void getNewsList(HttpCallBack<BaseResp> iCall, String pageTab, int pageNum) {
        // The only method here that allows a missing user: it sends an empty user_id instead of
        // throwing.
        CommonTask task = CommonTask.newInstance(iCall, mContext, null);
        Map<String, String> params = new HashMap<>();
        Map<String, String> sendMap = new HashMap<>();
        String user_id;
        // Starts empty and is overwritten in both branches below, so the later += always appends
        // to an id followed by the separator.
        String md5Data = "";
        // getUser() is called up to three times in this branch. The check and the reads assume the
        // user does not change between them.
        if (MySelfInfo.getInstance().getUser() != null) {
            user_id = MySelfInfo.getInstance().getUser().id;
            sendMap.put("user_id", MySelfInfo.getInstance().getUser().id);
            md5Data = MySelfInfo.getInstance().getUser().id + "|$|";
        } else {
            user_id = "";
            sendMap.put("user_id", user_id);
            // With no user the prefix is just the separator, so the text begins "|$|" and the
            // empty id still keeps its slot.
            md5Data = user_id + "|$|";
        }

        sendMap.put("pageTab", pageTab);
        sendMap.put("pageNum", pageNum + "");
        sendMap.put("limitNum", "10");
        String request_time = System.currentTimeMillis() + "";
        try {
            // Finishes the text as pageTab, page, 10, time. For no user, tab "t" and page 1 it is
            // "|$|t|$|1|$|10|$|123", and for user "7" it is "7|$|t|$|1|$|10|$|123".
            md5Data += pageTab + "|$|" + pageNum + "|$|" + 10 + "|$|" + request_time;
            String sign = RsaTool.encrypt("YOUR_APP_KEY", md5Data);
            sendMap.put("sign", sign);
        } catch (Exception e) {
            sendMap.put("sign", "");
            e.printStackTrace();
        }
        sendMap.put("request_time", request_time);
        params.put("param", JsonUtil.toJsonNew(sendMap).replaceAll("\\\\n", ""));
        task.setParams(params, Config.URL_GET_NEWS_LIST);
        task.execute();
    }

    /**
     * @param pageNum 当前页码
     */
    public void getRotaryGameHistory(HttpCallBack<BaseResp> iCall, int pageNum) {
        // Needs no user; only the page, the fixed size and the time are signed, for example
        // "2|$|10|$|123".
        CommonTask task = CommonTask.newInstance(iCall, mContext, null);
        Map<String, String> params = new HashMap<>();
        Map<String, String> sendMap = new HashMap<>();
        sendMap.put("pageNum", pageNum + "");
        sendMap.put("limitNum", "10");
        String request_time = System.currentTimeMillis() + "";
        try {
            String md5Data = pageNum + "|$|" + 10 + "|$|" + request_time;
            String sign = RsaTool.encrypt("YOUR_APP_KEY", md5Data);
            sendMap.put("sign", sign);
        } catch (Exception e) {
            sendMap.put("sign", "");
            e.printStackTrace();
        }
        sendMap.put("request_time", request_time);
        params.put("param", JsonUtil.toJsonNew(sendMap).replaceAll("\\\\n", ""));
        task.setParams(params, Config.URL_GET_ROTARY_GAME_HISTORY);
        task.execute();
    }


    /**
     * @param id     分享对应新闻id
     */
    public void saveNewsShare(HttpCallBack<BaseResp> iCall, String id) {
        // The id argument is sent under the key "news_id". The current user's id is required and
        // read outside the try.
        CommonTask task = CommonTask.newInstance(iCall, mContext, null);
        Map<String, String> params = new HashMap<>();
        Map<String, String> sendMap = new HashMap<>();
        sendMap.put("news_id", id);
        sendMap.put("user_id", MySelfInfo.getInstance().getUser().id);
        String request_time = System.currentTimeMillis() + "";
        try {
            // The signed order puts the news id before the user id, the reverse of most methods
            // here, for example "9|$|7|$|123".
            String md5Data = id + "|$|" + MySelfInfo.getInstance().getUser().id + "|$|" + request_time;
            String sign = RsaTool.encrypt("YOUR_APP_KEY", md5Data);
            sendMap.put("sign", sign);
        } catch (Exception e) {
            sendMap.put("sign", "");
            e.printStackTrace();
        }
        sendMap.put("request_time", request_time);
        params.put("param", JsonUtil.toJsonNew(sendMap).replaceAll("\\\\n", ""));
        task.setParams(params, Config.URL_SAVE_NEWS_SHARE);
        task.execute();
    }


    /**
     * Takes no arguments and signs only the time, posting to Config.URL_GET_HOT_SEARCH_DATA.
     */
    public void getHotSearchData(HttpCallBack<BaseResp> iCall) {
        CommonTask task = CommonTask.newInstance(iCall, mContext, null);
        Map<String, String> params = new HashMap<>();
        Map<String, String> sendMap = new HashMap<>();
        String request_time = System.currentTimeMillis() + "";
        try {
            String md5Data = request_time;
            String sign = RsaTool.encrypt("YOUR_APP_KEY", md5Data);
            sendMap.put("sign", sign);
        } catch (Exception e) {
            sendMap.put("sign", "");
            e.printStackTrace();
        }
        sendMap.put("request_time", request_time);
        params.put("param", JsonUtil.toJsonNew(sendMap).replaceAll("\\\\n", ""));
        task.setParams(params, Config.URL_GET_HOT_SEARCH_DATA);
        task.execute();
    }


    /**
     * @param searchKey 关键字
     */
    public void getGoodsSearchList(HttpCallBack<BaseResp> iCall, String searchKey) {
        // The keyword is sent as given. An escaped newline inside it is removed from the JSON by
        // the replaceAll, while the signed text still contains the real newline.
        CommonTask task = CommonTask.newInstance(iCall, mContext, null);
        Map<String, String> params = new HashMap<>();
        Map<String, String> sendMap = new HashMap<>();
        sendMap.put("searchKey", searchKey);
        String request_time = System.currentTimeMillis() + "";
        try {
            // For key "phone" and time "123" the signed text is "phone|$|123".
            String md5Data = searchKey + "|$|" + request_time;
            String sign = RsaTool.encrypt("YOUR_APP_KEY", md5Data);
            sendMap.put("sign", sign);
        } catch (Exception e) {
            sendMap.put("sign", "");
            e.printStackTrace();
        }
        sendMap.put("request_time", request_time);
        params.put("param", JsonUtil.toJsonNew(sendMap).replaceAll("\\\\n", ""));
        task.setParams(params, Config.URL_GET_GOODS_SEARCH_LIST);
        task.execute();
    }

    /**
     * @param pageNum 页码
     */
    public void getWillDoGoodsList(HttpCallBack<BaseResp> iCall, int pageNum) {
        // Pages at a fixed 10 with no user or filter; the sign is "page|$|10|$|time".
        CommonTask task = CommonTask.newInstance(iCall, mContext, null);
        Map<String, String> params = new HashMap<>();
        Map<String, String> sendMap = new HashMap<>();
        sendMap.put("pageNum", pageNum + "");
        sendMap.put("limitNum", "10");
        String request_time = System.currentTimeMillis() + "";
        try {
            String md5Data = pageNum + "|$|" + 10 + "|$|" + request_time;
            String sign = RsaTool.encrypt("YOUR_APP_KEY", md5Data);
            sendMap.put("sign", sign);
        } catch (Exception e) {
            sendMap.put("sign", "");
            e.printStackTrace();
        }
        sendMap.put("request_time", request_time);
        params.put("param", JsonUtil.toJsonNew(sendMap).replaceAll("\\\\n", ""));
        task.setParams(params, Config.URL_GET_WILL_DO_GOODS_LIST);
        task.execute();
    }

    /**
     * @param goods_fight_id 商品期数fightId
     * @param pageNum        分页
     */
    public void getBaskList(HttpCallBack<BaseResp> iCall, String goods_fight_id, String target_user_id, int pageNum) {
        // Both ids come from the caller, not MySelfInfo, so either may be null and is then signed
        // as "null".
        CommonTask task = CommonTask.newInstance(iCall, mContext, null);
        Map<String, String> params = new HashMap<>();
        Map<String, String> sendMap = new HashMap<>();
        sendMap.put("goods_fight_id", goods_fight_id);
        sendMap.put("target_user_id", target_user_id);
        sendMap.put("pageNum", pageNum + "");
        sendMap.put("limitNum", "10");
        String request_time = System.currentTimeMillis() + "";
        try {
            // The signed order is goods_fight_id, target_user_id, page, 10, time, for example
            // "3|$|7|$|1|$|10|$|123".
            String md5Data = goods_fight_id + "|$|" + target_user_id + "|$|" + pageNum + "|$|" + 10 + "|$|" + request_time;
            String sign = RsaTool.encrypt("YOUR_APP_KEY", md5Data);
            sendMap.put("sign", sign);
        } catch (Exception e) {
            sendMap.put("sign", "");
            e.printStackTrace();
        }
        sendMap.put("request_time", request_time);
        params.put("param", JsonUtil.toJsonNew(sendMap).replaceAll("\\\\n", ""));
        task.setParams(params, Config.URL_GET_BASK_LIST);
        task.execute();
    }

    /**
     * @param bask_id 晒单id
     */
    public void getBaskContent(HttpCallBack<BaseResp> iCall, String bask_id) {
        // Only the bask id and the time are signed and sent; no user is read.
        CommonTask task = CommonTask.newInstance(iCall, mContext, null);
        Map<String, String> params = new HashMap<>();
        Map<String, String> sendMap = new HashMap<>();
        sendMap.put("bask_id", bask_id);
        String request_time = System.currentTimeMillis() + "";
        try {
            String md5Data = bask_id + "|$|" + request_time;
            String sign = RsaTool.encrypt("YOUR_APP_KEY", md5Data);
            sendMap.put("sign", sign);
        } catch (Exception e) {
            sendMap.put("sign", "");
            e.printStackTrace();
        }
        sendMap.put("request_time", request_time);
        params.put("param", JsonUtil.toJsonNew(sendMap).replaceAll("\\\\n", ""));
        task.setParams(params, Config.URL_GET_BASK_CONTENT);
        task.execute();
    }

    /**
     * Sends the current user's id but signs only the time. Unlike its neighbours, the sign here
     * does not cover the id.
     */
    public void taskIndex(HttpCallBack<BaseResp> iCall) {
        CommonTask task = CommonTask.newInstance(iCall, mContext, null);
        Map<String, String> params = new HashMap<>();
        Map<String, String> sendMap = new HashMap<>();
        sendMap.put("user_id", MySelfInfo.getInstance().getUser().id);
        String request_time = System.currentTimeMillis() + "";
        try {
            // The encrypted input is request_time alone, for example "123".
            String md5Data = request_time;
            String sign = RsaTool.encrypt("YOUR_APP_KEY", md5Data);
            sendMap.put("sign", sign);
        } catch (Exception e) {
            sendMap.put("sign", "");
            e.printStackTrace();
        }
        sendMap.put("request_time", request_time);
        params.put("param", JsonUtil.toJsonNew(sendMap).replaceAll("\\\\n", ""));
        task.setParams(params, Config.URL_TASK_INDEX);
        task.execute();
    }

    /**
     * @param user_id 用户id
     * @param pageNum 页码
     */
    public void getScoreOrMoneyHistoryList(HttpCallBack<BaseResp> iCall, String user_id, String type, int pageNum) {
        // user_id comes from the caller; type and the page are passed through and paged at 10.
        CommonTask task = CommonTask.newInstance(iCall, mContext, null);
        Map<String, String> params = new HashMap<>();
        Map<String, String> sendMap = new HashMap<>();
        sendMap.put("user_id", user_id);
        sendMap.put("type", type);
        sendMap.put("pageNum", pageNum + "");
        sendMap.put("limitNum", "10");
        String request_time = System.currentTimeMillis() + "";
        try {
            // The signed order is user_id, type, page, 10, time, for example
            // "7|$|1|$|2|$|10|$|123".
            String md5Data = user_id + "|$|" + type + "|$|" + pageNum + "|$|" + 10 + "|$|" + request_time;
            String sign = RsaTool.encrypt("YOUR_APP_KEY", md5Data);
            sendMap.put("sign", sign);
        } catch (Exception e) {
            sendMap.put("sign", "");
            e.printStackTrace();
        }
        sendMap.put("request_time", request_time);
        params.put("param", JsonUtil.toJsonNew(sendMap).replaceAll("\\\\n", ""));
        task.setParams(params, Config.URL_GET_SCORE_OR_MONEY_HISTORY_LIST);
        task.execute();
    }

    /**
     * @param pageNum 页码
     */
    public void getMyTicketList(HttpCallBack<BaseResp> iCall, String type, int pageNum) {
        // Uses the MySelfInfo user, unlike getScoreOrMoneyHistoryList, so it throws when no one is
        // logged in.
        CommonTask task = CommonTask.newInstance(iCall, mContext, null);
        Map<String, String> params = new HashMap<>();
        Map<String, String> sendMap = new HashMap<>();
        sendMap.put("user_id", MySelfInfo.getInstance().getUser().id);
        sendMap.put("type", type);
        sendMap.put("pageNum", pageNum + "");
        sendMap.put("limitNum", "10");
        String request_time = System.currentTimeMillis() + "";
        try {
            // For user "7", type "0" and page 1 the text is "7|$|0|$|1|$|10|$|123".
            String md5Data = MySelfInfo.getInstance().getUser().id + "|$|" + type + "|$|" + pageNum + "|$|" + 10 + "|$|" + request_time;
            String sign = RsaTool.encrypt("YOUR_APP_KEY", md5Data);
            sendMap.put("sign", sign);
        } catch (Exception e) {
            sendMap.put("sign", "");
            e.printStackTrace();
        }
        sendMap.put("request_time", request_time);
        params.put("param", JsonUtil.toJsonNew(sendMap).replaceAll("\\\\n", ""));
        task.setParams(params, Config.URL_GET_MY_TICKET_LIST);
        task.execute();
    }

    /**
     * Pairs the current user's id with the ticket id; the signed order is user id, id, time.
     */
    public void addTicketById(HttpCallBack<BaseResp> iCall, String id) {
        CommonTask task = CommonTask.newInstance(iCall, mContext, null);
        Map<String, String> params = new HashMap<>();
        Map<String, String> sendMap = new HashMap<>();
        sendMap.put("user_id", MySelfInfo.getInstance().getUser().id);
        sendMap.put("id", id);
        String request_time = System.currentTimeMillis() + "";
        try {
            String md5Data = MySelfInfo.getInstance().getUser().id + "|$|" + id + "|$|" + request_time;
            String sign = RsaTool.encrypt("YOUR_APP_KEY", md5Data);
            sendMap.put("sign", sign);
        } catch (Exception e) {
            sendMap.put("sign", "");
            e.printStackTrace();
        }
        sendMap.put("request_time", request_time);
        params.put("param", JsonUtil.toJsonNew(sendMap).replaceAll("\\\\n", ""));
        task.setParams(params, Config.URL_ADD_TICKET_BY_ID);
        task.execute();
    }

    /**
     * Sends and signs only the current user's id and the time.
     */
    public void getExchangeData(HttpCallBack<BaseResp> iCall) {
        CommonTask task = CommonTask.newInstance(iCall, mContext, null);
        Map<String, String> params = new HashMap<>();
        Map<String, String> sendMap = new HashMap<>();
        sendMap.put("user_id", MySelfInfo.getInstance().getUser().id);
        String request_time = System.currentTimeMillis() + "";
        try {
            String md5Data = MySelfInfo.getInstance().getUser().id + "|$|" + request_time;
            String sign = RsaTool.encrypt("YOUR_APP_KEY", md5Data);
            sendMap.put("sign", sign);
        } catch (Exception e) {
            sendMap.put("sign", "");
            e.printStackTrace();
        }
        sendMap.put("request_time", request_time);
        params.put("param", JsonUtil.toJsonNew(sendMap).replaceAll("\\\\n", ""));
        task.setParams(params, Config.URL_GET_EXCHANGE_DATA);
        task.execute();
    }

    /**
     * @param exchange_type 兑换类型
     * @param pay_score     扣除积分数
     */
    public void exchangeInMoney(HttpCallBack<BaseResp> iCall, String exchange_type, String pay_score) {
        // pay_score is a string and is sent as given, with no numeric check here.
        CommonTask task = CommonTask.newInstance(iCall, mContext, null);
        Map<String, String> params = new HashMap<>();
        Map<String, String> sendMap = new HashMap<>();
        sendMap.put("user_id", MySelfInfo.getInstance().getUser().id);
        sendMap.put("exchange_type", exchange_type);
        sendMap.put("pay_score", pay_score);
        String request_time = System.currentTimeMillis() + "";
        try {
            // The signed order is user id, exchange_type, pay_score, time, for example
            // "7|$|1|$|100|$|123".
            String md5Data = MySelfInfo.getInstance().getUser().id + "|$|" + exchange_type + "|$|" + pay_score + "|$|" + request_time;
            String sign = RsaTool.encrypt("YOUR_APP_KEY", md5Data);
            sendMap.put("sign", sign);
        } catch (Exception e) {
            sendMap.put("sign", "");
            e.printStackTrace();
        }
        sendMap.put("request_time", request_time);
        params.put("param", JsonUtil.toJsonNew(sendMap).replaceAll("\\\\n", ""));
        task.setParams(params, Config.URL_EXCHANGE_IN_MONEY);
        task.execute();
    }


    /**
     * @param user_id 用户id
     */
    public void friendsInfo(HttpCallBack<BaseResp> iCall, String user_id) {
        // Takes the user id as an argument, so it can query any user and does not need MySelfInfo.
        CommonTask task = CommonTask.newInstance(iCall, mContext, null);
        Map<String, String> params = new HashMap<>();
        Map<String, String> sendMap = new HashMap<>();
        sendMap.put("user_id", user_id);
        String request_time = System.currentTimeMillis() + "";
        try {
            String md5Data = user_id + "|$|" + request_time;
            String sign = RsaTool.encrypt("YOUR_APP_KEY", md5Data);
            sendMap.put("sign", sign);
        } catch (Exception e) {
            sendMap.put("sign", "");
            e.printStackTrace();
        }
        sendMap.put("request_time", request_time);
        params.put("param", JsonUtil.toJsonNew(sendMap).replaceAll("\\\\n", ""));
        task.setParams(params, Config.URL_FRIENDS_INFO);
        task.execute();
    }

    /**
     * @param pageNum 页码
     */
    public void getFriendsByLevel(HttpCallBack<BaseResp> iCall, String level, int pageNum) {
        // Pages the current user's friends at a given level at 10 per page.
        CommonTask task = CommonTask.newInstance(iCall, mContext, null);
        Map<String, String> params = new HashMap<>();
        Map<String, String> sendMap = new HashMap<>();
        sendMap.put("user_id", MySelfInfo.getInstance().getUser().id);
        sendMap.put("level", level);
        sendMap.put("pageNum", pageNum + "");
        sendMap.put("limitNum", "10");
        String request_time = System.currentTimeMillis() + "";
        try {
            // For user "7", level "1" and page 2 the text is "7|$|1|$|2|$|10|$|123".
            String md5Data = MySelfInfo.getInstance().getUser().id + "|$|" + level + "|$|" + pageNum + "|$|" + 10 + "|$|" + request_time;
            String sign = RsaTool.encrypt("YOUR_APP_KEY", md5Data);
            sendMap.put("sign", sign);
        } catch (Exception e) {
            sendMap.put("sign", "");
            e.printStackTrace();
        }
        sendMap.put("request_time", request_time);
        params.put("param", JsonUtil.toJsonNew(sendMap).replaceAll("\\\\n", ""));
        task.setParams(params, Config.URL_GET_FRIENDS_BY_LEVEL);
        task.execute();
    }


    /**
     * @param user_id 用户id
     * @param status  是否赢得夺宝
     */
    public void getFightRecordInfoList(HttpCallBack<BaseResp> iCall, String user_id, String status, int pageNum) {
        // The user and status come from the caller. Status is only passed along and signed, never
        // checked here.
        CommonTask task = CommonTask.newInstance(iCall, mContext, null);
        Map<String, String> params = new HashMap<>();
        Map<String, String> sendMap = new HashMap<>();
        sendMap.put("user_id", user_id);
        sendMap.put("status", status);
        sendMap.put("pageNum", pageNum + "");
        sendMap.put("limitNum", "10");
        String request_time = System.currentTimeMillis() + "";
        try {
            // The signed order is user_id, status, page, 10, time.
            String md5Data = user_id + "|$|" + status + "|$|" + pageNum + "|$|" + 10 + "|$|" + request_time;
            String sign = RsaTool.encrypt("YOUR_APP_KEY", md5Data);
            sendMap.put("sign", sign);
        } catch (Exception e) {
            sendMap.put("sign", "");
            e.printStackTrace();
        }
        sendMap.put("request_time", request_time);
        params.put("param", JsonUtil.toJsonNew(sendMap).replaceAll("\\\\n", ""));
        task.setParams(params, Config.URL_GET_FIGHT_RECORD_INFO_LIST);
        task.execute();
    }

    /**
     * @param user_id 用户id
     * @param pageNum 页码
     */
    public void getFightWinRecordList(HttpCallBack<BaseResp> iCall, String user_id, int pageNum) {
        // Same field set and sign layout as getInventorySendList; only the endpoint differs.
        CommonTask task = CommonTask.newInstance(iCall, mContext, null);
        Map<String, String> params = new HashMap<>();
        Map<String, String> sendMap = new HashMap<>();
        sendMap.put("user_id", user_id);
        sendMap.put("pageNum", pageNum + "");
        sendMap.put("limitNum", "10");
        String request_time = System.currentTimeMillis() + "";
        try {
            // For user "7" and page 1 the text is "7|$|1|$|10|$|123".
            String md5Data = user_id + "|$|" + pageNum + "|$|" + 10 + "|$|" + request_time;
            String sign = RsaTool.encrypt("YOUR_APP_KEY", md5Data);
            sendMap.put("sign", sign);
        } catch (Exception e) {
            sendMap.put("sign", "");
            e.printStackTrace();
        }
        sendMap.put("request_time", request_time);
        params.put("param", JsonUtil.toJsonNew(sendMap).replaceAll("\\\\n", ""));
        task.setParams(params, Config.URL_GET_FIGHT_WIN_RECORD_LIST);
        task.execute();
    }

    /**
     * @param user_id 用户id
     * @param pageNum 页码
     */
    public void getInventorySendList(HttpCallBack<BaseResp> iCall, String user_id, int pageNum) {
        // Shares its layout with getFightWinRecordList. Changing one sign layout does not change
        // the other.
        CommonTask task = CommonTask.newInstance(iCall, mContext, null);
        Map<String, String> params = new HashMap<>();
        Map<String, String> sendMap = new HashMap<>();
        sendMap.put("user_id", user_id);
        sendMap.put("pageNum", pageNum + "");
        sendMap.put("limitNum", "10");
        String request_time = System.currentTimeMillis() + "";
        try {
            String md5Data = user_id + "|$|" + pageNum + "|$|" + 10 + "|$|" + request_time;
            String sign = RsaTool.encrypt("YOUR_APP_KEY", md5Data);
            sendMap.put("sign", sign);
        } catch (Exception e) {
            sendMap.put("sign", "");
            e.printStackTrace();
        }
        sendMap.put("request_time", request_time);
        params.put("param", JsonUtil.toJsonNew(sendMap).replaceAll("\\\\n", ""));
        task.setParams(params, Config.URL_GET_INVENTORY_SEND_LIST);
        task.execute();
    }

    /**
     * @param consignee_name   收货人姓名
     * @param consignee_tel    收货人电话
     * @param consignee_address 收货人收货地址
     */
    public void saveOrderAddress(HttpCallBack<BaseResp> iCall, String id, String consignee_name, String consignee_tel, String consignee_address) {
        // Sends the order id with the three consignee fields and no user id, so no login is read.
        CommonTask task = CommonTask.newInstance(iCall, mContext, null);
        Map<String, String> params = new HashMap<>();
        Map<String, String> sendMap = new HashMap<>();
        sendMap.put("id", id);
        sendMap.put("consignee_name", consignee_name);
        sendMap.put("consignee_tel", consignee_tel);
        sendMap.put("consignee_address", consignee_address);
        String request_time = System.currentTimeMillis() + "";
        try {
            // The signed order is id, name, tel, address, time. An escaped newline in the address
            // is dropped from the JSON but kept in this text.
            String md5Data = id + "|$|" + consignee_name + "|$|" + consignee_tel + "|$|" + consignee_address + "|$|" + request_time;
            String sign = RsaTool.encrypt("YOUR_APP_KEY", md5Data);
            sendMap.put("sign", sign);
        } catch (Exception e) {
            sendMap.put("sign", "");
            e.printStackTrace();
        }
        sendMap.put("request_time", request_time);
        params.put("param", JsonUtil.toJsonNew(sendMap).replaceAll("\\\\n", ""));
        task.setParams(params, Config.URL_SAVE_ORDER_ADDRESS);
        task.execute();
    }


    /**
     * @param goods_fight_id 商品期数fightId
     * @param title          标题
     * @param content        晒单内容
     * @param imgs           晒单图片
     */
    public void publishFightBask(HttpCallBack<BaseResp> iCall, String goods_fight_id, String title, String content, String imgs) {
        // All five values go into the map and the sign. imgs is one string, however many images it
        // names.
        CommonTask task = CommonTask.newInstance(iCall, mContext, null);
        Map<String, String> params = new HashMap<>();
        Map<String, String> sendMap = new HashMap<>();
        sendMap.put("user_id", MySelfInfo.getInstance().getUser().id);
        sendMap.put("goods_fight_id", goods_fight_id);
        sendMap.put("title", title);
        sendMap.put("content", content);
        sendMap.put("imgs", imgs);
        String request_time = System.currentTimeMillis() + "";
        try {
            // The signed order is user id, goods_fight_id, title, content, imgs, time.
            String md5Data = MySelfInfo.getInstance().getUser().id + "|$|" + goods_fight_id + "|$|" + title + "|$|" + content + "|$|" + imgs + "|$|" + request_time;
            String sign = RsaTool.encrypt("YOUR_APP_KEY", md5Data);
            sendMap.put("sign", sign);
        } catch (Exception e) {
            sendMap.put("sign", "");
            e.printStackTrace();
        }
        sendMap.put("request_time", request_time);
        params.put("param", JsonUtil.toJsonNew(sendMap).replaceAll("\\\\n", ""));
        task.setParams(params, Config.URL_PUBLISH_FIGHT_BASK);
        task.execute();
    }

    /**
     * The arguments arrive as goods_fight_id then user_id, but both the map and the sign put
     * user_id first, as "7|$|3|$|123".
     */
    public void getMoreFightNum(HttpCallBack<BaseResp> iCall, String goods_fight_id, String user_id) {
        CommonTask task = CommonTask.newInstance(iCall, mContext, null);
        Map<String, String> params = new HashMap<>();
        Map<String, String> sendMap = new HashMap<>();
        sendMap.put("user_id", user_id);
        sendMap.put("goods_fight_id", goods_fight_id);
        String request_time = System.currentTimeMillis() + "";
        try {
            String md5Data = user_id + "|$|" + goods_fight_id + "|$|" + request_time;
            String sign = RsaTool.encrypt("YOUR_APP_KEY", md5Data);
            sendMap.put("sign", sign);
        } catch (Exception e) {
            sendMap.put("sign", "");
            e.printStackTrace();
        }
        sendMap.put("request_time", request_time);
        params.put("param", JsonUtil.toJsonNew(sendMap).replaceAll("\\\\n", ""));
        task.setParams(params, Config.URL_GET_MORE_FIGHT_NUM);
        task.execute();
    }

    /**
     * Same argument order as getMoreFightNum and the same signed order, user_id then
     * goods_fight_id. Only the endpoint differs.
     */
    public void getGoodsInfoData(HttpCallBack<BaseResp> iCall, String goods_fight_id, String user_id) {
        CommonTask task = CommonTask.newInstance(iCall, mContext, null);
        Map<String, String> params = new HashMap<>();
        Map<String, String> sendMap = new HashMap<>();
        sendMap.put("user_id", user_id);
        sendMap.put("goods_fight_id", goods_fight_id);
        String request_time = System.currentTimeMillis() + "";
        try {
            String md5Data = user_id + "|$|" + goods_fight_id + "|$|" + request_time;
            String sign = RsaTool.encrypt("YOUR_APP_KEY", md5Data);
            sendMap.put("sign", sign);
        } catch (Exception e) {
            sendMap.put("sign", "");
            e.printStackTrace();
        }
        sendMap.put("request_time", request_time);
        params.put("param", JsonUtil.toJsonNew(sendMap).replaceAll("\\\\n", ""));
        task.setParams(params, Config.URL_GET_GOODS_INFO_DATA);
        task.execute();
    }

    /**
     * @param goods_fight_id 商品fightID
     * @param pageNum        页码
     */
    public void getFightRecordList(HttpCallBack<BaseResp> iCall, String goods_fight_id, int pageNum) {
        // Pages the records of one goods_fight_id at 10 per page; the sign is
        // "id|$|page|$|10|$|time".
        CommonTask task = CommonTask.newInstance(iCall, mContext, null);
        Map<String, String> params = new HashMap<>();
        Map<String, String> sendMap = new HashMap<>();
        sendMap.put("goods_fight_id", goods_fight_id);
        sendMap.put("pageNum", pageNum + "");
        sendMap.put("limitNum", "10");
        String request_time = System.currentTimeMillis() + "";
        try {
            String md5Data = goods_fight_id + "|$|" + pageNum + "|$|" + 10 + "|$|" + request_time;
            String sign = RsaTool.encrypt("YOUR_APP_KEY", md5Data);
            sendMap.put("sign", sign);
        } catch (Exception e) {
            sendMap.put("sign", "");
            e.printStackTrace();
        }
        sendMap.put("request_time", request_time);
        params.put("param", JsonUtil.toJsonNew(sendMap).replaceAll("\\\\n", ""));
        task.setParams(params, Config.URL_GET_FIGHT_RECORD_LIST);
        task.execute();
    }


    /**
     * Sends the current user's id only; a missing user throws before the task is created with a
     * body.
     */
    public void getShopCartList(HttpCallBack<BaseResp> iCall) {
        CommonTask task = CommonTask.newInstance(iCall, mContext, null);
        Map<String, String> params = new HashMap<>();
        Map<String, String> sendMap = new HashMap<>();
        sendMap.put("user_id", MySelfInfo.getInstance().getUser().id);
        String request_time = System.currentTimeMillis() + "";
        try {
            String md5Data = MySelfInfo.getInstance().getUser().id + "|$|" + request_time;
            String sign = RsaTool.encrypt("YOUR_APP_KEY", md5Data);
            sendMap.put("sign", sign);
        } catch (Exception e) {
            sendMap.put("sign", "");
            e.printStackTrace();
        }
        sendMap.put("request_time", request_time);
        params.put("param", JsonUtil.toJsonNew(sendMap).replaceAll("\\\\n", ""));
        task.setParams(params, Config.URL_GET_SHOP_CART_LIST);
        task.execute();
    }

    /**
     * @param good_id 商品id
     * @param pageNum 页码
     */
    public void getHistoryGoodsFightList(HttpCallBack<BaseResp> iCall, String good_id, int pageNum) {
        // The key and the signed value both use good_id, paged at 10, for example
        // "4|$|1|$|10|$|123".
        CommonTask task = CommonTask.newInstance(iCall, mContext, null);
        Map<String, String> params = new HashMap<>();
        Map<String, String> sendMap = new HashMap<>();
        sendMap.put("good_id", good_id);
        sendMap.put("pageNum", pageNum + "");
        sendMap.put("limitNum", "10");
        String request_time = System.currentTimeMillis() + "";
        try {
            String md5Data = good_id + "|$|" + pageNum + "|$|" + 10 + "|$|" + request_time;
            String sign = RsaTool.encrypt("YOUR_APP_KEY", md5Data);
            sendMap.put("sign", sign);
        } catch (Exception e) {
            sendMap.put("sign", "");
            e.printStackTrace();
        }
        sendMap.put("request_time", request_time);
        params.put("param", JsonUtil.toJsonNew(sendMap).replaceAll("\\\\n", ""));
        task.setParams(params, Config.URL_GET_HISTORY_GOODS_FIGHT_LIST);
        task.execute();
    }

    /**
     * @param good_id     商品id
     * @param good_period 第几期
     */
    public void getGoodsFightIdByPeriod(HttpCallBack<BaseResp> iCall, String good_id, String good_period) {
        // Sends good_id and good_period together; the signed text is
        // "good_id|$|good_period|$|time", for example "4|$|20|$|123".
        CommonTask task = CommonTask.newInstance(iCall, mContext, null);
        Map<String, String> params = new HashMap<>();
        Map<String, String> sendMap = new HashMap<>();
        sendMap.put("good_id", good_id);
        sendMap.put("good_period", good_period);
        String request_time = System.currentTimeMillis() + "";
        try {
            String md5Data = good_id + "|$|" + good_period + "|$|" + request_time;
            String sign = RsaTool.encrypt("YOUR_APP_KEY", md5Data);
            sendMap.put("sign", sign);
        } catch (Exception e) {
            sendMap.put("sign", "");
            e.printStackTrace();
        }
        sendMap.put("request_time", request_time);
        params.put("param", JsonUtil.toJsonNew(sendMap).replaceAll("\\\\n", ""));
        task.setParams(params, Config.URL_GET_GOODS_FIGHTID_BY_PERIOD);
        task.execute();
    }


    /**
     * @param goods_ids       商品id
     * @param goods_buy_nums  商品参与夺宝的数量
     */
    public void addShopCart(HttpCallBack<BaseResp> iCall, String goods_ids, String goods_buy_nums) {
        // goods_ids and goods_buy_nums are each a single string and are not split or matched up
        // here.
        CommonTask task = CommonTask.newInstance(iCall, mContext, null);
        Map<String, String> params = new HashMap<>();
        Map<String, String> sendMap = new HashMap<>();
        sendMap.put("user_id", MySelfInfo.getInstance().getUser().id);
        sendMap.put("goods_ids", goods_ids);
        sendMap.put("goods_buy_nums", goods_buy_nums);
        String request_time = System.currentTimeMillis() + "";
        try {
            // The signed order is user id, goods_ids, goods_buy_nums, time. The endpoint constant
            // is URL_ADD_SHOP_CAR.
            String md5Data = MySelfInfo.getInstance().getUser().id + "|$|" + goods_ids + "|$|" + goods_buy_nums + "|$|" + request_time;
            String sign = RsaTool.encrypt("YOUR_APP_KEY", md5Data);
            sendMap.put("sign", sign);
        } catch (Exception e) {
            sendMap.put("sign", "");
            e.printStackTrace();
        }
        sendMap.put("request_time", request_time);
        params.put("param", JsonUtil.toJsonNew(sendMap).replaceAll("\\\\n", ""));
        task.setParams(params, Config.URL_ADD_SHOP_CAR);
        task.execute();
    }


    /**
     * @param ids 购物车id
     */
    public void delShopCart(HttpCallBack<BaseResp> iCall, String ids) {
        // Sends only the ids string, with no user id; the sign is "ids|$|time".
        CommonTask task = CommonTask.newInstance(iCall, mContext, null);
        Map<String, String> params = new HashMap<>();
        Map<String, String> sendMap = new HashMap<>();
        sendMap.put("ids", ids);
        String request_time = System.currentTimeMillis() + "";
        try {
            String md5Data = ids + "|$|" + request_time;
            String sign = RsaTool.encrypt("YOUR_APP_KEY", md5Data);
            sendMap.put("sign", sign);
        } catch (Exception e) {
            sendMap.put("sign", "");
            e.printStackTrace();
        }
        sendMap.put("request_time", request_time);
        params.put("param", JsonUtil.toJsonNew(sendMap).replaceAll("\\\\n", ""));
        task.setParams(params, Config.URL_DEL_SHOP_CART);
        task.execute();
    }


    /**
     * @param id                 购物车id
     * @param goods_buy_num      商品夺宝数量
     */
    public void updateShopCart(HttpCallBack<BaseResp> iCall, String id, String goods_buy_num) {
        // Sends the cart id and the new count; neither is checked before signing, for example
        // "12|$|3|$|123".
        CommonTask task = CommonTask.newInstance(iCall, mContext, null);
        Map<String, String> params = new HashMap<>();
        Map<String, String> sendMap = new HashMap<>();
        sendMap.put("id", id);
        sendMap.put("goods_buy_num", goods_buy_num);
        String request_time = System.currentTimeMillis() + "";
        try {
            String md5Data = id + "|$|" + goods_buy_num + "|$|" + request_time;
            String sign = RsaTool.encrypt("YOUR_APP_KEY", md5Data);
            sendMap.put("sign", sign);
        } catch (Exception e) {
            sendMap.put("sign", "");
            e.printStackTrace();
        }
        sendMap.put("request_time", request_time);
        params.put("param", JsonUtil.toJsonNew(sendMap).replaceAll("\\\\n", ""));
        task.setParams(params, Config.URL_UPDATE_SHOP_CART);
        task.execute();
    }


    /**
     * @param goods_fight_ids 商品fightid
     * @param goods_buy_nums  商品夺宝数量
     * @param is_shop_cart    是否是购物车
     */
    public void getOrderIndexData(HttpCallBack<BaseResp> iCall, String goods_fight_ids, String goods_buy_nums, String is_shop_cart) {
        // The map and the sign both end with the current user's id. In the sign the user id comes
        // after is_shop_cart, not first.
        CommonTask task = CommonTask.newInstance(iCall, mContext, null);
        Map<String, String> params = new HashMap<>();
        Map<String, String> sendMap = new HashMap<>();
        sendMap.put("goods_fight_ids", goods_fight_ids);
        sendMap.put("goods_buy_nums", goods_buy_nums);
        sendMap.put("is_shop_cart", is_shop_cart);
        sendMap.put("user_id", MySelfInfo.getInstance().getUser().id);

        String request_time = System.currentTimeMillis() + "";

        try {
            // For "1,2", "3,4", "1" and user "7" the text is "1,2|$|3,4|$|1|$|7|$|123".
            String md5Data = goods_fight_ids + "|$|" + goods_buy_nums + "|$|" + is_shop_cart + "|$|" + MySelfInfo.getInstance().getUser().id + "|$|" + request_time;
            String sign = RsaTool.encrypt("YOUR_APP_KEY", md5Data);
            sendMap.put("sign", sign);
        } catch (Exception e) {
            sendMap.put("sign", "");
            e.printStackTrace();
        }
        sendMap.put("request_time", request_time);

        params.put("param", JsonUtil.toJsonNew(sendMap).replaceAll("\\\\n", ""));
        task.setParams(params, Config.URL_GET_ORDER_INDEX_DATA);
        task.execute();
    }


    /**
     * @param payType         支付方式
     * @param goods_fight_ids 商品id
     * @param goods_buy_nums  商品夺宝数量
     * @param is_shop_cart    是否从购物车提交
     * @param ticket_send_id  使用券id
     */
    public void paymentGoodsFight(HttpCallBack<BaseResp> iCall, String payType, String goods_fight_ids, String goods_buy_nums, String is_shop_cart, String ticket_send_id) {
        // Six values are sent, five from the caller and the user id from MySelfInfo.
        // ticket_send_id may be null and is then signed as "null".
        CommonTask task = CommonTask.newInstance(iCall, mContext, null);
        Map<String, String> params = new HashMap<>();
        Map<String, String> sendMap = new HashMap<>();
        sendMap.put("payType", payType);
        sendMap.put("goods_fight_ids", goods_fight_ids);
        sendMap.put("goods_buy_nums", goods_buy_nums);
        sendMap.put("is_shop_cart", is_shop_cart);
        sendMap.put("user_id", MySelfInfo.getInstance().getUser().id);
        sendMap.put("ticket_send_id", ticket_send_id);

        String request_time = System.currentTimeMillis() + "";

        try {
            // The signed order is payType, goods_fight_ids, goods_buy_nums, is_shop_cart, user id,
            // ticket_send_id, time.
            String md5Data = payType + "|$|" + goods_fight_ids + "|$|" + goods_buy_nums + "|$|" + is_shop_cart + "|$|" + MySelfInfo.getInstance().getUser().id + "|$|" + ticket_send_id + "|$|" + request_time;
            String sign = RsaTool.encrypt("YOUR_APP_KEY", md5Data);
            sendMap.put("sign", sign);
        } catch (Exception e) {
            sendMap.put("sign", "");
            e.printStackTrace();
        }
        sendMap.put("request_time", request_time);

        params.put("param", JsonUtil.toJsonNew(sendMap).replaceAll("\\\\n", ""));

        // Logs the full map, sign and time included, at error level. It uses toJson, not the
        // toJsonNew text that is actually sent.
        Log.e("cdj","支付接口参数:"+JsonUtil.toJson(sendMap));

        task.setParams(params, Config.URL_PAYMENT_GOODS_FIGHT);
        task.execute();
    }

    /**
     * @param pageNum 页码
     */
    public void getMyAlreadyPayList(HttpCallBack<BaseResp> iCall, int pageNum) {
        // Pages the current user's items at 10 per page, for example "7|$|1|$|10|$|123".
        CommonTask task = CommonTask.newInstance(iCall, mContext, null);
        Map<String, String> params = new HashMap<>();
        Map<String, String> sendMap = new HashMap<>();
        sendMap.put("user_id", MySelfInfo.getInstance().getUser().id);
        sendMap.put("pageNum", pageNum + "");
        sendMap.put("limitNum", "10");
        String request_time = System.currentTimeMillis() + "";
        try {
            String md5Data = MySelfInfo.getInstance().getUser().id + "|$|" + pageNum + "|$|" + 10 + "|$|" + request_time;
            String sign = RsaTool.encrypt("YOUR_APP_KEY", md5Data);
            sendMap.put("sign", sign);
        } catch (Exception e) {
            sendMap.put("sign", "");
            e.printStackTrace();
        }
        sendMap.put("request_time", request_time);

        params.put("param", JsonUtil.toJsonNew(sendMap).replaceAll("\\\\n", ""));
        task.setParams(params, Config.URL_GET_MY_ALREADY_PAY_LIST);
        task.execute();
    }

    /**
     * @param money 充值金额
     * @param type  充值类型
     */
    public void rechargeInMoney(HttpCallBack<BaseResp> iCall, String money, String type) {
        // money and type are strings passed through unchanged; the signed order is user id, money,
        // type, time.
        CommonTask task = CommonTask.newInstance(iCall, mContext, null);
        Map<String, String> params = new HashMap<>();
        Map<String, String> sendMap = new HashMap<>();
        sendMap.put("user_id", MySelfInfo.getInstance().getUser().id);
        sendMap.put("money", money);
        sendMap.put("type", type);

        String request_time = System.currentTimeMillis() + "";
        try {
            String md5Data = MySelfInfo.getInstance().getUser().id + "|$|" + money + "|$|" + type + "|$|" + request_time;
            String sign = RsaTool.encrypt("YOUR_APP_KEY", md5Data);
            sendMap.put("sign", sign);
        } catch (Exception e) {
            sendMap.put("sign", "");
            e.printStackTrace();
        }
        sendMap.put("request_time", request_time);

        params.put("param", JsonUtil.toJsonNew(sendMap).replaceAll("\\\\n", ""));

        task.setParams(params, Config.URL_RECHARGE_IN_MONEY);
        task.execute();
    }

    /**
     * @param title   标题
     * @param content 内容
     */
    public void saveSuggest(HttpCallBack<BaseResp> iCall, String title, String content) {
        // The title and content are sent as given. Escaped newlines in content are removed from
        // the JSON by the replaceAll, but the sign still contains them.
        CommonTask task = CommonTask.newInstance(iCall, mContext, null);
        Map<String, String> params = new HashMap<>();
        Map<String, String> sendMap = new HashMap<>();
        sendMap.put("user_id", MySelfInfo.getInstance().getUser().id);
        sendMap.put("title", title);
        sendMap.put("content", content);
        String request_time = System.currentTimeMillis() + "";

        try {
            // For user "7", title "t" and content "c" the text is "7|$|t|$|c|$|123".
            String md5Data = MySelfInfo.getInstance().getUser().id + "|$|" + title + "|$|" + content + "|$|" + request_time;
            String sign = RsaTool.encrypt("YOUR_APP_KEY", md5Data);
            sendMap.put("sign", sign);
        } catch (Exception e) {
            sendMap.put("sign", "");
            e.printStackTrace();
        }
        sendMap.put("request_time", request_time);
        params.put("param", JsonUtil.toJsonNew(sendMap).replaceAll("\\\\n", ""));

        task.setParams(params, Config.URL_SAVE_SUGGEST);
        task.execute();
    }

    /**
     * @param app_login_id APP账号
     * @param nick_name    用户昵称
     * @param user_header  用户头像
     */
    public void otherAddUser(HttpCallBack<BaseResp> iCall, String app_login_id, String nick_name, String user_header, String type) {
        // Adds this device's JPush registration ID to the four caller values, as userLogin does.
        CommonTask task = CommonTask.newInstance(iCall, mContext, null);
        Map<String, String> params = new HashMap<>();
        Map<String, String> sendMap = new HashMap<>();
        sendMap.put("app_login_id", app_login_id);
        sendMap.put("nick_name", nick_name);
        sendMap.put("user_header", user_header);
        sendMap.put("type", type);
        // The registration ID is read here and again in the sign. Both reads must match for the
        // sign to cover the sent field.
        sendMap.put("jpush_id", JPushInterface.getRegistrationID(mContext));

        String request_time = System.currentTimeMillis() + "";

        try {
            // The signed order is app_login_id, nick_name, user_header, type, registration ID,
            // time.
            String md5Data = app_login_id + "|$|" + nick_name + "|$|" + user_header + "|$|" + type + "|$|" + JPushInterface.getRegistrationID(mContext) + "|$|" + request_time;
            String sign = RsaTool.encrypt("YOUR_APP_KEY", md5Data);
            sendMap.put("sign", sign);
        } catch (Exception e) {
            sendMap.put("sign", "");
            e.printStackTrace();
        }
        sendMap.put("request_time", request_time);
        params.put("param", JsonUtil.toJsonNew(sendMap).replaceAll("\\\\n", ""));
        task.setParams(params, Config.URL_OTHER_ADD_USER);
        task.execute();
    }


    /**
     * @param total_fee       订单总金额
     * @param goods_fight_ids 商品ID
     * @param goods_buy_nums  商品购买数量
     * @param all_price       购买总金额
     */
    public void genOrder(HttpCallBack<BaseResp> iCall, String total_fee, String goods_fight_ids, String goods_buy_nums, String order_type, String all_price) {
        // Sends the six values, with the user id read from MySelfInfo first; total_fee and
        // all_price are strings and are not compared here.
        CommonTask task = CommonTask.newInstance(iCall, mContext, null);
        Map<String, String> params = new HashMap<>();
        Map<String, String> sendMap = new HashMap<>();
        sendMap.put("user_id", MySelfInfo.getInstance().getUser().id);
        sendMap.put("total_fee", total_fee);
        sendMap.put("goods_fight_ids", goods_fight_ids);
        sendMap.put("goods_buy_nums", goods_buy_nums);
        sendMap.put("order_type", order_type);
        sendMap.put("all_price", all_price);

        String request_time = System.currentTimeMillis() + "";
        try {
            // The signed order is user id, total_fee, goods_fight_ids, goods_buy_nums, order_type,
            // all_price, time.
            String md5Data = MySelfInfo.getInstance().getUser().id + "|$|" + total_fee + "|$|" + goods_fight_ids + "|$|" + goods_buy_nums + "|$|" + order_type + "|$|" + all_price + "|$|" + request_time;
            String sign = RsaTool.encrypt("YOUR_APP_KEY", md5Data);
            sendMap.put("sign", sign);
        } catch (Exception e) {
            sendMap.put("sign", "");
            e.printStackTrace();
        }

        sendMap.put("request_time", request_time);
        params.put("param", JsonUtil.toJsonNew(sendMap).replaceAll("\\\\n", ""));
        task.setParams(params, Config.URL_GEN_ORDER);
        task.execute();
    }


    /**
     * @param body             商品或支付单简要描述
     * @param detail           商品名称明细列表
     * @param out_trade_no     商户系统内部订单号
     * @param total_fee        订单总金额
     * @param spbill_create_ip 用户端ip
     */
    public void unifiedorder(HttpCallBack<BaseResp> iCall, String body, String detail, String out_trade_no, String total_fee, String spbill_create_ip) {
        // Uses no user id. All five caller values are sent and signed as given.
        CommonTask task = CommonTask.newInstance(iCall, mContext, null);
        Map<String, String> params = new HashMap<>();
        Map<String, String> sendMap = new HashMap<>();
        sendMap.put("total_fee", total_fee);
        sendMap.put("body", body);
        sendMap.put("detail", detail);
        sendMap.put("out_trade_no", out_trade_no);
        sendMap.put("spbill_create_ip", spbill_create_ip);

        String request_time = System.currentTimeMillis() + "";
        try {
            // The signed order starts with total_fee, not body, even though body is the first
            // parameter.
            String md5Data = total_fee + "|$|" + body + "|$|" + detail + "|$|" + out_trade_no + "|$|" + spbill_create_ip + "|$|" + request_time;
            String sign = RsaTool.encrypt("YOUR_APP_KEY", md5Data);
            sendMap.put("sign", sign);
        } catch (Exception e) {
            sendMap.put("sign", "");
            e.printStackTrace();
        }

        sendMap.put("request_time", request_time);
        params.put("param", JsonUtil.toJsonNew(sendMap).replaceAll("\\\\n", ""));
        task.setParams(params, Config.URL_UNIFIED_ORDER);
        task.execute();
    }


    /**
     * @param app_login_id APP账号
     * @param user_tel     手机号
     * @param auth_code    验证码
     */
    public void otherUserFirstLogin(HttpCallBack<BaseResp> iCall, String app_login_id, String type, String user_tel, String auth_code) {
        // Takes no user from MySelfInfo. type is the second argument and is also second in the
        // sign.
        CommonTask task = CommonTask.newInstance(iCall, mContext, null);
        Map<String, String> params = new HashMap<>();
        Map<String, String> sendMap = new HashMap<>();
        sendMap.put("app_login_id", app_login_id);
        sendMap.put("type", type);
        sendMap.put("user_tel", user_tel);
        sendMap.put("auth_code", auth_code);
        String request_time = System.currentTimeMillis() + "";

        try {
            // For "a", "1", "138", "c" the text is "a|$|1|$|138|$|c|$|123".
            String md5Data = app_login_id + "|$|" + type + "|$|" + user_tel + "|$|" + auth_code + "|$|" + request_time;
            String sign = RsaTool.encrypt("YOUR_APP_KEY", md5Data);
            sendMap.put("sign", sign);
        } catch (Exception e) {
            sendMap.put("sign", "");
            e.printStackTrace();
        }
        sendMap.put("request_time", request_time);

        params.put("param", JsonUtil.toJsonNew(sendMap).replaceAll("\\\\n", ""));
        task.setParams(params, Config.URL_OTHER_USER_FIRST_LOGIN);
        task.execute();
    }


    /**
     * Sends the current user's id with type and target_id; the signed order is user id, type,
     * target_id, time.
     */
    public void shareReturn(HttpCallBack<BaseResp> iCall, String type, String target_id) {
        CommonTask task = CommonTask.newInstance(iCall, mContext, null);
        Map<String, String> params = new HashMap<>();
        Map<String, String> sendMap = new HashMap<>();
        sendMap.put("user_id", MySelfInfo.getInstance().getUser().id);
        sendMap.put("type", type);
        sendMap.put("target_id", target_id);
        String request_time = System.currentTimeMillis() + "";

        try {
            String md5Data = MySelfInfo.getInstance().getUser().id + "|$|" + type + "|$|" + target_id + "|$|" + request_time;
            String sign = RsaTool.encrypt("YOUR_APP_KEY", md5Data);
            sendMap.put("sign", sign);
        } catch (Exception e) {
            sendMap.put("sign", "");
            e.printStackTrace();
        }
        sendMap.put("request_time", request_time);

        params.put("param", JsonUtil.toJsonNew(sendMap).replaceAll("\\\\n", ""));
        task.setParams(params, Config.URL_SHARE_RETURN);
        task.execute();
    }


    /**
     * Signs only the time and sends no other field, like getIndexData.
     */
    public void getStaticData(HttpCallBack<BaseResp> iCall) {
        CommonTask task = CommonTask.newInstance(iCall, mContext, null);
        Map<String, String> params = new HashMap<>();
        Map<String, String> sendMap = new HashMap<>();
        String request_time = System.currentTimeMillis() + "";

        try {
            String md5Data = request_time;
            String sign = RsaTool.encrypt("YOUR_APP_KEY", md5Data);
            sendMap.put("sign", sign);
        } catch (Exception e) {
            sendMap.put("sign", "");
            e.printStackTrace();
        }
        sendMap.put("request_time", request_time);

        params.put("param", JsonUtil.toJsonNew(sendMap).replaceAll("\\\\n", ""));
        task.setParams(params, Config.URL_GET_STATIC_DATA);
        task.execute();
    }


    /**
     * Reports this build's version code with the fixed platform "android"; no user is needed.
     */
    public void getNewVersion(HttpCallBack<BaseResp> iCall) {
        CommonTask task = CommonTask.newInstance(iCall, mContext, null);
        Map<String, String> params = new HashMap<>();
        Map<String, String> sendMap = new HashMap<>();
        // getVersionCode is called here and again in the sign; the int is turned into a decimal
        // string both times.
        sendMap.put("version_code", AppHelper.getVersionCode(mContext) + "");
        sendMap.put("type", "android");
        String request_time = System.currentTimeMillis() + "";

        try {
            // "android" is written straight into the text. For version 5 it is
            // "5|$|android|$|123", matching the type field.
            String md5Data = AppHelper.getVersionCode(mContext) + "|$|android|$|" + request_time;
            String sign = RsaTool.encrypt("YOUR_APP_KEY", md5Data);
            sendMap.put("sign", sign);
        } catch (Exception e) {
            sendMap.put("sign", "");
            e.printStackTrace();
        }
        sendMap.put("request_time", request_time);

        params.put("param", JsonUtil.toJsonNew(sendMap).replaceAll("\\\\n", ""));
        task.setParams(params, Config.URL_GET_NEW_VERSION);
        task.execute();
    }

    /**
     * Sends and signs only the current user's id and the time.
     */
    public void monthCardInfo(HttpCallBack<BaseResp> iCall) {
        CommonTask task = CommonTask.newInstance(iCall, mContext, null);
        Map<String, String> params = new HashMap<>();
        Map<String, String> sendMap = new HashMap<>();
        sendMap.put("user_id", MySelfInfo.getInstance().getUser().id);

        String request_time = System.currentTimeMillis() + "";

        try {
            String md5Data = MySelfInfo.getInstance().getUser().id + "|$|" + request_time;
            String sign = RsaTool.encrypt("YOUR_APP_KEY", md5Data);
            sendMap.put("sign", sign);
        } catch (Exception e) {
            sendMap.put("sign", "");
            e.printStackTrace();
        }
        sendMap.put("request_time", request_time);

        params.put("param", JsonUtil.toJsonNew(sendMap).replaceAll("\\\\n", ""));
        task.setParams(params, Config.URL_MONTH_CARD_INFO);
        task.execute();
    }

    /**
     * Same body and sign as monthCardInfo; only Config.URL_MONTH_CARD_MONEY_GET differs.
     */
    public void monthCardMoneyGet(HttpCallBack<BaseResp> iCall) {
        CommonTask task = CommonTask.newInstance(iCall, mContext, null);
        Map<String, String> params = new HashMap<>();
        Map<String, String> sendMap = new HashMap<>();
        sendMap.put("user_id", MySelfInfo.getInstance().getUser().id);

        String request_time = System.currentTimeMillis() + "";
        try {
            String md5Data = MySelfInfo.getInstance().getUser().id + "|$|" + request_time;
            String sign = RsaTool.encrypt("YOUR_APP_KEY", md5Data);
            sendMap.put("sign", sign);
        } catch (Exception e) {
            sendMap.put("sign", "");
            e.printStackTrace();
        }
        sendMap.put("request_time", request_time);

        params.put("param", JsonUtil.toJsonNew(sendMap).replaceAll("\\\\n", ""));
        task.setParams(params, Config.URL_MONTH_CARD_MONEY_GET);
        task.execute();
    }

    /**
     * @param need_people 查询总需购人次
     * @param pageNum     页码
     */
    public void getSpeedGoodsList(HttpCallBack<BaseResp> iCall, String need_people, int pageNum) {
        // need_people is a string filter paged at 10, for example "100|$|1|$|10|$|123".
        CommonTask task = CommonTask.newInstance(iCall, mContext, null);
        Map<String, String> params = new HashMap<>();
        Map<String, String> sendMap = new HashMap<>();
        sendMap.put("need_people", need_people);
        sendMap.put("pageNum", pageNum + "");
        sendMap.put("limitNum", "10");
        String request_time = System.currentTimeMillis() + "";
        try {
            String md5Data = need_people + "|$|" + pageNum + "|$|" + 10 + "|$|" + request_time;
            String sign = RsaTool.encrypt("YOUR_APP_KEY", md5Data);
            sendMap.put("sign", sign);
        } catch (Exception e) {
            sendMap.put("sign", "");
            e.printStackTrace();
        }
        sendMap.put("request_time", request_time);

        params.put("param", JsonUtil.toJsonNew(sendMap).replaceAll("\\\\n", ""));
        task.setParams(params, Config.URL_GET_SPEED_GOOD_LIST);
        task.execute();
    }


    /**
     * Sends the current user's id only; the sign is "id|$|time", and a missing user throws before
     * sending.
     */
    public void noReadMsg(HttpCallBack<BaseResp> iCall) {
        CommonTask task = CommonTask.newInstance(iCall, mContext, null);
        Map<String, String> params = new HashMap<>();
        Map<String, String> sendMap = new HashMap<>();
        sendMap.put("user_id", MySelfInfo.getInstance().getUser().id);
        String request_time = System.currentTimeMillis() + "";

        try {
            String md5Data = MySelfInfo.getInstance().getUser().id + "|$|" + request_time;
            String sign = RsaTool.encrypt("YOUR_APP_KEY", md5Data);
            sendMap.put("sign", sign);
        } catch (Exception e) {
            sendMap.put("sign", "");
            e.printStackTrace();
        }
        sendMap.put("request_time", request_time);

        params.put("param", JsonUtil.toJsonNew(sendMap).replaceAll("\\\\n", ""));
        task.setParams(params, Config.URL_NO_READ_MSG);
        task.execute();
    }
}
