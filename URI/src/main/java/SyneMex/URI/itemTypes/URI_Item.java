/*
 * Reads an item's general display settings from the child elements of an XML node, keeps them in
 * fields, and applies them to the Swing component that each subclass supplies through
 * getComponent. The constructor dispatches each child element by name to a private setter; the
 * Border setter reads its own children and then builds a Swing Border from them in createBorder.
 * initializeComponent copies the stored values onto a component, and reaches into the inner view
 * when the item is a URIList, whose component is a scroll pane. At run time
 * applyFunctionExpression handles Set on the general properties through the Swing event queue and
 * passes every other property to the subclass. Copies are made by combining getCopy,
 * copyGeneralProperties and getCopyOfBorder.
 */
package SyneMex.URI.itemTypes;

import SyneMex.URI.impl.URI;
import SyneMex.URI.style.Style;
import SyneMex.URI.tools.IC_Tools;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Point;
import java.awt.font.TextAttribute;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 *  This class is an abstract superclass for Industrial Interface items.
 */
public abstract class URI_Item {
	
	/**
	 * Element names matched against the node names of the item's child elements; String.equals
	 * makes the match case-sensitive.
	 */
	protected static final String ATTRIBUTE_ID = "ID";
	protected static final String ATTRIBUTE_PARENT = "Parent";
	protected static final String ATTRIBUTE_VISIBLE = "Visible";
	protected static final String ATTRIBUTE_ENABLED = "Enabled";
	protected static final String ATTRIBUTE_LOCATION = "Location";
	protected static final String ATTRIBUTE_LOCATION_X = "x";
	protected static final String ATTRIBUTE_LOCATION_Y = "y";
	protected static final String ATTRIBUTE_SIZE = "Size";
	protected static final String ATTRIBUTE_SIZE_WIDTH = "Width";
	protected static final String ATTRIBUTE_SIZE_HEIGHT = "Height";
	protected static final String ATTRIBUTE_LAYERPOSITION = "LayerPosition";
	public static final String ATTRIBUTE_BACKGROUNDCOLOR = "BackgroundColor";
	public static final String ATTRIBUTE_FOREGROUNDCOLOR = "ForegroundColor";
	
	/**
	 * Child element names inside Border and its Font element; "Size" also names the item size, but
	 * the two are matched at different nesting levels, so they never clash.
	 */
	protected static final String ATTRIBUTE_BORDER = "Border";
	protected static final String ATTRIBUTE_BORDER_TYPE = "Type";
	protected static final String ATTRIBUTE_BORDER_THICKNESS = "Thickness";
	protected static final String ATTRIBUTE_BORDER_ROUNDEDCORNERS = "RoundedCorners";
	protected static final String ATTRIBUTE_BORDER_COLOR = "Color";
	protected static final String ATTRIBUTE_BORDER_TEXT = "Text";
	protected static final String ATTRIBUTE_BORDER_FONT = "Font";
	protected static final String ATTRIBUTE_BORDER_FONT_FAMILY = "Family";
	protected static final String ATTRIBUTE_BORDER_FONT_STYLE = "Style";
	protected static final String ATTRIBUTE_BORDER_FONT_SIZE = "Size";
	protected static final String ATTRIBUTE_BORDER_FONT_UNDERLINE = "Underline";
	
	/**
	 * Accepted values of the border Type element; createBorder compares them by enum name, so the
	 * text must match exactly, e.g. "Line".
	 */
	public enum BorderTypes { Empty, Line, Title }
	
	protected String id = null;
	
	/**
	 * An empty Parent element restores this same default.
	 */
	protected String parent = URI.getURIItemName();
	
	/**
	 * -1 means no layer position was given; toString prints the position only when it is greater
	 * than -1.
	 */
	protected int layerPosition = -1;
	
	protected boolean bVisible = true;
	
	protected boolean bEnabled = true;
	
