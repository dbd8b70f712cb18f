package cybemex.project.common.api;

import com.mirezo.action.Action;
import com.mirezo.action.ApiResult;

import cybemex.project.common.manager.ApiManager;
import cybemex.project.common.model.ServerGet;
import cybemex.project.common.model.UserInfoResult;

/**
 * Friend, user-info and server/get requests for dialogs and launchers. They go through ApiManager;
 * the callbacks here take the result first and the exception second.
 */
public class UserInfoApi {

    public interface Callback<T> {
        void onResult(T result, Exception e);
    }

    /**
     * The three actions are ApiManager.addFriend's: success gets the response body, the other two
     * the server's or the network's message. Any of them may be null.
     */
    public static void addFriend(String userId, Action success, Action unFriended, Action failure) {
        ApiManager.addFriend(success, unFriended, failure, userId, false);
    }

    /**
     * Success passes the response body; a refusal or a network error passes an exception with the
     * message.
     */
    public static void addFriend(String userId, Callback<String> callback) {
        Action<String> failure = message -> callback.onResult(null, new Exception(message));
        ApiManager.addFriend((Action<String>) body -> callback.onResult(body, null), failure, failure, userId, false);
    }

    public static void acceptFriend(String userId, Callback<String> callback) {
        ApiResult<String> result = (e, message) -> {
            if (callback != null) callback.onResult(message, e);
        };
        ApiManager.acceptFriend(result, userId);
    }

    public static void refuseFriend(String userId, Callback<String> callback) {
        ApiResult<String> result = (e, message) -> {
            if (callback != null) callback.onResult(message, e);
        };
        ApiManager.rejectFriend(result, userId);
    }

    public static void getUserInfo(String userId, Callback<UserInfoResult> callback) {
        ApiResult<UserInfoResult> result = (e, info) -> callback.onResult(info, e);
        ApiManager.getUserInfoWithStatus(result, "", userId, false);
    }

    /**
     * Asks /server/get for the game server of gameType, and of roomId when it is not empty.
     */
    public static void requestServerGet(String gameType, String roomId, String userId, String location, Callback<ServerGet> callback) {
        ApiResult<ServerGet> result = (e, get) -> callback.onResult(get, e);
        ApiManager.getServerInfo(gameType, "", roomId, "", userId, 0L, location, result);
    }
}
