package com.cybemex.lib_tools.view;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RecyclerLinearBottomScrollHelperTest {

    private final List<String> calls = new ArrayList<>();

    private RecyclerView list(int count) {
        RecyclerView view = new RecyclerView(RuntimeEnvironment.getApplication());
        view.setLayoutManager(new LinearLayoutManager(view.getContext()));
        view.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View item = new View(parent.getContext());
                item.setLayoutParams(new RecyclerView.LayoutParams(100, 100));
                return new RecyclerView.ViewHolder(item) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return count;
            }
        });
        layout(view);
        return view;
    }

    private static void layout(RecyclerView view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 100, 1000);
    }

    private RecyclerLinearBottomScrollHelper helper(int pageMinSize) {
        return new RecyclerLinearBottomScrollHelper(pageMinSize) {
            @Override
            public void onReachBottom() {
                calls.add("bottom");
            }

            @Override
            public void loadNextPage() {
                calls.add("next");
            }
        };
    }

    @Test
    public void nextPageLoadsNearTheEndAndBottomIsReportedWhenScrollingStopsThere() {
        RecyclerView view = list(20);
        RecyclerLinearBottomScrollHelper helper = helper(12);
        helper.onScrolled(view, 0, 10);
        helper.onScrollStateChanged(view, RecyclerView.SCROLL_STATE_IDLE);
        helper.onScrolled(view, 0, -10);
        assertEquals("[next]", calls.toString());

        view.scrollToPosition(19);
        layout(view);
        helper.onScrolled(view, 0, 5);
        helper.onScrollStateChanged(view, RecyclerView.SCROLL_STATE_DRAGGING);
        helper.onScrollStateChanged(view, RecyclerView.SCROLL_STATE_IDLE);
        assertEquals("[next, next, bottom]", calls.toString());
    }

    @Test
    public void shortListNeverCountsAsBottomAndFarFromTheEndLoadsNothing() {
        RecyclerView shortList = list(5);
        RecyclerLinearBottomScrollHelper helper = helper(10);
        helper.onScrolled(shortList, 0, 3);
        helper.onScrollStateChanged(shortList, RecyclerView.SCROLL_STATE_IDLE);
        assertEquals("[next]", calls.toString());

        calls.clear();
        RecyclerView longList = list(40);
        RecyclerLinearBottomScrollHelper far = helper(10);
        far.onScrolled(longList, 0, 10);
        far.onScrollStateChanged(longList, RecyclerView.SCROLL_STATE_IDLE);
        assertEquals("[]", calls.toString());
    }
}
