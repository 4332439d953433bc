/*
 * Wraps a non-editable Swing text field as a UI item built from an XML node. The text of the
 * node's Actions/OnMousePressed/OnOK child becomes an expression that binds the field to a
 * non-digital, non-input IO or to an Integer, Decimal or String variable. The constructor parses
 * the XML. applyExpression then attaches a mouse listener that opens a platform keypad or
 * keyboard, and its onOk callback writes the typed value to the field and to the bound object.
 * updateExpression refreshes the shown text from that object, using the variable's change counter
 * and pending-send flag so a value just typed is not overwritten. Text, font and colour travel as
 * URIHTML format strings.
 */
package SyneMex.URI.itemTypes;

import SyneMex.URI.UR.URI_IO;
import SyneMex.URI.UR.URI_Variable;
import SyneMex.URI.URIExpression.URIExpression;
import SyneMex.URI.impl.URI;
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
import javax.swing.JTextField;
import javax.swing.border.Border;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Implements IURIExpressionItem by adding the OnOK and OnCancel expressions to those the base text
 * item already reports.
 */
public class URITextField extends URI_TextItem implements IURIExpressionItem{
	/**Names for ItemTypeTextField properties XML.*/
	protected static final String ATTRIBUTE_ACTIONS = "Actions";	
	/**
	 * These element names form the path Actions > OnMousePressed > OnOK/OnCancel read by
	 * setActionsInfo; only elements at exactly that depth are matched.
	 */
	private final static String ATTRIBUTE_ACTIONS_ONMOUSEPRESSED = "OnMousePressed";
	protected final static String ATTRIBUTE_ACTIONS_ONOK = "OnOK";
	protected final static String ATTRIBUTE_ACTIONS_ONCANCEL = "OnCancel";
	
	/**
	 * Swing JTextField that paints its own background when it is not opaque.
	 */
	public class ISeeUiTextField extends JTextField {

		private static final long serialVersionUID = -4246466027309293077L;

		@Override
		protected void paintComponent( Graphics g ) {	    
		    // A non-opaque JTextField leaves its background unpainted, so the configured
		    // background colour is filled in here first and super then draws the text over it.
		    if ( !isOpaque() ) { 
		        g.setColor( getBackground() );
		        g.fillRect( 0, 0, getWidth(), getHeight() );
		    }
		    super.paintComponent( g );
		}
	}
	
	
	/**
	 * Created by both constructors, so it is never null; every setNew...ToComponent hook forwards
	 * to it.
	 */
	private ISeeUiTextField textField;
	/**
	 * Set only by the XML constructor; it stays null in instances made by the no-argument
	 * constructor.
	 */
	private InstallationAPIProvider apiProvider;
	
	/**
	 * Trimmed raw text of the OnOK/OnCancel elements; null when the XML has none, and toString
	 * then omits them.
	 */
	private String actionContentOnOk = null;
	private String actionContentOnCancel = null;
	
	/**
	 * Built from the same text and null without the matching element, so every use checks for null
	 * first.
	 */
	private URIExpression onOKURIExpression;
	private URIExpression onCancelURIExpression;

	public URITextField() {
		textField = new ISeeUiTextField();
	}	
	
	
	/**
	 * The superclass reads the general properties from the node, and this constructor only scans
	 * the node's direct children for Actions elements. Each Actions child is processed, so a later
	 * OnOK or OnCancel overwrites an earlier one.
	 */
	public URITextField(Node textFieldXMLNode, Style style, InstallationAPIProvider apiProvider) {
		super(textFieldXMLNode);
 		
 		NodeList listOfAttributes = textFieldXMLNode.getChildNodes();
 		
 		for (int i = 0; i < listOfAttributes.getLength(); i++) {
 			
 			Node attribute = listOfAttributes.item(i);
 			
 			if (ATTRIBUTE_ACTIONS.equals(attribute.getNodeName())) {
 				
 				setActionsInfo(attribute);
 			}
 		}
 		
 		this.apiProvider = apiProvider;
 		
 		textField = new ISeeUiTextField();
 		
 		// Not editable, and not focusable after initializeComponent, so the text changes only
 		// through the keypad callbacks or updateExpression.
 		textField.setEditable(false);
	}

	public void initializeComponent() {
		
		super.initializeComponent();
		
		textField.setFocusable(false);	    
	}
	
