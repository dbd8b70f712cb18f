package cybemex.project.common.exhibition;

public class ExhibitionsEvent {

    public static class ExhibitionsByGameEvent {
    }

    // delete exhibition
    public static class ExhibitionsRemoveEvent {

        private String exhibitionType;

    }

    public static class ExhibitionsShowCaseEvent {

        /**
         * Action codes for the event; the constructor does not check that the value it receives is
         * one of them.
         */
        public static final int ACTION_SHOW = 1;
        public static final int ACTION_DISMISS = 2;
        public static final int ACTION_CANCEL = 3;
        private int action;

        public ExhibitionsShowCaseEvent(int action) {
            this.action = action;
        }

        public final int getAction() {
            return action;
        }
    }
}
