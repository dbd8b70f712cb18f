package cybemex.screenshot;

/**
 * Runnable bound to a ScreenShotHelper through the helper field.
 */
class ScreenShotHelper$1 implements Runnable{
    ScreenShotHelper helper;

    @Override
    public void run() {
    }
}
