/*
 * Holds fixed colours and sizes as static final constants that are set once when the class loads
 * and never change, so components read them directly. The radio button takes WHITE, BLACK, GRAY_5
 * and FONT_DEFAULT from here, so changing a value changes every component that reads it.
 */
package TalvaTra;

import java.awt.Color;

/**
 * Shared RGB palette and size constants for the components in this package.
 */
public class UR_Style {
	
	/**
	 * In each grey all three channels are equal, so it stays neutral, and a larger value is
	 * lighter: GRAY_1 at 100 is darker than LIGHT_GRAY_4 at 243.
	 */
	public static final Color BLACK = new Color(0,0,0);
	public static final Color DARK_GREY = new Color(51,51,51);
	public static final Color GRAY_1 = new Color(100, 100, 100);
	public static final Color GRAY_2 = new Color(115,115,115);
	public static final Color GRAY_3 = new Color(136,136,136);
	public static final Color GRAY_4 = new Color(179,179,179);
	/**
	 * Used across this package as the colour for disabled text and disabled borders.
	 */
	public static final Color GRAY_5 = new Color(192,192,192);
	public static final Color GRAY_6 = new Color(205,205,205);
	public static final Color LIGHT_GRAY_1 = new Color(210, 210, 210);
	public static final Color LIGHT_GRAY_2 = new Color(230,230,230);
	public static final Color LIGHT_GRAY_3 = new Color(240,240,240);	
	public static final Color LIGHT_GRAY_4 = new Color(243,243,243);	
	public static final Color WHITE = new Color(255,255,255);

	public static final Color NAVY_BLUE = new Color(47,91,183);
	public static final Color UR_BLUE = new Color(86,160,211);
	public static final Color LIGHT_BLUE = new Color(194,225,246);
	
	public static final Color DARK_YELLOW = new Color(204,168,99);
	public static final Color GOLD_YELLOW = new Color(230,206,76);
	public static final Color GOLD_YELLOW_2 = new Color(235,202,132);
	public static final Color YELLOW = new Color(255,255,112);
	public static final Color LIGHT_YELLOW = new Color(251,238,198);
	
	public static final Color RED = new Color(255,0,0);
	public static final Color GRAY_RED = new Color(236,165,165);
	public static final Color LIGHT_RED = new Color(237,206,206);
	
	public static final Color GREEN = new Color(0,146,69);
	public static final Color BRIGHT_GREEN = new Color(134,222,136);
	public static final Color LIGHT_GREEN = new Color(194,246,214);

	
	
	/**
	 * The font sizes rise with each name, from 6 to 36. FONT_VERY_LARGE equals FONT_DEFAULT + 4,
	 * the 16 the radio button ends up using.
	 */
	public static final int FONT_TINY = 6;
	public static final int FONT_VERY_SMALL = 8;
	public static final int FONT_SMALL = 10;
	/**
	 * The components here add 4 to this, giving 16 pt text.
	 */
	public static final int FONT_DEFAULT = 12;
	public static final int FONT_MEDIUM = 13;
	public static final int FONT_LARGE = 14;
	public static final int FONT_VERY_LARGE = 16;
	public static final int FONT_MAIN_HEADING_SIZE = 24;
	public static final int FONT_HUGE = 36;
	
	/**
	 * Line border thickness in pixels; the text field uses it for both its enabled and disabled
	 * borders.
	 */
	public static final int BORDER_THIN = 1;
	/**
	 * The border widths rise from thin to wide, at 1, 2 and 5.
	 */
	public static final int BORDER_NORMAL = 2;
	public static final int BORDER_WIDE = 5;
	
	/**
	 * The heights rise from 15 to 160, and HEIGHT_DEFAULT at 32 sits between SMALL and MEDIUM.
	 */
	public static final int HEIGHT_TINY = 15;
	public static final int HEIGHT_VERY_SMALL = 25;
	public static final int HEIGHT_SMALL = 30;
	public static final int HEIGHT_DEFAULT = 32;
	public static final int HEIGHT_MEDIUM = 40;
	public static final int HEIGHT_LARGE = 50;
	public static final int HEIGHT_VERY_LARGE = 75;
	public static final int HEIGHT_BIG = 85;
	public static final int HEIGHT_HUGE = 160;
	
	/**
	 * The declared order sets each constant's ordinal, from Plain at 0 to Bold_Italic at 3, so
	 * reordering the constants changes those ordinals.
	 */
	public enum FontStyles{
		Plain,
		Bold,
		Italic,
		Bold_Italic
	};
	
	public enum FontsFamily{
		Plain,
		DejaVu,
		Monospaced,
		Serif
	};
	
	
}
