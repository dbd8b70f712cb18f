/*
 * Role-composition row for the room. It shows three text fields, people, werewolf and extra; each
 * field's tag holds the chosen part key and its text holds a display name from the server's high
 * config. render shows the fields only for high-king game types or simple_10, and then calls
 * refreshRoleViews. refreshRoleViews reads the current parts from the room config, fills the
 * fields, loads the god, peer and extra option lists, and rebuilds the three spinner popups along
 * with the field click listeners. refreshPeerRole and refreshExtraRole derive their lists from the
 * people key, so they depend on the people choice.
 */
package cybemex.werewolf.render.view;

import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import cybemex.project.common.architecture.RenderView;
import cybemex.project.common.model.action.ServerActionHighConfig;
import cybemex.werewolf.WereWolfRoomContext;
import cybemex.werewolf.config.WereWolfConfig;
import cybemex.werewolf.render.model.WereWolfRoomSettingRender;
import cybemex.werewolf.view.WereWolfSpinnerPopWindow;

import unnamed.PopupAnchorClickListener;
import unnamed.RoleSettingItemClickListener;
import unnamed.SpinnerTextBinder;

public class WereWolfRoomSettingItemChangeRoleView implements RenderView<WereWolfRoomSettingRender> {

    /**
     * Tag holds the selected people-part key; text holds that key's display name.
     */
    public TextView peopleText;
    /**
     * Tag holds the werewolf-part key, and refreshPeerRole checks it against peerList.
     */
    public TextView werewolfText;
    /**
     * Tag holds the extra-part key, and refreshExtraRole checks it against extraList.
     */
    public TextView extraText;

    /**
     * The popups stay null until the first refreshRoleViews, and every later call replaces them.
     */
    public WereWolfSpinnerPopWindow peerPopWindow;
    public WereWolfSpinnerPopWindow godsPopWindow;
    public WereWolfSpinnerPopWindow extraPopWindow;

    /**
     * Option lists come from config.parts. peerList and extraList are looked up by the people key,
     * while godList takes no key.
     */
    public List peerList;
    public List godList;
    public List extraList;

    @Override
    public final void render(WereWolfRoomSettingRender models) {
        TextView extra = this.extraText;
        TextView werewolf = this.werewolfText;
        TextView people = this.peopleText;
        // Other model types are ignored, so the fields keep their current state.
        if (models instanceof WereWolfRoomSettingRender.RenderRoomRole) {
            WereWolfRoomContext context = ((WereWolfRoomSettingRender.RenderRoomRole) models).getWereWolfRoomContext();
            // The high-king branch and the simple_10 branch run the same steps. Any other game
            // type hides all three fields and leaves their popups and listeners as they were.
            if (WereWolfConfig.isHighKing(context.getGameType())) {
                people.setVisibility(View.VISIBLE);
                werewolf.setVisibility(View.VISIBLE);
                extra.setVisibility(View.VISIBLE);
                refreshRoleViews(context);
            } else if (TextUtils.equals(context.getGameType(), "simple_10")) {
                people.setVisibility(View.VISIBLE);
                werewolf.setVisibility(View.VISIBLE);
                extra.setVisibility(View.VISIBLE);
                refreshRoleViews(context);
            } else {
                people.setVisibility(View.GONE);
                werewolf.setVisibility(View.GONE);
                extra.setVisibility(View.GONE);
            }
        }
    }

    // ------------------------------------------------------------------------------------------------