	public String toString() {
		
		String toString = super.toString();
		
		// With only OnOK set, the appended tail reads "Actions:\n, with description on OK:
		// <text>.\n".
		toString += ATTRIBUTE_ACTIONS + ":\n";
		
		if (actionContentOnOk != null) {
			toString += ", with description on OK: " + actionContentOnOk + ".\n";
		}
		
		if (actionContentOnCancel != null) {
			toString += ", with description on cancel: " + actionContentOnCancel + ".\n"; 
		}
		
		return toString;
	}
	
	private void setActionsInfo(Node actionsNode) {
		
		NodeList actionNodes = actionsNode.getChildNodes();
					
		for (int j = 0; j < actionNodes.getLength(); j++) {
		
			Node actionValueNode = actionNodes.item(j);
			
			if (ATTRIBUTE_ACTIONS_ONMOUSEPRESSED.equals(actionValueNode.getNodeName())) {
				
				NodeList actionOnMousePressedNodes = actionValueNode.getChildNodes();
				
				for (int l = 0; l < actionOnMousePressedNodes.getLength(); l++) {
					Node onMousePressedNode = actionOnMousePressedNodes.item(l);
					
					if (ATTRIBUTE_ACTIONS_ONOK.equals(onMousePressedNode.getNodeName())) {
						actionContentOnOk = onMousePressedNode.getTextContent().trim();
						// The split levels are read later as level 0 for the category ("IO" or
						// "Variables") and level 1 for the operation ("Set").
						onOKURIExpression = new URIExpression(URIExpression.getURIExprContentLevels(actionContentOnOk));
					} else if (ATTRIBUTE_ACTIONS_ONCANCEL.equals(onMousePressedNode.getNodeName())) {
						actionContentOnCancel = onMousePressedNode.getTextContent().trim();
						onCancelURIExpression = new URIExpression(URIExpression.getURIExprContentLevels(actionContentOnCancel));
					}
				}
			}
		}
	}
	
	
	
	@Override
	public boolean hasExpression() {
		
		boolean bHasExpression = super.hasExpression();
		// && binds tighter than ||, so the result is true if the base has an expression, or OnOK
		// is a real expression, or OnCancel is.
		bHasExpression = bHasExpression || onOKURIExpression != null && onOKURIExpression.isExpression() 
										|| onCancelURIExpression != null && onCancelURIExpression.isExpression();
		return bHasExpression;
	}
	
	@Override
	public ArrayList<URIExpression> getExpressions() {
		
		// The base list is extended in place and returned, with OnOK before OnCancel; an
		// expression object that is not an expression is left out.
		ArrayList<URIExpression> listOfExpressions = super.getExpressions();
		
		if (onOKURIExpression != null && onOKURIExpression.isExpression()) {
			listOfExpressions.add(onOKURIExpression);
		}
		if (onCancelURIExpression != null && onCancelURIExpression.isExpression()) {
			listOfExpressions.add(onCancelURIExpression);
		}
		return listOfExpressions;
	}
	
