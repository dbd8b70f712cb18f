/*
 * Wraps feed operations on posts, comments, likes, favorites, follows and admin moderation in
 * static calls that each build one request and hand the server's answer to a caller's callback.
 * Every method fills a RequestTask builder in the same way: a get or post mode, the "url_parent"
 * URL mode, the user token read from GlobalUserState, a relative path, and a JSON body for the
 * post calls. The builder is then built and submitted. An anonymous RequestTaskCallBack routes the
 * outcome: successes go to the callback's onResult with a null first argument, server failures go
 * through MessageFormatUtil.deliverApiFailure, and exceptions go through
 * CommonHelper.notifyNetworkError. Nothing is kept between calls apart from the log tag, so the
 * methods can be called in any order.
 */
package cybemex.liteVideo.manager;

import com.garteria.PLog;
import com.nornedex.GlobalUserState;
import com.norvenex.transport.RequestTask;
import com.norvenex.transport.RequestTaskCallBack;
import com.mirezo.action.ApiResult;

import java.util.ArrayList;
import java.util.Map;

import cybemex.liteVideo.comments.CommentAddCallback;
import cybemex.liteVideo.comments.CommentLikeCallback;
import cybemex.liteVideo.comments.CommentListCallback;
import cybemex.liteVideo.comments.bean.CommentAddBean;
import cybemex.liteVideo.comments.bean.CommentRequestBean;
import cybemex.liteVideo.diaog.VideoActionCallback;
import cybemex.liteVideo.model.VideoGiftList;
import cybemex.liteVideo.model.VideoInfoList;
import cybemex.liteVideo.model.VideoInfoSingle;
import cybemex.project.common.tool.GsonParser;
import cybemex.project.common.tool.GsonTurnToolKit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AdministratorTopApiCallback;
import unnamed.AitJsonArrayFiller;
import unnamed.CommonHelper;
import unnamed.GameCallbackDispatcher;
import unnamed.LogStringUtils;
import unnamed.MessageFormatUtil;
import unnamed.MultiCallback2;

/**
 * Holds only static members, so callers go through the class name and no instance state is
 * involved in any request.
 */
public class VideoApiManager {
    /**
     * Log tag used by every JSON-building catch block, so errors while building a body are
     * reported under this class in the log.
     */
    private static final String TAG = "VideoApiManager";

    /**
     * Posts a new comment or a reply. content is the target id: with reply true it is sent as
     * comment_id, otherwise as post_id, so the same call can answer a post or another comment.
     * comment is the text, and the entries of map are passed to AitJsonArrayFiller, which is built
     * over the array later sent as mentions. A null map throws NullPointerException before any
     * request is sent. On success the raw result is parsed into a CommentAddBean, and nothing is
     * parsed when addCallback is null.
     */
    public static void addComment(boolean reply, String content, String comment, Map map, CommentAddCallback addCallback) {
        JSONObject object = new JSONObject();
        try {
            if (reply) {
                object.put("comment_id", content);
            } else {
                object.put("post_id", content);
            }
            object.put("text", comment);
            JSONArray array = new JSONArray();
            //noinspection unchecked
            map.entrySet().forEach(new AitJsonArrayFiller(array));
            object.put("mentions", array);
        } catch (JSONException e) {
            PLog.e(TAG, "JSON error", e);
        }
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.setMode("post");
        builder.urlMode = "url_parent";
        // The token is read while the builder is being filled, so the request carries whichever
        // token is current at the moment of the call.
        builder.token = GlobalUserState.getGlobalState().getToken();
        builder.path = "/feed/comment/add";
        builder.body = object;
        // The three overrides cover the task's outcomes: a server result, a failure with a code
        // and message, and an exception. Each one checks the callback for null, so a caller may
        // pass null to ignore the answer.
        builder.callback = new RequestTaskCallBack() {
            @Override
            public void onSuccess(String result) {
                if (addCallback != null) {
                    CommentAddBean commentAddBean = GsonParser.getGson().fromJson(result, CommentAddBean.class);
                    // Every success path in this class passes null as the first argument and the
                    // payload as the second; failures are handed to the helpers instead.
                    addCallback.onResult(null, commentAddBean);
                }
            }

            @Override
            public void onFailed(int code, String message) {
                if (addCallback != null) {
                    // The server's code and message are forwarded unchanged to the helper,
                    // together with the callback and a null extra argument.
                    MessageFormatUtil.deliverApiFailure(code, message,
                            addCallback, null);
                }
            }

            @Override
            public void onError(Exception e) {
                // The exception is neither logged nor forwarded; only the callback is handed to
                // the helper.
                if (addCallback != null) {
                    CommonHelper.notifyNetworkError(addCallback, null);
                }
            }
        };
        // Nothing is returned, so the caller learns the outcome only through addCallback.
        builder.build().submit();
    }