	/**
	 * Stays null unless a Location element has an x or y child; null tells initializeComponent to
	 * leave the component's location alone.
	 */
	protected Point location = null;
	
	protected Dimension size = null;
	
	/**
	 * Raw border values gathered by setBorderInfo and used only by createBorder; borderThickness
	 * stays 0 when no Thickness element is given.
	 */
	protected String borderType = null;
	protected int borderThickness;
	protected boolean bBorderRoundedCorners;
	protected Color borderColor = null;
	protected String sBorderText = null;
	protected Font borderFont = null;
	
	/**
	 * Null when no Border element was read or its Type matched none of the BorderTypes names.
	 */
	protected Border border = null;
		
	/**
	 * Null until a non-empty color element is parsed; null leaves the component's own color in
	 * place.
	 */
	protected Color backgroundColor = null;
	
	protected Color foregroundColor = null;
	
	protected URI_Item() {
	}
	
	
	/**
	 * Only direct children are examined and unknown names, including the "#text" nodes between
	 * elements, are skipped. A repeated element overwrites the earlier value. Non-numeric text in
	 * LayerPosition, location, size or border numbers makes Integer.parseInt throw
	 * NumberFormatException out of the constructor.
	 */
	protected URI_Item(Node xmlItemNode) {
		
		NodeList listOfAttributes = xmlItemNode.getChildNodes();
		for (int i=0; i < listOfAttributes.getLength(); i++) {
			
			// General attributes
			Node attribute = listOfAttributes.item(i);
			if ( ATTRIBUTE_ID.equals(attribute.getNodeName()) ) {
				setIDInfo(attribute);
			} else if ( ATTRIBUTE_PARENT.equals(attribute.getNodeName()) ) {
				setParentInfo(attribute);
			} else if ( ATTRIBUTE_LAYERPOSITION.equals(attribute.getNodeName()) ) {
				setLayerPositionInfo(attribute);
			} else if ( ATTRIBUTE_VISIBLE.equals(attribute.getNodeName()) ) {
				setVisibleInfo(attribute);
			} else if ( ATTRIBUTE_ENABLED.equals(attribute.getNodeName()) ) {
				setEnabledInfo(attribute);
			
			} else if ( ATTRIBUTE_LOCATION.equals(attribute.getNodeName()) ) {
				setLocationInfo(attribute);
			} else if ( ATTRIBUTE_SIZE.equals(attribute.getNodeName()) ) {
				setSizeInfo(attribute);
			} else if ( ATTRIBUTE_BORDER.equals(attribute.getNodeName()) ) {
				setBorderInfo(attribute);
			} else if ( ATTRIBUTE_BACKGROUNDCOLOR.equals(attribute.getNodeName()) ) {
				setBackgroundColorInfo(attribute);
			} else if ( ATTRIBUTE_FOREGROUNDCOLOR.equals(attribute.getNodeName()) ) {
				setForegroundColorInfo(attribute);
			}
		} // for
	}
	
