/*
 * Lists room users a gift can be sent to, with two user groups that can be toggled for bulk
 * selection. Each user's position field places it in the first range [0, splitIndex) or the second
 * [splitIndex, endIndex). Enabling or disabling a group rebuilds displayList from listA and/or
 * listB. It then drops that group's ids from selectedIds, re-adds every displayed user whose
 * position falls in the group's range, and passes selectedIds to every registered SelectObserver.
 * Binding shows a checkbox only for users inside an enabled range, checked when their id is in
 * selectedIds. Row clicks go to an AdapterClickListener built with the model and its position.
 */
package cybemex.project.fmroom.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.garteria.PicassoUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import cybemex.project.AppDecorateKt;
import cybemex.project.common.activity.BaseRoomActivity;
import cybemex.project.common.manager.BlackListManager;
import cybemex.project.common.view.VipNameView;
import cybemex.project.optimize.AppLifecycleDataStore;
import cybemex.project.voice.interfaces.SelectObserver;
import cybemex.project.voice.model.UserDisplayModel;

import unnamed.AdapterClickListener;

public class FMSendGiftAdapter extends RecyclerView.Adapter<FMSendGiftAdapter.FMSendGiftViewHolder> {

    public final BaseRoomActivity context;
    /**
     * Hold UserDisplayModel entries for the first and second group; they are read here, never
     * modified.
     */
    public final List listA, listB;
    /**
     * The first group's size and the boundary between the two ranges; with group sizes 8 and 4,
     * splitIndex is 8 and endIndex is 12.
     */
    public final int splitIndex;
    /**
     * Starts as the roomInfo list and is replaced only by rebuildDisplayList.
     */
    public List displayList;
    public boolean showFirstGroup, showSecondGroup;
    public final int endIndex;
    /**
     * Holds SelectObserver instances; each receives the selectedIds list itself, not a copy.
     */
    public final ArrayList selectObservers = new ArrayList<>();
    /**
     * Holds the String ids of checked users; both checkbox state and observers read it.
     */
    public final ArrayList selectedIds = new ArrayList<>();
    public BaseRoomActivity roomActivity;

    public interface OnItemClickListener {
        void onItemClick(UserDisplayModel model);
    }




    public FMSendGiftAdapter(
            BaseRoomActivity context,
            ArrayList roomInfo,
            ArrayList firstGroupList,
            ArrayList secondGroupList,
            int firstGroupSize,
            int secondGroupSize) {
        this.context = context;
        this.displayList = roomInfo;
        this.listA = firstGroupList;
        this.listB = secondGroupList;
        this.splitIndex = firstGroupSize;
        this.endIndex = firstGroupSize + secondGroupSize;
    }

    /**
     * Removes from selectedIds every id that matches some user in listB. The outer iterator's
     * remove lets the list shrink mid-loop, and the inner loop stops at the first match. The cost
     * is the selected count times the size of listB.
     */
    public final void deselectFromListB() {
        Iterator iterator = this.selectedIds.iterator();
        while (iterator.hasNext()) {
            String id = (String) iterator.next();
            Iterator modelIterator = this.listB.iterator();
            while (true) {
                if (modelIterator.hasNext()) {
                    if (TextUtils.equals(((UserDisplayModel) modelIterator.next()).id, id)) {
                        iterator.remove();
                        break;
                    }
                } else {
                    break;
                }
            }
        }
    }

    /**
     * Same as deselectFromListB, but matched against listA.
     */
    public final void deselectFromListA() {
        Iterator it = this.selectedIds.iterator();
        while (it.hasNext()) {
            String id = (String) it.next();
            Iterator modelIterator = this.listA.iterator();
            while (true) {
                if (modelIterator.hasNext()) {
                    if (TextUtils.equals(((UserDisplayModel) modelIterator.next()).id, id)) {
                        it.remove();
                        break;
                    }
                } else {
                    break;
                }
            }
        }
    }

    public final void addSelectObserver(SelectObserver observer) {
        this.selectObservers.add(observer);
    }

    public final void clearSelectObservers() {
        this.selectObservers.clear();
    }

    /**
     * Observers are called in registration order with the shared list, so any that keeps the
     * reference sees later changes.
     */
    public final void notifySelectObservers() {
        Iterator it = this.selectObservers.iterator();
        while (it.hasNext()) {
            ((SelectObserver) it.next()).onSelect(this.selectedIds);
        }
    }

    /**
     * With both groups off it returns early, so displayList keeps whatever it held before, such as
     * the previous merged list.
     */
    public final void rebuildDisplayList() {
        if (!this.showFirstGroup && !this.showSecondGroup) {
            return;
        }
        ArrayList list = new ArrayList();
        if (this.showFirstGroup) {
            list.addAll(this.listA);
        }
        if (this.showSecondGroup) {
            list.addAll(this.listB);
        }
        this.displayList = list;
    }

    /**
     * Sets both flags and clears the selections of any hidden group, but does not rebuild
     * displayList; observers are notified even if nothing changed.
     */
    public final void updateGroups(boolean showFirst, boolean showSecond) {
        this.showFirstGroup = showFirst;
        this.showSecondGroup = showSecond;
        if (!showFirst) {
            deselectFromListA();
        }
        // showSecondGroup was just set from showSecond, so this tests the argument.
        if (!this.showSecondGroup) {
            deselectFromListB();
        }
        notifySelectObservers();
    }


