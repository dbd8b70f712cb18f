/*
 * Builds a 'message' of type 'stateChange' that carries only the mute flag, shaped like CloseVideo
 * but with a mute field in data.
 */
package cn.sytarex.connect.model;

public class Mute extends BaseModel {

    private String action = "message";

    private String type = "stateChange";

    private Data data;

    public Mute(boolean mute) {
        data = new Data(mute);
    }

    public class Data {
        boolean mute;
        public Data(boolean mute) {
            this.mute = mute;
        }
    }
}
