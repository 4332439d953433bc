package SyneMex.URI.itemTypes;

import IC_File.IC_File_2;

import IC_Image.ImageIconTools;

import SyneMex.URI.UR.URI_IO;
import SyneMex.URI.UR.URI_Variable;
import SyneMex.URI.URIExpression.URIExpression;
import SyneMex.URI.itemTypes.Abstract_Classes.URI_Item;
import SyneMex.URI.itemTypes.Interfaces.IURIExpressionItem;
import SyneMex.URI.style.Style;

import URI_File.URIFile;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.border.Border;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Item that shows an icon loaded from the design file on a JLabel. It can also carry
 * onMousePressed/onMouseReleased actions that set an output IO or a PLC variable.
 */
public class URILabel extends URI_Item implements IURIExpressionItem {

	// The actual label component
	public class ISeeUiLabel extends JLabel {
		
		private static final long serialVersionUID = -602125481127405612L;

		/* When the label is not opaque, the background colour is painted here
		 * before the label's own painting.
		 */
		@Override
		protected void paintComponent(Graphics g) {
			// A non-opaque JLabel paints no background. Filling it here lets a set background
			// colour show, and with an alpha colour the parent stays visible through it.
			if (!isOpaque()) {
				g.setColor(getBackground());
				g.fillRect(0, 0, getWidth(), getHeight());
			}
			// Called after the fill so the icon and text are drawn on top of the background.
			super.paintComponent(g);
		}
	}
	
    // component of URI specific XML nodes/attributes
    private static final String ATTRIBUTE_ICON      				= "Icon";
    private static final String ATTRIBUTE_FIXEDRATIO      			= "FixedRatio";
    private static final String ATTRIBUTE_ACTIONS      				= "Actions";

    private static final String ATTRIBUTE_ACTIONS_ONMOUSEPRESSED	= "OnMousePressed";
    private static final String ATTRIBUTE_ACTIONS_ONMOUSERELEASED	= "OnMouseReleased";

    
    // component's local fields
	private String 			iconFileName = null;
	/**
	 * Null when the FixedRatio attribute is absent; it is passed to the scaler as is.
	 */
	private Boolean 		bFixedRatio  = null;
	private ISeeUiLabel 	label;
	
	// Local fields related to optional expressions
    private String 			sMousePressedURIExpr;
    private String 			sMouseReleasedURIExpr;
    private URIExpression 	mousePressedURIExpression;
    private URIExpression 	mouseReleasedURIExpression;

    
	public URILabel() {
		super();

		// create component
		label = new ISeeUiLabel();
		
	}