    /**
     * Does nothing when the flag already matches, so repeated calls do not notify observers again.
     */
    public final void setFirstGroupEnabled(boolean enabled) {
        if (this.showFirstGroup != enabled) {
            this.showFirstGroup = enabled;
            rebuildDisplayList();
            // Runs on both enable and disable. Disabling leaves the first group unselected;
            // enabling clears and then re-adds, so listA ids are not listed twice.
            deselectFromListA();
            if (this.showFirstGroup) {
                // Scans the rebuilt displayList by position rather than listA, so any displayed
                // user in [0, splitIndex) becomes selected.
                for (UserDisplayModel model : (List<UserDisplayModel>) displayList) {
                    int position = model.position;
                    if (position >= 0 && position < this.splitIndex) {
                        selectedIds.add(model.id);
                    }
                }
            }
            notifySelectObservers();
        }
    }


    /**
     * Mirror of setFirstGroupEnabled for listB and the range [splitIndex, endIndex).
     */
    public final void setSecondGroupEnabled(boolean enabled) {
        if (this.showSecondGroup != enabled) {
            this.showSecondGroup = enabled;
            rebuildDisplayList();
            deselectFromListB();
            if (this.showSecondGroup) {
                for (UserDisplayModel model : (List<UserDisplayModel>) displayList) {
                    int position = model.position;
                    if (position >= this.splitIndex && position < this.endIndex) {
                        selectedIds.add(model.id);
                    }
                }
            }
            notifySelectObservers();
        }
    }


    /**
     * A null displayList counts as empty.
     */
    @Override
    public final int getItemCount() {
        List list = this.displayList;
        return list == null ? 0 : list.size();
    }

    @Override
    public final void onBindViewHolder(FMSendGiftViewHolder holder, final int i) {
        final UserDisplayModel model = (UserDisplayModel) this.displayList.get(i);
        FMSendGiftViewHolder.getUserHead(holder).getContext();
        String avatar = model.avatar;
        CircleImageView userHead = FMSendGiftViewHolder.getUserHead(holder);
        String decorStyle = AppDecorateKt.style;
        PicassoUtils.loadSizedPlaceholderView(150, 150, R.mipmap.default_head, userHead, avatar);
        BlackListManager blackListManager = AppLifecycleDataStore.blackListManager;
        FMSendGiftViewHolder.getUserName(holder).setText(AppLifecycleDataStore.resolveName(model.id, model.name));
        // The previous row's name effect is cleared first because the view is recycled; then this
        // model's VIP info and effect are applied.
        FMSendGiftViewHolder.getUserName(holder).clearNameEffect();
        FMSendGiftViewHolder.getUserName(holder).handleVipInfo(model.vipInfo, -1);
        FMSendGiftViewHolder.getUserName(holder).setNameEffect(model.nameEffect);
        // With no group enabled, every checkbox is hidden.
        if (this.showFirstGroup || this.showSecondGroup) {
            int offset = model.position;
            // Range of the enabled groups: with splitIndex 8 and endIndex 12, both on gives [0,
            // 12), first only gives [0, 8), and second only gives [8, 12).
            int first = this.showFirstGroup ? 0 : splitIndex;
            int end = this.showSecondGroup ? endIndex : splitIndex;
            boolean isVisible = offset >= first && offset < end;
            if (isVisible) {
                FMSendGiftViewHolder.getCheckBox(holder).setVisibility(View.VISIBLE);
                // Checked state is taken from selectedIds, so it survives view recycling.
                FMSendGiftViewHolder.getCheckBox(holder).setChecked(this.selectedIds.contains(model.id));
            } else {
                FMSendGiftViewHolder.getCheckBox(holder).setVisibility(View.GONE);
            }
        } else {
            FMSendGiftViewHolder.getCheckBox(holder).setVisibility(View.GONE);
        }

        // A new listener is created on each bind and carries this adapter, the model and its
        // position.
        holder.itemView.setOnClickListener(new unnamed.AdapterClickListener(this, model, i, 5));
    }

    @Override
    public final FMSendGiftViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        // Inflates with the stored activity context rather than the parent's.
        return new FMSendGiftViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_voice_send_gift_item, parent, false));
    }


    /**
     * The static getters expose the private views to the adapter's bind code.
     */
    public static class FMSendGiftViewHolder extends RecyclerView.ViewHolder {
        private final CheckBox cbSelect;
        private final CircleImageView userHead;
        private final VipNameView userName;

        public FMSendGiftViewHolder(View itemView) {
            super(itemView);
            cbSelect = itemView.findViewById(R.id.cb_select);
            userHead = itemView.findViewById(R.id.user_head);
            userName = itemView.findViewById(R.id.user_name);
        }

        public static CheckBox getCheckBox(FMSendGiftViewHolder holder) {
            return holder.cbSelect;
        }

        public static CircleImageView getUserHead(FMSendGiftViewHolder holder) {
            return holder.userHead;
        }

        public static VipNameView getUserName(FMSendGiftViewHolder holder) {
            return holder.userName;
        }
    }
}
