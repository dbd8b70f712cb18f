/*
 * Static helpers for common view tasks: hiding the soft keyboard for an EditText, locking buttons
 * for tourist users, and setting the text size or fake bold of a TextView. Each does nothing when
 * it is given a null view.
 */
package com.quavonor.utils;

import android.content.Context;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.garteria.view.MaterialButton;

public class ViewTools {

	/**
	 * 隐藏键盘
	 */
	public static void dismissEditTextKeyboard(EditText editText){
		if(editText != null){
			// The keyboard is hidden for the window that the EditText's token identifies, and flag
			// 0 adds no extra hide conditions.
			InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);  
			//强制隐藏键盘  
			imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
		}
	}

	/**
	 * 包裹游客按钮，若用户为游客则让按钮无法点击且让其显示给定文字
	 */
	public static void wapperTouristButton(boolean isTourist, Button button, String text){
		// Buttons for non-tourists are left as they are, and nothing here undoes the text or click
		// lock later.
		if(isTourist &&  button != null){
			button.setText(text);
			button.setClickable(false);
		}
	}

    /**
     * 包裹游客按钮，若用户为游客则让按钮无法点击且让其显示给定文字
     */
    public static void wapperTouristButton(boolean isTourist, MaterialButton button, String text){
        if(isTourist &&  button != null){
            button.setText(text);
            button.setClickable(false);
        }
    }

	public static void setTextViewSize(TextView textView, int size){
		if (textView != null)
		    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
	}

	public static void boldTextView(TextView textView, boolean isBold){
		if (textView != null) {
			TextPaint tp = textView.getPaint();
			// The paint draws fake bold instead of using a bold typeface, and the relayout and
			// redraw apply the new width and look.
			tp.setFakeBoldText(isBold);
			textView.requestLayout();
			textView.invalidate();
		}
	}
}
