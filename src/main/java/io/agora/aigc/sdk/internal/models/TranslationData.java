/*
 * Mutable holder for one translation step: sid, source text and its language, target languages,
 * translated text, and flags for request end and the position of the source text. It is built
 * either empty and filled by setters, or in one call through the nine-argument constructor.
 */
package io.agora.aigc.sdk.internal.models;

import androidx.annotation.NonNull;

import java.util.Arrays;

public class TranslationData {
    private String sid;
    private String srcText;
    private String translationText;
    private String srcLanguage;

    /**
     * The array is stored and returned as the same reference, so a change made through the
     * caller's copy or the getter's result shows up here too.
     */
    private String[] toLanguage;
    /**
     * All four boolean flags default to false when the no-argument constructor is used.
     */
    private boolean isRequestEnd;

    /**
     * Three independent flags for the source text; nothing here stops more than one from being
     * true at once.
     */
    private boolean isFirstSrcText;
    private boolean isFinalSrcText;
    private boolean isAllSrcText;

    public TranslationData() {
    }

    public String getSid() {
        return sid;
    }

    public String getSrcLanguage() {
        return srcLanguage;
    }

    public String getSrcText() {
        return srcText;
    }

    public String[] getToLanguage() {
        return toLanguage;
    }

    public String getTranslationText() {
        return translationText;
    }

    public boolean isAllSrcText() {
        return isAllSrcText;
    }

    public boolean isFinalSrcText() {
        return isFinalSrcText;
    }

    public boolean isFirstSrcText() {
        return isFirstSrcText;
    }

    public boolean isRequestEnd() {
        return isRequestEnd;
    }

    public void setAllSrcText(boolean allSrcText) {
        isAllSrcText = allSrcText;
    }

    public void setFinalSrcText(boolean finalSrcText) {
        isFinalSrcText = finalSrcText;
    }

    public void setFirstSrcText(boolean firstSrcText) {
        isFirstSrcText = firstSrcText;
    }

    public void setRequestEnd(boolean requestEnd) {
        isRequestEnd = requestEnd;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public void setSrcLanguage(String srcLanguage) {
        this.srcLanguage = srcLanguage;
    }

    public void setSrcText(String srcText) {
        this.srcText = srcText;
    }

    /**
     * Keeps the given array reference itself; null is accepted and later prints as "null".
     */
    public void setToLanguage(String[] toLanguage) {
        this.toLanguage = toLanguage;
    }

    public void setTranslationText(String translationText) {
        this.translationText = translationText;
    }

    @NonNull
    @Override
    public String toString() {
        // Arrays.toString prints the target languages by content, for example [en-US, ja-JP],
        // rather than as an array reference.
        return "TranslationData{" +
                "sid='" + sid + '\'' +
                ", srcText='" + srcText + '\'' +
                ", translationText='" + translationText + '\'' +
                ", srcLanguage='" + srcLanguage + '\'' +
                ", toLanguage=" + Arrays.toString(toLanguage) +
                ", isRequestEnd=" + isRequestEnd +
                ", isFirstSrcText=" + isFirstSrcText +
                ", isFinalSrcText=" + isFinalSrcText +
                ", isAllSrcText=" + isAllSrcText +
                '}';
    }

    /**
     * The last four parameters are consecutive booleans in the order requestEnd, firstSrcText,
     * finalSrcText, allSrcText. Swapping any two still compiles, so argument order must be checked
     * by hand.
     */
    public TranslationData(String sid, String srcText, String translationText, String srcLanguage, String[] toLanguage, boolean isRequestEnd, boolean isFirstSrcText, boolean isFinalSrcText, boolean isAllSrcText) {
        this.sid = sid;
        this.srcText = srcText;
        this.translationText = translationText;
        this.srcLanguage = srcLanguage;
        this.toLanguage = toLanguage;
        this.isRequestEnd = isRequestEnd;
        this.isFirstSrcText = isFirstSrcText;
        this.isFinalSrcText = isFinalSrcText;
        this.isAllSrcText = isAllSrcText;
    }
}
