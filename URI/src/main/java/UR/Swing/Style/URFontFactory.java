/*
 * Builds AWT fonts from URTypography family, style and size choices. Every overload fills
 * unspecified parts with their Default values and delegates to the three-argument getRelativeFont,
 * which turns each choice's label into Font constructor arguments.
 */
package UR.Swing.Style;

import java.awt.Font;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.plaf.FontUIResource;

import UR.Swing.Style.URTypography.FontFamily;
import UR.Swing.Style.URTypography.FontSize;
import UR.Swing.Style.URTypography.FontStyle;

public class URFontFactory {

	public Font getDefaultFont() {
		return getRelativeFont(URTypography.FontFamily.Default,
				URTypography.FontStyle.Default, URTypography.FontSize.Default);
	}

	public FontUIResource getDefaultFontResource() {
		return new FontUIResource(getDefaultFont());
	}

	public Font getFont(FontFamily fontFamily) {
		return this.getRelativeFont(fontFamily, FontStyle.Default,
				FontSize.Default);
	}

	public Font getRelativeFont(FontStyle style) {
		return this.getRelativeFont(FontFamily.Default, style, FontSize.Default);
	}

	public Font getRelativeFont(FontSize size) {
		return this.getRelativeFont(FontFamily.Default, FontStyle.Default, size);
	}

	public Font getRelativeFont(FontFamily family, FontStyle style) {
		return this.getRelativeFont(family, style, FontSize.Default);
	}

	public Font getRelativeFont(FontFamily family, FontSize size) {
		return this.getRelativeFont(family, FontStyle.Default, size);
	}

	public Font getRelativeFont(URTypography.FontStyle style,
			URTypography.FontSize size) {
		return this.getRelativeFont(URTypography.FontFamily.Default, style,
				size);
	}

	/**
	 * Tries the sizes in the given order and returns the first font whose text width is at most
	 * maxTextWidth. If none fits, it returns the last one tried, and with no sizes it returns the
	 * component's own font. For sizes A then B with a limit of 100, widths of 120 and 90 return B.
	 */
	public Font getBestFitFont(JComponent component, int maxTextWidth,
			String text, FontSize... givenSizes) {
		Font lastFont = component.getFont();
		for (FontSize fontSize : givenSizes) {
			// Buttons are measured in bold, other components in the default style.
			lastFont = getRelativeFont(
					component instanceof AbstractButton ? FontStyle.Bold
							: FontStyle.Default, fontSize);
			int textWidth = component.getFontMetrics(lastFont).stringWidth(text);
			if (textWidth <= maxTextWidth) {
				break;
			}
		}
		return lastFont;

	}

	public Font getRelativeFont(FontFamily family, FontStyle style,
			FontSize size) {
		// A null argument falls back to the matching URTypography constant rather than the enum's
		// Default.
		String fontName = family != null ? family.label
				: URTypography.FAMILY_DEFAULT;
		int fontStyle = style != null ? style.label : URTypography.Bold;
		int fontSize = size != null ? size.label : URTypography.FONT_DEFAULT;

		return new Font(fontName, fontStyle, fontSize);
	}

}
