/*
 * A Kotlin Function1 adapter over a WhisperRoomView that takes a View: kind 0 returns the result
 * of the exit-confirm handler, and any other kind returns the result of the grade-back handler.
 * Passing anything other than a View fails at the cast.
 */
package unnamed;

import android.view.View;

import kotlin.jvm.functions.Function1;

import cybemex.project.whisperroom.WhisperRoomView;

public final class WhisperRoomViewFunction implements Function1 {

    public final int kind;
    public final WhisperRoomView view;

    @Override
    public final Object invoke(Object param) {
        switch (kind) {
            case 0:
                return WhisperRoomView.onExitConfirm(view, (View) param);

            default:
                return WhisperRoomView.onGradeBackClick(view, (View) param);
        }
    }

    public WhisperRoomViewFunction(WhisperRoomView view, int kind) {
        this.kind = kind;
        this.view = view;
    }
}
