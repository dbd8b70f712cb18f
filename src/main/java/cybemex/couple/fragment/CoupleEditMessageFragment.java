/*
 * Edits one short text, either a leave-a-message note or a couple motto, depending on the
 * edit_type argument. onCreateView chooses the title, hint, limit and save handler for the mode
 * and prefills an existing motto. A TextWatcher then keeps a live character counter and removes
 * repeated line breaks as the user types. updateLimit ties the counter to the save button and
 * disables saving past 200 characters for messages or 30 for mottos.
 */
package cybemex.couple.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.garteria.ToastToolKit;
import com.mirezo.action.ApiResult;

import cybemex.couple.R;
import cybemex.couple.model.CoupleLaunchData;
import cybemex.project.common.activity.SafeFragment;

import unnamed.CoupleEditClickListener;

public class CoupleEditMessageFragment extends SafeFragment implements ApiResult<String> {
    public Button saveButton;

    public EditText editMessage;
    public CoupleLaunchData launchData;
    public Boolean pending = false;
    public TextView limitView;
    public TextView limitDefaultView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        if (getArguments() != null) {
            launchData = getArguments().getParcelable("COUPLE_LAUNCH");
        }
        View view = inflater.inflate(R.layout.layout_couple_fragment_leave_message, null);
        TextView title = (TextView) view.findViewById(R.id.title_content);
        editMessage = (EditText) view.findViewById(R.id.edit_message);
        saveButton = (Button) view.findViewById(R.id.save);
        limitView = (TextView) view.findViewById(R.id.limit);
        limitDefaultView = (TextView) view.findViewById(R.id.limit_default);
        View backView = view.findViewById(R.id.title_back);
        // The click listener gets this fragment and a code that differs per control: 0 for back, 1
        // for saving a message, 2 for saving a motto.
        backView.setOnClickListener(new CoupleEditClickListener(this, 0));
        final String editType = getArguments().getString("edit_type");
        editMessage.setHint(R.string.couple_string_leave_messages_hint);
        // Any edit_type other than type_leave_message, including a missing one, is handled as
        // motto editing.
        if (TextUtils.equals(editType, "type_leave_message")) {
            title.setText(R.string.couple_string_leave_a_message);
            saveButton.setOnClickListener(new CoupleEditClickListener(this, 1));
            updateLimit(0, editType);
        } else {
            title.setText(R.string.couple_string_motto_edit);
            String motto = getArguments().getString("COUPLE_MOTTO");
            if (motto == null || TextUtils.isEmpty(motto)) {
                updateLimit(0, editType);
            } else {
                // The text is set before the TextWatcher is attached, so the counter is updated
                // here by hand.
                editMessage.setText(motto);
                updateLimit(motto.length(), editType);
            }
            // Replaces the message hint set above.
            editMessage.setHint(R.string.couple_string_motto_hint);
            saveButton.setOnClickListener(new CoupleEditClickListener(this, 2));
        }
        editMessage.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                String text = charSequence.toString();
                // The counter is first set from the raw length. When the text is collapsed,
                // setText calls this method again with the shorter text, which is already
                // collapsed, so the loop ends after one extra call.
                updateLimit(text.length(), editType);
                String collapse = collapseBlankLines(text);
                if (!TextUtils.equals(text, collapse)) {
                    editMessage.setText(collapse);
                    // Places the cursor after the replaced text instead of wherever setText leaves
                    // it.
                    editMessage.setSelection(collapse.length());
                    editMessage.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }

        });
        return view;
    }

    /**
     * The limit is 200 for leave messages and 30 otherwise, and it is inclusive. So 200 characters
     * can still be saved, while 201 disables the button and switches the counter to #f5576c.
     */
    public final void updateLimit(int length, String editType) {
        limitView.setText(String.valueOf(length));
        if (TextUtils.equals(editType, "type_leave_message")) {
            limitDefaultView.setText("/200");
            if (length > 200) {
                limitView.setTextColor(Color.parseColor("#f5576c"));
                saveButton.setEnabled(false);
                saveButton.setBackgroundResource(R.drawable.drawable_common_898989_20dp);
            } else {
                limitView.setTextColor(Color.parseColor("#898989"));
                saveButton.setEnabled(true);
                saveButton.setBackgroundResource(R.drawable.drawable_common_f5576c_20dp);
            }
        } else {
            limitDefaultView.setText("/30");
            if (length > 30) {
                limitView.setTextColor(Color.parseColor("#f5576c"));
                saveButton.setEnabled(false);
                saveButton.setBackgroundResource(R.drawable.drawable_common_898989_20dp);
            } else {
                limitView.setTextColor(Color.parseColor("#898989"));
                saveButton.setEnabled(true);
                saveButton.setBackgroundResource(R.drawable.drawable_common_f5576c_20dp);
            }
        }
    }

    @Override
    public void onResult(Exception e, String result) {
        ToastToolKit.showSafe(result);
    }


    public static class CoupleInputFilter implements InputFilter {

        private int mMax;

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // A single newline entered on its own is rejected.
            if (TextUtils.equals(source, "\n")) {
                return "";
            }
            // Room left once the replaced range dend - dstart is removed; mMax 10 with dest length
            // 8 and no replacement leaves 2.
            int keep = mMax - (dest.length() - (dend - dstart));
            if (keep <= 0) {
                return "";
            } else if (keep >= end - start) {
                // Returning null keeps the input unchanged, as the InputFilter contract allows,
                // while a shorter sequence truncates it.
                return null;
            } else {
                keep += start;
                // Moves back one char if the cut would split a surrogate pair; if that leaves
                // nothing, the input is dropped.
                if (Character.isHighSurrogate(source.charAt(keep - 1))) {
                    --keep;
                    if (keep == start) {
                        return "";
                    }
                }
                return source.subSequence(start, keep);
            }
        }
    }

    /**
     * Same collapse as the list adapter's: removes doubled \r or \n again and again until the
     * length stops changing.
     */
    public static String collapseBlankLines(String text) {
        int length = text.length();
        String temp = text.replaceAll("\r\r", "\r");
        temp = temp.replaceAll("\n\n", "\n");
        if (length == temp.length()) {
            return temp;
        }
        return collapseBlankLines(temp);
    }
}
