/*
 * Wraps the chat and group-chat HTTP endpoints as static calls, each of which builds a
 * RequestTask, submits it and routes the outcome to a callback the caller supplies. Every method
 * reads the current token from GlobalUserState at call time and sets the path. It marks the
 * request as GET or as one carrying a body, and for the latter fills a JSONObject first. The
 * anonymous RequestTaskCallBack turns a success into onResult(null, value), where value is a
 * parsed bean or the raw response string. Failures go to MessageFormatUtil.deliverApiFailure and
 * transport exceptions to CommonHelper.notifyNetworkError.
 */
package cybemex.project.chat.api;

import android.text.TextUtils;

import com.garteria.PLog;
import com.nornedex.GlobalUserState;
import com.norvenex.transport.RequestTask;
import com.norvenex.transport.RequestTaskCallBack;
import com.mirezo.action.ApiResult;

import java.util.ArrayList;

import cybemex.project.chat.adapter.GroupManagementCallback;
import cybemex.project.chat.RemoveMemberCallback;
import cybemex.project.chat.ConversationSettingCallback;
import cybemex.project.chat.RemoveMemberCallbackWithBean;
import cybemex.project.chat.ChatListResultCallback;
import cybemex.project.chat.bean.ConversationCrowdChatListBean;
import cybemex.project.chat.bean.ConversationCrowdChatQrcodeInfoBean;
import cybemex.project.chat.bean.ConversationCrowdChatConfigBean;
import cybemex.project.chat.bean.CrowdChatMemberListBean;
import cybemex.project.chat.fragment.SettingResultCallback;
import cybemex.project.chat.fragment.JoinSettingResultCallback;
import cybemex.project.common.model.http.ServerResultFeedBackUserInfo;
import cybemex.project.common.tool.GsonTurnToolKit;

import unnamed.CommonHelper;
import unnamed.ConversationCallback;
import unnamed.ConversationSettingResultCallback;
import unnamed.DispatchingListener;
import unnamed.GeneralUtils;
import unnamed.LogStringUtils;
import unnamed.MessageFormatUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has only static methods and no fields of its own. The state of each request lives in its own
 * builder and anonymous callback, so one call leaves nothing behind for the next.
 */
public class ConversationApiManager {


    /**
     * 获取反馈信息
     * @param callback
     */
    public static void getFeedbackUserInfo(ConversationCallback callback) {
        // isGet true sends a request with no body; the success payload is parsed into
        // ServerResultFeedBackUserInfo.
        boolean isGet = true;
        String path = "/chat_system/get_feedback_userinfo";
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.isGet = isGet;
        // The token is read once per call from the global user state, so the request carries
        // whatever that state returns at this moment.
        builder.token = GlobalUserState.getGlobalState().getToken();
        builder.path = path;
        builder.callback = new RequestTaskCallBack() {
            @Override
            public void onSuccess(String data) {
                // Parsing runs outside any try block and before the null check on callback. It
                // therefore happens even without a callback, and an exception it throws is not
                // caught in this method, unlike the methods below that wrap this step.
                ServerResultFeedBackUserInfo resultFeedBackUserInfo = GsonTurnToolKit.fromJsonOrFastjson(ServerResultFeedBackUserInfo.class,data);
                // A null callback does not stop the request; the request is still sent and its
                // result is simply not delivered.
                if(callback!=null)callback.onResult(null,resultFeedBackUserInfo);
            }

            @Override
            public void onFailed(int code, String message) {
                // Server-side failures arrive as a code and a message and are passed on with the
                // callback and a trailing null, the same shape every method in this class uses.
                if(callback!=null)MessageFormatUtil.deliverApiFailure(code,message,callback,null);
            }

            @Override
            public void onError(Exception e) {
                // The exception object is not forwarded; only the callback and a null are passed
                // on, so the callback cannot tell which transport error occurred.
                if(callback!=null)CommonHelper.notifyNetworkError(callback,null);
            }
        };
        // submit() is called only after every builder field, including the callback, has been
        // assigned.
        builder.build().submit();
    }

