package cybemex.project.chat.utils.pinyinhelper;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The tables Pinyin reads: PINYIN_TABLE holds every syllable once (upper case, no tone; index 0
 * means no entry), and for each ideograph from U+4E00 to U+9FA5 a 9-bit index into it, stored in
 * three chunks of 7000 as PinyinCode1..3 (low 8 bits in CODE_DATA, the ninth bit in INDEX_DATA,
 * one bit per character). The tables are built once from pinyin4j's dictionary, taking each
 * character's first reading.
 */
final class PinyinData {

    static final byte[] BIT_MASKS = new byte[]{1, 2, 4, 8, 16, 32, 64, (byte) 128};

    static final int CHUNK_SIZE = 7000;

    static final String[] PINYIN_TABLE;
    static final byte[][] INDEX_DATA = new byte[3][];
    static final byte[][] CODE_DATA = new byte[3][];

    static {
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
        ArrayList<String> table = new ArrayList<>();
        table.add("");
        HashMap<String, Integer> indexes = new HashMap<>();
        int count = 0x9FA5 - 0x4E00 + 1;
        for (int chunk = 0; chunk < 3; chunk++) {
            int size = Math.max(0, Math.min(CHUNK_SIZE, count - chunk * CHUNK_SIZE));
            CODE_DATA[chunk] = new byte[size];
            INDEX_DATA[chunk] = new byte[(size + 7) / 8];
        }
        for (int i = 0; i < count; i++) {
            int code = 0;
            try {
                String[] readings = PinyinHelper.toHanyuPinyinStringArray((char) (0x4E00 + i), format);
                if (readings != null && readings.length > 0 && readings[0] != null) {
                    Integer known = indexes.get(readings[0]);
                    if (known == null) {
                        known = table.size();
                        table.add(readings[0]);
                        indexes.put(readings[0], known);
                    }
                    code = known;
                }
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                code = 0;
            }
            int chunk = i / CHUNK_SIZE;
            int index = i % CHUNK_SIZE;
            CODE_DATA[chunk][index] = (byte) (code & 0xff);
            if ((code & 0x100) != 0) {
                INDEX_DATA[chunk][index / 8] |= BIT_MASKS[index % 8];
            }
        }
        PINYIN_TABLE = table.toArray(new String[0]);
    }

    private PinyinData() {
    }
}
