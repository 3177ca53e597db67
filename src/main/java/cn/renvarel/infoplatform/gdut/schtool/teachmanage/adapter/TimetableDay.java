/*
 * Holds a day number plus twelve period strings in public fields, with a toString that prints all
 * of them on one bracketed line.
 */
package cn.renvarel.infoplatform.gdut.schtool.teachmanage.adapter;

public class TimetableDay {

	public TimetableDay(int dayOfWeek) {
		// The int is stored as text, so 3 becomes "3". Every period starts as an empty string, so
		// none is null and toString prints blanks rather than null.
		this.dayOfWeek = dayOfWeek + "";
		this.periodFirst = "";
		this.periodSecond = "";
		this.periodThird = "";
		this.periodFourth = "";
		this.periodFifth = "";
		this.periodSixth = "";
		this.periodSeventh = "";
		this.periodEighth = "";
		this.periodNinth = "";
		this.periodTenth = "";
		this.periodEleventh = "";
		this.periodTwelfth = "";
	}

	public String dayOfWeek;
	public String periodFirst;
	public String periodSecond;
	public String periodThird;
	public String periodFourth;
	public String periodFifth;
	public String periodSixth;
	public String periodSeventh;
	public String periodEighth;
	public String periodNinth;
	public String periodTenth;
	public String periodEleventh;
	public String periodTwelfth;

	@Override
	public String toString() {
		return "TimeTableOfDay [dateOfWeek=" + dayOfWeek + ", periodFirst="
				+ periodFirst + ", periodSecond=" + periodSecond
				+ ", periodThird=" + periodThird + ", periodFourth="
				+ periodFourth + ", periodFifth=" + periodFifth
				+ ", periodSixth=" + periodSixth + ", periodSeventh="
				+ periodSeventh + ", periodEithtth=" + periodEighth
				+ ", periodNineth=" + periodNinth + ", periodTenth="
				+ periodTenth + ", periodEleventh=" + periodEleventh
				+ ", periodTwelfth=" + periodTwelfth + "]";
	}

}
