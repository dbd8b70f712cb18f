/*
 * Lists users as possible gift recipients and runs in one of two modes. In the normal mode,
 * tapping a row reports that user through OnItemClickListener. In all-seat mode, setAllSeat swaps
 * in the seat list and preselects every user whose seat position PositionHelper accepts. Those
 * rows then show checkboxes, and a tap toggles the user's id in the selection. After each
 * selection change every SelectObserver gets the adapter's own selectUserIds list, so observers
 * see later changes unless they copy it.
 */
package cybemex.project.voice.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.garteria.PicassoUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import cybemex.project.common.view.VipNameView;
import cybemex.project.optimize.AppLifecycleDataStore;
import cybemex.project.voice.interfaces.SelectObserver;
import cybemex.project.voice.model.UserDisplayModel;
import cybemex.project.voice.utils.PositionHelper;

public class VoiceSendGiftAdapter extends RecyclerView.Adapter<VoiceSendGiftAdapter.VoiceSendGiftViewHolder> {

    private Context context;

    /**
     * datas is the list being shown and seatDatas is the one swapped in when all-seat mode turns
     * on; both are held by reference from the caller, not copied.
     */
    private List<UserDisplayModel> datas, seatDatas;

    private List<SelectObserver> observers = new ArrayList<>();

    /**
     * Ids in the order they were selected; the same instance goes to every observer.
     */
    private List<String> selectUserIds = new ArrayList<>();

    /**
     * When true, row taps toggle selection instead of reaching the item listener.
     */
    private boolean allSeat;


    public VoiceSendGiftAdapter(Context context, List<UserDisplayModel> datas, List<UserDisplayModel> seatDatas) {
        this.context = context;
        this.datas = datas;
        this.seatDatas = seatDatas;
    }


    public void addSelectObserver(SelectObserver observer) {
        this.observers.add(observer);
    }

    public void clearAllObserver() {
        this.observers.clear();
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    /**
     * Tests a user's seat position as stored on the model, not the adapter index.
     */
    public boolean isSeat(int position) {
        return PositionHelper.isUpSeatAll(position);
    }

    /**
     * Turning the mode on replaces datas with seatDatas, while turning it off leaves datas as it
     * is. The selection is always cleared, so turning it off tells observers the list is empty.
     * For example, with seat users A (seated) and B (not seated), turning it on yields [A]. No
     * adapter notify call is made here.
     */
    public void setAllSeat(boolean allSeat) {
        this.allSeat = allSeat;
        if (allSeat) {
            datas = seatDatas;
        }
        selectUserIds.clear();
        if (allSeat) {
            for (UserDisplayModel data : datas) {
                if (isSeat(data.position)) {
                    selectUserIds.add(data.id);
                }
            }
        }
        for (SelectObserver observer : observers) {
            observer.onSelect(selectUserIds);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull VoiceSendGiftViewHolder holder, int position) {
        UserDisplayModel data = datas.get(position);
        Context context = holder.userHead.getContext();
        String userHead = data.avatar;
        PicassoUtils.loadSizedPlaceholderView(150, 150, R.mipmap.default_head, holder.userHead, userHead);
        // Shows the name AppLifecycleDataStore resolves for this id, with data.name passed
        // alongside.
        holder.userName.setText(AppLifecycleDataStore.resolveName(data.id, data.name));
        // Holders are recycled, so the previous row's name effect is cleared before this row's VIP
        // info and effect are applied.
        holder.userName.clearNameEffect();
        holder.userName.handleVipInfo(data.vipInfo, -1);
        holder.userName.setNameEffect(data.nameEffect);
        // Only seated users get a checkbox in all-seat mode; its checked state is read back from
        // selectUserIds on every bind.
        if (allSeat && isSeat(data.position)) {
            holder.cbSelect.setVisibility(View.VISIBLE);
            holder.cbSelect.setChecked(selectUserIds.contains(data.id));
        } else {
            holder.cbSelect.setVisibility(View.GONE);
        }
        holder.itemView.setOnClickListener(v -> {
            if (allSeat) {
                if (isSeat(data.position)) {
                    if (selectUserIds.contains(data.id)) {
                        selectUserIds.remove(data.id);
                    } else {
                        selectUserIds.add(data.id);
                    }
                    // Passing a non-null payload lets RecyclerView's default item animator rebind
                    // the same holder instead of crossfading a copy of the row.
                    notifyItemChanged(position, new Object());
                    for (SelectObserver observer : observers) {
                        observer.onSelect(selectUserIds);
                    }
                }
            } else {
                if (listener != null) {
                    listener.onItemClick(data);
                }
            }
        });
    }

    @NonNull
    @Override
    public VoiceSendGiftViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_voice_send_gift_item, parent, false);
        return new VoiceSendGiftViewHolder(view);
    }

    /**
     * Swaps the displayed list by reference without notifying, and leaves seatDatas and the
     * current selection untouched.
     */
    public void updateUserInfo(List<UserDisplayModel> datas) {
        this.datas = datas;
    }

    private OnItemClickListener listener;


    public interface OnItemClickListener {
        void onItemClick(UserDisplayModel model);
    }

    /**
     * A non-static inner class holding the three views a row binds, found once when the row is
     * inflated.
     */
    public class VoiceSendGiftViewHolder extends RecyclerView.ViewHolder {

        private final CheckBox cbSelect;
        private final CircleImageView userHead;
        private final VipNameView userName;

        public VoiceSendGiftViewHolder(@NonNull View itemView) {
            super(itemView);
            cbSelect = itemView.findViewById(R.id.cb_select);
            userHead = itemView.findViewById(R.id.user_head);
            userName = itemView.findViewById(R.id.user_name);
        }
    }

    /** A row tap: toggles the selection in all-seat mode, otherwise reports the row. Also the target of the unnamed AdapterClickListener (send-gift kind). */
    public static void dispatchSelectClick(VoiceSendGiftAdapter adapter, UserDisplayModel data, int position, View v) {
        if (adapter.allSeat) {
            if (adapter.isSeat(data.position)) {
                if (adapter.selectUserIds.contains(data.id)) {
                    adapter.selectUserIds.remove(data.id);
                } else {
                    adapter.selectUserIds.add(data.id);
                }
                adapter.notifyItemChanged(position, new Object());
                for (SelectObserver observer : adapter.observers) {
                    observer.onSelect(adapter.selectUserIds);
                }
            }
        } else {
            if (adapter.listener != null) {
                adapter.listener.onItemClick(data);
            }
        }
    }
}
