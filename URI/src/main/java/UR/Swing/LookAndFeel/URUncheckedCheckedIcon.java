/*
 * Checkbox icon that picks one of four images each time it paints, from the button's enabled and
 * selected state; the two disabled images are grayed copies made once in the constructor.
 */
package UR.Swing.LookAndFeel;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.AbstractButton;
import javax.swing.GrayFilter;
import javax.swing.Icon;
import javax.swing.ImageIcon;

public class URUncheckedCheckedIcon implements Icon {
	private Icon uncheckedIcon;
	private Icon checkedIcon;
	private Icon uncheckedDisabledIcon;
	private Icon checkedDisabledIcon;

	public URUncheckedCheckedIcon(Icon uncheckedIcon, Icon checkedIcon) {
		this.uncheckedIcon = uncheckedIcon;
		this.checkedIcon = checkedIcon;
		// Both inputs must be ImageIcon instances or these casts throw ClassCastException.
		this.uncheckedDisabledIcon = new ImageIcon(GrayFilter.createDisabledImage(((ImageIcon) uncheckedIcon).getImage()));
		this.checkedDisabledIcon = new ImageIcon(GrayFilter.createDisabledImage(((ImageIcon) checkedIcon).getImage()));
	}

	/**
	 * Works only on AbstractButton components, since the cast fails otherwise; disabled and
	 * selected shows the grayed checked image.
	 */
	@Override
	public void paintIcon(Component component, Graphics graphics, int x, int y) {
		// Cast to AbstractButton
		AbstractButton abstractButton = (AbstractButton) component;
		// Get the enabled state from components model
		boolean enabled = abstractButton.isEnabled();

		// Get the selected state from buttons model.
		boolean selected = abstractButton.isSelected();

		// Decide what icon you need
		Icon icon = enabled ? (selected ? checkedIcon : uncheckedIcon)
				: (selected ? checkedDisabledIcon : uncheckedDisabledIcon);
		// Paint the icon based on them
		icon.paintIcon(component, graphics, x, y);
	}

	/**
	 * Size comes from the unchecked image alone; the other three are drawn at the same x, y at
	 * their own size.
	 */
	@Override
	public int getIconWidth() {
		return uncheckedIcon.getIconWidth();
	}

	@Override
	public int getIconHeight() {
		return uncheckedIcon.getIconHeight();
	}

}