    /**
     * Deletes a comment whose id arrives as reason, and picks the endpoint by role. With creator
     * true the call always uses poster_remove, whatever text is. Otherwise text true uses remove
     * and false uses admin_remove. For example, creator=false and text=false posts {"comment_id":
     * reason} to /feed/comment/admin_remove. The raw result string is passed to callback without
     * parsing.
     */
    public static void removeComment(boolean creator, boolean text, String reason, MultiCallback2 callback) {
        String url = creator ? "/feed/comment/poster_remove" : (text ? "/feed/comment/remove" : "/feed/comment/admin_remove");
        JSONObject object = new JSONObject();
        try {
            object.put("comment_id", reason);
        } catch (JSONException e) {
            PLog.e(TAG, "JSON error", e);
        }
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.setMode("post");
        builder.urlMode = "url_parent";
        builder.token = GlobalUserState.getGlobalState().getToken();
        builder.path = url;
        builder.body = object;
        builder.callback = new RequestTaskCallBack() {
            @Override
            public void onSuccess(String result) {
                if (callback != null) {
                    callback.onResult(null, result);
                }
            }

            @Override
            public void onFailed(int code, String message) {
                if (callback != null) {
                    MessageFormatUtil.deliverApiFailure(code, message,
                            callback, null);
                }
            }

            @Override
            public void onError(Exception e) {
                if (callback != null) {
                    CommonHelper.notifyNetworkError(callback, null);
                }
            }
        };
        builder.build().submit();
    }

    /**
     * Changes the like state of a comment whose id arrives as reason. The like flag picks one of
     * the two like paths, and the raw result string is returned unparsed. Here the ApiResult is
     * the first parameter, unlike most methods in this class, where the callback comes last.
     */
    public static void setCommentLike(ApiResult apiResult, String reason, boolean like) {
        String url = like ? "/feed/comment/like/remove" : "/feed/comment/like/add";
        JSONObject object = new JSONObject();
        try {
            object.put("comment_id", reason);
        } catch (JSONException e) {
            PLog.e(TAG, "JSON error", e);
        }
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.setMode("post");
        builder.urlMode = "url_parent";
        builder.token = GlobalUserState.getGlobalState().getToken();
        builder.path = url;
        builder.body = object;
        builder.callback = new RequestTaskCallBack() {
            @Override
            public void onSuccess(String result) {
                if (apiResult != null) {
                    apiResult.onResult(null, result);
                }
            }

            @Override
            public void onFailed(int code, String message) {
                if (apiResult != null) {
                    MessageFormatUtil.deliverApiFailure(code, message,
                            apiResult, null);
                }
            }

            @Override
            public void onError(Exception e) {
                if (apiResult != null) {
                    CommonHelper.notifyNetworkError(apiResult, null);
                }
            }
        };
        builder.build().submit();
    }