	/**
	 * For a URIList the component must be a JScrollPane whose first child is a JViewport holding
	 * the list view, or the casts throw ClassCastException. With id "temp" the scroll pane is
	 * named "temp_scrollPane" and the inner view "temp".
	 */
	public void initializeComponent(JComponent component) {
		
		if (id != null) {
			if (this instanceof URIList) {
				component.setName(id+"_scrollPane");
				((JViewport)((JScrollPane)component).getComponent(0)).getComponent(0).setName(id);
			} else {
				component.setName(id);
			}
		}
		
		// Null location or size leaves the component's current value, so a subclass may set it
		// beforehand.
		if (location != null) {
			component.setLocation(location);
		}
		
		// At this moment the layerposition is not (yet) used to determine the actual layering of components.
		
		// Set item visibility
		component.setVisible(bVisible);
		
		// Set item enabled state
		component.setEnabled(bEnabled);
		
		// Set item size
		if (size != null) {
			component.setSize(size);
		}
		
		// Set item border
		if (border != null) {
			component.setBorder(border);
			// The inner list view gets an empty border so that the configured border shows only
			// around the scroll pane.
			if (this instanceof URIList) {
				((JComponent)((JViewport)((JScrollPane)component).getComponent(0)).getComponent(0)).setBorder(BorderFactory.createEmptyBorder());
			}
		}
		
		// Set background color and (un)opaque
		if (backgroundColor != null) {
			component.setBackground(backgroundColor);
			if (this instanceof URIList) {
				((JViewport)((JScrollPane)component).getComponent(0)).getComponent(0).setBackground(backgroundColor);
			}
			// Alpha 0 makes the component non-opaque so its parent shows through; any other alpha
			// makes it opaque. Opacity is left untouched when no background color was read.
			if (backgroundColor.getAlpha()==0) {
				component.setOpaque(false);
			} else {
				component.setOpaque(true);
			}
		}
		
		// Set foreground color
		if (foregroundColor != null) {
			component.setForeground(foregroundColor);
			if (this instanceof URIList) {
				((JViewport)((JScrollPane)component).getComponent(0)).getComponent(0).setForeground(foregroundColor);
			}
		}
		
		
	}
	
	protected abstract void initialize(Style URI_Style, Object ownerContainer) throws IOException;

	/**
	 * Only trims leading and trailing whitespace; a null argument throws NullPointerException.
	 */
	public static String getPureTextContent(String textContent) {
		String pureTextContent = textContent.trim();
		return 	pureTextContent;
	}
	
	
	@Override
	public String toString() {
		
		// Optional values are printed only when set; the border color line appears only when both
		// a border and a border color exist.
		String returnString = "This item has as attributes: \n";
		
		if (id != null) {
			returnString += "Identifier: "+id+"\n";
		}
		
		if (parent != null) {
			returnString += "Parent: "+parent+"\n";
		}
		
		if (layerPosition > -1) {
			returnString += "with layer position in parent: "+layerPosition+"\n";
		}
		
		returnString += "Visible: "+Boolean.toString(bVisible)+"\n";
		
		returnString += "Enabled: "+Boolean.toString(bEnabled)+"\n";
		
		if (location!=null) {
			returnString += "Location: ("+Integer.toString(location.x)+","+Integer.toString(location.y)+")\n";
		}
		
		if (size!=null) {
			returnString += "Size: width: "+Integer.toString(size.width)+", height: "+Integer.toString(size.height)+".\n";
		}
		
		if (border!=null) {
			returnString += "Border of type: "+borderType;
			if (borderColor!=null) {
				returnString += ", with color: "+IC_Tools.colorToString(borderColor);
			}
			returnString += "\n";
		}
		
		return returnString;
	}
	
	
	private void setIDInfo(Node identifierNode) {
		id = getPureTextContent(identifierNode.getTextContent());
	}
	
	private void setParentInfo(Node parentNode) {
		String sParent = getPureTextContent(parentNode.getTextContent());
		if ( sParent.isEmpty() ) {
			parent = URI.getURIItemName();
		} else {
			parent = sParent;
		}
	}

	/**
	 * A blank element keeps the default -1.
	 */
	private void setLayerPositionInfo(Node layerPositionNode) {
		String sLayerPosition = getPureTextContent(layerPositionNode.getTextContent());
		if ( ! sLayerPosition.isEmpty() ) {
			layerPosition = Integer.parseInt(sLayerPosition);
		}
	}
	
	/**
	 * Boolean.parseBoolean yields true only for "true" in any letter case; anything else,
	 * including empty text, yields false, so an empty Visible element hides the item.
	 */
	private void setVisibleInfo(Node visibleNode) {
		boolean bVisible = Boolean.parseBoolean(getPureTextContent(visibleNode.getTextContent()));
		this.bVisible = bVisible;
	}
	
	private void setEnabledInfo(Node enabledNode) {
		boolean bEnabled = Boolean.parseBoolean(getPureTextContent(enabledNode.getTextContent()));
		this.bEnabled = bEnabled;
	}
	
