/*
 * A TextWatcher for an EditText that caps input at a weighted length and removes every regex match
 * after each change. A char whose value is above 127 counts 2 and any other char counts 1.
 * beforeTextChanged counts the text that stays, and onTextChanged adds the inserted chars and cuts
 * at the first one that overflows. afterTextChanged then strips regex matches and trims. The
 * watcher removes itself around its own edits so they do not call it again.
 */
package cybemex.project.voice.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public class LimitTextWatcher implements TextWatcher {
    private EditText et;
    /**
     * The weighted limit is 14 units, which is 7 wide chars or 14 chars in the 0–127 range.
     */
    private int mMaxLength = 14;
    private int mCurrentLength = 0;

    private String regex;
    private String DEFAULT_REGEX = "[^\u4e00-\u9fa5]"; // 默认   取消所有的非中文字符

    public LimitTextWatcher(EditText editText) {
        et = editText;
        regex = DEFAULT_REGEX;
    }


    public LimitTextWatcher(EditText editText, String reg) {
        et = editText;
        regex = reg;
    }

    /**
     * 对输入的信息进行自定义格式清理
     *
     * @param regex
     * @param str
     * @return
     */
    private String clearLimitStr(String regex, String str) {
        return str.replaceAll(regex, "");
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Count the text that stays, i.e. everything except the count chars about to be replaced.
        mCurrentLength = 0;
        for (int i = 0; i < s.length(); i++) {
            if (i >= start && i < start + count) {
                continue;
            }
            // Casting to byte and back keeps the char unchanged only for values 0–127. So 'a'
            // counts 1 and any char above 127 counts 2.
            if ((char) (byte) (s.charAt(i)) != s.charAt(i)) {
                mCurrentLength += 2;
            } else {
                mCurrentLength += 1;
            }
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (et == null) {
            return;
        }

        //start 输出字符的起始位置

        if (count != 0) {
            int i = start;
            while (i < start + count) {
                if ((char) (byte) (s.charAt(i)) != s.charAt(i)) {
                    mCurrentLength += 2;
                } else {
                    mCurrentLength += 1;
                }

                // Example: with 12 units already held and two wide chars pasted, the first char
                // brings the count to 14 and the second to 16. Since 16 is over 14, the text is
                // cut just before the second char.
                if (mCurrentLength > mMaxLength) {
                    et.removeTextChangedListener(this);
                    // The inserted text is cut just before the char that overflowed, and the text
                    // after the insertion is kept. The cursor is placed at the cut.
                    String str = s.subSequence(0, i).toString() + s.subSequence(start + count, s.length());
                    et.setText(str);
                    et.setSelection(i);
                    et.addTextChangedListener(this);

                    // This takes back the weight of the dropped char, so the count matches the
                    // text that was kept.
                    if ((char) (byte) (s.charAt(i)) != s.charAt(i)) {
                        mCurrentLength -= 2;
                    } else {
                        mCurrentLength -= 1;
                    }
                    return;
                }
                i++;
            }
        }
        // If nothing overflowed, the running total is thrown away and the whole text is recounted.
        mCurrentLength = 0;
        String input = s.toString();
        char[] str = input.toCharArray();
        for (int i = 0; i < str.length; i++) {
            if ((char) (byte) (str[i]) != str[i]) {
                mCurrentLength += 2;
            } else {
                mCurrentLength += 1;
            }
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
        String input = editable.toString();
        String filterLimitStr = clearLimitStr(regex, input);
        et.removeTextChangedListener(this);

        // The listener is detached just before this, so replacing the whole Editable does not
        // trigger this watcher again.
        editable.replace(0, editable.length(), filterLimitStr.trim());

        et.addTextChangedListener(this);
    }
}
