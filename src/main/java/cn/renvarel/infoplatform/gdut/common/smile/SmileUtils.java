/*
 * The static table maps each code to a drawable name and is filled once when the class loads.
 * getSmiledText copies the text into a SpannableStringBuilder, colours the lead of a reply when
 * asked, and then lets addSmiles scan for bracketed codes. addSmiles lays an ImageSpan of the
 * matching drawable over each code it finds. Spans leave the characters in place, so the string
 * still holds the codes and its length does not change.
 */
package cn.renvarel.infoplatform.gdut.common.smile;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;

import java.util.HashMap;
import java.util.Map;

/**
 * Emoticons: each public field ee_N holds the text code of the picture drawable "ee_N" (the
 * pickers read the fields by name through reflection). getSmiledText shows every known code in
 * a text as its picture.
 */
public class SmileUtils {

	/**
	 * addSmiles cuts a candidate from a '[' to the first ']' after it. So a code is found only if
	 * it starts with '[' and has its only ']' at the end.
	 */
	public static final String ee_1 = "[):]";
	public static final String ee_2 = "[:D]";
	public static final String ee_3 = "[;)]";
	public static final String ee_4 = "[:-o]";
	public static final String ee_5 = "[:p]";
	public static final String ee_6 = "[(H)]";
	public static final String ee_7 = "[:@]";
	public static final String ee_8 = "[:s]";
	public static final String ee_9 = "[:$]";
	public static final String ee_10 = "[:(]";
	public static final String ee_11 = "[:'(]";
	public static final String ee_12 = "[:|]";
	public static final String ee_13 = "[(a)]";
	public static final String ee_14 = "[8o|]";
	public static final String ee_15 = "[8-|]";
	public static final String ee_16 = "[+o(]";
	public static final String ee_17 = "[<o)]";
	public static final String ee_18 = "[|-)]";
	public static final String ee_19 = "[*-)]";
	public static final String ee_20 = "[:-#]";
	public static final String ee_21 = "[:-*]";
	public static final String ee_22 = "[^o)]";
	public static final String ee_23 = "[8-)]";
	public static final String ee_24 = "[(|)]";
	public static final String ee_25 = "[(u)]";
	public static final String ee_26 = "[(S)]";
	public static final String ee_27 = "[(*)]";
	public static final String ee_28 = "[(#)]";
	public static final String ee_29 = "[(R)]";
	public static final String ee_30 = "[({)]";
	public static final String ee_31 = "[(})]";
	public static final String ee_32 = "[(k)]";
	public static final String ee_33 = "[(F)]";
	public static final String ee_34 = "[(W)]";
	public static final String ee_35 = "[(D)]";
	public static final String ee_36 = "[(Y)]";
	public static final String ee_37 = "[(N)]";
	public static final String ee_38 = "[(L)]";
	public static final String ee_39 = "[(E)]";
	public static final String ee_40 = "[(C)]";
	public static final String ee_41 = "[(B)]";
	public static final String ee_42 = "[(P)]";
	public static final String ee_43 = "[(O)]";
	public static final String ee_44 = "[(M)]";
	public static final String ee_45 = "[(G)]";
	public static final String ee_46 = "[(T)]";
	public static final String ee_47 = "[(Z)]";
	public static final String ee_48 = "[(X)]";
	public static final String ee_49 = "[(I)]";
	public static final String ee_50 = "[(V)]";
	public static final String ee_51 = "[(Q)]";
	public static final String ee_52 = "[(J)]";
	public static final String ee_53 = "[:-O]";
	public static final String ee_54 = "[:-P]";
	public static final String ee_55 = "[:-D]";
	public static final String ee_56 = "[;-)]";
	public static final String ee_57 = "[:-S]";
	public static final String ee_58 = "[:-$]";
	public static final String ee_59 = "[:-(]";
	public static final String ee_60 = "[:-|]";
	public static final String ee_61 = "[8-o]";
	public static final String ee_62 = "[^_^]";
	public static final String ee_63 = "[>_<]";
	public static final String ee_64 = "[o_o]";
	public static final String ee_65 = "[-_-]";
	public static final String ee_66 = "[T_T]";
	public static final String ee_67 = "[@_@]";
	public static final String ee_68 = "[=_=]";
	public static final String ee_69 = "[x_x]";

