/*
 * Supported languages, each carrying a display name, a lookup value, a BCP 47 tag and a short
 * code. The static helpers map a value string back to its constant and list every value in
 * declaration order.
 */
package io.agora.aigc.sdk.constants;

import java.util.ArrayList;
import java.util.List;

public enum Language {

    /**
     * ZH_CN's BCP 47 tag ("zh-Hans-CN") differs from its value, and PT_BR/PT_PT share "pt" while
     * AR_EG/AR_SA share "ar", so the short code alone does not identify one constant.
     */
    ZH_CN("Chinese", "zh-CN", "zh-Hans-CN", "zh"),  // 中文
    EN_US("English", "en-US", "en-US", "en"),       // 英文
    JA_JP("Japanese", "ja-JP", "ja-JP", "ja"),      // 日语
    FR_FR("French", "fr-FR", "fr-FR", "fr"),        // 法语
    DE_DE("German", "de-DE", "de-DE", "deu"),       // 德语
    ES_ES("Spanish", "es-ES", "es-ES", "es"), // 西班牙语
    PT_BR("Portuguese(Brazil)", "pt-BR", "pt-BR", "pt"), // 葡萄牙语(巴西)
    PT_PT("Portuguese(Portugal)", "pt-PT", "pt-PT", "pt"), // 葡萄牙语(葡萄牙)
    TR_TR("Turkish", "tr-TR", "tr-TR", "tr"), // 土耳其语
    AR_EG("Arab(Egypt)", "ar-EG", "ar-EG", "ar"),  // 阿拉伯语(埃及)
    AR_SA("Arab(Saudi Arabia)", "ar-SA", "ar-SA", "ar");  // 阿拉伯语(沙特阿拉伯)


    private String name;
    private String value;
    private String bcp47Value;
    private String ios639Value;

    Language(String name, String value, String bcp47Value, String ios639Value) {

        this.name = name;
        this.value = value;
        this.bcp47Value = bcp47Value;
        this.ios639Value = ios639Value;
    }

    /**
     * Linear scan comparing the exact, case-sensitive value string. Any unmatched input falls back
     * to EN_US, including null and "en-us".
     */
    public static Language getLanguage(String languageValue) {
        for (Language language : Language.values()) {
            if (language.value.equals(languageValue)) {
                return language;
            }
        }
        return EN_US;
    }

    /**
     * Returns the value strings in declaration order, for example "zh-CN" first and "ar-SA" last.
     */
    public static List<String> getSupportLanguages() {
        List<String> languages = new ArrayList<>(ServiceCode.values().length);
        for (Language language : Language.values()) {
            languages.add(language.value);
        }
        return languages;
    }

    public String getBcp47Value() {
        return bcp47Value;
    }

    public String getIos639Value() {
        return ios639Value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

}
