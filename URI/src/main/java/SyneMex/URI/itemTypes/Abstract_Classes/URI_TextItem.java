/*
 * Shows either literal text or the live value of an IO or variable, taken from the "Text" and
 * "Position" children of the item's XML node. setTextInfo decides whether the formatted text
 * content parses as an expression. initializeComponent then writes the first text and the
 * positions through abstract hooks that subclasses implement for their own Swing component.
 * updateExpression refreshes the text for "Get" expressions, and applyFunctionExpression applies
 * "Set" commands for the text or its color. Text is passed through URIHTML calls that take both
 * the plain value and the component's current formatted text.
 */
package SyneMex.URI.itemTypes.Abstract_Classes;

import SyneMex.URI.UR.URI_IO;
import SyneMex.URI.UR.URI_Variable;
import SyneMex.URI.URIExpression.URIExpression;
import SyneMex.URI.itemTypes.Interfaces.IURIExpressionItem;
import SyneMex.URI.tools.IC_Tools;

import SOLNENEX.URIHTML;

import java.awt.Color;
import java.util.ArrayList;

import javax.swing.JComponent;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Shows the text of the IO or variable.
 * 
 * If there is no IO or variable, automatic it will become a normal text item.
 */
public abstract class URI_TextItem extends URI_Item implements IURIExpressionItem {

    /**
     * Serves both as the XML child name and as the property name used by getItemProperties,
     * getPropertyInitialValue and applyFunctionExpression.
     */
    protected static final String ATTRIBUTE_TEXT = "Text";
    
    /**
     * Property name only; no XML child of this name is read.
     */
    public static final String ATTRIBUTE_TEXT_COLOR = "Text color";
    
    /**
     * The "Position" child holds integer "Vertical" and "Horizontal" children.
     */
    protected static final String ATTRIBUTE_TEXT_POSITION = "Position";
    protected static final String ATTRIBUTE_TEXT_POSITION_VERTICAL = "Vertical";
    protected static final String ATTRIBUTE_TEXT_POSITION_HORIZONTAL = "Horizontal";
    
    /**
     * Literal trimmed text for plain items, or the format produced from empty content for
     * expression items; null without a "Text" child, and then toString leaves it out.
     */
    protected String text = null;

    /**
     * Both positions stay 0 without a "Position" child and are applied at the end of
     * initializeComponent.
     */
    protected int textVerticalPosition;
    protected int textHorizontalPosition;

    /**
     * Set only when a "Text" child exists. Without one, initializeComponent shows the plain text.
     */
    protected URIExpression textURIExpression;

    public URI_TextItem() {
    }
    
    /**
     * Only direct children are scanned; when a name repeats, the later child wins.
     */
    public URI_TextItem(Node xmlItemNode) {
        super(xmlItemNode);
        
        NodeList listOfAttributes = xmlItemNode.getChildNodes();
        for (int i=0; i<listOfAttributes.getLength(); i++) {
            Node attribute = listOfAttributes.item(i);
            if (ATTRIBUTE_TEXT.equals(attribute.getNodeName())) {
                setTextInfo(attribute);
            }
            else if (ATTRIBUTE_TEXT_POSITION.equals(attribute.getNodeName())) {
                setTextPositionInfo(attribute);
            }
        }               
    }
        
    @Override
    public void initializeComponent() {
        super.initializeComponent();

        // Plain text is shown when there is no "Text" child or its content is not an expression.
        if (textURIExpression == null || !textURIExpression.isExpression()) {
            setTextToComponent(text);
        }
        else {
            // A bound object that is not a variable is read as an IO.
            Object urObject = textURIExpression.getURObject();
            String newValue = "";
            if (urObject instanceof URI_Variable) {
                URI_Variable uriVariable = (URI_Variable)urObject;
                Object value = uriVariable.getValue();
                if (value != null) {
                    newValue = URI_Variable.getStringOfVariableValue(value, uriVariable);
                }
                else {
                    // A variable with no value yet shows its type's default, so the text does not
                    // start blank.
                    newValue = URI_Variable.getStringOfVariableValue(URI_Variable.getVariablesDefaultValue(uriVariable.getType()), uriVariable);
                }
            } 
            else {
                Object ioValue = URI_IO.getIOValue(urObject);
                if (ioValue != null) {
                    newValue = ioValue.toString();
                }
            }
            // text holds the format with empty content here, and the live value is placed into it.
            setTextToComponent(URIHTML.setTextInTextFormat(newValue, text));
        }
        
        // Positions are applied after the text is set, on every initialization.
        setTextVerticalPosition(textVerticalPosition);
        setTextHorizontalPosition(textHorizontalPosition);
    }

