package cybemex.project.chat.utils.pinyinhelper;

/**
 * Chunk 2 of the ideograph table (U+4E00 + 7000 on); see PinyinData.
 */
final class PinyinCode2 {
    static final byte[] INDEX_DATA = PinyinData.INDEX_DATA[1];
    static final byte[] CODE_DATA = PinyinData.CODE_DATA[1];

    private PinyinCode2() {
    }
}
