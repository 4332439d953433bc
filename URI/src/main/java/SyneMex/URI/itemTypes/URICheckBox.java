/*
 * Turns one item read from an XML node into a Swing checkbox. The base class drives the item and
 * calls the setNew...ToComponent hooks, and each hook forwards to the single checkbox held in a
 * field. The checkbox subclass paints its background colour even when it is not opaque. A copy is
 * made with the no-argument constructor, so it gets its own new checkbox, and then the base class
 * copies the general properties onto it.
 */
package SyneMex.URI.itemTypes;

import SyneMex.URI.itemTypes.Abstract_Classes.URI_Item;
import SyneMex.URI.itemTypes.Abstract_Classes.URI_StateItem;
import SyneMex.URI.style.Style;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.util.ArrayList;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.border.Border;

import org.w3c.dom.Node;

/**
 * {@link URI_Item} used for creating a simple square box in
 * a ISeeUi
 *
 */
@SuppressWarnings("serial")
public class URICheckBox extends URI_StateItem
{
	public class ISeeUiCheckBox extends JCheckBox {
		private static final long serialVersionUID = -2299623918807819020L;

		@Override
		protected void paintComponent(Graphics g) {
			// A non-opaque component normally leaves its background unpainted; filling the whole
			// bounds with the background colour first makes that colour show anyway, and the label
			// and box are drawn on top by the super call.
			if (!isOpaque()) {
				g.setColor(getBackground());
				g.fillRect(0, 0, getWidth(), getHeight());
			}
			super.paintComponent(g);
		}
	}
	
	/**
	 * One checkbox per item, created with the item; getComponent hands out this same instance.
	 */
	private ISeeUiCheckBox checkBox = new ISeeUiCheckBox();
	
	/**
	 * Generic constructor used for creating a copy of the item
	 */
	public URICheckBox() {
		super();
	}
	
	public URICheckBox(Node checkBoxXMLNode, Style style) {
		super(checkBoxXMLNode);
	}
	
	@Override
	public void initializeComponent() {
		super.initializeComponent();
		checkBox.setFocusable(false);
	}
	
	@Override
	public String toString() {
		String toString = super.toString();
		
		return toString;
	}

//THIS ITEM DOES NOT HAVE SPECIFIC ITEM FUNCTIONS
//	================================================
	@Override
	protected void applyItemSpecificFunctionExpression(
			ArrayList<String> propertyExpressionContentLevels) {
		
	}
	
	@Override
	protected URI_Item getCopy() {
		// Only what copyGeneralProperties transfers reaches the copy; its checkbox starts fresh
		// and takes the copied values when the base class applies them.
		URICheckBox copyOfItem = new URICheckBox();
		copyGeneralProperties(copyOfItem);
		return copyOfItem;
	}
	
	@Override
	public JComponent getComponent() {
		return checkBox;
	}
	
	@Override
	protected void setNewIDToComponent(String newID) {
		checkBox.setName(newID);
	}

	@Override
	protected void setNewVisibleToComponent(boolean bVisible) {
		checkBox.setVisible(bVisible);
	}

	@Override
	protected void setNewEnabledToComponent(boolean bEnabled) {
		checkBox.setEnabled(bEnabled);
	}

	@Override
	protected void setNewLocationToComponent(Point newLocation) {
		checkBox.setLocation(newLocation);
	}

	@Override
	protected void setNewSizeToComponent(Dimension newSize) {
		checkBox.setSize(newSize);
	}

	@Override
	protected void setNewBackgroundColorToComponent(Color newColor) {
		checkBox.setBackground(newColor);
	}
	
	@Override
	protected void setNewOpaqueToComponent(boolean bOpaque) {
		checkBox.setOpaque(bOpaque);
	}
	
	@Override
	protected void setNewBorderToComponent(Border border) {

	}
	
	@Override
	public String getCurrentText() {
		return getCurrentText(checkBox);
	}
	
	@Override
	public String getCurrentText(JComponent comp) {
		// The argument must be an ISeeUiCheckBox; any other component throws ClassCastException.
		return ((ISeeUiCheckBox)comp).getText();
	}

	@Override
	protected void setTextToComponent(String text) {
		setNewTextToComponent(text, checkBox);

	}
	
	@Override
	public void setNewTextToComponent(String newText, JComponent comp) {
		((JCheckBox)comp).setText(newText);
	}

	@Override
	public void setTextVerticalPosition(int verticalPosition) {
		// Expects a SwingConstants value such as TOP, CENTER or BOTTOM; AbstractButton rejects
		// other values with IllegalArgumentException.
		checkBox.setVerticalAlignment(verticalPosition);
	}
	
	@Override
	public void setTextHorizontalPosition(int horizontalPosition) {
		checkBox.setHorizontalAlignment(horizontalPosition);
	}
	
	@Override
	public void getItemProperties(ArrayList<String> properties) {
		super.getItemProperties(properties);
	}
	
	@Override
	protected Object getSpecificItemPropertyInitialValue(String property) {
		// This item adds no properties of its own, so null is returned for every property name.
		return null;
	}
}