	/**
	 * URILabel constructor from the DOM/XML data structure of the loaded design file.
	 * 
	 * @param	xmlItemNode	Node 		Container of this URILabel-item constructed using the XML DOM structure for it.
	 * @param	URIFile		uriFile 	used uniquely for getting image icon files
	 * 
	 * @throws IOException 
	 */
	public URILabel(Node xmlItemNode, URIFile uriFile, Style style) throws IOException {
		// The inherited size used below to scale the icon is whatever the base constructor set
		// from the XML.
		super(xmlItemNode);
		
		// Get URILabel specific information
		NodeList listOfAttributes = xmlItemNode.getChildNodes();
		Node attribute = null;
		
		// Child nodes include text and comment nodes, whose names match none of the attribute
		// names. If an attribute appears twice, the last one wins.
		for (int i = 0; i < listOfAttributes.getLength(); i++) {         
			attribute = listOfAttributes.item(i);
			if (ATTRIBUTE_ICON.equals(attribute.getNodeName()))                  	
				setIconInfo(attribute);
			else if (ATTRIBUTE_FIXEDRATIO.equals(attribute.getNodeName()))                  	
				setFixedRatioInfo(attribute);
			else if (ATTRIBUTE_ACTIONS.equals(attribute.getNodeName()))                  	
				setActionsInfo(attribute);
		}				
		
		// create label
		label = new ISeeUiLabel();

		// Display the right icon image on the label
		// if we want to move next part of code of setting icon, then URIFile needs to come along. Or do same as in Builder, work with ImageManager!
		ImageIcon icon = null;
		InputStream ins = null;
		try {
			// A missing or blank Icon attribute falls back to the bundled placeholder image.
			if ( iconFileName == null || iconFileName.isEmpty() ) {
				// show dummy image
				ins = IC_File_2.getResourceInputStream(URILabel.class.getClassLoader(), "Images/image icon.png");
			} else {
				// Get real icon image
				ins = uriFile.getURIImageInputStream(iconFileName);
			}
			
			// Display icon image
			icon = ImageIconTools.getScaledImageIcon(ImageIconTools.getIcon(ins), bFixedRatio, size);
			
		} finally {
			// The stream is closed even when scaling throws; an IOException from close propagates
			// to the caller.
			if(ins != null)	
				ins.close();
		}

		if (icon != null) {
			label.setIcon(icon);
			
			// Release the resources of the accessed image icon
			icon.getImage().flush();
		}
		icon = null;
	}	

	
	@Override
	public void initializeComponent() {
		super.initializeComponent();
		
		// For label: never let it have any focus!
		label.setFocusable(false);
	}
	
	
	@Override
	public String toString() {
		
		String toString = super.toString();
		
		if (iconFileName != null)
			toString += "Icon file name: " + iconFileName + "\n";
		
		toString += "Actions:\n";
		if (sMousePressedURIExpr != null)
			toString += ", with description onMousePressed: " +  sMousePressedURIExpr + ".\n";
		if (sMouseReleasedURIExpr != null)
			toString += ", with description onMouseReleased: " +  sMouseReleasedURIExpr + ".\n";
		
		return toString;
	}

	
	/**
	 * set URILabel-specific attribute values.
	 * 
	 * @param	Node 	iconNode (icon attribute of this item)
	 */
	private void setIconInfo(Node iconNode) {
		// Trimmed so the line breaks and indentation around the XML text are not part of the file
		// name.
		iconFileName = iconNode.getTextContent().trim();
	}
	
	private void setFixedRatioInfo(Node fixedRatioNode) {
		// Any text other than "true" (case-insensitive) gives false.
		bFixedRatio = Boolean.parseBoolean(fixedRatioNode.getTextContent().trim());
	}
	
	
	private void setActionsInfo(Node actionsNode) {
		
		// search mouse pressed and mouse released action nodes
		Node actionValueNode = null;
		NodeList actionNodes = actionsNode.getChildNodes();
		for (int j = 0; j < actionNodes.getLength(); j++) {
			actionValueNode = actionNodes.item(j);
			// Each action string is parsed into an expression right away. A repeated action node
			// replaces the earlier one.
			if (ATTRIBUTE_ACTIONS_ONMOUSEPRESSED.equals(actionValueNode.getNodeName())) {
				sMousePressedURIExpr = actionValueNode.getTextContent().trim();
				mousePressedURIExpression  = new URIExpression(URIExpression.getURIExprContentLevels(sMousePressedURIExpr));
			} else if (ATTRIBUTE_ACTIONS_ONMOUSERELEASED.equals(actionValueNode.getNodeName())) {
				sMouseReleasedURIExpr = actionValueNode.getTextContent().trim();
				mouseReleasedURIExpression  = new URIExpression(URIExpression.getURIExprContentLevels(sMouseReleasedURIExpr));
			}
		}
	}
	


	@Override
	public boolean hasExpression() {

		boolean bHasExpression = false;
		// An action only counts when its parsed expression reports isExpression(), not merely when
		// the attribute exists.
		bHasExpression = (     ( mousePressedURIExpression  != null && mousePressedURIExpression.isExpression() )
							|| ( mouseReleasedURIExpression != null && mouseReleasedURIExpression.isExpression() ) );
						
		return bHasExpression;
	}


