/*
 * Gives scroll bars a flat look driven by UIManager entries under the URScrollBar. prefix.
 * installDefaults reads the colours, border, width and thumb height over the Basic defaults. The
 * arrow buttons are sized from that width and show image icons. The track and thumb are painted as
 * plain filled rectangles.
 */
package UR.Swing.ComponentUI;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.LookAndFeel;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicScrollBarUI;

import UR.Swing.Resources.URImageResource;

public class URScrollBarUI extends BasicScrollBarUI {

	/**
	 * Every key in installDefaults is this prefix plus a suffix, e.g. "URScrollBar." + "track".
	 */
	public String getPropertyPrefix() {
		return "URScrollBar.";
	}

	/**
	 * UIManager calls this static factory, and each scroll bar gets its own delegate.
	 */
	public static ComponentUI createUI(JComponent component) {
		return new URScrollBarUI();
	}

	/**
	 * The URScrollBar.* keys replace the colours and sizes Basic installed from ScrollBar.* just before.
	 */
	@Override
	protected void installDefaults() {
		super.installDefaults();
		LookAndFeel.installColors(scrollbar, getPropertyPrefix() + "background", getPropertyPrefix() + "foreground");
		LookAndFeel.installBorder(scrollbar, getPropertyPrefix() + "border");
		trackColor = UIManager.getColor(getPropertyPrefix() + "track");
		thumbColor = UIManager.getColor(getPropertyPrefix() + "thumb");
		thumbHighlightColor = UIManager.getColor(getPropertyPrefix() + "thumbHighlight");
		// UIManager.getInt gives 0 when the key is missing or not an Integer, which would make the
		// bar, its buttons and the minimum thumb zero wide.
		scrollBarWidth = UIManager.getInt(getPropertyPrefix() + "width");
		// The minimum thumb is as wide as the bar and thumbHeight long.
		minimumThumbSize = new Dimension(scrollBarWidth, UIManager.getInt(getPropertyPrefix() + "thumbHeight"));
	}

	@Override
	protected JButton createDecreaseButton(int orientation) {
		// Only NORTH picks the up arrow; any other orientation gets the left arrow.
		return createArrowButton(orientation == NORTH ? URImageResource.scrollUp() : URImageResource.scrollLeft());
	}

	@Override
	protected JButton createIncreaseButton(int orientation) {
		// Only SOUTH picks the down arrow; any other orientation gets the right arrow.
		return createArrowButton(orientation == SOUTH ? URImageResource.scrollDown() : URImageResource.scrollRight());
	}

	/**
	 * Reads scrollBarWidth, so installDefaults must already have run; Basic installs defaults
	 * before it creates the buttons.
	 */
	private JButton createArrowButton(Icon icon) {
		JButton button = new JButton(icon);
		button.setBorder(BorderFactory.createEmptyBorder());
		// Only the icon is painted, with no button background.
		button.setContentAreaFilled(false);
		// Clicking an arrow does not take keyboard focus from the scrolled component.
		button.setFocusable(false);
		button.setPreferredSize(new Dimension(scrollBarWidth, scrollBarWidth));
		return button;
	}

	@Override
	protected void paintTrack(Graphics g, JComponent c, Rectangle trackBounds) {
		g.setColor(trackColor);
		g.fillRect(trackBounds.x, trackBounds.y, trackBounds.width, trackBounds.height);
	}

	@Override
	protected void paintThumb(Graphics g, JComponent c, Rectangle thumbBounds) {
		// With an empty thumb or a disabled bar, only the track is drawn.
		if (thumbBounds.isEmpty() || !scrollbar.isEnabled()) {
			return;
		}
		// The highlight colour is used while the mouse is over the thumb.
		g.setColor(isThumbRollover() ? thumbHighlightColor : thumbColor);
		g.fillRect(thumbBounds.x, thumbBounds.y, thumbBounds.width, thumbBounds.height);
	}
}
