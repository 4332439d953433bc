package SyneMex.URI.itemTypes;

import SyneMex.URI.itemTypes.Abstract_Classes.URI_Item;
import SyneMex.URI.style.Style;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.border.Border;

import org.w3c.dom.Node;

public class URIPanel extends URI_Item 
{  	 	
	/**JPanel that fills its background itself when it is not opaque */
	public class ISeeUiPanel extends JPanel 
	{
		private static final long serialVersionUID = 6313212689165582219L;

		/**
		 * A non-opaque panel still fills its background here, so a translucent background colour
		 * blends over the parent, which Swing paints first.
		 */
		protected void paintComponent(Graphics g)  
	    {	    	
		    if (!this.isOpaque()) 
		    {	    	
		    	g.setColor(this.getBackground());      		    	  
		    	g.fillRect(0, 0, this.getWidth(), this.getHeight());	      
	        }
		
	        super.paintComponent(g);
	        
	    }       
	}

	/*
	Attributes		
	*/    
	/* Widgets' containers */	
	private JPanel panel;
     
	public URIPanel()
	{
		this.panel=new ISeeUiPanel();
		// A null layout means children keep exactly the location and size set on them. No layout
		// manager moves or resizes them.
		this.panel.setLayout(null);
	}
			
	/*Creates a new Panel with the specified parameters, 
	these will be updated with the style's definitions
	*/
			
	public URIPanel(Node panelXMLNode,Style style)
	{
		super(panelXMLNode);
		this.panel=new ISeeUiPanel();
		this.panel.setLayout(null);
	}
	
	/*
	 * Initialize the item's component
	 */
	public void initializeComponent() 
	{
		super.initializeComponent();
		// The panel never takes keyboard focus.
		this.panel.setFocusable(false);
	}
	
	/**
	Return a string describing the content items
	info
	 */
	public String toString()
	{
		String toString;
				
		//general
		toString=super.toString();
		//specific
		
		return toString;
	}
		
	//****************************************************************************************************
	//***						 Supertype functions				 																				 	***
	//****************************************************************************************************
	
	/**
	 * Apply the item's specific function in the specified property
	 */
	protected void applyItemSpecificFunctionExpression(ArrayList<String> propertyExpressionContentLevels)
	{    	                              		    	
	      //NADA
	}
		
	/**
	 * Return an equal copy of this item
	 */
	protected URI_Item getCopy()
	{
		// Only general properties are copied; this item has no specific properties of its own.
		URIPanel copyOfItem=new URIPanel();
		this.copyGeneralProperties(copyOfItem);
	    return copyOfItem;
	}
	
	public JPanel getComponent()
	{
		// The same panel instance is returned on every call, so the caller adds and positions this
		// object.
		return this.panel;
	}
	
	/**
	 * Assign the received ID to the specified component
	 */
	protected void setNewIDToComponent(String newID)
	{
		// Only the panel itself is named; its children keep their own names.
		this.panel.setName(newID);
	}

	/**
	 * Assign the received value to the specified component
	 */
	protected void setNewVisibleToComponent(boolean bVisible)
	{
		this.panel.setVisible(bVisible);
	}
	
	/**
	 * Assign the received value to the specified component
	 */
	protected void setNewEnabledToComponent(boolean bEnabled)
	{
		this.panel.setEnabled(bEnabled);
	}
	
	protected void setNewLocationToComponent(Point newLocation)
	{
		this.panel.setLocation(newLocation);
	}
	
	/**
	 * Assign the received Size to the specified component
	 */
	protected void setNewSizeToComponent(Dimension newSize)
	{
		this.panel.setSize(newSize);
	}

	/**
	 * Assigns the received Color to the specified component
	 * @param newColor
	 */
	protected void setNewBackgroundColorToComponent(Color newColor)
	{	
		this.panel.setBackground(newColor);
	}
	
	/**
	 * With the paint override above, turning opacity off does not drop the background; it only
	 * lets a translucent colour show what is beneath.
	 */
	protected void setNewOpaqueToComponent(boolean bOpaque)
	{
		this.panel.setOpaque(bOpaque);
	}
			
	/**Set's a border to this widget*/
	protected void setNewBorderToComponent(Border border)
	{
		this.panel.setBorder(border);
		this.panel.repaint();
	}

	/**Get the item's properties
	 * Add here this item's specific functions properties
	 */
	public void getItemProperties(ArrayList<String> properties)
	{
		//add all properties from parent classes
		super.getItemProperties(properties);
		
		//Retira a propriedade do enabled que este tipo não pode ter
		properties.remove("Enabled");
	}
	
	/**
	Get the initial value of the specified specific property 
	**/
	protected Object getSpecificItemPropertyInitialValue(String property)
	{
		// The panel has no specific properties, so every name gets null.
		return null;	
	}

}
