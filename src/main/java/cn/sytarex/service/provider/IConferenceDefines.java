/*
 * Defines string keys naming conference fields such as title, room, owner, participants, images
 * and timing, gathered in one place so code can refer to them by constant. Because they are
 * interface fields, they are implicitly public, static and final, and a class that implements the
 * interface can use them unqualified.
 */
package cn.sytarex.service.provider;

public interface IConferenceDefines {
    String CATEGORY = "category";
    String TYPE = "type";
    String STATUS = "status";
    String TITLE = "title";
    String CALL = "call";
    String START_TIME = "start_time";
    String DURATION = "duration";
    String ROOM_NAME = "room_name";
    String ROOM_ID = "room_id";
    String OWNER_ID = "owner_id";
    String OWNER_HEAD_IMAGE = "owner_head_image";
    String OWNER_NAME = "owner_name";
    String MANAGER_NAME = "manager_name";
    String SPEAKER = "speaker";
    String NAMES = "names";
    String IS_LOOKBACK = "is_lookback";
    String IS_VALID = "is_valid";
    String PCOUNT = "pcount";
    String ROOM_URL = "room_url";
    String PARTICIPANT_COUNT = "participant_count";
    String IS_WATCHED = "is_watched";
    String DESCRIPTION = "description";
    String UPLOAD_FILE = "upload_file";
    String IMAGES = "images";
    String IMAGE_URL = "imagae_url";
    String PARTICIPANTS_INFO = "participants_info";
    String WX_URL = "wx_url";
    String WX_QRCODE = "wx_qrcode";
    String CONFERENCE_ID = "conference_id";
    String CONFERENCE_INDEX = "conference_index";
    String PASSWORD = "password";
    String UPDATE_TIME = "update_time";
    String IMAGE_NAME = "image_name";
    String PHOTO_KEY = "key";
}
