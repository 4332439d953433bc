/*
 * Builds a password-field item from an XML node and backs it with a Swing password field that
 * cannot be typed into; OnOK and OnCancel expressions are read from Actions/OnMousePressed
 * children. After applyExpression, a press on the enabled field opens the platform's integer
 * keypad or text keyboard, chosen by the type of the variable that the OnOK expression sets. The
 * keyboard callback writes the entered value into the field and the variable, flags the variable
 * for sending and records its change count on the expression. Function expressions clear the field
 * or switch the echo character between masked and plain. Text passes to and from the component
 * through URIHTML formatting helpers.
 */
package SyneMex.URI.itemTypes;

import SyneMex.URI.UR.URI_IO;
import SyneMex.URI.UR.URI_Variable;
import SyneMex.URI.URIExpression.URIExpression;
import SyneMex.URI.itemTypes.Abstract_Classes.URI_Item;
import SyneMex.URI.itemTypes.Abstract_Classes.URI_TextItem;
import SyneMex.URI.itemTypes.Interfaces.IURIExpressionItem;
import SyneMex.URI.style.Style;

import SOLNENEX.URIHTML;

import com.ur.urcap.api.contribution.installation.InstallationAPIProvider;
import com.ur.urcap.api.domain.userinteraction.keyboard.KeyboardInputCallback;
import com.ur.urcap.api.domain.userinteraction.keyboard.KeyboardNumberInput;
import com.ur.urcap.api.domain.userinteraction.keyboard.KeyboardTextInput;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.JComponent;
import javax.swing.JPasswordField;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class URIPasswordField extends URI_TextItem implements IURIExpressionItem{
	
	/**
	 * Element names matched against child node names: Actions is a direct child of the item node,
	 * OnMousePressed sits under it, and OnOK and OnCancel sit under OnMousePressed.
	 */
	protected final static String ATTRIBUTE_ACTIONS = "Actions";
	private final static String ATTRIBUTE_ACTIONS_ONMOUSEPRESSED = "OnMousePressed";
	protected final static String ATTRIBUTE_ACTIONS_ONOK = "OnOK";
	protected final static String ATTRIBUTE_ACTIONS_ONCANCEL = "OnCancel";
	
	/**
	 * Function names offered by getItemProperties and matched against level 3 of a function
	 * expression in applyItemSpecificFunctionExpression.
	 */
	private final static String FUNCTION_CLEARFIELD = "Clear field";
	private final static String FUNCTION_SHOWHIDE = "Show password";
	
	/**
	 * When the field is not opaque, Swing leaves the background unpainted, so this fills it with
	 * the background colour before the normal painting.
	 */
	public class ISeeUiPasswordField extends JPasswordField {

		private static final long serialVersionUID = -72129978855666873L;
		
	    @Override
	    protected void paintComponent(Graphics g){
	        if(!isOpaque()){
	            g.setColor(getBackground());
	            g.fillRect(0, 0, getWidth(), getHeight());
	        }

	        super.paintComponent(g);
	    }

	}
	
	/**
	 * Trimmed expression text, kept for toString and copied by getCopy; null when the XML has no
	 * such element.
	 */
	private String actionContentOnOk = null;
	private String actionContentOnCancel = null;
	
	private ISeeUiPasswordField passwordField;
	
	private InstallationAPIProvider apiProvider;
	
	private URIExpression onOKURIExpression, onCancelURIExpression;
	
	/**
	 * Masking character read from a fresh field before anything changes it, so it can be restored
	 * when the password is hidden again.
	 */
	private char hidePasswordChar;
	/**
	 * An echo character of 0 makes a JPasswordField show its text unmasked, which is how the
	 * password is shown.
	 */
	private char showPasswordChar = 0;
	
	/**
	 * Used by getCopy; apiProvider stays null and no action expressions are parsed.
	 */
	public URIPasswordField() {
		
		passwordField = new ISeeUiPasswordField();
		
		hidePasswordChar = passwordField.getEchoChar();
		
	}

	/**
	 * Actions are parsed before the Swing field exists, which works because setActionsInfo only
	 * fills the expression fields; the style argument is not read here.
	 */
	public URIPasswordField(Node passwordFieldXMLNode, Style style, InstallationAPIProvider apiProvider) {
		
		super(passwordFieldXMLNode);
		
		NodeList listOfAttributes = passwordFieldXMLNode.getChildNodes();
		for(int i = 0; i < listOfAttributes.getLength(); i++) {
			Node attribute = listOfAttributes.item(i);
			if(ATTRIBUTE_ACTIONS.equals(attribute.getNodeName())) {
				setActionsInfo(attribute);
			}
		}
		
		this.apiProvider = apiProvider;
		
		passwordField = new ISeeUiPasswordField();
		
		hidePasswordChar = passwordField.getEchoChar();
		
		//the field is filled through the on-screen keyboard, not by typing
		passwordField.setEditable(false);
		
	}
	
	@Override
	public void initializeComponent() {
		
		super.initializeComponent();
		
		// Not focusable, so a press does not move keyboard focus to a field that cannot take typed
		// input anyway.
		passwordField.setFocusable(false);
		
		// Starts every initialized field masked, whatever echo character was set earlier.
		passwordField.setEchoChar(this.hidePasswordChar);
		
	}
	
	@Override
	public String toString() {
		
		String toString = super.toString();
		
		// Action lines are appended only for expressions that were present in the XML.
		toString += "Actions:\n";
		
		if(actionContentOnOk != null)
			toString += ", with description on OK: " + actionContentOnOk + ".\n";
		if(actionContentOnCancel != null)
			toString += ", with description on cancel: " + actionContentOnCancel + ".\n";
		
		return toString;
		
	}
	
	/**
	 * <Actions>
	 *   <OnMousePressed>
	 *   	<OnOK>URI expression</OnOK>
	 *   	<OnCancel>URI expression</OnCancel>
	 *   </OnMousePressed>
	 * </Actions>
	 * @param actionsNode
	 */
	private void setActionsInfo(Node actionsNode) {
		
		// If OnOK or OnCancel appears more than once, the last occurrence wins, because each one
		// overwrites both the text and the parsed expression.
		NodeList actionNodes = actionsNode.getChildNodes();
		for(int j = 0; j < actionNodes.getLength(); j++) {
			
			Node actionValueNode = actionNodes.item(j);
			
			if(ATTRIBUTE_ACTIONS_ONMOUSEPRESSED.equals(actionValueNode.getNodeName())) {
				
				NodeList actionOnMousePressedNodes = actionValueNode.getChildNodes();
				for(int l = 0; l < actionOnMousePressedNodes.getLength(); l++) {
					Node onMousePressedNode = actionOnMousePressedNodes.item(l);
					if(ATTRIBUTE_ACTIONS_ONOK.equals(onMousePressedNode.getNodeName())) {
						actionContentOnOk = onMousePressedNode.getTextContent().trim();
						onOKURIExpression = new URIExpression(URIExpression.getURIExprContentLevels(actionContentOnOk));
					}
					else if(ATTRIBUTE_ACTIONS_ONCANCEL.equals(onMousePressedNode.getNodeName())) {
						actionContentOnCancel = onMousePressedNode.getTextContent().trim();
						onCancelURIExpression = new URIExpression(URIExpression.getURIExprContentLevels(actionContentOnCancel));
					}
				}

			}
			
		}
		
	}
	
	/**
	 * True if the base item has an expression or either action expression counts as one by
	 * isExpression.
	 */
	@Override
	public boolean hasExpression() {
		
		boolean bHasExpression = super.hasExpression();
		
		bHasExpression = bHasExpression || (onOKURIExpression != null && onOKURIExpression.isExpression()) || 
				(onCancelURIExpression != null && onCancelURIExpression.isExpression());
		
		return bHasExpression;
		
	}
	
	@Override
	public ArrayList<URIExpression> getExpressions(){
		
		// Extends the base list in place: OnOK before OnCancel, each only when it counts as an
		// expression.
		ArrayList<URIExpression> listOfExpressions = super.getExpressions();
		
		if(onOKURIExpression != null && onOKURIExpression.isExpression())
			listOfExpressions.add(onOKURIExpression);
		if(onCancelURIExpression != null && onCancelURIExpression.isExpression())
			listOfExpressions.add(onCancelURIExpression);
		
		return listOfExpressions;
		
	}
	
	/**
	 * Only the OnOK expression is wired; the OnCancel expression is parsed and listed but gets no
	 * handler here. The Set branch needs level 0 to be "Variables" and level 1 to be "Set".
	 */
	@Override
	public void applyExpression() {
		
		super.applyExpression();
		
		if(onOKURIExpression != null && onOKURIExpression.getURObject() != null) {
			
			if(URI_IO.isIO(onOKURIExpression.getURObject())) {
				//IO expressions are not handled by the password field
				return;
			}
			else if(onOKURIExpression.getURObject() instanceof URI_Variable && 
					(URI_Variable.VariableType.Boolean ==  ((URI_Variable)onOKURIExpression.getURObject()).getType() || 
					URI_Variable.VariableType.Decimal ==  ((URI_Variable)onOKURIExpression.getURObject()).getType())) {
				
				//boolean and decimal variables are not handled by the password field
				return;
				
			}
			else if("Set".equals(onOKURIExpression.getExpressionContentLevels().get(1)) && "Variables".equals(onOKURIExpression.getExpressionContentLevels().get(0))){
				
				//the on OK expression sets a variable
				
				final URI_Variable uriVariable = (URI_Variable)onOKURIExpression.getURObject();
				
				// The enabled state is checked at press time, not when the listener is added; a
				// variable that is neither Integer nor String opens no keyboard.
				passwordField.addMouseListener(new MouseAdapter() {
					
					@Override
					public void mousePressed(MouseEvent e) {
						
						if(passwordField.isEnabled()){
							
							if(URI_Variable.VariableType.Integer == uriVariable.getType()) {
								
								KeyboardNumberInput<Integer> keyboardInput = apiProvider.getUserInterfaceAPI().getUserInteraction().getKeyboardInputFactory().createIntegerKeypadInput();
						        
								// A null initial value opens the keypad empty instead of showing
								// the current password.
								keyboardInput.setInitialValue(null);
								
						        keyboardInput.show(passwordField, getCallbackForIntegerField(onOKURIExpression));
						        
							}	
							else if(URI_Variable.VariableType.String == uriVariable.getType()) {
								
						        KeyboardTextInput keyboardInput = apiProvider.getUserInterfaceAPI().getUserInteraction().getKeyboardInputFactory().createStringKeyboardInput();
						        
						        keyboardInput.setInitialValue(null);
						        
						        keyboardInput.show(passwordField, getCallbackForStringField(onOKURIExpression));
						        
							}
						
						}
					
					}
					
				});
				
			}
			
		}
		
	}
	
	@Override
	public void updateExpression(){
		
		super.updateExpression();
		
	}
	
	@Override
	protected void applyItemSpecificFunctionExpression(ArrayList<String> functionExpressionContentLevels) throws Exception {
		
		if(FUNCTION_CLEARFIELD.equals(functionExpressionContentLevels.get(3))) {
			
			// Text and echo changes go through invokeLater so they run on the Swing event thread.
			SwingUtilities.invokeLater(new Runnable() {
				
				@Override
				public void run() {
					
					passwordField.setText("");
					
				}
			});
		}
		else if(FUNCTION_SHOWHIDE.equals(functionExpressionContentLevels.get(3))) {
			
			// parseBoolean is true only for "true" in any letter case, so an argument such as
			// "yes" hides the password.
			final boolean bShowPassword = Boolean.parseBoolean(functionExpressionContentLevels.get(4));
			
			SwingUtilities.invokeLater(new Runnable() {
				
				@Override
				public void run() {
					
					if(bShowPassword)
						passwordField.setEchoChar(showPasswordChar);
					else
						passwordField.setEchoChar(hidePasswordChar);
					
				}
			});
			
		}
		
	}
	
	/**
	 * The copy gets the general properties and the action strings, but no parsed expressions and
	 * no apiProvider, so its action expressions do not count in hasExpression and are never wired.
	 */
	@Override
	protected URI_Item getCopy() {
		
		URIPasswordField copyOfItem = new URIPasswordField();
		copyGeneralProperties(copyOfItem);
		
		copyOfItem.actionContentOnOk = actionContentOnOk;
		copyOfItem.actionContentOnCancel = actionContentOnCancel;
		
		return copyOfItem;
		
	}

	@Override
	public JComponent getComponent() {
		
		return passwordField;
		
	}

	@Override
	protected void setNewIDToComponent(String newID) {
		
		passwordField.setName(newID);
		
	}

	@Override
	protected void setNewVisibleToComponent(boolean bVisible) {
		
		passwordField.setVisible(bVisible);
		
	}

	@Override
	protected void setNewEnabledToComponent(boolean bEnabled) {
		
		passwordField.setEnabled(bEnabled);
		
	}

	@Override
	protected void setNewLocationToComponent(Point newLocation) {
		
		passwordField.setLocation(newLocation);
		
	}

	@Override
	protected void setNewSizeToComponent(Dimension newSize) {
		
		passwordField.setSize(newSize);
		
	}

	@Override
	protected void setNewBackgroundColorToComponent(Color newColor) {
		
		passwordField.setBackground(newColor);
		
	}

	@Override
	protected void setNewOpaqueToComponent(boolean bOpaque) {
		
		passwordField.setOpaque(bOpaque);
		
	}

	/**
	 * Borders are not applied to this component.
	 */
	@Override
	protected void setNewBorderToComponent(Border border) {
		
	}
	
	@Override
	public String getCurrentText() {
		
		return getCurrentText(passwordField);
		
	}
	
	/**
	 * Starts from the item's stored formatted text and swaps in the component's current font,
	 * password characters and foreground colour, so the format is kept while the values come from
	 * the component. comp must be an ISeeUiPasswordField or the cast throws.
	 */
	@Override
	public String getCurrentText(JComponent comp) {
		
		String currentText = text;
		
		currentText = URIHTML.setTextFormatFont(((ISeeUiPasswordField) comp).getFont(), currentText);
		currentText = URIHTML.setTextInTextFormat(new String(((ISeeUiPasswordField) comp).getPassword()), currentText);
		currentText = URIHTML.setTextFormatColor(((ISeeUiPasswordField) comp).getForeground(), currentText);
		
		return currentText;
		
	}
	
	@Override
	protected void setTextToComponent(String newText) {
		
		setNewTextToComponent(newText, passwordField);
		
	}
	
	@Override
	public void setNewTextToComponent(String newText, JComponent comp){
		
		// The incoming text carries font, content and colour in one formatted string; each part is
		// extracted and applied separately.
		Font font = URIHTML.getTextFormatFont(newText);
		String text = URIHTML.getTextInTextFormat(newText);
		Color color = URIHTML.getTextFormatColor(newText);
		
		((JPasswordField) comp).setText(text);
		((JPasswordField) comp).setFont(font);
		((JPasswordField) comp).setForeground(color);
		
	}

	/**
	 * A single-line text field has only horizontal alignment, so the vertical position is ignored.
	 */
	@Override
	public void setTextVerticalPosition(int verticalPosition) {
		
	}

	@Override
	public void setTextHorizontalPosition(int horizontalPosition) {
		
		passwordField.setHorizontalAlignment(horizontalPosition);
		
	}
	
	/**
	 * Shows the entered number in the field, then, if the expression's object is a variable,
	 * stores the Integer, flags it for sending and copies its new-value count onto the expression;
	 * onCancel is not overridden.
	 */
	private KeyboardInputCallback<Integer> getCallbackForIntegerField(final URIExpression expression) {
		
		return new KeyboardInputCallback<Integer>() {

            @Override
            public void onOk(Integer value) {
            	
            	passwordField.setText(Integer.toString(value));
            	
                Object urObject = expression.getURObject();
                if(urObject instanceof URI_Variable) {
                	
                	((URI_Variable)urObject).setValue(value);
                	((URI_Variable)urObject).setNewValueToSendFlag(true);
                	expression.setVariableChangeCnt(((URI_Variable)urObject).getNewValueCnt());
                	
                }

            }
        };
        
	}
	
	/**
	 * Same steps as the integer callback, with the text stored unchanged in the field and the
	 * variable.
	 */
	private KeyboardInputCallback<String> getCallbackForStringField(final URIExpression expression) {
        
		return new KeyboardInputCallback<String>() {

            @Override
            public void onOk( String value ) {
            	
            	passwordField.setText(value);
                                
                Object urObject = expression.getURObject();
                if(urObject instanceof URI_Variable) {
                	
                	((URI_Variable)urObject).setValue(value);
                	((URI_Variable)urObject).setNewValueToSendFlag(true);
                	expression.setVariableChangeCnt(((URI_Variable)urObject).getNewValueCnt());
                	
                }

            }

        };
        
    }
	
	@Override
	public void getItemProperties(ArrayList<String> properties) {
		
		super.getItemProperties(properties);
		
		// "Text" is removed so the password content is not offered as a property; the two
		// functions take its place at the end of the list.
		properties.remove("Text");
		
		properties.add(FUNCTION_CLEARFIELD);
		properties.add(FUNCTION_SHOWHIDE);
		
	}

	@Override
	protected Object getSpecificItemPropertyInitialValue(String property) {

		// Clearing the field has no state to report, so it has no initial value.
		if(FUNCTION_CLEARFIELD.equals(property)) {
			return null;
		}
			
		else if(FUNCTION_SHOWHIDE.equals(property)) {
			// Reports the password as shown only while the echo character equals the plain one, 0.
			if(passwordField.getEchoChar() == this.showPasswordChar)
				return true;
			else
				return false;
		}
		
		return null;
		
	}
	
}
