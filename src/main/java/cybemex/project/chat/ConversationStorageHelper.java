/*
 * Builds the absolute path of an audio file named by session. It goes under an "audio" folder in
 * app-specific external storage when that is mounted, otherwise under the internal files
 * directory.
 */
package cybemex.project.chat;

import android.content.Context;
import android.os.Environment;

import java.io.File;

import unnamed.GeneralUtils;
import unnamed.TextBuildUtils;

public class ConversationStorageHelper {

    public static String getAudioFilePath(Context context, String session) {

        File audioDir;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            audioDir = context.getExternalFilesDir("audio");
        } else {
            // External storage is not mounted, fall back to the internal files directory
            String dir = GeneralUtils.concatPath(TextBuildUtils.newBuilder(context.getFilesDir().getPath()), File.separator, "audio");
            audioDir = new File(dir);
            if (!audioDir.exists()) {
                audioDir.mkdirs();
            }
        }
        // Only the path is returned; the file itself is not created here.
        File file = new File(audioDir, session);
        return file.getAbsolutePath();
    }


}
