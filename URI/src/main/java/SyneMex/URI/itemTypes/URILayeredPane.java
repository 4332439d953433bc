package SyneMex.URI.itemTypes;

import SyneMex.URI.itemTypes.Abstract_Classes.URI_Item;
import SyneMex.URI.style.Style;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.util.ArrayList;

import javax.swing.JLayeredPane;
import javax.swing.border.Border;

import org.w3c.dom.Node;

/**
 * Item wrapping a layered pane with absolute positioning of its children
 * 
 */
public class URILayeredPane extends URI_Item {

	// The actual layered pane component
	public class ISeeUiLayeredPane extends JLayeredPane {
		
		private static final long serialVersionUID = -1555797072802972048L;

		/* When the layered pane is not opaque, the background colour is painted here
		 * before the pane's own painting.
		 */
		@Override
		protected void paintComponent(Graphics g) {
			// A non-opaque JLayeredPane paints no background; this fill makes the background
			// colour visible anyway.
			if (!isOpaque()) {
				g.setColor(getBackground());
				g.fillRect(0, 0, getWidth(), getHeight());
			}
			super.paintComponent(g);
		}
	}
	
	// component's local fields
	private ISeeUiLayeredPane layeredPane;

	
	/**
	 * URILayeredPane constructor for creating new items in the designer
	 */
	public URILayeredPane() {
		super();

		// create component
		layeredPane = new ISeeUiLayeredPane();

		// With a null layout, child components keep the location and size set on them; nothing
		// rearranges them.
		layeredPane.setLayout(null);
	}

	/**
	 * URILayeredPane constructor for items instantiated from the xml design file
	 * 
	 * @param	xmlItemNode	Node 		Container of this URILayeredPane-item constructed using the XML DOM structure for it.
	 * @param	style		Style 		style of the item
	 */
	public URILayeredPane(Node xmlItemNode, Style style) {
		super(xmlItemNode);
		
		// create component
		layeredPane = new ISeeUiLayeredPane();	
		
		// Same absolute positioning as for items created in the designer.
		layeredPane.setLayout(null);
	}	

	
        @Override
	public void initializeComponent() {
		// The pane never takes focus, so keyboard focus stays with its child items.
		super.initializeComponent();
		
		// For layered pane: never let it have any focus!
		layeredPane.setFocusable(false);
	}
	
	
        @Override
	public String toString() {
		
		String toString = super.toString();
		
		// Nothing specific printed for the URILayeredPane
		
		return toString;
	}

	
    @Override
	protected void applyItemSpecificFunctionExpression(ArrayList<String> functionExpressionContentLevels) {
		
	}
    
    
	@Override
	protected URI_Item getCopy() {
		
		// Only general properties are copied; children placed in the original pane are not part of
		// the copy.
		URILayeredPane copyOfItem = new URILayeredPane();
		
		copyGeneralProperties(copyOfItem);
		
		return copyOfItem;
	}
	
	/**
	 * change some component's property
	 * 
	 * @param 	String 		newID 	abstract ID, component independent
	 */
	@Override
	protected void setNewIDToComponent(String newID) {
		layeredPane.setName(newID);
	}

	
	@Override
	protected void setNewVisibleToComponent(boolean bVisible) {
		layeredPane.setVisible(bVisible);
	}

	
	@Override
	protected void setNewEnabledToComponent(boolean bEnabled) {
		layeredPane.setEnabled(bEnabled);
	}

	
	@Override
	protected void setNewLocationToComponent(Point newLocation) {
		layeredPane.setLocation(newLocation);
	}

	
	@Override
	protected void setNewSizeToComponent(Dimension newSize) {
		layeredPane.setSize(newSize);
	}

	
	@Override
	protected void setNewBackgroundColorToComponent(Color newColor) {
		layeredPane.setBackground(newColor);
	}
	
	
	@Override
	protected void setNewOpaqueToComponent(boolean bOpaque) {
		// see also the overridden paintComponent(Graphics g)
		layeredPane.setOpaque(bOpaque);
	}
	
	@Override
	protected void setNewBorderToComponent(Border border) {
		layeredPane.setBorder(border);
		// Repaints so the new border is drawn immediately.
		layeredPane.repaint();
	}

	@Override
	public JLayeredPane getComponent() {
		return layeredPane;
	}
	
	 
	@Override
	protected Object getSpecificItemPropertyInitialValue(String property) {

		Object propertyValue = null;
		
		return propertyValue;
	}

    @Override
	public void getItemProperties(ArrayList<String> properties) {

		super.getItemProperties(properties);

		// No enabling property for the layered pane
		properties.remove("Enabled");
    }    
}