	/**
	 * The Point is created at the first x or y child, so a missing coordinate stays 0: only an x
	 * of 5 gives (5,0).
	 */
	private void setLocationInfo(Node locationNode) {
		
		// Parse location x and y
		NodeList locationValueNodes = locationNode.getChildNodes();
		for (int j=0; j < locationValueNodes.getLength(); j++) {
			Node locationValueNode = locationValueNodes.item(j);
			if ( ATTRIBUTE_LOCATION_X.equals(locationValueNode.getNodeName()) ) {
				if (location==null) {
					location = new Point();
				}
				location.x = Integer.parseInt(getPureTextContent(locationValueNode.getTextContent()));
			} else if ( ATTRIBUTE_LOCATION_Y.equals(locationValueNode.getNodeName()) ) {
				if (location==null) {
					location = new Point();
				}
				location.y = Integer.parseInt(getPureTextContent(locationValueNode.getTextContent()));
			}
		} // for
	}
	
	/**
	 * As with location, a missing Width or Height stays 0 once the other is given.
	 */
	private void setSizeInfo(Node sizeNode) {
		
		// Parse size width and height
		NodeList sizeValueNodes = sizeNode.getChildNodes();
		for (int j=0; j < sizeValueNodes.getLength(); j++) {
			Node sizeValueNode = sizeValueNodes.item(j);
			if ( ATTRIBUTE_SIZE_WIDTH.equals(sizeValueNode.getNodeName()) ) {
				if (size==null) {
					size = new Dimension();
				}
				size.width = Integer.parseInt(getPureTextContent(sizeValueNode.getTextContent()));
			} else if ( ATTRIBUTE_SIZE_HEIGHT.equals(sizeValueNode.getNodeName()) ) {
				if (size==null) {
					size = new Dimension();
				}
				size.height = Integer.parseInt(getPureTextContent(sizeValueNode.getTextContent()));
			}
		} // for
	}
	
	/**
	 * createBorder runs after the loop, so the order of the Border children does not matter;
	 * contentEquals gives the same result as equals for these String names.
	 */
	private void setBorderInfo(Node borderNode) {
		
		// Parse border attributes
		NodeList borderAttributes = borderNode.getChildNodes();
		for (int j=0; j < borderAttributes.getLength(); j++) {
			Node attribute = borderAttributes.item(j);
			if ( ATTRIBUTE_BORDER_TYPE.equals(attribute.getNodeName()) ) {
				borderType = getPureTextContent(attribute.getTextContent());
			} else if ( ATTRIBUTE_BORDER_THICKNESS.contentEquals(attribute.getNodeName()) ) {
				borderThickness = Integer.parseInt(getPureTextContent(attribute.getTextContent()));
			} else if ( ATTRIBUTE_BORDER_ROUNDEDCORNERS.contentEquals(attribute.getNodeName()) ) {
				bBorderRoundedCorners = Boolean.parseBoolean(getPureTextContent(attribute.getTextContent()));
			} else if ( ATTRIBUTE_BORDER_COLOR.contentEquals(attribute.getNodeName()) ) {
				String sBorderColor = getPureTextContent(attribute.getTextContent());
				// The text is a decimal int of packed ARGB with alpha kept: "-16777216" is
				// 0xFF000000, opaque black, while "16711680" is 0x00FF0000, red with alpha 0.
				// Values above 2147483647 fail parseInt, so opaque colors need negative numbers.
				borderColor = new Color(Integer.parseInt(sBorderColor),true);
			} else if ( ATTRIBUTE_BORDER_TEXT.contentEquals(attribute.getNodeName()) ) {
				sBorderText = getPureTextContent(attribute.getTextContent());
			} else if ( ATTRIBUTE_BORDER_FONT.contentEquals(attribute.getNodeName()) ) {
				setBorderFontInfo(attribute);
			}
		} // for
		
		// Create the actual border with the specified attributes
		createBorder();
	}
	
