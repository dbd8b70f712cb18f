/*
 * Wraps the family-related server endpoints as static calls, each sending one request and
 * reporting back through an ApiResult. Each method that sends a request fills a RequestTask
 * builder with a GET/POST flag, a path, the current user's token from GlobalUserState and, for
 * POST calls, a JSON body, then builds and submits it. An anonymous RequestTaskCallBack then
 * routes the network error, server failure or success to the caller. The class keeps no state of
 * its own, so calls don't depend on each other and results come back only through the callback.
 * The success payload differs by method: an empty string, 0, Boolean.TRUE, the raw response text
 * or a Gson-parsed model.
 */
package cybemex.project.common.manager;

import android.text.TextUtils;

import com.nornedex.GlobalUserState;
import com.norvenex.transport.RequestTask;
import com.norvenex.transport.RequestTaskCallBack;
import com.mirezo.action.ApiResult;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import cybemex.project.common.exception.ApiFailedException;
import cybemex.project.common.exception.NetWorkException;
import cybemex.project.common.family.model.FamilyBackgroundApiResult;
import cybemex.project.common.family.model.FamilyFeedListBean;
import cybemex.project.common.family.model.FamilyInfoApiResult;
import cybemex.project.common.family.model.FamilyPhotosInfo;
import cybemex.project.common.family.model.FamilyTaskInfo;
import cybemex.project.common.family.model.FamilyTitles;
import cybemex.project.common.family.model.FamilyUploadTokenApiResult;
import cybemex.project.common.tool.GsonParser;

import unnamed.BackgroundItemCallback;
import unnamed.CallbackRouter;
import unnamed.CommonHelper;
import unnamed.DispatchingCallback;
import unnamed.EditPhotosResultCallback;
import unnamed.FamilyApproveApiResult;
import unnamed.FamilyBackgroundCallback;
import unnamed.FamilyDynamicRefreshListener;
import unnamed.FamilyInfoApiResultCallback;
import unnamed.FamilySettingCallback;
import unnamed.MessageFormatUtil;
import unnamed.MultiCallback;

/**
 * A null ApiResult is accepted by every method: each callback checks it before use, so a request
 * can be sent without listening for the outcome. Error reporting comes in three styles: the
 * MultiCallback helpers, MessageFormatUtil.deliverApiFailure, and direct onResult calls with an
 * exception and a status value.
 */
public class FamilyApiManager {

