/*
 * Wraps each couple-mode server endpoint in a static method that fills a RequestTask builder with
 * method, path, usually the token from GlobalUserState, and query parameters or a JSON body, then
 * attaches an anonymous RequestTaskCallBack and submits it. Most listeners get onResult(error,
 * value). On success the error is null and the value is a parsed model, the raw response or an
 * empty string; errors go through CommonHelper or MessageFormatUtil. Comment and blessing lists
 * have their created_at rewritten for display before delivery. The home task and operator paths
 * pick the operation by an action name wrapped around a params object. The class holds no state of
 * its own.
 */
package cybemex.couple.api;

import com.garteria.PLog;
import com.garteria.ToastToolKit;
import com.nornedex.GlobalUserState;
import com.norvenex.transport.RequestTask;
import com.norvenex.transport.RequestTaskCallBack;
import com.mirezo.action.ApiResult;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import cybemex.couple.fragment.CoupleCommentListFragment;
import cybemex.couple.model.CoupleAchievement;
import cybemex.couple.model.CoupleBlessRankModel;
import cybemex.couple.model.CoupleBlessingListItem;
import cybemex.couple.model.CoupleBlessingListResult;
import cybemex.couple.model.CoupleChallengeListResult;
import cybemex.couple.model.CoupleCommentListItem;
import cybemex.couple.model.CoupleCommentListResult;
import cybemex.couple.model.CoupleCommentTopResult;
import cybemex.couple.model.CoupleHomeTaskResult;
import cybemex.couple.model.CoupleKeepsakeItem;
import cybemex.couple.model.CoupleRankInfoResult;
import cybemex.couple.ring.model.RingCollection;
import cybemex.couple.ring.model.RingCollectTask;
import cybemex.couple.ring.model.RingLevelInfo;
import cybemex.project.common.model.couple.CoupleInfoResult;
import cybemex.project.common.tool.GsonParser;
import cybemex.project.common.tool.GsonTurnToolKit;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ActionCallbackHub;
import unnamed.CoupleAchievementRefreshListener;
import unnamed.CoupleChallengeResultCallback;
import unnamed.CoupleHovelResultCallback;
import unnamed.CoupleRelieveApiCallback;
import unnamed.CommonHelper;
import unnamed.DispatchingListener;
import unnamed.EditMessageApiResult;
import unnamed.GameCallbackDispatcher;
import unnamed.GeneralUtils;
import unnamed.LogStringUtils;
import unnamed.MessageFormatUtil;
import unnamed.MultiTypeCallback;
import unnamed.RingCollectResultCallback;
import unnamed.RingsCollectCallback;
import unnamed.SwitchedCallback;

/**
 * 恋人模式，api管理类
 */

public class CoupleApiManager {
    /*
     * 获取恋人信息
     */
    public static void getSelfCoupleInfo(final ApiResult callback) {
        // Sends neither query parameters nor a body, so only the path and the token set below
        // shape this request.
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.setMode("get");
        // setMode plus urlMode url_parent is the request form used by most methods here. The rank,
        // ring and operator calls set isGet directly instead and leave urlMode unset.
        builder.urlMode = "url_parent";
        builder.path = "/couple/info/self";
        // The token is read once, while the request is built. A token change after this line does
        // not reach this request.
        builder.token = GlobalUserState.getGlobalState().getToken();
        builder.callback = new RequestTaskCallBack() {
            @Override
            public void onSuccess(String result) {
                // The response is parsed before the null check, so parsing runs even when no
                // listener was given. The CoupleInfoResult is passed as the value, with null as
                // the error.
                final CoupleInfoResult ret = GsonTurnToolKit.fromJsonOrFastjson(CoupleInfoResult.class, result);
                if (callback != null) {
                    callback.onResult(null, ret);
                }
            }

            @Override
            public void onError(Exception e) {
                // The exception itself is not passed on: the listener only gets the generic
                // network-error path through CommonHelper, with null as the extra argument.
                if (callback != null) {
                    CommonHelper.notifyNetworkError(callback, null);
                }
            }

            @Override
            public void onFailed(int code, String errorMsg) {
                if (callback != null) {
                    // Server-side failures keep their numeric code and message and are handed on
                    // together with the listener. This pairing is repeated in most methods below.
                    MessageFormatUtil.deliverApiFailure(code, errorMsg, callback, null);
                }
            }
        };
        // Nothing is sent until submit, so every builder field, the callback included, has to be
        // assigned before this line.
        builder.build().submit();
    }

