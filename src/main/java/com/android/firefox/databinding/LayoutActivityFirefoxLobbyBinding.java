/*
 * Binds layout_activity_firefox_lobby, the largest layout here: a LinearLayout root and fifty
 * child views, including a FireFoxLobbyView, a VapViewGroup, a FireFoxRankIconView, a
 * LeanTextView, six CircleImageViews and five-member groups of head images, avatars, names and
 * tags. Both inflate overloads end in bind, which checks prepare_view first, then the other ids in
 * alphabetical order from back to user_tag_5, and ranking last. The first null result aborts with
 * a NullPointerException naming that id; only a complete set reaches the constructor, so every
 * field of an existing binding is set.
 */
package com.android.firefox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.android.firefox.R;
import com.android.firefox.view.FireFoxLobbyView;
import com.android.firefox.view.FireFoxRankIconView;
import cybemex.project.common.effect.vap.VapViewGroup;
import cybemex.project.common.view.LeanTextView;
import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Binding class for layout layout_activity_firefox_lobby.xml.
 */
public final class LayoutActivityFirefoxLobbyBinding implements ViewBinding {
  /**
   * Root returned by getRoot; bind casts the passed view to LinearLayout only after all fifty
   * child steps succeed.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * FireFoxLobbyView under R.id.prepare_view; it is declared and checked first, outside the
   * alphabetical order the following ids keep.
   */
  @NonNull
  public final FireFoxLobbyView prepareView;

  /**
   * ImageView under R.id.back, the same type the game binding uses for this id.
   */
  @NonNull
  public final ImageView back;

  /**
   * VapViewGroup from the project's effect package; R.id.background is a plain View in the room
   * list bindings, so the type belongs to this layout.
   */
  @NonNull
  public final VapViewGroup background;

  @NonNull
  public final ImageView bag;

  /**
   * dimCount and goldCount are TextViews; far apart in the constructor, they could still be
   * swapped without a compile error.
   */
  @NonNull
  public final TextView dimCount;

  @NonNull
  public final ImageView fire;

  @NonNull
  public final ImageView footer;

  @NonNull
  public final ImageView fox;

  @NonNull
  public final TextView gameInfo;

  /**
   * gift and giftPoint are both ImageViews checked back to back.
   */
  @NonNull
  public final ImageView gift;

  @NonNull
  public final ImageView giftPoint;

  @NonNull
  public final TextView goldCount;

  /**
   * head is a CircleImageView, but head1 to head5 below are plain ImageViews; the types differ
   * even though the names share a stem.
   */
  @NonNull
  public final CircleImageView head;

  /**
   * head1 to head5 are five ImageView fields checked in numeric order; if head3 and head5 give
   * null, head3 is reported.
   */
  @NonNull
  public final ImageView head1;

  @NonNull
  public final ImageView head2;

  @NonNull
  public final ImageView head3;

  @NonNull
  public final ImageView head4;

  @NonNull
  public final ImageView head5;

  /**
   * ImageView under the camel-case id R.id.headBg, unlike the underscored ids around it.
   */
  @NonNull
  public final ImageView headBg;

  @NonNull
  public final ImageView header;

  @NonNull
  public final ImageView help;

  /**
   * late is an ImageView while latest, checked next, is a LeanTextView; similar names here do not
   * mean similar types.
   */
  @NonNull
  public final ImageView late;

  @NonNull
  public final LeanTextView latest;

  /**
   * Plain View under R.id.line_h_8, so bind does not cast it.
   */
  @NonNull
  public final View lineH8;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView quick;

  /**
   * rank is an ImageView here; the rank game binding casts R.id.rank to ConstraintLayout.
   */
  @NonNull
  public final ImageView rank;

  /**
   * rankButton is a TextView, and rankIcon below is a FireFoxRankIconView; unlike the rank
   * bindings, no icon, level or star fields sit beside rankIcon here.
   */
  @NonNull
  public final TextView rankButton;

  @NonNull
  public final FireFoxRankIconView rankIcon;

  /**
   * ImageView under R.id.search; the room list binding casts the same id name to EditText.
   */
  @NonNull
  public final ImageView search;

  /**
   * setting is an ImageView here and in the game binding, but only a View in the rank game
   * binding.
   */
  @NonNull
  public final ImageView setting;

  @NonNull
  public final TextView single;

  @NonNull
  public final ImageView store;

  /**
   * ImageView under R.id.team_mark, checked just before the user avatars.
   */
  @NonNull
  public final ImageView teamMark;

  /**
   * user1 to user5 are CircleImageViews, whereas the room list item binding casts user1 to user4
   * to RoundRectImageView.
   */
  @NonNull
  public final CircleImageView user1;

  @NonNull
  public final CircleImageView user2;

  @NonNull
  public final CircleImageView user3;

