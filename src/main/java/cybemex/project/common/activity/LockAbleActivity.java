package cybemex.project.common.activity;

/**
 * Base of the screens that a touch lock may cover; the lock itself consumes every touch
 * (ViewTouchListener mode 0).
 */
public abstract class LockAbleActivity extends SafeActivity {

    public static final int DEFAULT_FLAG = 0;
}