	/**
	 * Defaults are the "Dialog" family, plain style, size 13 and underline -1. Style takes the
	 * Font constants as integers, e.g. 1 bold, 2 italic, 3 both; an UNDERLINE value of -1 means no
	 * underline in java.awt.font.TextAttribute.
	 */
	private void setBorderFontInfo(Node borderFontNode) {
		String fontFamily = "Dialog";
		int fontStyle = Font.PLAIN;
		int fontSize = 13;
		int fontUnderline = -1;
		NodeList borderFontAttributes = borderFontNode.getChildNodes();
		for (int j=0; j < borderFontAttributes.getLength(); j++) {
			Node attribute = borderFontAttributes.item(j);
			if ( ATTRIBUTE_BORDER_FONT_FAMILY.equals(attribute.getNodeName()) ) {
				fontFamily = attribute.getTextContent().trim();
			} else if ( ATTRIBUTE_BORDER_FONT_STYLE.equals(attribute.getNodeName()) ) {
				fontStyle = Integer.parseInt(attribute.getTextContent().trim());
			} else if ( ATTRIBUTE_BORDER_FONT_SIZE.equals(attribute.getNodeName()) ) {
				fontSize = Integer.parseInt(attribute.getTextContent().trim());
			} else if ( ATTRIBUTE_BORDER_FONT_UNDERLINE.equals(attribute.getNodeName()) ) {
				fontUnderline = Integer.parseInt(attribute.getTextContent().trim());
			}
		}
		Map<TextAttribute,Integer> fontAttributes = new HashMap<TextAttribute,Integer>();
		fontAttributes.put(TextAttribute.UNDERLINE,fontUnderline);
		// borderFont is set only when a Font element exists; otherwise it stays null.
		borderFont = (new Font(fontFamily,fontStyle,fontSize)).deriveFont(fontAttributes);
	}
	
	private void setBackgroundColorInfo(Node backgroundColorNode) {
		
		String sBackgroundColor = getPureTextContent(backgroundColorNode.getTextContent());
		if ( ! sBackgroundColor.isEmpty() ) {
			backgroundColor = new Color(Integer.parseInt(sBackgroundColor),true);
		}
	}
	
	private void setForegroundColorInfo(Node foregroundColorNode) {
		
		String sForegroundColor = getPureTextContent(foregroundColorNode.getTextContent());
		if ( ! sForegroundColor.isEmpty() ) {
			foregroundColor = new Color(Integer.parseInt(sForegroundColor),true);
		}
	}
		
	/**
	 * A missing color falls back to black, and a missing thickness draws a line of width 0.
	 */
	private void createBorder() {
		// Check border type
		Color color;
		if (borderColor!=null) {
			color = borderColor;
		} else {
			color = Color.black;
		}
		// A missing or unrecognised type leaves border unchanged, which is null on the first call.
		if (BorderTypes.Empty.name().equals(borderType)) {
			border = BorderFactory.createEmptyBorder();
		} else if (BorderTypes.Line.name().equals(borderType)) {
			border = BorderFactory.createLineBorder(color,borderThickness,bBorderRoundedCorners);
		} else if (BorderTypes.Title.name().equals(borderType)) {
			// The title text is sBorderText, which is null when no Text element was given.
			border = BorderFactory.createTitledBorder(
					BorderFactory.createLineBorder(color,borderThickness,bBorderRoundedCorners)
							,
					sBorderText
					);
			((TitledBorder) border).setTitleFont(borderFont);
		}
	
	}
	
