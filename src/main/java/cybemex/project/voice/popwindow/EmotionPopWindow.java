/*
 * Shows a popup of emotions in three pagers (all emotions, recently used ones, and one group
 * picked from a row of tab icons), and only one pager is visible at a time. Construction inflates
 * the views, asks EffectsManager for the emotion list and wires item clicks. The list returns
 * through postEmotionList, and applyEmotionList then fills the all pager, rebuilds the used list
 * on a worker thread and groups emotions for the tab icons. mUsedEmotionShowed and mCurrentTab
 * together record which pager is showing. Clicking an emotion sends it through
 * RoomSocketEngineHelper, and used emotions persist as their types in SharedPreferences.
 */
package cybemex.project.voice.popwindow;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.garteria.ThreadToolKit;
import com.garteria.ToastToolKit;
import com.mirezo.action.Destroyable;

import java.util.ArrayList;
import java.util.List;

import cybemex.project.common.effect.EffectsManager;
import cybemex.project.common.effect.emotion.EmotionManiFest;
import cybemex.project.common.effect.view.RoomEffectsContext;
import cybemex.project.common.engine.RoomSocketEngineHelper;
import cybemex.project.common.tool.WrapContentGridLayoutManager;
import cybemex.project.common.utils.Utils;
import cybemex.project.voice.adapter.EmotionPopTabIconAdapter;
import cybemex.project.voice.view.EmotionViewPagerGroup;

public class EmotionPopWindow extends PopupWindow implements Destroyable {

    private static final String TAG = "EmotionPopWindow";

    /**
     * Passed as-is, with ITEMNUM_COLUME, to initResource of all three pagers.
     */
    private static final int ITEMNUM_MAX = 10;
    private static final int ITEMNUM_COLUME = 5;

    /**
     * True while the used pager is showing. Together with mCurrentTab it lets switchToAll and
     * switchToUsed return early when their pager is already on screen.
     */
    private boolean mUsedEmotionShowed;
    /**
     * Position in mTabIconEmotions of the group tab whose emotions are loaded, or -1 while the all
     * or used pager is showing.
     */
    private int mCurrentTab = -1;
    private TextView mAll, mUsed;
    private EmotionViewPagerGroup mEmotionViewPagerGroup, mEmotionViewPagerGroupUsed, mGroupEmotionViewPagerGroup;
    private RoomEffectsContext mRoomEffectsContext;
    /**
     * Set by applyEmotionList. doRefreshUsedEmotions resolves types against it, so before the list
     * arrives no used emotion can be matched.
     */
    private List<EmotionManiFest.Emotion> mEmotions = new ArrayList<>();
    /**
     * Newest first. doRefreshUsedEmotions replaces this list with a new one instead of changing
     * it.
     */
    private List<EmotionManiFest.Emotion> mUsedEmotions = new ArrayList<>();
    /**
     * Emotions keyed by their group id, in list order. Group 0 is never entered.
     */
    private SparseArray<List<EmotionManiFest.Emotion>> mGroupEmotions = new SparseArray<>();
    /**
     * One entry for each emotion that has a group_thumb, indexed by tab position. Its group id
     * selects the list in mGroupEmotions.
     */
    private List<EmotionManiFest.Emotion> mTabIconEmotions = new ArrayList<>();
    private RecyclerView mTabIconRecyclerView;
    private EmotionPopTabIconAdapter mEmotionTabIconAdapter;
    private SharedPreferences mPreference;

    public EmotionPopWindow(RoomEffectsContext roomEffectsContext) {
        super(roomEffectsContext.getContext());
        mRoomEffectsContext = roomEffectsContext;
        init();
    }

