package SyneMex.URI.itemTypes;

import SyneMex.URI.itemTypes.Abstract_Classes.URI_Item;
import SyneMex.URI.itemTypes.Abstract_Classes.URI_TextItem;
import SyneMex.URI.style.Style;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.util.ArrayList;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.border.Border;

import org.w3c.dom.Node;

/**
 * Item shown as an ISeeUiTextArea, which is a JLabel, so the text is displayed but cannot be
 * edited.
 */
public class URITextArea extends URI_TextItem {
	
	
	//region fields
	
	private ISeeUiTextArea textArea;
	
	//endregion
	
	
	public class ISeeUiTextArea extends JLabel {
		
		private static final long serialVersionUID = 35260181359161764L;

		@Override
		protected void paintComponent(Graphics g)
		{
			// Swing's UI delegate fills the background only for opaque components. Filling it here
			// means the background colour shows even when the label is not opaque.
			if(!this.isOpaque())
			{
				g.setColor(this.getBackground());
				g.fillRect(0, 0, this.getWidth(), this.getHeight());
			}
			
			super.paintComponent(g);
		}
	}
	
	
	//region constructors
	
	public URITextArea() {
		super();
		
		this.textArea = new ISeeUiTextArea();
	}
	
	public URITextArea(Node textAreaXMLNode, Style style) {
		super(textAreaXMLNode);
		
		this.textArea = new ISeeUiTextArea();
	}
	
	//endregion
	
	
	@Override
	public void initializeComponent() {
		super.initializeComponent();
		
		// Keeps the label out of keyboard focus traversal.
		this.textArea.setFocusable(false);
	}
	
	//region toString() methods
	
	@Override
	public String toString()
	{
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
	protected URI_Item getCopy()
	{
		// The no-arg constructor gives the copy its own ISeeUiTextArea. Only what
		// copyGeneralProperties carries over reaches it.
		URITextArea copyOfItem = new URITextArea();
		
		this.copyGeneralProperties(copyOfItem);
		
		//return the new copy of the item.
		return copyOfItem;
	}
	
	//endregion
	
	
	//region abstract methods implementation
	
	@Override
	public JComponent getComponent() {
		return this.textArea;
	}
	
	
	@Override
	protected void setNewIDToComponent(String newID) {
		this.textArea.setName(newID);
	}
	
	@Override
	protected void setNewVisibleToComponent(boolean bVisible) {
		this.textArea.setVisible(bVisible);
	}
	
	@Override
	protected void setNewEnabledToComponent(boolean bEnabled) {
		this.textArea.setEnabled(bEnabled);
	}
	
	@Override
	protected void setNewLocationToComponent(Point newLocation) {
		this.textArea.setLocation(newLocation);
	}
	
	@Override
	protected void setNewSizeToComponent(Dimension newSize) {
		this.textArea.setSize(newSize);
	}
	
	@Override
	protected void setNewBackgroundColorToComponent(Color newColor) {
		this.textArea.setBackground(newColor);
	}
	
	@Override
	protected void setNewOpaqueToComponent(boolean bOpaque) {
		this.textArea.setOpaque(bOpaque);
	}
	
	@Override
	protected void setNewBorderToComponent(Border border)
	{
		this.textArea.setBorder(border);
		// A new border can change the insets, so layout is redone and the label redrawn at once.
		this.textArea.revalidate();
		this.textArea.repaint();
	}
	
	@Override
	public String getCurrentText() {
		return this.getCurrentText(this.textArea);
	}
	
	@Override
	public String getCurrentText(JComponent comp) {
		// Only an ISeeUiTextArea is accepted here; any other component throws ClassCastException.
		return ((ISeeUiTextArea) comp).getText();
	}
	
	@Override
	protected void setTextToComponent(String text)
	{
		
		this.setNewTextToComponent(text, this.textArea);
	}
	
	@Override
	public void setNewTextToComponent(String newText, JComponent comp)
	{
		((ISeeUiTextArea) comp).setText(newText);
	}
	
	@Override
	public void setTextVerticalPosition(int verticalPosition)
	{
		this.textArea.setVerticalAlignment(verticalPosition);
	}
	
	@Override
	public void setTextHorizontalPosition(int horizontalPosition)
	{
		this.textArea.setHorizontalAlignment(horizontalPosition);
	}
	
	//endregion
	
	
	//region properties getter and setters.
	
	/**
	 * Fill the List with all URI property names that can be with expressions.
	 * Note: there can be properties that can have directly expressions passed to them, and there are properties that take components that can have expressions.
	 * @param properties An ArrayList we will fill with all the relevant property names.
	 */
	@Override
	public void getItemProperties(ArrayList<String> properties)
	{
		super.getItemProperties(properties);
		
		//this item we need to remove the "Enabled" property because it is not relevant for this component.
		properties.remove("Enabled");
	}

	@Override
	protected Object getSpecificItemPropertyInitialValue(String property)
	{
		//if we reached the last statement then the property given is not from this item or its parent classes. return null.
		return null;
	}
	
	//endregion


}
