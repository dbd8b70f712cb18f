/*
 * Converts one CJK character to its romanized syllable. It computes the character's offset from
 * 0x4E00, reads a 9-bit code from one of three packed tables of 7000 entries each, and uses that
 * code as an index into PinyinData.PINYIN_TABLE.
 */
package cybemex.project.chat.utils.pinyinhelper;

/**
 * 中文转拼音的工具类
 *
 */
public final class Pinyin {
    /**
     * 获取拼音码
     * <br/>
     * 低 8 位取自 data，第 9 位取自 indexData 中对应的位
     */
    public static short readPinyinCode(int index, byte[] indexData, byte[] data) {
        // Example: index 13 takes its low 8 bits from data[13] and its ninth bit from indexData[1]
        // under BIT_MASKS[5], giving a code from 0 to 511.
        int codeIndex = index / 8;
        short code = (short) (data[index] & 0xff);
        if ((indexData[codeIndex] & PinyinData.BIT_MASKS[index % 8]) != 0) {
            code |= 0x100;
        }
        return code;
    }

    public static int getPinyinIndex(char c) {
        int codeIndex = c - 0x4e00; // 偏移4E00

        // Offset 7005 goes to the second table at position 5; offset 14002 goes to the third table
        // at position 2.
        if (codeIndex >= 0 && codeIndex < 7000) {
            //0-6999
            return readPinyinCode(codeIndex, PinyinCode1.INDEX_DATA, PinyinCode1.CODE_DATA);
        } else if (7000 <= codeIndex && codeIndex < 14000) {
            //7000 - 13999
            codeIndex -= 7000; //减偏移7000
            return readPinyinCode(codeIndex, PinyinCode2.INDEX_DATA, PinyinCode2.CODE_DATA);
        } else {
            codeIndex -= 14000; //减偏移14000
            return readPinyinCode(codeIndex, PinyinCode3.INDEX_DATA, PinyinCode3.CODE_DATA);
        }
    }

    /**
     * 获取文本的拼音
     */
    public static String toPinyin(char c) {
        // The range check runs before getPinyinIndex because of short-circuiting, and a code of 0
        // counts as no entry, so such characters and all non-CJK input come back unchanged.
        if ((0x4E00 <= c && c <= 0x9FA5 && getPinyinIndex(c) > 0 || 0x3007 == c)) {
            if (0x3007 == c) {
                return "LING";
            }
            return PinyinData.PINYIN_TABLE[getPinyinIndex(c)];
        }
        return String.valueOf(c);
    }
}