	public void applyExpression() {
		
		super.applyExpression();
		
		if (onOKURIExpression != null && onOKURIExpression.getURObject() != null) {
			
			// mag deze if check niet gewoon weg? De iSee Ui Builder zorgt er toch voor dat het object correct is voor het type!
			// Langs de andere kant kan het geen kwaad zeker voor dubbele check, finale check? Maar zorgt wel voor extra ONDUIDELIJKE code!
			// Of vervang door iets anders dat checkt of expressie wel voldoet bij inlezen ofzo? zoals bij iSee Ui Builder
			
			if (URI_IO.isIO(onOKURIExpression.getURObject())) {
				// Digital IOs, IO inputs and Boolean variables end here and in updateExpression
				// alike, so no keypad is attached to them and their text is never refreshed by
				// this class.
				if (URI_IO.isDigital(onOKURIExpression.getURObject())) {
					
					//Not for digital IO's
					return;
					
				} else if (URI_IO.isInput(onOKURIExpression.getURObject())){
					
					//Not for analog inputs IO's
					return;
				}
				
			} else if (onOKURIExpression.getURObject() instanceof URI_Variable
					&& URI_Variable.VariableType.Boolean == (((URI_Variable) onOKURIExpression.getURObject()).getType())){
				
				//Not for boolean variables
				return;
			}
			
			// get(1) and get(0) need at least two levels; a shorter list throws
			// IndexOutOfBoundsException.
			if ("Set".equals(onOKURIExpression.getExpressionContentLevels().get(1))) {
				
				if ("IO".equals(onOKURIExpression.getExpressionContentLevels().get(0))){
				
					textField.addMouseListener(new MouseAdapter(){public void mousePressed(MouseEvent e){	
	
						try {
								
							// The listener stays attached while the field is disabled, so the
							// enabled state is checked on each press.
							if (textField.isEnabled()) {
								
								// A positive-only keypad, further limited by a validator to the
								// IO's range from getMinMaxValuesOfAnalogIO, where index 0 is the
								// minimum and index 1 the maximum.
								KeyboardNumberInput<Double> keyboardInput = apiProvider.getUserInterfaceAPI().getUserInteraction().getKeyboardInputFactory().createPositiveDoubleKeypadInput();
								
								double[] minMaxRange = URI_IO.getMinMaxValuesOfAnalogIO(onOKURIExpression.getURObject());
									
								keyboardInput.setErrorValidator(apiProvider.getUserInterfaceAPI().getUserInteraction().getInputValidationFactory().createDoubleRangeValidator(minMaxRange[0], minMaxRange[1]));
								
								// The cast expects getIOValue to return a Double; any exception in
								// the listener goes to URI.errorHandling instead of propagating
								// into Swing.
								keyboardInput.setInitialValue((Double) URI_IO.getIOValue(onOKURIExpression.getURObject()));
									
								keyboardInput.show(textField, getCallbackForDoubleField(onOKURIExpression));
							}
						} catch (Exception err){
							URI.errorHandling(err);
						}
					}});
			
				} else if ("Variables".equals(onOKURIExpression.getExpressionContentLevels().get(0))){
					
					// The cast runs during applyExpression, not on a press, so a bound object that
					// is not a URI_Variable throws here.
					URI_Variable uriVariable = ((URI_Variable) onOKURIExpression.getURObject());
					
					textField.addMouseListener(new MouseAdapter(){public void mousePressed(MouseEvent e){	
	
						try {
								
							if (textField.isEnabled()) {
								
								// Only the Integer, Decimal and String types open an input; a
								// press on any other type does nothing.
								if (URI_Variable.VariableType.Integer == uriVariable.getType()){
									
									KeyboardNumberInput<Integer> keyboardInput = apiProvider.getUserInterfaceAPI().getUserInteraction().getKeyboardInputFactory().createIntegerKeypadInput();
									
									// The keypad is seeded from the shown text, e.g. "12" gives
									// 12; text that does not parse throws NumberFormatException,
									// which is caught below.
									keyboardInput.setInitialValue(Integer.parseInt(textField.getText()));
										
									keyboardInput.show(textField, getCallbackForIntegerField(onOKURIExpression));
									
								} else if (URI_Variable.VariableType.Decimal == uriVariable.getType()){
	
									KeyboardNumberInput<Double> keyboardInput = apiProvider.getUserInterfaceAPI().getUserInteraction().getKeyboardInputFactory().createDoubleKeypadInput();
									
									keyboardInput.setInitialValue(Double.parseDouble(textField.getText()));
										
									keyboardInput.show(textField, getCallbackForDoubleField(onOKURIExpression));
			    					
								} else if (URI_Variable.VariableType.String == uriVariable.getType()){
	
							    	KeyboardTextInput keyboardInput = apiProvider.getUserInterfaceAPI().getUserInteraction().getKeyboardInputFactory().createStringKeyboardInput();
							    
							    	keyboardInput.setInitialValue(textField.getText());
							    	
							        keyboardInput.show(textField, getCallbackForStringField(onOKURIExpression));
							        
								}      				
							}
						} catch (Exception err){
							URI.errorHandling(err);
						}
					}});
				}
			}
		}
	}
	
