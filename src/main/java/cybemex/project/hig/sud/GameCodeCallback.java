/*
 * Runnable that delivers a fetched game code to a code listener. If the listener's owning view
 * model is enabled, it hands the code to the listener's decorator, then reports success with a
 * JSON response whose ret_code is 0.
 */
package cybemex.project.hig.sud;

import cybemex.project.common.tool.GsonParser;
import cybemex.thirdparty.tech.sud.mgp.SudMGPWrapper.state.MGStateResponse;

public final class GameCodeCallback implements Runnable {
    public final BaseGameViewModel.GameGetCodeListener listener;

    public final String code;

    public GameCodeCallback(BaseGameViewModel.GameGetCodeListener listener, String code) {
        this.listener = listener;

        this.code = code;
    }

    @Override
    public final void run() {
        String userId = QuickStartGameViewModel.userId;
        final BaseGameViewModel owner = listener.owner;
        // When the owner is disabled, nothing is forwarded, and the handle receives neither
        // success nor failure.
        if (owner.enabled) {
            MGStateResponse m = new MGStateResponse();
            m.ret_code = 0;

            // The decorator gets the code before success is reported.
            listener.decorator.updateCode(code, null);

            listener.handle.success(GsonParser.toJsonOrEmpty(m));
        }
    }
}
