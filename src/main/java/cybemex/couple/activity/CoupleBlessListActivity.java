/*
 * Shows a couple's blessing page: both partners' avatars, a ring effect, today's happiness value,
 * the oath, and a pager of record, photo and optional achievement fragments. onCreate needs a
 * CoupleInfoResult from TransportHelper and a CoupleLaunchData extra, and finishes at once if
 * either is missing. It builds the pager and tab highlighting once and then binds the header
 * through bindViews. It also requests fresh couple info for a DispatchingListener. A motto-update
 * handler registered under the key "CoupleBlessListActivity" keeps the oath text in step and is
 * unregistered in onDestroy.
 */
package cybemex.couple.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.garteria.PicassoUtils;
import com.garteria.transport.TransportHelper;
import com.mirezo.event.EventDispatcher;
import com.mirezo.event.EventHandler;

import java.util.ArrayList;

import cybemex.couple.MyCoupleView;
import cybemex.couple.R;
import cybemex.couple.adapter.FragmentViewPagerAdapter;
import cybemex.couple.fragment.CoupleAchievementFragment;
import cybemex.couple.fragment.CouplePhotoPleFragment;
import cybemex.couple.fragment.CoupleRecordFragment;
import cybemex.couple.model.CoupleLaunchData;
import cybemex.project.common.activity.SafeActivity;
import cybemex.project.common.manager.ApiManager;
import cybemex.project.common.model.couple.CoupleInfoResult;
import cybemex.project.common.utils.MessageUtils;
import cybemex.project.common.view.HeadDecorView;
import cybemex.project.common.view.RingDecorView;

import unnamed.CoupleBlessClickListener;
import unnamed.DispatchingListener;

public class CoupleBlessListActivity extends SafeActivity {
    /**
     * Shown as the happiness value when coupleInfo has no happy_val.
     */
    public static final int DEFAULT_VALUE = 0;
    public ViewPager2 listPager;

    /**
     * Page order fixes the positions: record is 0, photo is 1, and achievement, when present, is
     * 2.
     */
    public final ArrayList<Fragment> pages = new ArrayList<>();

    public TextView recordTab, photographTab, achievementTab;

    public HeadDecorView leftHead, rightHead;
    public RingDecorView heartView;
    public TextView happinessValue, editOathView;
    public ImageView moreBackView;
    public CoupleInfoResult coupleInfo;
    public CoupleLaunchData launchData;
    public View moreButton, setGiftButton;

    public CoupleRecordFragment recordFragment;

    @Override
    public final void onActivityWindowInitFinish() {

    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_couple_activity_bless_list);
        initFulScreenWindow();
        coupleInfo = (CoupleInfoResult) TransportHelper.getTransport("CoupleBlessListActivity");
        launchData = getIntent().getParcelableExtra("CoupleBlessListActivity");
        // Returning right after finish keeps the code below from dereferencing a null coupleInfo
        // or launchData.
        if (coupleInfo == null || launchData == null) {
            finish();
            return;
        }
        View backView = findViewById(R.id.back);
        setGiftButton = findViewById(R.id.set_gift);
        leftHead = findViewById(R.id.head_left);
        rightHead = findViewById(R.id.head_right);
        heartView = findViewById(R.id.couple_blessing_heart);
        happinessValue = findViewById(R.id.couple_blessing_value);
        editOathView = findViewById(R.id.couple_edit);
        moreButton = findViewById(R.id.bless_list_more);
        moreBackView = findViewById(R.id.more_back);

        // The integer selects the action the shared listener runs; each clickable view here gets a
        // distinct code from 0 to 5.
        backView.setOnClickListener(new CoupleBlessClickListener(this, 0));

