/*
 * Builds JSON request bodies for the app's server API and posts each one through the shared
 * WjsqHttpUtils instance. Each public method fills a HashMap or a pojo and turns it into a string
 * with toJson. It then passes that string to doPostHttpReturnJson or doPostHttpReturnMessage.
 * Those two differ only in the return-type code they use (1000 or 1001) and in whether they supply
 * a fastjson TypeReference for the expected payload. doPostHttp packs the request type, the
 * return-type code, the caller's Handler, the TypeReference and the URL into a MyStringCallback.
 * So the RequestTypeConstant value and the Handler chosen by each method are what tie a reply back
 * to its call. Callers reach every method through the lazily created instance from getInstance.
 */
package com.elvolio.wujiesq.http;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.elvolio.wujiesq.hx.domain.GroupInfor;
import com.elvolio.wujiesq.pay.PayParam;
import com.elvolio.wujiesq.pojo.ActivityDetail;
import com.elvolio.wujiesq.pojo.Activitys;
import com.elvolio.wujiesq.pojo.Advertisement;
import com.elvolio.wujiesq.pojo.AllSearch;
import com.elvolio.wujiesq.pojo.ApplyBusinessChance;
import com.elvolio.wujiesq.pojo.ApplyPoolInfo;
import com.elvolio.wujiesq.pojo.BusinessChance;
import com.elvolio.wujiesq.pojo.City;
import com.elvolio.wujiesq.pojo.EcardInfo;
import com.elvolio.wujiesq.pojo.Feedback;
import com.elvolio.wujiesq.pojo.Industrys;
import com.elvolio.wujiesq.pojo.Lives;
import com.elvolio.wujiesq.pojo.Makers;
import com.elvolio.wujiesq.pojo.MessageCenter;
import com.elvolio.wujiesq.pojo.MsgActivity;
import com.elvolio.wujiesq.pojo.MsgLive;
import com.elvolio.wujiesq.pojo.MsgOfficial;
import com.elvolio.wujiesq.pojo.Order;
import com.elvolio.wujiesq.pojo.Organizer;
import com.elvolio.wujiesq.pojo.Password;
import com.elvolio.wujiesq.pojo.SQFriend;
import com.elvolio.wujiesq.pojo.ScoreLog;
import com.elvolio.wujiesq.pojo.Tickets;
import com.elvolio.wujiesq.pojo.UserInfor;
import com.elvolio.wujiesq.pojo.VerifyCode;
import com.elvolio.wujiesq.pojo.Version;
import com.elvolio.wujiesq.pojo.VideoEntity;
import com.elvolio.wujiesq.pojo.WjsqComments;
import com.elvolio.wujiesq.util.Zlog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WjsqHttpPost {

    /**
     * The single shared instance. It is assigned only inside getInstance and never reset, so every
     * caller after the first gets the same object.
     */
    private static WjsqHttpPost httpPost;

    /**
     * Creates the instance on the first call and returns it on every later call. The class holds
     * no per-request state besides this field, so sharing one instance across screens does not mix
     * requests.
     */
    public static WjsqHttpPost getInstance(){
        if(httpPost == null){
            httpPost = new WjsqHttpPost();
        }
        return httpPost;
    }

    /**
     * Forwards the context to WjsqHttpUtils.clearTags. This class keeps no tag state of its own,
     * so whatever is cleared lives in that utility.
     */
    public void clearTags(Context mContext){
        WjsqHttpUtils.getInstance().clearTags(mContext);
    }

    //获取商务通列表
    public void getOvoList(String keyword, Context mContext, Handler mHandler){
        // Searches the maker list by keyword, and the reply is parsed as List<Makers>. A null
        // keyword is still put into the map unchanged.
        int mRequestType = RequestTypeConstant.REQUEST_TYPE_GET_OVO_LIST;
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("keyword", keyword);
        String json = toJson(map);
        doPostHttpReturnJson(mRequestType, "http://api.host.example/api/maker/list", json, mContext,
                mHandler, new TypeReference<List<Makers>>() {
                });
    }

    //获取商务通详情
    public void getOvoDetail(String maker_id, String uid,Context mContext, Handler mHandler){
        // Fetches one maker by maker_id, with uid sent alongside. Unlike getOvoList, the reply is
        // parsed as a single Makers object rather than a list.
        int mRequestType = RequestTypeConstant.REQUEST_TYPE_GET_OVO_DETAIL;
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("maker_id", maker_id);
        map.put("uid",uid);
        String json = toJson(map);
        Zlog.ii("WjsqHttpPost getOvoDetail json=http://api.host.example/api/maker/detail");
        Zlog.ii("WjsqHttpPost getOvoDetail json="+json);
        doPostHttpReturnJson(mRequestType,"http://api.host.example/api/maker/detail",json,mContext,
                mHandler,new TypeReference<Makers>(){});
    }

    //申请加入OVO
    public void applyOvo(String maker_id, String uid, Context mContext, Handler mHandler){
        // Asks to join the maker identified by maker_id for the given uid. It is sent in message
        // mode (1001) with no TypeReference, so no payload type is given for the reply.
        int mRequestType = RequestTypeConstant.REQUEST_TYPE_APPLY_OVO;
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("maker_id", maker_id);
        map.put("uid",uid);
        String json = toJson(map);
        doPostHttpReturnMessage(mRequestType, "http://api.host.example/api/maker/makermember",json,mContext,
                mHandler);
    }

    /**
     * Serializes any map or pojo with fastjson. If serialization throws, the stack trace is
     * printed and null is returned. Every caller here then passes that null on as the request body
     * without a check.
     */
    private String toJson(Object object) {
        String json = null;
        try {
            json = JSONObject.toJSONString(object);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Message mode fixes the return-type code at 1001 and passes a null TypeReference. It is used
     * for calls whose reply carries no typed payload.
     */
    private void doPostHttpReturnMessage(int mRequestType, String url,
                                         String data, Context mContext, Handler mHandler) {
        doPostHttp(mRequestType, url, data, 1001, mContext, mHandler, null);
    }

    /**
     * JSON mode fixes the return-type code at 1000 and forwards the TypeReference, so the callback
     * receives the payload type. T is only carried through here and is never used directly.
     */
    private <T> void doPostHttpReturnJson(int mRequestType, String url,
                                          String data, Context mContext, Handler mHandler,
                                          TypeReference<T> typeReference) {
        doPostHttp(mRequestType, url, data, 1000, mContext, mHandler,
                typeReference);
    }

    /**
     * The shared path for every request. The lock is on this instance and covers only building the
     * callback and handing it to WjsqHttpUtils, so concurrent callers go through that hand-off one
     * at a time. The member-list methods call this directly with 1000 instead of going through
     * doPostHttpReturnJson.
     */
    private synchronized <T> void doPostHttp(int mRequestType, String url,
                                             String data, int returnType, Context mContext, Handler mHandler,
                                             TypeReference<T> typeReference) {
        // Everything the reply handling needs is packed into this callback: the request-type
        // constant, the return-type code, the Handler, the payload type and the URL. Nothing about
        // the request is stored on this object.
        MyStringCallback<T> stringCallback = new MyStringCallback<T>(
                mRequestType, returnType, mHandler, typeReference, url);
        WjsqHttpUtils.getInstance().executeStringHttpPost(mContext, url,
                stringCallback, data);
    }

    public void requestLogin(final String mAccount, String mPwd, Context context, Handler mHandler) {
        // The body is a UserInfor holding only username and password, and the reply is parsed as
        // UserInfor.
        UserInfor loginUser = new UserInfor();
        loginUser.setUsername(mAccount);
        loginUser.setPassword(mPwd);
        String loginData = toJson(loginUser);

        // the request body carries the password, so only the account is logged
        Zlog.i("WK:", "loginData:" + mAccount);

        doPostHttpReturnJson(RequestTypeConstant.REQUEST_TYPE_LOGIN, "http://api.host.example/api/login/ajaxlogin", loginData, context, mHandler, new TypeReference<UserInfor>() {
        });
    }

    public void requestAuthLogin(String type, String userId, Context context, Handler mHandler){
        // For third-party login, the user id is sent under the key outh_id together with type. The
        // reply is parsed as UserInfor, the same as the password login.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("type", type);
        map.put("outh_id", userId);
        String authLoginData = toJson(map);
        Zlog.i("WK:","authLoginData:"+ authLoginData);
        doPostHttpReturnJson(RequestTypeConstant.REQUEST_TYPE_AUTH_LOGIN, "http://api.host.example/api/login/outhlogin", authLoginData, context,
                mHandler, new TypeReference<UserInfor>() {
                });
    }

    //发送验证码
    public void requestSendVerify(String rTelephone, String registCodeType, Context context, Handler mHandler) {
        // Asks for a verification code for a phone number, which is stored in the pojo's username
        // field. Only username and type are set; unlike checkVerify, the code is not set here.
        VerifyCode mCode = new VerifyCode();
        mCode.setUsername(rTelephone);
        mCode.setType(registCodeType);
        String verifyCode = toJson(mCode);
        Zlog.i("WK:", "verifyCode:" + verifyCode);
        doPostHttpReturnMessage(RequestTypeConstant.REQUEST_TYPE_VERIFY_CODE, "http://api.host.example/api/identify/sendcode", verifyCode, context, mHandler);
    }

    //核对验证码
    public void checkVerify(String rCode, String rTelephone, String registCodeType, Context context, Handler mHandler) {
        // Uses the same pojo and fields as requestSendVerify plus the code itself, and posts them
        // to the check endpoint in message mode.
        VerifyCode mCode = new VerifyCode();
        mCode.setCode(rCode);
        mCode.setUsername(rTelephone);
        mCode.setType(registCodeType);
        String verifyCode = toJson(mCode);
        Zlog.i("WK:", "verifyCode:" + verifyCode);
        doPostHttpReturnMessage(RequestTypeConstant.REQUEST_TYPE_CHECK_VERIFY, "http://api.host.example/api/identify/checkidentify", verifyCode, context, mHandler);
    }

    //修改密码 / 忘记密码
    public void revisePwd(String type, String username, String password, String newpassword, String uid, Context context, Handler mHandler) {
        // One call serves both changing and resetting the password, told apart by type. All five
        // arguments are copied into a Password pojo, and the body is never logged.
        Password mPassword = new Password();
        mPassword.setType(type);
        mPassword.setUsername(username);
        mPassword.setPassword(password);
        mPassword.setNewpassword(newpassword);
        mPassword.setUid(uid);

        String userJson = toJson(mPassword);

        doPostHttpReturnMessage(RequestTypeConstant.REQUEST_TYPE_REVISE_PWD, "http://api.host.example/api/login/dopassword", userJson, context, mHandler);
    }

    //用户名检查
    public void checkUsername(String username,Context ctx,Handler mHandler) {
        // Sends only the username, in message mode, and the reply is tagged
        // REQUEST_TYPE_USERNAME_EXIST.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("username", username);
        String loginData = toJson(map);
        Zlog.i("WK:", "wk loginData:" + loginData);
        doPostHttpReturnMessage(RequestTypeConstant.REQUEST_TYPE_USERNAME_EXIST, "http://api.host.example/api/login/checkuser", loginData, ctx, mHandler);
    }

    //注册
    public void regist(String username,String password,String nickname,String maker_id,
                                  List<Industrys> selectList,String is_outh,String outh_id, String type, Context ctx, Handler mHandler) {
        // Registration sends the account fields, the optional third-party binding (is_outh,
        // outh_id), type and the chosen industries. The reply is parsed as UserInfor.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("username", username);
        map.put("password", password);
        map.put("nickname", nickname);
        map.put("maker_id", maker_id);
        map.put("is_outh",is_outh);
        map.put("outh_id",outh_id);
        map.put("type", type);

        // Only the ids of the selected Industrys are sent, as a string array. selectList must not
        // be null because size() is called on it, and an empty list gives an empty array. For
        // example, two entries with ids "3" and "7" become industry_id ["3","7"].
        String[] strId=new String [selectList.size()];
        for (int i=0;i<selectList.size();i++) {
            strId[i]=selectList.get(i).getId();
        }
        map.put("industry_id",strId);

        String loginData = toJson(map);

        // the request body carries the password, so only the username is logged
        Zlog.ii("WK loginData:" + username);
        doPostHttpReturnJson(RequestTypeConstant.REQUEST_TYPE_REGIST, "http://api.host.example/api/login/register", loginData, ctx,
                mHandler, new TypeReference<UserInfor>() {
                });
    }

    //提交意见反馈
    public void submitContent(String uid,String content,String nickname,String username, Context context, Handler mHandler) {
        // The username argument is stored in the feedback's tel field, next to content, nickname
        // and uid.
        Feedback feedback = new Feedback();
        feedback.setContent(content);
        feedback.setTel(username);
        feedback.setNickname(nickname);
        feedback.setUid(uid);
        String userJson = toJson(feedback);
        doPostHttpReturnMessage(RequestTypeConstant.REQUEST_TYPE_SUBMIT_FEEDBACK, "http://api.host.example/api/user/userfeedback",
                userJson, context, mHandler);
    }

    public void getActTicketType(String id,Context mContext, Handler mHandler){
        // Loads the ticket types of one activity, sent under the key id, as List<Tickets>.
        int mRequestType = RequestTypeConstant.REQUEST_TYPE_ACTIVITY_TICKETS;
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("id", id);
        String json = toJson(map);
        Zlog.i("lw:", "tickets:" + json);
        doPostHttpReturnJson(mRequestType, "http://api.host.example/api/activity/tickets", json, mContext,
                mHandler, new TypeReference<List<Tickets>>() {
                });
    }

    //获取城市列表
    public void getCityList(Context context, Handler mHandler) {
        // This call takes no parameters, so an empty string is posted as the body. The reply is
        // parsed as List<City>.
        doPostHttpReturnJson(RequestTypeConstant.REQUEST_TYPE_CITY_LIST, "http://api.host.example/api/zone/ajaxallzones", "", context,
                mHandler, new TypeReference<List<City>>() {
                });
    }


    public void getIndustryData(Context context, Handler mHandler) {
        // Uses the same empty-body pattern as getCityList, and the reply is parsed as
        // List<Industrys>.
        doPostHttpReturnJson(RequestTypeConstant.REQUEST_TYPE_INDUSTRY_DATA, "http://api.host.example/api/industry/list", "", context,
                mHandler, new TypeReference<List<Industrys>>() {
                });
    }

    public void getActList(String uid,String type,int page,int page_size,String keywords,Context mContext, Handler mHandler){
        // Loads the activity list by type and keywords, with paging; page and page_size go in as
        // integers. It shares REQUEST_TYPE_ACT_LIST and the endpoint with the overload below, so
        // the request type alone does not tell the two replies apart.
        int mRequestType = RequestTypeConstant.REQUEST_TYPE_ACT_LIST;
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("type", type);
        map.put("page",page);
        map.put("page_size",page_size);
        map.put("keywords",keywords);
        map.put("uid",uid);
        String json = toJson(map);

        Zlog.i("lw:", "tickets:" + json);
        doPostHttpReturnJson(mRequestType, "http://api.host.example/api/activity/list", json, mContext,
                mHandler, new TypeReference<List<Activitys>>() {
                });
    }

    public void favoriteDeal(String uid,String post_id,String model,String type,Context ctx, Handler mHandler){
        // Records a favourite action for post_id in the given model. setFavourite posts the same
        // four keys to the same endpoint but under REQUEST_SET_FAVORITE, so the two differ only in
        // how the reply is tagged.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("uid", uid);
        map.put("model",model);
        map.put("post_id",post_id);
        map.put("type",type);
        String json = toJson(map);
        doPostHttpReturnMessage(RequestTypeConstant.REQUEST_TYPE_FAVORITE_DEAL, "http://api.host.example/api/favorite/deal", json,ctx,
                mHandler);
    }

    public void publishChance(String uid,String content,String name,String phone,Context ctx, Handler mHandler) {
        // Publishes a business opportunity from a BusinessChance pojo that carries uid, content,
        // name and phone.
        BusinessChance chance = new BusinessChance();
        chance.setUid(uid);
        chance.setContent(content);
        chance.setName(name);
        chance.setPhone(phone);

        String json = toJson(chance);
        Zlog.i("lw:","publishChance:"+json);
        doPostHttpReturnMessage(RequestTypeConstant.REQUEST_TYPE_PUBLISH_CHANCE, "http://api.host.example/api/opportunity/public", json,ctx,mHandler);
    }

    public void getActList(String maker_id,String uid,int type,int page,int page_size,Context mContext, Handler mHandler){
        // This overload is for one maker's activities. Here type is an int, not a String as in the
        // keyword overload, and no keywords are sent.
        int mRequestType = RequestTypeConstant.REQUEST_TYPE_ACT_LIST;
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("maker_id", maker_id);
        map.put("type", type);
        map.put("page",page);
        map.put("page_size",page_size);
        // A null or empty uid is replaced by "0" before sending. For example, uid "" goes out as
        // "uid":"0", while uid "15" is sent unchanged.
        map.put("uid", TextUtils.isEmpty(uid) ? "0" : uid);
        String json = toJson(map);

        doPostHttpReturnJson(mRequestType, "http://api.host.example/api/activity/list", json, mContext,
                mHandler, new TypeReference<List<Activitys>>() {
                });
    }

    //获取我的收藏列表
    public void getMyFavorite(String uid, String model,int page,String keyword,Context mContext, Handler mHandler){
        // Lists the user's favourites in one model, paged by page and filtered by keyword.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("uid", uid);
        map.put("model",model);
        map.put("page",page);
        map.put("keyword",keyword);

        String json = toJson(map);
        // The payload type follows the model: "activity" gives List<Activitys>, "video" gives
        // List<VideoEntity>, and any other value, null included, gives List<BusinessChance>. A new
        // model needs its own branch here, or its items will be parsed as BusinessChance.
        TypeReference<?> t;
        if("activity".equals(model)){
            t = new TypeReference<List<Activitys>>(){};
        }else if("video".equals(model)){
            t = new TypeReference<List<VideoEntity>>(){};
        }else{
            t = new TypeReference<List<BusinessChance>>(){};
        }
        doPostHttpReturnJson(RequestTypeConstant.REQUEST_TYPE_GET_FAVORITE_LIST, "http://api.host.example/api/user/favorite", json, mContext,
                mHandler, t);
    }

    public void getLiveList(String uid,int page,int page_size, String keywords,Context mContext, Handler mHandler){
        // Loads the live list with paging and keyword search, parsed as List<Lives>. The log line
        // prints the map rather than the JSON string.
        int mRequestType = RequestTypeConstant.REQUEST_TYPE_GET_LIVE_LIST;
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("uid",uid);
        map.put("page",page);
        map.put("page_size",page_size);
        map.put("keywords",keywords);
        String json = toJson(map);
        Zlog.i("lw:", "livelist:" + map);
        doPostHttpReturnJson(mRequestType, "http://api.host.example/api/live/list", json, mContext,
                mHandler, new TypeReference<List<Lives>>() {
                });
    }

    public void applyActivity(Activitys activity,Context mContext, Handler mHandler){
        // The whole Activitys object is serialized as the body, so every field the caller has set
        // on it is sent.
        String json = toJson(activity);

        Zlog.i("lw:", "livelist:" + json);
        doPostHttpReturnMessage(RequestTypeConstant.REQUEST_TYPE_ACTIVITY_APPLY, "http://api.host.example/api/activity/applyactivity", json, mContext,
                mHandler);
    }

    public void saveRemindType(String uid,int remindType,Context ctx,Handler mHandler) {
        // Saves only the activity_remind setting. It goes through the same user update endpoint as
        // editUserInfor but is tagged with its own request type.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("uid", uid);
        map.put("activity_remind", remindType);

        String loginData = toJson(map);
        Zlog.ii("wk remind:"+loginData);
        doPostHttpReturnMessage(RequestTypeConstant.REQUEST_TYPE_ACTIVITY_REMIND, "http://api.host.example/api/user/update", loginData, ctx,
                mHandler);
    }

    public void getOvoGroupChatList(String maker_id, String uid, Context mContext, Handler mHandler){
        // Lists a maker's group chats for the given uid as List<GroupInfor>.
        int mRequestType = RequestTypeConstant.REQUEST_TYPE_GET_OVOGROUPCHAT_LIST;
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("maker_id", maker_id);
        map.put("uid",uid);
        String json = toJson(map);
        doPostHttpReturnJson(mRequestType, "http://api.host.example/api/maker/groupchatlist",json,mContext,
                mHandler,new TypeReference<List<GroupInfor>>(){});
    }
    public void getOvoMemberList(String maker_id,String industry_id,Context mContext, Handler mHandler){
        // Sends the members of a maker, filtered by industry_id, and parses the reply as
        // List<UserInfor>. It calls doPostHttp directly with 1000, which has the same effect as
        // doPostHttpReturnJson.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("maker_id", maker_id);
        map.put("industry_id",industry_id);
        String json = toJson(map);
        doPostHttp(RequestTypeConstant.REQUEST_TYPE_GET_OVO_MEMBER_LIST, "http://api.host.example/api/maker/memberlist", json, 1000, mContext, mHandler,
                new TypeReference<List<UserInfor>>() {});
    }

    public void getOvoMemberIndustryList(String maker_id,Context mContext, Handler mHandler){
        // Sends the industries found among a maker's members by the same direct 1000 route, and
        // parses the reply as List<Industrys>.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("maker_id", maker_id);
        String json = toJson(map);
        doPostHttp(RequestTypeConstant.REQUEST_TYPE_GET_OVO_MEMBER_INDUSTRY_LIST, "http://api.host.example/api/maker/member-industry-list", json, 1000, mContext, mHandler,
                new TypeReference<List<Industrys>>() {});
    }

    public void getScore(String uid,Context mContext, Handler mHandler){
        // Fetches the user's score in message mode, so no payload type is given. getScoreLogList
        // parses the score history as typed items instead.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("uid", uid);
        String json = toJson(map);
        doPostHttpReturnMessage(RequestTypeConstant.REQUEST_TYPE_GET_SCORE, "http://api.host.example/api/user/score", json, mContext,
                mHandler);
    }

    public void getScoreLogList(String uid, Context mContext, Handler mHandler){
        // Fetches the score history as List<ScoreLog>. No paging parameters are sent.
        int mRequestType = RequestTypeConstant.REQUEST_TYPE_GET_SCORELOG_LIST;
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("uid", uid);
        String json = toJson(map);
        doPostHttpReturnJson(mRequestType, "http://api.host.example/api/user/scorelist", json, mContext,
                mHandler, new TypeReference<List<ScoreLog>>() {
                });
    }

    public void getTicket(String uid,String type,int page,int pageSize,Context ctx,Handler mHandler){
        // The paging key here is camel-case pageSize, unlike the page_size used by most list
        // calls. Each endpoint's own key spelling has to be kept.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("uid", uid);
        map.put("type",type);
        map.put("page",page);
        map.put("pageSize",pageSize);
        String json = toJson(map);
        int mRequestType = RequestTypeConstant.REQUEST_TYPE_GET_MY_TICKET;
        doPostHttpReturnJson(mRequestType, "http://api.host.example/api/user/userticketlist", json, ctx, mHandler,new TypeReference<List<Tickets>>(){});
    }

    public void getTicketDetail(String ticketId,Context ctx,Handler mHandler){
        // The ticket id is sent under the key id, and the reply is one Tickets object, not a list.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("id", ticketId);
        String json = toJson(map);
        int mRequestType = RequestTypeConstant.REQUEST_TYPE_GET_TICKET_DETAIL;
        doPostHttpReturnJson(mRequestType, "http://api.host.example/api/userticket/detail", json, ctx, mHandler,new TypeReference<Tickets>(){});
    }

    public void getAdList(Context ctx,Handler mHandler) {
        // An empty-body call parsed as List<Advertisement>.
        int mRequestType = RequestTypeConstant.REQUEST_TYPE_GET_AD_LIST;
        doPostHttpReturnJson(mRequestType, "http://api.host.example/api/ad/list", "", ctx, mHandler,new TypeReference<List<Advertisement>>(){});
    }
    /***
     * 視頻模塊
     */
    public void getVideoTypeList(Context ctx,Handler mHandler){
        // Fetches the video categories, which are also parsed as VideoEntity items.
        int mRequestType = RequestTypeConstant.REQUEST_TYPE_GET_VIDEO_TYPE_LIST;
        doPostHttpReturnJson(mRequestType, "http://api.host.example/api/video/typelist", "", ctx, mHandler,new TypeReference<List<VideoEntity>>(){});
    }
    public void getVideoList(Context ctx,Handler mHandler,String uid,String page,String keyword,String type_id,String industry_id,String order,String selection){
        Zlog.ii("lxm httppost:"+uid+"  "+page+" "+type_id+" "+industry_id+" "+order+" "+selection);
        // Here page arrives as a String rather than an int. All seven filter values are put into
        // the map whether or not they are null.
        int mRequestType = RequestTypeConstant.REQUEST_TYPE_GET_VIDEO_LIST;
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("uid", uid);
        map.put("page",page);
        map.put("keyword",keyword);
        map.put("type_id",type_id);
        map.put("industry_id",industry_id);
        map.put("order",order);
        map.put("selection",selection);
        String json = toJson(map);
        doPostHttpReturnJson(mRequestType, "http://api.host.example/api/video/list", json, ctx, mHandler,new TypeReference<List<VideoEntity>>(){});
    }

    public void getUserDetail(Context ctx,Handler mHandler, String uid,String user_outh) {
        Zlog.ii("lxm httppost:"+uid+"  "+user_outh);
        // Sends uid and user_outh and parses the reply as a List<UserInfor>, even though one user
        // is being asked for.
        int mRequestType = RequestTypeConstant.REQUEST_TYPE_GET_USER_DETAIL;
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("uid", uid);
        map.put("user_outh",user_outh);
        String json = toJson(map);
        doPostHttpReturnJson(mRequestType, "http://api.host.example/api/user/getuserdetail", json, ctx, mHandler,new TypeReference<List<UserInfor>>(){});
    }


    /***
     * 通讯模块
     */

    public void getUserBasic(Context ctx, Handler mHandler, String uid, List<String> uidList) {
        // uidList is sent under the key user_outh, alongside the requesting uid, and the reply is
        // parsed as List<UserInfor>.
        int mRequestType = RequestTypeConstant.REQUEST_TYPE_GET_USER_BASIC;
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("uid", uid);
        map.put("user_outh",uidList);
        String json = toJson(map);
        doPostHttpReturnJson(mRequestType, "http://api.host.example/api/user/getuserbasic", json, ctx, mHandler,new TypeReference<List<UserInfor>>(){});
    }

    public void getRecommendusers(Context ctx, Handler mHandler,String uid) {
        // Fetches the recommended users for uid as List<UserInfor>.
        int mRequestType = RequestTypeConstant.REQUEST_TYPE_GET_RECOMMEND_USER;
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("uid", uid);
        String json = toJson(map);
        doPostHttpReturnJson(mRequestType, "http://api.host.example/api/user/recommendusers", json, ctx, mHandler,new TypeReference<List<UserInfor>>(){});
    }

    public void createGroupChat( Context ctx, Handler mHandler,String owner,String groupname,String avatar,String desc,List<String> members,
                                 boolean isPublic, int maxusers, boolean approval) {
        // The Java parameter isPublic is sent under the key public. members goes in as a list,
        // maxusers as an int and approval as a boolean, and the new group comes back as one
        // GroupInfor.
        int mRequestType = RequestTypeConstant.REQUEST_TYPE_CREATE_GROUP_CHAT;
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("owner", owner);
        map.put("groupname", groupname);
        map.put("avatar", avatar);
        map.put("desc", desc);
        map.put("members", members);
        map.put("public", isPublic);
        map.put("maxusers", maxusers);
        map.put("approval", approval);
        String json = toJson(map);
        doPostHttpReturnJson(mRequestType, "http://api.host.example/api/groupchat/create", json, ctx, mHandler,new TypeReference<GroupInfor>(){});
    }
    //解散群
    public void deleteGroupChat(Context ctx, Handler mHandler,String groupid) {
        // Dissolves a group using only its groupid, in message mode.
        int mRequestType = RequestTypeConstant.REQUEST_TYPE_DELETE_GROUP;
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("groupid", groupid);
        String json = toJson(map);
        doPostHttpReturnMessage(mRequestType, "http://api.host.example/api/groupchat/deletegroup", json, ctx, mHandler);
    }

    public void alterGroupChat(Context ctx, Handler mHandler,String groupid,String groupname,String description) {
        // Sends a new group name and description. Both values are sent even when null.
        int mRequestType = RequestTypeConstant.REQUEST_TYPE_ALTER_GROUP_CHAT;
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("groupid", groupid);
        map.put("groupname", groupname);
        map.put("description", description);
        String json = toJson(map);
        doPostHttpReturnMessage(mRequestType, "http://api.host.example/api/groupchat/edit", json, ctx, mHandler);
    }

    public void getGroupChatInfor(Context ctx, Handler mHandler, List<String> groupids) {
        // A batch lookup: all groupids go in one request, and the reply is parsed as
        // List<GroupInfor>.
        int mRequestType = RequestTypeConstant.REQUEST_TYPE_GET_GROUP_CHAT;
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("groupids", groupids);
        String json = toJson(map);
        doPostHttpReturnJson(mRequestType, "http://api.host.example/api/groupchat/getgroupinfo", json, ctx, mHandler,new TypeReference<List<GroupInfor>>(){});
    }

    public void addOrDelMember(Context ctx, Handler mHandler,String groupid,String act,  List<String> member_uid) {
        // act selects add or delete for member_uid. exitGroup posts the same keys to the same
        // endpoint but parses a single GroupInfor under REQUEST_TYPE_EXIT_GROUP, so the method
        // called decides how the reply is typed.
        int mRequestType = RequestTypeConstant.REQUEST_TYPE_ADDORDEL_MEMEBER;
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("groupid", groupid);
        map.put("act", act);
        map.put("member_uid",member_uid);
        String json = toJson(map);
        doPostHttpReturnJson(mRequestType, "http://api.host.example/api/groupchat/addordelmember", json, ctx, mHandler,new TypeReference<List<GroupInfor>>(){});
    }
    //退群
    public void exitGroup(Context ctx, Handler mHandler,String groupid,String act,  List<String> member_uid) {
        // Leaving a group reuses the add/delete endpoint, and the caller supplies act and the
        // member list itself.
        int mRequestType = RequestTypeConstant.REQUEST_TYPE_EXIT_GROUP;
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("groupid", groupid);
        map.put("act", act);
        map.put("member_uid",member_uid);
        String json = toJson(map);
        doPostHttpReturnJson(mRequestType, "http://api.host.example/api/groupchat/addordelmember", json, ctx, mHandler,new TypeReference<GroupInfor>(){});
    }

    public void getUserFriendList(Context ctx, Handler mHandler,String uid,String page) {
        // The friend list is parsed as one SQFriend object, not a list, and page is a String.
        int mRequestType = RequestTypeConstant.REQUEST_TYPE_GET_FRIEND_LIST;
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("uid", uid);
        map.put("page",page);
        String json = toJson(map);
        doPostHttpReturnJson(mRequestType, "http://api.host.example/api/userfriend/getlist", json, ctx, mHandler,new TypeReference<SQFriend>(){});
    }

    public void setRemark(Context ctx, Handler mHandler,String uid,String other_uid,String remark,String friend_tel, String friend_intro) {
        Zlog.ii("httppost lxm setRemark:"+uid+" "+other_uid+" "+remark+" "+friend_tel+" "+ friend_intro);
        // Stores the remark, phone and intro that uid keeps for another user (other_uid), in
        // message mode.
        int mRequestType = RequestTypeConstant.REQUEST_TYPE_SET_REMARK;
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("uid", uid);
        map.put("other_uid", other_uid);
        map.put("remark", remark);
        map.put("friend_tel", friend_tel);
        map.put("friend_intro",friend_intro);
        String json = toJson(map);
        doPostHttpReturnMessage(mRequestType, "http://api.host.example/api/userfriend/setremark", json, ctx, mHandler);
    }
    /****
     * 报名活动列表
     */
    public void getApplyActivityList(String uid,int page,int page_size,Context mContext, Handler mHandler){
        // Lists the activities the user signed up for, paged with page and page_size, as
        // List<Activitys>.
        int mRequestType = RequestTypeConstant.REQUEST_TYPE_APPLY_ACTIVITY_LIST;
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("page",page);
        map.put("page_size",page_size);
        map.put("uid",uid);
        String json = toJson(map);

        Zlog.i("lw:", "tickets:" + json);
        doPostHttpReturnJson(mRequestType, "http://api.host.example/api/activity/user-apply", json, mContext,
                mHandler, new TypeReference<List<Activitys>>() {
                });
    }

    /**
     * 获取消息中心列表
     */
    public void getMessageCenter(Context ctx, Handler mHandler,String uid){
        // Fetches the message centre summary for uid as List<MessageCenter>.
        Map<String, Object> map = new HashMap<>();
        map.put("uid",uid);
        String json = toJson(map);
        doPostHttpReturnJson(RequestTypeConstant.REQUEST_TYPE_GET_MESSAGE_CENTER,"http://api.host.example/api/message/index",json,ctx,mHandler,new TypeReference<List<MessageCenter>>(){});
    }
    //官方消息
    public void getOfficialMessage(Context ctx,Handler mHandler,String uid,String page,String page_size){
        // This call and the three message lists after it share one shape: uid, page and page_size
        // as Strings, each parsed into its own item type. This one parses official messages as
        // List<MsgOfficial>.
        Map<String, Object> map = new HashMap<>();
        map.put("uid",uid);
        map.put("page",page);
        map.put("page_size",page_size);
        String json = toJson(map);
        doPostHttpReturnJson(RequestTypeConstant.REQUEST_TYPE_GET_OFFICIAL_MSG,"http://api.host.example/api/message/officialmessage",json,ctx,mHandler,new TypeReference<List<MsgOfficial>>(){});
    }
    //获取直播提醒
    public void getLiveRemind(Context ctx,Handler mHandler,String uid,String page,String page_size){
        // Fetches live reminders as List<MsgLive>.
        Map<String, Object> map = new HashMap<>();
        map.put("uid",uid);
        map.put("page",page);
        map.put("page_size",page_size);
        String json = toJson(map);
        doPostHttpReturnJson(RequestTypeConstant.REQUEST_TYPE_GET_LIVE_REMIND,"http://api.host.example/api/message/liveremind",json,ctx,mHandler,new TypeReference<List<MsgLive>>(){});
    }
    //获取活动提醒
    public void getActivityMsg(Context ctx,Handler mHandler,String uid,String page,String page_size){
        // Fetches activity reminders as List<MsgActivity>.
        Map<String, Object> map = new HashMap<>();
        map.put("uid",uid);
        map.put("page",page);
        map.put("page_size",page_size);
        String json = toJson(map);
        doPostHttpReturnJson(RequestTypeConstant.REQUEST_TYPE_GET_ACTIVITY_REMIND,"http://api.host.example/api/message/activityremind",json,ctx,mHandler,new TypeReference<List<MsgActivity>>(){});
    }
    //獲取评论回复列表
    public void getCommentReplyList(Context ctx,Handler mHandler,String uid,String page,String page_size){
        // Fetches comment replies as List<WjsqComments>, tagged REQUEST_TYPE_GET_COMMEND_REPLY.
        Map<String, Object> map = new HashMap<>();
        map.put("uid",uid);
        map.put("page",page);
        map.put("page_size",page_size);
        String json = toJson(map);
        doPostHttpReturnJson(RequestTypeConstant.REQUEST_TYPE_GET_COMMEND_REPLY,"http://api.host.example/api/message/messagelist",json,ctx,mHandler,new TypeReference<List<WjsqComments>>(){});
    }
    public void readmessage(Context ctx,Handler mHandler,List<String> type,String uid){
        // type is a list, so several message categories can be sent in one read request. It is
        // posted in message mode.
        Map<String, Object> map = new HashMap<>();
        map.put("uid",uid);
        map.put("type",type);

        String json = toJson(map);

        doPostHttpReturnMessage(RequestTypeConstant.REQUEST_TYPE_READ_MESSAGE, "http://api.host.example/api/message/readmessage", json,ctx,
                mHandler);
    }

    public void getTodayLive(Context ctx, Handler mHandler) {
        // Fetches today's lives with an empty body, parsed as List<Lives>.
        int mRequestType = RequestTypeConstant.REQUEST_TYPE_TODAY_LIVE;
        doPostHttpReturnJson(mRequestType, "http://api.host.example/api/live/today", "", ctx,mHandler,
                new TypeReference<List<Lives>>(){});
    }

    /***
     * 订阅
     */
    public void setSubscribe(Context ctx, Handler mHandler,String uid,String live_id,String type) {
        // Subscribes to a live by live_id. type is passed through to the server unchanged, in
        // message mode.
        int mRequestType = RequestTypeConstant.REQUEST_TYPE_LIVE_SUBSCRIBE;
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("uid",uid);
        map.put("live_id",live_id);
        map.put("type",type);
        String json = toJson(map);
        doPostHttpReturnMessage(mRequestType, "http://api.host.example/api/live/subscribe", json, ctx,mHandler);
    }

    /**
     * 获取我关注的主办方列表
     */
    public void getMyFollowOrganizerList(Context ctx,Handler mHandler,String uid,int page,int page_size){
        // Lists the organizers the user follows, paged with an int page and page_size.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("uid",uid);
        map.put("page",page);
        map.put("page_size",page_size);
        String json = toJson(map);
        doPostHttpReturnJson(RequestTypeConstant.REQUEST_TYPE_GET_MY_FOLLOW_ORGANIZER_LIST,"http://api.host.example/api/organizer/myfollow",json,ctx,mHandler,new TypeReference<List<Organizer>>(){});
    }
    /**
     * 获取主办方详细信息
     */
    public void getOrganizerDetail(Context ctx,Handler mHandler,String organizer_id,String uid){
        // Fetches one organizer's details by organizer_id, with uid sent too, and parses the reply
        // as a single Organizer.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("organizer_id",organizer_id);
        map.put("uid",uid);
        String json = toJson(map);
        doPostHttpReturnJson(RequestTypeConstant.REQUEST_TYPE_GET_ORGANIZER_DETAIL,"http://api.host.example/api/organizer/info",json,ctx,mHandler,new TypeReference<Organizer>(){});
    }
    /**
     * 关注主办方
     */
    public void followOrganizer(Context ctx,Handler mHandler,String uid, String organizer_id) {
        // Follows an organizer for uid, in message mode.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("uid",uid);
        map.put("organizer_id",organizer_id);
        String json = toJson(map);
        doPostHttpReturnMessage(RequestTypeConstant.REQUEST_TYPE_FOLLOW_ORGANIZER,"http://api.host.example/api/organizer/follow",json,ctx,mHandler);
    }
    /**
     * 根据ID获取活动列表
     */
    public void getOrganizerActList(Context ctx,Handler mHandler,String uid,String organizer_id,int future_time,int past_time){
        // Lists one organizer's activities. future_time and past_time are ints passed through
        // unchanged, and the reply is parsed as List<Activitys>.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("uid",uid);
        map.put("organizer_id",organizer_id);
        map.put("future_time",future_time);
        map.put("past_time",past_time);
        String json = toJson(map);
        doPostHttpReturnJson(RequestTypeConstant.REQUEST_TYPE_GET_ORGANIZER_ACT_LIST,"http://api.host.example/api/organizer/activitylist",json,ctx,mHandler,new TypeReference<List<Activitys>>(){});
    }

    //提交订单
    public void submitTicketOrder(String uid,String activityId,String ticketId,String makerId,String cost,String company,String job,
                                  String payWay, String product, String body, Context mContext, Handler mHandler){
        // Submits an order for an activity ticket. The six base keys are always sent, ticket_id is
        // added only when it is non-empty, and pay_way, product and body are considered only
        // inside that branch.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("uid", uid);
        map.put("activity_id", activityId);
        map.put("cost",cost);
        map.put("maker_id",makerId);
        map.put("company",company);
        map.put("job",job);
        // TextUtils.isEmpty treats null and "" alike. For example, ticketId "" with payWay "ali"
        // sends neither ticket_id nor pay_way. ticketId "12" with product "" sends ticket_id but
        // leaves out product.
        if(!TextUtils.isEmpty(ticketId)) {
            map.put("ticket_id", ticketId);
            if(!TextUtils.isEmpty(payWay)) {
                map.put("pay_way", payWay);
            }
            if(!TextUtils.isEmpty(product)) {
                map.put("product", product);
            }
            if(!TextUtils.isEmpty(body)) {
                map.put("body", body);
            }
        }
        String json = toJson(map);
        Zlog.ii("WjsqHttpPost submitTicketOrder url=http://api.host.example/api/activity/apply-no-pay");
        Zlog.ii("WjsqHttpPost submitTicketOrder json="+json);
        doPostHttpReturnMessage(RequestTypeConstant.REQUEST_TYPE_SUBMIT_TICKET_ORDER, "http://api.host.example/api/activity/apply-no-pay", json, mContext,
                mHandler);
    }

    //提交直播购票订单
    public void submitLiveOrder(String uid,String ticketId,String cost,String product, String body, String type, Context mContext, Handler mHandler) {
        // Unlike submitTicketOrder, every field is put into the map unconditionally, so empty or
        // null values are passed on as given.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("uid",uid);
        map.put("ticket_id",ticketId);
        map.put("cost",cost);
        map.put("product", product);
        map.put("body", body);
        map.put("type", type);

        String json = toJson(map);
        Zlog.ii("WjsqHttpPost submitLiveOrder url=http://api.host.example/api/live/order");
        Zlog.ii("WjsqHttpPost submitLiveOrder json="+json);
        doPostHttpReturnMessage(RequestTypeConstant.REQUEST_TYPE_SUBMIT_LIVE_ORDER, "http://api.host.example/api/live/order", json, mContext,
                mHandler);
    }

        //获取活动详情
    public void getActivityDetail(String uid,String id,Context mContext, Handler mHandler){
        // Fetches the activity detail by id, with uid sent too, parsed as one ActivityDetail.
        Map<String, Object> tmap = new HashMap<String, Object>();
        tmap.put("uid",uid);
        tmap.put("id",id);
        String json = toJson(tmap);
        Zlog.ii("WjsqHttpPost getActivityDetail url=http://api.host.example/api/activity/detail");
        Zlog.ii("WjsqHttpPost getActivityDetail json="+json);
        doPostHttpReturnJson(RequestTypeConstant.REQUEST_TYPE_ACTIVITY_GET_DETAIL, "http://api.host.example/api/activity/detail", json,mContext,
                mHandler,new TypeReference<ActivityDetail>(){});
    }
    //退出登录
    public void loginOut(Context ctx, Handler mHandler) {
        // Logout posts an empty body and carries no uid. The log line runs after the request has
        // been handed to doPostHttp.
        doPostHttpReturnMessage(RequestTypeConstant.REQUEST_TYPE_LOGIN_OUT, "http://api.host.example/api/login/logout", "", ctx, mHandler);
        Zlog.ii("wk loginout:----------");
    }

    public void deleteTicket(String uid,String id,Context ctx,Handler mHandler){
        // Deletes one user ticket by id for uid, in message mode.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("uid", uid);
        map.put("id", id);
        String json = toJson(map);
        doPostHttpReturnMessage(RequestTypeConstant.REQUEST_TYPE_DELETE_TICKET,"http://api.host.example/api/userticket/delete",json,ctx,mHandler);
    }
    /***
     * 获取订阅列表
     */
    public void getUserSubscribeList(String uid, int page, int pageSize, String keywords, Context context, Handler mHandler) {
        // Lists subscribed lives, using camel-case pageSize like getTicket, parsed as List<Lives>.
        int mRequestType = RequestTypeConstant.REQUEST_TYPE_GET_SUBSCRIBE_LIST;
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("uid",uid);
        map.put("page",page);
        map.put("pageSize",pageSize);
        map.put("keywords",keywords);
        String json = toJson(map);
        doPostHttpReturnJson(mRequestType, "http://api.host.example/api/live/user-subscribe", json, context,mHandler,
                new TypeReference<List<Lives>>(){});
    }

    public void getNoreadMsg(String uid, Context ctx, Handler mHandler) {
        // Asks for the unread counts for uid, in message mode.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("uid", uid);

        String loginData = toJson(map);
        Zlog.ii("wk msg2:"+loginData);
        doPostHttpReturnMessage(RequestTypeConstant.REQUEST_TYPE_NOREAD_MSG, "http://api.host.example/api/message/unreadcounts", loginData, ctx,
                mHandler);
    }

    /**
     * 获取支付请求参数
     * @param pay_way  支付方式，ali 为支付宝
     * @param order_no 订单编号
     */
    public void orderPay(String pay_way, String order_no, Context context, Handler handler){
        // pay_way and order_no go into the body for every payment method.
        Map<String, Object> map = new HashMap<>();
        map.put("pay_way", pay_way);
        map.put("order_no", order_no);
        String json = toJson(map);
        Zlog.ii("WjsqHttpPost orderPay url=http://api.host.example/api/order/pay");
        Zlog.ii("WjsqHttpPost orderPay json="+json);
        // Only pay_way exactly "ali" posts in message mode with no payload type. Any other value,
        // null included since TextUtils.equals accepts null, posts in JSON mode and parses a
        // PayParam. Both branches use REQUEST_TYPE_ORDER_PAY, so the request type alone does not
        // show which branch was taken.
        if(TextUtils.equals("ali", pay_way)){
            doPostHttpReturnMessage(RequestTypeConstant.REQUEST_TYPE_ORDER_PAY, "http://api.host.example/api/order/pay", json, context, handler);
        }else {
            doPostHttpReturnJson(RequestTypeConstant.REQUEST_TYPE_ORDER_PAY, "http://api.host.example/api/order/pay", json, context, handler, new TypeReference<PayParam>() {
            });
        }
    }

    /**
     * 支付成功后查询状态
     * @param order_no 订单编号
     */
    public void activityCheckAndApply(String order_no, Context context, Handler handler){
        // Checks an order after payment by order_no, in message mode.
        Map<String, Object> map = new HashMap<>();
        map.put("order_no", order_no);
        String json = toJson(map);
        Zlog.ii("WjsqHttpPost activityCheckAndApply url=http://api.host.example/api/activity/check-and-apply");
        Zlog.ii("WjsqHttpPost activityCheckAndApply json="+json);
        doPostHttpReturnMessage(RequestTypeConstant.REQUEST_TYPE_ACTIVITY_CHECK_AND_APPLY, "http://api.host.example/api/activity/check-and-apply", json, context, handler);
    }

    /**
     * 商机/话题列表
     * @param uid 用户uid
     * @param page 页码
     * @param pageSize 一页数量
     */
    public void getBusinessChanceList(String uid,  int page, int pageSize,String keyword,
                                      String zone_id, List<String> industry_id, String quyu ,String type,
                                      Context context, Handler handler){
        // The filter values go in as given, with industry_id as a list and the camel-case key
        // pageSize. The reply is parsed as List<BusinessChance>.
        Map<String, Object> map = new HashMap<>();
        map.put("uid", uid);
        map.put("page", page);
        map.put("pageSize", pageSize);
        map.put("keyword", keyword);
        map.put("zone_id", zone_id);
        map.put("industry_id", industry_id);
        map.put("quyu", quyu);
        map.put("type", type);
        String json = toJson(map);
        doPostHttpReturnJson(RequestTypeConstant.REQUEST_TYPE_GET_BUSINESS_CHANCE_LIST, "http://api.host.example/api/opportunity/list", json, context, handler,new TypeReference<List<BusinessChance>>(){});
    }

    /**
     * 商机/话题详情
     * @param id 话题id
     */
    public void getBusinessChanceDetail(String id, Context context, Handler handler){
        // Fetches one BusinessChance by id.
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        String json = toJson(map);
        doPostHttpReturnJson(RequestTypeConstant.REQUEST_TYPE_GET_BUSINESS_CHANCE_DETAIL, "http://api.host.example/api/opportunity/detail", json, context, handler,new TypeReference<BusinessChance>(){});
    }

    /**
     * 参与商机
     */
    public void applyBusinessChance(ApplyBusinessChance apply, Context context, Handler handler){
        // The ApplyBusinessChance pojo is serialized whole as the body, in message mode.
        String json = toJson(apply);
        doPostHttpReturnMessage(RequestTypeConstant.REQUEST_TYPE_APPLY_BUSINESS_CHANCE, "http://api.host.example/api/userapply/store", json, context, handler);
    }

    /**
     * 我投递过的商机/话题列表
     */
    public void getUserApplyList(String uid, int page, int pageSize, Context context, Handler handler){
        // The int pageSize argument is sent under the snake-case key page_size here, unlike in
        // getBusinessChanceList. The reply is parsed as List<ApplyPoolInfo>.
        Map<String, Object> map = new HashMap<>();
        map.put("uid", uid);
        map.put("page", page);
        map.put("page_size", pageSize);
        String json = toJson(map);
        doPostHttpReturnJson(RequestTypeConstant.REQUEST_TYPE_GET_USER_APPLY_LIST, "http://api.host.example/api/userapply/index", json, context, handler,new TypeReference<List<ApplyPoolInfo>>(){});
    }

    /**
     * 提醒回复
     */
    public void remindReply(String uid, String id, Context context, Handler handler){
        // Sends uid and an application id to the remind-reply endpoint, in message mode.
        Map<String, Object> map = new HashMap<>();
        map.put("uid", uid);
        map.put("id", id);
        String json = toJson(map);
        doPostHttpReturnMessage(RequestTypeConstant.REQUEST_TYPE_REMIND_REPLY, "http://api.host.example/api/userapply/remindreply", json, context, handler);
    }

    /**
     * 编辑名片/保存名片
     */
    public void saveEcardInfo(String uid,String newcardImg,String name,String gender,
                              String mobilephone,String email,String institutional,
                              String job,String telephone,String fax,String institutionalArea,
                              String detailAdress,String zipCode,Context ctx,Handler mHandler){

        // Several Java parameter names differ from their JSON keys: newcardImg becomes
        // business_card, mobilephone becomes mobile and institutional becomes institution.
        // Likewise telephone becomes phone, institutionalArea becomes zone_id, detailAdress
        // becomes address and zipCode becomes postcode. All thirteen keys are sent even when null.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("uid", uid);
        map.put("business_card",newcardImg);
        map.put("name", name);
        map.put("gender", gender);
        map.put("mobile", mobilephone);
        map.put("email", email);
        map.put("institution", institutional);
        map.put("job", job);
        map.put("phone", telephone);
        map.put("fax", fax);
        map.put("zone_id", institutionalArea);
        map.put("address", detailAdress);
        map.put("postcode", zipCode);

        String json = toJson(map);
        Zlog.ii("wk json:" + json);
        doPostHttpReturnMessage(RequestTypeConstant.REQUEST_TYPE_UPLOAD_ECARDINFO, "http://api.host.example/api/user/businesscard", json, ctx,
                mHandler);
    }

    /**
     * 直播回看视频
     */
    public void getPlayBackVideo(String uid,int page,String type_id,String order,String selection,Context ctx,Handler mHandler){
        // Uses the same video list endpoint as getVideoList but its own request type. Here page is
        // an int, and no keyword or industry filter is sent.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("uid", uid);
        map.put("page", page);
        map.put("type_id", type_id);
        map.put("order",order);
        map.put("selection",selection);
        String json = toJson(map);
        doPostHttpReturnJson(RequestTypeConstant.REQUEST_TYPE_GET_VIDEO_PLAYBACK, "http://api.host.example/api/video/list", json, ctx, mHandler,new TypeReference<List<VideoEntity>>(){});
    }

    /**
     * 获取直播间的信息
     */
    public void getLiveInfo(String activity_id,Context ctx,Handler mHandler){
        // The activity_id argument is sent under the key id, and the reply is one Lives object.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("id", activity_id);
        String json = toJson(map);
        doPostHttpReturnJson(RequestTypeConstant.REQUEST_TYPE_GET_LIVE_INFO, "http://api.host.example/api/live/livedata", json, ctx, mHandler,new TypeReference<Lives>(){});

    }
    /**
     * 获取订单详情
     */
    public void getOrderDetail(String ticket_no,Context ctx,Handler mHandler){
        // Looks up an order by ticket_no and parses the reply as one Order.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("ticket_no", ticket_no);
        String json = toJson(map);
        doPostHttpReturnJson(RequestTypeConstant.REQUEST_TYPE_GET_ORDER_DETAIL, "http://api.host.example/api/order/deadline", json, ctx, mHandler,new TypeReference<Order>(){});
    }
    public void getVersion(String platform, String number,Context ctx,Handler mHandler) {
        // Sends platform and number, and parses the reply as Version.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("platform", platform);
        map.put("number", number);

        String json = toJson(map);
        Zlog.ii("wk version:" + json);
        doPostHttpReturnJson(RequestTypeConstant.REQUEST_TYPE_GET_VERSION, "http://api.host.example/api/version/new", json, ctx, mHandler,new TypeReference<Version>(){});
    }
    /**
     * 搜索模块
     */
    public void getAllSearch(String uid, String is_return, String keyword, Context context, Handler mHandler){
        // Searches everything by keyword, with uid and is_return passed through, and parses the
        // reply as one AllSearch object.
        Map<String ,Object> map = new HashMap<String, Object>();
        map.put("uid",uid);
        map.put("is_return",is_return);
        map.put("keyword",keyword);
        String json = toJson(map);
        doPostHttpReturnJson(RequestTypeConstant.REQUEST_TYPE_ALL_SEARCH, "http://api.host.example/api/search/list", json, context, mHandler, new TypeReference<AllSearch>(){});
    }
    public void editUserInfor(String uid,String avatar,String nickname,String realname,String gender,String zone_id,String sign,String tel,List<String> industry,Context ctx,Handler mHandler){
        // A partial update: uid is always sent, and each other field is added only when non-null.
        // So null leaves a key out of the body, while an empty string is still sent.
        Map<String ,Object> map = new HashMap<String,Object>();
        map.put("uid",uid);
        if(avatar!=null){
            map.put("avatar",avatar);
        }
        if(nickname!=null){
            map.put("nickname",nickname);

        }
        if(realname!=null){
            map.put("realname",realname);

        }
        if(gender!=null){
            map.put("gender",gender);

        }
        if(zone_id!=null){
            map.put("zone_id",zone_id);

        }
        if(sign!=null) {
            map.put("sign",sign);
        }
        if(tel!=null){
            map.put("tel",tel);
        }
        // industry is sent only when the list is both non-null and non-empty. For example,
        // ["2","5"] goes out as "industry":["2","5"], while an empty list sends no industry key at
        // all.
        if(industry!=null){
            String[] strId=new String [industry.size()];
            if(industry.size()>0) {
                for (int i = 0; i < industry.size(); i++) {
                    strId[i] = industry.get(i);
                }
                map.put("industry", strId);
            }
        }
        String json = toJson(map);
        Zlog.ii("wk userJson:"+json);
        // Uses the same update endpoint as saveRemindType but a different request type, in message
        // mode.
        doPostHttpReturnMessage(RequestTypeConstant.REQUEST_TYPE_EDIT_USERINFO, "http://api.host.example/api/user/update",json,ctx,mHandler);
    }

    public void getEcardInfo(String uid,Context ctx,Handler mHandler){
        // Fetches the business card details for uid, parsed as EcardInfo.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("uid", uid);
        String json = toJson(map);
        doPostHttpReturnJson(RequestTypeConstant.REQUEST_TYPE_ECARD_INFO, "http://api.host.example/api/user/business-card-detail", json, ctx, mHandler,new TypeReference<EcardInfo>(){});
    }

    public void requestBindPhone(String type,String outh_id, String rTelephone, Context ctx, Handler mHandler) {
        // Binds a phone number, sent as username, to the third-party account identified by type
        // and outh_id. The reply is parsed as UserInfor.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("type", type);
        map.put("outh_id", outh_id);
        map.put("username", rTelephone);
        String loginData = toJson(map);

        Zlog.ii("WK  outhloginData:" + loginData);
        doPostHttpReturnJson(RequestTypeConstant.REQUEST_TYPE_BING, "http://api.host.example/api/login/outhbang", loginData, ctx,
                mHandler, new TypeReference<UserInfor>() {
                });
    }

    public void checkNickname(String field, String nickname, Context ctx, Handler mHandler) {
        // The nickname argument is sent under the generic key val, with field naming what is being
        // checked. The reply is tagged REQUEST_NICKNAME_EXIST.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("field", field);
        map.put("val", nickname);
        String loginData = toJson(map);

        Zlog.ii("WK  outhloginData:" + loginData);
        doPostHttpReturnMessage(RequestTypeConstant.REQUEST_NICKNAME_EXIST, "http://api.host.example/api/login/allow-register", loginData, ctx,
                mHandler);

    }

    public void setFavourite(String uid,String post_id,String model,String type,Context ctx, Handler mHandler){
        // Sends the same endpoint and keys as favoriteDeal but tagged REQUEST_SET_FAVORITE. Both
        // the URL and the body are logged first.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("uid", uid);
        map.put("post_id",post_id);
        map.put("model",model);
        map.put("type",type);
        String json = toJson(map);
        Zlog.ii("WjsqHttpPost setFavourite url=http://api.host.example/api/favorite/deal");
        Zlog.ii("WjsqHttpPost setFavourite json="+json);
        doPostHttpReturnMessage(RequestTypeConstant.REQUEST_SET_FAVORITE, "http://api.host.example/api/favorite/deal", json,ctx,
                mHandler);
    }

    public void activitySign(String uid, String activity_id, String maker_id, Context ctx, Handler mHandler){
        // Signs in to an activity by sending uid, activity_id and maker_id in message mode, tagged
        // WJSQ_ACTIVITY_SIGN.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("uid", uid);
        map.put("activity_id",activity_id);
        map.put("maker_id",maker_id);
        String json = toJson(map);
        doPostHttpReturnMessage(RequestTypeConstant.WJSQ_ACTIVITY_SIGN, "http://api.host.example/api/activity/sign", json, ctx, mHandler);
    }
}
