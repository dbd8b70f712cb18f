/*
 * Wraps the relationship ("nexus") server endpoints as static calls that each build one
 * RequestTask, set GET or POST, the path, an optional JSON body and the current session token, and
 * then submit it. Most success handlers log the raw response, parse it into a bean with
 * GsonTurnToolKit and pass (null, bean) or (null, rawString) to the caller's ApiResult. A parse
 * failure is passed on as (exception, null). In most methods, server failures and network errors
 * only show a toast, and code 1401 also posts IntimateEvent.FlushedFinishEvent on the default
 * EventBus. The two DIY background calls instead route failures to the callback, and the only
 * shared state is the token read from GlobalUserState on each call.
 */
package cybemex.relationship.api;

import com.R;
import com.garteria.PLog;
import com.garteria.ToastToolKit;
import com.nornedex.GlobalUserState;
import com.norvenex.transport.RequestTask;
import com.norvenex.transport.RequestTaskCallBack;
import com.mirezo.action.ApiResult;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import cybemex.project.common.tool.GsonTurnToolKit;
import cybemex.project.common.utils.MessageUtils;
import cybemex.relationship.bean.BlessingsListBean;
import cybemex.relationship.bean.DiyBachgroundBean;
import cybemex.relationship.bean.GuardGiftNexusBean;
import cybemex.relationship.bean.Memorabiliabean;
import cybemex.relationship.bean.RelEffectListBean;
import cybemex.relationship.bean.RelationshipBgBean;
import cybemex.relationship.bean.RelationshipDetailsBean;
import cybemex.relationship.bean.RelationshipTaskBean;
import cybemex.relationship.bean.RemoveRequireBean;
import cybemex.relationship.bean.TaskGiftBeam;
import cybemex.relationship.bean.TokensListBean;
import cybemex.relationship.event.IntimateEvent;

import unnamed.LogStringUtils;
import unnamed.MessageFormatUtil;

/**
 * Has no fields, so calls do not depend on each other and can run in any order. Each method reads
 * the token at the moment it is called, so a request built before login or after logout carries
 * whatever token the global state holds then.
 */
public class RelationshipApiManager {

