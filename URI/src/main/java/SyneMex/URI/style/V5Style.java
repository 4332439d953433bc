/*
 * Metrics for software version 5 and above, with 30-pixel-high input fields, 16-point plain Dialog
 * text and a 10x20 space block that is taller than V3Style's.
 */
package SyneMex.URI.style;

import java.awt.Dimension;
import java.awt.Font;

public class V5Style extends Style {
	/**
	 * These shared static instances are returned as they are, so a change made in place would
	 * alter them for every caller.
	 */
	private static final Dimension INPUTFIELD_SIZE = new Dimension(200, 30);
	private static final Dimension NUMBERINPUTFIELD_SIZE = new Dimension(65, 30);
	private static final Font textFont = new Font("Dialog", Font.PLAIN, 16);
	private static final Dimension userSpecifiedSpaceBlock = new Dimension(10, 20);
	
	@Override
	public Dimension getInputFieldSize() {
		return INPUTFIELD_SIZE;
	}

	@Override
	public Dimension getNumberInputFieldSize() {
		return NUMBERINPUTFIELD_SIZE;
	}

	@Override
	public Font getTextFont() {
		return textFont;
	}

	@Override
	public Dimension getUserSpecifiedSpaceBlock() {
		return userSpecifiedSpaceBlock;
	}

}
