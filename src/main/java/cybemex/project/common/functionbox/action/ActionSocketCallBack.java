/*
 * Socket callback that, only for result code 2001, posts a follow-up carrying the returned string
 * to the action's handler. Type 0 targets a LiveVideoAction and any other type a VideoAction;
 * every other result code is ignored.
 */
package cybemex.project.common.functionbox.action;

import cybemex.project.common.engine.task.SocketCallBack;
import cybemex.project.common.functionbox.BoxAction;

public final class ActionSocketCallBack implements SocketCallBack {

    public final int type;

    public final BoxAction action;

    public ActionSocketCallBack(BoxAction boxAction, int i) {
        this.type = i;
        this.action = boxAction;
    }

    @Override
    public final void onCallBack(int i, String str) {
        // The type and the action's class must agree, since the cast is unchecked.
        if (this.type != 0) {
            VideoAction videoAction = (VideoAction) this.action;
            if (i == 2001) {
                videoAction.handler.post(new VideoAction$onClick$1$1(videoAction, str, null));
            }
        } else {
            LiveVideoAction liveVideoAction = (LiveVideoAction) this.action;
            if (i == 2001) {
                liveVideoAction.handler.post(new LiveVideoAction$onClick$1$1(liveVideoAction, str, null));
            }
        }
    }
}