    /**
     * 拿到聊天的信息
     * @param target_id
     * @param callback
     */
    public static void getP2pChatInfo(String target_id, ChatListResultCallback callback) {
        boolean isGet = true;
        // target_id is joined to the query prefix by LogStringUtils.concatTwo; a GET request
        // carries the id in the path because it has no body.
        String path = LogStringUtils.concatTwo("/chat_system/p2p/info_v2?target_id=",target_id);
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.isGet = isGet;
        builder.path = path;
        builder.token = GlobalUserState.getGlobalState().getToken();
        builder.callback = new RequestTaskCallBack() {
            @Override
            public void onSuccess(String data) {
                // The try covers both parsing and the callback call. If callback.onResult itself
                // throws, the catch calls the same callback a second time with the exception and a
                // null result.
                try {
                    if(callback!=null) {
                      // The whole response string is parsed as one ChatListItemBean, the same item
                      // type that getCrowdInfo, createCrowdChat and the deputy methods produce.
                      ConversationCrowdChatListBean.ChatListItemBean bean = GsonTurnToolKit.fromJsonOrFastjson(ConversationCrowdChatListBean.ChatListItemBean.class,data);
                      callback.onResult(null,bean);
                    }
                }catch (Exception e) {
                    e.printStackTrace();
                    // A parse failure reaches the caller as onResult(e, null), the reverse of the
                    // (null, bean) pair used on success.
                    if(callback!=null)callback.onResult(e,null);
                }
            }

            @Override
            public void onFailed(int code, String message) {
                    if(callback!=null)MessageFormatUtil.deliverApiFailure(code,message,callback,null);
            }

            @Override
            public void onError(Exception e) {
                if(callback!=null)CommonHelper.notifyNetworkError(callback,null);
            }
        };
        builder.build().submit();
    }

    /**
     * 获取群聊天得配置
     * @param callback
     */
    public static void getCrowdChatConfig(ConversationSettingCallback callback) {
        boolean isGet = true;
        // Fixed path with no query parameters; this request takes no crowd id.
        String path = "/crowd_chat/config";
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.isGet = isGet;
        builder.path = path;
        builder.token = GlobalUserState.getGlobalState().getToken();
        builder.callback = new RequestTaskCallBack() {
            @Override
            public void onSuccess(String data) {
                try {
                    // The raw response is logged under the tag getCrowdChatConfig before it is
                    // parsed.
                    PLog.debug("getCrowdChatConfig",data);
                    if(callback!=null) {
                        // Parsed into ConversationCrowdChatConfigBean; parsing runs only when a
                        // callback exists, so with a null callback nothing is parsed.
                        ConversationCrowdChatConfigBean bean = GsonTurnToolKit.fromJsonOrFastjson(ConversationCrowdChatConfigBean.class,data);
                        callback.onResult(null,bean);
                    }
                }catch (Exception e) {
                    e.printStackTrace();
                    if(callback!=null)callback.onResult(e,null);
                }
            }

            @Override
            public void onFailed(int code, String message) {
                if(callback!=null)MessageFormatUtil.deliverApiFailure(code,message,callback,null);
            }

            @Override
            public void onError(Exception e) {
                if(callback!=null)CommonHelper.notifyNetworkError(callback,null);
            }
        };
        builder.build().submit();
    }

    /**
     * 创建群聊天
     * @param list
     * @param callback
     */
    public static void createCrowdChat(ArrayList list, ConversationSettingCallback callback) {
        // The body becomes {"member_list":[...]}; a list holding "a" and "b" yields
        // {"member_list":["a","b"]}, and an empty list sends an empty array.
        JSONObject jsonObject = new JSONObject();
        try {
            JSONArray jsonArray = new JSONArray();
            // The raw ArrayList is cast without a check. A non-String element throws
            // ClassCastException during this loop, and a null list throws NullPointerException.
            // The JSONException catch handles neither, so the method throws before any request is
            // built.
            for(String userId:(ArrayList<String>)list) {
                jsonArray.put(userId);
            }
            jsonObject.put("member_list",jsonArray);
        }catch (JSONException e) {
            e.printStackTrace();
        }
        // isGet false marks a request that carries builder.body instead of query parameters.
        boolean isGet = false;
        String path = "/crowd_chat/create";
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.isGet = isGet;
        builder.path = path;
        builder.token = GlobalUserState.getGlobalState().getToken();
        builder.body = jsonObject;
        builder.callback = new RequestTaskCallBack() {
            @Override
            public void onSuccess(String data) {
                try {
                    // Logged under the tag getCrowdChatCreate.
                    PLog.debug("getCrowdChatCreate",data);
                    // Here parsing precedes the null check on callback, so the response is parsed
                    // even when no callback is given. A parse exception is still caught below and
                    // reported only if a callback exists.
                    ConversationCrowdChatListBean.ChatListItemBean bean = GsonTurnToolKit.fromJsonOrFastjson(ConversationCrowdChatListBean.ChatListItemBean.class,data);
                    if(callback!=null)callback.onResult(null,bean);
                }catch (Exception e) {
                    e.printStackTrace();
                    if(callback!=null)callback.onResult(e,null);
                }
            }

            @Override
            public void onFailed(int code, String message) {
                if(callback!=null)MessageFormatUtil.deliverApiFailure(code,message,callback,null);
            }

            @Override
            public void onError(Exception e) {
                if(callback!=null)CommonHelper.notifyNetworkError(callback,null);
            }
        };
        builder.build().submit();
    }

