package cybemex.project.chat.utils.pinyinhelper;

/**
 * Chunk 3 of the ideograph table (U+4E00 + 14000 on); see PinyinData.
 */
final class PinyinCode3 {
    static final byte[] INDEX_DATA = PinyinData.INDEX_DATA[2];
    static final byte[] CODE_DATA = PinyinData.CODE_DATA[2];

    private PinyinCode3() {
    }
}