    @Override
    public void destroy() {
        // Each pager is destroyed and nulled. applyEmotionList and showUsedEmotionsIfOpen check
        // their pager for null, so a list or refresh arriving after destroy does nothing.
        if (mEmotionViewPagerGroup != null) {
            mEmotionViewPagerGroup.destroy();
            mEmotionViewPagerGroup = null;
        }
        if (mEmotionViewPagerGroupUsed != null) {
            mEmotionViewPagerGroupUsed.destroy();
            mEmotionViewPagerGroupUsed = null;
        }
        if (mGroupEmotionViewPagerGroup != null) {
            mGroupEmotionViewPagerGroup.destroy();
            mGroupEmotionViewPagerGroup = null;
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
    }

    private void init() {
        // initView must run first, because initListener and the list callback both use the pagers
        // it looks up.
        initView();
        initRequest();
        initListener();
    }

    /**
     * Runs only after the list is applied, since the adapter is built over mTabIconEmotions. The
     * grid has a span count of 1 and is horizontal, and a click on an icon passes its position to
     * applyGroupTab.
     */
    private void initGroupEmotions() {
        mEmotionTabIconAdapter = new EmotionPopTabIconAdapter(mRoomEffectsContext.getContext(), mTabIconEmotions);
        mTabIconRecyclerView.setHasFixedSize(true);
        mTabIconRecyclerView.setAdapter(mEmotionTabIconAdapter);
        mTabIconRecyclerView.setLayoutManager(new WrapContentGridLayoutManager(mRoomEffectsContext.getContext(), 1, RecyclerView.HORIZONTAL, false));
        mEmotionTabIconAdapter.setOnClickItemListener(this::applyGroupTab);
    }

    private void initListener() {
        // Each pager has its own send method, so a failure toast goes through the matching helper.
        mEmotionViewPagerGroup.setOnItemClickedListener(this::doSendAllEmotion);
        mEmotionViewPagerGroupUsed.setOnItemClickedListener(this::doSendUsedEmotion);
        mGroupEmotionViewPagerGroup.setOnItemClickedListener(this::doSendGroupEmotion);
    }

    private void initRequest() {
        // The result goes through postEmotionList, which hands it to mRoomEffectsContext.post
        // instead of touching views inside the callback.
        EffectsManager.QueryEmotionList(this::postEmotionList);
    }

    private void initUsedEmotions() {
        // The cached types can only be matched once mEmotions is set. The tab labels get their
        // click handlers only here, so tapping them before the list arrives does nothing.
        updateUsedEmotions(null);
        mAll.setOnClickListener(this::switchToAll);
        mUsed.setOnClickListener(this::switchToUsed);
    }

    private void initView() {
        View view = View.inflate(mRoomEffectsContext.getContext(), R.layout.layout_pop_voice_emotion, null);
        // The content view takes focus in touch mode so that it receives key events and
        // dismissOnBack sees BACK. ColorDrawable(0) gives a transparent background.
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.setOnKeyListener(this::dismissOnBack);
        setContentView(view);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new ColorDrawable(0));
        setAnimationStyle(R.style.voice_emotion_pop);
        mEmotionViewPagerGroup = view.findViewById(R.id.rv_voice_emotion);
        mEmotionViewPagerGroup.initResource(R.layout.emotion_viewpage_item, ITEMNUM_MAX, ITEMNUM_COLUME, R.mipmap.gift_index_pink, R.mipmap.gift_index_white);
        mEmotionViewPagerGroupUsed = view.findViewById(R.id.rv_voice_emotion_used);
        mEmotionViewPagerGroupUsed.initResource(R.layout.emotion_viewpage_item, ITEMNUM_MAX, ITEMNUM_COLUME, R.mipmap.gift_index_pink, R.mipmap.gift_index_white);
        mGroupEmotionViewPagerGroup = view.findViewById(R.id.rv_voice_emotion_group);
        mGroupEmotionViewPagerGroup.initResource(R.layout.emotion_viewpage_item, ITEMNUM_MAX, ITEMNUM_COLUME, R.mipmap.gift_index_pink, R.mipmap.gift_index_white);
        mAll = view.findViewById(R.id.all_emotions);
        mUsed = view.findViewById(R.id.used_emotions);
        mTabIconRecyclerView = view.findViewById(R.id.emotions_tab_icon);
    }