  @NonNull
  public final CircleImageView user4;

  @NonNull
  public final CircleImageView user5;

  /**
   * userName1 to userName5 are TextViews from R.id.user_name_1 to R.id.user_name_5; the room list
   * item binding holds the same ids only as View.
   */
  @NonNull
  public final TextView userName1;

  @NonNull
  public final TextView userName2;

  @NonNull
  public final TextView userName3;

  @NonNull
  public final TextView userName4;

  @NonNull
  public final TextView userName5;

  /**
   * userTag1 to userTag5 are TextViews, the last alphabetical block before ranking.
   */
  @NonNull
  public final TextView userTag1;

  @NonNull
  public final TextView userTag2;

  @NonNull
  public final TextView userTag3;

  @NonNull
  public final TextView userTag4;

  @NonNull
  public final TextView userTag5;

  /**
   * Plain View under R.id.ranking, declared last and checked last, after user_tag_5.
   */
  @NonNull
  public final View ranking;

  /**
   * Fifty-one parameters, root first, each assigned to its field; members of each five-field group
   * share a type, so only argument order keeps userName2 and userName3 apart, for example.
   */
  public LayoutActivityFirefoxLobbyBinding(@NonNull LinearLayout rootView,
      @NonNull FireFoxLobbyView prepareView,
      @NonNull ImageView back,
      @NonNull VapViewGroup background,
      @NonNull ImageView bag,
      @NonNull TextView dimCount,
      @NonNull ImageView fire,
      @NonNull ImageView footer,
      @NonNull ImageView fox,
      @NonNull TextView gameInfo,
      @NonNull ImageView gift,
      @NonNull ImageView giftPoint,
      @NonNull TextView goldCount,
      @NonNull CircleImageView head,
      @NonNull ImageView head1,
      @NonNull ImageView head2,
      @NonNull ImageView head3,
      @NonNull ImageView head4,
      @NonNull ImageView head5,
      @NonNull ImageView headBg,
      @NonNull ImageView header,
      @NonNull ImageView help,
      @NonNull ImageView late,
      @NonNull LeanTextView latest,
      @NonNull View lineH8,
      @NonNull TextView name,
      @NonNull TextView quick,
      @NonNull ImageView rank,
      @NonNull TextView rankButton,
      @NonNull FireFoxRankIconView rankIcon,
      @NonNull ImageView search,
      @NonNull ImageView setting,
      @NonNull TextView single,
      @NonNull ImageView store,
      @NonNull ImageView teamMark,
      @NonNull CircleImageView user1,
      @NonNull CircleImageView user2,
      @NonNull CircleImageView user3,
      @NonNull CircleImageView user4,
      @NonNull CircleImageView user5,
      @NonNull TextView userName1,
      @NonNull TextView userName2,
      @NonNull TextView userName3,
      @NonNull TextView userName4,
      @NonNull TextView userName5,
      @NonNull TextView userTag1,
      @NonNull TextView userTag2,
      @NonNull TextView userTag3,
      @NonNull TextView userTag4,
      @NonNull TextView userTag5,
      @NonNull View ranking) {
    this.rootView = rootView;
    this.prepareView = prepareView;
    this.back = back;
    this.background = background;
    this.bag = bag;
    this.dimCount = dimCount;
    this.fire = fire;
    this.footer = footer;
    this.fox = fox;
    this.gameInfo = gameInfo;
    this.gift = gift;
    this.giftPoint = giftPoint;
    this.goldCount = goldCount;
    this.head = head;
    this.head1 = head1;
    this.head2 = head2;
    this.head3 = head3;
    this.head4 = head4;
    this.head5 = head5;
    this.headBg = headBg;
    this.header = header;
    this.help = help;
    this.late = late;
    this.latest = latest;
    this.lineH8 = lineH8;
    this.name = name;
    this.quick = quick;
    this.rank = rank;
    this.rankButton = rankButton;
    this.rankIcon = rankIcon;
    this.search = search;
    this.setting = setting;
    this.single = single;
    this.store = store;
    this.teamMark = teamMark;
    this.user1 = user1;
    this.user2 = user2;
    this.user3 = user3;
    this.user4 = user4;
    this.user5 = user5;
    this.userName1 = userName1;
    this.userName2 = userName2;
    this.userName3 = userName3;
    this.userName4 = userName4;
    this.userName5 = userName5;
    this.userTag1 = userTag1;
    this.userTag2 = userTag2;
    this.userTag3 = userTag3;
    this.userTag4 = userTag4;
    this.userTag5 = userTag5;
    this.ranking = ranking;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutActivityFirefoxLobbyBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attachment; the root stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutActivityFirefoxLobbyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToParent false so bind receives the layout's own root; addView runs
    // afterwards only when asked and throws if parent is null.
    View root = inflater.inflate(R.layout.layout_activity_firefox_lobby, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutActivityFirefoxLobbyBinding bind(@NonNull View rootView) {
    int id;
    // id is overwritten before every step, so a break leaves the one that failed for the error
    // path.
    missingId: {
      id = R.id.prepare_view;
      // prepare_view is the first check, so it is the id reported when every step would give null.
      FireFoxLobbyView prepareView = (FireFoxLobbyView) ViewBindings.a(id, rootView);
      if (prepareView == null) {
        break missingId;
      }

      id = R.id.back;
      ImageView back = (ImageView) ViewBindings.a(id, rootView);
      if (back == null) {
        break missingId;
      }

      id = R.id.background;
      // Cast to VapViewGroup; a different class under R.id.background throws ClassCastException
      // rather than the null-result error.
      VapViewGroup background = (VapViewGroup) ViewBindings.a(id, rootView);
      if (background == null) {
        break missingId;
      }

      id = R.id.bag;
      ImageView bag = (ImageView) ViewBindings.a(id, rootView);
      if (bag == null) {
        break missingId;
      }

      id = R.id.dim_count;
      TextView dimCount = (TextView) ViewBindings.a(id, rootView);
      if (dimCount == null) {
        break missingId;
      }

      id = R.id.fire;
      ImageView fire = (ImageView) ViewBindings.a(id, rootView);
      if (fire == null) {
        break missingId;
      }

      id = R.id.footer;
      ImageView footer = (ImageView) ViewBindings.a(id, rootView);
      if (footer == null) {
        break missingId;
      }

      id = R.id.fox;
      ImageView fox = (ImageView) ViewBindings.a(id, rootView);
      if (fox == null) {
        break missingId;
      }

      id = R.id.game_info;
      TextView gameInfo = (TextView) ViewBindings.a(id, rootView);
      if (gameInfo == null) {
        break missingId;
      }

      id = R.id.gift;
      ImageView gift = (ImageView) ViewBindings.a(id, rootView);
      if (gift == null) {
        break missingId;
      }

      id = R.id.gift_point;
      ImageView giftPoint = (ImageView) ViewBindings.a(id, rootView);
      if (giftPoint == null) {
        break missingId;
      }

      id = R.id.gold_count;
      TextView goldCount = (TextView) ViewBindings.a(id, rootView);
      if (goldCount == null) {
        break missingId;
      }

      id = R.id.head;
      // CircleImageView cast for R.id.head; head1 onward are cast to ImageView.
      CircleImageView head = (CircleImageView) ViewBindings.a(id, rootView);
      if (head == null) {
        break missingId;
      }

      id = R.id.head1;
      ImageView head1 = (ImageView) ViewBindings.a(id, rootView);
      if (head1 == null) {
        break missingId;
      }

      id = R.id.head2;
      ImageView head2 = (ImageView) ViewBindings.a(id, rootView);
      if (head2 == null) {
        break missingId;
      }

      id = R.id.head3;
      ImageView head3 = (ImageView) ViewBindings.a(id, rootView);
      if (head3 == null) {
        break missingId;
      }

      id = R.id.head4;
      ImageView head4 = (ImageView) ViewBindings.a(id, rootView);
      if (head4 == null) {
        break missingId;
      }

      id = R.id.head5;
      ImageView head5 = (ImageView) ViewBindings.a(id, rootView);
      if (head5 == null) {
        break missingId;
      }

      id = R.id.headBg;
      ImageView headBg = (ImageView) ViewBindings.a(id, rootView);
      if (headBg == null) {
        break missingId;
      }

      id = R.id.header;
      ImageView header = (ImageView) ViewBindings.a(id, rootView);
      if (header == null) {
        break missingId;
      }

      id = R.id.help;
      ImageView help = (ImageView) ViewBindings.a(id, rootView);
      if (help == null) {
        break missingId;
      }

      id = R.id.late;
      ImageView late = (ImageView) ViewBindings.a(id, rootView);
      if (late == null) {
        break missingId;
      }

      id = R.id.latest;
      // LeanTextView cast for R.id.latest, just after the ImageView late.
      LeanTextView latest = (LeanTextView) ViewBindings.a(id, rootView);
      if (latest == null) {
        break missingId;
      }

      id = R.id.line_h_8;
      // No cast: lineH8 is typed View.
      View lineH8 = ViewBindings.a(id, rootView);
      if (lineH8 == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = (TextView) ViewBindings.a(id, rootView);
      if (name == null) {
        break missingId;
      }

      id = R.id.quick;
      TextView quick = (TextView) ViewBindings.a(id, rootView);
      if (quick == null) {
        break missingId;
      }

      id = R.id.rank;
      ImageView rank = (ImageView) ViewBindings.a(id, rootView);
      if (rank == null) {
        break missingId;
      }

      id = R.id.rank_button;
      TextView rankButton = (TextView) ViewBindings.a(id, rootView);
      if (rankButton == null) {
        break missingId;
      }

      id = R.id.rank_icon;
      // FireFoxRankIconView cast; the object returned for R.id.rank_icon must be that class.
      FireFoxRankIconView rankIcon = (FireFoxRankIconView) ViewBindings.a(id, rootView);
      if (rankIcon == null) {
        break missingId;
      }

      id = R.id.search;
      ImageView search = (ImageView) ViewBindings.a(id, rootView);
      if (search == null) {
        break missingId;
      }

      id = R.id.setting;
      ImageView setting = (ImageView) ViewBindings.a(id, rootView);
      if (setting == null) {
        break missingId;
      }

      id = R.id.single;
      TextView single = (TextView) ViewBindings.a(id, rootView);
      if (single == null) {
        break missingId;
      }

      id = R.id.store;
      ImageView store = (ImageView) ViewBindings.a(id, rootView);
      if (store == null) {
        break missingId;
      }

      id = R.id.team_mark;
      ImageView teamMark = (ImageView) ViewBindings.a(id, rootView);
      if (teamMark == null) {
        break missingId;
      }

      id = R.id.user1;
      // First of five CircleImageView casts for user1 to user5.
      CircleImageView user1 = (CircleImageView) ViewBindings.a(id, rootView);
      if (user1 == null) {
        break missingId;
      }

      id = R.id.user2;
      CircleImageView user2 = (CircleImageView) ViewBindings.a(id, rootView);
      if (user2 == null) {
        break missingId;
      }

      id = R.id.user3;
      CircleImageView user3 = (CircleImageView) ViewBindings.a(id, rootView);
      if (user3 == null) {
        break missingId;
      }

      id = R.id.user4;
      CircleImageView user4 = (CircleImageView) ViewBindings.a(id, rootView);
      if (user4 == null) {
        break missingId;
      }

      id = R.id.user5;
      CircleImageView user5 = (CircleImageView) ViewBindings.a(id, rootView);
      if (user5 == null) {
        break missingId;
      }

      id = R.id.user_name_1;
      TextView userName1 = (TextView) ViewBindings.a(id, rootView);
      if (userName1 == null) {
        break missingId;
      }

      id = R.id.user_name_2;
      TextView userName2 = (TextView) ViewBindings.a(id, rootView);
      if (userName2 == null) {
        break missingId;
      }

      id = R.id.user_name_3;
      TextView userName3 = (TextView) ViewBindings.a(id, rootView);
      if (userName3 == null) {
        break missingId;
      }

      id = R.id.user_name_4;
      TextView userName4 = (TextView) ViewBindings.a(id, rootView);
      if (userName4 == null) {
        break missingId;
      }

      id = R.id.user_name_5;
      TextView userName5 = (TextView) ViewBindings.a(id, rootView);
      if (userName5 == null) {
        break missingId;
      }

      id = R.id.user_tag_1;
      TextView userTag1 = (TextView) ViewBindings.a(id, rootView);
      if (userTag1 == null) {
        break missingId;
      }

      id = R.id.user_tag_2;
      TextView userTag2 = (TextView) ViewBindings.a(id, rootView);
      if (userTag2 == null) {
        break missingId;
      }

      id = R.id.user_tag_3;
      TextView userTag3 = (TextView) ViewBindings.a(id, rootView);
      if (userTag3 == null) {
        break missingId;
      }

      id = R.id.user_tag_4;
      TextView userTag4 = (TextView) ViewBindings.a(id, rootView);
      if (userTag4 == null) {
        break missingId;
      }

      id = R.id.user_tag_5;
      TextView userTag5 = (TextView) ViewBindings.a(id, rootView);
      if (userTag5 == null) {
        break missingId;
      }

      id = R.id.ranking;
      // ranking is checked after all user tags and needs no cast.
      View ranking = ViewBindings.a(id, rootView);
      if (ranking == null) {
        break missingId;
      }
      // Reached only after fifty non-null results; the argument order mirrors the constructor's
      // parameter list exactly.
      return new LayoutActivityFirefoxLobbyBinding((LinearLayout) rootView, prepareView, back, background, bag, dimCount, fire, footer, fox, gameInfo, gift, giftPoint, goldCount, head, head1, head2, head3, head4, head5, headBg, header, help, late, latest, lineH8, name, quick, rank, rankButton, rankIcon, search, setting, single, store, teamMark, user1, user2, user3, user4, user5, userName1, userName2, userName3, userName4, userName5, userTag1, userTag2, userTag3, userTag4, userTag5, ranking);
    }
    // The id from the failing step is turned into a resource name; if head2 and ranking both give
    // null, head2 is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