	@Override
	public ArrayList<URIExpression> getExpressions() {

		ArrayList<URIExpression> listOfExpressions = new ArrayList<URIExpression>();
		
		if (mousePressedURIExpression != null && mousePressedURIExpression.isExpression()) 
			listOfExpressions.add(mousePressedURIExpression);
		
		if (mouseReleasedURIExpression != null && mouseReleasedURIExpression.isExpression()) 
			listOfExpressions.add(mouseReleasedURIExpression);
		
		return listOfExpressions;
	}
	
	@Override
	protected void applyItemSpecificFunctionExpression(ArrayList<String> propertyExpressionContentLevels) {
		
	}

	@Override
	public void updateExpression() {
	}
	
	/**
	 * Only "Set" actions are wired. Level 0 is the target kind ("IO", "Variables", "Dashboard")
	 * and level 1 the operation, so each expression needs at least two content levels. Listeners
	 * are added on every call, so calling this twice makes each action fire twice.
	 */
	@Override
	public void applyExpression() {

		// Mouse triggered
		if (mousePressedURIExpression != null && mousePressedURIExpression.getURObject() != null) {
			// Add mouse listener
			if ("Set".equals(mousePressedURIExpression.getExpressionContentLevels().get(1))) {
				
				// ------------------ IO ------------------
				if ("IO".equals(mousePressedURIExpression.getExpressionContentLevels().get(0)) ) {
					// Inputs can't be set, only outputs
					if ( URI_IO.isInput(mousePressedURIExpression.getURObject()) ) {
						// An input target wires no pressed action; the released action is still
						// wired below.
					} else {
						// Add here a mouseListener that sets the IO value on pressing
						label.addMouseListener( new MouseAdapter() {
							@Override
							public void mousePressed(MouseEvent e) {
								// bEnabled is read at event time, so disabling the item suppresses
								// the action without removing the listener.
								if (bEnabled)
									URI_IO.setIOValue(mousePressedURIExpression.getURObject(), mousePressedURIExpression.getValue());
							}
						});
					}					
				// ------------------ PLC - variables only ------------------
				} else if ("Variables".equals(mousePressedURIExpression.getExpressionContentLevels().get(0)) ) {
					// Add here a mouseListener that sets a variable at the PLC
					label.addMouseListener( new MouseAdapter() {
						@Override
						public void mousePressed(MouseEvent e) {
							if (bEnabled) {
								// For "Variables" the target object must be a URI_Variable, or
								// this cast throws inside the event handler.
								URI_Variable variable = (URI_Variable)mousePressedURIExpression.getURObject();
								variable.setValue(mousePressedURIExpression.getValue());
								// The variable is only marked for sending here; the value reaches
								// the PLC once that flag is processed.
								variable.setNewValueToSendFlag(true);
								mousePressedURIExpression.setVariableChangeCnt(variable.getNewValueCnt());
							}
						}
					});
				// ------------------ Dashboard ------------------
				} else if ("Dashboard".contentEquals(mousePressedURIExpression.getExpressionContentLevels().get(0))) {
					// Dashboard actions only log; no listener is added.
					System.out.println("In applyExpression of label, dashboard action");
				}
			}
		}
		
		// Mouse triggered
		if (mouseReleasedURIExpression != null && mouseReleasedURIExpression.getURObject() != null) {
			// Add mouse listener
			if ("Set".equals(mouseReleasedURIExpression.getExpressionContentLevels().get(1))) {
				
				// ------------------ IO ------------------
				if ("IO".equals(mouseReleasedURIExpression.getExpressionContentLevels().get(0)) ) {
					// Inputs can't be set, only outputs
					if ( URI_IO.isInput(mouseReleasedURIExpression.getURObject()) ) {
						// Also leaves the method; any work added after the released block is
						// skipped when its target is an input.
						return;
					} else {
						// Add here a mouseListener that sets the IO value on releasing
						label.addMouseListener( new MouseAdapter() {
							@Override
							public void mouseReleased(MouseEvent e) {
								if (bEnabled)
									URI_IO.setIOValue(mouseReleasedURIExpression.getURObject(), mouseReleasedURIExpression.getValue());
							}
						});
					}
				// ------------------ PLC - variables only ------------------
				} else if ("Variables".equals(mouseReleasedURIExpression.getExpressionContentLevels().get(0)) ) {
					// Add here a mouseListener that sets a variable at the PLC
					label.addMouseListener( new MouseAdapter() {
						@Override
						public void mouseReleased(MouseEvent e) {
							if (bEnabled) {
								URI_Variable variable = (URI_Variable)mouseReleasedURIExpression.getURObject();
								variable.setValue(mouseReleasedURIExpression.getValue());
								variable.setNewValueToSendFlag(true);
								mouseReleasedURIExpression.setVariableChangeCnt(variable.getNewValueCnt());
							}
						}
					});
				// ------------------ Dashboard ------------------
				} else if ("Dashboard".contentEquals(mouseReleasedURIExpression.getExpressionContentLevels().get(0))) {
					System.out.println("In applyExpression of label, dashboard action");
				}
			}
		}
	}

	
	@Override
	protected URI_Item getCopy() {
		
		// The copy gets its own parsed expressions. The icon instance is shared with this label,
		// not reloaded.
		URILabel copyOfItem = new URILabel();
		
		copyGeneralProperties(copyOfItem);
		
		copyOfItem.iconFileName = iconFileName;
		copyOfItem.bFixedRatio = bFixedRatio;
		
		// why next line?? isn't this taken care in initialize??=> not yet, in initializationg there is no read of iconFileName to get icon. => see comment in constructor, we would need a static imageManager for this!
		((JLabel)copyOfItem.getComponent()).setIcon(((JLabel)this.getComponent()).getIcon());
		
		copyOfItem.sMousePressedURIExpr = sMousePressedURIExpr;
		copyOfItem.sMouseReleasedURIExpr = sMouseReleasedURIExpr;
		if (mousePressedURIExpression != null)
			copyOfItem.mousePressedURIExpression = new URIExpression(mousePressedURIExpression);
		if (mouseReleasedURIExpression != null)
			copyOfItem.mouseReleasedURIExpression = new URIExpression(mouseReleasedURIExpression);
		
		return copyOfItem;
	}
	
