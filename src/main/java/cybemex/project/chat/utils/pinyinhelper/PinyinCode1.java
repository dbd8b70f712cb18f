package cybemex.project.chat.utils.pinyinhelper;

/**
 * Chunk 1 of the ideograph table (U+4E00 + 0 on); see PinyinData.
 */
final class PinyinCode1 {
    static final byte[] INDEX_DATA = PinyinData.INDEX_DATA[0];
    static final byte[] CODE_DATA = PinyinData.CODE_DATA[0];

    private PinyinCode1() {
    }
}
