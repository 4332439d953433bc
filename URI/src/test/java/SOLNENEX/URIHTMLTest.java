/*
 * Checks URIHTML's helpers that put text, colour and font into an HTML span format, read them
 * back, and strip markup.
 */
package SOLNENEX;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Font;

import org.junit.Test;

import Swing.Style.URIFont;

public class URIHTMLTest {
	private static final String FORMAT = "<html><span style=\"font-family:DejaVu Serif;font-size:20pt;font-weight:bold;color:#ff0000\">Old</span></html>";

	@Test
	public void textContentRoundTripsAndKeepsTheFormatting() {
		// Characters that are special in HTML must come back unchanged, and the format's red
		// colour must survive the text change.
		String text = URIHTML.setTextInTextFormat("12 < 13 & \"x\"", FORMAT);
		assertEquals("12 < 13 & \"x\"", URIHTML.getTextInTextFormat(text));
		assertEquals(Color.RED, URIHTML.getTextFormatColor(text));
		// Null text clears the content but keeps the span, so the format can be filled again and
		// still reads as bold.
		String empty = URIHTML.setTextInTextFormat(null, FORMAT);
		assertEquals("", URIHTML.getTextInTextFormat(empty));
		assertEquals("42", URIHTML.getTextInTextFormat(URIHTML.setTextInTextFormat("42", empty)));
		assertEquals(Font.BOLD, URIHTML.getTextFormatFont(empty).getStyle());
	}

	@Test
	public void plainTextStaysPlain() {
		// Text with no markup is set as given, without a format being added.
		assertEquals("abc", URIHTML.setTextInTextFormat("abc", "plain"));
		assertEquals("plain", URIHTML.getTextInTextFormat("plain"));
		assertEquals("", URIHTML.getTextInTextFormat(null));
		// Plain text reads as black with the default font.
		assertEquals(Color.BLACK, URIHTML.getTextFormatColor("plain"));
		assertEquals(URIFont.getDefaultFont(), URIHTML.getTextFormatFont("plain"));
	}

	@Test
	public void colourAndFontAreReplacedAndReadBack() {
		String text = URIHTML.setTextFormatColor(new Color(1, 2, 3), FORMAT);
		assertEquals(new Color(1, 2, 3), URIHTML.getTextFormatColor(text));
		assertEquals("Old", URIHTML.getTextInTextFormat(text));
		// Underline is a font attribute, and the test expects it to survive the trip through the
		// markup.
		Font font = URIFont.setFontUnderline(true, new Font("DejaVu Sans Mono", Font.ITALIC, 14));
		Font read = URIHTML.getTextFormatFont(URIHTML.setTextFormatFont(font, text));
		assertEquals("DejaVu Sans Mono", read.getFamily());
		assertEquals(Font.ITALIC, read.getStyle());
		assertEquals(14, read.getSize());
		assertTrue(URIFont.isUnderlineFontActive(read));
		// Colouring the plain "a<b" still reads back blue, so a format must be built around it.
		Color colourOfPlain = URIHTML.getTextFormatColor(URIHTML.setTextFormatColor(Color.BLUE, "a<b"));
		assertEquals(Color.BLUE, colourOfPlain);
	}

	@Test
	public void markupAndEntitiesAreStripped() {
		// Tags are removed and the named and numeric entities become characters, as the expected
		// string shows.
		assertEquals("a<b> 7'", URIHTML.removeHTMLFromText("<html><b>a&lt;b&gt;</b>&nbsp;&#55;&#x27;</html>"));
	}
}
