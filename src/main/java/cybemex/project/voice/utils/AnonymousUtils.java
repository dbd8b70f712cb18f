/*
 * Converts a room user's layout values between server units and screen pixels, and builds the
 * label for a voice-change type. The server-to-screen methods multiply by the screen's display
 * scale, and the server-bound methods divide by the same scale, so each reverses the other.
 * getVoiceType picks a string resource, and getVoiceTypeString joins that text onto a prefix
 * string.
 */
package cybemex.project.voice.utils;

import com.R;
import com.garteria.view.ScreenUtils;

import cybemex.project.common.model.EnterRoomResult;
import cybemex.project.common.utils.MessageUtils;

public class AnonymousUtils {

    public static float getX(EnterRoomResult.EnterRoomUserItem userItem) {
        // Server coordinates are multiplied by the display scale. For example, with a scale of
        // 2.0, an x of 50 becomes 100 pixels.
        return ScreenUtils.getDisplayScale() * userItem.display.rect.x;
    }

    public static float getY(EnterRoomResult.EnterRoomUserItem userItem) {
        return ScreenUtils.getDisplayScale() * userItem.display.rect.y;
    }

    public static int getWidth(EnterRoomResult.EnterRoomUserItem userItem) {
        // The cast truncates toward zero. For example, with a scale of 1.5, a width of 45 gives
        // 67.5, which becomes 67.
        return (int) (ScreenUtils.getDisplayScale() * userItem.display.role.size.w);
    }

    public static int getHeight(EnterRoomResult.EnterRoomUserItem userItem) {
        return (int) (ScreenUtils.getDisplayScale() * userItem.display.role.size.h);
    }

    public static float getXtoServer(float view_moving_x) {
        // Divides by the same scale, so a moved view position of 100 pixels at scale 2.0 is sent
        // to the server as 50. A scale of zero gives infinity or NaN here, not an exception.
        return view_moving_x / ScreenUtils.getDisplayScale();
    }

    public static float getYtoServer(float view_moving_y) {
        return view_moving_y / ScreenUtils.getDisplayScale();

    }

    /**
     * Types 0 through 12 each map to their own string resource. Any other value, negative or above
     * 12, falls back to the type 0 text.
     */
    public static int getVoiceType(int type) {
        switch (type) {
            case 0:
                return R.string.anonymity_voice_0;
            case 1:
                return R.string.anonymity_voice_1;
            case 2:
                return R.string.anonymity_voice_2;
            case 3:
                return R.string.anonymity_voice_3;
            case 4:
                return R.string.anonymity_voice_4;
            case 5:
                return R.string.anonymity_voice_5;
            case 6:
                return R.string.anonymity_voice_6;
            case 7:
                return R.string.anonymity_voice_7;
            case 8:
                return R.string.anonymity_voice_8;
            case 9:
                return R.string.anonymity_voice_9;
            case 10:
                return R.string.anonymity_voice_10;
            case 11:
                return R.string.anonymity_voice_11;
            case 12:
                return R.string.anonymity_voice_12;
            default:
                return R.string.anonymity_voice_0;
        }
    }

    public static String getVoiceTypeString(int type) {
        String value = MessageUtils.getString(R.string.anonymity_change_voice);
        String type_value = MessageUtils.getString(getVoiceType(type));
        // The prefix and the voice name are joined directly, with no separator added.
        return value + type_value;
    }
}