	/**
	 * Reads the expression as tokens: index 1 is the operation, index 3 the property name and
	 * index 4 the new value. Only "Set" is acted on here; any other operation does nothing. A list
	 * shorter than four entries throws IndexOutOfBoundsException.
	 */
	public void applyFunctionExpression(ArrayList<String> propertyExpressionContentLevels) throws Exception {
		
		// For those operations that can be applied regardless the widget type
		if ( "Set".equals(propertyExpressionContentLevels.get(1)) ) {
			
			final String property = propertyExpressionContentLevels.get(3);
						// The value is parsed inside the Runnable on the event dispatch thread,
						// and the bVisible field is not updated.
						if ( "Visible".equals(property) ) {
							SwingUtilities.invokeLater(new Runnable() {
								@Override
								public void run() {
									boolean bVisible = Boolean.parseBoolean(propertyExpressionContentLevels.get(4));
									getComponent().setVisible(bVisible);
								}
							});
						} else if ( "Enabled".equals(property) ) {
							// Unlike the other properties, Enabled updates the field at once on
							// the calling thread; the queued Runnable reads the field when it
							// runs, so it applies the latest value set.
							bEnabled = Boolean.parseBoolean(propertyExpressionContentLevels.get(4));
							SwingUtilities.invokeLater(new Runnable() {
								@Override
								public void run() {
									getComponent().setEnabled(bEnabled);
								}
							});
							// If list then interpret to be expression for item
							if (this instanceof URIList) {
								applyItemSpecificFunctionExpression(propertyExpressionContentLevels);
							}
						} else if ( "Location".equals(property) ) {
							// Location and Size are parsed by IC_Tools when the Runnable runs, and
							// the location and size fields keep their old values.
							SwingUtilities.invokeLater(new Runnable() {
								@Override
								public void run() {
									Point loc = IC_Tools.parsePoint(propertyExpressionContentLevels.get(4));
									getComponent().setLocation(loc);
								}
							});
						} else if ( "Size".equals(property) ) {
							SwingUtilities.invokeLater(new Runnable() {
								@Override
								public void run() {
									Dimension dim = IC_Tools.parseDimension(propertyExpressionContentLevels.get(4));
									getComponent().setSize(dim);
								}
							});
						} else if ( "BackgroundColor".equals(property) ) {
							SwingUtilities.invokeLater(new Runnable() {
								@Override
								public void run() {
										Color newColor = IC_Tools.parseColor(propertyExpressionContentLevels.get(4));	
										getComponent().setBackground(newColor);
										// URI_Item.this is needed because inside the anonymous
										// Runnable plain this refers to the Runnable.
										if (URI_Item.this instanceof URIList) {
											((JViewport)((JScrollPane)getComponent()).getComponent(0)).getComponent(0).setBackground(newColor);
										}
								}
							});
						} else if ( "ForegroundColor".equals(property) ) {
							SwingUtilities.invokeLater(new Runnable() {
								@Override
								public void run() {
							            Color newColor = IC_Tools.parseColor(propertyExpressionContentLevels.get(4));
							            getComponent().setForeground(newColor);
							            if (URI_Item.this instanceof URIList) {
											((JViewport)((JScrollPane)getComponent()).getComponent(0)).getComponent(0).setForeground(newColor);
										}
								}
							});
							} else {
							// Every other property, including Border, is handled by the subclass.
							applyItemSpecificFunctionExpression(propertyExpressionContentLevels);
						}
				
		}
	} // function
	
	
	public abstract void applyItemSpecificFunctionExpression(ArrayList<String> propertyExpressionContentLevels) throws Exception;
	
	protected abstract URI_Item getCopy();
	
	/**
	 * getCopy must return an item whose getComponent already gives a component; that component is
	 * then initialized from the copy's own fields.
	 */
	public JComponent getCopyOfComponent() {
		
		// Create a copy item
		URI_Item copyOfItem = getCopy();
		// Initialize the component of the copy
		copyOfItem.initializeComponent(copyOfItem.getComponent());
		// Return copied component
		return copyOfItem.getComponent();
	}
	
