/*
 * A Runnable holding a ScreenShotHelper reference; running it does nothing.
 */
package cybemex.screenshot;

class ScreenShotNoOpRunnable implements Runnable{
    ScreenShotHelper helper;

    @Override
    public void run() {
    }
}