    /**
     * Returns with nothing changed when the tab has no emotion or its group has no list; this
     * happens for a group_thumb emotion with group 0. Otherwise it dims both labels and shows only
     * the group pager. Data is reloaded only for a different tab: tapping tab 2 twice loads it
     * once and leaves mCurrentTab at 2.
     */
    public void applyGroupTab(int position) {
        if (mTabIconEmotions.get(position) == null || mGroupEmotions.get(mTabIconEmotions.get(position).group) == null) {
            return;
        }
        mAll.setTextColor(mRoomEffectsContext.getContext().getResources().getColor(R.color.color_50EFE9E9));
        mUsed.setTextColor(mRoomEffectsContext.getContext().getResources().getColor(R.color.color_50EFE9E9));
        mEmotionViewPagerGroup.setVisibility(View.GONE);
        mEmotionViewPagerGroupUsed.setVisibility(View.GONE);
        mGroupEmotionViewPagerGroup.setVisibility(View.VISIBLE);
        if (mTabIconEmotions.get(position) != null && mGroupEmotions.get(mTabIconEmotions.get(position).group) != null && mCurrentTab != position) {
            mGroupEmotionViewPagerGroup.clearData();
            mGroupEmotionViewPagerGroup.setData(mGroupEmotions.get(mTabIconEmotions.get(position).group));
            mCurrentTab = position;
        }

    }

    /**
     * Returns early only when the all pager already shows, meaning neither used nor a group tab is
     * active. Its data is not reloaded, since applyEmotionList set it.
     */
    public void switchToAll(View view) {
        if (!mUsedEmotionShowed && mCurrentTab == -1) {
            return;
        }
        mEmotionViewPagerGroupUsed.setVisibility(View.GONE);
        mGroupEmotionViewPagerGroup.setVisibility(View.GONE);
        mEmotionViewPagerGroup.setVisibility(View.VISIBLE);
        mAll.setTextColor(mRoomEffectsContext.getContext().getResources().getColor(R.color.color_EFE9E9));
        mUsed.setTextColor(mRoomEffectsContext.getContext().getResources().getColor(R.color.color_50EFE9E9));
        mUsedEmotionShowed = false;
        mCurrentTab = -1;
    }

    /**
     * Returns early only when the used pager shows with no group tab active. The data is reloaded
     * every time because doRefreshUsedEmotions swaps mUsedEmotions for a new list rather than
     * changing the one the pager holds.
     */
    public void switchToUsed(View view) {
        if (mUsedEmotionShowed && mCurrentTab == -1) {
            return;
        }
        mEmotionViewPagerGroup.setVisibility(View.GONE);
        mGroupEmotionViewPagerGroup.setVisibility(View.GONE);
        mEmotionViewPagerGroupUsed.setVisibility(View.VISIBLE);
        mAll.setTextColor(mRoomEffectsContext.getContext().getResources().getColor(R.color.color_50EFE9E9));
        mUsed.setTextColor(mRoomEffectsContext.getContext().getResources().getColor(R.color.color_EFE9E9));
        mEmotionViewPagerGroupUsed.clearData();
        mEmotionViewPagerGroupUsed.setData(mUsedEmotions);
        mUsedEmotionShowed = true;
        mCurrentTab = -1;
    }

    public boolean dismissOnBack(View view, int i, KeyEvent keyEvent) {
        // Consumes BACK by dismissing. Other keys return false so that normal handling continues.
        if (i == KeyEvent.KEYCODE_BACK) {
            dismiss();
            return true;
        }
        return false;
    }

    private void postEmotionList(List list) {
        mRoomEffectsContext.post(() -> applyEmotionList(list));
    }

