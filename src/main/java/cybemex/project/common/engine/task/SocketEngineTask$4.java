/*
 * Action listener holding an owner task; its start and completion callbacks perform no work.
 */
package cybemex.project.common.engine.task;

import com.mirezo.action.ActionListener;

class SocketEngineTask$4 implements ActionListener {
    SocketEngineTask owner;

    @Override
    public final void onComplete() {
    }

    @Override
    public final void onStart() {
    }
}
