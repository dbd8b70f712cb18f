/*
 * Shows one fragment chosen by the launching intent. onCreate sets up a full-screen window and the
 * container layout, then fragmentException resolves the fragment class, creates it with every
 * intent extra as its arguments and commits it into R.id.container. If any of these steps fails,
 * the activity finishes at once.
 */
package cybemex.couple.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cybemex.couple.R;
import cybemex.project.common.activity.SafeActivity;
import cybemex.project.common.utils.Utils;

public class CoupleContainerActivity extends SafeActivity {

    /**
     * Empty, and final, so subclasses cannot attach behaviour to this hook.
     */
    @Override
    public final void onActivityWindowInitFinish() {

    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initFulScreenWindow();
        Utils.setWindowStatusBarTheme(this, true);
        setContentView(R.layout.layout_couple_activity_container);
        // Must come after setContentView, because the transaction targets R.id.container, which
        // exists only once the layout is set.
        if (fragmentException()) {
            finish();
            return;
        }
    }

    /**
     * Returns true on failure and false once the fragment is committed. A non-empty FRAGMENT_CLASS
     * name takes priority over a Class passed as FRAGMENT.
     */
    private boolean fragmentException() {
        Intent intent = getIntent();
        String fragmentClassName = intent.getStringExtra("FRAGMENT_CLASS");
        Class<?> fragment;
        if (fragmentClassName != null && !TextUtils.isEmpty(fragmentClassName)) {
            try {
                fragment = Class.forName(fragmentClassName);
            } catch (ClassNotFoundException e) {
                return true;
            }
        } else {
            fragment = (Class<?>) intent.getSerializableExtra("FRAGMENT");
        }
        if (fragment == null) {
            return true;
        }
        Fragment fragmentObj;
        try {
            // Both failure cases land in the catch. newInstance needs an accessible no-argument
            // constructor, and a class that is not a Fragment fails the cast.
            fragmentObj = (Fragment) fragment.newInstance();
            fragmentObj.setArguments(intent.getExtras());
        } catch (Exception e) {
            return true;
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.container, fragmentObj, null);
        transaction.commit();
        return false;
    }
}
