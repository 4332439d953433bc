/*
 * Wraps a platform toggle button as a UI state item. The superclass reads the common properties
 * from the XML node, and each setNew...ToComponent hook here forwards one property straight to the
 * button. The button has no actions, borders or item-specific properties, and its text is plain,
 * unlike the URIHTML-formatted text of the text field item.
 */
package SyneMex.URI.itemTypes;

import SyneMex.URI.itemTypes.Abstract_Classes.URI_Item;
import SyneMex.URI.itemTypes.Abstract_Classes.URI_StateItem;
import SyneMex.URI.style.Style;

import UR.Swing.Components.URToggleButton;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.util.ArrayList;

import javax.swing.JComponent;
import javax.swing.JToggleButton;
import javax.swing.border.Border;

import org.w3c.dom.Node;

public class URIToggleButton extends URI_StateItem {

	private URToggleButton toggleButton;
	
	public URIToggleButton() {
			
		toggleButton = new URToggleButton();
	}
	
	/**
	 * The style argument is not read here; the button starts with default URToggleButton settings.
	 */
	public URIToggleButton(Node toggleButtonXMLNode, Style style) {
		super(toggleButtonXMLNode);
		
		toggleButton = new URToggleButton();
	}

	@Override
	public void initializeComponent() {
		
		super.initializeComponent();
		
		// The button cannot take keyboard focus once initialized.
		toggleButton.setFocusable(false);	    
	}
	
	public String toString() {
		
		String toString = super.toString();

		return toString;
	}
	
	@Override
	protected void applyItemSpecificFunctionExpression(ArrayList<String> propertyExpressionContentLevels) {
		//There are no actions for a toggle button
	}
	
	@Override
	protected URI_Item getCopy() {
			
		// The copy gets a fresh button plus only the general properties copied by the base class.
		URIToggleButton copyOfItem = new URIToggleButton();
		
		copyGeneralProperties(copyOfItem);
		
		return copyOfItem;
	}
	
	/**
	 * Gets the toggle button component.
	 */
	@Override
	public JComponent getComponent() {
	
		return toggleButton;
	}
	
	/**
	 * Sets the new id to the toggle button component.
	 */
	@Override
	protected void setNewIDToComponent(String newID) {
		
		toggleButton.setName(newID);
	}
	
	@Override
	protected void setNewVisibleToComponent(boolean bVisible) {
		
		toggleButton.setVisible(bVisible);
	}
	
	@Override
	protected void setNewEnabledToComponent(boolean bEnabled) {
		
		toggleButton.setEnabled(bEnabled);
	}
	
	@Override
	protected void setNewLocationToComponent(Point newLocation) {
		
		toggleButton.setLocation(newLocation);
	}
	
	@Override
	protected void setNewSizeToComponent(Dimension newSize) {
		
		toggleButton.setSize(newSize);
	}
	
	@Override
	protected void setNewBackgroundColorToComponent(Color newColor) {
		
		toggleButton.setBackground(newColor);
	}
	
	@Override
	protected void setNewOpaqueToComponent(boolean bOpaque) {
		
		toggleButton.setOpaque(bOpaque);
	};
	
	@Override
	protected void setNewBorderToComponent(Border border) {
		//Borders are not applied to the toggle button
	}
	
	@Override
	public String getCurrentText() {
		return getCurrentText(toggleButton);
	}
	
	@Override
	public String getCurrentText(JComponent comp) {
		
		// Returns plain button text with no URIHTML formatting; comp must be a URToggleButton or
		// the cast throws.
		return ((URToggleButton) comp).getText();
	}
	
	@Override
	protected void setTextToComponent(String text) {
		
		setNewTextToComponent(text, toggleButton);
	}
	
	@Override
	public void setNewTextToComponent(String newText, JComponent comp) {
		
		(((JToggleButton) comp)).setText(newText);
	}
	
	@Override
	public void setTextVerticalPosition(int verticalPosition) {
		
		// Takes SwingConstants vertical alignment values, whereas the text field item ignores
		// vertical position.
		toggleButton.setVerticalAlignment(verticalPosition);
	}
	
	@Override
	public void setTextHorizontalPosition(int horizontalPosition) {
		
		toggleButton.setHorizontalAlignment(horizontalPosition);
	}
	
	@Override
	public void getItemProperties(ArrayList<String> properties) {
		
		super.getItemProperties(properties);
	}
	
	@Override
	protected Object getSpecificItemPropertyInitialValue(String property) {
		//There are no initial values for a toggle button
		
		return null;
	}




}