    /**
     * Fetches one page of top-level comments for a post with a get, so every parameter travels in
     * the query string and no body is set. The first helper receives count as the limit value,
     * together with the path prefix, id, and the limit and skip labels. A second helper then adds
     * skip and the fixed with_feedback=false flag. A successful response is parsed into a
     * CommentRequestBean.
     */
    public static void loadPostComments(String id, int skip, int count, CommentListCallback callback) {
        StringBuilder sb = LogStringUtils.buildStringWithInt(count,
                ("/feed/comment/list/post?post_id="), id, "&limit=", "&skip=");
        // The returned string is the final path, so the query must be complete at this point; the
        // get requests in this class carry no body.
        String url = MessageFormatUtil.appendIntAndString(skip, "&with_feedback=false", sb);
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.setMode("get");
        builder.urlMode = "url_parent";
        builder.token = GlobalUserState.getGlobalState().getToken();
        builder.path = url;
        builder.callback = new RequestTaskCallBack() {
            @Override
            public void onSuccess(String result) {
                if (callback != null) {
                    CommentRequestBean commentRequestBean = GsonParser.getGson().fromJson(result, CommentRequestBean.class);
                    callback.onResult(null, commentRequestBean);
                }
            }

            @Override
            public void onFailed(int code, String message) {
                if (callback != null) {
                    MessageFormatUtil.deliverApiFailure(code, message,
                            callback, null);
                }
            }

            @Override
            public void onError(Exception e) {
                if (callback != null) {
                    CommonHelper.notifyNetworkError(callback, null);
                }
            }
        };
        builder.build().submit();
    }

    /**
     * Uses the same paging scheme as loadPostComments, but for replies under one comment. skip is
     * appended directly to the helper's builder, and no with_feedback flag is added. The response
     * is parsed into a CommentRequestBean and delivered to a CommentLikeCallback.
     */
    public static void loadCommentReplies(String id, int skip, int count, CommentLikeCallback callback) {
        StringBuilder sb = LogStringUtils.buildStringWithInt(count,
                ("/feed/comment/list/comment?comment_id="), id, "&limit=", "&skip=");
        // StringBuilder.append(int) writes skip as decimal text, so a skip of 20 appends the
        // characters "20" and nothing else.
        String url = sb.append(skip).toString();
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.setMode("get");
        builder.urlMode = "url_parent";
        builder.token = GlobalUserState.getGlobalState().getToken();
        builder.path = url;
        builder.callback = new RequestTaskCallBack() {
            @Override
            public void onSuccess(String result) {
                if (callback != null) {
                    CommentRequestBean commentRequestBean = GsonParser.getGson().fromJson(result, CommentRequestBean.class);
                    callback.onResult(null, commentRequestBean);
                }
            }

            @Override
            public void onFailed(int code, String message) {
                if (callback != null) {
                    MessageFormatUtil.deliverApiFailure(code, message,
                            callback, null);
                }
            }

            @Override
            public void onError(Exception e) {
                if (callback != null) {
                    CommonHelper.notifyNetworkError(callback, null);
                }
            }
        };
        builder.build().submit();
    }

    /**
     * Loads a single post by id with a get; concatTwo joins the id onto the post_id query. The
     * response is turned into a VideoInfoSingle before the null check, so parsing runs even when
     * apiResult is null. Any exception thrown by parsing escapes onSuccess, because there is no
     * handler around it.
     */
    public static void loadPost(ApiResult apiResult, String id) {
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.setMode("get");
        builder.urlMode = "url_parent";
        builder.token = GlobalUserState.getGlobalState().getToken();
        // Only the post id is sent; no paging applies to a single post.
        builder.path = LogStringUtils.concatTwo("/feed/post/get?post_id=", id);
        builder.token = GlobalUserState.getGlobalState().getToken();
        builder.callback = new RequestTaskCallBack() {
            @Override
            public void onSuccess(String result) {
                VideoInfoSingle post = GsonTurnToolKit.fromJsonOrFastjson(VideoInfoSingle.class, result);
                if (apiResult != null) {
                    apiResult.onResult(null, post);
                }
            }

            @Override
            public void onFailed(int code, String message) {
                if (apiResult != null) {
                    MessageFormatUtil.deliverApiFailure(code, message,
                            apiResult, null);
                }
            }

            @Override
            public void onError(Exception e) {
                if (apiResult != null) {
                    CommonHelper.notifyNetworkError(apiResult, null);
                }
            }
        };
        builder.build().submit();
    }

