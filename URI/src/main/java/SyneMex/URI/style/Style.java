/*
 * Supplies layout metrics for the Swing views. Every subclass shares the fixed spacings and the
 * header font size, while each subclass gives its own text font, input field sizes and base space
 * block. The scaled space block multiplies the subclass's base block.
 */
package SyneMex.URI.style;

import java.awt.Dimension;
import java.awt.Font;

public abstract class Style {
	private static final int SMALL_HORIZONTAL_SPACING = 5;
	private static final int HORIZONTAL_SPACING = 10;
	private static final int LARGE_HORIZONTAL_SPACING = 25;
	private static final int SMALL_VERTICAL_SPACING = 5;
	private static final int VERTICAL_SPACING = 10;
	private static final int LARGE_VERTICAL_SPACING = 25;
	private static final int XLARGE_VERTICAL_SPACING = 50;
	private static final int SMALL_HEADER_FONT_SIZE = 16;
	
	public int getSmallHorizontalSpacing() {
		return SMALL_HORIZONTAL_SPACING;
	}
	
	public int getHorizontalSpacing() {
		return HORIZONTAL_SPACING;
	}
	
	public int getLargeHorizontalSpacing() {
		return LARGE_HORIZONTAL_SPACING;
	}
	
	public int getSmallVerticalSpacing() {
		return SMALL_VERTICAL_SPACING;
	}
	
	public int getVerticalSpacing() {
		return VERTICAL_SPACING;
	}
	
	public int getLargeVerticalSpacing() {
		return LARGE_VERTICAL_SPACING;
	}
	
	public int getExtraLargeVerticalSpacing() {
		return XLARGE_VERTICAL_SPACING;
	}
	
	public int getSmallHeaderFontSize() {
		return SMALL_HEADER_FONT_SIZE;
	}
	
	public abstract Font getTextFont();
	public abstract Dimension getInputFieldSize();
	public abstract Dimension getNumberInputFieldSize();
	/**
	 * This is the base unit for user-sized gaps, and the two-argument overload scales it.
	 */
	public abstract Dimension getUserSpecifiedSpaceBlock();
	
	/**
	 * @param widthFactor - multiplies the width by this value.
	 * @param heightFactor - multiplies the height by this value.
	 */
	public Dimension getUserSpecifiedSpaceBlock(int widthFactor, int heightFactor) {
		// Each factor multiplies its own axis: with V5Style's 10x20 block, factors 2 and 3 give
		// 20x60, and a factor of zero gives zero on that axis.
		return new Dimension(getUserSpecifiedSpaceBlock().width * widthFactor, getUserSpecifiedSpaceBlock().height * heightFactor);
	}

}
