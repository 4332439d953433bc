/*
 * Binds a toggle button to a digital IO or a Boolean variable named by an optional "Value" child
 * of the item's XML node, on top of the text handling inherited from URI_TextItem. The constructor
 * parses that child into valueURIExpression. When its second level is "Set", applyExpression adds
 * a listener that writes the button's selection out. updateExpression pulls the current IO or
 * variable state back into the button, and both paths go through setState, which changes the
 * selection on the Swing event thread. hasExpression and getExpressions merge this expression with
 * the text expression of the parent.
 */
package SyneMex.URI.itemTypes.Abstract_Classes;

import SyneMex.URI.UR.URI_IO;
import SyneMex.URI.UR.URI_Variable;
import SyneMex.URI.URIExpression.URIExpression;
import SyneMex.URI.itemTypes.Interfaces.IURIExpressionItem;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JComponent;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Shows state of the IO or variable and can change state.
 */
public abstract class URI_StateItem extends URI_TextItem implements IURIExpressionItem {
    /**
     * Name of the XML child scanned for in the constructor.
     */
    private static final String ATTRIBUTE_VALUE = "Value";
    /**
     * Trimmed text of the "Value" child, or null when the XML had none, in which case toString
     * adds no value line; copyGeneralProperties passes it to clones.
     */
    private String valueContent = null;

    /**
     * Stays null when no "Value" child exists, which is why every use below checks it before
     * reading the bound object.
     */
    private URIExpression valueURIExpression;
    
    public URI_StateItem() {
    }
    
    /**
     * The parent constructor runs first, so text and position are already parsed; only direct
     * children are scanned, and if several are named "Value" the last one sets the expression.
     */
    public URI_StateItem(Node stateItemXMLNode) {
        super(stateItemXMLNode);
        
        NodeList listOfAttributes = stateItemXMLNode.getChildNodes();
        for (int i=0; i<listOfAttributes.getLength(); i++) {
            Node attribute = listOfAttributes.item(i);
            if (ATTRIBUTE_VALUE.equals(attribute.getNodeName())) {
                setValueInfo(attribute);
            }
        }               
    }
    
    @Override
    public void initializeComponent() {
        super.initializeComponent();
    }
    
    @Override
    public String toString() {
        String toString = super.toString();
        if (valueContent != null) {
            toString += "Value description: " + valueContent + ".\n";
        }
        return toString;
    }

    /**
     * Content level 0 of the expression selects the source ("IO" or "Variables") and level 1 the
     * action ("Set" or "Get"), as read by applyExpression and updateExpression.
     */
    private void setValueInfo(Node valueNode) {
        valueContent = valueNode.getTextContent().trim();
        //Fill expression if existing
        valueURIExpression = new URIExpression(URIExpression.getURIExprContentLevels(valueContent));
    }
  
    @Override
    public boolean hasExpression() {
        boolean     bHasExpression = super.hasExpression();

        // True when either the text expression or the value expression is a live expression.
        bHasExpression = bHasExpression || ((valueURIExpression != null && valueURIExpression.isExpression()));
        
        return bHasExpression;
    }
    
    @Override       
    public ArrayList<URIExpression> getExpressions() {
        // The parent builds a new list on each call, so the value expression is appended after any
        // text expression.
        ArrayList<URIExpression> listOfExpressions = super.getExpressions();

        if (valueURIExpression != null && valueURIExpression.isExpression()) {
            listOfExpressions.add(valueURIExpression);
        }
                
        return listOfExpressions;   
    }

