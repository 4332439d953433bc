/*
 * Font families, style bits and point sizes are defined here as constants, and each set is wrapped
 * in an enum whose public label holds the raw value that URFontFactory passes to java.awt.Font.
 * Each valueOfLabel method scans values() in declaration order and returns the first constant with
 * a matching label, or null when none matches.
 */
package UR.Swing.Style;

import java.awt.Font;

public class URTypography {

	public static enum FontFamily {
		DejaVuSans(URTypography.DejaVuSans), DejaVuSansMono(URTypography.DejaVuSansMono), DejaVuSerif(
				URTypography.DejaVuSerif), DejaVuSansCondensed(URTypography.DejaVuSansCondensed), DejaVuSansLight(
				URTypography.DejaVuSansLight), DejaVuSerifCondensed(URTypography.DejaVuSerifCondensed), Default(FAMILY_DEFAULT);

		private FontFamily(String label) {
			this.label = label;
		}

		public final String label;

		/**
		 * Returns the first constant in declaration order whose label matches, or null. Default
		 * shares its label with DejaVuSans, so "DejaVu Sans" maps to DejaVuSans, never Default.
		 */
		public static FontFamily valueOfLabel(String label) {
			for (FontFamily e : values()) {
				if (e.label.equals(label)) {
					return e;
				}
			}
			return null;
		}
	}

	public static enum FontSize {
		/**
		 * Sizes are declared in ascending order, 6 through 36, so a size that is not listed has no
		 * constant; for example, FontSize.valueOfLabel(11) returns null.
		 */
		Tiny(FONT_TINY), Very_Small(FONT_VERY_SMALL), Small(FONT_SMALL), Default(
				FONT_DEFAULT), Medium(FONT_MEDIUM), Large(FONT_LARGE), Very_Large(
				FONT_VERY_LARGE), Main_Heading_Size(FONT_MAIN_HEADING_SIZE), Huge(
				FONT_HUGE);

		private FontSize(int label) {
			this.label = label;
		}

		public final int label;

		public static FontSize valueOfLabel(int label) {
			for (FontSize e : values()) {
				if (e.label == label) {
					return e;
				}
			}
			return null;
		}
	}

	public static enum FontStyle {
		/**
		 * Each label is used directly as the style argument of new Font, so Bold_Italic (3) sets
		 * both the bold bit and the italic bit.
		 */
		Default(STYLE_DEFAULT), Plain(Font.PLAIN), Bold(Font.BOLD), Italic(
				Font.ITALIC), Bold_Italic(URTypography.Bold_Italic);

		private FontStyle(int label) {
			this.label = label;
		}

		public final int label;

		/**
		 * Default and Plain both carry 0, so a label of 0 returns Default; unknown labels give
		 * null.
		 */
		public static FontStyle valueOfLabel(int label) {
			for (FontStyle e : values()) {
				if (e.label == label) {
					return e;
				}
			}
			return null;
		}
	}

	public static final String DejaVuSerif = "DejaVu Serif";
	public static final String DejaVuSansMono = "DejaVu Sans Mono";
	public static final String DejaVuSans = "DejaVu Sans";
	public static final String DejaVuSansCondensed = "DejaVu Sans Condensed";
	public static final String DejaVuSansLight = "DejaVu Sans Light";
	public static final String DejaVuSerifCondensed = "DejaVu Serif Condensed";

	/**
	 * This value serves both as FontFamily.Default's label and as the factory's fallback when the
	 * family is null, so changing it changes both.
	 */
	public static final String FAMILY_DEFAULT = DejaVuSans;
	/**
	 * Equals Font.BOLD | Font.ITALIC, that is 1 | 2.
	 */
	public static final int Bold_Italic = 3;
	public static final int Bold = Font.BOLD;
	public static final int Italic = Font.ITALIC;
	public static final int Plain = Font.PLAIN;

	/**
	 * Same value as Font.PLAIN, so FontStyle.Default renders plain.
	 */
	public static final int STYLE_DEFAULT = 0;

	public static final int FONT_TINY = 6;
	public static final int FONT_VERY_SMALL = 8;
	public static final int FONT_SMALL = 10;
	/**
	 * FontSize.Default carries this value, and the factory also uses it when the size is null, so
	 * both paths produce 12-point text.
	 */
	public static final int FONT_DEFAULT = 12;
	public static final int FONT_MEDIUM = 13;
	public static final int FONT_LARGE = 14;
	public static final int FONT_VERY_LARGE = 16;

	public static final int FONT_MAIN_HEADING_SIZE = 24;

	public static final int FONT_HUGE = 36;

}
