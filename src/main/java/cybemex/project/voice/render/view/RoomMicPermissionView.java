/*
 * Sets up a voice-room mic-permission screen from an inflated root view. The constructor finds the
 * admin list, search field and buttons, attaches the admin list adapter, and hands user taps,
 * search clicks, keyboard changes and empty-space taps to listener objects that receive this view.
 * Typing in the search field toggles the clear button, and the public RenderIntent fields are
 * exposed for those listeners to use. render pushes each incoming user data update into the
 * adapter.
 */
package cybemex.project.voice.render.view;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import com.R;

import cybemex.project.common.architecture.EmptyRenderIntent;
import cybemex.project.common.architecture.RenderData;
import cybemex.project.common.architecture.RenderIntent;
import cybemex.project.common.architecture.RenderView;
import cybemex.project.common.tool.WrapContentLinearLayoutManager;
import cybemex.project.common.utils.KeyBoardChangeListener;
import cybemex.project.common.view.EmptySpaceClickRecyclerView;
import cybemex.project.common.view.RecycleViewDivider;
import cybemex.project.voice.adapter.VoiceRoomAdminListAdapter;
import cybemex.project.voice.render.model.RoomMicPermissionRender;

import unnamed.MicPermissionClickListener;
import unnamed.RoomMicPermissionListener;
import unnamed.SearchEditorActionListener;

public class RoomMicPermissionView implements RenderView<RoomMicPermissionRender> {

    /**
     * One intent per kind of screen event, created with the view and never replaced. In the code
     * shown, only searchClearIntent is fired here; the others are reached through the public
     * fields.
     */
    public final RenderIntent guestIntent = new RenderIntent();
    public final RenderIntent adminIntent = new RenderIntent();
    public final RenderIntent keyboardIntent = new RenderIntent();
    public final RenderIntent searchClearIntent = new RenderIntent();
    public final EmptySpaceClickRecyclerView adminList;
    public final EditText searchInput;
    public final View searchButton;
    public final View clearButton;

    public RoomMicPermissionView(View root) {
        this.rootView = root;
        adminList = root.findViewById(R.id.list_admin_list);
        searchInput = root.findViewById(R.id.search_input);
        searchButton = root.findViewById(R.id.search);
        clearButton = root.findViewById(R.id.clear);

        adminList.setLayoutManager(new WrapContentLinearLayoutManager(root.getContext()));
        // With no item animator, adapter updates redraw rows at once instead of animating changes.
        adminList.setItemAnimator(null);
        adminList.addItemDecoration(new RecycleViewDivider(root.getContext(), 0));
        // adminAdapter is assigned inside this call, so it must stay before the two listener
        // registrations below, which would otherwise use an unassigned final field.
        adminList.setAdapter(adminAdapter = new VoiceRoomAdminListAdapter(root.getContext()));
        adminAdapter.setOnGuestUserClickListener(new RoomMicPermissionListener(this));
        adminAdapter.setOnAdminUserClickListener(new RoomMicPermissionListener(this));

        // The same listener class serves three controls and is told them apart by the second
        // argument: 0 for the clear button, 1 for the search button and 2 for the container.
        clearButton.setOnClickListener(new MicPermissionClickListener(this, 0));

        searchButton.setOnClickListener(new MicPermissionClickListener(this, 1));
        root.findViewById(R.id.search_container).setOnClickListener(new MicPermissionClickListener(this, 2));
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear button is visible exactly while the field holds text, so clearing all
                // text hides it and fires searchClearIntent in the same step.
                if (!TextUtils.isEmpty(s)) {
                    clearButton.setVisibility(View.VISIBLE);
                } else {
                    clearButton.setVisibility(View.GONE);
                    searchClearIntent.k(EmptyRenderIntent.EMPTY);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Returning false from onCreateActionMode stops the selection action mode from starting,
        // so no cut, copy or paste menu appears.
        searchInput.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {

            }
        });
        // Turning off long-clicks together with the callback above blocks text selection by long
        // press.
        searchInput.setLongClickable(false);
        searchInput.setOnEditorActionListener(new SearchEditorActionListener(this, 14));
        // The keyboard listener is tied to the root view, and the same listener class also
        // receives empty-space taps on the list below.
        new KeyBoardChangeListener(root).setKeyBoardListener(new RoomMicPermissionListener(this));
        adminList.setOnEmptySpaceClickListener(new RoomMicPermissionListener(this));
    }

    public final View rootView;
    public final VoiceRoomAdminListAdapter adminAdapter;

    @Override
    public final void render(RoomMicPermissionRender renderd) {
        // Render kinds other than RenderSelect and RenderUserList change nothing.
        RoomMicPermissionRender render = (RoomMicPermissionRender) renderd;
        if (render instanceof RoomMicPermissionRender.RenderSelect) {
            // A selection render passes a single user to update, while a list render passes the
            // whole user list.
            adminAdapter.update(((RoomMicPermissionRender.RenderSelect) render).getUser());
        } else if (render instanceof RoomMicPermissionRender.RenderUserList) {
            adminAdapter.update(((RoomMicPermissionRender.RenderUserList) render).getUsers());
        }
    }
}