    @Override
    public void applyExpression() {
        super.applyExpression();
        
        // A null bound object means the expression resolved to nothing, so no listener is
        // attached.
        if (valueURIExpression != null && valueURIExpression.getURObject() != null) {
            // Only variables and digital IOs can drive a two-state button.
            if ((valueURIExpression.getURObject() instanceof URI_Variable || URI_IO.isDigital(valueURIExpression.getURObject()))) {
                // Variables must be of Boolean type; an IO passes this test through its first
                // operand.
                if (!(valueURIExpression.getURObject() instanceof URI_Variable) || URI_Variable.VariableType.Boolean == ((URI_Variable)valueURIExpression.getURObject()).getType()) {
                    // Without "Set" the button only displays state, which updateExpression keeps
                    // current.
                    if ("Set".equals(valueURIExpression.getExpressionContentLevels().get(1))) {
                        if (URI_IO.isDigital(valueURIExpression.getURObject())
                                && URI_IO.isInput(valueURIExpression.getURObject())) {
                            //Digital inputs can't be set
                        }
                        else {
                            ((JToggleButton)getComponent()).addActionListener(new ActionListener() {
                                @Override
                                public void actionPerformed(ActionEvent e) {
                                    // The selection after the click is the value requested by the
                                    // user.
                                    boolean bState = ((JToggleButton)getComponent()).isSelected();
                                    if ("IO".equals(valueURIExpression.getExpressionContentLevels().get(0))) {
                                        // When the write fails, the button is set back to the
                                        // value the IO reports, so it does not show a state the IO
                                        // never took.
                                        boolean bSuccess = URI_IO.setIOValue(valueURIExpression.getURObject(), bState);
                                        if (!bSuccess) {
                                            //Restore the actual IO state
                                            boolean bActualState = (Boolean)URI_IO.getIOValue(valueURIExpression.getURObject());
                                            setState(bActualState);
                                        }
                                    }
                                    else if ("Variables".equals(valueURIExpression.getExpressionContentLevels().get(0))) {
                                        ((URI_Variable)valueURIExpression.getURObject()).setValue(bState);
                                        ((URI_Variable)valueURIExpression.getURObject()).setNewValueToSendFlag(true);
                                        // Records the variable's current change count, so the next
                                        // updateExpression finds no counter difference from this
                                        // write.
                                        valueURIExpression.setVariableChangeCnt(((URI_Variable)valueURIExpression.getURObject()).getNewValueCnt());
                                    }
                                }                            
                            });
                        }
                    }
                }
            }
        }  
    }
    
    @Override
    public void updateExpression() {
        super.updateExpression();

        // Same object and type checks as applyExpression, applied on every refresh whatever the
        // action level.
        if (valueURIExpression != null && valueURIExpression.getURObject() != null) {
            if ((valueURIExpression.getURObject() instanceof URI_Variable || URI_IO.isDigital(valueURIExpression.getURObject()))) {
                if (!(valueURIExpression.getURObject() instanceof URI_Variable) || URI_Variable.VariableType.Boolean == ((URI_Variable)valueURIExpression.getURObject()).getType()) {
                    if ("IO".equals(valueURIExpression.getExpressionContentLevels().get(0))) {
                        // Only a Boolean IO value is used; any other type is printed to the
                        // console and the button stays as it was.
                        Object ioValue = URI_IO.getIOValue(valueURIExpression.getURObject());
                        if (ioValue instanceof Boolean) {
                            boolean bNewValue = ((Boolean)ioValue).booleanValue();
                            // setState is called only on a difference, so no Swing task is queued
                            // when nothing changed.
                            if (bNewValue != ((JToggleButton)getComponent()).isSelected()) {
                                setState(bNewValue);
                            }
                        }
                        else {
                            System.out.println("Bug in URI_StateItem, updateExpression");
                        }
                    }
                    else if ("Variables".equals(valueURIExpression.getExpressionContentLevels().get(0))) {
                        URI_Variable uriVariable = (URI_Variable) valueURIExpression.getURObject();
                        Object value = uriVariable.getValue();
                        // A null or non-Boolean variable value counts as false.
                        boolean bNewValue = false;
                        if (value != null) {
                            if (value instanceof Boolean) {
                                bNewValue = ((Boolean)value).booleanValue();
                            }
                        }

                        // Refreshes when the change count moved since it was last recorded, or
                        // when the button differs and no send is pending. For example, a recorded
                        // count of 3 against a variable count of 4 forces a refresh even when the
                        // values match; with equal counts and the send flag set, a mismatch alone
                        // leaves the button as it is.
                        if ((valueURIExpression.getVariableChangeCnt() != uriVariable.getNewValueCnt())
                            || ((bNewValue != ((JToggleButton)getComponent()).isSelected()) 
                                && !uriVariable.getNewValueToSendFlag())
                                ) {
                            valueURIExpression.setVariableChangeCnt(uriVariable.getNewValueCnt());
                            setState(bNewValue);
                        }
                    }
                }
            }
        }
    }
    
    @Override
    public void applyFunctionExpression(ArrayList<String> propertyExpressionContentLevels) throws Exception {
        super.applyFunctionExpression(propertyExpressionContentLevels);
    }
    
    @Override
    protected void copyGeneralProperties(URI_Item copyOfItem) {
        super.copyGeneralProperties(copyOfItem);
        ((URI_StateItem)copyOfItem).valueContent = valueContent;
    }
    
    /**
     * May be called from any thread; the selection changes later on the event thread, so
     * isSelected can still return the old value right after this call.
     */
    public void setState(boolean bState) {
        //Update the component on the Swing event thread
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                JComponent comp = getComponent();
                // Components other than toggle buttons are left unchanged.
                if (comp instanceof JToggleButton) {
                    ((JToggleButton)comp).setSelected(bState);
                }
            }
        });
    }

    @Override
    public void getItemProperties(ArrayList<String> properties) {
        super.getItemProperties(properties);
    }
}
