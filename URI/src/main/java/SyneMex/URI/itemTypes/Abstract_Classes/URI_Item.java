/*
 * Holds the common settings of a user-interface item that is described by an XML element and shown
 * through a Swing component returned by getComponent. The XML constructor walks the element's
 * children and fills the fields: ID, parent, layer, visibility, enablement, location, size, border
 * and background color. initializeComponent then pushes the stored values into the component
 * through the abstract setters, so the component must exist before it is called.
 * applyFunctionExpression changes the common properties later on the Swing event thread and passes
 * any other property to the subclass. Copies are built through getCopy, copyGeneralProperties and
 * getCopyOfComponent, which recreate the border and duplicate location and size.
 */
package SyneMex.URI.itemTypes.Abstract_Classes;

import SyneMex.URI.impl.URI;
import SyneMex.URI.itemTypes.URITabbedPane;
import SyneMex.URI.tools.IC_Tools;

import SOLNENEX.URIHTML;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public abstract class URI_Item {
	
	/* Static */
	protected static final String ATTRIBUTE_ID = "ID";
	/**
	 * These names are matched against the node names of the item element's direct children, so
	 * they are case-sensitive.
	 */
	protected static final String ATTRIBUTE_PARENT = "Parent";
	protected static final String ATTRIBUTE_VISIBLE = "Visible";
	protected static final String ATTRIBUTE_ENABLED = "Enabled";
	protected static final String ATTRIBUTE_LOCATION = "Location";
		/**
		 * Child element names looked up inside the Location element.
		 */
		protected static final String ATTRIBUTE_LOCATION_X = "x";
		protected static final String ATTRIBUTE_LOCATION_Y = "y";
	protected static final String ATTRIBUTE_SIZE = "Size";
		/**
		 * Child element names looked up inside the Size element.
		 */
		protected static final String ATTRIBUTE_SIZE_WIDTH = "Width";
		protected static final String ATTRIBUTE_SIZE_HEIGHT = "Height";
	protected static final String ATTRIBUTE_LAYER = "Layer";
	protected static final String ATTRIBUTE_LAYERPOSITION = "LayerPosition";
	
	public static final String ATTRIBUTE_BACKGROUNDCOLOR = "BackgroundColor";
	protected static final String ATTRIBUTE_BORDER = "Border";
		/**
		 * The Type text must exactly match a BorderTypes constant name; any other value leaves the
		 * border unbuilt.
		 */
		protected static final String ATTRIBUTE_BORDER_TYPE = "Type";
			public enum BorderTypes { Empty, Line, Title }
		protected static final String ATTRIBUTE_BORDER_COLOR = "Color"; //Despite that currently only used for border, put here so global color interpretation.
		protected static final String ATTRIBUTE_BORDER_THICKNESS = "Thickness"; //especially for LineBorder
		protected static final String ATTRIBUTE_BORDER_ROUNDEDCORNERS = "RoundedCorners"; //especially for LineBorder
		protected static final String ATTRIBUTE_BORDER_TEXT = "Text"; //especially for TitledBorder
		


	/**
	 * Maps a layer name in the XML to the matching JLayeredPane layer constant.
	 */
	public enum Layers {
		
		Default (JLayeredPane.DEFAULT_LAYER.intValue()),
		Palette (JLayeredPane.PALETTE_LAYER.intValue()),
		Modal (JLayeredPane.MODAL_LAYER.intValue()),
		PopUp (JLayeredPane.POPUP_LAYER.intValue()),
		Drag (JLayeredPane.DRAG_LAYER.intValue());
		
		public final int layer;
		
		private Layers(int layer) {
			this.layer = layer;
		}
		
		/**
		 * Reverse lookup from a layer number to its constant; returns null when no constant has
		 * that number.
		 */
		public static Layers valueOfLabel(int layer) {
			for (Layers l : values()) {
				if (l.layer == layer)
					return l;
			}
			return null;
		}

	}
	
	/**
	 * Tabbed panes count as containers but not as ordered ones.
	 */
	public static boolean isContainer(Component uriComp) {		
		if (isOrderedContainer(uriComp) || (uriComp instanceof JTabbedPane) ) {
			return true;
		}
		return false;
	}
	
	public static boolean isOrderedContainer(Component uriComp) {
		if (uriComp instanceof JPanel || uriComp instanceof JLayeredPane) { //TODO, aan deze lijst adden indien andere Components complexITemTypes worden die childs aan zich toevoegen
			return true;
		}
		return false;
	}


	
	/* Instance */	
	protected String id = null;

	/**
	 * Defaults to the name from URI.getURIItemName, so an item with no Parent element, or an empty
	 * one, gets that name as its parent.
	 */
	protected String parent = URI.getURIItemName();
	protected Layers layer = Layers.Default;
	/**
	 * -1 means no position was given; toString only prints values above -1.
	 */
	protected int layerPosition = -1;
	protected boolean bVisible = true; //Default should be true! This is our own boolean !!!
	protected boolean bEnabled = true;
	/**
	 * Stays null unless a Location or Size element with an x/y or Width/Height child was parsed;
	 * null means initializeComponent leaves the component's own value.
	 */
	protected Point location = null;
	protected Dimension size = null;
	protected String borderType = null;
	protected int borderThickness; //if not mentioned, 0
	protected boolean bBorderRoundedCorners; //if not mentioned, false
	protected Color borderColor = null;
	protected String sBorderText = null;
	/**
	 * Built by createBorder from the borderType, thickness, corner, color and text fields above;
	 * stays null when no known type was given.
	 */
	protected Border border = null;
	protected Color backgroundColor = null;
	

	protected URI_Item() {
		//EMPTY
	}
	
	/**
	 * Only direct child elements are matched; text nodes and unknown names fall through every
	 * branch and are ignored. If a name appears twice, the later element overwrites the earlier
	 * value. Malformed numbers or layer names throw from the helper methods and abort
	 * construction.
	 */
	protected URI_Item(Node xmlItemNode) {
		
		NodeList listOfAttributes = xmlItemNode.getChildNodes();
		
	    for(int i = 0; i < listOfAttributes.getLength(); i++){
	        Node attribute = listOfAttributes.item(i);
	        
	        if(ATTRIBUTE_ID.equals(attribute.getNodeName())) {
	        	setIDInfo(attribute); 
	        }
	        else if(ATTRIBUTE_PARENT.equals(attribute.getNodeName()))	{
	        	setParentInfo(attribute);
		    	}
	    		else if(ATTRIBUTE_LAYER.equals(attribute.getNodeName()))	{
	        		setLayerInfo(attribute);
	    		}
	        		else if(ATTRIBUTE_LAYERPOSITION.equals(attribute.getNodeName())) {
	        			setLayerPositionInfo(attribute);
	        		}
	        				else if(ATTRIBUTE_VISIBLE.equals(attribute.getNodeName())) {
	        					setVisibleInfo(attribute); 
	        				}
	        				else if(ATTRIBUTE_ENABLED.equals(attribute.getNodeName())) {
	        					setEnabledInfo(attribute); 
						   }
	        					else if(ATTRIBUTE_LOCATION.equals(attribute.getNodeName())) {
	        						setLocationInfo(attribute);
	        					}
	        						else if(ATTRIBUTE_SIZE.equals(attribute.getNodeName())) {
	        							setSizeInfo(attribute);
	        						}
	        							else if(ATTRIBUTE_BORDER.equals(attribute.getNodeName())) {
	        								setBorderInfo(attribute);
	        							}
	        								else if (ATTRIBUTE_BACKGROUNDCOLOR.equals(attribute.getNodeName())) {
	        									setBackgroundColorInfo(attribute);
	        								}
	    }
	    	
	}	
	
	//Global Functionality
	
	public void initializeComponent() {
		
		if (id != null)	
			setNewIDToComponent(id);
		
		// JTabbedPane itself shows and hides its tab components when the selection changes, so the
		// parsed flag is not applied to a tab's component.
		if (!(getComponent().getParent() instanceof JTabbedPane))  
			setNewVisibleToComponent(bVisible); //JTabbedComponent should be visible anyway, or should be not??? TODO
		
		setNewEnabledToComponent(bEnabled);
		
		if (location != null)
			setNewLocationToComponent(location);
		if (size != null)
			setNewSizeToComponent(size);
		
		// The component is made opaque only when alpha is exactly 255. For example, the text 255
		// parses to 0x000000FF, which has alpha 0, so the component becomes non-opaque and the
		// blue background does not paint. Opacity is set before the color.
		if (backgroundColor != null) {
			setNewOpaqueToComponent(backgroundColor.getAlpha() == 255 ? true : false);
			setNewBackgroundColorToComponent(backgroundColor);
		}



		if (border != null)
			setNewBorderToComponent(border);
		
	}
	
	@Override
	public String toString() {
		
		String returnString = "This item has as attributes: \n";
		
		if (id != null)          returnString += "Identifier: " + id + "\n";
		if (parent != null)    returnString += "Parent: " + parent + "\n";
		// Layer is not included in the output.
		if (layerPosition > -1)
									returnString += "with layer position in parent: " + layerPosition + "\n";
		returnString += "Visible: " + Boolean.toString(bVisible)+"\n";
		returnString += "Enabled: " + Boolean.toString(bEnabled)+"\n";
		if (location != null)
			returnString += "Location: (" + Integer.toString(location.x) + "," + Integer.toString(location.y) + ")\n";
		if (size != null)
			returnString += "Size: width: " + Integer.toString(size.width) + ", height: " + Integer.toString(size.height) + ".\n";
		if (border != null) {
			returnString += "Border of type: " + borderType;
			if (borderColor != null) {
				returnString += ", with color: " + IC_Tools.colorToString(borderColor);
			}
			returnString += "\n";
		}
		
		return returnString;

	}
	
	//Private Functionality
	private void setIDInfo(Node identifierNode) {
		id = identifierNode.getTextContent().trim();
	}
	
	private void setParentInfo(Node parentNode) {
		String sParent = parentNode.getTextContent().trim();
		if (sParent.isEmpty()) {
			parent = URI.getURIItemName(); //actually not necessary, as was already set with that default
		} else {
			parent = sParent;
		}
	}
	
	private void setLayerInfo(Node layerNode) {
		
		String sLayer = layerNode.getTextContent().trim();
		if (!sLayer.isEmpty()) {
			// Layers.valueOf throws IllegalArgumentException for any text that is not an exact
			// constant name, such as "default".
			layer = Layers.valueOf(sLayer);
		}

	}
	
	private void setLayerPositionInfo(Node layerPositionNode) {
		String sLayerPosition = layerPositionNode.getTextContent().trim();
		if (!sLayerPosition.isEmpty()) {
			layerPosition = Integer.parseInt(sLayerPosition);
		}
	}
	
	private void setVisibleInfo(Node visibleNode) {
		// parseBoolean yields true only for "true" in any case, so an empty or misspelled Visible
		// element hides the item.
		boolean bVisible = Boolean.parseBoolean(visibleNode.getTextContent().trim());
		this.bVisible = bVisible;

	}
	
	private void setEnabledInfo(Node enabledNode) {
		boolean bEnabled = Boolean.parseBoolean(enabledNode.getTextContent().trim());
		this.bEnabled = bEnabled;
	}
	
	/**
	 * Each coordinate can be given alone; the Point is created on the first one found and the
	 * missing coordinate stays 0. For example, only x=10 gives (10,0).
	 */
	private void setLocationInfo(Node locationNode) {
		NodeList locationValueNodes = locationNode.getChildNodes();
		for (int j = 0; j < locationValueNodes.getLength(); j++) {
		    Node locationValueNode = locationValueNodes.item(j);
		    
		    if (ATTRIBUTE_LOCATION_X.equals(locationValueNode.getNodeName())) {
		    	if (this.location == null) this.location = new Point();
		    	this.location.x = Integer.parseInt(locationValueNode.getTextContent().trim());
		    }
		    else if (ATTRIBUTE_LOCATION_Y.equals(locationValueNode.getNodeName())) { 
		    	if (this.location == null) this.location = new Point();
		    	this.location.y = Integer.parseInt(locationValueNode.getTextContent().trim());
		    }
		}
	}
	
	/**
	 * The same rule applies as for location: a missing Width or Height child leaves that side at
	 * 0.
	 */
	private void setSizeInfo(Node sizeNode) {
		NodeList sizeValueNodes = sizeNode.getChildNodes();
		for (int j = 0; j < sizeValueNodes.getLength(); j++) {
			Node sizeValueNode = sizeValueNodes.item(j);
			if (ATTRIBUTE_SIZE_WIDTH.equals(sizeValueNode.getNodeName())) {
				if (this.size == null) this.size = new Dimension();
				this.size.width = Integer.parseInt(sizeValueNode.getTextContent().trim());
			}
			else if (ATTRIBUTE_SIZE_HEIGHT.equals(sizeValueNode.getNodeName())) {
				if (this.size == null) this.size = new Dimension();
				this.size.height = Integer.parseInt(sizeValueNode.getTextContent().trim());
			}
		}
	}
	
	/**
	 * All child values are read first and the border is built only afterwards, so the order of
	 * Type, Color, Thickness and Text inside the element does not matter.
	 */
	private void setBorderInfo(Node borderNode) {
		NodeList borderAttributes = borderNode.getChildNodes();
		for (int j = 0; j < borderAttributes.getLength(); j++) {
		    Node attribute = borderAttributes.item(j);
			
		    if (ATTRIBUTE_BORDER_TYPE.equals(attribute.getNodeName())) { 
		    	borderType = attribute.getTextContent().trim();
		    }
		    else if (ATTRIBUTE_BORDER_THICKNESS.contentEquals(attribute.getNodeName())) {
	    		borderThickness = Integer.parseInt(attribute.getTextContent().trim());
	    	}
		    else if (ATTRIBUTE_BORDER_ROUNDEDCORNERS.contentEquals(attribute.getNodeName())) {
	    		bBorderRoundedCorners = Boolean.parseBoolean(attribute.getTextContent().trim());
	    	}
		    else if (ATTRIBUTE_BORDER_COLOR.contentEquals(attribute.getNodeName())) {
	    		String sBorderColor = attribute.getTextContent().trim();
				// The integer is taken as a packed ARGB value, with alpha in the top byte, so
				// opaque colors are written as negative decimal numbers.
				borderColor = new Color(Integer.parseInt(sBorderColor),true); //keep alpha
	    	}
		    else if (ATTRIBUTE_BORDER_TEXT.contentEquals(attribute.getNodeName())) {
		    	sBorderText = attribute.getTextContent().trim();
	    	}
		}
		
		createBorder();
	}
	
	private void setBackgroundColorInfo(Node backgroundColorNode) {
		String sBackgroundColor = backgroundColorNode.getTextContent().trim();
		// Empty text keeps backgroundColor null, so initializeComponent neither sets opacity nor a
		// background.
		if (!(sBackgroundColor.isEmpty())) {
			backgroundColor = new Color(Integer.parseInt(sBackgroundColor),true); //keep alpha
		}
	}
	
	private void createBorder() {
		
		Color color;
		// Black is used when no Color element was given.
		if (borderColor != null)
			color = borderColor;
		else
			color = Color.black;
		
		if (BorderTypes.Empty.name().equals(borderType)) {
			this.border = BorderFactory.createEmptyBorder();
		}
		else if (BorderTypes.Line.name().equals(borderType)) {
			
				// With no Thickness element the thickness is 0, so the line draws nothing.
				this.border = BorderFactory.createLineBorder(color,  borderThickness, bBorderRoundedCorners);
		}
		else if (BorderTypes.Title.name().equals(borderType)) {
			
			Border b = BorderFactory.createLineBorder(color,  borderThickness, bBorderRoundedCorners);

			// A Title border is a line border with the text drawn on it; a null text gives a
			// titled border with no title.
			this.border = BorderFactory.createTitledBorder(b, sBorderText,TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION);			
		}		
	}
	
	/**
	 * The list is read by index: entry 1 must be "Set", entry 3 names the property and entry 4
	 * holds the new value. The common properties are parsed and applied later on the event thread,
	 * so parse errors surface there and are not thrown to the caller, and the list must not change
	 * before those tasks run. Border and every unlisted property go to
	 * applyItemSpecificFunctionExpression, which runs synchronously and may throw.
	 */
	public void applyFunctionExpression(ArrayList<String> propertyExpressionContentLevels) throws Exception {
		
		//Check if correct function WorkItem
		if (!"Set".equals(propertyExpressionContentLevels.get(1)))
			return;

		//Check which predefined property
		String property = propertyExpressionContentLevels.get(3);
		
		if (ATTRIBUTE_VISIBLE.equals(property)) {
			
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					
						boolean bVisible = Boolean.parseBoolean(propertyExpressionContentLevels.get(4));
						setNewVisibleToComponent(bVisible);
				}
			});
		}
		else { if (ATTRIBUTE_ENABLED.equals(property)) {			

			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
						boolean bEnabled = Boolean.parseBoolean(propertyExpressionContentLevels.get(4));		
					 	setNewEnabledToComponent(bEnabled);
				}
			});
		 }
			 else { if (ATTRIBUTE_LOCATION.equals(property)) {
			
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
				
						Point newLocation = IC_Tools.parsePoint(propertyExpressionContentLevels.get(4));
						setNewLocationToComponent(newLocation);
				}
			});
			
		     }
		 		else { if (ATTRIBUTE_SIZE.equals(property)) {
		
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
					
							Dimension newSize = IC_Tools.parseDimension(propertyExpressionContentLevels.get(4));
							setNewSizeToComponent(newSize);
					}
				});
		
			   }
		 			else { if (ATTRIBUTE_BACKGROUNDCOLOR.equals(property)) {
		
						SwingUtilities.invokeLater(new Runnable() {
							@Override
							public void run() {
							
									Color newColor = IC_Tools.parseColor(propertyExpressionContentLevels.get(4));
									setNewBackgroundColorToComponent(newColor);
							}
						});
		
					   } 		
		 					else { 
		 						applyItemSpecificFunctionExpression(propertyExpressionContentLevels);
		 					}
		
		 				}
		 			}
		 		}
		 	}
		 
	}
	
	protected abstract void applyItemSpecificFunctionExpression(ArrayList<String> properyExpressionContentLevels) throws Exception;
	

	protected abstract URI_Item getCopy();

	/**
	 * Location and size are copied into new objects so the two items do not share them. The color
	 * object is shared.
	 */
	protected void copyGeneralProperties(URI_Item copyOfItem) {
		//ID
		copyOfItem.id = id + "_copy";
		copyOfItem.parent = parent;
		copyOfItem.layer = layer;
		copyOfItem.layerPosition = layerPosition;

		//Visible and Enabled
		copyOfItem.bVisible = bVisible;
		copyOfItem.bEnabled = bEnabled;
		
		//Location and Size
		copyOfItem.location = (location != null ? new Point(location) : null);
		copyOfItem.size = (size != null ? new Dimension(size) : null);
		
		//BORDER, BACKGROUNDCOLOR
		//Border is an object, so it is re-created for the copy
		Border copyBorder = getCopyOfBorder(border);
		// When the border cannot be rebuilt, for example a null or unsupported type, the copy
		// keeps whatever border its own new component already has.
		copyOfItem.border = (copyBorder != null ? copyBorder : copyOfItem.getComponent().getBorder());
		copyOfItem.backgroundColor = backgroundColor;
		

	}
	
	public JComponent getCopyOfComponent() {
		//CALL METHODS
		URI_Item copyOfItem = getCopy();
		
		//FINALIZE COMPONENT
		copyOfItem.id += "_copy";
		// This runs after getCopy has filled the copy's fields, so the new component receives the
		// copied values.
		copyOfItem.initializeComponent();
		
		//Just to be safe, as for some items this is still not in the correct text format
		// is eighenlijk niet goed, bij URI_TextItem en URI_ContentITem, deze zouden in andere methode moeten waar er gechekt wordt of text of content niet leeg is!
		// En deze methode zou dan moeten opgeroepen worden op de plaats waar dit nodig is, dus momenteel enkel op plaatsen waar er een kleur selectie gebeurt!
		// A copied text item whose text comes out empty gets its current text set back through
		// URIHTML.setTextInTextFormat.
		if (copyOfItem instanceof URI_TextItem) {
			String currentText = ((URI_TextItem)copyOfItem).getCurrentText();
			if (URIHTML.getTextInTextFormat(currentText).isEmpty()) {
				((URI_TextItem)copyOfItem).setTextToComponent(URIHTML.setTextInTextFormat("Text", currentText));
			}
		}
		
		// Content items have checkModelContainsItems called on the copy before its component is
		// returned.
		if (copyOfItem instanceof URI_ContentItem) {
			//Ensure that the model gets content
			((URI_ContentItem)copyOfItem).checkModelContainsItems();
		}
		
		// The cast of this assumes that a copy which is a URITabbedPane comes from a
		// URITabbedPane; its children are copied from this original.
		if (copyOfItem instanceof URITabbedPane) {
			((URITabbedPane)copyOfItem).copyChildren(((URITabbedPane)this));
		}
		
		
		return copyOfItem.getComponent();
	}
	
	/**
	 * The border is rebuilt from its stored values instead of being shared. Returns null for a
	 * null input or an unhandled class, and callers must cope with that.
	 */
	private static Border getCopyOfBorder(Border originalBorder) {
		Border copy = null;

		// The class-name test accepts only the exact class that BorderFactory.createEmptyBorder
		// returns. EmptyBorder subclasses such as MatteBorder fail it and reach the unhandled
		// branch.
		if (originalBorder instanceof EmptyBorder && BorderFactory.createEmptyBorder().getClass().getCanonicalName().equals(originalBorder.getClass().getCanonicalName())) {
			Insets borderInsets = ((EmptyBorder)originalBorder).getBorderInsets();
			copy = BorderFactory.createEmptyBorder(borderInsets.top, borderInsets.left, borderInsets.bottom, borderInsets.right);	
					}
		
		else if (originalBorder instanceof LineBorder) {
			// The color is rebuilt from getRGB with hasAlpha set, so translucent line colors stay
			// translucent.
			copy = BorderFactory.createLineBorder(new Color(((LineBorder)originalBorder).getLineColor().getRGB(), true), ((LineBorder)originalBorder).getThickness(), ((LineBorder)originalBorder).getRoundedCorners()); //Keep alpha
		}
		 
		else if (originalBorder instanceof TitledBorder) {
			Border borderOfTitledBorder = ((TitledBorder)originalBorder).getBorder();
			// The copy recurses into the inner border; if that comes back null, the new titled
			// border uses the look-and-feel default border.
			Border copyOfBorderOfTitledBorder = getCopyOfBorder(borderOfTitledBorder);
			
			copy = BorderFactory.createTitledBorder(copyOfBorderOfTitledBorder, ((TitledBorder)originalBorder).getTitle(), ((TitledBorder)originalBorder).getTitleJustification(), ((TitledBorder)originalBorder).getTitlePosition());	
			
		}
		else if (originalBorder != null) {
			System.out.println("In URI_Item, methode getCopyOfBorder uitbreiden voor border class: " + originalBorder.getClass());		
		}
		
		return copy;
	}

	public abstract JComponent getComponent();
		
	protected abstract void setNewIDToComponent(String id);

	protected abstract void setNewVisibleToComponent(boolean visible);
	protected abstract void setNewEnabledToComponent(boolean enabled);
	protected abstract void setNewLocationToComponent(Point p);
	protected abstract void setNewSizeToComponent(Dimension size);

	protected abstract void setNewBackgroundColorToComponent(Color color);
	/**
	 * Sets the color directly on a given component, without touching opacity.
	 */
	public void setNewBackgroundColorToComponent(Color newColor, JComponent comp) {
		comp.setBackground(newColor);
	}
	
	protected abstract void setNewOpaqueToComponent(boolean opaque);
	
	protected abstract void setNewBorderToComponent(Border border);
	
	
	
	
	public String getIdentifier() {
		return id;
	}
	
	public String getParent() {
		return parent;
	}
	
	public int getLayer() {
		return layer.layer;
	}
	
	public int getLayerPosition() {
		return layerPosition;
	}
	
	public Color getBackgroundColor() {
		return backgroundColor;
	}
	
	/**
	 * Appends to the caller's list rather than replacing it; BackgroundColor is offered only when
	 * the XML set one.
	 */
	public void getItemProperties(ArrayList<String> properties) {
		properties.add(URI_Item.ATTRIBUTE_VISIBLE);
		properties.add(URI_Item.ATTRIBUTE_ENABLED);
		properties.add(URI_Item.ATTRIBUTE_LOCATION);
		properties.add(URI_Item.ATTRIBUTE_SIZE);
	
		if (backgroundColor != null)
		 	properties.add(URI_Item.ATTRIBUTE_BACKGROUNDCOLOR);

	}
	
	//Initial values as parsed from the URI XML item structure.
	public Object getPropertyInitialValue(String property) {
		// Returns the stored objects themselves, so changing a returned Point or Dimension changes
		// this item's own values. Visible and Enabled come back as boxed Booleans. Location, size,
		// border and background may be null when they were not given.
		Object initialValue = null;

		if (ATTRIBUTE_VISIBLE.equals(property)) {
			initialValue = bVisible;
			}
		else if (ATTRIBUTE_ENABLED.equals(property)) {
				initialValue = bEnabled;
				}
				else if (ATTRIBUTE_LOCATION.equals(property)) {
					initialValue = location;
					}
					else if (ATTRIBUTE_SIZE.equals(property)) {
						initialValue = size;
						}
						else if (ATTRIBUTE_BORDER.equals(property)) {
							initialValue = border;
							}
							else if (ATTRIBUTE_BACKGROUNDCOLOR.equals(property)) {
								initialValue = backgroundColor;
							}
								else {
									initialValue = getSpecificItemPropertyInitialValue(property);
						
		}
		
		return initialValue;

	}
	
	protected abstract Object getSpecificItemPropertyInitialValue(String property);
	
}