	/** code -> drawable name */
	private static final Map<String, String> EMOTICONS = new HashMap<String, String>();

	static {
		// The value must equal both the field name and the drawable resource name. A code left out
		// of this table stays plain text.
		EMOTICONS.put(ee_1, "ee_1");
		EMOTICONS.put(ee_2, "ee_2");
		EMOTICONS.put(ee_3, "ee_3");
		EMOTICONS.put(ee_4, "ee_4");
		EMOTICONS.put(ee_5, "ee_5");
		EMOTICONS.put(ee_6, "ee_6");
		EMOTICONS.put(ee_7, "ee_7");
		EMOTICONS.put(ee_8, "ee_8");
		EMOTICONS.put(ee_9, "ee_9");
		EMOTICONS.put(ee_10, "ee_10");
		EMOTICONS.put(ee_11, "ee_11");
		EMOTICONS.put(ee_12, "ee_12");
		EMOTICONS.put(ee_13, "ee_13");
		EMOTICONS.put(ee_14, "ee_14");
		EMOTICONS.put(ee_15, "ee_15");
		EMOTICONS.put(ee_16, "ee_16");
		EMOTICONS.put(ee_17, "ee_17");
		EMOTICONS.put(ee_18, "ee_18");
		EMOTICONS.put(ee_19, "ee_19");
		EMOTICONS.put(ee_20, "ee_20");
		EMOTICONS.put(ee_21, "ee_21");
		EMOTICONS.put(ee_22, "ee_22");
		EMOTICONS.put(ee_23, "ee_23");
		EMOTICONS.put(ee_24, "ee_24");
		EMOTICONS.put(ee_25, "ee_25");
		EMOTICONS.put(ee_26, "ee_26");
		EMOTICONS.put(ee_27, "ee_27");
		EMOTICONS.put(ee_28, "ee_28");
		EMOTICONS.put(ee_29, "ee_29");
		EMOTICONS.put(ee_30, "ee_30");
		EMOTICONS.put(ee_31, "ee_31");
		EMOTICONS.put(ee_32, "ee_32");
		EMOTICONS.put(ee_33, "ee_33");
		EMOTICONS.put(ee_34, "ee_34");
		EMOTICONS.put(ee_35, "ee_35");
		EMOTICONS.put(ee_36, "ee_36");
		EMOTICONS.put(ee_37, "ee_37");
		EMOTICONS.put(ee_38, "ee_38");
		EMOTICONS.put(ee_39, "ee_39");
		EMOTICONS.put(ee_40, "ee_40");
		EMOTICONS.put(ee_41, "ee_41");
		EMOTICONS.put(ee_42, "ee_42");
		EMOTICONS.put(ee_43, "ee_43");
		EMOTICONS.put(ee_44, "ee_44");
		EMOTICONS.put(ee_45, "ee_45");
		EMOTICONS.put(ee_46, "ee_46");
		EMOTICONS.put(ee_47, "ee_47");
		EMOTICONS.put(ee_48, "ee_48");
		EMOTICONS.put(ee_49, "ee_49");
		EMOTICONS.put(ee_50, "ee_50");
		EMOTICONS.put(ee_51, "ee_51");
		EMOTICONS.put(ee_52, "ee_52");
		EMOTICONS.put(ee_53, "ee_53");
		EMOTICONS.put(ee_54, "ee_54");
		EMOTICONS.put(ee_55, "ee_55");
		EMOTICONS.put(ee_56, "ee_56");
		EMOTICONS.put(ee_57, "ee_57");
		EMOTICONS.put(ee_58, "ee_58");
		EMOTICONS.put(ee_59, "ee_59");
		EMOTICONS.put(ee_60, "ee_60");
		EMOTICONS.put(ee_61, "ee_61");
		EMOTICONS.put(ee_62, "ee_62");
		EMOTICONS.put(ee_63, "ee_63");
		EMOTICONS.put(ee_64, "ee_64");
		EMOTICONS.put(ee_65, "ee_65");
		EMOTICONS.put(ee_66, "ee_66");
		EMOTICONS.put(ee_67, "ee_67");
		EMOTICONS.put(ee_68, "ee_68");
		EMOTICONS.put(ee_69, "ee_69");
	}