    public void updateUsedEmotions(String type) {
        // SharedPreferences is read and written off the UI thread. A null type loads the cache,
        // and a non-null type moves that emotion to the front.
        ThreadToolKit.runOnWorker(() -> doRefreshUsedEmotions(type));
    }

    /**
     * Elements are cast to Emotion, so the list must hold only Emotion objects. For example, A
     * (group 3, with thumb), B (group 3) and C (group 0) give mGroupEmotions {3: [A, B]} and a
     * single tab, A.
     */
    private void applyEmotionList(List list) {
        if (Utils.targetListIsNull(list)) {
            return;
        }
        // Skipped after destroy, which nulls this pager.
        if (mEmotionViewPagerGroup != null) {
            mEmotionViewPagerGroup.setData(list);
            mEmotions = list;
            initUsedEmotions();
            for (Object emotion : list) {
                if (((EmotionManiFest.Emotion) emotion).group != 0) {
                    List<EmotionManiFest.Emotion> emotions = mGroupEmotions.get(((EmotionManiFest.Emotion) emotion).group);
                    if (emotions != null) {
                        emotions.add((EmotionManiFest.Emotion) emotion);
                    } else {
                        List<EmotionManiFest.Emotion> temp = new ArrayList<>();
                        temp.add((EmotionManiFest.Emotion) emotion);
                        mGroupEmotions.put(((EmotionManiFest.Emotion) emotion).group, temp);
                    }
                }
                if (!TextUtils.isEmpty(((EmotionManiFest.Emotion) emotion).group_thumb)) {
                    mTabIconEmotions.add((EmotionManiFest.Emotion) emotion);
                }
            }
            initGroupEmotions();
        }
    }

    public void doSendAllEmotion(EmotionManiFest.Emotion emotion) {
        // Sends only when the user holds an available position; otherwise the click does nothing.
        // Success is ignored, and a failure message is posted to the room context and shown as a
        // toast.
        if (mRoomEffectsContext.isSelfIsAvailablePosition()) {
            RoomSocketEngineHelper.sendEmotion(emotion.type, emotion.url, mRoomEffectsContext.getSelfPosition()
                    , EmotionPopWindow::handleNoopItemClick,
                    (code, message) -> mRoomEffectsContext.post(() -> showEmotionToast(message)));
        }
    }

    public void doSendUsedEmotion(EmotionManiFest.Emotion emotion) {
        // Same as doSendAllEmotion, but failure goes through showUsedToast.
        if (mRoomEffectsContext.isSelfIsAvailablePosition()) {
            RoomSocketEngineHelper.sendEmotion(emotion.type, emotion.url, mRoomEffectsContext.getSelfPosition()
                    , EmotionPopWindow::handleNoopUsedClick,
                    (code, message) -> mRoomEffectsContext.post(() -> showUsedToast(message)));
        }
    }

    public void doSendGroupEmotion(EmotionManiFest.Emotion emotion) {
        // Same as doSendAllEmotion, but failure goes through showGroupToast.
        if (mRoomEffectsContext.isSelfIsAvailablePosition()) {
            RoomSocketEngineHelper.sendEmotion(emotion.type, emotion.url, mRoomEffectsContext.getSelfPosition()
                    , EmotionPopWindow::handleNoopGroupClick,
                    (code, message) -> mRoomEffectsContext.post(() -> showGroupToast(message)));
        }
    }

