package SyneMex.URI.tools;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;

/**
 * This java class has holds all small methods needed in many different scenarios.
 */

public class IC_Tools {

	// String separator that is used to separate points, dimensions and colors
	// into the components and to split them again.
	private static String sep=",";
	
	/**
	 * Transforms a point into a string
	 * @param point  The point a string is created from
	 * @return the string that enables to recreate the point
	 */
	public static String pointToString(Point point) {
		
		StringBuilder sb = new StringBuilder();
		// Example: Point(3, -7) gives "(3,-7)". parsePoint reads this format back, so both must
		// keep the same brackets and separator.
		sb.append("(").append(point.x).append(sep).append(point.y).append(")");
		return sb.toString();
	}

	/**
	 * Parses a Point from a String 
	 * @param sPoint The String the Point will be parsed from
	 * @return the resulting Point
	 */
	public static Point parsePoint(String sPoint) {
		
		// Parsing uses the first "(", the first separator and the first ")". Trim lets "( 3 , 4 )"
		// parse. A missing separator or bracket makes substring throw, and a non-integer part
		// throws NumberFormatException.
		int x=Integer.parseInt(sPoint.substring(sPoint.indexOf("(")+1,sPoint.indexOf(sep)).trim());
		int y=Integer.parseInt(sPoint.substring(sPoint.indexOf(sep)+1,sPoint.indexOf(")")).trim());
		return new Point(x,y);
	}

	/**
	 * Transforms a Dimension into a string
	 * @param dimension The Dimension a string is created from
	 * @return The string that enables to recreate the Dimension
	 */
	public static String dimensionToString(Dimension dimension) {
		
		StringBuilder sb = new StringBuilder();
		sb.append("(").append(dimension.width).append(sep).append(dimension.height).append(")");
		return sb.toString();
	}

	/**
	 * Parses a Dimension from a string
	 * @param sDimension The string from whom the Dimension will be parsed
	 * @return The resulting Dimension
	 */
	public static Dimension parseDimension(String sDimension) {
		
		// Same format as dimensionToString. Example: "(640,480)" gives width 640 and height 480.
		int width = Integer.parseInt(sDimension.substring(sDimension.indexOf("(")+1,sDimension.indexOf(sep)).trim());
		int height = Integer.parseInt(sDimension.substring(sDimension.indexOf(sep)+1,sDimension.indexOf(")")).trim());
		return new Dimension(width, height);
	}

	/**
	 * Creates a String from a Color
	 * @param color The Color that will transformed into a String
	 * @return The resulting String
	 */
	public static String colorToString(Color color) {
		
		StringBuilder sb=new StringBuilder();
				
		// Example: Color(255, 0, 0, 128) gives "(R=255, G=0, B=0, alpha=128)". parseColor reads
		// values by position, not by label, so this order must not change.
		sb.append("(R=").append(color.getRed()).append(", G=").append(color.getGreen()).append(", B=").append(color.getBlue()).append(", alpha=").append(color.getAlpha()).append(")");
		return sb.toString();
	}

	/**
	 * Parses a Color from a String
	 * @param sColor The String from whom the Color will be created
	 * @return The resulting color
	 */
	public static Color parseColor(String sColor) {
		
		// cut the brackets away
		sColor=sColor.substring(1,sColor.indexOf(")"));
				
		// split the String into its components
		String[] sValues=sColor.split(sep);
				
		// split the Strings into the values
		for (int i=0;i<sValues.length;i++) {
			// cut away the labels before the values
			sValues[i]=sValues[i].substring(sValues[i].indexOf("=") + 1).trim();
		}
				
		// create a new color
		Color newColor=new Color(Integer.parseInt(sValues[0]), Integer.parseInt(sValues[1]), Integer.parseInt(sValues[2]), Integer.parseInt(sValues[3]));
				
		// The first character is dropped unconditionally, so input must start with "(". Fewer than
		// four values throws ArrayIndexOutOfBoundsException. Values outside 0..255 make the Color
		// constructor throw IllegalArgumentException.
		return newColor;
	}

}
