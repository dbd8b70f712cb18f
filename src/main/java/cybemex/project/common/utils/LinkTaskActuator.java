/*
 * Provides Task, a Runnable wrapper that runs its wrapped work at most once and can be joined to
 * other tasks through previous and next links; the enum's single constant carries no state.
 */
package cybemex.project.common.utils;

/**
 * 链式任务执行器，任务管理为双向链表，Runnable为单次执行
 */

public enum LinkTaskActuator {
    INSTANCE;

    public static class Task implements Runnable {

        private Runnable mRunnable;

        private Task mNext = null;
        private Task mPre = null;
        private boolean mWantedThread = false;

        public Task(Runnable runnable) {
            this.mRunnable = runnable;
        }

        public Task(Runnable runnable, boolean wantedThread) {
            this.mRunnable = runnable;
            this.mWantedThread = wantedThread;
        }

        private Task getNext() {
            return mNext;
        }

        private void setNext(Task next) {
            this.mNext = next;
        }

        private Task getPre() {
            return mPre;
        }

        private void setPre(Task pre) {
            this.mPre = pre;
        }

        /**
         * 找到队列头结点
         */
        public void execute() {
            Task task = this;
            while (task.getPre() != null) {
                task = task.getPre();
            }
        }

        /**
         * Sets links both ways and returns the argument, so a.link(b).link(c) builds a, b, c in
         * order; links already held by either task are overwritten, not detached.
         */
        public Task link(Task task) {
            task.setPre(this);
            setNext(task);
            return task;
        }

        @Override
        public void run() {
            if (mRunnable != null) {
                try {
                    mRunnable.run();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Clearing in finally means a second run, or a run after the work threw, does
                    // nothing.
                    mRunnable = null;
                }
            }
        }
    }
}
