/*
 * Nests dice-game and clear payloads: the start event carries holders in a SparseArray, and the
 * open-test event carries a position and a list of dice values.
 */
package cybemex.project.common.effect.event;

import android.util.SparseArray;

import java.util.List;

public class RoomGameEffectsEvent {

    public static class DiceGameStart {

        public SparseArray<RoomEffectEvent.RoomEffectHolder> mHolderSparseArray;
    }

    public static class DiceGameOver {
    }

    public static class DiceGameOpenTest {

        public int position;

        public List<Integer> diceValue;
    }
    public static class EffectsClear {
        public int position;
    }
}