    /*
     * 获取留言板列表
     */
    public static void getCommentList(String coupleInfoId, int skip, final boolean isSelf, final CoupleCommentListFragment fragment) {
        // The map returned by singletonMap must accept further puts, because three more keys are
        // added to it before it becomes the query.
        final HashMap<String, String> params = LogStringUtils.singletonMap("couple_info_id", coupleInfoId);
        params.put("skip", Integer.toString(skip));
        // The page size is fixed at 20 and skip is an item offset, so the first page uses skip 0
        // and the third uses skip 40. is_check_top is always sent as the string true.
        params.put("limit", Integer.toString(20));
        params.put("is_check_top", "true");

        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.setMode("get");
        builder.urlMode = "url_parent";
        builder.path = "/couple/comment/list";
        builder.setQueryParams(params);
        builder.callback = new RequestTaskCallBack() {
            @Override
            public void onSuccess(String result) {
                // The page is parsed into CoupleCommentListResult. Its datas items are then
                // changed in place before the fragment sees them.
                final CoupleCommentListResult list = GsonTurnToolKit.fromJsonOrFastjson(CoupleCommentListResult.class, result);
                // Both formatters are created for each response, so no SimpleDateFormat instance
                // is shared between calls. The input pattern expects milliseconds, then a space,
                // then a zone. The output keeps hours and minutes but drops seconds and the zone.
                final DateFormat fromFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS Z");
                final DateFormat toFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                for (final CoupleCommentListItem item : list.datas) {
                    try {
                        // canDelete is set before any parsing, so every item on the page gets the
                        // caller's isSelf value even when its timestamp later fails to parse.
                        item.canDelete = isSelf;

                        // A trailing Z is rewritten so the text fits the space-and-zone end of the
                        // input pattern: ...T08:05:09.123Z becomes ...T08:05:09.123 UTC, and the Z
                        // pattern letter accepts a zone name such as UTC when parsing. Every Z in
                        // the string is replaced, not only the last one.
                        item.created_at = item.created_at.replace("Z", " UTC");
                        final Date fromDate = fromFormat.parse(item.created_at);
                        // The output uses the device's default time zone. 08:05 UTC shows as 16:05
                        // on a device eight hours ahead, giving text in yyyy-MM-dd HH:mm form.
                        item.created_at = toFormat.format(fromDate);
                    } catch (final ParseException e) {
                        // On a parse failure the item keeps the rewritten text ending in " UTC",
                        // and the loop carries on with the next item.
                        e.printStackTrace();
                    }
                }
                if (fragment != null) {
                    // The fragment is itself the listener, and it receives the whole page object
                    // holding the edited items.
                    fragment.onResult(null, list);
                }
            }

            @Override
            public void onError(Exception e) {
                if (fragment != null) {
                    CommonHelper.notifyNetworkError(fragment, null);
                }
            }

            @Override
            public void onFailed(int code, String errorMsg) {
                if (fragment != null) {
                    MessageFormatUtil.deliverApiFailure(code, errorMsg, fragment, null);
                }
            }
        };
        builder.build().submit();
    }

