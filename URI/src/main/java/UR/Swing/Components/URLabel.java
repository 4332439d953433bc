/*
 * JLabel that resolves its delegate through its own UI key and always fills its bounds with the
 * background color; every shorter constructor funnels into the three-argument one.
 */
package UR.Swing.Components;

import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.JLabel;

public class URLabel extends JLabel {
	private static final long serialVersionUID = 7339537783320300558L;

	public URLabel(String text, Icon icon, int horizontalAlignment) {
		super(text, icon, horizontalAlignment);
	}
	
	public URLabel(String text, int horizontalAlignment) {
		this(text, null, horizontalAlignment);
	}
	
	public URLabel(String text) {
		this(text, null, LEADING);
	}
	
	public URLabel(Icon image, int horizontalAlignment) {
		this(null, image, horizontalAlignment);
	}
	
	public URLabel(Icon image) {
		this(null, image, CENTER);
	}
	
	public URLabel() {
		this("", null, LEADING);
	}
	
	/* (non-Javadoc)
	 * @see javax.swing.JComponent#getUIClassID()
	 */
	@Override
	public String getUIClassID() {
		// UIManager finds the UI delegate class under this key in the current defaults.
		return "URLabelUI";
	}
	
	@Override
	protected void paintComponent(Graphics g) {
		// Non-opaque labels get no fill from the delegate, so the background is painted here
		// instead.
		if (!isOpaque()) {
			g.setColor(this.getBackground());
			g.fillRect(0, 0, this.getWidth(), this.getHeight());
		}
		super.paintComponent(g);
	}
}
