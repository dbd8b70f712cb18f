/*
 * Shortens counts into k or m text and makes one range of a TextView colored and clickable.
 * formatCountShort truncates to one decimal through formatWithUnit, while formatCount divides with
 * long arithmetic and rounds through roundToDecimals. setColoredClickableText falls back to plain
 * text on any error.
 */
package com.mirezo;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import java.math.RoundingMode;
import java.text.DecimalFormat;

public class TextToolKit {

    public static String formatWithUnit(String unit, float times) {
        // "#.0" forces one decimal but no integer digit, and DOWN truncates, so 1.99f gives "1.9"
        // and 0.5f gives ".5".
        DecimalFormat df = new DecimalFormat("#.0");
        df.setRoundingMode(RoundingMode.DOWN);
        String str = df.format(times) + unit;
        return str;
    }

    public static String formatCount(long count) {
        String result;
        if (count < 1000) {
            return "" + count;
        } else if (count < 10000) {
            // count / 1000 is long division, so 1550 becomes 1 and the result is "1.0k".
            result = roundToDecimals(2, count / 1000);
            return result + "k";
        } else if (count < 100000) {
            result = roundToDecimals(1, count / 1000);
            return result + "k";
        } else if (count < 1000000) {
            result = roundToDecimals(0, count / 1000);
            return result + "k";
        } else if (count < 10000000) {
            result = roundToDecimals(2, count / 1000000);
            return result + "m";
        } else if (count < 100000000) {
            result = roundToDecimals(1, count / 1000000);
            return result + "m";
        } else {
            result = roundToDecimals(0, count / 1000000);
            return result + "m";
        }
    }

    /**
     * 格式化数量
     */
    public static String formatCountShort(long digit) {
        if (digit <= 0) {
            return "0";
        } else if (digit < 1000) {
            return String.valueOf(digit);
        } else if (digit < 1000000) {
            // 1550 gives 1.55f and then "1.5k"; 1000000 reaches the m branch and gives "1.0m".
            return formatWithUnit("k", digit * 1.0F / 1000.0F);
        } else {
            return formatWithUnit("m", digit * 1.0F / 1E06F);
        }
    }

    public static String roundToDecimals(int i, long count) {
        // Scales by 10^i, rounds, then scales back; String.valueOf on a double always shows a
        // fraction, so i=2 and count 3 give "3.0".
        double totalS = Math.pow(10, i);
        double amout = (Math.round(count * totalS) / totalS);
        return String.valueOf(amout);
    }

    /**
     * 设置有颜色的可点击的段落
     *
     * @param editor TextView
     * @param text   文本
     * @param color  颜色
     * @param start  开始位置
     * @param end    结束位置
     * @param call   点击事件
     */
    public static void setColoredClickableText(TextView editor, String text, String color, int start, int end, Runnable call) {
        try {
            SpannableString ss = new SpannableString(text);
            // A bad color string, or a start and end outside the text, throws and reaches the
            // catch, which shows the text unstyled.
            int spanColor = Color.parseColor(color);
            ClickSpan clickSpan = new ClickSpan() {
                {
                    this.color = spanColor;
                    underline = true;
                }

                @Override
                public void onClick(View widget) {
                    call.run();
                }
            };
            ss.setSpan(clickSpan, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE); //设置文本的点击事件
            // LinkMovementMethod routes touches to ClickableSpan.onClick; without it the span
            // draws but never fires.
            editor.setMovementMethod(LinkMovementMethod.getInstance()); //设置文本的移动方式,Text不支持移动，因此要去除背景，TextView支持移动，但是原背景是白色，必须去除，否则影响UI
            editor.setHighlightColor(editor.getContext().getResources().getColor(android.R.color.transparent));
            editor.setText(ss); //设置文本，不应该是append，否则会追加
        } catch (Exception e) {
            editor.setText(text);
        }
    }

    /**
     * Takes its paint color and underline from public fields instead of the link defaults;
     * updateDrawState is final, so subclasses change only onClick.
     */
    public static class ClickSpan extends ClickableSpan {

        public boolean underline;
        public int color;

        @Override
        public final void updateDrawState(TextPaint ds) {
            ds.setColor(color);
            ds.setUnderlineText(underline);
        }

        @Override
        public void onClick(View widget) {

        }
    }


}
