/*
 * Runnable that starts playback of an animation file on an AnimView from a path. Every action code
 * takes the same steps: build a File from the path and play it only if it exists, is a regular
 * file and is readable, so a missing or unreadable file is skipped without any error.
 */
package unnamed;

import com.tencent.qgame.animplayer.AnimView;

import java.io.File;

public final class VapPlayTask implements Runnable {

    public final int action;
    public final String path;
    public final AnimView view;

    public VapPlayTask(String path, AnimView view,int action) {
        this.action = action;
        this.path = path;
        this.view = view;
    }

    @Override
    public final void run() {
        switch (action){
            case 0: {
                // A null path makes the File constructor throw NullPointerException before any
                // check runs.
                File file = new File(path);
                // A directory fails isFile and is not played.
                if (file.exists() && file.isFile() && file.canRead()) {
                    view.startPlay(file);
                }
                break;
            }
            case 1: {
                File file = new File(path);
                if (file.exists() && file.isFile() && file.canRead()) {
                    view.startPlay(file);
                }
                break;
            }
            case 2: {
                File file = new File(path);
                if (file.exists() && file.isFile() && file.canRead()) {
                    view.startPlay(file);
                }
                break;
            }
            default: {
                File file = new File(path);
                if (file.exists() && file.isFile() && file.canRead()) {
                    view.startPlay(file);
                }
            }
        }
    }
}