	/** colour of the "回复 name:" lead of a reply */
	private static final int REPLY_COLOR = 0xff21beff;

	/**
	 * True when key is exactly one emoticon code.
	 */
	public static boolean containsKey(String key) {
		// Only an exact match counts, so a code inside longer text, such as "[:D]x", gives false.
		return key != null && EMOTICONS.containsKey(key);
	}

	/**
	 * The text with each emoticon code drawn as its picture, sizePx square.
	 */
	public static Spannable getSmiledText(Context context, CharSequence text, int sizePx) {
		// Null text becomes an empty spannable rather than failing.
		SpannableStringBuilder spannable = new SpannableStringBuilder(text == null ? "" : text);
		addSmiles(context, spannable, sizePx);
		return spannable;
	}

	/**
	 * As {@link #getSmiledText(Context, CharSequence, int)}; with isReply true the lead of a reply
	 * ("回复" up to the first colon) is also coloured.
	 */
	public static Spannable getSmiledText(Context context, CharSequence text, boolean isReply, int sizePx) {
		SpannableStringBuilder spannable = new SpannableStringBuilder(text == null ? "" : text);
		// The check is on the string copy; spans set later do not change the characters, so the
		// indices stay valid.
		if (isReply && spannable.toString().startsWith("回复")) {
			String s = spannable.toString();
			int end = s.indexOf(':');
			int wide = s.indexOf('：');
			// The lead ends at whichever comes first, ':' or the full-width '：'. For example, in
			// "回复 x：hi" there is no ':', so end becomes 4 and "回复 x" is coloured, without the
			// colon.
			if (end < 0 || (wide >= 0 && wide < end)) {
				end = wide;
			}
			// With no colon at all, end is -1 and nothing is coloured; the emoticons are still
			// drawn.
			if (end > 0) {
				spannable.setSpan(new ForegroundColorSpan(REPLY_COLOR), 0, end,
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		addSmiles(context, spannable, sizePx);
		return spannable;
	}

	private static void addSmiles(Context context, Spannable spannable, int sizePx) {
		// The indices from this copy match the spannable because setting spans never changes its
		// text.
		String s = spannable.toString();
		int start = s.indexOf('[');
		while (start >= 0) {
			int end = s.indexOf(']', start);
			// With no ']' left, no later code can be complete, so the scan stops.
			if (end < 0) {
				break;
			}
			String code = s.substring(start, end + 1);
			String name = EMOTICONS.get(code);
			if (name != null) {
				int resId = context.getResources().getIdentifier(name, "drawable",
						context.getPackageName());
				// getIdentifier gives 0 when no such drawable exists. The code then stays as text,
				// though the scan still moves past it.
				if (resId != 0) {
					Drawable drawable = context.getResources().getDrawable(resId);
					// Square bounds make every picture sizePx across, whatever the drawable's own
					// size; ALIGN_BOTTOM sets it on the bottom of the surrounding text.
					drawable.setBounds(0, 0, sizePx, sizePx);
					spannable.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM), start,
							end + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
				// A known code is skipped whole, so its inner characters are not scanned again.
				start = s.indexOf('[', end + 1);
			} else {
				// For an unknown candidate the scan moves on by one '['. In "[[:D]", "[[:D]" is
				// unknown, so the second '[' is tried next and "[:D]" is found.
				start = s.indexOf('[', start + 1);
			}
		}
	}
}
