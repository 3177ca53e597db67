/*
 * Checks an ISBN after dropping hyphens and spaces and upper-casing it: ten characters take the
 * weighted mod-11 test, thirteen take the 978/979 prefix and mod-10 test, and any other length or
 * null fails.
 */
package cn.renvarel.infoplatform.gdut.schtool.usedbook.adapter;

/**
 * ISBN校验：ISBN-10(末位可为X)或以978/979开头的ISBN-13，校验位必须正确，允许带连字符或空格
 */
public class IsbnValidator {

	public boolean isValidIsbn(String isbn) {
		if (isbn == null) {
			return false;
		}
		String code = isbn.replace("-", "").replace(" ", "").toUpperCase();
		if (code.length() == 10) {
			return isValidIsbn10(code);
		} else if (code.length() == 13) {
			return isValidIsbn13(code);
		}
		return false;
	}

	private boolean isValidIsbn10(String code) {
		int sum = 0;
		for (int i = 0; i < 10; i++) {
			char c = code.charAt(i);
			int digit;
			if (c >= '0' && c <= '9') {
				digit = c - '0';
			} else if (c == 'X' && i == 9) {
				digit = 10;
			} else {
				return false;
			}
			// Weights run 10 down to 1; for example 0306406152 sums to 132, which divides by 11.
			sum += digit * (10 - i);
		}
		return sum % 11 == 0;
	}

	private boolean isValidIsbn13(String code) {
		if (!code.startsWith("978") && !code.startsWith("979")) {
			return false;
		}
		int sum = 0;
		for (int i = 0; i < 13; i++) {
			char c = code.charAt(i);
			if (c < '0' || c > '9') {
				return false;
			}
			// Weights alternate 1 and 3; 9780306406157 sums to 100, which divides by 10.
			sum += (c - '0') * (i % 2 == 0 ? 1 : 3);
		}
		return sum % 10 == 0;
	}
}