    /**
     * 拿到群聊得信息・
     * @param callback
     * @param crowd_id
     */
    public static void getCrowdInfo(ApiResult callback, String crowd_id) {
        // The callback comes before crowd_id in this signature, the reverse of most methods here;
        // crowd_id is placed in the query string.
        boolean isGet = true;
        String path = LogStringUtils.concatTwo("/crowd_chat/crowd_info?crowd_id=",crowd_id);
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.isGet = isGet;
        builder.path = path;
        builder.token = GlobalUserState.getGlobalState().getToken();
        builder.callback = new RequestTaskCallBack() {
            @Override
            public void onSuccess(String data) {
                try {
                    if(callback!=null) {
                        // Parsed into the same ChatListItemBean type used by getP2pChatInfo, so
                        // callers handle both kinds of lookup with one bean type.
                        ConversationCrowdChatListBean.ChatListItemBean bean = GsonTurnToolKit.fromJsonOrFastjson(ConversationCrowdChatListBean.ChatListItemBean.class,data);
                        callback.onResult(null,bean);
                    }
                }catch (Exception e) {
                    e.printStackTrace();
                    if(callback!=null)callback.onResult(e,null);
                }
            }

            @Override
            public void onFailed(int code, String message) {
                if(callback!=null)MessageFormatUtil.deliverApiFailure(code,message,callback,null);
            }

            @Override
            public void onError(Exception e) {
                if(callback!=null)CommonHelper.notifyNetworkError(callback,null);
            }
        };
        builder.build().submit();
    }

    /**
     * 删除管理员
     * @param crowd_id 群聊ID
     * @param delDepuyId 删除ID
     * @param callback 回调
     */
    public static void deleteCrowdDeputy(String crowd_id, String delDepuyId, GroupManagementCallback callback) {
         // The single delDepuyId is wrapped in a one-element target_ids array. For crowd_id "c1"
         // and delDepuyId "u9" the body is {"crowd_id":"c1","target_ids":["u9"]}.
         JSONObject jsonObject = new JSONObject();
         try {
             jsonObject.put("crowd_id",crowd_id);
             JSONArray jsonArray = new JSONArray();
             jsonArray.put(delDepuyId);
             jsonObject.put("target_ids",jsonArray);
         }catch (JSONException e) {
             // A JSONException here is only printed, and the request below is still built and
             // sent.
             e.printStackTrace();
         }
        boolean isGet = false;
        String path = "/crowd_chat/del_deputy";
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.isGet = isGet;
        builder.path = path;
        builder.token = GlobalUserState.getGlobalState().getToken();
        builder.body = jsonObject;
        builder.callback = new RequestTaskCallBack() {
            @Override
            public void onSuccess(String data) {
                try {
                    if(callback!=null) {
                        // The success response is parsed as a ChatListItemBean and handed to the
                        // GroupManagementCallback with a null error.
                        ConversationCrowdChatListBean.ChatListItemBean bean = GsonTurnToolKit.fromJsonOrFastjson(ConversationCrowdChatListBean.ChatListItemBean.class,data);
                        callback.onResult(null,bean);
                    }
                }catch (Exception e) {
                    e.printStackTrace();
                    if(callback!=null)callback.onResult(e,null);
                }
            }

            @Override
            public void onFailed(int code, String message) {
                if(callback!=null)MessageFormatUtil.deliverApiFailure(code,message,callback,null);
            }

            @Override
            public void onError(Exception e) {
                if(callback!=null)CommonHelper.notifyNetworkError(callback,null);
            }
        };
        builder.build().submit();
    }

