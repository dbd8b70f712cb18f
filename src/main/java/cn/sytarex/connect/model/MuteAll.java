/*
 * A 'message' of type 'muteAll' that has no data payload.
 */
package cn.sytarex.connect.model;

public class MuteAll extends BaseModel {

    private String action = "message";

    private String type = "muteAll";

}
