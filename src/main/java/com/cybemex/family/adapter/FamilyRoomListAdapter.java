/*
 * Binds a list of FamilyRoom entries into rows showing cover, id, game type, likes, popularity,
 * user count, level and name, plus an optional link or unlink button. The inner holder reaches
 * back to this adapter, so the click listeners it installs read onRoomClickListener and
 * onSetMainClickListener at click time, and changing those fields takes effect without rebinding.
 * showMainRoomOption is read on each bind, so a change to it shows only after the rows are bound
 * again.
 */
package com.cybemex.family.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garteria.PicassoUtils;
import com.cybemex.family.R;

import java.lang.reflect.Field;
import java.util.List;

import cybemex.project.common.family.model.FamilyRoom;
import cybemex.project.common.utils.MessageUtils;

import unnamed.CommonHelper;
import unnamed.FamilyRoomButtonListener;

public class FamilyRoomListAdapter extends RecyclerView.Adapter<FamilyRoomListAdapter.FamilyOwnRoomListItemViewHolder> {

    public int selectedIndex;

    /**
     * Raw list whose entries are cast to FamilyRoom. It must be set before the RecyclerView asks
     * for the item count, and null entries are not bound.
     */
    public List rooms;

    /**
     * Called with the row position when the set_main button is clicked.
     */
    public FamilyRoomButtonListener onSetMainClickListener;

    /**
     * Called with the row position when the room cover is clicked.
     */
    public FamilyRoomButtonListener onRoomClickListener;

    /**
     * When false, every bind hides both the set_main button and the main room badge.
     */
    public boolean showMainRoomOption;

    @Override
    public FamilyOwnRoomListItemViewHolder onCreateViewHolder(ViewGroup parent,
                                                              int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        return new FamilyOwnRoomListItemViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_family_room_list_item, parent, false));
    }

    @Override
    public int getItemCount() {
        return rooms.size();
    }

    @Override
    public void onBindViewHolder(FamilyOwnRoomListItemViewHolder holder, final int position) {
        FamilyRoom room = (FamilyRoom) rooms.get(position);
        if (room != null) {
            holder.bind(room);
        }

    }

    public interface ButtonInterface {
    }

    /**
     * Not static, so each holder carries a reference to the adapter that created it.
     */
    public class FamilyOwnRoomListItemViewHolder extends RecyclerView.ViewHolder {
        private ImageView roomCover;
        private TextView roomId;
        private TextView roomGameType;
        private TextView like;
        private TextView popular;
        private TextView setMain;
        private TextView people;
        private TextView level;
        private ImageView roomIcon;
        private TextView roomName;
        private View mainRoom;

        // Owning adapter, read by the click listeners.
        final FamilyRoomListAdapter adapter = FamilyRoomListAdapter.this;

        public FamilyOwnRoomListItemViewHolder(View itemView) {
            super(itemView);
            roomCover = (ImageView) itemView.findViewById(R.id.room_cover);
            roomId = (TextView) itemView.findViewById(R.id.room_id);
            roomGameType = (TextView) itemView.findViewById(R.id.room_game_type);
            like = (TextView) itemView.findViewById(R.id.room_like);
            popular = (TextView) itemView.findViewById(R.id.room_popular);
            people = (TextView) itemView.findViewById(R.id.room_people);
            level = (TextView) itemView.findViewById(R.id.room_level);
            roomIcon = (ImageView) itemView.findViewById(R.id.room_voice_type);
            mainRoom = itemView.findViewById(R.id.main_room);
            setMain = (TextView) itemView.findViewById(R.id.set_main);
            roomName = (TextView) itemView.findViewById(R.id.name);
        }


        /**
         * Fills every view from room, so a recycled row keeps nothing of the room it showed before.
         */
        public final void bind(FamilyRoom room) {

            // Placeholder for the cover load. It is the voice header icon for fm and audio rooms,
            // and it is replaced by the werewolf cover for every other level.
            int defaultIcon = com.R.drawable.js_resources_imgs_voice_defaulticon_default_header_ic;

            // For fm and audio levels the type icon comes from child_type. For example, child_type
            // "x" looks up the field js_resources_imgs_voice_defaulticon_ic_x in this module's
            // R.drawable, not in com.R, which supplies the defaults.
            if (TextUtils.equals(room.level, "fm") || TextUtils.equals(room.level,"audio")) {
                // Cleared first so a recycled row does not keep the previous room's icon when the
                // lookup below fails.
                roomIcon.setImageDrawable(null);
                try {
                    String cateType = room.child_type;
                    // The drawable name is built from child_type, so each child type needs a
                    // matching drawable resource. If none exists, the exception is logged and
                    // roomIcon stays empty.
                    Field field = R.drawable.class.getField("js_resources_imgs_voice_defaulticon_ic_" + cateType);
                    int drawableId = field.getInt(null);
                    roomIcon.setImageResource(drawableId);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                }
            }else{
                defaultIcon = com.R.drawable.js_resources_imgs_voice_defaulticon_werewolf_cover;
                roomIcon.setImageResource(com.R.drawable.js_resources_imgs_ic_type_werewolf);
            }

            // The cover URL is preferred. With no cover or an empty URL, the room image is loaded
            // instead, at 145 by 145 with the chosen placeholder.
            if (room.cover != null && !TextUtils.isEmpty(room.cover.url)) {
                PicassoUtils.loadSizedWithPlaceholder(roomCover.getContext(), room.cover.url, roomCover, 145, 145, defaultIcon);
            } else {
                PicassoUtils.loadSizedWithPlaceholder(roomCover.getContext(), room.image, roomCover, 145, 145, defaultIcon);
            }

            roomId.setText(room.room_id);
            roomGameType.setText(room.type_name);
            // The user count is inserted into the string_family_room_people format.
            people.setText(MessageUtils.getString(R.string.string_family_room_people, room.userCount));
            CommonHelper.setTextWithNumber(new StringBuilder("Lv."), room.lv, level);
            // Without info, like and popular are cleared.
            if (room.info != null) {
                like.setText(String.valueOf(room.info.like));
                popular.setText(String.valueOf(room.info.pop));
            } else {
                like.setText("");
                popular.setText("");
            }

            if (showMainRoomOption) {
                // An attached group shows the unlink button and the main room badge. Otherwise the
                // link button shows and the badge is hidden. Visibility is set in both branches so
                // a recycled row does not keep the other state.
                if (room.attached_group) {
                    setMain.setText(R.string.string_family_room_unlink);
                    setMain.setBackgroundResource(R.drawable.drawable_family_room_unlink);
                    setMain.setVisibility(View.VISIBLE);
                    mainRoom.setVisibility(View.VISIBLE);
                } else {
                    setMain.setText(R.string.string_family_room_link);
                    setMain.setBackgroundResource(R.drawable.drawable_family_room_link);
                    setMain.setVisibility(View.VISIBLE);
                    mainRoom.setVisibility(View.GONE);
                }
            } else {
                setMain.setVisibility(View.GONE);
                mainRoom.setVisibility(View.GONE);
            }

            // Falls back to room_id when the title is null or empty.
            if (TextUtils.isEmpty(room.title)) {
                roomName.setText(room.room_id);
            } else {
                roomName.setText(room.title);
            }
            // Listeners are rebuilt on every bind. Action 0 sends cover clicks to
            // onRoomClickListener, and action 1 sends set_main clicks to onSetMainClickListener.
            roomCover.setOnClickListener(new FamilyRoomClickListener(this, 0));
            setMain.setOnClickListener(new FamilyRoomClickListener(this, 1));
        }

    }
}