    /**
     * 添加管理员
     * @param crowd_id 群聊ID
     * @param userList 成员
     * @param callback 回调
     */
    public static void setCrowdDeputy(String crowd_id, ArrayList userList, RemoveMemberCallbackWithBean callback) {
        // Uses the same target_ids field as deleteCrowdDeputy but fills it from a whole list, so
        // several ids go in one request. The list "u1","u2" yields target_ids ["u1","u2"].
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("crowd_id",crowd_id);
            JSONArray jsonArray = new JSONArray();
            // The cast is unchecked, as in createCrowdChat. A non-String element or a null list
            // throws out of the method before the request is built.
            for(String userId:(ArrayList<String>)userList) {
                jsonArray.put(userId);
            }
            jsonObject.put("target_ids",jsonArray);
        }catch (JSONException e) {
            e.printStackTrace();
        }
        boolean isGet = false;
        String path = "/crowd_chat/set_deputy";
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.isGet = isGet;
        builder.path = path;
        builder.token = GlobalUserState.getGlobalState().getToken();
        builder.body = jsonObject;
        builder.callback = new RequestTaskCallBack() {
            @Override
            public void onSuccess(String data) {
                try {
                    if(callback!=null) {
                        // Parsed into ChatListItemBean, the same result type as deleteCrowdDeputy,
                        // though the callback type here is RemoveMemberCallbackWithBean.
                        ConversationCrowdChatListBean.ChatListItemBean bean = GsonTurnToolKit.fromJsonOrFastjson(ConversationCrowdChatListBean.ChatListItemBean.class,data);
                        callback.onResult(null,bean);
                    }
                }catch (Exception e) {
                    e.printStackTrace();
                    if(callback!=null)callback.onResult(e,null);
                }
            }

            @Override
            public void onFailed(int code, String message) {
                if(callback!=null)MessageFormatUtil.deliverApiFailure(code,message,callback,null);
            }

            @Override
            public void onError(Exception e) {
                if(callback!=null)CommonHelper.notifyNetworkError(callback,null);
            }
        };
        builder.build().submit();
    }

    /**
     * 解散该群聊
     * @param crowd_id 群聊ID
     * @param dispatchingListener 回调
     */
    public static void disbandCrowd(String crowd_id, ApiResult dispatchingListener) {
        // The body carries only crowd_id.
        JSONObject jsonObject = new JSONObject();
        try {
              jsonObject.put("crowd_id",crowd_id);
        }catch (JSONException e) {
            e.printStackTrace();
        }
        boolean isGet = false;
        String path = "/crowd_chat/disband_crowd";
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.isGet = isGet;
        builder.path = path;
        builder.token = GlobalUserState.getGlobalState().getToken();
        builder.body = jsonObject;
        builder.callback = new RequestTaskCallBack() {
            @Override
            public void onSuccess(String data) {
                try {
                    if(dispatchingListener!=null) {
                        // No parsing is done: the raw response string is passed on as the result,
                        // and the listener has to interpret it.
                        dispatchingListener.onResult(null,data);
                    }
                }catch (Exception e) {
                    e.printStackTrace();
                    // Reached only if the listener's own onResult throws, since nothing else in
                    // the try can fail. The listener is then called again with the exception.
                    if(dispatchingListener!=null)dispatchingListener.onResult(e,null);
                }
            }

            @Override
            public void onFailed(int code, String message) {
                if(dispatchingListener!=null)MessageFormatUtil.deliverApiFailure(code,message,dispatchingListener,null);
            }

            @Override
            public void onError(Exception e) {
                if(dispatchingListener!=null)CommonHelper.notifyNetworkError(dispatchingListener,null);
            }
        };
        builder.build().submit();
    }
    /**
     * 点击分享进房。
     * @param invite_user_id 邀请人ID
     * @param covDataId 房间ID
     * @param callback 回调
     */
    public static void joinCrowd(String invite_user_id, String covDataId, ApiResult<String> callback) {
        // The body holds cov_data_id and invite_user_id; this endpoint takes cov_data_id rather
        // than the crowd_id field used by the other crowd calls.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("cov_data_id",covDataId);
            jsonObject.put("invite_user_id",invite_user_id);
        }catch (JSONException e) {
             e.printStackTrace();
        }
        boolean isGet = false;
        String path = "/crowd_chat/join";
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.isGet = isGet;
        builder.path = path;
        builder.token = GlobalUserState.getGlobalState().getToken();
        builder.body = jsonObject;
        builder.callback = new RequestTaskCallBack() {
            @Override
            public void onSuccess(String data) {
                try {
                    // Logged under the tag getCrowdChatJoin, a tag that getCrowdChatList,
                    // getCrowdMemberList and removeCrowdMembers also use.
                    PLog.debug("getCrowdChatJoin",data);
                    // The raw response string goes to the ApiResult<String> unparsed.
                    if(callback!=null)callback.onResult(null,data);
                }catch (Exception e) {
                    e.printStackTrace();
                    if(callback!=null)callback.onResult(e,null);
                }
            }

            @Override
            public void onFailed(int code, String message) {
                if(callback!=null)MessageFormatUtil.deliverApiFailure(code,message,callback,null);
            }

            @Override
            public void onError(Exception e) {
                if(callback!=null)CommonHelper.notifyNetworkError(callback,null);
            }
        };
        builder.build().submit();
    }

    /**
     * 搜索群房间
     * @param cid 房间ID
     * @param callback 回调
     */
    public static void joinCrowdById(String cid, final ApiResult callback) {
        // The body holds only cid.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("cid",cid);
        }catch (JSONException e) {
            e.printStackTrace();
        }
        boolean isGet = false;
        String path = "/crowd_chat/join_by_id";
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.isGet = isGet;
        builder.path = path;
        builder.token = GlobalUserState.getGlobalState().getToken();
        builder.body = jsonObject;
        builder.callback = new RequestTaskCallBack() {
            @Override
            public void onSuccess(String data) {
                try {
                    if(callback!=null) {
                        // ret starts as the empty string, so a response that is not JSON yields ""
                        // rather than null. A JSON object without crowd_id also yields "", because
                        // optString returns an empty string for a missing key.
                        String ret = "";
                        try {
                            // This jsonObject is local to the callback and shadows the request
                            // body of the enclosing method. For a response {"crowd_id":"123"} the
                            // callback receives "123".
                            JSONObject jsonObject = new JSONObject(data);
                            ret = jsonObject.optString("crowd_id");
                        }catch (JSONException e) {
                            // unparsable response: report an empty crowd id
                        }
                        // Called with a null error even when ret is empty, so the callback must
                        // treat "" as a success that carried no crowd id.
                        callback.onResult(null,ret);
                    }
                }catch (Exception e) {
                    e.printStackTrace();
                    if(callback!=null)callback.onResult(e,null);
                }
            }

            @Override
            public void onFailed(int code, String message) {
                if(callback!=null)MessageFormatUtil.deliverApiFailure(code,message,callback,null);
            }

            @Override
            public void onError(Exception e) {
                if(callback!=null)CommonHelper.notifyNetworkError(callback,null);
            }
        };
        builder.build().submit();
    }

    /**
     * 加入群房间
     * @param cid 房间ID
     * @param time 时间
     * @param sign 签名
     * @param callback 回调
     */
    public static void joinCrowdByQrcode(String cid,String time,String sign,final ApiResult callback) {
        // cid, time and sign are put into the body exactly as passed, all as strings; this method
        // neither checks nor computes sign.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("cid",cid);
            jsonObject.put("time",time);
            jsonObject.put("sign",sign);
        }catch (JSONException e) {
            e.printStackTrace();
        }
        boolean isGet = false;
        String path = "/crowd_chat/join_by_qrcode";
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.isGet = isGet;
        builder.path = path;
        builder.token = GlobalUserState.getGlobalState().getToken();
        builder.body = jsonObject;
        builder.callback = new RequestTaskCallBack() {
            @Override
            public void onSuccess(String data) {
                try {
                    if(callback!=null) {
                        // Same extraction as in joinCrowdById: the callback gets crowd_id from the
                        // response, or "" when the key is absent or the response is not JSON.
                        String ret = "";
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            ret = jsonObject.optString("crowd_id");
                        }catch (JSONException e) {
                            // unparsable response: report an empty crowd id
                        }
                        // As in joinCrowdById, a missing crowd id still arrives as a success with
                        // the value "".
                        callback.onResult(null,ret);
                    }
                }catch (Exception e) {
                    e.printStackTrace();
                    if(callback!=null)callback.onResult(e,null);
                }
            }

            @Override
            public void onFailed(int code, String message) {
                if(callback!=null)MessageFormatUtil.deliverApiFailure(code,message,callback,null);
            }

            @Override
            public void onError(Exception e) {
                if(callback!=null)CommonHelper.notifyNetworkError(callback,null);
            }
        };
        builder.build().submit();
    }
    /**
     * 获取聊天的列表，根据page
     * @param page 页码
     * @param callback 回调
     */
    public static void getCrowdChatList(int page, ApiResult<? super ConversationCrowdChatListBean> callback) {
        boolean isGet = true;
        // The path is assembled from page and the list prefix by GeneralUtils.concatIntString,
        // with page passed as an int.
        String path = GeneralUtils.concatIntString(page,"/crowd_chat/list?page=");
        // The request is built only when the token is non-null and non-empty. Otherwise the method
        // returns without sending anything and without calling callback, so a caller waiting on
        // the callback receives no reply at all.
        if (GlobalUserState.getGlobalState().getToken() != null && !TextUtils.isEmpty(GlobalUserState.getGlobalState().getToken())){
            RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
            builder.isGet = isGet;
            builder.path = path;
            // The token is read from the global state again here rather than reused from the check
            // above.
            builder.token = GlobalUserState.getGlobalState().getToken();
            builder.callback = new RequestTaskCallBack() {
                @Override
                public void onSuccess(String data) {

                    try {
                        // Logged under the shared tag getCrowdChatJoin, not a tag of its own.
                        PLog.debug("getCrowdChatJoin",data);
                        if(callback!=null) {
                            // The whole page response is parsed into
                            // ConversationCrowdChatListBean. The callback type ApiResult<? super
                            // ConversationCrowdChatListBean> accepts callbacks declared on that
                            // bean type or any supertype of it.
                            ConversationCrowdChatListBean conversationCrowdChatListBean = GsonTurnToolKit.fromJsonOrFastjson(ConversationCrowdChatListBean.class,data);
                            callback.onResult(null,conversationCrowdChatListBean);
                        }
                    }catch (Exception e) {
                        e.printStackTrace();
                        // As elsewhere, an exception from parsing or from the callback's own
                        // onResult comes back as onResult(e, null).
                        if(callback!=null)callback.onResult(e,null);
                    }
                }

                @Override
                public void onFailed(int code, String message) {
                    if(callback!=null)MessageFormatUtil.deliverApiFailure(code,message,callback,null);
                }

                @Override
                public void onError(Exception e) {
                    if(callback!=null)CommonHelper.notifyNetworkError(callback,null);
                }
            };
            builder.build().submit();
        }
    }

    /**
     * 获取群聊的成员列表
     * @param callback 回调
     * @param crowd_id 群聊ID
     */
    public static void getCrowdMemberList(ApiResult callback, String crowd_id) {
        boolean isGet = true;
        // The callback precedes crowd_id, as in getCrowdInfo; crowd_id goes into the query string.
        String path = LogStringUtils.concatTwo("/crowd_chat/member_list?crowd_id=",crowd_id);
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.isGet = isGet;
        builder.path = path;
        builder.token = GlobalUserState.getGlobalState().getToken();
        builder.callback = new RequestTaskCallBack() {
            @Override
            public void onSuccess(String data) {
                try {
                    // Logged under the shared tag getCrowdChatJoin.
                    PLog.debug("getCrowdChatJoin",data);
                    if(callback!=null) {
                        // Parsed into CrowdChatMemberListBean. No paging parameter is sent, unlike
                        // getCrowdChatList.
                        CrowdChatMemberListBean crowdChatMemberListBean = GsonTurnToolKit.fromJsonOrFastjson(CrowdChatMemberListBean.class,data);
                        callback.onResult(null,crowdChatMemberListBean);
                    }
                }catch (Exception e) {
                    e.printStackTrace();
                    if(callback!=null)callback.onResult(e,null);
                }
            }

            @Override
            public void onFailed(int code, String message) {
                if(callback!=null)MessageFormatUtil.deliverApiFailure(code,message,callback,null);
            }

            @Override
            public void onError(Exception e) {
                if(callback!=null)CommonHelper.notifyNetworkError(callback,null);
            }
        };
        builder.build().submit();
    }

    /**
     * 获取群聊得二维码信息
     * @param callback 回调
     * @param crowd_id 群聊ID
     */
    public static void getCrowdQrcodeInfo(ApiResult callback, String crowd_id) {
        boolean isGet = true;
        // crowd_id is joined into the query string; the response is parsed below into
        // ConversationCrowdChatQrcodeInfoBean.
        String path = LogStringUtils.concatTwo("/crowd_chat/qrcode_info?crowd_id=", crowd_id) ;
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.isGet = isGet;
        builder.path = path;
        builder.token = GlobalUserState.getGlobalState().getToken();
        builder.callback = new RequestTaskCallBack() {
            @Override
            public void onSuccess(String data) {
                try {
                    if(callback!=null) {
                        // Parsed into ConversationCrowdChatQrcodeInfoBean only when a callback
                        // exists.
                        ConversationCrowdChatQrcodeInfoBean bean = GsonTurnToolKit.fromJsonOrFastjson(ConversationCrowdChatQrcodeInfoBean.class,data);
                        callback.onResult(null,bean);
                    }

                }catch (Exception e) {
                    e.printStackTrace();
                    if(callback!=null)callback.onResult(e,null);
                }
            }

            @Override
            public void onFailed(int code, String message) {
                if(callback!=null)MessageFormatUtil.deliverApiFailure(code,message,callback,null);
            }

            @Override
            public void onError(Exception e) {
                if(callback!=null)CommonHelper.notifyNetworkError(callback,null);
            }
        };
        builder.build().submit();
    }

    /**
     * 退出群聊
     * @param crowd_id 群聊ID
     * @param callback 回调
     */
    public static void quitCrowd(String crowd_id, SettingResultCallback callback) {
        // The body carries only crowd_id; the caller's own membership is identified by the token,
        // not by any id field in the body.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("crowd_id",crowd_id);
        }catch (JSONException e) {
            e.printStackTrace();
        }
        boolean isGet = false;
        String path  ="/crowd_chat/quit_crowd";
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.isGet = isGet;
        builder.path = path;
        builder.token = GlobalUserState.getGlobalState().getToken();
        builder.body = jsonObject;
        builder.callback = new RequestTaskCallBack() {
            @Override
            public void onSuccess(String data) {
                try {
                    if(callback!=null) {
                        // The raw response string is passed to the SettingResultCallback with a
                        // null error.
                        callback.onResult(null,data);
                    }
                }catch (Exception e) {
                    e.printStackTrace();
                    if(callback!=null)callback.onResult(e,null);
                }
            }

            @Override
            public void onFailed(int code, String message) {
                if(callback!=null)MessageFormatUtil.deliverApiFailure(code,message,callback,null);
            }

            @Override
            public void onError(Exception e) {
                if(callback!=null)CommonHelper.notifyNetworkError(callback,null);
            }
        };
        builder.build().submit();
    }
    /**
     * 剔除群聊
     * @param crowd_id 群聊ID
     * @param list 成员
     * @param callback 回调
     */
    public static void removeCrowdMembers(String crowd_id, ArrayList list, RemoveMemberCallback callback) {
        // Member ids go under member_ids, whereas the deputy methods use target_ids and
        // createCrowdChat uses member_list; the field name differs per endpoint.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("crowd_id",crowd_id);
            JSONArray jsonArray = new JSONArray();
            // The cast is unchecked. A non-String element or a null list throws before the request
            // is built, and the JSONException catch does not handle either case.
            for(String userId:(ArrayList<String>)list) {
                jsonArray.put(userId);
            }
            jsonObject.put("member_ids",jsonArray);
        }catch (JSONException e) {
           e.printStackTrace();
        }
        boolean isGet = false;
        String path = "/crowd_chat/remove_member";
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.isGet = isGet;
        builder.path = path;
        builder.token = GlobalUserState.getGlobalState().getToken();
        builder.body = jsonObject;
        builder.callback = new RequestTaskCallBack() {
            @Override
            public void onSuccess(String data) {
                try {
                    // Logged under the shared tag getCrowdChatJoin before the raw response is
                    // passed on.
                    PLog.debug("getCrowdChatJoin",data);
                    if(callback!=null) {
                        callback.onResult(null,data);
                    }
                }catch (Exception e) {
                    e.printStackTrace();
                    if(callback!=null)callback.onResult(e,null);
                }
            }

            @Override
            public void onFailed(int code, String message) {
                if(callback!=null)MessageFormatUtil.deliverApiFailure(code,message,callback,null);
            }

            @Override
            public void onError(Exception e) {
                if(callback!=null)CommonHelper.notifyNetworkError(callback,null);
            }
        };
        builder.build().submit();
    }

    /**
     * 转移权限的
     * @param crowd_id 群聊ID
     * @param new_owner_id 新的拥有人ID
     * @param callback 回调
     */
    public static void transferCrowdOwner(String crowd_id, String new_owner_id, ConversationSettingCallback callback) {
        // The body carries crowd_id and new_owner_id; for "c1" and "u2" it is
        // {"crowd_id":"c1","new_owner_id":"u2"}.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("crowd_id",crowd_id);
            jsonObject.put("new_owner_id",new_owner_id);
        }catch (JSONException e) {
            e.printStackTrace();
        }
        boolean isGet = false;
        String path = "/crowd_chat/transfer_owner";
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.isGet = isGet;
        builder.path = path;
        builder.token = GlobalUserState.getGlobalState().getToken();
        builder.body = jsonObject;
        builder.callback = new RequestTaskCallBack() {
            @Override
            public void onSuccess(String data) {
                try {
                    if(callback!=null) {
                        // The raw response string is passed to the ConversationSettingCallback
                        // unparsed.
                        callback.onResult(null,data);
                    }
                }catch (Exception e) {
                    e.printStackTrace();
                    if(callback!=null)callback.onResult(e,null);
                }
            }

            @Override
            public void onFailed(int code, String message) {
                if(callback!=null)MessageFormatUtil.deliverApiFailure(code,message,callback,null);
            }

            @Override
            public void onError(Exception e) {
                if(callback!=null)CommonHelper.notifyNetworkError(callback,null);
            }
        };
        builder.build().submit();
    }

    /**
     * Posts to /chat_system rather than /crowd_chat; a chat is identified by target_id together
     * with a caller-supplied chat_type string. is_top is put as a JSON boolean, so ("u5","x",true)
     * gives {"target_id":"u5","chat_type":"x","is_top":true}.
     */
    public static void setChatTop(ApiResult callback, String target_id, String chat_type, boolean is_top) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("target_id",target_id);
            jsonObject.put("chat_type",chat_type);
            jsonObject.put("is_top",is_top);
        }catch (JSONException e) {
            e.printStackTrace();
        }
        boolean isGet = false;
        String path = "/chat_system/chat/set_top";
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.isGet = isGet;
        builder.path = path;
        builder.token = GlobalUserState.getGlobalState().getToken();
        builder.body = jsonObject;
        builder.callback = new RequestTaskCallBack() {
            @Override
            public void onSuccess(String data) {
                try {
                    if(callback!=null) {
                        // The raw response string is passed on unparsed.
                        callback.onResult(null,data);
                    }
                }catch (Exception e) {
                    e.printStackTrace();
                    if(callback!=null)callback.onResult(e,null);
                }
            }

            @Override
            public void onFailed(int code, String message) {
                if(callback!=null)MessageFormatUtil.deliverApiFailure(code,message,callback,null);
            }

            @Override
            public void onError(Exception e) {
                if(callback!=null)CommonHelper.notifyNetworkError(callback,null);
            }
        };
        builder.build().submit();
    }

    /**
     * 设置群聊的加入方式
     * @param crowd_id 群ID
     * @param join_by_qrcode 二维码
     * @param join_by_id_search 搜索ID
     * @param callback 回调
     */
    public static void setCrowdJoinSetting(String crowd_id, Boolean join_by_qrcode, Boolean join_by_id_search, JoinSettingResultCallback callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("crowd_id",crowd_id);
            // Each Boolean flag is put only when non-null, so a null leaves that key out of the
            // body. join_by_qrcode true with join_by_id_search null gives
            // {"crowd_id":"c1","join_by_qrcode":true}.
            if(join_by_qrcode!=null)jsonObject.put("join_by_qrcode",join_by_qrcode);
            if(join_by_id_search!=null)jsonObject.put("join_by_id_search",join_by_id_search);
        }catch (JSONException e) {
            e.printStackTrace();;
        }
        boolean isGet = false;
        String path  = "/crowd_chat/join_setting";
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.isGet = isGet;
        builder.path = path;
        builder.token = GlobalUserState.getGlobalState().getToken();
        builder.body = jsonObject;
        builder.callback = new RequestTaskCallBack() {
            @Override
            public void onSuccess(String data) {
                try {
                    if(callback!=null) {
                        // The raw response string goes to the JoinSettingResultCallback with a
                        // null error.
                        callback.onResult(null,data);
                    }
                }catch (Exception e) {
                    e.printStackTrace();
                    if(callback!=null)callback.onResult(e,null);
                }
            }

            @Override
            public void onFailed(int code, String message) {
                if(callback!=null)MessageFormatUtil.deliverApiFailure(code,message,callback,null);
            }

            @Override
            public void onError(Exception e) {
                if(callback!=null)CommonHelper.notifyNetworkError(callback,null);
            }
        };
        builder.build().submit();
    }

    /**
     * 设置群聊配置
     * @param crowd_id 群ID
     * @param key 键
     * @param value 内容
     * @param callback 回调
     */
    public static void setCrowdSetting(String crowd_id,String key,String value,ApiResult callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("crowd_id",crowd_id);
            // One arbitrary key/value pair is sent beside crowd_id: key "name" and value "x" give
            // {"crowd_id":"42","name":"x"}. A key of "crowd_id" replaces the id put on the
            // previous line. A null key makes put throw JSONException, which is only printed, so
            // the request then carries crowd_id alone.
            jsonObject.put(key,value);
        }catch (JSONException e) {
           e.printStackTrace();
        }
        boolean isGet = false;
        String path = "/crowd_chat/setting";
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.isGet = isGet;
        builder.path = path;
        builder.token = GlobalUserState.getGlobalState().getToken();
        builder.body = jsonObject;
        builder.callback = new RequestTaskCallBack() {
            @Override
            public void onSuccess(String data) {
                try {
                    if(callback!=null) {
                        // The raw response string is passed on unparsed.
                        callback.onResult(null,data);
                    }
                }catch (Exception e) {
                    e.printStackTrace();
                    if(callback!=null)callback.onResult(e,null);
                }
            }

            @Override
            public void onFailed(int code, String message) {
                if(callback!=null)MessageFormatUtil.deliverApiFailure(code,message,callback,null);
            }

            @Override
            public void onError(Exception e) {
                if(callback!=null)CommonHelper.notifyNetworkError(callback,null);
            }
        };
        builder.build().submit();
    }

    /**
     * 设置群聊的Disable
     * @param crowd_id 群ID
     * @param value 值
     * @param callback 回调
     */
    public static void setCrowdDisable(String crowd_id,boolean value,ConversationSettingResultCallback callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("crowd_id",crowd_id);
            // Uses the same /crowd_chat/setting endpoint as setCrowdSetting, but disable is put as
            // a JSON boolean. setCrowdSetting(id, "disable", "true") would instead send the string
            // "true".
            jsonObject.put("disable",value);
        }catch (JSONException e) {
            e.printStackTrace();
        }
        boolean isGet = false;
        String path = "/crowd_chat/setting";
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.isGet = isGet;
        builder.path = path;
        builder.token = GlobalUserState.getGlobalState().getToken();
        builder.body = jsonObject;
        builder.callback = new RequestTaskCallBack() {
            @Override
            public void onSuccess(String data) {
                try {
                    if(callback!=null) {
                        // The raw response string goes to the ConversationSettingResultCallback
                        // with a null error.
                        callback.onResult(null,data);
                    }
                }catch (Exception e) {
                    e.printStackTrace();
                    if(callback!=null)callback.onResult(e,null);
                }
            }

            @Override
            public void onFailed(int code, String message) {
                if(callback!=null)MessageFormatUtil.deliverApiFailure(code,message,callback,null);
            }

            @Override
            public void onError(Exception e) {
                if(callback!=null)CommonHelper.notifyNetworkError(callback,null);
            }
        };
        // As in every method here, the request is submitted once its path, token, body and
        // callback are all set.
        builder.build().submit();
    }

}
