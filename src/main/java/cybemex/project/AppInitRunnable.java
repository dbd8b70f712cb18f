package cybemex.project;

/**
 * The last step of MainApplication.onCreate, on a worker thread: the application counts as
 * initialized and the subclass hook onPostInit runs.
 */
public final class AppInitRunnable implements Runnable {
    public final MainApplication application;

    public AppInitRunnable(MainApplication application) {
        this.application = application;
    }

    @Override
    public final void run() {
        application.initialized = true;
        application.onPostInit();
    }
}