    /**
     * Fetches the next page of the video feed. The query carries timeStamp as from, a fixed page
     * size of 10, and liveId as from_id, and CommonHelper.appendAndBuild adds sort under
     * list_sort_type. The body lists already-seen ids as last_ids. For example, timeStamp 500 and
     * liveId "v1" build "/feed/list/video?from=500&limit=10&from_id=v1" before the sort parameter
     * is added.
     */
    public static void loadVideoList(long timeStamp, String liveId, int sort, ArrayList list, ApiResult apiResult) {
        StringBuilder sb = new StringBuilder("/feed/list/video?from=")
                .append(timeStamp)
                .append("&limit=10&from_id=")
                .append(liveId);
        // appendAndBuild receives sort, its query label and the builder, and returns the finished
        // path string.
        String url = CommonHelper.appendAndBuild(sort, "&list_sort_type=", sb);
        JSONObject object = new JSONObject();
        try {
            JSONArray array = new JSONArray();
            //noinspection unchecked
            for (String id : ((ArrayList<String>) list)) {
                array.put(id);
            }
            // The key is sent even when the array is empty.
            object.put("last_ids", array);
        } catch (JSONException e) {
            PLog.e(TAG, "JSON error", e);
        }
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.setMode("post");
        builder.urlMode = "url_parent";
        builder.token = GlobalUserState.getGlobalState().getToken();
        builder.path = url;
        builder.body = object;
        builder.token = GlobalUserState.getGlobalState().getToken();
        builder.callback = new RequestTaskCallBack() {
            @Override
            public void onSuccess(String result) {
                // As in loadPost, parsing runs before the null check, so it happens even when
                // apiResult is null.
                VideoInfoList videoInfoList = GsonTurnToolKit.fromJsonOrFastjson(VideoInfoList.class, result);
                if (apiResult != null) {
                    apiResult.onResult(null, videoInfoList);
                }
            }

            @Override
            public void onFailed(int code, String message) {
                if (apiResult != null) {
                    MessageFormatUtil.deliverApiFailure(code, message,
                            apiResult, null);
                }
            }

            @Override
            public void onError(Exception e) {
                if (apiResult != null) {
                    CommonHelper.notifyNetworkError(apiResult, null);
                }
            }
        };
        builder.build().submit();
    }

    /**
     * Fetches a page of gifts sent to a post, using the same limit and skip helper pattern as the
     * comment lists. The result is parsed into a VideoGiftList. The callback is typed
     * ApiResult<VideoGiftList>, which matches what onSuccess hands it.
     */
    public static void loadPostGifts(String videoId, int skip, int limit, ApiResult<VideoGiftList> gameCallbackDispatcher) {
        // Built in one expression: the helper's builder gets skip appended and is turned straight
        // into the final path.
        String url = LogStringUtils.buildStringWithInt(limit,
                "/feed/post/gift/list?post_id=", videoId, "&limit=", "&skip=").append(skip).toString();

        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.setMode("get");
        builder.urlMode = "url_parent";
        builder.token = GlobalUserState.getGlobalState().getToken();
        builder.path = url;
        builder.callback = new RequestTaskCallBack() {
            @Override
            public void onSuccess(String result) {
                if (gameCallbackDispatcher != null) {
                    VideoGiftList videoGiftList = GsonParser.getGson().fromJson(result, VideoGiftList.class);
                    gameCallbackDispatcher.onResult(null, videoGiftList);
                }
            }

            @Override
            public void onFailed(int code, String message) {
                if (gameCallbackDispatcher != null) {
                    MessageFormatUtil.deliverApiFailure(code, message,
                            gameCallbackDispatcher, null);
                }
            }

            @Override
            public void onError(Exception e) {
                if (gameCallbackDispatcher != null) {
                    CommonHelper.notifyNetworkError(gameCallbackDispatcher, null);
                }
            }
        };
        builder.build().submit();
    }