	/**
	 * Pulls the bound value into the field, with the same exclusions as applyExpression.
	 */
	public void updateExpression() {
	
		super.updateExpression();
		
		if (onOKURIExpression != null && onOKURIExpression.getURObject() != null) {
			
			if (URI_IO.isIO(onOKURIExpression.getURObject())) {
				if (URI_IO.isDigital(onOKURIExpression.getURObject())) {
					
					//Not for digital IO's
					return;
					
				} else if (URI_IO.isInput(onOKURIExpression.getURObject())){
					
					//Not for analog inputs IO's
					return;
				}
				
			} else if (onOKURIExpression.getURObject() instanceof URI_Variable 
					&& URI_Variable.VariableType.Boolean == ((URI_Variable) onOKURIExpression.getURObject()).getType()){
				
				//Not for boolean variables
				return;
			}
			
			if ("Set".equals(onOKURIExpression.getExpressionContentLevels().get(1))) {
				
				if ("IO".equals(onOKURIExpression.getExpressionContentLevels().get(0))){
					
					Object ioValue = URI_IO.getIOValue(onOKURIExpression.getURObject());
					
					// Only Double IO values are shown, e.g. 2.5 becomes "2.5"; setText is called
					// only when the text actually differs.
					if (ioValue instanceof Double) {
	
				    	String newIOValue = Double.toString((double) ioValue);
				    	
				    	if (!textField.getText().equals(newIOValue)) {
				    		
				    		textField.setText(newIOValue);
				    	}
					}
					
				} else if ("Variables".equals(onOKURIExpression.getExpressionContentLevels().get(0))){
	
					URI_Variable uriVariable = ((URI_Variable) onOKURIExpression.getURObject());
					
					Object value = uriVariable.getValue();
	
					String newValue;
					
					// A null variable value is shown as the default value for the variable's type.
					if (value != null) {
						
						newValue = URI_Variable.getStringOfVariableValue(value, uriVariable);
					} else {
						newValue = URI_Variable.getStringOfVariableValue(URI_Variable.getVariablesDefaultValue(uriVariable.getType()), uriVariable);
					}
					
					// The text is refreshed when the variable's counter differs from the one this
					// expression last recorded, or when the text differs and no typed value is
					// waiting to be sent. Example: counters both 3, text "5", value "7" and send
					// flag set, so "5" stays shown while the flag is set.
					if (onOKURIExpression.getVariableChangeCnt() != uriVariable.getNewValueCnt()
							|| (!textField.getText().equals(newValue) && !uriVariable.getNewValueToSendFlag())){
	
						// The counter is recorded first, so the next call refreshes only on a new
						// change or on a mismatch with no pending send.
						onOKURIExpression.setVariableChangeCnt(uriVariable.getNewValueCnt());
						
						textField.setText(newValue);
					}
				}
			}
		}
	}

	
	
	@Override
	protected void applyItemSpecificFunctionExpression(ArrayList<String> propertyExpressionContentLevels) {
		//There are no actions for a text field
	}
	
	@Override
	protected URI_Item getCopy() {
			
		// The copy gets a fresh field, the general properties and the two action strings; its
		// expression objects and apiProvider stay null.
		URITextField copyOfItem = new URITextField();
		
		copyGeneralProperties(copyOfItem);
		
		copyOfItem.actionContentOnOk = actionContentOnOk;
		copyOfItem.actionContentOnCancel = actionContentOnCancel;
		
		return copyOfItem;
	}
	
	@Override
	public JComponent getComponent() {
	
		return textField;
	}
	
	/**
	 * Sets the new id to the text field component.
	 */
	@Override
	protected void setNewIDToComponent(String newID) {
		
		textField.setName(newID);
	}
	
	@Override
	protected void setNewVisibleToComponent(boolean bVisible) {
		
		textField.setVisible(bVisible);
	}
	
	@Override
	protected void setNewEnabledToComponent(boolean bEnabled) {
		
		textField.setEnabled(bEnabled);
	}
	
	@Override
	protected void setNewLocationToComponent(Point newLocation) {
		
		textField.setLocation(newLocation);
	}
	
	@Override
	protected void setNewSizeToComponent(Dimension newSize) {
		
		textField.setSize(newSize);
	}
	
	@Override
	protected void setNewBackgroundColorToComponent(Color newColor) {
		
		textField.setBackground(newColor);
	}
	
	@Override
	protected void setNewOpaqueToComponent(boolean bOpaque) {
		
		textField.setOpaque(bOpaque);
	};
	
	@Override
	protected void setNewBorderToComponent(Border border) {
		//Borders are not applied to the text field
	}
	
	@Override
	public String getCurrentText() {
		return getCurrentText(textField);
	}
	
	@Override
	public String getCurrentText(JComponent comp) {
		
		String currentText = text;
				
		// Rebuilds the formatted string from the stored text template by substituting the field's
		// current font, plain text and foreground. comp must be an ISeeUiTextField or the cast
		// throws.
		currentText = URIHTML.setTextFormatFont(((ISeeUiTextField) comp).getFont(), currentText);
	    currentText = URIHTML.setTextInTextFormat(((ISeeUiTextField) comp).getText(), currentText);
	    currentText = URIHTML.setTextFormatColor(((ISeeUiTextField) comp).getForeground(), currentText);
	    
	    return currentText;
	}
	
	@Override
	protected void setTextToComponent(String newText) {
		
		setNewTextToComponent(newText, textField);
	}
	