	/**
	 * The id gets a "_copy" suffix. Location, size and colors are shared by reference, so the copy
	 * uses the same Point and Dimension objects. The border is rebuilt, but borderType and the
	 * other raw border fields are not carried over.
	 */
	protected void copyGeneralProperties(URI_Item copyOfItem) {
		// Generic copy of component properties
		copyOfItem.id =  id+"_copy";
		copyOfItem.parent = parent;
		copyOfItem.location = location;
		copyOfItem.size = size;
		copyOfItem.border = getCopyOfBorder(border);
		copyOfItem.bVisible = bVisible;
		copyOfItem.bEnabled = bEnabled;
		copyOfItem.layerPosition = layerPosition;
		copyOfItem.backgroundColor = backgroundColor;
		copyOfItem.foregroundColor = foregroundColor;
	}
	
	/**
	 * A TitledBorder copy reuses the original's inner border object. Any other border type, or
	 * null, yields null.
	 */
	public static Border getCopyOfBorder(Border originalBorder) {
		
		Border copy = null;
		
		if (originalBorder instanceof EmptyBorder) {
			Insets borderInsets = ((EmptyBorder)originalBorder).getBorderInsets();
			copy = BorderFactory.createEmptyBorder(borderInsets.top, borderInsets.left, borderInsets.bottom, borderInsets.right);
		} else if (originalBorder instanceof LineBorder) {
			copy = BorderFactory.createLineBorder(((LineBorder)originalBorder).getLineColor(),((LineBorder)originalBorder).getThickness(),((LineBorder)originalBorder).getRoundedCorners());
		} else if (originalBorder instanceof TitledBorder) {
			copy = BorderFactory.createTitledBorder(((TitledBorder)originalBorder).getBorder(),
					((TitledBorder)originalBorder).getTitle(),
					((TitledBorder)originalBorder).getTitleJustification(),
					((TitledBorder)originalBorder).getTitlePosition(),
					((TitledBorder)originalBorder).getTitleFont(),
					((TitledBorder)originalBorder).getTitleColor());
		}
		
		return copy;
	}
	
	public abstract JComponent getComponent();
	
	public String getIdentifier() {
		return id;
	}
	
	public String getParent() {
		return parent;
	}
	
	public int getLayerPosition() {
		return layerPosition;
	}
	
	
	public Color getBackgroundColor() {
		return backgroundColor;
	}
	
	
	public Color getForegroundColor() {
		return foregroundColor;
	}
	
	/**
	 * Appends to the caller's list: the four general properties every time, the color properties
	 * only when a color was read, then the subclass's own.
	 */
	public void getItemProperties(ArrayList<String> properties) {
		
		// General item properties
		properties.add("Visible");
		properties.add("Enabled");
		properties.add("Location");
		properties.add("Size");
		if (backgroundColor!=null) {
			properties.add("BackgroundColor");
		}
		if (foregroundColor!=null) {
			properties.add("ForegroundColor");
		}
		
		// Specific item properties
		addSpecificItemProperties(properties);
	}
	
	protected abstract void addSpecificItemProperties(ArrayList<String> properties);
	
	/**
	 * Returns the current field values, so Location and Size may be null. "Border" is answered
	 * here although getItemProperties never lists it; any other name goes to the subclass.
	 */
	public Object getPropertyInitialValue(String property) {
		
		// General ones
		Object initialValue;
		
		if ("Visible".equals(property)) {
			initialValue=bVisible;
		} else if ("Enabled".equals(property)) {
			initialValue=bEnabled;
		} else if ("Location".equals(property)) {
			initialValue=location;
		} else if ("Size".equals(property)) {
			initialValue=size;
		} else if ("Border".equals(property)) {
			initialValue=border;
		} else if ("BackgroundColor".equals(property)) {
			initialValue=backgroundColor;
		} else if ("ForegroundColor".equals(property)) {
			initialValue=foregroundColor;
		}
		
		// Item specific ones
		else {
			initialValue = getSpecificItemPropertyInitialValue(property);
		}
		
		return initialValue;
		
	}
	
	protected abstract Object getSpecificItemPropertyInitialValue(String property);
	
}