    /**
     * Admin call that clears a post's top placement. It posts {"post_id": post} to a fixed path
     * and returns the raw result string.
     */
    public static void clearTopPost(String post, VideoActionCallback videoActionCallback) {
        String url = "/feed/post/admin_clear_top";
        JSONObject object = new JSONObject();
        try {
            object.put("post_id", post);
        } catch (JSONException e) {
            PLog.e(TAG, "JSON error", e);
        }
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.setMode("post");
        builder.urlMode = "url_parent";
        builder.token = GlobalUserState.getGlobalState().getToken();
        builder.path = url;
        builder.body = object;
        builder.callback = new RequestTaskCallBack() {
            @Override
            public void onSuccess(String result) {
                if (videoActionCallback != null) {
                    videoActionCallback.onResult(null, result);
                }
            }

            @Override
            public void onFailed(int code, String message) {
                if (videoActionCallback != null) {
                    MessageFormatUtil.deliverApiFailure(code, message,
                            videoActionCallback, null);
                }
            }

            @Override
            public void onError(Exception e) {
                if (videoActionCallback != null) {
                    CommonHelper.notifyNetworkError(videoActionCallback, null);
                }
            }
        };
        builder.build().submit();
    }

    /**
     * Removes a post through the non-admin path. The body and callback handling match
     * clearTopPost; only the path differs.
     */
    public static void removePost(String post, VideoActionCallback videoActionCallback) {
        String url = "/feed/post/remove";
        JSONObject object = new JSONObject();
        try {
            object.put("post_id", post);
        } catch (JSONException e) {
            PLog.e(TAG, "JSON error", e);
        }
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.setMode("post");
        builder.urlMode = "url_parent";
        builder.token = GlobalUserState.getGlobalState().getToken();
        builder.path = url;
        builder.body = object;
        builder.callback = new RequestTaskCallBack() {
            @Override
            public void onSuccess(String result) {
                if (videoActionCallback != null) {
                    videoActionCallback.onResult(null, result);
                }
            }

            @Override
            public void onFailed(int code, String message) {
                if (videoActionCallback != null) {
                    MessageFormatUtil.deliverApiFailure(code, message,
                            videoActionCallback, null);
                }
            }

            @Override
            public void onError(Exception e) {
                if (videoActionCallback != null) {
                    CommonHelper.notifyNetworkError(videoActionCallback, null);
                }
            }
        };
        builder.build().submit();
    }

    /**
     * Admin variant of post removal. It sends the same single-field body and handles callbacks the
     * same way, but uses a different fixed path.
     */
    public static void adminRemovePost(String post, VideoActionCallback videoActionCallback) {
        String url = "/feed/post/admin_remove";
        JSONObject object = new JSONObject();
        try {
            object.put("post_id", post);
        } catch (JSONException e) {
            PLog.e(TAG, "JSON error", e);
        }
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.setMode("post");
        builder.urlMode = "url_parent";
        builder.token = GlobalUserState.getGlobalState().getToken();
        builder.path = url;
        builder.body = object;
        builder.callback = new RequestTaskCallBack() {
            @Override
            public void onSuccess(String result) {
                if (videoActionCallback != null) {
                    videoActionCallback.onResult(null, result);
                }
            }

            @Override
            public void onFailed(int code, String message) {
                if (videoActionCallback != null) {
                    MessageFormatUtil.deliverApiFailure(code, message,
                            videoActionCallback, null);
                }
            }

            @Override
            public void onError(Exception e) {
                if (videoActionCallback != null) {
                    CommonHelper.notifyNetworkError(videoActionCallback, null);
                }
            }
        };
        builder.build().submit();
    }