    @Override
    public String toString() {
        String toString = super.toString();
        if (text != null) {
            toString += "Text: " + text + "\n";
        }
        return toString;
    }
    
    private void setTextInfo(Node textNode) {
        // Expression detection uses the content extracted by getTextInTextFormat, while a literal
        // item keeps the whole trimmed text with its format.
        String pureText = textNode.getTextContent().trim();
        String formatTextContent = URIHTML.getTextInTextFormat(pureText);
        
        //Fill expression if existing
        textURIExpression = new URIExpression(URIExpression.getURIExprContentLevels(formatTextContent));

        if(!textURIExpression.isExpression()) {
            text = pureText;
        }
        else {
            text = URIHTML.setTextInTextFormat("", pureText);
        }
    }
    
    /**
     * Both positions are reset first, so a missing child leaves 0. Content is trimmed before
     * Integer.parseInt: " 12 " gives 12, while non-integer content throws NumberFormatException
     * out of the constructor.
     */
    private void setTextPositionInfo(Node textPositionsNode) {
        textVerticalPosition = 0;
        textHorizontalPosition = 0;
        
        NodeList textPositionNodes = textPositionsNode.getChildNodes();
        for (int j=0; j < textPositionNodes.getLength(); j++) {
            Node textPositionNode = textPositionNodes.item(j);
            if (ATTRIBUTE_TEXT_POSITION_VERTICAL.equals(textPositionNode.getNodeName())) {
                textVerticalPosition = Integer.parseInt(textPositionNode.getTextContent().trim());
            }
            else if (ATTRIBUTE_TEXT_POSITION_HORIZONTAL.equals(textPositionNode.getNodeName())) {
                textHorizontalPosition = Integer.parseInt(textPositionNode.getTextContent().trim());
            }
        }
    }
    
    @Override
    public boolean hasExpression() {
        // Covers only the text expression; URI_StateItem extends this with its value expression.
        return textURIExpression != null && textURIExpression.isExpression();
    }

    @Override       
    public ArrayList<URIExpression> getExpressions() {
        // A new list is built on each call so that subclasses can append to it.
        ArrayList<URIExpression> listOfExpressions = new ArrayList<URIExpression>();

        if (textURIExpression != null && textURIExpression.isExpression()) {
            listOfExpressions.add(textURIExpression);
        }
                
        return listOfExpressions;   
    }

    /**
     * Text items have no writable binding; subclasses such as URI_StateItem call this and then add
     * their own listeners.
     */
    @Override
    public void applyExpression() {
    }
    
    @Override
    public void updateExpression() {
        // Only "Get" expressions with a resolved object are refreshed; level 0 selects IO or
        // variable.
        if (textURIExpression != null && textURIExpression.getURObject() != null
                && ("Get".equals(textURIExpression.getExpressionContentLevels().get(1)))           
                ) {
            if ("IO".equals(textURIExpression.getExpressionContentLevels().get(0))) {
                // A null IO value leaves the text empty, as in initializeComponent.
                Object ioValue = URI_IO.getIOValue(textURIExpression.getURObject());
                String newValue = (ioValue != null) ? ioValue.toString() : "";
                // The plain content is compared with the new value, so the component is rewritten
                // only when the shown value changes.
                if (!URIHTML.getTextInTextFormat(getCurrentText()).equals(newValue)) {
                    setTextToComponent(URIHTML.setTextInTextFormat(newValue, getCurrentText()));
                }
            }
            else if ("Variables".equals(textURIExpression.getExpressionContentLevels().get(0))) {
                URI_Variable uriVariable = (URI_Variable) textURIExpression.getURObject();

                Object value = uriVariable.getValue();
                String newValue;
                if (value != null) {
                    newValue = URI_Variable.getStringOfVariableValue(value, uriVariable);
                }
                else {
                    newValue = URI_Variable.getStringOfVariableValue(URI_Variable.getVariablesDefaultValue(uriVariable.getType()), uriVariable);
                }

                // Same rule as the state item: a changed count always rewrites the text, while a
                // text difference at an equal count rewrites it only when no send is pending. With
                // a recorded count of 5 and a variable count of 6, the text is rewritten even if
                // the string is unchanged.
                if ((textURIExpression.getVariableChangeCnt() != uriVariable.getNewValueCnt())
                    || ((!URIHTML.getTextInTextFormat(getCurrentText()).equals(newValue)) 
                            && !uriVariable.getNewValueToSendFlag())
                        ) {
                    textURIExpression.setVariableChangeCnt(uriVariable.getNewValueCnt());
                    setTextToComponent(URIHTML.setTextInTextFormat(newValue, getCurrentText()));
                }
            }
        }
    }
    
