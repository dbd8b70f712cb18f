/*
 * Text watcher for the blacklist search box. After every edit it shows the clear icon only while
 * there is text, then refilters the list with the new text, so clearing the box restores the full
 * list.
 */
package cybemex.werewolf;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

class WerewolfBlacklistSearchWatcher implements TextWatcher {

          final  WerewolfBlacklistActivity activity;
      public WerewolfBlacklistSearchWatcher(WerewolfBlacklistActivity activity){
      this.activity = activity;
    }

    
              @Override
                 public void beforeTextChanged(CharSequence s, int start, int count, int after) {}


                 @Override
                 public void onTextChanged(CharSequence s, int start, int before, int count) {}


     @Override
                 public void afterTextChanged(Editable s) {
                 activity.clearView.setVisibility(TextUtils.isEmpty(s.toString()) ? View.GONE : View.VISIBLE);
                 activity.filterBlacklist(s.toString());
                }
    
            }