    /**
     * GET request whose query is nexusId joined to the path by LogStringUtils.concatTwo. The
     * callback may be null for fire-and-forget use. It fires only on success or on a parse error.
     * On a server failure or network error the caller is never told, so any loading state it shows
     * must be cleared some other way.
     */
    public static void fetchNexusBackgroundList(String nexusId, final ApiResult<RelationshipBgBean> callback) {
        String sURL = LogStringUtils.concatTwo("/nexus/background/list?nexus_id=", nexusId);

        RequestTask.RequestTaskBuilder taskBuilder = RequestTask.newBuilder();
        taskBuilder.isGet = true;
        taskBuilder.path = sURL;
        // The token is read once, here, when the request is built. A token refreshed after this
        // line does not affect the request that is already queued.
        taskBuilder.token = GlobalUserState.getGlobalState().getToken();
        taskBuilder.callback = new RequestTaskCallBack() {
            @Override
            public void onSuccess(String result) {
                try {
                    PLog.d("getNexusBackgroundList", result);
                    // If parsing throws, control jumps to the catch, and the caller gets
                    // (exception, null) instead of a bean.
                    RelationshipBgBean backgroundBean = GsonTurnToolKit.fromJsonOrFastjson(RelationshipBgBean.class, result);
                    if (callback != null) {
                        callback.onResult(null, backgroundBean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onResult(e, null);
                    }
                }
            }

            @Override
            public void onFailed(int code, String error) {
                // The caller's callback is not notified on this path. The user only sees the
                // server's error text as a toast.
                ToastToolKit.showSafe(error);
                // Only code 1401 posts FlushedFinishEvent, so EventBus subscribers can react to
                // it. Every other failure code ends after the toast.
                if (1401 == code) {
                    EventBus.getDefault().post(new IntimateEvent.FlushedFinishEvent());
                }
            }

            @Override
            public void onError(Exception e) {
                // The exception is dropped and the callback is not called. Only a localized
                // network message is shown.
                ToastToolKit.showSafe(MessageUtils.getString(R.string.network_is_unavailable));
            }
        };
        // All builder fields must be set before build(), because changes made to the builder
        // afterwards do not reach the submitted task.
        RequestTask requestTask = taskBuilder.build();
        requestTask.submit();
    }

    /**
     * POST with the JSON body {nexus_id, background}. On success the raw response string is passed
     * back without parsing, so a caller using the raw ApiResult receives it as an untyped value to
     * cast.
     */
    public static void updateNexusBackground(String nexusId, String key, final ApiResult callback) {
        String sURL = "/nexus/background/update";

        JSONObject object = new JSONObject();
        try {
            // If a put throws, the error is only printed and the request is still sent with the
            // fields added so far. A null value is left out of the body, because JSONObject.put
            // with a null value removes the key.
            object.put("nexus_id", nexusId);
            object.put("background", key);
        } catch (Exception e) {
            e.printStackTrace();
        }

        RequestTask.RequestTaskBuilder taskBuilder = RequestTask.newBuilder();
        taskBuilder.isGet = false;
        taskBuilder.path = sURL;
        taskBuilder.token = GlobalUserState.getGlobalState().getToken();
        taskBuilder.body = object;
        taskBuilder.callback = new RequestTaskCallBack() {
            @Override
            public void onSuccess(String result) {
                try {
                    PLog.d("getNexusBackgroundUpdate", result);
                    if (callback != null) {
                        // Passes the unparsed response body. Since nothing is parsed, the catch
                        // below can only be reached by an exception thrown from the caller's
                        // handler.
                        callback.onResult(null, result);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onResult(e, null);
                    }
                }
            }

            @Override
            public void onFailed(int code, String error) {
                ToastToolKit.showSafe(error);
                if (1401 == code) {
                    EventBus.getDefault().post(new IntimateEvent.FlushedFinishEvent());
                }
            }

            @Override
            public void onError(Exception e) {
                ToastToolKit.showSafe(MessageUtils.getString(R.string.network_is_unavailable));
            }
        };
        RequestTask requestTask = taskBuilder.build();
        requestTask.submit();
    }

    /**
     * Takes the callback as the first parameter, unlike most methods here. The path is built with
     * plain string concatenation. For example, nexusId "42" with weddingRing true gives
     * "/nexus/detail?nexus_id=42&is_special=true". A null nexusId is written into the path as the
     * text "null".
     */
    public static void fetchNexusDetail(ApiResult callback, String nexusId, boolean weddingRing) {
        String sURL = "/nexus/detail?nexus_id=" + nexusId + "&is_special=" + weddingRing;
        RequestTask.RequestTaskBuilder taskBuilder = RequestTask.newBuilder();
        taskBuilder.isGet = true;
        taskBuilder.path = sURL;
        taskBuilder.token = GlobalUserState.getGlobalState().getToken();
        taskBuilder.callback = new RequestTaskCallBack() {
            @Override
            public void onSuccess(String result) {
                try {
                    PLog.d("getNexusDetail", result);
                    // On success the caller receives a RelationshipDetailsBean. It receives null
                    // only together with a non-null exception.
                    RelationshipDetailsBean relationshipDetails = GsonTurnToolKit.fromJsonOrFastjson(RelationshipDetailsBean.class, result);
                    if (callback != null) {
                        callback.onResult(null, relationshipDetails);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onResult(e, null);
                    }
                }
            }

            @Override
            public void onFailed(int code, String error) {
                ToastToolKit.showSafe(error);
                if (1401 == code) {
                    EventBus.getDefault().post(new IntimateEvent.FlushedFinishEvent());
                }
            }

            @Override
            public void onError(Exception e) {
                ToastToolKit.showSafe(MessageUtils.getString(R.string.network_is_unavailable));
            }
        };
        RequestTask requestTask = taskBuilder.build();
        requestTask.submit();
    }

    /**
     * Paged GET in which skip and limit are placed in the query unchanged. Nothing checks their
     * range, so zero or negative values reach the server exactly as given. limit is appended after
     * LogStringUtils.concatWithInt returns its builder.
     */
    public static void fetchNexusGiftList(String nexusId, int skip, int limit, final ApiResult<BlessingsListBean> callback) {
        String sURL = LogStringUtils.concatWithInt(skip, "/nexus/gift/list?nexus_id=", nexusId, "&skip=", "&limit=").append(limit).toString();

        RequestTask.RequestTaskBuilder taskBuilder = RequestTask.newBuilder();
        taskBuilder.isGet = true;
        taskBuilder.path = sURL;
        taskBuilder.token = GlobalUserState.getGlobalState().getToken();
        taskBuilder.callback = new RequestTaskCallBack() {
            @Override
            public void onSuccess(String result) {
                try {
                    PLog.d("getNexusGiftList", result);
                    BlessingsListBean blessingsList = GsonTurnToolKit.fromJsonOrFastjson(BlessingsListBean.class, result);
                    if (callback != null) {
                        callback.onResult(null, blessingsList);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onResult(e, null);
                    }
                }
            }

            @Override
            public void onFailed(int code, String error) {
                ToastToolKit.showSafe(error);
                if (1401 == code) {
                    EventBus.getDefault().post(new IntimateEvent.FlushedFinishEvent());
                }
            }

            @Override
            public void onError(Exception e) {
                ToastToolKit.showSafe(MessageUtils.getString(R.string.network_is_unavailable));
            }
        };
        RequestTask requestTask = taskBuilder.build();
        requestTask.submit();
    }

    /**
     * Has no callback parameter, so the caller learns the outcome only from the toast and the
     * EventBus. The body is {nexus_id, keepsake, is_special}, and is_special goes in as a JSON
     * boolean.
     */
    public static void updateKeepsake(String nexusId, String keepsake, boolean weddingRing) {
        String sURL = "/nexus/keepsake/update";
        JSONObject object = new JSONObject();
        try {
            object.put("nexus_id", nexusId);
            object.put("keepsake", keepsake);
            object.put("is_special", weddingRing);
        } catch (Exception e) {
            e.printStackTrace();
        }

        RequestTask.RequestTaskBuilder taskBuilder = RequestTask.newBuilder();
        taskBuilder.isGet = false;
        taskBuilder.path = sURL;
        taskBuilder.token = GlobalUserState.getGlobalState().getToken();
        taskBuilder.body = object;
        taskBuilder.callback = new RequestTaskCallBack() {
            @Override
            public void onSuccess(String result) {
                try {
                    PLog.d("getGuardList", result);
                    // A success toast is shown and then FlushedFinishEvent is posted. Subscribers
                    // therefore receive that same event both after a successful update here and
                    // after any 1401 failure.
                    ToastToolKit.showSafe(MessageUtils.getString(R.string.str_edit_success));
                    EventBus.getDefault().post(new IntimateEvent.FlushedFinishEvent());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int code, String error) {
                ToastToolKit.showSafe(error);
                if (1401 == code) {
                    EventBus.getDefault().post(new IntimateEvent.FlushedFinishEvent());
                }
            }

            @Override
            public void onError(Exception e) {
                ToastToolKit.showSafe(MessageUtils.getString(R.string.network_is_unavailable));
            }
        };
        RequestTask requestTask = taskBuilder.build();
        requestTask.submit();
    }

    /**
     * GET with no parameters that parses the response into TokensListBean. Unlike most calls here,
     * its failure handler posts no event for code 1401.
     */
    public static void fetchKeepsakes(final ApiResult callback) {
        String sURL = "/nexus/keepsakes";

        RequestTask.RequestTaskBuilder taskBuilder = RequestTask.newBuilder();
        taskBuilder.isGet = true;
        taskBuilder.path = sURL;
        taskBuilder.token = GlobalUserState.getGlobalState().getToken();
        taskBuilder.callback = new RequestTaskCallBack() {
            @Override
            public void onSuccess(String result) {
                try {
                    PLog.d("getKeepsakes", result);
                    TokensListBean tokensList = GsonTurnToolKit.fromJsonOrFastjson(TokensListBean.class, result);
                    if (callback != null) {
                        callback.onResult(null, tokensList);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onResult(e, null);
                    }
                }
            }

            // Every failure code, 1401 included, ends with a toast only.
            @Override
            public void onFailed(int code, String error) {
                ToastToolKit.showSafe(error);
            }

            @Override
            public void onError(Exception e) {
                ToastToolKit.showSafe(MessageUtils.getString(R.string.network_is_unavailable));
            }
        };
        RequestTask requestTask = taskBuilder.build();
        requestTask.submit();
    }

    /**
     * GET with no parameters that yields a GuardGiftNexusBean, the same bean type as
     * fetchGuardGiftForNexus. Failures only toast, whatever the code.
     */
    public static void fetchGuardGiftList(final ApiResult callback) {
        String sURL = "/rank_1/guard_gift/get_by_limit";

        RequestTask.RequestTaskBuilder taskBuilder = RequestTask.newBuilder();
        taskBuilder.isGet = true;
        taskBuilder.path = sURL;
        taskBuilder.token = GlobalUserState.getGlobalState().getToken();
        taskBuilder.callback = new RequestTaskCallBack() {
            @Override
            public void onSuccess(String result) {
                try {
                    PLog.d("getGuardGiftNexus", result);
                    GuardGiftNexusBean guardGiftNexus = GsonTurnToolKit.fromJsonOrFastjson(GuardGiftNexusBean.class, result);
                    if (callback != null) {
                        callback.onResult(null, guardGiftNexus);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onResult(e, null);
                    }
                }
            }

            @Override
            public void onFailed(int code, String error) {
                ToastToolKit.showSafe(error);
            }

            @Override
            public void onError(Exception e) {
                ToastToolKit.showSafe(MessageUtils.getString(R.string.network_is_unavailable));
            }
        };
        RequestTask requestTask = taskBuilder.build();
        requestTask.submit();
    }

    /**
     * userIds is a single string put into the query as given, so the caller decides how several
     * ids are separated. The result type and error handling match fetchGuardGiftList.
     */
    public static void fetchGuardGiftForNexus(String userIds, final ApiResult callback) {
        String sURL = LogStringUtils.concatTwo("/rank_1/guard_gift/get_for_nexus?user_ids=", userIds);
        RequestTask.RequestTaskBuilder taskBuilder = RequestTask.newBuilder();
        taskBuilder.isGet = true;
        taskBuilder.path = sURL;
        taskBuilder.token = GlobalUserState.getGlobalState().getToken();
        taskBuilder.callback = new RequestTaskCallBack() {
            @Override
            public void onSuccess(String result) {
                try {
                    PLog.d("getGuardGiftNexus", result);
                    GuardGiftNexusBean guardGiftNexus = GsonTurnToolKit.fromJsonOrFastjson(GuardGiftNexusBean.class, result);
                    if (callback != null) {
                        callback.onResult(null, guardGiftNexus);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onResult(e, null);
                    }
                }
            }

            @Override
            public void onFailed(int code, String error) {
                ToastToolKit.showSafe(error);
            }

            @Override
            public void onError(Exception e) {
                ToastToolKit.showSafe(MessageUtils.getString(R.string.network_is_unavailable));
            }
        };
        RequestTask requestTask = taskBuilder.build();
        requestTask.submit();
    }


    /**
     * POST of {nexus_id, is_special} whose response is parsed into RemoveRequireBean. The cancel,
     * confirm and force calls below send the same body to their own endpoints.
     */
    public static void requestNexusRemove(String nexusId, boolean special, final ApiResult callback) {
        String sURL = "/nexus/remove/require";

        JSONObject object = new JSONObject();
        try {
            object.put("nexus_id", nexusId);
            object.put("is_special", special);
        } catch (Exception e) {
            e.printStackTrace();
        }

        RequestTask.RequestTaskBuilder taskBuilder = RequestTask.newBuilder();
        taskBuilder.isGet = false;
        taskBuilder.path = sURL;
        taskBuilder.token = GlobalUserState.getGlobalState().getToken();
        taskBuilder.body = object;
        taskBuilder.callback = new RequestTaskCallBack() {
            @Override
            public void onSuccess(String result) {
                try {
                    PLog.d("getGuardList", result);
                    RemoveRequireBean removeRequire = GsonTurnToolKit.fromJsonOrFastjson(RemoveRequireBean.class, result);
                    if (callback != null) {
                        callback.onResult(null, removeRequire);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onResult(e, null);
                    }
                }
            }

            @Override
            public void onFailed(int code, String error) {
                ToastToolKit.showSafe(error);
                if (1401 == code) {
                    EventBus.getDefault().post(new IntimateEvent.FlushedFinishEvent());
                }
            }

            @Override
            public void onError(Exception e) {
                ToastToolKit.showSafe(MessageUtils.getString(R.string.network_is_unavailable));
            }
        };
        RequestTask requestTask = taskBuilder.build();
        requestTask.submit();
    }

    /**
     * Sends the same body as requestNexusRemove. On success it returns the raw response string. A
     * failure reaches the callback only for code 1008.
     */
    public static void cancelNexusRemove(String nexusId, boolean special, final ApiResult callback) {
        String sURL = "/nexus/remove/cancel";

        JSONObject object = new JSONObject();
        try {
            object.put("nexus_id", nexusId);
            object.put("is_special", special);
        } catch (Exception e) {
            e.printStackTrace();
        }

        RequestTask.RequestTaskBuilder taskBuilder = RequestTask.newBuilder();
        taskBuilder.isGet = false;
        taskBuilder.path = sURL;
        taskBuilder.token = GlobalUserState.getGlobalState().getToken();
        taskBuilder.body = object;
        taskBuilder.callback = new RequestTaskCallBack() {
            @Override
            public void onSuccess(String result) {
                try {
                    PLog.d("getNexusRemoveCancel", result);
                    if (callback != null) {
                        callback.onResult(null, result);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onResult(e, null);
                    }
                }
            }

            @Override
            public void onFailed(int code, String error) {
                ToastToolKit.showSafe(error);
                if (1401 == code) {
                    EventBus.getDefault().post(new IntimateEvent.FlushedFinishEvent());
                } else if (1008 == code) {
                    if (callback != null) {
                        callback.onResult(new Exception(), null);
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                ToastToolKit.showSafe(MessageUtils.getString(R.string.network_is_unavailable));
            }
        };
        RequestTask requestTask = taskBuilder.build();
        requestTask.submit();
    }

    /**
     * Sends the same body as the other remove calls. Unlike them, every failure posts an EventBus
     * event. For example, code 500 gives a toast plus FlushedIntimateEvent, while code 1401 gives
     * a toast plus FlushedFinishEvent only. The callback is not told about any failure.
     */
    public static void confirmNexusRemove(String nexusId, boolean special, final ApiResult callback) {
        String sURL = "/nexus/remove/confirm";

        JSONObject object = new JSONObject();
        try {
            object.put("nexus_id", nexusId);
            object.put("is_special", special);
        } catch (Exception e) {
            e.printStackTrace();
        }

        RequestTask.RequestTaskBuilder taskBuilder = RequestTask.newBuilder();
        taskBuilder.isGet = false;
        taskBuilder.path = sURL;
        taskBuilder.token = GlobalUserState.getGlobalState().getToken();
        taskBuilder.body = object;
        taskBuilder.callback = new RequestTaskCallBack() {
            @Override
            public void onSuccess(String result) {
                try {
                    PLog.d("getGuardList", result);
                    if (callback != null) {
                        callback.onResult(null, result);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onResult(e, null);
                    }
                }
            }

            @Override
            public void onFailed(int code, String error) {
                ToastToolKit.showSafe(error);
                if (1401 == code) {
                    EventBus.getDefault().post(new IntimateEvent.FlushedFinishEvent());
                    // This return keeps a 1401 failure from also posting FlushedIntimateEvent.
                    // Without it, subscribers would get both events for one failure.
                    return;
                }
                EventBus.getDefault().post(new IntimateEvent.FlushedIntimateEvent());
            }

            @Override
            public void onError(Exception e) {
                ToastToolKit.showSafe(MessageUtils.getString(R.string.network_is_unavailable));
            }
        };
        RequestTask requestTask = taskBuilder.build();
        requestTask.submit();
    }

    /**
     * Sends the same body and has the same failure handling as cancelNexusRemove. Code 1008 gives
     * the callback a bare Exception, and 1401 posts FlushedFinishEvent.
     */
    public static void forceNexusRemove(String nexusId, boolean special, final ApiResult callback) {
        String sURL = "/nexus/remove/force";

        JSONObject object = new JSONObject();
        try {
            object.put("nexus_id", nexusId);
            object.put("is_special", special);
        } catch (Exception e) {
            e.printStackTrace();
        }

        RequestTask.RequestTaskBuilder taskBuilder = RequestTask.newBuilder();
        taskBuilder.isGet = false;
        taskBuilder.path = sURL;
        taskBuilder.token = GlobalUserState.getGlobalState().getToken();
        taskBuilder.body = object;
        taskBuilder.callback = new RequestTaskCallBack() {
            @Override
            public void onSuccess(String result) {
                try {
                    PLog.d("getNexusRemoveCancel", result);
                    if (callback != null) {
                        callback.onResult(null, result);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onResult(e, null);
                    }
                }
            }

            @Override
            public void onFailed(int code, String error) {
                ToastToolKit.showSafe(error);
                if (1401 == code) {
                    EventBus.getDefault().post(new IntimateEvent.FlushedFinishEvent());
                } else if (1008 == code) {
                    if (callback != null) {
                        callback.onResult(new Exception(), null);
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                ToastToolKit.showSafe(MessageUtils.getString(R.string.network_is_unavailable));
            }
        };
        RequestTask requestTask = taskBuilder.build();
        requestTask.submit();
    }

    /**
     * POST of {nexus_id, task_key}. On success it returns the raw response string, unparsed.
     */
    public static void finishNexusTask(String nexusId, String taskKey, final ApiResult callback) {
        String sURL = "/nexus/task/finish";

        JSONObject object = new JSONObject();
        try {
            object.put("nexus_id", nexusId);
            object.put("task_key", taskKey);
        } catch (Exception e) {
            e.printStackTrace();
        }

        RequestTask.RequestTaskBuilder taskBuilder = RequestTask.newBuilder();
        taskBuilder.isGet = false;
        taskBuilder.path = sURL;
        taskBuilder.token = GlobalUserState.getGlobalState().getToken();
        taskBuilder.body = object;
        taskBuilder.callback = new RequestTaskCallBack() {
            @Override
            public void onSuccess(String result) {
                try {
                    PLog.d("getNexusTaskFinish", result);
                    if (callback != null) {
                        callback.onResult(null, result);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onResult(e, null);
                    }
                }
            }

            @Override
            public void onFailed(int code, String error) {
                ToastToolKit.showSafe(error);
                if (1401 == code) {
                    EventBus.getDefault().post(new IntimateEvent.FlushedFinishEvent());
                }
            }

            @Override
            public void onError(Exception e) {
                ToastToolKit.showSafe(MessageUtils.getString(R.string.network_is_unavailable));
            }
        };
        RequestTask requestTask = taskBuilder.build();
        requestTask.submit();
    }

    /**
     * Uses POST even though it only reads data: nexus_id travels in the JSON body instead of the
     * query. The response is parsed into RelationshipTaskBean.
     */
    public static void fetchNexusTaskList(String nexusId, final ApiResult callback) {
        String sURL = "/nexus/task/list";

        JSONObject object = new JSONObject();
        try {
            object.put("nexus_id", nexusId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        RequestTask.RequestTaskBuilder taskBuilder = RequestTask.newBuilder();
        taskBuilder.isGet = false;
        taskBuilder.path = sURL;
        taskBuilder.token = GlobalUserState.getGlobalState().getToken();
        taskBuilder.body = object;
        taskBuilder.callback = new RequestTaskCallBack() {
            @Override
            public void onSuccess(String result) {
                try {
                    PLog.d("getNexusTaskList", result);
                    RelationshipTaskBean taskBean = GsonTurnToolKit.fromJsonOrFastjson(RelationshipTaskBean.class, result);
                    if (callback != null) {
                        callback.onResult(null, taskBean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onResult(e, null);
                    }
                }
            }

            @Override
            public void onFailed(int code, String error) {
                ToastToolKit.showSafe(error);
                if (1401 == code) {
                    EventBus.getDefault().post(new IntimateEvent.FlushedFinishEvent());
                }
            }

            @Override
            public void onError(Exception e) {
                ToastToolKit.showSafe(MessageUtils.getString(R.string.network_is_unavailable));
            }
        };
        RequestTask requestTask = taskBuilder.build();
        requestTask.submit();
    }

    /**
     * The caller supplies the whole request path, including any query string, and it is used
     * unchanged. Parsing runs before the log call, so a response that fails to parse is never
     * logged here.
     */
    public static void fetchByUrl(String sURL, final ApiResult<TaskGiftBeam> callback) {
        RequestTask.RequestTaskBuilder taskBuilder = RequestTask.newBuilder();
        taskBuilder.isGet = true;
        taskBuilder.path = sURL;
        taskBuilder.token = GlobalUserState.getGlobalState().getToken();
        taskBuilder.callback = new RequestTaskCallBack() {
            @Override
            public void onSuccess(String result) {
                try {
                    // The bean is TaskGiftBeam, whatever the given URL returns. A response of
                    // another shape either fails parsing or yields a partly filled bean.
                    TaskGiftBeam taskGift = GsonTurnToolKit.fromJsonOrFastjson(TaskGiftBeam.class, result);
                    PLog.d("getNexusTaskList", result);
                    if (callback != null) {
                        callback.onResult(null, taskGift);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onResult(e, null);
                    }
                }
            }

            @Override
            public void onFailed(int code, String error) {
                ToastToolKit.showSafe(error);
                if (1401 == code) {
                    EventBus.getDefault().post(new IntimateEvent.FlushedFinishEvent());
                }
            }

            @Override
            public void onError(Exception e) {
                ToastToolKit.showSafe(MessageUtils.getString(R.string.network_is_unavailable));
            }
        };
        RequestTask requestTask = taskBuilder.build();
        requestTask.submit();
    }

    /**
     * The nexusId argument is sent as the rel_id query parameter. The response is parsed into
     * RelEffectListBean.
     */
    public static void fetchRelEffectList(String nexusId, final ApiResult callback) {
        String sURL = LogStringUtils.concatTwo("/rel_sys/rel_effect/list_by_rel_id?rel_id=", nexusId);

        RequestTask.RequestTaskBuilder taskBuilder = RequestTask.newBuilder();
        taskBuilder.isGet = true;
        taskBuilder.path = sURL;
        taskBuilder.token = GlobalUserState.getGlobalState().getToken();
        taskBuilder.callback = new RequestTaskCallBack() {
            @Override
            public void onSuccess(String result) {
                try {
                    PLog.d("getImportantLog", result);
                    RelEffectListBean relEffectList = GsonTurnToolKit.fromJsonOrFastjson(RelEffectListBean.class, result);
                    if (callback != null) {
                        callback.onResult(null, relEffectList);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onResult(e, null);
                    }
                }
            }

            @Override
            public void onFailed(int code, String error) {
                ToastToolKit.showSafe(error);
                if (1401 == code) {
                    EventBus.getDefault().post(new IntimateEvent.FlushedFinishEvent());
                }
            }

            @Override
            public void onError(Exception e) {
                ToastToolKit.showSafe(MessageUtils.getString(R.string.network_is_unavailable));
            }
        };
        RequestTask requestTask = taskBuilder.build();
        requestTask.submit();
    }

    /**
     * POST of {rel_id, res_type, load_type, is_special}. The three strings are passed through as
     * given, and is_special is sent as a JSON boolean. On success it returns the raw response
     * string.
     */
    public static void loadOrUnloadRelEffect(String id, String type, String loadType, boolean special, final ApiResult callback) {
        String sURL = "/rel_sys/rel_effect/load_or_unload";
        JSONObject object = new JSONObject();
        try {
            object.put("rel_id", id);
            object.put("res_type", type);
            object.put("load_type", loadType);
            object.put("is_special", special);
        } catch (Exception e) {
            e.printStackTrace();
        }

        RequestTask.RequestTaskBuilder taskBuilder = RequestTask.newBuilder();
        taskBuilder.isGet = false;
        taskBuilder.path = sURL;
        taskBuilder.token = GlobalUserState.getGlobalState().getToken();
        taskBuilder.body = object;
        taskBuilder.callback = new RequestTaskCallBack() {
            @Override
            public void onSuccess(String result) {
                try {
                    PLog.d("getNexusBackgroundUpdate", result);
                    if (callback != null) {
                        callback.onResult(null, result);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onResult(e, null);
                    }
                }
            }

            @Override
            public void onFailed(int code, String error) {
                ToastToolKit.showSafe(error);
                if (1401 == code) {
                    EventBus.getDefault().post(new IntimateEvent.FlushedFinishEvent());
                }
            }

            @Override
            public void onError(Exception e) {
                ToastToolKit.showSafe(MessageUtils.getString(R.string.network_is_unavailable));
            }
        };
        RequestTask requestTask = taskBuilder.build();
        requestTask.submit();
    }

    /**
     * Paged GET like fetchNexusGiftList, whose response is parsed into Memorabiliabean. Its
     * failure handler only toasts and posts no event for code 1401.
     */
    public static void fetchImportantLog(String nexusId, int skip, int limit, final ApiResult callback) {
        String sURL = LogStringUtils.concatWithInt(skip, "/nexus/task/important_log?nexus_id=", nexusId, "&skip=", "&limit=").append(limit).toString();

        RequestTask.RequestTaskBuilder taskBuilder = RequestTask.newBuilder();
        taskBuilder.isGet = true;
        taskBuilder.path = sURL;
        taskBuilder.token = GlobalUserState.getGlobalState().getToken();
        taskBuilder.callback = new RequestTaskCallBack() {
            @Override
            public void onSuccess(String result) {
                try {
                    PLog.d("getImportantLog", result);
                    Memorabiliabean memorabiliabean = GsonTurnToolKit.fromJsonOrFastjson(Memorabiliabean.class, result);
                    if (callback != null) {
                        callback.onResult(null, memorabiliabean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onResult(e, null);
                    }
                }
            }

            @Override
            public void onFailed(int code, String error) {
                ToastToolKit.showSafe(error);
            }

            @Override
            public void onError(Exception e) {
                ToastToolKit.showSafe(MessageUtils.getString(R.string.network_is_unavailable));
            }
        };
        RequestTask requestTask = taskBuilder.build();
        requestTask.submit();
    }

    /**
     * Uses a different error model from the methods above. It shows no toasts: failures go through
     * MessageFormatUtil.deliverApiFailure and network errors go straight to the callback. When the
     * callback is null, the response is not parsed at all.
     */
    public static void fetchDiyBackgroundCount(String nexsuId, final ApiResult callback) {
        String sURL = LogStringUtils.concatTwo("/nexus/background/diy_count?nexus_id=", nexsuId);

        RequestTask.RequestTaskBuilder taskBuilder = RequestTask.newBuilder();
        taskBuilder.isGet = true;
        taskBuilder.path = sURL;
        taskBuilder.token = GlobalUserState.getGlobalState().getToken();
        taskBuilder.callback = new RequestTaskCallBack() {
            @Override
            public void onSuccess(String result) {
                if (callback != null) {
                    // This parse has no try/catch, so a parse exception propagates out of
                    // onSuccess instead of reaching the callback as (exception, null).
                    DiyBachgroundBean bachgroundBean = GsonTurnToolKit.fromJsonOrFastjson(DiyBachgroundBean.class, result);
                    callback.onResult(null, bachgroundBean);
                }
            }

            @Override
            public void onFailed(int code, String error) {
                if (callback != null) {
                    // The server code and message are passed on together with the caller's
                    // callback and a null final argument, so the caller receives the failure
                    // through ApiResult.
                    MessageFormatUtil.deliverApiFailure(code, error, callback, null);
                }
            }

            @Override
            public void onError(Exception e) {
                if (callback != null) {
                    callback.onResult(e, null);
                }
            }
        };
        RequestTask requestTask = taskBuilder.build();
        requestTask.submit();
    }


    /**
     * POST of {nexus_id, url, image_key}. Only this method and fetchDiyBackgroundCount catch
     * JSONException specifically. On success the raw response string goes to the callback without
     * parsing.
     */
    public static void updateDiyBackground(String nexsuId, String imageKey, String url, final ApiResult callback) {
        String path = "/nexus/background/diy_update";

        JSONObject object = new JSONObject();
        try {
            object.put("nexus_id", nexsuId);
            object.put("url", url);
            object.put("image_key", imageKey);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestTask.RequestTaskBuilder taskBuilder = RequestTask.newBuilder();
        taskBuilder.isGet = false;
        taskBuilder.path = path;
        taskBuilder.body = object;
        taskBuilder.token = GlobalUserState.getGlobalState().getToken();
        taskBuilder.callback = new RequestTaskCallBack() {
            @Override
            public void onSuccess(String result) {
                if (callback != null) {
                    callback.onResult(null, result);
                }
            }

            @Override
            public void onFailed(int code, String error) {
                // Only code 1402 is passed to the callback, through deliverApiFailure. Every other
                // code, 1401 included, shows a toast, and the callback is never invoked.
                if (code == 1402) {
                    if (callback != null) {
                        MessageFormatUtil.deliverApiFailure(code, error, callback, null);
                    }
                } else {
                    ToastToolKit.showSafe(error);
                }
            }

            @Override
            public void onError(Exception e) {
                // A network error reaches the caller as (exception, null) and no toast is shown.
                // This differs from the earlier methods, which only toast.
                if (callback != null) {
                    callback.onResult(e, null);
                }
            }
        };
        RequestTask requestTask = taskBuilder.build();
        requestTask.submit();
    }
}