    @Override
    public void applyFunctionExpression(ArrayList<String> propertyExpressionContentLevels) throws Exception {
        super.applyFunctionExpression(propertyExpressionContentLevels);
        
        // Command levels: index 1 is the action, index 3 the property name and index 4 the new
        // value; properties other than text and color are left to the parent call above.
        if ("Set".equals(propertyExpressionContentLevels.get(1))) {
            String property = propertyExpressionContentLevels.get(3);
            if (ATTRIBUTE_TEXT.equals(property)) {
                String text = (propertyExpressionContentLevels.get(4));
                setTextToComponent(URIHTML.setTextInTextFormat(text, getCurrentText()));
            }
            else if (ATTRIBUTE_TEXT_COLOR.equals(property)) {
                // The parsed color is applied to the current formatted text, keeping its content.
                Color newColor = IC_Tools.parseColor(propertyExpressionContentLevels.get(4));
                setTextToComponent(URIHTML.setTextFormatColor(newColor, getCurrentText()));
            }
        }
    }
    
    @Override
    protected void copyGeneralProperties(URI_Item copyOfItem) {
        // A clone receives the text, a URIExpression built from this one, and both positions.
        super.copyGeneralProperties(copyOfItem);
        ((URI_TextItem)copyOfItem).text = text;
        ((URI_TextItem)copyOfItem).textURIExpression = new URIExpression(textURIExpression);
        ((URI_TextItem)copyOfItem).textVerticalPosition = textVerticalPosition;
        ((URI_TextItem)copyOfItem).textHorizontalPosition = textHorizontalPosition;
    }
    
    /**
     * Subclasses choose the Swing component; getCurrentText returns the formatted text that
     * updateExpression and applyFunctionExpression compare against and pass back to URIHTML.
     */
    public abstract String getCurrentText();
    public abstract String getCurrentText(JComponent comp);
    protected abstract void setTextToComponent(String newText);
    public abstract void setNewTextToComponent(String newText, JComponent comp);
    
    /**
     * Called from initializeComponent with the parsed integers.
     */
    protected abstract void setTextVerticalPosition(int verticalPosition);
    protected abstract void setTextHorizontalPosition(int horizontalPosition);
    
    @Override
    public void getItemProperties(ArrayList<String> properties) {
        super.getItemProperties(properties);
        // nog toevoegen property om text font en alignment aan te passen?
        // The "Text" property is offered only when the stored text has content. Expression items
        // store empty content, so they do not get it.
        if (!URIHTML.getTextInTextFormat(text).isEmpty()) {
            properties.add(ATTRIBUTE_TEXT);
        }
        // The color property is always offered, whether or not the item has an expression.
        properties.add(ATTRIBUTE_TEXT_COLOR);
    }

    @Override
    public Object getPropertyInitialValue(String property) {
        // Text gives its plain content and color is read from the formatted text; all other
        // properties go to the parent.
        Object initialValue;
        
        if (ATTRIBUTE_TEXT.equals(property)) {
            initialValue = URIHTML.getTextInTextFormat(text);
        }
        else if (ATTRIBUTE_TEXT_COLOR.equals(property)) {
            initialValue = URIHTML.getTextFormatColor(text);
        }
        else {
            initialValue = super.getPropertyInitialValue(property);
        }
        
        return initialValue;
    }    
}
