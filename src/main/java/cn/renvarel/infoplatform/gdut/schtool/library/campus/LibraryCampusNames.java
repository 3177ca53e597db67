/*
 * Campus labels for the search spinner; each index becomes libraryCode.
 */
package cn.renvarel.infoplatform.gdut.schtool.library.campus;

public class LibraryCampusNames {
	public static final String[] campusNames = { "全部", "大学城", "东风路", "龙洞", "番禺"};

}