    /*
     * 添加留言
     */
    public static void addComment(String coupleInfoId, String text, final EditMessageApiResult callback) {
        // If a put fails, the exception is only printed. The request still goes out with whatever
        // keys were added before the failure.
        final JSONObject body = new JSONObject();
        try {
            body.put("couple_info_id", coupleInfoId);
            body.put("comment_txt", text);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.setMode("post");
        builder.urlMode = "url_parent";
        builder.token = GlobalUserState.getGlobalState().getToken();
        builder.path = "/couple/comment/add";
        // The JSONObject becomes the POST body. comment_txt carries the caller's text exactly as
        // given.
        builder.body = body;
        builder.callback = new RequestTaskCallBack() {
            @Override
            public void onSuccess(String result) {
                if (callback != null) {
                    // The response body is ignored, and success is reported with an empty string
                    // as the value.
                    callback.onResult(null, "");
                }
            }

            @Override
            public void onError(Exception e) {
                if (callback != null) {
                    CommonHelper.notifyNetworkError(callback, null);
                }
            }

            @Override
            public void onFailed(int code, String errorMsg) {
                if (callback != null) {
                    MessageFormatUtil.deliverApiFailure(code, errorMsg, callback, null);
                }
            }
        };
        builder.build().submit();
    }

    /*
     * 获取祝福列表
     */
    public static void getGiftList(int skip, int limit, final ApiResult callback, String coupleInfoId) {
        // Unlike getCommentList, the page size here comes from the caller, and no is_check_top
        // flag is sent.
        final HashMap<String, String> params = LogStringUtils.singletonMap("couple_info_id", coupleInfoId);
        params.put("skip", Integer.toString(skip));
        params.put("limit", Integer.toString(limit));

        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.setMode("get");
        builder.urlMode = "url_parent";
        builder.path = "/couple/gift/list";
        builder.setQueryParams(params);
        builder.callback = new RequestTaskCallBack() {
            @Override
            public void onSuccess(String result) {
                final CoupleBlessingListResult list = GsonTurnToolKit.fromJsonOrFastjson(CoupleBlessingListResult.class, result);
                final DateFormat fromFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS Z");
                final DateFormat toFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                // This is the same created_at rewrite as the comment list: Z becomes " UTC", then
                // the parsed time is formatted to minutes in the default time zone. Blessing items
                // have no canDelete flag to set. A failed parse leaves the rewritten text in
                // place.
                for (final CoupleBlessingListItem item : list.datas) {
                    try {
                        item.created_at = item.created_at.replace("Z", " UTC");
                        final Date fromDate = fromFormat.parse(item.created_at);
                        item.created_at = toFormat.format(fromDate);
                    } catch (final ParseException e) {
                        e.printStackTrace();
                    }
                }
                if (callback != null) {
                    // The listener gets the whole CoupleBlessingListResult, with every parsable
                    // timestamp already shortened.
                    callback.onResult(null, list);
                }
            }

            @Override
            public void onError(Exception e) {
                if (callback != null) {
                    CommonHelper.notifyNetworkError(callback, null);
                }
            }

            @Override
            public void onFailed(int code, String errorMsg) {
                if (callback != null) {
                    MessageFormatUtil.deliverApiFailure(code, errorMsg, callback, null);
                }
            }
        };
        builder.build().submit();
    }

    /*
     * forceDivorce
     */
    public static void forceDivorce(CoupleRelieveApiCallback callback) {
        // All four divorce calls send this same body, with start set to 1. Only their paths
        // differ: force, start, accept and cancel.
        final JSONObject body = new JSONObject();
        try {
            body.put("start", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.setMode("post");
        builder.urlMode = "url_parent";
        builder.token = GlobalUserState.getGlobalState().getToken();
        builder.path = "/couple/divorce/force";
        builder.body = body;
        builder.callback = new RequestTaskCallBack() {
            @Override
            public void onSuccess(String result) {
                if (callback != null) {
                    // Success carries no data, so the listener gets an empty string whatever the
                    // response contains.
                    callback.onResult(null, "");
                }
            }

            @Override
            public void onError(Exception e) {
                if (callback != null) {
                    // The divorce calls report network errors through
                    // MessageFormatUtil.deliverNetworkError with an empty string instead of the
                    // CommonHelper route. The exception object is not passed along.
                    MessageFormatUtil.deliverNetworkError(callback, "");
                }
            }

            @Override
            public void onFailed(int code, String errorMsg) {
                if (callback != null) {
                    MessageFormatUtil.deliverApiFailure(code, errorMsg, callback, null);
                }
            }
        };
        builder.build().submit();
    }

    /*
     * startDivorce
     */
    public static void startDivorce(CoupleRelieveApiCallback callback) {
        final JSONObject body = new JSONObject();
        try {
            body.put("start", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.setMode("post");
        builder.urlMode = "url_parent";
        builder.token = GlobalUserState.getGlobalState().getToken();
        // The start path takes the same token and body as the other three divorce calls. Only this
        // string selects the action.
        builder.path = "/couple/divorce/start";
        builder.body = body;
        builder.callback = new RequestTaskCallBack() {
            @Override
            public void onSuccess(String result) {
                if (callback != null) {
                    callback.onResult(null, "");
                }
            }

            @Override
            public void onError(Exception e) {
                if (callback != null) {
                    MessageFormatUtil.deliverNetworkError(callback, "");
                }
            }

            @Override
            public void onFailed(int code, String errorMsg) {
                if (callback != null) {
                    MessageFormatUtil.deliverApiFailure(code, errorMsg, callback, null);
                }
            }
        };
        builder.build().submit();
    }


    /*
     * acceptDivorce
     */
    public static void acceptDivorce(CoupleRelieveApiCallback callback) {
        final JSONObject body = new JSONObject();
        try {
            body.put("start", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.setMode("post");
        builder.urlMode = "url_parent";
        builder.token = GlobalUserState.getGlobalState().getToken();
        builder.body = body;
        // Here the body is assigned before the path. Plain field assignments on the builder can
        // come in any order, as long as all of them precede build().
        builder.path = "/couple/divorce/accept";
        builder.callback = new RequestTaskCallBack() {
            @Override
            public void onSuccess(String result) {
                if (callback != null) {
                    callback.onResult(null, "");
                }
            }

            @Override
            public void onError(Exception e) {
                if (callback != null) {
                    MessageFormatUtil.deliverNetworkError(callback, "");
                }
            }

            @Override
            public void onFailed(int code, String errorMsg) {
                if (callback != null) {
                    MessageFormatUtil.deliverApiFailure(code, errorMsg, callback, null);
                }
            }
        };
        builder.build().submit();
    }

    /*
     * cancelDivorce
     */
    public static void cancelDivorce(CoupleRelieveApiCallback callback) {
        final JSONObject body = new JSONObject();
        try {
            body.put("start", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.setMode("post");
        builder.urlMode = "url_parent";
        builder.token = GlobalUserState.getGlobalState().getToken();
        builder.body = body;
        // The cancel path still sends start set to 1, exactly like the other divorce calls.
        builder.path = "/couple/divorce/cancel";
        builder.callback = new RequestTaskCallBack() {
            @Override
            public void onSuccess(String result) {
                if (callback != null) {
                    callback.onResult(null, "");
                }
            }

            @Override
            public void onError(Exception e) {
                if (callback != null) {
                    MessageFormatUtil.deliverNetworkError(callback, "");
                }
            }

            @Override
            public void onFailed(int code, String errorMsg) {
                if (callback != null) {
                    MessageFormatUtil.deliverApiFailure(code, errorMsg, callback, null);
                }
            }
        };
        builder.build().submit();
    }

    /*
     * 删除留言
     */
    public static void removeComment(String commentId, final ApiResult<String> callback) {
        // Only the comment id goes into the body. Unlike addComment, no couple id is sent.
        final JSONObject body = new JSONObject();
        try {
            body.put("comment_id", commentId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.setMode("post");
        builder.urlMode = "url_parent";
        builder.token = GlobalUserState.getGlobalState().getToken();
        builder.body = body;
        builder.path = "/couple/comment/couple_remove";
        builder.callback = new RequestTaskCallBack() {
            @Override
            public void onSuccess(String result) {
                if (callback != null) {
                    // The value is an empty string, so callers that need to know which comment was
                    // removed have to keep commentId themselves.
                    callback.onResult(null, "");
                }
            }

            @Override
            public void onError(Exception e) {
                if (callback != null) {
                    // A network error comes back through deliverNetworkError with an empty string,
                    // the same route the divorce calls use.
                    MessageFormatUtil.deliverNetworkError(callback, "");
                }
            }

            @Override
            public void onFailed(int code, String errorMsg) {
                if (callback != null) {
                    MessageFormatUtil.deliverApiFailure(code, errorMsg, callback, null);
                }
            }
        };
        builder.build().submit();
    }

    /*
     * 获取魅力榜
     */
    public static void getPopRank(String coupleInfoId, int skip, final DispatchingListener callback) {
        // This endpoint takes the couple id under the key cp_id rather than couple_info_id. The
        // page size is fixed at 20, so the second page uses skip 20.
        final HashMap<String, String> params = LogStringUtils.singletonMap("cp_id", coupleInfoId);
        params.put("skip", Integer.toString(skip));
        params.put("limit", Integer.toString(20));
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.setMode("get");
        builder.urlMode = "url_parent";
        builder.path = "/couple/info/pop_rank";
        builder.token = GlobalUserState.getGlobalState().getToken();
        builder.setQueryParams(params);
        builder.callback = new RequestTaskCallBack() {
            @Override
            public void onSuccess(String result) {
                // The whole ranking response is parsed into one CoupleBlessRankModel and passed on
                // as the value.
                CoupleBlessRankModel model = GsonTurnToolKit.fromJsonOrFastjson(CoupleBlessRankModel.class, result);
                if (callback != null) {
                    callback.onResult(null, model);
                }
            }

            @Override
            public void onError(Exception e) {
                if (callback != null) {
                    CommonHelper.notifyNetworkError(callback, null);
                }
            }

            @Override
            public void onFailed(int code, String errorMsg) {
                if (callback != null) {
                    MessageFormatUtil.deliverApiFailure(code, errorMsg, callback, null);
                }
            }
        };
        builder.build().submit();
    }

    /*
     * 修改总宣言
     */
    public static void updateOath(final ApiResult callback, final String oath) {
        final JSONObject body = new JSONObject();
        try {
            // The oath text goes into the body exactly as passed. If oath is null, put leaves the
            // key out.
            body.put("oath", oath);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.setMode("post");
        builder.urlMode = "url_parent";
        builder.token = GlobalUserState.getGlobalState().getToken();
        builder.body = body;
        builder.path = "/couple/info/update_oath";
        builder.callback = new RequestTaskCallBack() {
            @Override
            public void onSuccess(String result) {
                if (callback != null) {
                    // The value reported is the oath the caller sent, not anything read from the
                    // response, so the listener sees exactly the submitted text.
                    callback.onResult(null, oath);
                }
            }

            @Override
            public void onError(Exception e) {
                if (callback != null) {
                    MessageFormatUtil.deliverNetworkError(callback, "");
                }
            }

            @Override
            public void onFailed(int code, String errorMsg) {
                if (callback != null) {
                    MessageFormatUtil.deliverApiFailure(code, errorMsg, callback, null);
                }
            }
        };
        builder.build().submit();
    }


    /*
     * 获取恋人信物信息
     */
    public static void getSendCoupleGift(String coupleInfoId, final DispatchingListener callback) {
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.setMode("get");
        builder.urlMode = "url_parent";
        builder.token = GlobalUserState.getGlobalState().getToken();
        // The couple id is appended straight to the path as its query string instead of going
        // through setQueryParams, so it is sent as given.
        builder.path = LogStringUtils.concatTwo("/couple/info/get_send_couple_gift?couple_info_id=", coupleInfoId);
        builder.callback = new RequestTaskCallBack() {
            @Override
            public void onSuccess(String result) {
                // The response is parsed into a single CoupleKeepsakeItem and passed as the value.
                CoupleKeepsakeItem ret = GsonTurnToolKit.fromJsonOrFastjson(CoupleKeepsakeItem.class, result);
                if (callback != null) {
                    callback.onResult(null, ret);
                }
            }

            @Override
            public void onError(Exception e) {
                // This group of methods passes the listener to these helpers without a null check.
                // onFailed forwards only the message to postException; the numeric code is not
                // used.
                CommonHelper.notifyNetworkException(e, callback, null);
            }

            @Override
            public void onFailed(int code, String errorMsg) {
                CommonHelper.postException(errorMsg, callback, null);
            }
        };
        builder.build().submit();
    }

    /*
     * 获取榜单
     */
    public static void getRankList(int skip, String durType, final ApiResult callback) {
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        // isGet is set directly and urlMode stays unset, unlike the url_parent calls above.
        builder.isGet = true;
        // The path is built from skip, a limit of 20 written into the literal, and durType, which
        // is inserted as given.
        builder.path = GeneralUtils.concatIntStrings(skip, "/couple/info/rank_list?skip=", "&limit=20&dur_type=", durType);
        builder.token = GlobalUserState.getGlobalState().getToken();
        builder.callback = new RequestTaskCallBack() {
            @Override
            public void onSuccess(String result) {
                CoupleRankInfoResult ret = GsonTurnToolKit.fromJsonOrFastjson(CoupleRankInfoResult.class, result);
                // The listener is called only when parsing produced a result, so a null parse
                // result leads to no report at all. The listener is not null-checked here, so
                // callers must pass one.
                if (ret != null) {
                    callback.onResult(null, ret);
                }
            }

            @Override
            public void onError(Exception e) {
                CommonHelper.notifyNetworkException(e, callback, null);
            }

            @Override
            public void onFailed(int code, String errorMsg) {
                CommonHelper.postException(errorMsg, callback, null);
            }
        };
        builder.build().submit();
    }

    /**
     * 获取恋人里每天任务
     */
    public static void getTaskList(String coupleInfoId, final CoupleHovelResultCallback callback) {
        // Requests to /couple/home/task wrap their arguments as an action name plus a params
        // object. Here that is action getTaskList with params holding couple_info_id.
        // checkHomeTask and finishHomeTask use the same path with other action names.
        final JSONObject body = new JSONObject();
        try {
            final JSONObject params = new JSONObject();
            params.put("couple_info_id", coupleInfoId);

            body.put("action", "getTaskList");
            body.put("params", params);
        } catch (final JSONException e) {
            e.printStackTrace();
        }
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.setMode("post");
        builder.urlMode = "url_parent";
        builder.token = GlobalUserState.getGlobalState().getToken();
        builder.path = "/couple/home/task";
        builder.body = body;
        builder.callback = new RequestTaskCallBack() {
            @Override
            public void onSuccess(final String result) {
                // The task list is parsed into CoupleHomeTaskResult before the listener is
                // checked.
                final CoupleHomeTaskResult ret = GsonTurnToolKit.fromJsonOrFastjson(CoupleHomeTaskResult.class, result);
                if (callback != null) {
                    callback.onResult(null, ret);
                }
            }

            @Override
            public void onError(final Exception e) {
                CommonHelper.notifyNetworkException(e, callback, null);
            }

            @Override
            public void onFailed(final int code, final String errorMsg) {
                CommonHelper.postException(errorMsg, callback, null);
            }
        };
        builder.build().submit();
    }

    /*
    检测任务触发状态
     */
    public static void checkHomeTask(String coupleInfoId, String taskKey, final ApiResult callback) {
        final JSONObject body = new JSONObject();
        try {
            final JSONObject params = new JSONObject();
            params.put("couple_info_id", coupleInfoId);
            params.put("task_key", taskKey);

            // checkTask adds task_key next to the couple id. The listener gets the raw response
            // text, unparsed, and has to read it itself.
            body.put("action", "checkTask");
            body.put("params", params);
        } catch (final JSONException e) {
            e.printStackTrace();
        }
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.setMode("post");
        builder.urlMode = "url_parent";
        builder.token = GlobalUserState.getGlobalState().getToken();
        builder.path = "/couple/home/task";
        builder.body = body;
        builder.callback = new RequestTaskCallBack() {
            @Override
            public void onSuccess(final String result) {
                if (callback != null) {
                    // No model class is used here: the value is the response string exactly as
                    // received.
                    callback.onResult(null, result);
                }
            }

            @Override
            public void onError(final Exception e) {
                CommonHelper.notifyNetworkException(e, callback, null);
            }

            @Override
            public void onFailed(final int code, final String errorMsg) {
                CommonHelper.postException(errorMsg, callback, null);
            }
        };
        builder.build().submit();
    }

    /*
    完成家园任务
     */
    public static void finishHomeTask(String coupleInfoId, String taskId, String taskKey, final CoupleHovelResultCallback callback) {
        final JSONObject body = new JSONObject();
        try {
            final JSONObject params = new JSONObject();
            params.put("couple_info_id", coupleInfoId);
            params.put("task_id", taskId);
            params.put("task_key", taskKey);

            // finishTask needs both task_id and task_key in params. As with checkTask, the
            // listener receives the raw response string.
            body.put("action", "finishTask");
            body.put("params", params);
        } catch (final JSONException e) {
            e.printStackTrace();
        }
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.setMode("post");
        builder.urlMode = "url_parent";
        builder.token = GlobalUserState.getGlobalState().getToken();
        builder.path = "/couple/home/task";
        builder.body = body;
        builder.callback = new RequestTaskCallBack() {
            @Override
            public void onSuccess(final String result) {
                if (callback != null) {
                    callback.onResult(null, result);
                }
            }

            @Override
            public void onError(final Exception e) {
                CommonHelper.notifyNetworkException(e, callback, null);
            }

            @Override
            public void onFailed(final int code, final String errorMsg) {
                CommonHelper.postException(errorMsg, callback, null);
            }
        };
        builder.build().submit();
    }

    /**
     * Fetches the ring count task with a GET whose couple id is appended to the path. The response
     * is parsed with the shared Gson instance rather than fromJsonOrFastjson.
     */
    public static void getRingCountTask(String coupleInfoId, final ApiResult callback) {
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.isGet = true;
        builder.path = LogStringUtils.concatTwo("/couple/home/getRingCountTask?couple_info_id=", coupleInfoId);
        builder.token = GlobalUserState.getGlobalState().getToken();
        builder.callback = new RequestTaskCallBack() {
            @Override
            public void onSuccess(final String result) {
                final RingCollectTask ringCollectTask = GsonParser.getGson().fromJson(result, RingCollectTask.class);
                if (callback != null) {
                    callback.onResult(null, ringCollectTask);
                }
            }

            @Override
            public void onError(final Exception e) {
                if (callback != null) {
                    // Here the listener receives the transport exception itself as the error
                    // argument, with a null value, instead of the CommonHelper network-error
                    // route.
                    callback.onResult(e, null);
                }
            }

            @Override
            public void onFailed(final int code, final String errorMsg) {
                if (callback != null) {
                    MessageFormatUtil.deliverApiFailure(code, errorMsg, callback, null);
                }
            }
        };
        builder.build().submit();
    }

    /*
    我的留言板 - 重置留言置顶
     */
    public static void resetCommentTop(final String commentId, String coupleInfoId, int skip, final boolean isSelf, final ApiResult callback) {
        // skip and limit go into the JSON body as strings, not numbers, with the same fixed page
        // size of 20 as getCommentList. With skip 20, the body holds "20" and "20".
        final JSONObject body = new JSONObject();
        try {
            body.put("comment_id", commentId);
            body.put("couple_info_id", coupleInfoId);
            body.put("skip", Integer.toString(skip));
            body.put("limit", Integer.toString(20));
        } catch (final JSONException e) {
            e.printStackTrace();
        }
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.setMode("post");
        builder.urlMode = "url_parent";
        builder.path = "/couple/comment/couple_reset_top";
        builder.token = GlobalUserState.getGlobalState().getToken();
        builder.body = body;
        builder.callback = new RequestTaskCallBack() {
            @Override
            public void onSuccess(final String result) {
                // The response wraps the refreshed page in commentList. Its items get the same
                // canDelete and created_at treatment as in getCommentList, using the caller's
                // isSelf.
                final CoupleCommentTopResult list = GsonTurnToolKit.fromJsonOrFastjson(CoupleCommentTopResult.class, result);
                final DateFormat fromFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS Z");
                final DateFormat toFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                // The listener is reached only inside this branch, and it receives the inner
                // commentList page rather than the CoupleCommentTopResult wrapper.
                if (list.commentList != null) {
                    for (final CoupleCommentListItem item : list.commentList.datas) {
                        try {
                            item.canDelete = isSelf;
                            item.created_at = item.created_at.replace("Z", " UTC");
                            final Date fromDate = fromFormat.parse(item.created_at);
                            item.created_at = toFormat.format(fromDate);
                        } catch (final ParseException e) {
                            e.printStackTrace();
                        }
                    }
                    if (callback != null) {
                        callback.onResult(null, list.commentList);
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                if (callback != null) {
                    CommonHelper.notifyNetworkError(callback, null);
                }
            }

            @Override
            public void onFailed(int code, String errorMsg) {
                if (callback != null) {
                    MessageFormatUtil.deliverApiFailure(code, errorMsg, callback, null);
                }
            }
        };
        builder.build().submit();
    }

    /*
    设置留言置顶
     */
    public static void setCommentTop(String commentId, final MultiTypeCallback callback) {
        // Only comment_id is sent. Unlike resetCommentTop, no page is requested, and the listener
        // receives the raw response text.
        final JSONObject body = new JSONObject();
        try {
            body.put("comment_id", commentId);
        } catch (final JSONException e) {
            e.printStackTrace();
        }
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.setMode("post");
        builder.urlMode = "url_parent";
        builder.path = "/couple/comment/couple_set_top";
        builder.token = GlobalUserState.getGlobalState().getToken();
        builder.body = body;
        builder.callback = new RequestTaskCallBack() {
            @Override
            public void onSuccess(final String result) {
                if (callback != null) {
                    callback.onResult(null, result);
                }
            }

            @Override
            public void onError(Exception e) {
                if (callback != null) {
                    CommonHelper.notifyNetworkError(callback, null);
                }
            }

            @Override
            public void onFailed(int code, String errorMsg) {
                if (callback != null) {
                    MessageFormatUtil.deliverApiFailure(code, errorMsg, callback, null);
                }
            }
        };
        builder.build().submit();
    }

    /*
    获取戒指等级信息
     */
    public static void getRingLevel(final String cpId, final RingsCollectCallback callback) {
        // The couple id again goes under the name cp_id and is concatenated into the path as
        // given.
        final String path = LogStringUtils.concatTwo("/couple/ring_lvl/get?cp_id=", cpId);
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.isGet = true;
        builder.path = path;
        builder.token = GlobalUserState.getGlobalState().getToken();
        builder.callback = new RequestTaskCallBack() {
            @Override
            public void onSuccess(final String result) {
                // The try covers both parsing and the listener call. A throw from either one ends
                // in onResult(e, null) on the same listener.
                try {
                    // The raw response is written to the debug log under the tag
                    // getCoupleRingLevelInfo before parsing.
                    PLog.debug("getCoupleRingLevelInfo", result);
                    final RingLevelInfo info = GsonTurnToolKit.fromJsonOrFastjson(RingLevelInfo.class, result);
                    if (callback != null) {
                        callback.onResult(null, info);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onResult(e, null);
                    }
                }
            }

            @Override
            public void onError(final Exception e) {
                if (callback != null) {
                    CommonHelper.notifyNetworkError(callback, null);
                }
            }

            @Override
            public void onFailed(final int code, final String errorMsg) {
                if (callback != null) {
                    MessageFormatUtil.deliverApiFailure(code, errorMsg, callback, null);
                }
            }
        };
        builder.build().submit();
    }

    /*
     * 获取戒指相册
     */
    public static void getAlbums(final String coupleInfoId, final RingsCollectCallback callback) {
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.isGet = true;
        // The couple id is appended to the path as its query string, the same way as in
        // getRingCountTask.
        builder.path = LogStringUtils.concatTwo("/couple/home/getAlbums?couple_info_id=", coupleInfoId);
        builder.token = GlobalUserState.getGlobalState().getToken();
        builder.callback = new RequestTaskCallBack() {
            @Override
            public void onSuccess(final String result) {
                // The response is parsed with the shared Gson instance into a RingCollection,
                // outside any try block.
                final RingCollection list = GsonParser.getGson().fromJson(result, RingCollection.class);
                if (callback != null) {
                    callback.onResult(null, list);
                }
            }

            @Override
            public void onError(final Exception e) {
                if (callback != null) {
                    // The transport exception goes to the listener directly as the error, with a
                    // null value.
                    callback.onResult(e, null);
                }
            }

            @Override
            public void onFailed(final int code, final String errorMsg) {
                if (callback != null) {
                    MessageFormatUtil.deliverApiFailure(code, errorMsg, callback, null);
                }
            }
        };
        builder.build().submit();
    }

    /**
     * 开始挑战任务
     */
    public static void receiveChallengeTask(final String type, final String subType, final String mainType, final ApiResult callback) {
        final JSONObject body = new JSONObject();
        try {
            // All three type strings are sent as given under type, sub_type and main_type. Any
            // argument that is null is left out of the body by put.
            body.put("type", type);
            body.put("sub_type", subType);
            body.put("main_type", mainType);
        } catch (final JSONException e) {
            e.printStackTrace();
        }
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.setMode("post");
        builder.urlMode = "url_parent";
        builder.token = GlobalUserState.getGlobalState().getToken();
        builder.path = "/couple/challenge/receive_task";
        builder.body = body;
        builder.callback = new RequestTaskCallBack() {
            @Override
            public void onSuccess(String result) {
                if (callback != null) {
                    // Success passes the response text unparsed. Errors go through the
                    // CommonHelper pair without a null check on the listener.
                    callback.onResult(null, result);
                }
            }

            @Override
            public void onError(Exception e) {
                CommonHelper.notifyNetworkException(e, callback, null);
            }

            @Override
            public void onFailed(int code, String errorMsg) {
                CommonHelper.postException(errorMsg, callback, null);
            }
        };
        builder.build().submit();
    }

    /**
     * 获取挑战任务列表
     */
    public static void getChallengeList(final CoupleChallengeResultCallback callback) {
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.setMode("get");
        builder.urlMode = "url_parent";
        builder.token = GlobalUserState.getGlobalState().getToken();
        // Takes no input beyond the token. The whole challenge list is parsed into
        // CoupleChallengeListResult.
        builder.path = "/couple/challenge/get_list";
        builder.callback = new RequestTaskCallBack() {
            @Override
            public void onSuccess(String result) {
                final CoupleChallengeListResult ret = GsonTurnToolKit.fromJsonOrFastjson(CoupleChallengeListResult.class, result);

                if (callback != null) {
                    callback.onResult(null, ret);
                }
            }

            @Override
            public void onError(Exception e) {
                CommonHelper.notifyNetworkException(e, callback, null);
            }

            @Override
            public void onFailed(int code, String errorMsg) {
                CommonHelper.postException(errorMsg, callback, null);
            }
        };
        builder.build().submit();
    }

    /**
     * Posts the couple id and a type string to set_propose_gift_type and hands back the raw
     * response text. Failures use the same CommonHelper pair as the challenge calls.
     */
    public static void setProposeGiftType(final String coupleInfoId, final String type, final ActionCallbackHub callback) {
        final JSONObject body = new JSONObject();
        try {
            body.put("couple_info_id", coupleInfoId);
            body.put("type", type);
        } catch (final JSONException e) {
            e.printStackTrace();
        }
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.setMode("post");
        builder.urlMode = "url_parent";
        builder.token = GlobalUserState.getGlobalState().getToken();
        builder.path = "/couple/info/set_propose_gift_type";
        builder.body = body;
        builder.callback = new RequestTaskCallBack() {
            @Override
            public void onSuccess(String result) {
                if (callback != null) {
                    callback.onResult(null, result);
                }
            }

            @Override
            public void onError(Exception e) {
                CommonHelper.notifyNetworkException(e, callback, null);
            }

            @Override
            public void onFailed(int code, String errorMsg) {
                CommonHelper.postException(errorMsg, callback, null);
            }
        };
        builder.build().submit();
    }

    /**
     * 领取挑战任务奖励
     */
    public static void receiveChallengeAward(final String type, final GameCallbackDispatcher callback) {
        final JSONObject body = new JSONObject();
        try {
            // Only the challenge type is sent. Whatever the award response holds reaches the
            // listener as the raw string.
            body.put("type", type);
        } catch (final JSONException e) {
            e.printStackTrace();
        }
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.setMode("post");
        builder.urlMode = "url_parent";
        builder.token = GlobalUserState.getGlobalState().getToken();
        builder.path = "/couple/challenge/receive_award";
        builder.body = body;
        builder.callback = new RequestTaskCallBack() {
            @Override
            public void onSuccess(String result) {
                if (callback != null) {
                    callback.onResult(null, result);
                }
            }

            @Override
            public void onError(Exception e) {
                CommonHelper.notifyNetworkException(e, callback, null);
            }

            @Override
            public void onFailed(int code, String errorMsg) {
                CommonHelper.postException(errorMsg, callback, null);
            }
        };
        builder.build().submit();
    }


    /**
     * 领取恋人任务
     */
    public static void sendAlbum(final String taskId, final String coupleInfoId, final RingCollectResultCallback callback) {
        // The names are swapped compared with getTaskList: body holds the inner parameters, and
        // params is the outer envelope with action album that is actually sent.
        final JSONObject body = new JSONObject();
        final JSONObject params = new JSONObject();
        try {
            body.put("couple_info_id", coupleInfoId);
            body.put("taskId", taskId);
            // taskId and albumType use camelCase keys, unlike couple_info_id beside them.
            // albumType is always the number 2 in this call.
            body.put("albumType", 2);

            params.put("action", "album");
            params.put("params", body);
        } catch (final JSONException e) {
            e.printStackTrace();
        }
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.isGet = false;
        builder.path = "/couple/home/operator";
        builder.token = GlobalUserState.getGlobalState().getToken();
        // /couple/home/operator is shared with getCoupleAchievement, which sends a different
        // action name in the same envelope shape.
        builder.body = params;
        builder.callback = new RequestTaskCallBack() {
            @Override
            public void onSuccess(final String result) {
                if (callback != null) {
                    callback.onResult(null, result);
                }
            }

            @Override
            public void onError(final Exception e) {
                // Failures here are only shown as a toast, using the exception's message, and the
                // listener is not told. The listener hears only about success.
                ToastToolKit.showSafe(e.getMessage());
            }

            @Override
            public void onFailed(final int code, final String errorMsg) {
                ToastToolKit.showSafe(errorMsg);
            }
        };
        builder.build().submit();
    }

    /**
     * Posts gift_type to /couple/ring_lvl/set, in the same ring_lvl path family that getRingLevel
     * reads from. As in sendAlbum, failures become toasts and only success reaches the listener.
     */
    public static void setRingGiftType(final String giftType, final RingCollectResultCallback callback) {
        final JSONObject body = new JSONObject();
        try {
            body.put("gift_type", giftType);
        } catch (final Exception e) {
            e.printStackTrace();
        }
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.isGet = false;
        builder.path = "/couple/ring_lvl/set";
        builder.token = GlobalUserState.getGlobalState().getToken();
        builder.body = body;
        builder.callback = new RequestTaskCallBack() {
            @Override
            public void onSuccess(final String result) {
                if (callback != null) {
                    // The value is the raw response text, passed on unparsed.
                    callback.onResult(null, result);
                }
            }

            @Override
            public void onError(final Exception e) {
                ToastToolKit.showSafe(e.getMessage());
            }

            @Override
            public void onFailed(final int code, final String errorMsg) {
                ToastToolKit.showSafe(errorMsg);
            }
        };
        builder.build().submit();
    }

    /**
     * 获取恋人成就
     */
    public static void getCoupleAchievement(String coupleInfoId, final CoupleAchievementRefreshListener callback) {
        // Builds the operator envelope with action getAchievement and params holding
        // couple_info_id, using the same swapped variable names as sendAlbum.
        final JSONObject body = new JSONObject();
        final JSONObject params = new JSONObject();
        try {
            body.put("couple_info_id", coupleInfoId);
            params.put("action", "getAchievement");
            params.put("params", body);
        } catch (final JSONException e) {
            e.printStackTrace();
        }
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.isGet = false;
        builder.path = "/couple/home/operator";
        builder.token = GlobalUserState.getGlobalState().getToken();
        builder.body = params;
        builder.callback = new RequestTaskCallBack() {
            @Override
            public void onSuccess(final String result) {
                // The response is parsed with the shared Gson instance into CoupleAchievement. As
                // in getRingCountTask, transport exceptions reach the listener directly as the
                // error argument.
                final CoupleAchievement ret = GsonParser.getGson().fromJson(result, CoupleAchievement.class);
                if (callback != null) {
                    callback.onResult(null, ret);
                }
            }

            @Override
            public void onError(final Exception e) {
                if (callback != null) {
                    callback.onResult(e, null);
                }
            }

            @Override
            public void onFailed(final int code, final String errorMsg) {
                if (callback != null) {
                    MessageFormatUtil.deliverApiFailure(code, errorMsg, callback, null);
                }
            }
        };
        builder.build().submit();
    }
}
