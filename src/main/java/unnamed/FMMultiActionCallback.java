/*
 * Socket callback holding a multi-action view and a kind; the switch on kind has no cases, so each
 * call returns without using its arguments.
 */
package unnamed;

import cybemex.project.common.engine.task.SocketCallBack;
import cybemex.project.fmroom.ui.FMMultiActionView;

public final class FMMultiActionCallback implements SocketCallBack {
    public final int kind;
    public final FMMultiActionView view;

    public FMMultiActionCallback(FMMultiActionView view, int kind) {
        this.kind = kind;
        this.view = view;
    }

    @Override
    public final void onCallBack(int code, String message) {
        switch (this.kind) {
        }
    }
}
