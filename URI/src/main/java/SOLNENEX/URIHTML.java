/*
 * Reads and rewrites the HTML text format described below. The content is found by skipping the
 * leading opening tags and the trailing closing tags. The style is the attribute of the first span
 * that has a style attribute, parsed into an ordered property map and written back as one CSS
 * string. The colour and font setters read the current map with getStyle, change some properties
 * and pass the map to setStyle, so properties they don't touch keep their value and order. The
 * getters fall back to black and to URIFont's default font when a property is missing or
 * malformed. Text that does not start with <html after trimming is returned unchanged, except that
 * setStyle wraps it in a new format.
 */
package SOLNENEX;

import java.awt.Color;
import java.awt.Font;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import Swing.Style.URIFont;

/**
 * The "text format" of the text items: an HTML string that Swing renders, holding the content with its
 * font and colour in the style of one span:
 * 
 * <html><span style="font-family:DejaVu Sans;font-size:12pt;font-weight:bold;font-style:italic;
 * text-decoration:underline;color:#rrggbb">content</span></html>
 * 
 * Every style property is optional. The content is the text between the leading opening tags and the
 * trailing closing tags, with &amp;, &lt;, &gt; and &quot; escaped. A string that does not start
 * with <html> is plain text.
 */
public class URIHTML {
	/**
	 * Group 1 is the raw style value up to the next double quote. Only the first match in a format
	 * is read or replaced.
	 */
	private static final Pattern SPAN_STYLE = Pattern.compile("<span\\s+style=\"([^\"]*)\"", Pattern.CASE_INSENSITIVE);
	/**
	 * A whole tag is removed; a '<' with no later '>' stays as text.
	 */
	private static final Pattern TAG = Pattern.compile("<[^>]*>");
	/**
	 * Group 1 is the entity without '&' and ';', such as 'amp' or '#x26'.
	 */
	private static final Pattern ENTITY = Pattern.compile("&(#x?[0-9a-fA-F]+|[a-zA-Z]+);");

	/**
	 * Only the text between the content bounds is replaced, and it is escaped, so the wrapping
	 * tags and style stay. For a plain or null format the text itself is returned unescaped, and a
	 * null text becomes "".
	 */
	public static String setTextInTextFormat(String text, String textFormat) {
		if (text == null) {
			text = "";
		}
		if (!isTextFormat(textFormat)) {
			return text;
		}
		int[] content = getContentBounds(textFormat);
		return textFormat.substring(0, content[0]) + escape(text) + textFormat.substring(content[1]);
	}

	public static String getTextInTextFormat(String textFormat) {
		if (textFormat == null) {
			return "";
		}
		if (!isTextFormat(textFormat)) {
			return textFormat;
		}
		int[] content = getContentBounds(textFormat);
		// Reverses setTextInTextFormat by cutting out the same bounds, then stripping tags and
		// decoding entities, so 'a &amp; b' gives 'a & b'.
		return removeHTMLFromText(textFormat.substring(content[0], content[1]));
	}

	public static String setTextFormatColor(Color color, String textFormat) {
		Map<String, String> style = getStyle(textFormat);
		// Written as lowercase #rrggbb and alpha is dropped; red 255, green 128, blue 0 gives
		// #ff8000.
		style.put("color", String.format("#%02x%02x%02x", color.getRed(), color.getGreen(), color.getBlue()));
		return setStyle(style, textFormat);
	}

	public static Color getTextFormatColor(String textFormat) {
		String color = getStyle(textFormat).get("color");
		// Only the six-digit form is understood, so a colour name or '#rgb' gives black. For
		// '#ff8000' the '#' is cut and 0xff8000 is read as RGB.
		if (color != null && color.matches("#[0-9a-fA-F]{6}")) {
			return new Color(Integer.parseInt(color.substring(1), 16));
		}
		return Color.BLACK;
	}

	public static String setTextFormatFont(Font font, String textFormat) {
		Map<String, String> style = getStyle(textFormat);
		// All five properties are always written, so a plain font overwrites an earlier bold with
		// normal.
		style.put("font-family", font.getFamily());
		style.put("font-size", font.getSize() + "pt");
		style.put("font-weight", font.isBold() ? "bold" : "normal");
		style.put("font-style", font.isItalic() ? "italic" : "normal");
		style.put("text-decoration", URIFont.isUnderlineFontActive(font) ? "underline" : "none");
		return setStyle(style, textFormat);
	}

	public static Font getTextFormatFont(String textFormat) {
		Map<String, String> style = getStyle(textFormat);
		Font defaultFont = URIFont.getDefaultFont();
		// Only a missing key falls back; an empty family value is used as it stands.
		String family = style.containsKey("font-family") ? style.get("font-family") : defaultFont.getFamily();
		int size = defaultFont.getSize();
		String fontSize = style.get("font-size");
		// Accepts '12' or '12pt'. Values such as '12px' or '10.5pt' keep the default size.
		if (fontSize != null && fontSize.matches("\\d+(pt)?")) {
			size = Integer.parseInt(fontSize.replace("pt", ""));
		}
		// Only the exact values 'bold' and 'italic' count; a weight of '700' gives a plain font.
		int fontStyle = ("bold".equals(style.get("font-weight")) ? Font.BOLD : 0)
				| ("italic".equals(style.get("font-style")) ? Font.ITALIC : 0);
		Font font = new Font(family, fontStyle, size);
		return "underline".equals(style.get("text-decoration")) ? URIFont.setFontUnderline(true, font) : font;
	}

