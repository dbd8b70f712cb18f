/*
 * Wraps one integer action code in an event object; show, dismiss and cancel constants are given,
 * but the constructor stores any int unchecked.
 */
package cybemex.project.emotion.event;

/**
 * 表情模块事件
 */

public class EmotionEvent {

    public static class EmotionShowCaseEvent {


        public static final int ACTION_SHOW = 1;
        public static final int ACTION_DISMISS = 2;
        public static final int ACTION_CANCEL = 3;

        private int action;

        public EmotionShowCaseEvent(int action) {
            this.action = action;
        }

        public final int getAction() {
            return action;
        }
    }

}
