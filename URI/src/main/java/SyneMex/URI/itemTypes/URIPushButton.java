/*
 * Builds a push-button item from an XML node whose Actions child may hold OnMousePressed and
 * OnMouseReleased expressions, each parsed into a URIExpression. applyExpression wires mouse
 * listeners for expressions whose level 1 is "Set": IO expressions write the expression value to
 * an output, and Variables expressions set the variable, flag it for sending and record its change
 * count. Each listener acts only while the item's bEnabled flag is set at event time, and
 * Dashboard expressions get no handler. Text, alignment and the other properties pass straight to
 * the Swing button.
 */
package SyneMex.URI.itemTypes;

import SyneMex.URI.UR.URI_IO;
import SyneMex.URI.UR.URI_Variable;
import SyneMex.URI.URIExpression.URIExpression;
import SyneMex.URI.itemTypes.Abstract_Classes.URI_Item;
import SyneMex.URI.itemTypes.Abstract_Classes.URI_TextItem;
import SyneMex.URI.itemTypes.Interfaces.IURIExpressionItem;
import SyneMex.URI.style.Style;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.border.Border;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class URIPushButton extends URI_TextItem implements IURIExpressionItem{
	
	/**
	 * Element names matched against child node names; the press and release elements sit directly
	 * under Actions and hold the expression text themselves.
	 */
	private final static String ATTRIBUTE_ACTIONS = "Actions";
	private final static String ATTRIBUTE_ACTIONS_ONMOUSEPRESSED = "OnMousePressed";
	private final static String ATTRIBUTE_ACTIONS_ONMOUSERELEASED = "OnMouseReleased";
	
	/**
	 * When the button is not opaque, fills its background colour before normal painting so the
	 * colour still shows.
	 */
	public class ISeeUiPushButton extends JButton {

		private static final long serialVersionUID = -2947440515317688L;

		@Override
	    protected void paintComponent(Graphics g){
	        if(!isOpaque()){
	            g.setColor(getBackground());
	            g.fillRect(0, 0, getWidth(), getHeight());
	        }

	        super.paintComponent(g);
	    }
		
	}
	
	private ISeeUiPushButton pushButton;
	
	/**
	 * Raw trimmed expression text, kept for toString and copied by getCopy; null when the XML has
	 * no such element.
	 */
	private String sMousePressedURIExpr, sMouseReleasedURIExpr;
	private URIExpression mousePressedURIExpression, mouseReleasedURIExpression;

	/**
	 * Used by getCopy, which fills in the expression fields afterwards.
	 */
	public URIPushButton() {
		
		pushButton = new ISeeUiPushButton();
		
	}
	
	public URIPushButton(Node pushButtonXMLNode, Style style){
		
		super(pushButtonXMLNode);
		
		NodeList listOfAttributes = pushButtonXMLNode.getChildNodes();
		for(int i = 0; i < listOfAttributes.getLength(); i++){
			
			Node attribute = listOfAttributes.item(i);
			if(ATTRIBUTE_ACTIONS.equals(attribute.getNodeName()))
				setActionsInfo(attribute);
			
		}
		
		pushButton = new ISeeUiPushButton();
		
	}
	
	@Override
	public void initializeComponent() {
		
		super.initializeComponent();
		
		// Not focusable, so pressing the button does not take keyboard focus.
		pushButton.setFocusable(false);
		
	}
	
	@Override
	public String toString() {
	
		String toString = super.toString();
		
		toString += "Actions:\n";
		
		if(sMousePressedURIExpr != null)
			toString += ", with description onMousePressed: " + sMousePressedURIExpr + ".\n";
		if(sMouseReleasedURIExpr != null)
			toString += ", with description onMouseReleased: " + sMouseReleasedURIExpr + ".\n";
		
		return toString;
		
	}
		
	private void setActionsInfo(Node actionsNode){
		
		NodeList actionNodes = actionsNode.getChildNodes();
		for(int j = 0; j < actionNodes.getLength(); j++){
			
			Node actionValueNode = actionNodes.item(j);
			
			// A repeated press or release element overwrites the earlier one, so the last
			// occurrence wins.
			if(ATTRIBUTE_ACTIONS_ONMOUSEPRESSED.equals(actionValueNode.getNodeName())) {
				
				sMousePressedURIExpr = actionValueNode.getTextContent().trim();
				mousePressedURIExpression = new URIExpression(URIExpression.getURIExprContentLevels(sMousePressedURIExpr));
				
			}
			else if(ATTRIBUTE_ACTIONS_ONMOUSERELEASED.equals(actionValueNode.getNodeName())) {
				
				sMouseReleasedURIExpr = actionValueNode.getTextContent().trim();
				mouseReleasedURIExpression = new URIExpression(URIExpression.getURIExprContentLevels(sMouseReleasedURIExpr));
				
			}
			
		}
		
	}
	
	@Override
	public boolean hasExpression() {
		
		boolean bHasExpression = super.hasExpression();
		
		// True if the base item has an expression or either mouse expression counts as one by
		// isExpression.
		bHasExpression = bHasExpression || (mousePressedURIExpression != null && mousePressedURIExpression.isExpression()) || 
				(mouseReleasedURIExpression != null && mouseReleasedURIExpression.isExpression());
		
		return bHasExpression;
		
	}
	
	@Override
	public ArrayList<URIExpression> getExpressions(){
		
		ArrayList<URIExpression> listOfExpressions = super.getExpressions();
		
		if(mousePressedURIExpression != null && mousePressedURIExpression.isExpression())
			listOfExpressions.add(mousePressedURIExpression);
		if(mouseReleasedURIExpression != null && mouseReleasedURIExpression.isExpression())
			listOfExpressions.add(mouseReleasedURIExpression);
		
		return listOfExpressions;
		
	}
	
	@Override
	public void applyExpression() {
		
		super.applyExpression();
		
		// Only Set expressions with a resolved object are wired; level 0 then picks IO, Variables
		// or Dashboard.
		if(mousePressedURIExpression != null && mousePressedURIExpression.getURObject() != null && 
				"Set".equals(mousePressedURIExpression.getExpressionContentLevels().get(1))) {
			
			if("IO".equals(mousePressedURIExpression.getExpressionContentLevels().get(0))){
				
				// Inputs cannot be written, so an input IO gets no press handler; the release
				// handler is still wired below.
				if(!URI_IO.isInput(mousePressedURIExpression.getURObject()))
					pushButton.addMouseListener(new MouseAdapter() {
						
						@Override
						public void mousePressed(MouseEvent e) {
							
							// bEnabled is the item's inherited enabled flag, read when the event
							// fires.
							if(bEnabled)
								URI_IO.setIOValue(mousePressedURIExpression.getURObject(), mousePressedURIExpression.getValue());
							
						}
						
					});
				
			}
			else if("Variables".equals(mousePressedURIExpression.getExpressionContentLevels().get(0))){
				
				pushButton.addMouseListener(new MouseAdapter() {
					
					@Override
					public void mousePressed(MouseEvent e) {
						
						if(bEnabled) {
							// For a Variables expression the object is cast to URI_Variable; any
							// other object type makes the cast throw.
							URI_Variable variable = (URI_Variable)mousePressedURIExpression.getURObject();
							variable.setValue(mousePressedURIExpression.getValue());
							variable.setNewValueToSendFlag(true);
							mousePressedURIExpression.setVariableChangeCnt(variable.getNewValueCnt());
						}
						
					}
					
				});
				
			}
			else if("Dashboard".contentEquals(mousePressedURIExpression.getExpressionContentLevels().get(0))){
				//dashboard expressions are not handled here
				
			}
			
		}
		
		if(mouseReleasedURIExpression != null && mouseReleasedURIExpression.getURObject() != null && 
				"Set".equals(mouseReleasedURIExpression.getExpressionContentLevels().get(1))) {
			
			if("IO".equals(mouseReleasedURIExpression.getExpressionContentLevels().get(0))){
				
				// Returning here skips only the release wiring, since nothing follows this block.
				if(URI_IO.isInput(mouseReleasedURIExpression.getURObject()))
					return;
				
				pushButton.addMouseListener(new MouseAdapter() {
					
					@Override
					public void mouseReleased(MouseEvent e) {
						
						if(bEnabled)
							URI_IO.setIOValue(mouseReleasedURIExpression.getURObject(), mouseReleasedURIExpression.getValue());
						
					}
					
				});
				
			}
			else if("Variables".equals(mouseReleasedURIExpression.getExpressionContentLevels().get(0))){
				
				pushButton.addMouseListener(new MouseAdapter() {
					
					@Override
					public void mouseReleased(MouseEvent e) {
						
						if(bEnabled) {
							
							URI_Variable variable = (URI_Variable)mouseReleasedURIExpression.getURObject();
							variable.setValue(mouseReleasedURIExpression.getValue());
							variable.setNewValueToSendFlag(true);
							mouseReleasedURIExpression.setVariableChangeCnt(variable.getNewValueCnt());
						}
						
					}
					
				});
				
			}
			else if("Dashboard".contentEquals(mouseReleasedURIExpression.getExpressionContentLevels().get(0))){
				//dashboard expressions are not handled here
				
			}
			
		}
		
	}
	
	@Override
	public void updateExpression() {
		
		super.updateExpression();
		
	}
	
	/**
	 * Push buttons have no item-specific functions, so function expressions change nothing here.
	 */
	@Override
	protected void applyItemSpecificFunctionExpression(ArrayList<String> propertyExpressionContentLevels) {
		
	}
	
	@Override
	protected URI_Item getCopy() {
		
		URIPushButton copyOfItem = new URIPushButton();
		
		copyGeneralProperties(copyOfItem);
		
		// The copy gets the expression strings and its own parsed expressions.
		copyOfItem.sMousePressedURIExpr = sMousePressedURIExpr;
		copyOfItem.sMouseReleasedURIExpr = sMouseReleasedURIExpr;
		if(mousePressedURIExpression != null)
			copyOfItem.mousePressedURIExpression = new URIExpression(mousePressedURIExpression);
		if(mouseReleasedURIExpression != null)
			copyOfItem.mouseReleasedURIExpression = new URIExpression(mouseReleasedURIExpression);
		
		return copyOfItem;
		
	}

	@Override
	public JComponent getComponent() {
		
		return pushButton;
		
	}

	@Override
	protected void setNewIDToComponent(String newID) {
		
		pushButton.setName(newID);
		
	}

	@Override
	protected void setNewVisibleToComponent(boolean bVisible) {
		
		pushButton.setVisible(bVisible);
		
	}

	@Override
	protected void setNewEnabledToComponent(boolean bEnabled) {
		
		pushButton.setEnabled(bEnabled);
		
	}

	@Override
	protected void setNewLocationToComponent(Point newLocation) {
		
		pushButton.setLocation(newLocation);
		
	}

	@Override
	protected void setNewSizeToComponent(Dimension newSize) {
		
		pushButton.setSize(newSize);
		
	}

	@Override
	protected void setNewBackgroundColorToComponent(Color newColor) {
		
		pushButton.setBackground(newColor);
		
	}

	@Override
	protected void setNewOpaqueToComponent(boolean bOpaque) {
		
		pushButton.setOpaque(bOpaque);
		
	}

	/**
	 * Borders are not applied to this component.
	 */
	@Override
	protected void setNewBorderToComponent(Border border) {
		
	}
	
	@Override
	public String getCurrentText() {
		
		return getCurrentText(pushButton);
		
	}
	
	@Override
	public String getCurrentText(JComponent comp) {
		
		// Returns the button's plain text, without the URIHTML formatting that the password field
		// uses; comp must be an ISeeUiPushButton.
		return ((ISeeUiPushButton) comp).getText();
		
	}
	
	@Override
	protected void setTextToComponent(String newText) {
		
		setNewTextToComponent(newText, pushButton);
		
	}
	
	/**
	 * The text is set as given, with no font or colour extracted from it.
	 */
	@Override
	public void setNewTextToComponent(String newText, JComponent comp){
		
		((JButton) comp).setText(newText);
		
	}

	@Override
	public void setTextVerticalPosition(int verticalPosition) {
		
		pushButton.setVerticalAlignment(verticalPosition);
		
	}

	@Override
	public void setTextHorizontalPosition(int horizontalPosition) {
		
		pushButton.setHorizontalAlignment(horizontalPosition);
		
	}
	
	@Override
	public void getItemProperties(ArrayList<String> properties) {
		
		// Adds no button-specific properties to the base list.
		super.getItemProperties(properties);
		
	}

	@Override
	protected Object getSpecificItemPropertyInitialValue(String property) {
		
		// With no specific properties, every lookup returns null.
		return null;
		
	}
	
}