	public static String removeHTMLFromText(String text) {
		if (text == null) {
			return "";
		}
		// Tags are stripped before entities are decoded, so '&lt;b&gt;' ends up as the literal
		// text '<b>' and is not removed.
		Matcher entity = ENTITY.matcher(TAG.matcher(text).replaceAll(""));
		StringBuffer plain = new StringBuffer();
		while (entity.find()) {
			// quoteReplacement stops a decoded '$' or '\' from being read as a group reference.
			entity.appendReplacement(plain, Matcher.quoteReplacement(decodeEntity(entity.group(1), entity.group())));
		}
		entity.appendTail(plain);
		return plain.toString();
	}

	private static boolean isTextFormat(String text) {
		// Leading whitespace and case are ignored, so ' <HTML>' counts. Only the prefix is
		// checked.
		return text != null && text.trim().toLowerCase().startsWith("<html");
	}

	/**
	 * Start and end of the content: after the leading opening tags, before the trailing closing tags.
	 */
	private static int[] getContentBounds(String textFormat) {
		int start = 0;
		// Each step jumps past the next '>' while start is at an opening tag. It stops at a
		// closing tag, at text, or when no '>' follows. For '<html><span
		// style="x">Hi</span></html>', start ends at 22, just before 'Hi'.
		while (textFormat.startsWith("<", start) && !textFormat.startsWith("</", start) && textFormat.indexOf('>', start) >= 0) {
			start = textFormat.indexOf('>', start) + 1;
		}
		int end = textFormat.length();
		// Walks back over closing tags only, stopping at a tag that is not '</' or begins before
		// start. The example above ends at 24, so the content is 'Hi'. For '<html></html>' both
		// bounds are 6 and the content is empty.
		while (end > start && textFormat.charAt(end - 1) == '>') {
			int tagStart = textFormat.lastIndexOf('<', end - 1);
			if (tagStart < start || !textFormat.startsWith("</", tagStart)) {
				break;
			}
			end = tagStart;
		}
		return new int[] { start, end };
	}

	private static Map<String, String> getStyle(String textFormat) {
		Map<String, String> style = new LinkedHashMap<String, String>();
		// A null format is matched as empty text, and a style is only read from a real format.
		Matcher matcher = SPAN_STYLE.matcher(textFormat == null ? "" : textFormat);
		if (isTextFormat(textFormat) && matcher.find()) {
			// Parts without a colon, or with nothing before it, are skipped. Keys are lower-cased,
			// and a repeated key keeps its first position but its last value.
			for (String property : matcher.group(1).split(";")) {
				int colon = property.indexOf(':');
				if (colon > 0) {
					style.put(property.substring(0, colon).trim().toLowerCase(), property.substring(colon + 1).trim());
				}
			}
		}
		return style;
	}

	/**
	 * The format with its span style replaced; a plain text or a format without a span gets one around its content.
	 */
	private static String setStyle(Map<String, String> style, String textFormat) {
		// Joins the map in its order as 'key:value' pairs separated by ';', with no trailing ';'.
		StringBuilder css = new StringBuilder();
		for (Map.Entry<String, String> property : style.entrySet()) {
			css.append(css.length() > 0 ? ";" : "").append(property.getKey()).append(':').append(property.getValue());
		}
		String styleAttribute = "<span style=\"" + css + "\"";
		if (!isTextFormat(textFormat)) {
			// Plain text becomes a new format whose escaped text is the content.
			return "<html>" + styleAttribute + ">" + escape(textFormat == null ? "" : textFormat) + "</span></html>";
		}
		Matcher matcher = SPAN_STYLE.matcher(textFormat);
		if (matcher.find()) {
			// Only the span's start up to the end of its style attribute is swapped. Anything
			// after it inside the tag, and the closing '>', is kept.
			return textFormat.substring(0, matcher.start()) + styleAttribute + textFormat.substring(matcher.end());
		}
		int[] content = getContentBounds(textFormat);
		// A format without a styled span gets a new span around its content, inside the existing
		// outer tags.
		return textFormat.substring(0, content[0]) + styleAttribute + ">" + textFormat.substring(content[0], content[1])
				+ "</span>" + textFormat.substring(content[1]);
	}

	private static String escape(String text) {
		// '&' goes first so that the '&' of the entities added next is not escaped again.
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	private static String decodeEntity(String name, String entity) {
		if (name.startsWith("#x") || name.startsWith("#X")) {
			// Parsed in base 16 after '#x' and cast to a single char.
			return String.valueOf((char) Integer.parseInt(name.substring(2), 16));
		}
		if (name.startsWith("#")) {
			return String.valueOf((char) Integer.parseInt(name.substring(1)));
		}
		switch (name) {
		case "amp":
			return "&";
		case "lt":
			return "<";
		case "gt":
			return ">";
		case "quot":
			return "\"";
		case "apos":
			return "'";
		case "nbsp":
			return " ";
		default:
			// Unknown names keep the whole original entity text, so '&copy;' stays as it is.
			return entity;
		}
	}
}
