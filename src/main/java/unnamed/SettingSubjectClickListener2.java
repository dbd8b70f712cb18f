/*
 * Click handler shared by two unrelated screens, with the mode deciding how the untyped first and
 * second fields are read. Modes 0 and 1 serve group settings: they hold a user id and the settings
 * fragment and allow editing the group name or avatar. Mode 2 serves red packet history: it holds
 * the adapter and one package and forwards a status click. The casts in onClick only hold when the
 * mode matches the constructor that built the listener.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.R;
import com.garteria.ToastToolKit;
import com.nornedex.GlobalUserState;

import cybemex.project.chat.dialog.SettingSubjectImagePickerDialog;
import cybemex.project.chat.fragment.SettingGroupNameFragment;
import cybemex.project.chat.fragment.SettingSubjectFragment;
import cybemex.redpacket.adapter.RedPacketHistoryAdapter;
import cybemex.redpacket.model.RedPacketListBean;

public final class SettingSubjectClickListener2 implements View.OnClickListener {

    public final int mode;

    /**
     * Holds a String user id for modes 0 and 1, or the RedPacketHistoryAdapter for mode 2.
     */
    public final Object first;
    /**
     * In modes 0 and 1 this flag grants edit permission; in mode 2 it is passed through to the
     * status click.
     */
    public final boolean flag;
    /**
     * Holds the SettingSubjectFragment for modes 0 and 1, or the clicked package for mode 2.
     */
    public final Object second;

    public SettingSubjectClickListener2(String userId, boolean isAdmin, SettingSubjectFragment fragment, int mode) {
        this.mode = mode;
        this.first = userId;
        this.flag = isAdmin;
        this.second = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0: {
                String userId = (String) this.first;
                SettingSubjectFragment fragment = (SettingSubjectFragment) this.second;
                // Editing is refused only when the id is not the current user's and the flag is
                // false; either one alone allows it.
                if (!GlobalUserState.INSTANCE.isSelf(userId) && !this.flag) {
                    ToastToolKit.showRes(R.string.conversation_chat_only_group_owners_can_modify_group_name);
                } else {
                    TextView tipView = fragment.titleView;
                    if (tipView != null) {
                        tipView.setText("");
                    }
                    FragmentActivity activity = fragment.getActivity();
                    CharSequence sequence = null;
                    FragmentManager supportFragmentManager;
                    Fragment nameFragment;
                    // An existing name fragment is looked up by tag first, so a later tap reuses
                    // it instead of building another.
                    if (activity != null && (supportFragmentManager = activity.getSupportFragmentManager()) != null) {
                        nameFragment = supportFragmentManager.findFragmentByTag("SUBJECT_GROUP_NAME");
                    } else {
                        nameFragment = null;
                    }
                    if (nameFragment == null) {
                        TextView groupNameView;
                        // When groupNameText is null, String.valueOf turns the null CharSequence
                        // into the text "null", and that becomes the starting name.
                        SettingGroupNameFragment groupNameFragment = new SettingGroupNameFragment(fragment.conversationId,
                                String.valueOf((groupNameView = fragment.groupNameText) != null ? groupNameView.getText() : sequence));
                        nameFragment = groupNameFragment;
                        // The callback is set only on a newly built fragment; a reused one keeps
                        // the callback it already had.
                        groupNameFragment.setNameChangeCallback(new SubjectFragmentCallback(fragment, 2));
                    }
                    // An already added fragment is left alone, so repeated taps do not add it
                    // twice.
                    if (!nameFragment.isAdded()) {
                        FragmentActivity activity1 = fragment.getActivity();
                        if (activity1 != null) {
                            FragmentManager supportFragmentManager1 = activity1.getSupportFragmentManager();
                            if (supportFragmentManager1 != null) {
                                FragmentTransaction transaction = supportFragmentManager1.beginTransaction();
                                // Hiding this fragment and adding the name fragment into
                                // R.id.fl_setting in one back stack entry means pressing back
                                // removes the name fragment and shows this one again.
                                transaction.hide(fragment);
                                transaction.add(R.id.fl_setting, nameFragment, "SUBJECT_GROUP_NAME");
                                transaction.addToBackStack("SUBJECT_GROUP_NAME");
                                transaction.commit();
                            }
                        }
                    }
                }
                return;
            }
            case 1: {
                String userId = (String) this.first;
                SettingSubjectFragment fragment = (SettingSubjectFragment) this.second;
                if (!GlobalUserState.INSTANCE.isSelf(userId) && !this.flag) {
                    ToastToolKit.showRes(R.string.conversation_chat_only_group_owners_can_modify_group_avatars);
                } else {
                    // Without a root view or context, the tap does nothing.
                    View rootView = fragment.rootView;
                    if (rootView != null) {
                        Context context = rootView.getContext();
                        if (context != null) {
                            SettingSubjectImagePickerDialog dialog = new SettingSubjectImagePickerDialog(context, true);
                            // Mode 0 of ImagePickerClickListener (the file picker) is wired to the
                            // album row and mode 1 (the camera) to the picture row. A view that is
                            // missing simply gets no listener.
                            ImagePickerClickListener takePhotoListener = new ImagePickerClickListener(fragment, dialog, 0);
                            View takePhotoView = dialog.albumSelectionView;
                            if (takePhotoView != null) {
                                takePhotoView.setOnClickListener(takePhotoListener);
                            }
                            ImagePickerClickListener albumListener = new ImagePickerClickListener(fragment, dialog, 1);
                            View albumView = dialog.pictureView;
                            if (albumView != null) {
                                albumView.setOnClickListener(albumListener);
                            }
                            dialog.show();
                        }
                    }
                }
                return;
            }
            default:
                ((RedPacketHistoryAdapter) this.first).clickListener.onStatusClick((RedPacketListBean.Package) this.second, this.flag);
                return;
        }
    }

    /**
     * Always builds a mode 2 listener, which onClick handles in its default branch.
     */
    public SettingSubjectClickListener2(RedPacketHistoryAdapter adapter, RedPacketListBean.Package item, boolean flag) {
        this.mode = 2;
        this.first = adapter;
        this.second = item;
        this.flag = flag;
    }
}