    /**
     * Posts the group id and the chosen image id to /group/background/select. On success the
     * caller gets a null error and an empty string, because the response body is never read.
     */
    public static void selectBackground(String groupId, String imageId, ApiResult apiResult) {
        JSONObject object = new JSONObject();
        // The keys are constant strings, so the catch only logs. With Android's org.json a null
        // value removes the key instead of throwing, so a null groupId or imageId is simply left
        // out of the body.
        try {
            object.put("groupId", groupId);
            object.put("imageId", imageId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.isGet = false;
        builder.path = "/group/background/select";
        // The token is read while the request is being built, so the request carries whatever
        // token the global user state holds at call time, not at send time.
        builder.token = GlobalUserState.getGlobalState().getToken();
        builder.body = object;
        builder.callback = new RequestTaskCallBack() {
            @Override
            public void onSuccess(String data) {
                if (apiResult != null) {
                    apiResult.onResult(null, "");
                }
            }

            @Override
            public void onError(Exception exception) {
                if (apiResult != null) {
                    // The exception object is not passed on; MultiCallback.deliverNetworkError
                    // receives only the callback and a null payload.
                    MultiCallback.deliverNetworkError(apiResult, null);
                }
            }

            @Override
            public void onFailed(int code, String err) {
                if (apiResult != null) {
                    // For server-side failures both the numeric code and the message are kept, by
                    // handing them to MessageFormatUtil.deliverApiFailure.
                    MessageFormatUtil.deliverApiFailure(code, err, apiResult, null);
                }
            }
        };
        // Every builder field, the callback included, has to be set before build(), because the
        // built task is submitted at once and its outcome reaches the caller only through that
        // callback.
        builder.build().submit();
    }

    /**
     * Replaces the group's photo list with the given URLs, sent under the key urls in list order.
     * Unlike most methods here, it passes the raw exception on a network error and the raw
     * response text on success.
     */
    public static void updateFamilyPhotos(String groupId, ArrayList photos, ApiResult apiResult) {
        JSONObject object = new JSONObject();
        try {
            object.put("group_id", groupId);
            JSONArray array = new JSONArray();
            // Every element must be a String. Any other type throws ClassCastException, which the
            // JSONException catch does not take, so the exception leaves this method and nothing
            // is sent. A null list fails the same way with NullPointerException, while an empty
            // list sends an empty urls array.
            for (Object photo : photos) {
                array.put((String) photo);
            }
            object.put("urls", array);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.isGet = false;
        builder.path = ("/group/photo/update");
        builder.token = (GlobalUserState.getGlobalState().getToken());
        builder.body = (object);
        builder.callback = (new RequestTaskCallBack() {
            public void onError(Exception exception) {
                if (apiResult != null) {
                    // The network exception itself reaches the caller here, not a wrapped or
                    // dropped one.
                    apiResult.onResult(exception, null);
                }
            }

            public void onFailed(int code, String err) {
                if (apiResult != null) {
                    MessageFormatUtil.deliverApiFailure(code, err, apiResult, null);
                }
            }

            public void onSuccess(String data) {
                if (apiResult != null) {
                    // The unparsed response text is the success payload, so callers parse it
                    // themselves if they need it.
                    apiResult.onResult(null, data);
                }
            }
        });
        builder.build().submit();
    }

    /**
     * Posts the chosen title type to /group/change_title_type. Success reports an empty string and
     * ignores the response body.
     */
    public static void useFamilyTitle(String titleType, ApiResult apiResult) {
        JSONObject object = new JSONObject();
        try {
            object.put("title_type", titleType);
        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.isGet = false;
        builder.path = "/group/change_title_type";
        builder.token = GlobalUserState.getGlobalState().getToken();
        builder.body = object;
        builder.callback = new RequestTaskCallBack() {
            @Override
            public void onError(Exception exception) {
                if (apiResult != null) {
                    MultiCallback.deliverNetworkError(apiResult, null);
                }
            }

            @Override
            public void onFailed(int code, String err) {
                if (apiResult != null) {
                    MessageFormatUtil.deliverApiFailure(code, err, apiResult, null);
                }
            }

            @Override
            public void onSuccess(String data) {
                if (apiResult != null) {
                    apiResult.onResult(null, "");
                }
            }
        };
        builder.build().submit();
    }

    /**
     * Attaches a room to a group or detaches it; the same JSON body is sent for both.
     */
    public static void setRoomAttached(String groupId, String roomId, boolean attach, ApiResult apiResult) {
        JSONObject object = new JSONObject();
        try {
            object.put("groupId", groupId);
            object.put("roomId", roomId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The flag picks the endpoint: attach true posts to /group/room/attach, false to
        // /group/room/unattach.
        String path = attach ? "/group/room/attach" : "/group/room/unattach";
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.isGet = false;
        builder.path = path;
        builder.token = GlobalUserState.getGlobalState().getToken();
        builder.body = object;
        builder.callback = new RequestTaskCallBack() {
            @Override
            public void onError(Exception exception) {
                if (apiResult != null) {
                    MultiCallback.deliverNetworkError(apiResult, null);
                }
            }

            @Override
            public void onFailed(int code, String err) {
                if (apiResult != null) {
                    MessageFormatUtil.deliverApiFailure(code, err, apiResult, null);
                }
            }

            @Override
            public void onSuccess(String data) {
                if (apiResult != null) {
                    apiResult.onResult(null, "");
                }
            }
        };
        builder.build().submit();
    }

    /**
     * A GET with no body and no parameters. Failures go to MultiCallback.deliverFailure with the
     * message only, so the numeric code is not passed on, unlike the background methods that use
     * deliverApiFailure.
     */
    public static void acceptAllMembers(ApiResult apiResult) {
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.isGet = true;
        builder.path = "/group/member/accept_all";
        builder.token = GlobalUserState.getGlobalState().getToken();
        builder.callback = new RequestTaskCallBack() {
            @Override
            public void onError(Exception exception) {
                if (apiResult != null) {
                    MultiCallback.deliverNetworkError(apiResult, null);
                }
            }

            @Override
            public void onFailed(int code, String err) {
                if (apiResult != null) {
                    MultiCallback.deliverFailure(err, apiResult, null);
                }
            }

            @Override
            public void onSuccess(String data) {
                if (apiResult != null) {
                    apiResult.onResult(null, "");
                }
            }
        };
        builder.build().submit();
    }

    /**
     * Takes the callback first and the user id second, the reverse of removeMember and
     * changeOwner, so argument order must be checked when swapping one call for another.
     */
    public static void acceptMember(ApiResult apiResult, String userId) {
        // A null or empty userId returns before any request is made, and the callback is never
        // called, so a caller waiting on it gets no answer at all.
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.isGet = true;
        // The user id goes into the path, built by CommonHelper.concat from the accept prefix; the
        // request is a GET with no body.
        builder.path = CommonHelper.concat("/group/member/accept/", userId);
        builder.token = GlobalUserState.getGlobalState().getToken();
        builder.callback = new RequestTaskCallBack() {
            @Override
            public void onError(Exception exception) {
                if (apiResult != null) {
                    MultiCallback.deliverNetworkError(apiResult, null);
                }
            }

            @Override
            public void onFailed(int code, String err) {
                if (apiResult != null) {
                    MultiCallback.deliverFailure(err, apiResult, null);
                }
            }

            @Override
            public void onSuccess(String data) {
                if (apiResult != null) {
                    apiResult.onResult(null, "");
                }
            }
        };
        builder.build().submit();
    }

    /**
     * Posts the editable group profile fields and, on success, parses the reply into
     * FamilyInfoApiResult for the caller.
     */
    public static void updateGroupInfo(String name, String shortName, String desc, String image, String imageId, ApiResult apiResult) {
        JSONObject object = new JSONObject();
        // A null argument drops its key from the body under Android's org.json, so unchanged
        // fields can be left out by passing null.
        try {
            object.put("name", name);
            object.put("short_name", shortName);
            object.put("desc", desc);
            object.put("image", image);
            object.put("image_id", imageId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.isGet = false;
        builder.path = "/group/update";
        // The body is set before the token here, the reverse of other methods; the order of
        // builder assignments has no effect as long as all come before build().
        builder.body = object;
        builder.token = GlobalUserState.getGlobalState().getToken();
        builder.callback = new RequestTaskCallBack() {
            @Override
            public void onError(Exception exception) {
                if (apiResult != null) {
                    MultiCallback.deliverNetworkError(apiResult, null);
                }
            }

            @Override
            public void onFailed(int code, String err) {
                if (apiResult != null) {
                    MultiCallback.deliverFailure(err, apiResult, null);
                }
            }

            @Override
            public void onSuccess(String data) {
                FamilyInfoApiResult info;
                // If Gson throws while parsing, the failure is reported through the network-error
                // path and the method returns. The caller then gets either that error or the
                // parsed info, never both.
                try {
                    info = GsonParser.getGson().fromJson(data, FamilyInfoApiResult.class);
                } catch (Exception e) {
                    if (apiResult != null) {
                        MultiCallback.deliverNetworkError(apiResult, null);
                    }
                    return;
                }
                if (apiResult != null) {
                    apiResult.onResult(null, info);
                }
            }
        };
        builder.build().submit();
    }

    /**
     * Posts the join rules: policy, minimum level and minimum pop. Results use an int status: -1
     * with a NetWorkException on a network error, the server code with an Exception carrying the
     * message on failure, and 0 on success.
     */
    public static void setJoinPolicy(int joinPolicy, int minLevel, long minPop, ApiResult apiResult) {
        JSONObject object = new JSONObject();
        try {
            object.put("join_policy", joinPolicy);
            object.put("min_level", minLevel);
            // minPop is a long and goes into the body as a long, so values beyond the int range
            // are kept.
            object.put("min_pop", minPop);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.isGet = false;
        builder.path = "/group/manage/setting/join_policy";
        builder.body = object;
        builder.token = GlobalUserState.getGlobalState().getToken();
        builder.callback = new RequestTaskCallBack() {
            @Override
            public void onError(Exception exception) {
                if (apiResult != null) {
                    // -1 marks a network error, apart from the server codes passed in onFailed, so
                    // callers can test the int alone when they need to.
                    apiResult.onResult(new NetWorkException(), -1);
                }
            }

            @Override
            public void onFailed(int code, String err) {
                if (apiResult != null) {
                    apiResult.onResult(new Exception(err), code);
                }
            }

            @Override
            public void onSuccess(String data) {
                if (apiResult != null) {
                    apiResult.onResult(null, 0);
                }
            }
        };
        builder.build().submit();
    }

    /**
     * Sends a join request for the given group with a reason. A null reason is dropped from the
     * body. It reports the same -1, code or 0 status as setJoinPolicy.
     */
    public static void joinFamily(String groupId, String reason, ApiResult apiResult) {
        JSONObject object = new JSONObject();
        try {
            object.put("group_id", groupId);
            object.put("reason", reason);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.isGet = false;
        builder.path = "/group/member/join_v2";
        builder.body = object;
        builder.token = GlobalUserState.getGlobalState().getToken();
        builder.callback = new RequestTaskCallBack() {
            @Override
            public void onError(Exception exception) {
                if (apiResult != null) {
                    apiResult.onResult(new NetWorkException(), -1);
                }
            }

            @Override
            public void onFailed(int code, String err) {
                if (apiResult != null) {
                    apiResult.onResult(new Exception(err), code);
                }
            }

            @Override
            public void onSuccess(String data) {
                if (apiResult != null) {
                    apiResult.onResult(null, 0);
                }
            }
        };
        builder.build().submit();
    }

    /**
     * Takes only the callback; the body is the fixed flag start_call = 1, so every call sends the
     * same request.
     */
    public static void startCallMembers(ApiResult apiResult) {
        JSONObject object = new JSONObject();
        try {
            object.put("start_call", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.isGet = false;
        builder.path = "/group/manage/start_call_member";
        builder.body = object;
        builder.token = GlobalUserState.getGlobalState().getToken();
        builder.callback = new RequestTaskCallBack() {
            @Override
            public void onError(Exception exception) {
                if (apiResult != null) {
                    apiResult.onResult(new NetWorkException(), -1);
                }
            }

            @Override
            public void onFailed(int code, String err) {
                if (apiResult != null) {
                    apiResult.onResult(new Exception(err), code);
                }
            }

            @Override
            public void onSuccess(String data) {
                if (apiResult != null) {
                    apiResult.onResult(null, 0);
                }
            }
        };
        builder.build().submit();
    }

    /**
     * A GET whose path carries both the user id and the title, joined by CommonHelper.concatAll
     * with a slash piece between them. No empty check is made, so empty values still send a
     * request.
     */
    public static void changeMemberTitle(String userId, String title, ApiResult apiResult) {
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.isGet = true;
        builder.path = CommonHelper.concatAll("/group/member/change_title/", userId, "/", title);
        builder.token = GlobalUserState.getGlobalState().getToken();
        builder.callback = new RequestTaskCallBack() {
            @Override
            public void onError(Exception exception) {
                if (apiResult != null) {
                    apiResult.onResult(new NetWorkException(), -1);
                }
            }

            @Override
            public void onFailed(int code, String err) {
                if (apiResult != null) {
                    apiResult.onResult(new Exception(err), code);
                }
            }

            @Override
            public void onSuccess(String data) {
                if (apiResult != null) {
                    apiResult.onResult(null, 0);
                }
            }
        };
        builder.build().submit();
    }

    /**
     * An empty groupId returns without a request or a callback, as in acceptMember.
     */
    public static void getGroupInfo(ApiResult apiResult, String groupId) {
        if (TextUtils.isEmpty(groupId)) {
            return;
        }
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.isGet = true;
        // The path names the group by id and adds the query maxUser=30 to the same string.
        builder.path = MessageFormatUtil.concat("/group/info/", groupId, "?maxUser=30");
        builder.token = GlobalUserState.getGlobalState().getToken();
        builder.callback = new RequestTaskCallBack() {
            @Override
            public void onError(Exception exception) {
                if (apiResult != null) {
                    MultiCallback.deliverNetworkError(apiResult, null);
                }
            }

            @Override
            public void onFailed(int code, String err) {
                if (apiResult != null) {
                    MultiCallback.deliverFailure(err, apiResult, null);
                }
            }

            @Override
            public void onSuccess(String data) {
                // Gson parses the body into FamilyInfoApiResult even when no callback was given;
                // the parsed object is handed over only if apiResult is set.
                FamilyInfoApiResult info = GsonParser.getGson().fromJson(data, FamilyInfoApiResult.class);
                if (apiResult != null) {
                    apiResult.onResult(null, info);
                }
            }
        };
        builder.build().submit();
    }

    /**
     * Looks a family up by gid instead of by group id. It uses the same maxUser=30 query and the
     * same FamilyInfoApiResult result as getGroupInfo, and an empty gid returns without a
     * callback.
     */
    public static void findFamilyByGid(String gid, ApiResult apiResult) {
        if (TextUtils.isEmpty(gid)) {
            return;
        }
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.isGet = true;
        builder.path = MessageFormatUtil.concat("/group/find/gid/", gid, "?maxUser=30");
        builder.token = GlobalUserState.getGlobalState().getToken();
        builder.callback = new RequestTaskCallBack() {
            @Override
            public void onError(Exception exception) {
                if (apiResult != null) {
                    MultiCallback.deliverNetworkError(apiResult, null);
                }
            }

            @Override
            public void onFailed(int code, String err) {
                if (apiResult != null) {
                    MultiCallback.deliverFailure(err, apiResult, null);
                }
            }

            @Override
            public void onSuccess(String data) {
                FamilyInfoApiResult info = GsonParser.getGson().fromJson(data, FamilyInfoApiResult.class);
                if (apiResult != null) {
                    apiResult.onResult(null, info);
                }
            }
        };
        builder.build().submit();
    }

    /**
     * Approves a join request; the same request as acceptMember.
     */
    public static void approveApply(ApiResult apiResult, String userId) {
        acceptMember(apiResult, userId);
    }

    /**
     * Turns a join request down; the same request as ignoreMember.
     */
    public static void rejectApply(ApiResult apiResult, String userId) {
        ignoreMember(apiResult, userId);
    }

    /**
     * Declines one pending member with a GET whose path ends in the user id. An empty userId
     * returns without a callback, and success reports an empty string.
     */
    public static void ignoreMember(ApiResult apiResult, String userId) {
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.isGet = true;
        builder.path = CommonHelper.concat("/group/member/ignore/", userId);
        builder.token = GlobalUserState.getGlobalState().getToken();
        builder.callback = new RequestTaskCallBack() {
            @Override
            public void onError(Exception exception) {
                if (apiResult != null) {
                    MultiCallback.deliverNetworkError(apiResult, null);
                }
            }

            @Override
            public void onFailed(int code, String err) {
                if (apiResult != null) {
                    MultiCallback.deliverFailure(err, apiResult, null);
                }
            }

            @Override
            public void onSuccess(String data) {
                if (apiResult != null) {
                    apiResult.onResult(null, "");
                }
            }
        };
        builder.build().submit();
    }

    /**
     * Takes the user id first and the callback second. An empty id sends nothing and calls nothing
     * back, and success reports an empty string.
     */
    public static void removeMember(String userId, ApiResult apiResult) {
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.isGet = true;
        builder.path = CommonHelper.concat("/group/member/remove/", userId);
        builder.token = GlobalUserState.getGlobalState().getToken();
        builder.callback = new RequestTaskCallBack() {
            @Override
            public void onError(Exception exception) {
                if (apiResult != null) {
                    MultiCallback.deliverNetworkError(apiResult, null);
                }
            }

            @Override
            public void onFailed(int code, String err) {
                if (apiResult != null) {
                    MultiCallback.deliverFailure(err, apiResult, null);
                }
            }

            @Override
            public void onSuccess(String data) {
                if (apiResult != null) {
                    apiResult.onResult(null, "");
                }
            }
        };
        builder.build().submit();
    }

    /**
     * Uses the int status style: a NetWorkException with -1, or an ApiFailedException with the
     * server code. Callers can tell a server refusal from a lost connection by the exception type.
     */
    public static void quitGroup(ApiResult apiResult) {
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.isGet = true;
        builder.path = "/group/member/quit";
        builder.token = GlobalUserState.getGlobalState().getToken();
        builder.callback = new RequestTaskCallBack() {
            @Override
            public void onError(Exception exception) {
                if (apiResult != null) {
                    apiResult.onResult(new NetWorkException(), -1);
                }
            }

            @Override
            public void onFailed(int code, String err) {
                if (apiResult != null) {
                    // Unlike setJoinPolicy and joinFamily, the message is wrapped in
                    // ApiFailedException, not a plain Exception, so type checks on the error
                    // differ between these methods.
                    apiResult.onResult(new ApiFailedException(err), code);
                }
            }

            @Override
            public void onSuccess(String data) {
                if (apiResult != null) {
                    apiResult.onResult(null, 0);
                }
            }
        };
        builder.build().submit();
    }

    /**
     * The reject-all counterpart of acceptAllMembers, with the same GET without body, the same
     * message-only failure path and an empty-string success.
     */
    public static void ignoreAllMembers(ApiResult apiResult) {
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.isGet = true;
        builder.path = "/group/member/ignore_all";
        builder.token = GlobalUserState.getGlobalState().getToken();
        builder.callback = new RequestTaskCallBack() {
            @Override
            public void onError(Exception exception) {
                if (apiResult != null) {
                    MultiCallback.deliverNetworkError(apiResult, null);
                }
            }

            @Override
            public void onFailed(int code, String err) {
                if (apiResult != null) {
                    MultiCallback.deliverFailure(err, apiResult, null);
                }
            }

            @Override
            public void onSuccess(String data) {
                if (apiResult != null) {
                    apiResult.onResult(null, "");
                }
            }
        };
        builder.build().submit();
    }

    /**
     * Hands the group to the given user with a GET. An empty userId returns before any request, so
     * the callback is not called.
     */
    public static void changeOwner(String userId, ApiResult apiResult) {
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.isGet = true;
        builder.path = CommonHelper.concat("/group/member/change_own/", userId);
        builder.token = GlobalUserState.getGlobalState().getToken();
        builder.callback = new RequestTaskCallBack() {
            @Override
            public void onError(Exception exception) {
                if (apiResult != null) {
                    MultiCallback.deliverNetworkError(apiResult, null);
                }
            }

            @Override
            public void onFailed(int code, String err) {
                if (apiResult != null) {
                    MultiCallback.deliverFailure(err, apiResult, null);
                }
            }

            @Override
            public void onSuccess(String data) {
                if (apiResult != null) {
                    apiResult.onResult(null, "");
                }
            }
        };
        builder.build().submit();
    }

    /**
     * Posts the group id, the image id and the image url to /group/background/add. Success ignores
     * the response and reports an empty string.
     */
    public static void addBackgroundImage(String groupId, String imageId, String url, ApiResult apiResult) {
        JSONObject object = new JSONObject();
        try {
            object.put("groupId", groupId);
            object.put("imageId", imageId);
            object.put("url", url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.isGet = false;
        builder.path = "/group/background/add";
        builder.token = GlobalUserState.getGlobalState().getToken();
        builder.body = object;
        builder.callback = new RequestTaskCallBack() {
            @Override
            public void onError(Exception exception) {
                if (apiResult != null) {
                    MultiCallback.deliverNetworkError(apiResult, null);
                }
            }

            @Override
            public void onFailed(int code, String err) {
                if (apiResult != null) {
                    MessageFormatUtil.deliverApiFailure(code, err, apiResult, null);
                }
            }

            @Override
            public void onSuccess(String data) {
                if (apiResult != null) {
                    apiResult.onResult(null, "");
                }
            }
        };
        builder.build().submit();
    }

    /**
     * Posts the group id and the image id to /group/background/del, with the same error and
     * success handling as addBackgroundImage.
     */
    public static void deleteBackground(String groupId, String imageId, ApiResult apiResult) {
        JSONObject object = new JSONObject();
        try {
            object.put("groupId", groupId);
            object.put("imageId", imageId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.isGet = false;
        builder.path = "/group/background/del";
        builder.token = GlobalUserState.getGlobalState().getToken();
        builder.body = object;
        builder.callback = new RequestTaskCallBack() {
            @Override
            public void onError(Exception exception) {
                if (apiResult != null) {
                    MultiCallback.deliverNetworkError(apiResult, null);
                }
            }

            @Override
            public void onFailed(int code, String err) {
                if (apiResult != null) {
                    MessageFormatUtil.deliverApiFailure(code, err, apiResult, null);
                }
            }

            @Override
            public void onSuccess(String data) {
                if (apiResult != null) {
                    apiResult.onResult(null, "");
                }
            }
        };
        builder.build().submit();
    }

    /**
     * Fetches one page of the group feed and parses the reply into FamilyFeedListBean. Network
     * errors pass the raw exception instead of going through MultiCallback.
     */
    public static void getGroupFeed(String groupId, int limit, Long from, ApiResult apiResult) {
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.isGet = true;
        // CommonHelper.buildWithNumber assembles the path from limit, groupId and the query
        // pieces, and the paging cursor from is appended last, right after the from= piece.
        builder.path = CommonHelper.buildWithNumber(limit, "/feed/list/group?group_id=", groupId, "&limit=", "&from=").append(from).toString();
        builder.token = GlobalUserState.getGlobalState().getToken();
        builder.callback = new RequestTaskCallBack() {
            @Override
            public void onError(Exception exception) {
                if (apiResult != null) {
                    apiResult.onResult(exception, null);
                }
            }

            @Override
            public void onFailed(int code, String err) {
                if (apiResult != null) {
                    MessageFormatUtil.deliverApiFailure(code, err, apiResult, null);
                }
            }

            @Override
            public void onSuccess(String data) {
                // The bean is parsed before the null check, so parsing happens even when no
                // callback listens.
                FamilyFeedListBean bean = GsonParser.getGson().fromJson(data, FamilyFeedListBean.class);
                if (apiResult != null) {
                    apiResult.onResult(null, bean);
                }
            }
        };
        builder.build().submit();
    }

    /**
     * Reads the group's backgrounds but is sent as a POST, with groupId in the JSON body, not as a
     * GET query.
     */
    public static void getBackground(ApiResult apiResult, String groupId) {
        JSONObject object = new JSONObject();
        try {
            object.put("groupId", groupId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.isGet = false;
        builder.path = "/group/background/get";
        builder.body = object;
        builder.token = GlobalUserState.getGlobalState().getToken();
        builder.callback = new RequestTaskCallBack() {
            @Override
            public void onError(Exception exception) {
                if (apiResult != null) {
                    MultiCallback.deliverNetworkError(apiResult, null);
                }
            }

            @Override
            public void onFailed(int code, String err) {
                if (apiResult != null) {
                    // Failures use MultiCallback.deliverFailureMessage with only the message, so
                    // the code is lost here as in deliverFailure.
                    MultiCallback.deliverFailureMessage(err, apiResult, null);
                }
            }

            @Override
            public void onSuccess(String data) {
                FamilyBackgroundApiResult backgrounds = GsonParser.getGson().fromJson(data, FamilyBackgroundApiResult.class);
                if (apiResult != null) {
                    apiResult.onResult(null, backgrounds);
                }
            }
        };
        builder.build().submit();
    }

    /**
     * A GET carrying the group id in the query string. Network errors pass the raw exception,
     * server failures keep the code through deliverApiFailure.
     */
    public static void getGroupTasks(String groupId, ApiResult apiResult) {
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.path = CommonHelper.concat("/group/tasks?group_id=", groupId);
        builder.isGet = true;
        builder.token = GlobalUserState.getGlobalState().getToken();
        builder.callback = new RequestTaskCallBack() {
            @Override
            public void onError(Exception exception) {
                if (apiResult != null) {
                    apiResult.onResult(exception, null);
                }
            }

            @Override
            public void onFailed(int code, String err) {
                if (apiResult != null) {
                    MessageFormatUtil.deliverApiFailure(code, err, apiResult, null);
                }
            }

            @Override
            public void onSuccess(String data) {
                if (apiResult != null) {
                    // Parsing happens only when a callback is present, so a null apiResult skips
                    // the Gson work.
                    FamilyTaskInfo info = GsonParser.getGson().fromJson(data, FamilyTaskInfo.class);
                    apiResult.onResult(null, info);
                }
            }
        };
        builder.build().submit();
    }

    /**
     * Posts the group id and task type. The result is a Boolean: TRUE on success, FALSE on any
     * error, with the exception telling which kind.
     */
    public static void finishTask(String groupId, String type, ApiResult apiResult) {
        JSONObject object = new JSONObject();
        try {
            object.put("group_id", groupId);
            object.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.path = "/group/task/finish";
        builder.isGet = false;
        builder.token = GlobalUserState.getGlobalState().getToken();
        builder.body = object;
        builder.callback = new RequestTaskCallBack() {
            @Override
            public void onError(Exception exception) {
                if (apiResult != null) {
                    apiResult.onResult(exception, Boolean.FALSE);
                }
            }

            @Override
            public void onFailed(int code, String err) {
                if (apiResult != null) {
                    // ApiFailedException is built with both code and message here, so the caller
                    // can read the server code from the exception, not from the payload.
                    apiResult.onResult(new ApiFailedException(code, err), Boolean.FALSE);
                }
            }

            @Override
            public void onSuccess(String data) {
                if (apiResult != null) {
                    apiResult.onResult(null, Boolean.TRUE);
                }
            }
        };
        builder.build().submit();
    }

    /**
     * Fetches the available title types and parses them into FamilyTitles. Server failures keep
     * the code through deliverApiFailure.
     */
    public static void getFamilyTitleList(ApiResult apiResult) {
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.isGet = true;
        builder.path = "/group/title_type_cfg";
        builder.token = GlobalUserState.getGlobalState().getToken();
        builder.callback = new RequestTaskCallBack() {
            @Override
            public void onError(Exception exception) {
                if (apiResult != null) {
                    MultiCallback.deliverNetworkError(apiResult, null);
                }
            }

            @Override
            public void onFailed(int code, String err) {
                if (apiResult != null) {
                    MessageFormatUtil.deliverApiFailure(code, err, apiResult, null);
                }
            }

            @Override
            public void onSuccess(String data) {
                if (apiResult != null) {
                    FamilyTitles titles = GsonParser.getGson().fromJson(data, FamilyTitles.class);
                    apiResult.onResult(null, titles);
                }
            }
        };
        builder.build().submit();
    }

    /**
     * Fetches the group's weekly rank and reports one int taken from the JSON reply.
     */
    public static void requestWeekRank(String groupId, ApiResult apiResult) {
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.path = CommonHelper.concat("/rank/group/get_week_rank?group_id=", groupId);
        builder.isGet = true;
        builder.token = GlobalUserState.getGlobalState().getToken();
        builder.callback = new RequestTaskCallBack() {
            @Override
            public void onError(Exception exception) {
                if (apiResult != null) {
                    apiResult.onResult(exception, null);
                }
            }

            @Override
            public void onFailed(int code, String err) {
                if (apiResult != null) {
                    MessageFormatUtil.deliverApiFailure(code, err, apiResult, null);
                }
            }

            @Override
            public void onSuccess(String data) {
                if (apiResult != null) {
                    try {
                        JSONObject object = new JSONObject(data);
                        // optInt gives 0 when sele_rank is missing or not a number, so a reply
                        // without the field reads as rank 0.
                        apiResult.onResult(null, object.optInt("sele_rank", 0));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        builder.build().submit();
    }

    /**
     * Posts the group id with page and pageSize exactly as given, with no skip computed as in
     * getRequireList, and hands back the unparsed response text.
     */
    public static void getRoomsForSetting(int page, int pageSize, ApiResult apiResult, String groupId) {
        JSONObject object = new JSONObject();
        try {
            object.put("groupId", groupId);
            object.put("page", page);
            object.put("pageSize", pageSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.isGet = false;
        builder.path = "/group/rooms/get/forsetting";
        builder.token = GlobalUserState.getGlobalState().getToken();
        builder.body = object;
        builder.callback = new RequestTaskCallBack() {
            @Override
            public void onError(Exception exception) {
                if (apiResult != null) {
                    MultiCallback.deliverNetworkError(apiResult, null);
                }
            }

            @Override
            public void onFailed(int code, String err) {
                if (apiResult != null) {
                    MessageFormatUtil.deliverApiFailure(code, err, apiResult, null);
                }
            }

            @Override
            public void onSuccess(String data) {
                if (apiResult != null) {
                    apiResult.onResult(null, data);
                }
            }
        };
        builder.build().submit();
    }

    /**
     * Fetches the group's photos and passes only the urls field of the parsed FamilyPhotosInfo,
     * not the whole object.
     */
    public static void getGroupPhotos(ApiResult apiResult, String groupId) {
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.isGet = true;
        builder.path = CommonHelper.concat("/group/photo?group_id=", groupId);
        builder.token = GlobalUserState.getGlobalState().getToken();
        builder.callback = new RequestTaskCallBack() {
            @Override
            public void onError(Exception exception) {
                if (apiResult != null) {
                    apiResult.onResult(exception, null);
                }
            }

            @Override
            public void onFailed(int code, String err) {
                if (apiResult != null) {
                    MessageFormatUtil.deliverApiFailure(code, err, apiResult, null);
                }
            }

            @Override
            public void onSuccess(String data) {
                // The info object is dereferenced only inside the null check, when info.urls is
                // read for the callback.
                FamilyPhotosInfo info = GsonParser.getGson().fromJson(data, FamilyPhotosInfo.class);
                if (apiResult != null) {
                    apiResult.onResult(null, info.urls);
                }
            }
        };
        builder.build().submit();
    }

    /**
     * Posts the group id to /group/background/token and parses the reply into
     * FamilyUploadTokenApiResult. Failures report the message only.
     */
    public static void getBackgroundToken(String groupId, ApiResult apiResult) {
        JSONObject object = new JSONObject();
        try {
            object.put("groupId", groupId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.isGet = false;
        builder.path = "/group/background/token";
        builder.body = object;
        builder.token = GlobalUserState.getGlobalState().getToken();
        builder.callback = new RequestTaskCallBack() {
            @Override
            public void onError(Exception exception) {
                if (apiResult != null) {
                    MultiCallback.deliverNetworkError(apiResult, null);
                }
            }

            @Override
            public void onFailed(int code, String err) {
                if (apiResult != null) {
                    MultiCallback.deliverFailureMessage(err, apiResult, null);
                }
            }

            @Override
            public void onSuccess(String data) {
                FamilyUploadTokenApiResult uploadToken = GsonParser.getGson().fromJson(data, FamilyUploadTokenApiResult.class);
                if (apiResult != null) {
                    apiResult.onResult(null, uploadToken);
                }
            }
        };
        builder.build().submit();
    }

    /**
     * Lists pending join requests one page at a time and returns the raw response text, which the
     * caller must parse.
     */
    public static void getRequireList(int page, int pageSize, ApiResult apiResult) {
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.isGet = true;
        // Multiplication binds before string concatenation, so the product lands in the path. For
        // example, page 2 and pageSize 20 give skip=40&limit=20, and page 0 starts at skip=0.
        builder.path = "/group/member/require_list_v2?skip=" + page * pageSize + "&limit=" + pageSize;
        builder.token = GlobalUserState.getGlobalState().getToken();
        builder.callback = new RequestTaskCallBack() {
            @Override
            public void onError(Exception exception) {
                if (apiResult != null) {
                    MultiCallback.deliverNetworkError(apiResult, null);
                }
            }

            @Override
            public void onFailed(int code, String err) {
                if (apiResult != null) {
                    // The failure carries both an ApiFailedException with code and message and the
                    // message itself as the payload.
                    apiResult.onResult(new ApiFailedException(code, err), err);
                }
            }

            @Override
            public void onSuccess(String data) {
                if (apiResult != null) {
                    apiResult.onResult(null, data);
                }
            }
        };
        builder.build().submit();
    }
}
