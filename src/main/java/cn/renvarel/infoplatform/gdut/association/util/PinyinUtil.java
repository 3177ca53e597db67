/*
 * Turns Chinese text into the initials of its pinyin readings and copies other characters
 * unchanged, so "ab中国" becomes "abzg".
 */
package cn.renvarel.infoplatform.gdut.association.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * <p>Description: 汉字转拼音首字母</p>
 */
public class PinyinUtil {

	public static String toPinyin(String str) {
		StringBuffer buffer = new StringBuffer();
		char[] c = str.toCharArray();
		HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
		// With lowercase and no tones, and with ü written as v, each initial taken below is a
		// plain lowercase letter.
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		format.setVCharType(HanyuPinyinVCharType.WITH_V);
		for (int i = 0; i < c.length; i++) {
			// Only characters whose code lies strictly inside this range are converted. For a
			// character with several readings, the first reading returned is used, and a character
			// with no reading is left out of the output.
			if (c[i] > 0x4E00 && c[i] < 0x9FA5) {
				try {
					String[] temp = PinyinHelper.toHanyuPinyinStringArray(
							c[i], format);
					if (temp != null) {
						buffer.append(temp[0].charAt(0));
					}
				} catch (BadHanyuPinyinOutputFormatCombination e) {
					e.printStackTrace();
				}
			} else {
				buffer.append(c[i]);
			}
		}
		// Leading and trailing whitespace of the joined result is trimmed.
		return buffer.toString().replaceAll("//W", "").trim();
	}
}