        // initialized is false on a fresh instance, so this block builds the pager. It is set true
        // before the adapter is attached.
        if (!initialized) {
            listPager = findViewById(R.id.couple_list_vp);
            recordTab = findViewById(R.id.lt_record);
            photographTab = findViewById(R.id.ltv_photograph);
            achievementTab = findViewById(R.id.ltv_achievement);

            //记录列表
            recordFragment = new CoupleRecordFragment();
            recordFragment.coupleInfo = coupleInfo;
            recordFragment.launchData = launchData;
            pages.add(recordFragment);
            recordTab.setOnClickListener(new CoupleBlessClickListener(this, 1));

            //写真墙
            CouplePhotoPleFragment couplePhotoPleFragment = new CouplePhotoPleFragment();
            couplePhotoPleFragment.coupleId = launchData.coupleId;
            // Only the user's own couple page may upload photos; isSelf also decides the
            // achievement load flag below.
            couplePhotoPleFragment.canUpload = launchData.isSelf();
            pages.add(couplePhotoPleFragment);
            photographTab.setOnClickListener(new CoupleBlessClickListener(this, 2));

            if (coupleInfo != null) {
                // The achievement page and tab appear only when achievements are not closed. pages
                // then holds 3 fragments instead of 2.
                if (!coupleInfo.is_close_achievement) {
                    achievementTab.setVisibility(View.VISIBLE);
                    CoupleAchievementFragment coupleAchievementFragment = new CoupleAchievementFragment();
                    coupleAchievementFragment.coupleId = launchData.coupleId;
                    coupleAchievementFragment.hasLoaded = launchData.isSelf();
                    pages.add(coupleAchievementFragment);
                    achievementTab.setOnClickListener(new CoupleBlessClickListener(this, 3));
                }
            }
            FragmentViewPagerAdapter fragmentViewPagerAdapter = new FragmentViewPagerAdapter(this, pages);
            initialized = true;
            listPager.setAdapter(fragmentViewPagerAdapter);
            // Resets all three tabs to the plain style, then highlights the tab whose fragment
            // type matches the selected page. Matching on type rather than index keeps it correct
            // when the achievement page is absent.
            listPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
                @Override
                public void onPageSelected(int position) {
                    recordTab.setBackground(null);
                    recordTab.setTextColor(getResources().getColor(R.color.color_BE5A45));
                    photographTab.setBackground(null);
                    photographTab.setTextColor(getResources().getColor(R.color.color_BE5A45));
                    achievementTab.setBackground(null);
                    achievementTab.setTextColor(getResources().getColor(R.color.color_BE5A45));
                    if (pages.get(position) != null) {
                        if (pages.get(position) instanceof CoupleRecordFragment) {
                            recordTab.setBackgroundResource(R.drawable.ic_cp_title_bg_new_item);
                            recordTab.setTextColor(getResources().getColor(com.R.color.color_F9F9F9));
                        } else if (pages.get(position) instanceof CouplePhotoPleFragment) {
                            photographTab.setBackgroundResource(R.drawable.ic_cp_title_bg_new_item);
                            photographTab.setTextColor(getResources().getColor(com.R.color.color_F9F9F9));
                        } else if (pages.get(position) instanceof CoupleAchievementFragment) {
                            achievementTab.setBackgroundResource(R.drawable.ic_cp_title_bg_new_item);
                            achievementTab.setTextColor(getResources().getColor(com.R.color.color_F9F9F9));
                        }
                    }
                }
            });
            // A limit equal to the page count (2 or 3) keeps every page alive instead of
            // recreating it on swipe.
            listPager.setOffscreenPageLimit(pages.size());
        }
        bindViews();

        // Requests current couple info for this couple; the response goes to a DispatchingListener
        // tagged 1 on this activity.
        ApiManager.getCoupleInfo(new DispatchingListener(this, 1), launchData.coupleId, launchData.isSelf());
    }

    public boolean initialized = false;


    /**
     * Fills the header from coupleInfo and launchData. Any exception aborts the remaining binding
     * and is only printed, so later views keep their previous state.
     */
    public final void bindViews() {
        try {
            if (coupleInfo != null) {
                if (coupleInfo.user_info != null) {
                    //头像
                    PicassoUtils.loadSizedWithPlaceholder(leftHead.getContext(), coupleInfo.user_info.image,
                            leftHead.getRealHeadImage(), 150, 150, com.R.mipmap.default_head);
                    //装饰
                    if (coupleInfo.user_info.avatar_box != null) {
                        leftHead.setHeadDecorate(coupleInfo.user_info.avatar_box);
                    }
                }
                if (coupleInfo.target_info != null) {
                    //头像
                    PicassoUtils.loadSizedWithPlaceholder(rightHead.getContext(), coupleInfo.target_info.image,
                            rightHead.getRealHeadImage(), 150, 150, com.R.mipmap.default_head);
                    //装饰
                    if (coupleInfo.target_info.avatar_box != null) {
                        rightHead.setHeadDecorate(coupleInfo.target_info.avatar_box);
                    }
                }
                //爱情特效
                heartView.setRingDecorate(coupleInfo.getGiftType());
                // A missing happy_val shows DEFAULT_VALUE. For example, a curr_val of 520 is
                // formatted as "520" into the couple_happyness_today_value string.
                CoupleInfoResult.CoupleHappyVal coupleHappyVal = coupleInfo.happy_val;
                if (coupleHappyVal == null) {
                    happinessValue.setText(MessageUtils.getString(R.string.couple_happyness_today_value,
                            String.valueOf(DEFAULT_VALUE)));
                } else {
                    happinessValue.setText(MessageUtils.getString(R.string.couple_happyness_today_value,
                            Long.toString(coupleHappyVal.curr_val)));
                }
            }
            //设置誓言
            if (launchData.isSelf()) {
                Drawable rightDrawable = ContextCompat.getDrawable(editOathView.getContext(), R.drawable.ico_cp_edit);
                editOathView.setCompoundDrawablesWithIntrinsicBounds(null, null, rightDrawable, null);
                editOathView.setOnClickListener(new CoupleBlessClickListener(this, 4));

                //礼物
                setGiftButton.setVisibility(View.VISIBLE);
                setGiftButton.setOnClickListener(new CoupleBlessClickListener(this, 5));
            } else {
                setGiftButton.setVisibility(View.GONE);
            }
            // An empty oath hides the oath view on someone else's page with INVISIBLE, which keeps
            // its layout space; on the user's own page the view keeps its existing text.
            if (TextUtils.isEmpty(coupleInfo.oath)) {
                if (!launchData.isSelf()) {
                    editOathView.setVisibility(View.INVISIBLE);
                }
            } else {
                editOathView.setText(coupleInfo.oath);
            }

            //监听誓言修改
            EventDispatcher.INSTANCE.register("CoupleBlessListActivity", new EventHandler<MyCoupleView.UpdateCoupleMottoEvent>(MyCoupleView.UpdateCoupleMottoEvent.class) {
                @Override
                public void handleEvent(MyCoupleView.UpdateCoupleMottoEvent updateCoupleMottoEvent) {
                    // Events for other couples are ignored. An empty new motto shows the
                    // couple_no_oath_self placeholder rather than blank text.
                    if (TextUtils.equals(updateCoupleMottoEvent.getCoupleId(), launchData.coupleId)) {
                        coupleInfo.oath = updateCoupleMottoEvent.getNewMotto();
                        if (TextUtils.isEmpty(coupleInfo.oath)) {
                            editOathView.setText(R.string.couple_no_oath_self);
                        } else {
                            editOathView.setText(coupleInfo.oath);
                        }
                    }
                }
            });

            // Points the record fragment at the activity's current coupleInfo and launchData,
            // which it first received in onCreate.
            if (recordFragment != null) {
                recordFragment.coupleInfo = coupleInfo;
                recordFragment.launchData = launchData;
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public final void onDestroy() {
        super.onDestroy();
        EventDispatcher.INSTANCE.unregister("CoupleBlessListActivity");
    }
}
