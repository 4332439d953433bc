/*
 * Metrics for software versions below 5, with 24-pixel-high input fields, 12-point plain Dialog
 * text and a square 10x10 space block.
 */
package SyneMex.URI.style;

import java.awt.Dimension;
import java.awt.Font;

public class V3Style extends Style {

	/**
	 * These static instances are returned directly, so a change made in place by a caller would
	 * reach every caller.
	 */
	private static final Dimension INPUTFIELD_SIZE = new Dimension(200, 24);
	private static final Dimension NUMBERINPUTFIELD_SIZE = new Dimension(52, 24);
	private static final Font textFont = new Font("Dialog", Font.PLAIN, 12);
	private static final Dimension userSpecifiedSpaceBlock = new Dimension(10, 10);
	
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
