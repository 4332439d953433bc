package SyneMex.URI.itemTypes;

import SyneMex.URI.itemTypes.Abstract_Classes.URI_Item;
import SyneMex.URI.itemTypes.Abstract_Classes.URI_StateItem;
import SyneMex.URI.style.Style;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.util.ArrayList;

import javax.swing.JComponent;
import javax.swing.JRadioButton;
import javax.swing.border.Border;

import org.w3c.dom.Node;

/**
 * Item shown as an ISeeUiRadioButton. Both constructors create the button, so every setter below
 * can forward to it without a null check.
 */
public class URIRadioButton extends URI_StateItem {
	
	private ISeeUiRadioButton radioButton;
	
	public class ISeeUiRadioButton extends JRadioButton {
		
		private static final long serialVersionUID = -930011777509230397L;
		
		@Override
		protected void paintComponent(Graphics g)
		{
			// Swing's UI delegate fills the background only for opaque components. Filling it here
			// when not opaque means the background colour is drawn either way, and the opaque flag
			// only decides who draws it.
			if(!this.isOpaque())
			{
				g.setColor(this.getBackground());
				g.fillRect(0, 0, this.getWidth(), this.getHeight());
			}
			
			super.paintComponent(g);
		}
	}
	
	
	//region constructors
	
	public URIRadioButton() {
		super();
		
		this.radioButton = new ISeeUiRadioButton();
	}
	
	public URIRadioButton(Node radioButtonXMLNode, Style style) {
		super(radioButtonXMLNode);
		
		this.radioButton = new ISeeUiRadioButton();
		
	}
	
	//endregion
	
	
	//region initialization methods
	
	@Override
	public void initializeComponent() {
		super.initializeComponent();
		
		// Keeps the button out of keyboard focus traversal.
		this.radioButton.setFocusable(false);
		
	}
	
	//endregion
	
	
	//region toString() method

	@Override
	public String toString() {
		String toString = super.toString();
		
		
		return toString;
	}
	
	//endregion
	
	
	/**
	 * Apply the relevant text property expressions.
	 * this method is used when a text property expression should be applied.
	 * The method is called from the base class which already knows which properties can recieve expressions.
	 * the URI_TextItem class handles the "Text" property. 
	 * @param propertyExpressionContentLevels The full content levels of the property expression.
	 */
	@Override
	protected void applyItemSpecificFunctionExpression(ArrayList<String> propertyExpressionContentLevels)
	{

	}
	
	
	//region copy methods
	
	@Override
	protected URI_Item getCopy() {
		// The no-arg constructor builds a fresh ISeeUiRadioButton, so the copy never shares its
		// Swing component with the original. Only what copyGeneralProperties carries over reaches
		// it.
		URIRadioButton copyOfItem = new URIRadioButton();
		
		this.copyGeneralProperties(copyOfItem);
		
		//there are currently no properties that we need to copy in addition to the URI childItem General properties.
		
		//return the new copy of the item.
		return copyOfItem;
	}
	
	//endregion
	
	
	//region abstract methods implementation
	
	@Override
	public JComponent getComponent() {
		return this.radioButton;
	}
	
	
	@Override
	protected void setNewIDToComponent(String newID) {
		this.radioButton.setName(newID);
	}
	
	@Override
	protected void setNewVisibleToComponent(boolean bVisible) {
		this.radioButton.setVisible(bVisible);
	}
	
	@Override
	protected void setNewEnabledToComponent(boolean bEnabled) {
		this.radioButton.setEnabled(bEnabled);
	}
	
	@Override
	protected void setNewLocationToComponent(Point newLocation) {
		this.radioButton.setLocation(newLocation);
	}
	
	@Override
	protected void setNewSizeToComponent(Dimension newSize) {
		this.radioButton.setSize(newSize);
	}
	
	@Override
	protected void setNewBackgroundColorToComponent(Color newColor) {
		this.radioButton.setBackground(newColor);
	}
	
	@Override
	protected void setNewOpaqueToComponent(boolean bOpaque) {
		this.radioButton.setOpaque(bOpaque);
	}

	@Override
	protected void setNewBorderToComponent(Border border)
	{
		
	}
	
	@Override
	public String getCurrentText() {
		return this.getCurrentText(this.radioButton);
	}
	
	@Override
	public String getCurrentText(JComponent comp) {
		// Only an ISeeUiRadioButton is accepted here; any other component throws
		// ClassCastException. The text setter below accepts any JRadioButton.
		return ((ISeeUiRadioButton) comp).getText();
	}
	
	@Override
	protected void setTextToComponent(String text) {

		this.setNewTextToComponent(text, this.radioButton);	
	}
	
	@Override
	public void setNewTextToComponent(String newText, JComponent comp)
	{
		((JRadioButton) comp).setText(newText);
	}
	
	@Override
	public void setTextVerticalPosition(int verticalPosition)
	{
		this.radioButton.setVerticalAlignment(verticalPosition);
	}
	
	@Override
	public void setTextHorizontalPosition(int horizontalPosition)
	{
		this.radioButton.setHorizontalAlignment(horizontalPosition);
	}
	
	//endregion
	
	
	//region properties getter and setters.
	
	/**
	 * Fill the List with all URI property names that can be with expressions.
	 * Note: there can be properties that can have directly expressions passed to them, and there are properties that take components that can have expressions.
	 * @param properties An ArrayList we will fill with all the relevant property names.
	 */
	@Override
	public void getItemProperties(ArrayList<String> properties) {
		super.getItemProperties(properties);
	}
	
	
	@Override
	protected Object getSpecificItemPropertyInitialValue(String property)
	{	
		//if we reached the last statement then the property given is not from this item or its parent classes. return null.
		return null;
	}
	
	//endregion
	
}
