package UR.Swing.Style;

import java.awt.Color;

/**
 * The UR colours the look and feel and the screens use; the values are those of TalvaTra.UR_Style.
 */
public class URColorPalette {

	public static final Color BLACK = new Color(0,0,0);
	public static final Color GRAY_3 = new Color(136,136,136);
	public static final Color GRAY_4 = new Color(179,179,179);
	public static final Color GRAY_5 = new Color(192,192,192);
	public static final Color LIGHT_GRAY_2 = new Color(230,230,230);
	public static final Color LIGHT_GRAY_4 = new Color(243,243,243);
	public static final Color WHITE = new Color(255,255,255);

	public static final Color UR_BLUE = new Color(86,160,211);
	public static final Color LIGHT_BLUE = new Color(194,225,246);

	public static final Color GOLD_YELLOW = new Color(230,206,76);
}
