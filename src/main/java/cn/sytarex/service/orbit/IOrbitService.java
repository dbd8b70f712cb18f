/*
 * Declares the contract of a service for conference and temporary rooms, media and audio servers,
 * registration codes, app registration, message push, token refresh and logout, along with
 * broadcast action names. Every method that returns an int takes an ICallback, except pushMsg.
 * cancelAction takes an int request id.
 */
package cn.sytarex.service.orbit;

import cn.sytarex.sdk.model.ContactInfo;
import cn.sytarex.service.ICallback;

import java.util.ArrayList;

public interface IOrbitService {

    /**
     * These action strings share one prefix, and EXTRA_UPDATED_COUNT is the key for extra data
     * carried alongside them.
     */
    String ACTION_NEED_LOGIN = "cn.cybemex.ACTION_NEED_LOGIN";
    String ACTION_FILE_UPDATED = "cn.cybemex.ACTION_FILE_UPDATED";
    String EXTRA_UPDATED_COUNT = "updated_count";
    String ACTION_FILE_FINISH = "cn.cybemex.ACTION_FILE_FINISH";
    String ACTION_CONFERENCE_UPDATED = "cn.cybemex.ACTION_CONFERENCE_UPDATED";
    int getMediaServer(ICallback callback);

    int getAudioServer(String roomId, ICallback callback);

    int createConference(String topic, String accessToken, ICallback callback);

    /**
     * This overload carries the full set of room settings, where createConference(topic,
     * accessToken, callback) carries only a topic and a token.
     */
    int createConference(
            String accessToken,
            String type,
            String title,
            String description,
            String password,
            long start,
            String speaker,
            ArrayList<String> starIds,
            ArrayList<ContactInfo> unregisteredUsers,
            String imageName,
            boolean isLookback,
            String category,
            ICallback callback
    );

    /***
     * 创建免登房间
     */
    int createCustomTempRoom(String roomName, String category, ICallback callback);

    int getCustomAudioServer(String maxDuration, ICallback callback);

    int getCustomMediaServer(ICallback callback);

    int requestRegisterCode(String phoneNumber, ICallback callback);

    /**
     * With no ICallback, the returned int is the only result the caller gets back.
     */
    int pushMsg(String uri, ArrayList<String> peerIds, String payload, String type, String peerTag);

    int appRegister(String type, String appId, ICallback callback);

    int appUnRegister(String type, String appId, ICallback callback);

    int refreshToken(ICallback callback);

    void logout();

    /**
     * Takes an int request id, the same type the request methods return.
     */
    boolean cancelAction(int reqId);
}
