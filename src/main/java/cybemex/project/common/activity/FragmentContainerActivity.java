/*
 * Hosts one Fragment whose class name arrives as an Intent extra. start and startWithBundle build
 * that Intent, and onCreate instantiates the class by reflection and adds it to the root
 * container.
 */
package cybemex.project.common.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;

import com.AppResources;

/**
 * 用于容纳Fragment 的Activity
 * <p>
 * 启动时请传递 EXTRA_CLAZZ_DATA
 * 启动的class 必须有无参构造方法
 */
public class FragmentContainerActivity extends SafeActivity {
    private static final String EXTRA_CLAZZ_DATA = "clazzData";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutRes.activity_fragment_container);
        String clazzData = getIntent().getStringExtra(EXTRA_CLAZZ_DATA);
        // Without a class name there is nothing to host, so the activity closes at once.
        if (TextUtils.isEmpty(clazzData)) {
            finish();
            return;
        }
        // On recreation the fragment manager restores the earlier fragment itself; adding another
        // would stack a duplicate.
        if (savedInstanceState != null) {
            return;
        }
        Fragment fragment = createFragment(clazzData);
        if (fragment == null) {
            finish();
            return;
        }
        getSupportFragmentManager().beginTransaction().add(AppResources.IdRes.root, fragment).commit();
    }

    private Fragment createFragment(String clazzData) {
        Fragment fragment = null;
        try {
            // Needs a public no-argument constructor. A missing class, a failed constructor or a
            // class that is not a Fragment is caught and yields null, which makes onCreate finish.
            fragment = (Fragment) (Class.forName(clazzData).newInstance());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fragment;
    }

    @Override
    public void onActivityWindowInitFinish() {

    }

    public static void start(Context context, String clazzData) {
        Intent intent = new Intent(context, FragmentContainerActivity.class);
        intent.putExtra(EXTRA_CLAZZ_DATA, clazzData);
        context.startActivity(intent);
    }

    public static void startWithBundle(Context context, String clazzData, Bundle bundle) {
        Intent intent = new Intent(context, FragmentContainerActivity.class);
        // The bundle is copied first so the following putExtra overwrites any clazzData key inside
        // it, keeping the class name authoritative.
        intent.putExtras(bundle);
        intent.putExtra(EXTRA_CLAZZ_DATA, clazzData);
        context.startActivity(intent);
    }
}