    /**
     * Adds a post to favorites or removes it: favorite true selects /feed/favorite/add and false
     * selects /feed/favorite/remove. The raw result string is passed on unparsed.
     */
    public static void setFavorite(boolean favorite, String post, ApiResult videoActionCallback) {
        String url = favorite ? "/feed/favorite/add" : "/feed/favorite/remove";
        JSONObject object = new JSONObject();
        try {
            object.put("post_id", post);
        } catch (JSONException e) {
            PLog.e(TAG, "JSON error", e);
        }
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.setMode("post");
        builder.urlMode = "url_parent";
        builder.token = GlobalUserState.getGlobalState().getToken();
        builder.path = url;
        builder.body = object;
        builder.token = GlobalUserState.getGlobalState().getToken();
        builder.callback = new RequestTaskCallBack() {
            @Override
            public void onSuccess(String result) {
                if (videoActionCallback != null) {
                    videoActionCallback.onResult(null, result);
                }
            }

            @Override
            public void onFailed(int code, String message) {
                if (videoActionCallback != null) {
                    MessageFormatUtil.deliverApiFailure(code, message,
                            videoActionCallback, null);
                }
            }

            @Override
            public void onError(Exception e) {
                if (videoActionCallback != null) {
                    CommonHelper.notifyNetworkError(videoActionCallback, null);
                }
            }
        };
        builder.build().submit();
    }

    /**
     * Follows or unfollows a user. The body carries user_id instead of post_id, and follow true
     * selects /feed/follower/add.
     */
    public static void setFollow(boolean follow, String user_id, ApiResult litePlayerManager) {
        JSONObject object = new JSONObject();
        try {
            object.put("user_id", user_id);
        } catch (JSONException e) {
            PLog.e(TAG, "JSON error", e);
        }
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.setMode("post");
        builder.urlMode = "url_parent";
        builder.token = GlobalUserState.getGlobalState().getToken();
        // The path is chosen inline from follow; with follow=false the same body goes to
        // /feed/follower/remove.
        builder.path = follow ? "/feed/follower/add" : "/feed/follower/remove";
        builder.body = object;
        builder.token = GlobalUserState.getGlobalState().getToken();
        builder.callback = new RequestTaskCallBack() {
            @Override
            public void onSuccess(String result) {
                if (litePlayerManager != null) {
                    litePlayerManager.onResult(null, result);
                }
            }

            @Override
            public void onFailed(int code, String message) {
                if (litePlayerManager != null) {
                    MessageFormatUtil.deliverApiFailure(code, message,
                            litePlayerManager, null);
                }
            }

            @Override
            public void onError(Exception e) {
                if (litePlayerManager != null) {
                    CommonHelper.notifyNetworkError(litePlayerManager, null);
                }
            }
        };
        builder.build().submit();
    }

    /**
     * Sets or clears the admin quality-check mark on a post: remove true picks admin_clear_qc, and
     * false picks admin_set_qc. The body holds only post_id.
     */
    public static void setQualityCheck(boolean remove, String post, VideoActionCallback videoActionCallback) {
        String url = remove ? "/feed/post/admin_clear_qc" : "/feed/post/admin_set_qc";
        JSONObject object = new JSONObject();
        try {
            object.put("post_id", post);
        } catch (JSONException e) {
            PLog.e(TAG, "JSON error", e);
        }
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.setMode("post");
        builder.urlMode = "url_parent";
        builder.token = GlobalUserState.getGlobalState().getToken();
        builder.path = url;
        builder.body = object;
        builder.callback = new RequestTaskCallBack() {
            @Override
            public void onSuccess(String result) {
                if (videoActionCallback != null) {
                    videoActionCallback.onResult(null, result);
                }
            }

            @Override
            public void onFailed(int code, String message) {
                if (videoActionCallback != null) {
                    MessageFormatUtil.deliverApiFailure(code, message,
                            videoActionCallback, null);
                }
            }

            @Override
            public void onError(Exception e) {
                if (videoActionCallback != null) {
                    CommonHelper.notifyNetworkError(videoActionCallback, null);
                }
            }
        };
        builder.build().submit();
    }

