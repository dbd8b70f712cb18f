/*
 * A host message that also lists vote results. For each target position in the message's vote map,
 * it adds a row with the target number and a grid of voter positions. The grid adapters from the
 * previous bind, kept in the vote layout's tag, are destroyed before the rows are rebuilt. Clicks
 * on a row or on the vote area send a ClientActionShowVoteRecord with the message's vote info
 * index to the room context.
 */
package cybemex.werewolf.model.viewholder;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.garteria.view.ScreenUtils;
import com.calmelix.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import cybemex.project.common.utils.MessageUtils;
import cybemex.werewolf.WereWolfRoomContext;
import cybemex.werewolf.adapter.WereWolfGameMessageVoteAdapter;
import cybemex.werewolf.adapter.WereWolfGameMessageVoteGridViewAdapter;
import cybemex.werewolf.model.ClientActionShowVoteRecord;
import cybemex.werewolf.model.WereWolfGameMessage;

import unnamed.ItemClickDispatcher;
import unnamed.ViewTouchListener;

/**
 * 主持人，显示投票结果消息对象
 */

public class WereWolfJudgerVoteMsgViewHolder extends WereWolfJudgerMsgViewHolder implements View.OnClickListener {

    // Read (and then not used) by the decompiler's split click handler of this holder.
    public static final int defaultIndex = 0;
    public static final int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;
    }

    public WereWolfJudgerVoteMsgViewHolder(WereWolfRoomContext roomContext, ViewGroup parent) {
        super(roomContext, parent);
    }

    @Override
    public final void bind(WereWolfGameMessage message) {
        // The superclass sets the message text before the vote rows are built.
        super.bind(message);
        // The map must not be null whenever the context check below passes, since its entrySet is
        // read without a check.
        Map<Integer, List<Integer>> vote_info = message.getVote_info();
        // Without an Android context, the vote area keeps its views from the previous bind and
        // only the click listener below is set.
        if (roomContext != null && roomContext.getAndroidContext() != null) {
            Context context = voteLayout.getContext();
            // This removes the old header and rows; the header TextView is created anew on each
            // bind.
            voteLayout.removeAllViews();
            TextView textView = new TextView(context);
            int padding = ScreenUtils.dpToPx(6);
            textView.setPadding(padding, 0, padding, padding);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            textView.setText(MessageUtils.getString(R.string.string_werewolf_vote_publish));
            textView.setGravity(Gravity.CENTER);
            textView.setTextColor(ContextCompat.getColor(textView.getContext(), com.R.color.color_7D3908));
            textView.setOnTouchListener(new ViewTouchListener(2));
            voteLayout.addView(textView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            // The holders created for the previous bind are kept in the tag so their grid adapters can be released
            List<WereWolfGameMessageVoteAdapter.ViewHolder> voteHolders = (List<WereWolfGameMessageVoteAdapter.ViewHolder>) voteLayout.getTag();
            // A missing or empty list is replaced by a new ArrayList. A non-empty one has each
            // grid adapter destroyed, then is cleared and reused, so the tag keeps the same list.
            if (voteHolders != null && voteHolders.size() > 0) {
                for (WereWolfGameMessageVoteAdapter.ViewHolder voteHolder : voteHolders) {
                    WereWolfGameMessageVoteGridViewAdapter girdAdapter = (WereWolfGameMessageVoteGridViewAdapter) voteHolder.fromPositions.getAdapter();
                    if (girdAdapter != null) {
                        girdAdapter.destroy();
                    }
                }
                voteHolders.clear();
            } else {
                voteHolders = new ArrayList<>();
            }

            // Rows appear in the map's own iteration order; nothing here sorts them.
            Iterator iter = vote_info.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<Integer, List<Integer>> entry = (Map.Entry<Integer, List<Integer>>) iter.next();
                WereWolfGameMessageVoteAdapter.ViewHolder holder = new WereWolfGameMessageVoteAdapter.ViewHolder();
                View child = View.inflate(context, R.layout.layout_werewolf_item_msg_list_vote, null);
                // Every row, and the vote layout itself, share this holder's onClick.
                child.setOnClickListener(this);
                holder.targetPosition = child.findViewById(R.id.id_werewolf_msg_list_item_vote_item_position);
                holder.fromPositions = child.findViewById(R.id.id_werewolf_msg_list_item_vote_item_gridview);
                int position = entry.getKey();
                // Key -1 gets no number and the vote_quit mipmap as its background. Rows are
                // inflated fresh on each bind, so that background never carries over to a numbered
                // row.
                if (position != -1) {
                    // Keys are shown one-based: key 0 shows "1".
                    holder.targetPosition.setText(Integer.toString(position + 1));
                } else {
                    holder.targetPosition.setText("");
                    holder.targetPosition.setBackgroundResource(com.R.mipmap.ico_minigame_werewolf_game_vote_quit);
                }
                int votedSize = entry.getValue().size();
                // This rounds up to whole rows of six: 7 voters give 1 + 1 = 2 rows, 6 give 1, and
                // 0 give 0 rows, which makes the grid height zero.
                int row = votedSize / 6 + (votedSize % 6 == 0 ? 0 : 1);
                // By the arithmetic below, rowCount holds the column count and colunm the row
                // count. The width is always six cells of 20 dp; for 7 voters the grid is 120 dp
                // wide and 2 × 18 = 36 dp high.
                int rowCount = 6;
                int colunm = row;
                int width = ScreenUtils.dpToPx(20) * rowCount;
                int height = ScreenUtils.dpToPx(18) * (colunm);
                // The grid sits inside the inflated layout, so it has layout params even though
                // the row was inflated without a parent.
                ViewGroup.LayoutParams lp = holder.fromPositions.getLayoutParams();
                lp.height = height;
                lp.width = width;
                holder.fromPositions.setLayoutParams(lp);
                // This adapter holds the voter list and is destroyed through the tag at the next
                // bind.
                WereWolfGameMessageVoteGridViewAdapter gridViewAdapter = new WereWolfGameMessageVoteGridViewAdapter(entry.getValue(), context);
                holder.fromPositions.setAdapter(gridViewAdapter);
                holder.fromPositions.setOnItemClickListener(new ItemClickDispatcher(this,9));
                voteHolders.add(holder);
                voteLayout.addView(child, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            // Stored for the next bind, which destroys these adapters before building new rows.
            voteLayout.setTag(voteHolders);
        }
        // Set outside the context check, so the area stays clickable even when its rows were not
        // rebuilt.
        voteLayout.setOnClickListener(this);
    }

    @Override
    public final void onClick(View v) {
        // Every click ends here whichever row was tapped; the record shown depends only on the
        // message's vote info index.
        if (message != null) {
            ClientActionShowVoteRecord record = new ClientActionShowVoteRecord(message.getVoteInfoIndex());
            roomContext.handleClientActionShowVoteRecord(record);
        }
    }
}