    // Used emotions are cached as their types joined by "/", newest first, at most 30.
    private synchronized void doRefreshUsedEmotions(String type) {
        // The method is synchronized, so the worker refresh and refreshUsedEmotions on the same
        // window run one at a time. The preferences file and the key share one name, and the file
        // is opened on the first refresh.
        if (mPreference == null) {
            mPreference = mRoomEffectsContext.getContext().getSharedPreferences("EmotionPopWindow", Context.MODE_PRIVATE);
        }
        String cache = mPreference.getString("EmotionPopWindow", "");
        // Changes go to a copy that then replaces mUsedEmotions, so a list already handed to a
        // pager is never changed here.
        List<EmotionManiFest.Emotion> used = new ArrayList<>(mUsedEmotions);
        // Cached types are appended in cache order, each resolved against mEmotions, so a type
        // missing from the list is dropped. A cache of A/B/ with mEmotions holding only B yields
        // [B].
        if (type == null) {
            if (!TextUtils.isEmpty(cache)) {
                String[] emotionTypes = cache.split("/");
                for (String emotionType : emotionTypes) {
                    for (EmotionManiFest.Emotion emotion : mEmotions) {
                        if (TextUtils.equals(emotionType, emotion.type)) {
                            used.add(emotion);
                        }
                    }
                }
            }
        } else {
            // Each emotion matching the type moves to the front and the cache is rewritten; an
            // unknown type changes nothing. With used [A, B] and type C, the result is [C, A, B]
            // and the cache becomes C/A/B/.
            for (EmotionManiFest.Emotion emotion : mEmotions) {
                if (TextUtils.equals(type, emotion.type)) {
                    String newCache;
                    // With nothing used yet, the cache is the bare type with no trailing slash.
                    // split reads both forms the same way.
                    if (used.isEmpty()) {
                        used.add(emotion);
                        newCache = type;
                    } else {
                        // An emotion already in the list is removed before it is put first, and
                        // anything past 30 entries is cut from the end.
                        used.remove(emotion);
                        used.add(0, emotion);
                        if (used.size() > 30) {
                            used.subList(30, used.size()).clear();
                        }
                        StringBuilder builder = new StringBuilder();
                        for (int i = 0; i < used.size(); i++) {
                            builder.append(used.get(i).type);
                            builder.append("/");
                        }
                        newCache = builder.toString();
                    }
                    mPreference.edit().putString("EmotionPopWindow", newCache).apply();
                }
            }
        }
        // Only a null-type load posts a redisplay. After a send, the used pager picks up the
        // change the next time switchToUsed runs.
        mUsedEmotions = used;
        if (type == null) {
            mRoomEffectsContext.post(this::showUsedEmotionsIfOpen);
        }
    }

    private void showUsedEmotionsIfOpen() {
        // Refreshes only when the used pager is the one showing and has not been destroyed.
        if (mEmotionViewPagerGroupUsed != null && mUsedEmotionShowed && mCurrentTab == -1) {
            mEmotionViewPagerGroupUsed.clearData();
            mEmotionViewPagerGroupUsed.setData(mUsedEmotions);
        }
    }

    /**
     * Empty success callbacks for sendEmotion, one for each pager.
     */
    public static void handleNoopUsedClick(int code, String message) {
    }

    public static void handleNoopItemClick(int code, String message) {
    }

    public static void handleNoopGroupClick(int code, String message) {
    }

    /** The emotion list arrived; it is applied on the room's handler. */
    public static void updateEmotions(EmotionPopWindow window, List list) {
        if (window != null) {
            window.postEmotionList(list);
        }
    }

    /**
     * Unlike updateEmotions, this applies the list at once on the calling thread, which must be
     * allowed to touch the views.
     */
    public static void setEmotionList(EmotionPopWindow window, List list) {
        if (window != null) {
            window.applyEmotionList(list);
        }
    }

    /**
     * Runs the refresh on the caller's thread instead of a worker. A null window is ignored.
     */
    public static void refreshUsedEmotions(EmotionPopWindow window, String type) {
        if (window != null) {
            window.doRefreshUsedEmotions(type);
        }
    }

    /**
     * Each toast helper is reached through mRoomEffectsContext.post after a send fails.
     */
    public static void showEmotionToast(String content) {
        ToastToolKit.showSafe(content);
    }

    public static void showUsedToast(String content) {
        ToastToolKit.showSafe(content);
    }

    public static void showGroupToast(String content) {
        ToastToolKit.showSafe(content);
    }

}