    /**
     * Likes or unlikes a post: like true sends to /feed/like/add and false to /feed/like/remove.
     * As in setCommentLike, the callback is the first parameter.
     */
    public static void setPostLike(ApiResult apiResult, String post, boolean like) {
        JSONObject object = new JSONObject();
        try {
            object.put("post_id", post);
        } catch (JSONException e) {
            PLog.e(TAG, "JSON error", e);
        }
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.setMode("post");
        builder.urlMode = "url_parent";
        builder.token = GlobalUserState.getGlobalState().getToken();
        builder.path = like ? "/feed/like/add" : "/feed/like/remove";
        builder.body = object;
        builder.token = GlobalUserState.getGlobalState().getToken();
        builder.callback = new RequestTaskCallBack() {
            @Override
            public void onSuccess(String result) {
                if (apiResult != null) {
                    apiResult.onResult(null, result);
                }
            }

            @Override
            public void onFailed(int code, String message) {
                if (apiResult != null) {
                    MessageFormatUtil.deliverApiFailure(code, message,
                            apiResult, null);
                }
            }

            @Override
            public void onError(Exception e) {
                if (apiResult != null) {
                    CommonHelper.notifyNetworkError(apiResult, null);
                }
            }
        };
        builder.build().submit();
    }

    /**
     * Admin call that posts post_id and minutes to admin_recommend_set_top. minutes is not
     * range-checked here, so zero or negative values reach the server as given.
     */
    public static void setRecommendTop(int minutes, String post, ApiResult apiCallback) {
        String url = "/feed/post/admin_recommend_set_top";
        JSONObject object = new JSONObject();
        try {
            object.put("post_id", post);
            // minutes is put as an int, so it is written as a JSON number, not as a string.
            object.put("minutes", minutes);
        } catch (JSONException e) {
            PLog.e(TAG, "JSON error", e);
        }
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.setMode("post");
        builder.urlMode = "url_parent";
        builder.token = GlobalUserState.getGlobalState().getToken();
        builder.path = url;
        builder.body = object;
        builder.callback = new RequestTaskCallBack() {
            @Override
            public void onSuccess(String result) {
                if (apiCallback != null) {
                    apiCallback.onResult(null, result);
                }
            }

            @Override
            public void onFailed(int code, String message) {
                if (apiCallback != null) {
                    MessageFormatUtil.deliverApiFailure(code, message,
                            apiCallback, null);
                }
            }

            @Override
            public void onError(Exception e) {
                if (apiCallback != null) {
                    CommonHelper.notifyNetworkError(apiCallback, null);
                }
            }
        };
        builder.build().submit();
    }

    /**
     * Admin call that pins a post for a number of minutes. With request true the body also carries
     * intop=1. With false the key is left out entirely rather than sent as 0. For example,
     * minutes=30 and request=true give a body holding post_id, minutes 30 and intop 1.
     */
    public static void setTop(int minutes, boolean request, String post, ApiResult apiCallback) {
        String url = "/feed/post/admin_set_top";
        JSONObject object = new JSONObject();
        try {
            object.put("post_id", post);
            object.put("minutes", minutes);
            if (request) {
                object.put("intop", 1);
            }
            object.put("minutes", minutes);
        } catch (JSONException e) {
            PLog.e(TAG, "JSON error", e);
        }
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.setMode("post");
        builder.urlMode = "url_parent";
        builder.token = GlobalUserState.getGlobalState().getToken();
        builder.path = url;
        builder.body = object;
        builder.callback = new RequestTaskCallBack() {
            @Override
            public void onSuccess(String result) {
                if (apiCallback != null) {
                    apiCallback.onResult(null, result);
                }
            }

            @Override
            public void onFailed(int code, String message) {
                if (apiCallback != null) {
                    MessageFormatUtil.deliverApiFailure(code, message,
                            apiCallback, null);
                }
            }

            @Override
            public void onError(Exception e) {
                if (apiCallback != null) {
                    CommonHelper.notifyNetworkError(apiCallback, null);
                }
            }
        };
        builder.build().submit();
    }

}
