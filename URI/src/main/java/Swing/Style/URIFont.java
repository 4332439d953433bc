/*
 * Makes sure six bundled DejaVu font families are usable by the Java graphics environment, and
 * offers helpers that read or change a Font's bold, italic and underline state. init must run
 * first. It checks each family against the locally installed family names, registers the bundled
 * TrueType files from the classpath for any family that is missing, and stores every confirmed
 * family label in a static array. getAvailableFonts and isFontFamilyInstalled read that array,
 * which is null until init completes. The style helpers return fonts built with deriveFont and
 * leave the Font passed in unchanged.
 */
package Swing.Style;

import IC_File.IC_File_2;

import UR.Swing.Style.URTypography;

import java.awt.Font;
import java.awt.FontFormatException;
import java.awt.GraphicsEnvironment;
import java.awt.font.TextAttribute;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class URIFont
{
	
	/**
	 * Family labels confirmed by init. It is assigned only after all six checks succeed, so an
	 * exception partway through leaves it as it was.
	 */
	private static String[] availableFontFamilies;
	
	
	public static void init() throws FontFormatException, IOException
	{
		GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
		
		// This snapshot is taken before any registration, so fonts registered later in this method
		// never change the results of these contains checks.
		List<String> fontFamilies = Arrays.asList(ge.getAvailableFontFamilyNames());
		ArrayList<String> allInstalledFontFamilies = new ArrayList<String>();
		
		// Each family's files are loaded only when its label is missing. A FontFormatException or
		// IOException is rethrown unchanged and ends init at once, even though earlier families
		// may already be registered.
		if (!fontFamilies.contains(URTypography.FontFamily.DejaVuSans.label))
		{
			try
			{
				ge.registerFont(Font.createFont(Font.TRUETYPE_FONT, IC_File_2.getResourceInputStream(URIFont.class.getClassLoader(), "URFonts/DejaVuSans.ttf")));
				ge.registerFont(Font.createFont(Font.TRUETYPE_FONT, IC_File_2.getResourceInputStream(URIFont.class.getClassLoader(), "URFonts/DejaVuSans-Bold.ttf")));
				ge.registerFont(Font.createFont(Font.TRUETYPE_FONT, IC_File_2.getResourceInputStream(URIFont.class.getClassLoader(), "URFonts/DejaVuSans-BoldOblique.ttf")));
				ge.registerFont(Font.createFont(Font.TRUETYPE_FONT, IC_File_2.getResourceInputStream(URIFont.class.getClassLoader(), "URFonts/DejaVuSans-Oblique.ttf")));
				
				// The label is added on both branches, so a normal return from init always lists
				// all six families.
				allInstalledFontFamilies.add(URTypography.FontFamily.DejaVuSans.label);
			}
			catch (FontFormatException e)
			{
				throw e;
			}
			catch (IOException e)
			{
				throw e;
			}
		}
		else
		{
			allInstalledFontFamilies.add(URTypography.FontFamily.DejaVuSans.label);
		}
		
		
		if (!fontFamilies.contains(URTypography.FontFamily.DejaVuSansCondensed.label))
		{
			try
			{
				ge.registerFont(Font.createFont(Font.TRUETYPE_FONT, IC_File_2.getResourceInputStream(URIFont.class.getClassLoader(), "URFonts/DejaVuSansCondensed.ttf")));
				ge.registerFont(Font.createFont(Font.TRUETYPE_FONT, IC_File_2.getResourceInputStream(URIFont.class.getClassLoader(), "URFonts/DejaVuSansCondensed-Bold.ttf")));
				ge.registerFont(Font.createFont(Font.TRUETYPE_FONT, IC_File_2.getResourceInputStream(URIFont.class.getClassLoader(), "URFonts/DejaVuSansCondensed-BoldOblique.ttf")));
				ge.registerFont(Font.createFont(Font.TRUETYPE_FONT, IC_File_2.getResourceInputStream(URIFont.class.getClassLoader(), "URFonts/DejaVuSansCondensed-Oblique.ttf")));
				
				allInstalledFontFamilies.add(URTypography.FontFamily.DejaVuSansCondensed.label);
			}
			catch (FontFormatException e)
			{
				throw e;
			}
			catch (IOException e)
			{
				throw e;
			}
		}
		else
		{
			allInstalledFontFamilies.add(URTypography.FontFamily.DejaVuSansCondensed.label);
		}
		
		
		if (!fontFamilies.contains(URTypography.FontFamily.DejaVuSansLight.label))
		{
			try
			{
				// This family is registered from a single ExtraLight file, with no bold or oblique
				// files.
				ge.registerFont(Font.createFont(Font.TRUETYPE_FONT, IC_File_2.getResourceInputStream(URIFont.class.getClassLoader(), "URFonts/DejaVuSans-ExtraLight.ttf")));
				
				allInstalledFontFamilies.add(URTypography.FontFamily.DejaVuSansLight.label);
			}
			catch (FontFormatException e)
			{
				throw e;
			}
			catch (IOException e)
			{
				throw e;
			}
		}
		else
		{
			allInstalledFontFamilies.add(URTypography.FontFamily.DejaVuSansLight.label);
		}
		
		
		if (!fontFamilies.contains(URTypography.FontFamily.DejaVuSansMono.label))
		{
			try
			{
				ge.registerFont(Font.createFont(Font.TRUETYPE_FONT, IC_File_2.getResourceInputStream(URIFont.class.getClassLoader(), "URFonts/DejaVuSansMono.ttf")));
				ge.registerFont(Font.createFont(Font.TRUETYPE_FONT, IC_File_2.getResourceInputStream(URIFont.class.getClassLoader(), "URFonts/DejaVuSansMono-Bold.ttf")));
				ge.registerFont(Font.createFont(Font.TRUETYPE_FONT, IC_File_2.getResourceInputStream(URIFont.class.getClassLoader(), "URFonts/DejaVuSansMono-BoldOblique.ttf")));
				ge.registerFont(Font.createFont(Font.TRUETYPE_FONT, IC_File_2.getResourceInputStream(URIFont.class.getClassLoader(), "URFonts/DejaVuSansMono-Oblique.ttf")));
				
				allInstalledFontFamilies.add(URTypography.FontFamily.DejaVuSansMono.label);
			}
			catch (FontFormatException e)
			{
				throw e;
			}
			catch (IOException e)
			{
				throw e;
			}
		}
		else
		{
			allInstalledFontFamilies.add(URTypography.FontFamily.DejaVuSansMono.label);
		}
		
		
		if (!fontFamilies.contains(URTypography.FontFamily.DejaVuSerif.label))
		{
			try
			{
				ge.registerFont(Font.createFont(Font.TRUETYPE_FONT, IC_File_2.getResourceInputStream(URIFont.class.getClassLoader(), "URFonts/DejaVuSerif.ttf")));
				ge.registerFont(Font.createFont(Font.TRUETYPE_FONT, IC_File_2.getResourceInputStream(URIFont.class.getClassLoader(), "URFonts/DejaVuSerif-Bold.ttf")));
				ge.registerFont(Font.createFont(Font.TRUETYPE_FONT, IC_File_2.getResourceInputStream(URIFont.class.getClassLoader(), "URFonts/DejaVuSerif-BoldItalic.ttf")));
				ge.registerFont(Font.createFont(Font.TRUETYPE_FONT, IC_File_2.getResourceInputStream(URIFont.class.getClassLoader(), "URFonts/DejaVuSerif-Italic.ttf")));
				
				allInstalledFontFamilies.add(URTypography.FontFamily.DejaVuSerif.label);
			}
			catch (FontFormatException e)
			{
				throw e;
			}
			catch (IOException e)
			{
				throw e;
			}
		}
		else
		{
			allInstalledFontFamilies.add(URTypography.FontFamily.DejaVuSerif.label);
		}
		
		
		if (!fontFamilies.contains(URTypography.FontFamily.DejaVuSerifCondensed.label))
		{
			try
			{
				ge.registerFont(Font.createFont(Font.TRUETYPE_FONT, IC_File_2.getResourceInputStream(URIFont.class.getClassLoader(), "URFonts/DejaVuSerifCondensed.ttf")));
				ge.registerFont(Font.createFont(Font.TRUETYPE_FONT, IC_File_2.getResourceInputStream(URIFont.class.getClassLoader(), "URFonts/DejaVuSerifCondensed-Bold.ttf")));
				ge.registerFont(Font.createFont(Font.TRUETYPE_FONT, IC_File_2.getResourceInputStream(URIFont.class.getClassLoader(), "URFonts/DejaVuSerifCondensed-BoldItalic.ttf")));
				ge.registerFont(Font.createFont(Font.TRUETYPE_FONT, IC_File_2.getResourceInputStream(URIFont.class.getClassLoader(), "URFonts/DejaVuSerifCondensed-Italic.ttf")));
				
				allInstalledFontFamilies.add(URTypography.FontFamily.DejaVuSerifCondensed.label);
			}
			catch (FontFormatException e)
			{
				throw e;
			}
			catch (IOException e)
			{
				throw e;
			}
		}
		else
		{
			allInstalledFontFamilies.add(URTypography.FontFamily.DejaVuSerifCondensed.label);
		}
		
		
		// The array order follows the checks above: Sans, Sans Condensed, Sans Light, Sans Mono,
		// Serif, Serif Condensed.
		URIFont.availableFontFamilies = allInstalledFontFamilies.toArray(new String[0]);
	}
	
	
	public static String[] getAvailableFonts()
	{
		return URIFont.availableFontFamilies;
	}
	
	
	/**
	 * Uses an exact, case-sensitive equals, so a null or differently cased name gives false. This
	 * needs init to have run, because looping over a null array throws NullPointerException.
	 */
	public static boolean isFontFamilyInstalled(String fontFamily)
	{
		boolean bInstalled = false;
		
		for (String installedFontFamily: URIFont.availableFontFamilies)
		{
			if (installedFontFamily.equals(fontFamily))
			{
				bInstalled = true;
				break;
			}
		}
		
		return bInstalled;
	}
	
	
	/**
	 * The URTypography style and size labels are passed to the Font(String, int, int) constructor,
	 * so they must be ints.
	 */
	public static Font getDefaultFont()
	{
		return new Font(URTypography.FontFamily.Default.label,
				URTypography.FontStyle.Default.label,
				URTypography.FontSize.Default.label);
	}
	
	
	/**
	 * In Java's text attributes, an UNDERLINE value of -1 means no underline. The false branch
	 * therefore clears any underline instead of just leaving the attribute out.
	 */
	public static Font setFontUnderline(boolean bUnderline, Font font)
	{
		Map<TextAttribute, Integer> fontAttributes = new HashMap<TextAttribute, Integer>();
		
		if (bUnderline)
		{
			fontAttributes.put(TextAttribute.UNDERLINE, TextAttribute.UNDERLINE_LOW_ONE_PIXEL);
		}
		else
		{
			fontAttributes.put(TextAttribute.UNDERLINE, -1);
		}
		
		return font.deriveFont(fontAttributes);
	}
	
	/**
	 * Example with style constants PLAIN 0, BOLD 1 and ITALIC 2: an italic font has style 2. Bold
	 * true gives 2 | 1 = 3, and bold false on 3 gives 3 & ~1 = 2, so italic is kept in both cases.
	 */
	public static Font setFontBold(boolean bBold, Font font)
	{
		int fontStyle = font.getStyle();
		
		if (bBold)
		{
			fontStyle |= Font.BOLD;
		}
		else
		{
			fontStyle &= ~Font.BOLD;
		}
		
		// Because fontStyle is an int, this picks deriveFont(int style) and not the float overload
		// that changes size. Widening it to float would resize the font instead.
		return font.deriveFont(fontStyle);
	}
	
	/**
	 * Mirrors setFontBold using the ITALIC bit, so bold is kept. For example, 1 | 2 = 3, and 3 &
	 * ~2 = 1.
	 */
	public static Font setFontItalic(boolean bItalic, Font font)
	{
		int fontStyle = font.getStyle();
		
		if (bItalic)
		{
			fontStyle |= Font.ITALIC;
		}
		else
		{
			fontStyle &= ~Font.ITALIC;
		}
		
		return font.deriveFont(fontStyle);
	}
	
	/**
	 * True when the font's style shares any bit with fontStyle. Passing Font.BOLD | Font.ITALIC is
	 * true if either is set, and Font.PLAIN (0) always gives false.
	 */
	public static boolean isFontActive(int fontStyle, Font font)
	{
		if ((font.getStyle() & fontStyle) > 0)
			return true;
		else
			return false;
	}
	
	/**
	 * A missing or non-Integer UNDERLINE value returns -1, which is the same value
	 * setFontUnderline writes for no underline.
	 */
	public static int getUnderlineAttribute(Font font)
	{
		Map<TextAttribute, ?> fontAttributes = font.getAttributes();
		Object underlineValue = fontAttributes.get(TextAttribute.UNDERLINE);
		
		if (underlineValue instanceof Integer)
		{
			return ((Integer) underlineValue).intValue();
		}
		
		return -1;
	}
	
	/**
	 * Any value of 0 or above counts as underlined. This covers UNDERLINE_ON (0) as well as the
	 * UNDERLINE_LOW_ONE_PIXEL value set above.
	 */
	public static boolean isUnderlineFontActive(Font font)
	{
		if (URIFont.getUnderlineAttribute(font) > -1)
			return true;
		else
			return false;
	}
	
}