	@Override
	public void setNewTextToComponent(String newText, JComponent comp) {
		
		// Inverse of getCurrentText: splits a URIHTML-formatted string into font, plain text and
		// colour and applies each to the field.
		Font font = URIHTML.getTextFormatFont(newText);
	    String text = URIHTML.getTextInTextFormat(newText);
	    Color color = URIHTML.getTextFormatColor(newText);
		
	    (((JTextField) comp)).setText(text);
	    (((JTextField) comp)).setFont(font);
	    (((JTextField) comp)).setForeground(color); 
	}
	
	@Override
	public void setTextVerticalPosition(int verticalPosition) {
		//Text within a text field keeps its vertical position
	}
	
	@Override
	public void setTextHorizontalPosition(int horizontalPosition) {
		
		// Takes a JTextField horizontal alignment constant, while the vertical position is ignored
		// above.
		textField.setHorizontalAlignment(horizontalPosition);
	}
	
	
	
	
	/**
	 * The three callbacks share one pattern: show the value at once, then write it to the bound
	 * object. For a variable, the send flag is raised and the expression's counter synced to the
	 * variable's, so updateExpression does not treat this write as a change from elsewhere. For an
	 * IO, a failed setIOValue restores the previous text.
	 */
	private KeyboardInputCallback<Integer> getCallbackForIntegerField(URIExpression expression) {
	      return new KeyboardInputCallback<Integer>() {
	        @Override
	        public void onOk(Integer value) {
	        	
	        	String oldText = textField.getText();
	        	
	        	textField.setText(Integer.toString(value));
	        	
	        	Object urObject = expression.getURObject();
	        	
	        	if (urObject instanceof URI_Variable) {
	        		((URI_Variable) urObject).setValue(value);
	        		((URI_Variable) urObject).setNewValueToSendFlag(true);
	        		expression.setVariableChangeCnt(((URI_Variable) urObject).getNewValueCnt());
	        	} else if (URI_IO.isIO(urObject)) {
	        		
	        		boolean bSuccess = URI_IO.setIOValue(urObject, value);
	        		
	        		if (!bSuccess) {
	        			
	        			textField.setText(oldText);
	        		}
				}
	        }
	    };
	  }
	
	/**
	 * Used both by the analog IO keypad and for Decimal variables; e.g. 3.0 is shown as "3.0".
	 */
	private KeyboardInputCallback<Double> getCallbackForDoubleField(URIExpression expression) {
	      return new KeyboardInputCallback<Double>() {
	        @Override
	        public void onOk(Double value) {
	        	
	        	String oldText = textField.getText();
	        	
	        	textField.setText(Double.toString(value));
	        	
	        	Object urObject = expression.getURObject();
	        	
	        	if (urObject instanceof URI_Variable) {
					
	        		((URI_Variable) urObject).setValue(value);
	        		((URI_Variable) urObject).setNewValueToSendFlag(true);
	        		expression.setVariableChangeCnt(((URI_Variable) urObject).getNewValueCnt());
	        	} else if (URI_IO.isIO(urObject)) {
					
	        		boolean bSuccess = URI_IO.setIOValue(urObject, value);
	        		
	        		if (!bSuccess) {
	        			
	        			textField.setText(oldText);
	        		}
				}
	        }
	    };
	  }
	
	/**
	 * String values go only to variables, with no IO branch.
	 */
	private KeyboardInputCallback<String> getCallbackForStringField(URIExpression expression) {
	      return new KeyboardInputCallback<String>() {
	        @Override
	        public void onOk(String value) {
	        	
	        	textField.getText();
	        	
	        	textField.setText(value);
	        	
	        	Object urObject = expression.getURObject();
	        	
	        	if (urObject instanceof URI_Variable) {
					
	        		((URI_Variable) urObject).setValue(value);
	        		((URI_Variable) urObject).setNewValueToSendFlag(true);
	        		expression.setVariableChangeCnt(((URI_Variable) urObject).getNewValueCnt());
					
				}
	        }
	    };
	  }

	@Override
	public void getItemProperties(ArrayList<String> properties) {
		
		super.getItemProperties(properties);
		
		// ArrayList.remove drops only the first "Text" entry, and does nothing if the list has
		// none.
		properties.remove("Text");
	}
	
	
	@Override
	protected Object getSpecificItemPropertyInitialValue(String property) {
		
		// This item has no item-specific properties, so every property gets null.
		return null;	
	}
}
