package cybemex.couple.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import cybemex.couple.R;

/**
 * Binding class for layout layout_couple_challenge_item.xml: one challenge of the couple's task
 * list with its status, time left, awards and gift list.
 */
public final class LayoutCoupleChallengeItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout award1;

  @NonNull
  public final LinearLayout award2;

  @NonNull
  public final TextView awardHappiness;

  @NonNull
  public final TextView awardHappiness2;

  @NonNull
  public final TextView awardMessage;

  @NonNull
  public final TextView awardMessage1;

  @NonNull
  public final TextView awardMessage2;

  @NonNull
  public final TextView content;

  @NonNull
  public final TextView leftTime;

  @NonNull
  public final TextView name;

  @NonNull
  public final RecyclerView rvGift;

  @NonNull
  public final TextView status;

  @NonNull
  public final TextView textView8;

  @NonNull
  public final TextView type;

  public LayoutCoupleChallengeItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout award1,
      @NonNull LinearLayout award2,
      @NonNull TextView awardHappiness,
      @NonNull TextView awardHappiness2,
      @NonNull TextView awardMessage,
      @NonNull TextView awardMessage1,
      @NonNull TextView awardMessage2,
      @NonNull TextView content,
      @NonNull TextView leftTime,
      @NonNull TextView name,
      @NonNull RecyclerView rvGift,
      @NonNull TextView status,
      @NonNull TextView textView8,
      @NonNull TextView type) {
    this.rootView = rootView;
    this.award1 = award1;
    this.award2 = award2;
    this.awardHappiness = awardHappiness;
    this.awardHappiness2 = awardHappiness2;
    this.awardMessage = awardMessage;
    this.awardMessage1 = awardMessage1;
    this.awardMessage2 = awardMessage2;
    this.content = content;
    this.leftTime = leftTime;
    this.name = name;
    this.rvGift = rvGift;
    this.status = status;
    this.textView8 = textView8;
    this.type = type;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCoupleChallengeItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCoupleChallengeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_couple_challenge_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCoupleChallengeItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.award1;
      LinearLayout award1 = (LinearLayout) ViewBindings.a(id, rootView);
      if (award1 == null) {
        break missingId;
      }

      id = R.id.award2;
      LinearLayout award2 = (LinearLayout) ViewBindings.a(id, rootView);
      if (award2 == null) {
        break missingId;
      }

      id = R.id.award_happiness;
      TextView awardHappiness = (TextView) ViewBindings.a(id, rootView);
      if (awardHappiness == null) {
        break missingId;
      }

      id = R.id.award_happiness2;
      TextView awardHappiness2 = (TextView) ViewBindings.a(id, rootView);
      if (awardHappiness2 == null) {
        break missingId;
      }

      id = R.id.award_message;
      TextView awardMessage = (TextView) ViewBindings.a(id, rootView);
      if (awardMessage == null) {
        break missingId;
      }

      id = R.id.award_message1;
      TextView awardMessage1 = (TextView) ViewBindings.a(id, rootView);
      if (awardMessage1 == null) {
        break missingId;
      }

      id = R.id.award_message2;
      TextView awardMessage2 = (TextView) ViewBindings.a(id, rootView);
      if (awardMessage2 == null) {
        break missingId;
      }

      id = R.id.content;
      TextView content = (TextView) ViewBindings.a(id, rootView);
      if (content == null) {
        break missingId;
      }

      id = R.id.left_time;
      TextView leftTime = (TextView) ViewBindings.a(id, rootView);
      if (leftTime == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = (TextView) ViewBindings.a(id, rootView);
      if (name == null) {
        break missingId;
      }

      id = R.id.rv_gift;
      RecyclerView rvGift = (RecyclerView) ViewBindings.a(id, rootView);
      if (rvGift == null) {
        break missingId;
      }

      id = R.id.status;
      TextView status = (TextView) ViewBindings.a(id, rootView);
      if (status == null) {
        break missingId;
      }

      id = R.id.textView8;
      TextView textView8 = (TextView) ViewBindings.a(id, rootView);
      if (textView8 == null) {
        break missingId;
      }

      id = R.id.type;
      TextView type = (TextView) ViewBindings.a(id, rootView);
      if (type == null) {
        break missingId;
      }
      return new LayoutCoupleChallengeItemBinding((ConstraintLayout) rootView, award1, award2, awardHappiness, awardHappiness2, awardMessage, awardMessage1, awardMessage2, content, leftTime, name, rvGift, status, textView8, type);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
