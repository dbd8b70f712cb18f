/*
 * Builds a full-size overlay that lists game results in a RecyclerView and can remove itself from
 * the parent it was given. The constructor stores the parent, the result list and the season flag
 * before init runs, because initView reads all three. When the season is over, a label is shown
 * and the adapter is told to hide details. Closing calls removeView on the stored parent, so the
 * view only works when added to that same parent.
 */
package cybemex.project.hig.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.mirezo.action.Destroyable;

import java.util.List;

import cybemex.project.common.tool.WrapContentLinearLayoutManager;
import cybemex.project.hig.model.HigSudGameResult;
import cybemex.project.hig.sud.adapter.HigSudGameResultAdapter;

/**
 * Has no XML constructors: it needs a parent, results and a flag that only code can supply.
 */
@SuppressLint("ViewConstructor")
public class HigSudGameResultView extends FrameLayout implements Destroyable {

    private Context mContext;
    private RecyclerView mResultView;
    private HigSudGameResultAdapter mItemAdapter;
    private TextView mTvSeasonOver;

    private final ViewGroup mParent;
    private boolean mSeasonOver;
    private List<HigSudGameResult.SudGameResult> mResult;

    public HigSudGameResultView(Context context, ViewGroup parent, List<HigSudGameResult.SudGameResult> results, boolean seasonRunning) {
        super(context);
        mParent = parent;
        mResult = results;
        // Stored inverted, so a running season (true) gives mSeasonOver false, which keeps the
        // season label hidden and details shown.
        mSeasonOver = !seasonRunning;
        init(context);
    }

    private void init(Context context) {
        initBase(context);
        initView();
    }

    private void initBase(Context context) {
        mContext = context;
    }

    private void initView() {
        View view = View.inflate(mContext, R.layout.layout_hig_sud_game_result, null);
        addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // Setting a null click listener still makes the view clickable, so taps on the overlay and
        // its background are consumed instead of reaching views underneath.
        view.setOnClickListener(null);
        findViewById(R.id.bg).setOnClickListener(null);
        // The close button is the only way out shown here; it detaches this view from mParent.
        findViewById(R.id.close).setOnClickListener(this::removeSelf);
        mTvSeasonOver = findViewById(R.id.season);
        if (mSeasonOver) {
            mTvSeasonOver.setVisibility(VISIBLE);
        } else {
            mTvSeasonOver.setVisibility(GONE);
        }
        mResultView = findViewById(R.id.result);
        mResultView.setLayoutManager(new WrapContentLinearLayoutManager(mContext));
        mItemAdapter = new HigSudGameResultAdapter();
        mResultView.setAdapter(mItemAdapter);
        // With null results the adapter keeps its own default items and no refresh is requested.
        if (mResult != null) {
            mItemAdapter.items = mResult;
            mItemAdapter.notifyDataSetChanged();
        }
        // Hides result details once the season is over, matching the visible season label.
        mItemAdapter.hideDetails = mSeasonOver;
    }

    @Override
    public void destroy() {
    }

    /**
     * Removes this overlay from the parent given to the constructor; the clicked view argument is
     * ignored.
     */
    private void removeSelf(View view) {
        mParent.removeView(this);
    }

}
