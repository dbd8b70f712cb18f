/*
 * Holds the shared constants for orbit service requests: parameter key names, create-room field
 * keys, a response key, category and type values, push fields, and time spans. The time spans are
 * chained from SECOND, which is 1000, so they count milliseconds in the way Java time APIs do.
 */
package cn.sytarex.service.orbit;

public interface IOrbitServiceDefines {
    String PARAM_ACCOUNT = "account";
    String PARAM_TOKEN = "token";
    String PARAM_PEER = "peer";
    String PARAM_ROOM_ID = "room_id";
    String PARAM_ROOM_CATEGORY = "room_category";
    String PARAM_ROOM_TYPE = "room_type";
    String PARAM_UNREGISTERED_USERS = "unregistered_users";
    String PARAM_INTERVIEW_ID = "interview_id";
    String PARAM_PARTICIPANT_IDS = "participant_ids";
    String PARAM_INTERVIEW_IDS = "interview_ids";
    /**
     * The key string actually sent is "target_id", not a plural name.
     */
    String PARAM_DELETE_CONTACT_IDS = "target_id";
    String PARAM_APPID = "appid";

    long SECOND = 1000;
    long MINUTE = 60 * SECOND;
    long HOUR = 60 * MINUTE;
    /**
     * Worked out, MINUTE is 60,000, HOUR is 3,600,000 and DAY is 86,400,000. All are long, so
     * larger multiples stay clear of int overflow.
     */
    long DAY = 24 * HOUR;

    //创建课堂参数
    String CREATE_ROOM_TYPE = "type";
    String CREATE_ROOM_TITLE = "title";
    String CREATE_ROOM_START_TIME = "start_time";
    String CREATE_ROOM_DURATION = "duration";
    String CREATE_ROOM_PASSWORD = "password";
    String CREATE_ROOM_SPEAKER = "speaker";
    String CREATE_ROOM_DESCRIPTION = "description";
    String CREATE_ROOM_PARTICIPANT_IDS = "paritcipant_ids";
    /**
     * This holds the same string as PARAM_UNREGISTERED_USERS, so either constant yields the same
     * key.
     */
    String CREATE_ROOM_UNREGISTERED_USERS = "unregistered_users";
    String CREATE_ROOM_IMAGE_NAME = "image_name";
    String CREATE_ROOM_IS_LOOKBACK = "is_lookback";
    String CREATE_ROOM_CATEGORY = "category";
    String ROOM_NAME = "room_name";

    //createconference返回参数
    String ACCESS_TOKE = "access_token";
    //createconference category
    String CATEGORY = "category";
    /**
     * These are category values, while CREATE_ROOM_CATEGORY and CATEGORY both hold the key
     * "category" itself.
     */
    String CATEGORY_VIDEO = "simple_video";
    String MULTI_VIDEO = "multi_video";

    String PAYLOAD = "payload";
    String PEERIDS = "peer_ids";
    String PEERTAG = "peer_tag";
    /**
     * This is the same key as CREATE_ROOM_TYPE; TYPE_CALL and TYPE_TEMPORARY are values for it.
     */
    String TYPE = "type";
    String EXTRA_NUMBER = "EXTRA_NUMBER";
    String TYPE_CALL = "call";
    String TYPE_TEMPORARY = "temporary";
    String GENDER_FEMALE = "female";
}