	@Override
	public JComponent getComponent() {
		return label;
	}
	

	/**
	 * change some component's property
	 * 
	 * @param 	String 		newID 	abstract ID, component independent
	 */
	@Override
	protected void setNewIDToComponent(String newID) {
		label.setName(newID);
	}

	
	@Override
	protected void setNewVisibleToComponent(boolean bVisible) {
		label.setVisible(bVisible);
	}

	
	@Override
	protected void setNewEnabledToComponent(boolean bEnabled) {
		label.setEnabled(bEnabled);
	}

	
	@Override
	protected void setNewLocationToComponent(Point newLocation) {
		label.setLocation(newLocation);
	}

	
	@Override
	protected void setNewSizeToComponent(Dimension newSize) {
		
		// The icon is rescaled before the label is resized. Scaling starts from the current icon,
		// so repeated resizes rescale an already scaled image.
		setIcon(newSize);
		
		label.setSize(newSize);
	}

	
	@Override
	protected void setNewBackgroundColorToComponent(Color newColor) {
		label.setBackground(newColor);
	}

	
	@Override
	protected void setNewOpaqueToComponent(boolean bOpaque) {
		// see also the overridden paintComponent(Graphics g)
		label.setOpaque(bOpaque);
	}

	
	@Override
	protected void setNewBorderToComponent(Border border) {
		label.setBorder(border);
	}

	
	
	private void setIcon(Dimension size) {
		
		// Assumes the label's icon is an ImageIcon.
		ImageIcon icon = ImageIconTools.getScaledImageIcon((ImageIcon)label.getIcon(), bFixedRatio, size);	
		label.setIcon(icon);
		
		// Remove ref. to the accessed image icon
		icon = null;
	}

	 
	/**
	 * A label has no item-specific properties, so every lookup returns null.
	 */
	@Override
	protected Object getSpecificItemPropertyInitialValue(String property) {

		Object propertyValue = null;
		
		return propertyValue;
	}

	@Override
	public void getItemProperties(ArrayList<String> properties) {

		super.getItemProperties(properties);
	}

}
