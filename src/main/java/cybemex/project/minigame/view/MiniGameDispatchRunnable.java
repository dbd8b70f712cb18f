/*
 * Carries one command sent from the mini game page and runs it later, after MiniGameView's
 * JavaScript bridge posts it to the view's MiniGameContext. The command type selects the action.
 * Lifecycle events such as destroy, start, game over and page init go to the context. The orbit_
 * types drive OrbitEngineManager or the view's voice entry and exit. JavaScript errors are
 * reported, and any other type is forwarded to the context with its JSON. Exceptions raised while
 * handling a command are printed and swallowed.
 */
package cybemex.project.minigame.view;

import android.text.TextUtils;

import cybemex.project.common.engine.OrbitEngineManager;
import cybemex.project.common.tool.GsonParser;
import cybemex.project.common.utils.ReportEventUtils;
import cybemex.project.minigame.model.MiniGameGameOverServer;

import org.json.JSONException;
import org.json.JSONObject;

public final class MiniGameDispatchRunnable implements Runnable {
    /**
     * arg1 holds the command type and arg2 its JSON payload; run casts both to String.
     */
    public final Object arg1;
    public final Object arg2;
    public final int kind;
    public final Object owner;

    public MiniGameDispatchRunnable(Object owner, int kind, Object arg1, Object arg2) {
        this.kind = kind;
        this.owner = owner;
        this.arg1 = arg1;
        this.arg2 = arg2;
    }

    @Override
    public final void run() {
        // The switch has only a default branch, so every kind value takes the same path.
        switch (this.kind) {
            default:
                MiniGameView miniGameView = (MiniGameView) this.owner;
                String type = (String) this.arg1;
                String json = (String) this.arg2;
                try {
                    // native_destroy reads an optional reason field: for {"reason":"quit"} the
                    // context is force-destroyed with quit, and a missing field gives an empty
                    // string from optString.
                    if (TextUtils.equals(type, "native_destroy")) {
                        if (MiniGameView.getMiniGameContext(miniGameView) != null) {
                            try {
                                MiniGameView.getMiniGameContext(miniGameView).forceDestroy(new JSONObject(json).optString("reason"));
                            } catch (Exception e) {
                                e.printStackTrace();
                                // If the payload does not parse as JSON, the destroy still
                                // happens, with an empty reason.
                                MiniGameView.getMiniGameContext(miniGameView).forceDestroy("");
                            }
                        }
                    } else if (TextUtils.equals(type, "enter_init")) {
                        try {
                            // Gson returns null for a null payload, so reading again would then
                            // throw. That case and any parse failure are caught below, and the
                            // again flag is left unchanged.
                            MiniGameGameOverServer miniGameGameOverServer = GsonParser.getGson().fromJson(json, MiniGameGameOverServer.class);
                            if (MiniGameView.getMiniGameContext(miniGameView) != null) {
                                MiniGameView.getMiniGameContext(miniGameView).setAgainAble(miniGameGameOverServer.again);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (TextUtils.equals(type, "start_game_server")) {
                        if (MiniGameView.getMiniGameContext(miniGameView) != null) {
                            MiniGameView.getMiniGameContext(miniGameView).startGameReady(json);
                        }
                    } else if (TextUtils.equals(type, "dom_show")) {
                        if (MiniGameView.getMiniGameContext(miniGameView) != null) {
                            MiniGameView.getMiniGameContext(miniGameView).forceIntoGame();
                        }
                    } else if (TextUtils.equals(type, "game_over_server")) {
                        if (MiniGameView.getMiniGameContext(miniGameView) != null) {
                            MiniGameView.getMiniGameContext(miniGameView).gameOverReady(json);
                        }
                    } else if (TextUtils.equals(type, "dom_init")) {
                        if (MiniGameView.getMiniGameContext(miniGameView) != null) {
                            MiniGameView.getMiniGameContext(miniGameView).loadUrlFinish(json);
                        }
                    } else if (TextUtils.equals(type, "orbit_close_record")) {
                        // The four orbit_ record and speaker commands call OrbitEngineManager
                        // directly and do not need the context.
                        OrbitEngineManager.INSTANCE.closeRecord();
                    } else if (TextUtils.equals(type, "orbit_close_speaker")) {
                        OrbitEngineManager.INSTANCE.closeSpeaker();
                    } else if (TextUtils.equals(type, "orbit_open_record")) {
                        OrbitEngineManager.INSTANCE.openRecord();
                    } else if (TextUtils.equals(type, "orbit_open_speaker")) {
                        OrbitEngineManager.INSTANCE.openSpeaker();
                    } else if (TextUtils.equals(type, "orbit_exit")) {
                        // orbit_exit and orbit_enter go back through the view; entering always
                        // passes true to orbitEnter.
                        MiniGameView.callOrbitExit(miniGameView);
                    } else if (TextUtils.equals(type, "orbit_enter")) {
                        miniGameView.orbitEnter(true);
                    } else if (TextUtils.equals(type, "report_error_to_umeng")) {
                        try {
                            // The error field is appended to the prefix as is: {"error":"x is
                            // undefined"} gives JSErrorx is undefined, and a missing field gives
                            // JSErrornull.
                            ReportEventUtils.reportError(new Exception("JSError" + new JSONObject(json).opt("error")));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else if (MiniGameView.getMiniGameContext(miniGameView) != null) {
                        MiniGameView.getMiniGameContext(miniGameView).sendMessage(type, json);
                    }
                    return;
                } catch (Exception e) {
                    // Failures thrown by the context or engine calls stop here, so they do not
                    // propagate out of run.
                    e.printStackTrace();
                    return;
                }
        }
    }
}
