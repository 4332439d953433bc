/*
 * JSlider with its own UI key that fills its background even when not opaque; the value
 * constructors go through the four-argument form, defaulting to horizontal, 0 to 100, value 50.
 */
package UR.Swing.Components;

import java.awt.Graphics;

import javax.swing.BoundedRangeModel;
import javax.swing.JSlider;

public class URSlider extends JSlider {
	private static final long serialVersionUID = 152178361376019674L;
	
	public URSlider() {
		this(HORIZONTAL, 0, 100, 50);
	}
		
	public URSlider(int orientation) {
		this(orientation, 0, 100, 50);
	}
	
	public URSlider(int min, int max) {
		// Starts at the integer midpoint: min 10, max 21 gives 31 / 2 = 15.
		this(HORIZONTAL, min, max, (min + max) / 2);
	}
	
	public URSlider(int min, int max, int value) {
		this(HORIZONTAL, min, max, value);
	}

	public URSlider(int orientation, int min, int max, int value) {
		super(orientation, min, max, value);
	}
	
	public URSlider(BoundedRangeModel brm) {
		super(brm);
	}

	/* (non-Javadoc)
	 * @see javax.swing.JComponent#getUIClassID()
	 */
	@Override
	public String getUIClassID() {
		return "URSliderUI";
	}
	
	@Override
	protected void paintComponent(Graphics g) {
		if (!isOpaque()) {
			g.setColor(this.getBackground());
			g.fillRect(0, 0, this.getWidth(), this.getHeight());
		}
		super.paintComponent(g);
	}
}