    public final void refreshRoleViews(WereWolfRoomContext context) {
        TextView extra = this.extraText;
        TextView werewolf = this.werewolfText;
        TextView people = this.peopleText;
        // This outer catch means a failure at any step, such as a null high_king section, stops
        // the rest of the refresh, so the popups and click listeners may not be rebuilt.
        try {
            ServerActionHighConfig config = context.getHighConfig();
            String werewolfTeam = context.getRoomConfig().high_king.werewolf_parts;
            String peopleTeam = context.getRoomConfig().high_king.people_parts;
            String extraTeam = context.getRoomConfig().high_king.extra_parts;
            // The tag is set before the text, so it holds the key even when the key is empty or
            // the display lookup throws.
            people.setTag(peopleTeam);
            try {
                // An empty key keeps whatever text the field already had. A failed lookup is only
                // logged, and the next field is still processed.
                if (!TextUtils.isEmpty(peopleTeam)) {
                    people.setText(config.parts.peopleDisplay(peopleTeam));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            werewolf.setTag(werewolfTeam);
            try {
                if (!TextUtils.isEmpty(werewolfTeam)) {
                    werewolf.setText(config.parts.werewolfDisplay(werewolfTeam));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            extra.setTag(extraTeam);
            try {
                if (!TextUtils.isEmpty(extraTeam)) {
                    extra.setText(config.parts.extraDisplay(extraTeam));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            List gods = config.parts.getAllGods();
            this.godList = gods;
            // A god popup that already exists gets the new list in place and notifies its adapter,
            // so a popup on screen shows the new options even though the field is replaced below.
            WereWolfSpinnerPopWindow godsPopWindow = this.godsPopWindow;
            if (godsPopWindow != null) {
                godsPopWindow.items = gods;
                BaseAdapter adapter = godsPopWindow.adapter;
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
            // These two calls must run before the popups are built, because they set the peerList
            // and extraList that the constructors below receive. Both use the people key.
            refreshPeerRole(config, peopleTeam);
            refreshExtraRole(config, peopleTeam);
            // All three popups are rebuilt on every refresh. Each popup gets a listener and a
            // binder made with the same index: 0 for god, 1 for peer, 2 for extra.
            this.godsPopWindow = new WereWolfSpinnerPopWindow<>(
                    context.getAndroidContext(),
                    godList,
                    new RoleSettingItemClickListener(this, config, 0),
                    new SpinnerTextBinder(config, 0));
            this.peerPopWindow = new WereWolfSpinnerPopWindow<>(
                    context.getAndroidContext(),
                    peerList,
                    new RoleSettingItemClickListener(this, config, 1),
                    new SpinnerTextBinder(config, 1));
            this.extraPopWindow = new WereWolfSpinnerPopWindow<>(
                    context.getAndroidContext(),
                    extraList,
                    new RoleSettingItemClickListener(this, config, 2),
                    new SpinnerTextBinder(config, 2));
            // These listeners are attached only when the whole refresh reaches this point without
            // an exception.
            people.setOnClickListener(new PopupAnchorClickListener(this, 0));
            extra.setOnClickListener(new PopupAnchorClickListener(this, 1));
            werewolf.setOnClickListener(new PopupAnchorClickListener(this, 2));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reloads the extra options for the given key, puts them into an extra popup if one already
     * exists, and checks the extra field's tag against them. Example: tag "a" with options
     * ["b","c"] becomes tag "b" and shows the extra display name of "b".
     */
    public final void refreshExtraRole(ServerActionHighConfig config, String key) {
        TextView extra = this.extraText;
        extraList = config.parts.findType(key).extra;
        WereWolfSpinnerPopWindow extraPopWindow = this.extraPopWindow;
        if (extraPopWindow != null) {
            extraPopWindow.items = extraList;
            BaseAdapter adapter = extraPopWindow.adapter;
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
        // fall back to the first option when the current one is not in the list
        try {
            // A null tag throws here and is caught, so the field stays unchanged. An empty option
            // list throws at get(0) and is likewise only logged.
            String origin = extra.getTag().toString();
            if (!extraList.contains(origin)) {
                origin = (String) extraList.get(0);
                extra.setTag(origin);
                try {
                    if (!TextUtils.isEmpty(origin)) {
                        extra.setText(config.parts.extraDisplay(origin));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does the same as refreshExtraRole for the peer options, which are stored on the werewolf
     * field's tag and text.
     */
    public final void refreshPeerRole(ServerActionHighConfig config, String key) {
        TextView werewolf = this.werewolfText;
        peerList = config.parts.findType(key).peer;
        WereWolfSpinnerPopWindow peerPopWindow = this.peerPopWindow;
        if (peerPopWindow != null) {
            peerPopWindow.items = peerList;
            BaseAdapter adapter = peerPopWindow.adapter;
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
        // fall back to the first option when the current one is not in the list
        try {
            String origin = werewolf.getTag().toString();
            // Example: tag "w1" with peerList ["w2"] changes the tag to "w2" and the text to the
            // werewolf display name of "w2". A tag already in the list keeps both tag and text.
            if (!peerList.contains(origin)) {
                origin = (String) peerList.get(0);
                werewolf.setTag(origin);
                try {
                    if (!TextUtils.isEmpty(origin)) {
                        werewolf.setText(config.parts.werewolfDisplay(origin));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
