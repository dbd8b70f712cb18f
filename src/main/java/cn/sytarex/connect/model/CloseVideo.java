/*
 * Builds a 'message' of type 'stateChange' whose data carries only the video flag passed to the
 * constructor.
 */
package cn.sytarex.connect.model;

public class CloseVideo extends BaseModel {

    private String action = "message";

    private String type = "stateChange";

    private Data data;

    public CloseVideo(boolean video) {
        data = new Data(video);
    }

    public class Data {
        boolean video;
        public Data(boolean video) {
            this.video = video;
        }
    }
}
