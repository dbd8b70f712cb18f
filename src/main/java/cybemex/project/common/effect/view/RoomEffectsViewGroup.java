/*
 * Stacks a game effects layer and a console layer, each filling the parent, and binds both to one
 * RoomEffectsContext created with this view. It keeps that context current by listening for
 * position, room right and level events under effectKey. On detach it unregisters those handlers,
 * then destroys the context and both children.
 */
package cybemex.project.common.effect.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garteria.RxToolKit;

import cybemex.project.common.effect.event.RoomEffectEvent;

/**
 * 房间特效的布局
 */
public class RoomEffectsViewGroup extends FrameLayout {

    public final RoomEffectsGameViewGroup gameView;
    public final RoomEffectsConsoleViewGroup consoleView;
    public final String effectKey = "" + hashCode();
    /**
     * Field initializers run after the super constructor, so getContext() is already set when this
     * context is built, before either child binds to it.
     */
    public final RoomEffectsContext effectsContext = new RoomEffectsContext(getContext());

    public RoomEffectsViewGroup(@NonNull Context context) {
        this(context, null);
    }

    public RoomEffectsViewGroup(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoomEffectsViewGroup(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        gameView = new RoomEffectsGameViewGroup(context);
        gameView.bindEffectsContext(effectsContext);
        addView(gameView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        consoleView = new RoomEffectsConsoleViewGroup(context);
        consoleView.bindEffectsContext(effectsContext);
        // The console view is added after the game view, so it is drawn above the effects and gets
        // touches first.
        addView(consoleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        RxToolKit.RxBuilder<RoomEffectEvent.UpdateEffectContextData> contextDataBuilder = RxToolKit.Build(RoomEffectEvent.UpdateEffectContextData.class, effectKey);
        // Position, right and level updates are all written into the shared context that both
        // children read; the seat that the room's set-up posted before this group listens too.
        contextDataBuilder.actionWithSticky(value -> effectsContext.updatePositionData(value.mSelfPosition, value.mMasterPosition, value.mSelfIsAvailablePosition, value.isVideo));
        contextDataBuilder.register();
        RxToolKit.RxBuilder<RoomEffectEvent.UpdateRoomRightEvent> roomRightBuilder = RxToolKit.Build(RoomEffectEvent.UpdateRoomRightEvent.class, effectKey);
        roomRightBuilder.action = value -> effectsContext.updateRoomRight(value.getRight());
        roomRightBuilder.register();
        RxToolKit.RxBuilder<RoomEffectEvent.UpdateRoomLevel> roomLevelBuilder = RxToolKit.Build(RoomEffectEvent.UpdateRoomLevel.class, effectKey);
        roomLevelBuilder.action = value -> effectsContext.updateRoomLevel(value.mRoomLevel);
        roomLevelBuilder.register();
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Handlers are removed first so that no update reaches the context after it has been
        // destroyed.
        RxToolKit.removeByTag(effectKey);
        effectsContext.destroy();
        gameView.destroy();
        // The console view also destroys itself in its own onDetachedFromWindow; its destroy
        // tolerates the second call.
        consoleView.destroy();
    }
}
