package FenriRix;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.JComponent;

public class IC_ToggleSwitch extends JComponent {
	/**
	 * SerialID
	 */
	private static final long serialVersionUID = 5737004793358893900L;
	/**
	 * SwitchedOnColor
	 */
	private Color switchedOnColorEnabled, switchedOnColorDisabled;

	/**
	 * SwitchedOffColor
	 */
	private Color switchedOffColorEnabled, switchedOffColorDisabled;

	/**
	 * Inverted
	 */
	private boolean bInverted;

	/**
	 * Orientation (Horizontal = 0, Vertical = 1)
	 */
	private int orientation;

	/**
	 * SwitchedOn
	 */
	private boolean bSwitchedOn;

	/**
	 * EventListeners
	 */
	private ArrayList<EventSwitchSelected> events;

	/**
	 * Defaultconstructor
	 */
	public IC_ToggleSwitch() {
		this(false, 0, new Color(118, 184, 42), new Color(157, 156, 156));
	}

	/**
	 * Constructor with a toggle switch component
	 * 
	 * @param bInverted      Inverted (Possitions in Toggle Switch Bar)
	 * @param orientation    Orientation value (Horizontal = 0, Vertical = 1)
	 * @param switchedOnColor  Color if the switch is turned on
	 * @param switchedOffColor Color if the switch is turned off
	 */
	public IC_ToggleSwitch(boolean bInverted, int orientation, Color switchedOnColor, Color switchedOffColor) {
		//Assign variables
		setSwitchedOnColor(switchedOnColor);
		setSwitchedOffColor(switchedOffColor);
		this.bInverted = bInverted;
		// Every value other than 0 is treated as vertical by paint.
		this.orientation = orientation;
		this.bSwitchedOn = false;
		this.events = new ArrayList<IC_ToggleSwitch.EventSwitchSelected>();
		//Set defaultsize
		setPreferredSize(new Dimension(50, 25));
		setForeground(Color.WHITE);
		//Add events
		addMouseListener(new MouseAdapter() {
			@Override
			public void mouseReleased(MouseEvent e) {
				if(isEnabled()) {
					// The switch only toggles when the button is released inside the component, so
					// dragging off before releasing cancels the click.
					if(e.getComponent().contains(e.getPoint())) {
						// The state flips before listeners run, so they receive the new value.
						bSwitchedOn = !bSwitchedOn;
						runEvent();
						repaint();
					}
				}
			}
		});
	}

	/**
	 * Returns if the toggle switch is turned on
	 * @return Selection
	 */
	public boolean isSelected() {
		return this.bSwitchedOn;
	}
	
	/**
	 * Set if the toggle switch is turned on
	 * @param bSelected Selection value
	 * @param bFireEventSwitchSelected If the EventSwitchSelected event should be fired
	 */
	public void setSelected(boolean bSelected, boolean bFireEventSwitchSelected) {
		this.bSwitchedOn = bSelected;
		if(bFireEventSwitchSelected)
			runEvent();
		repaint();
	}
	
	/**
	 * Set the color in case the switch is turned on
	 * @param switchedOnColor Color in case the switch is turned on
	 */
	public void setSwitchedOnColor(Color switchedOnColor) {
		this.switchedOnColorEnabled = switchedOnColor;
		// Same RGB with alpha 120 out of 255, so the disabled look is a translucent version of the
		// enabled colour.
		this.switchedOnColorDisabled = new Color(switchedOnColor.getRed(), switchedOnColor.getGreen(), switchedOnColor.getBlue(), 120);
		repaint();
	}
	
	/**
	 * Set the color in case the switch is turned off
	 * @param switchedOffColor Color in case the switch is turned off
	 */
	public void setSwitchedOffColor(Color switchedOffColor) {
		this.switchedOffColorEnabled = switchedOffColor;
		this.switchedOffColorDisabled = new Color(switchedOffColor.getRed(), switchedOffColor.getGreen(), switchedOffColor.getBlue(), 120);
		repaint();
	}
	
	/**
	 * Sets the Orientation of this Component Horizontal = 0, Vertical = 1<br>
	 * @param orientation Orientation of the toggle switch component
	 */
	public void setOrientation(int orientation) {
		this.orientation = orientation;
		repaint();
	}

	/**
	 * Sets the toggle switch inverted
	 * @param bInverted Inverted if true
	 */
	public void setInverted(boolean bInverted) {
		this.bInverted = bInverted;
		repaint();
	}

	/**
	 * Important method for firing the EventSwitchedSelected event
	 */
	private void runEvent() {
		for (EventSwitchSelected event : events)
			event.onSelected(this.bSwitchedOn);
	}

	/**
	 * Add OnSelect Event for the ToggleSwitch
	 * @param event OnSelect Event
	 */
	public void addEventSwitchSelected(EventSwitchSelected event) {
		this.events.add(event);
	}

	/**
	 * Get an array of all EventSwitchSelectedListeners
	 * @return Array of all EventSwitchSelected Event listeners
	 */
	public EventSwitchSelected[] getEventSwitchSelectedListeners() {
		// Returns a new array, so changing it does not alter the registered listeners.
		return this.events.toArray(new EventSwitchSelected[0]);
	}

	/**
	 * Remove an Item from the EventSwitchSelected Array
	 * @param listener Listener to remove
	 */
	public void removeEventSwitchSelectedListener(EventSwitchSelected listener) {
		this.events.remove(listener);
	}

	/**
	 * Event Interface for the OnSelect Event
	 */
	public interface EventSwitchSelected {
		/**
		 * Will be fired at the property being triggered
		 * @param bSelected Selection value
		 */
		public void onSelected(boolean bSelected);
	}

	@Override
	public void paint(Graphics g) {
		Graphics2D g2 = ((Graphics2D) g);

		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

		int width = this.getWidth();
		int height = this.getHeight();

		// The knob is sized from the short side: the height when horizontal, the width when
		// vertical.
		int radiusKnob = this.orientation == 0 ? height : width;
		int lengthVal = this.orientation == 0 ? width : height;

		// The knob diameter is radiusKnob - 4, leaving a 2 pixel margin on each side. For example,
		// at 50x25 the knob is 21 wide, with off at x 2 and on at x 27, so it ends at 48. When
		// vertical, off is at the bottom and on is at the top.
		Point offPos = this.orientation == 0 ? new Point(2, 2) : new Point(2, lengthVal - 2 - (radiusKnob - 4));
		Point onPos = this.orientation == 0? new Point(lengthVal - 2 - (radiusKnob - 4), 2) : new Point(2, 2);
		
		// Inverting swaps which end means on.
		Point pos = this.bSwitchedOn ? this.bInverted ? offPos : onPos : this.bInverted ? onPos : offPos;
		Color backgroundColor = this.bSwitchedOn ? isEnabled() ? this.switchedOnColorEnabled : this.switchedOnColorDisabled : isEnabled() ? this.switchedOffColorEnabled : this.switchedOffColorDisabled;

		g2.setColor(backgroundColor);
		// An arc size equal to the short side gives fully rounded ends.
		g2.fillRoundRect(0, 0, width, height, radiusKnob, radiusKnob);

		g2.setColor(this.getForeground());
		g2.fillOval(pos.x, pos.y, radiusKnob - 4, radiusKnob - 4);

		// Called last so that any children are drawn over the switch.
		super.paint(g);
	}
}
