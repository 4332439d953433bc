/*
 * Supplies the shared text and font handling for Swing items that are built from an XML item node.
 * The constructor reads the child nodes named Text and Font, and initializeComponent then applies
 * them to the component. Text that parses as an expression is stored in textURIExpression rather
 * than text, and an object is attached to it through setExpressionObject. Each updateExpression
 * call rereads the bound IO value or variable and posts any change to the event thread through
 * setText. Subclasses supply getCurrentText, so that refreshes compare against what the component
 * shows at that moment.
 */
package SyneMex.URI.itemTypes;

import SyneMex.URI.impl.URIExpression;

import java.awt.Font;
import java.awt.font.TextAttribute;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public abstract class URI_TextItem extends URI_Item implements IURIExpressionItem
	{		
		
		
		protected static final String ATTRIBUTE_TEXT = "Text";
		protected static final String ATTRIBUTE_FONT = "Font";		
			protected static final String ATTRIBUTE_FONT_FAMILY = "Family";
			protected static final String ATTRIBUTE_FONT_STYLE = "Style";
			protected static final String ATTRIBUTE_FONT_SIZE = "Size";
			protected static final String ATTRIBUTE_FONT_UNDERLINE = "Underline";


		
		protected String text = null;
		protected Font font = null;
		
		/**
		 * This is set whenever a Text node is parsed, while text is set only when this holds no
		 * expression.
		 */
		protected URIExpression textURIExpression;
		
		public URI_TextItem()
			{
				super();
			}
		
		public URI_TextItem(Node xmlItemNode)
			{
				super(xmlItemNode);
				
				NodeList listOfAttributes = xmlItemNode.getChildNodes();
				for (int i = 0; i < listOfAttributes.getLength(); i++)
					{
						Node attribute = listOfAttributes.item(i);
						
						if (ATTRIBUTE_TEXT.equals(attribute.getNodeName()))
							setTextInfo(attribute);
						else if (ATTRIBUTE_FONT.equals(attribute.getNodeName()))
							setFontInfo(attribute);
					}
			}
		
		@Override
		public void initializeComponent(JComponent comp)
			{
				super.initializeComponent(comp);
				
				// text is still null when the Text node was missing or was an expression, so the
				// component keeps its existing text until an update arrives.
				if (text != null)
					setText(text);
				
				if (font != null)
					comp.setFont(font);
				else 
					comp.setFont(new Font(Font.DIALOG, 0, 13));
			}
		
		@Override
		public String toString()
			{
				String toString = super.toString();
				
				if (text != null)
					toString += "Text: " + text + "\n";
				
				return toString;
			}
		
		private void setTextInfo(Node textNode)
			{
				// The text content is first passed through getPureTextContent, and the expression
				// parser sees that result.
				String pureText = getPureTextContent(textNode.getTextContent());
				
				textURIExpression = new URIExpression(URIExpression.getURIExprContentLevels(pureText));
				if (!textURIExpression.isExpression())
					text = pureText;
				
			}
		
		private void setFontInfo(Node fontNode)
			{
				// Each value keeps its default unless a matching child overrides it. An underline
				// of -1 is the TextAttribute default, meaning no underline.
				String fontFamily = Font.DIALOG;
				int fontStyle = Font.PLAIN;
				int fontSize = 13;
				int fontUnderline = -1;
				
				NodeList fontAttributes = fontNode.getChildNodes();
				for (int j = 0; j < fontAttributes.getLength(); j++)
					{
						Node attribute = fontAttributes.item(j);
						
						if (ATTRIBUTE_FONT_FAMILY.equals(attribute.getNodeName()))
							fontFamily = attribute.getTextContent().trim();
						else if (ATTRIBUTE_FONT_STYLE.equals(attribute.getNodeName()))
							fontStyle = Integer.parseInt(attribute.getTextContent().trim());
						else if (ATTRIBUTE_FONT_SIZE.equals(attribute.getNodeName()))
							fontSize = Integer.parseInt(attribute.getTextContent().trim());
						else if (ATTRIBUTE_FONT_UNDERLINE.equals(attribute.getNodeName()))
							{
								fontUnderline = Integer.parseInt(attribute.getTextContent().trim());	
							}
					}
				
				Map<TextAttribute, Integer> fontTextAttributes = new HashMap<TextAttribute, Integer>();
				fontTextAttributes.put(TextAttribute.UNDERLINE, fontUnderline);
				
				// deriveFont adds the underline attribute to the base font. For example, Underline
				// 0 equals TextAttribute.UNDERLINE_ON and gives an underlined font.
				font = new Font(fontFamily, fontStyle, fontSize).deriveFont(fontTextAttributes);
			}
		
		@Override
		public boolean hasExpression()
			{
				boolean bHasExpression = ((textURIExpression != null) && textURIExpression.isExpression());
				return bHasExpression;
			}

		@Override
		public ArrayList<URIExpression> getExpressions()
			{
				ArrayList<URIExpression> listOfExpressions = new ArrayList<URIExpression>();
				
				if ((textURIExpression != null) && textURIExpression.isExpression())
					listOfExpressions.add(textURIExpression);
				
				return listOfExpressions;
			}
		
		@Override
		public void setExpressionObject(Object expressionObject, URIExpression expression)
			{
				// The check compares identity, so an object is attached only for the exact
				// expression instance this item built.
				if ((textURIExpression != null) && (expression == textURIExpression))
					textURIExpression.setURObject(expressionObject);
			}
		
		@Override
		public void applyExpression()
			{
				
			}
		
		@Override
		public void updateExpression()
			{
				if ((textURIExpression != null) && (textURIExpression.getURObject() != null))
					{
						
						// Level 1 holds the action and level 0 the source, so levels that begin
						// [IO, Get] read an IO value. Expressions other than Get leave the text
						// untouched.
						if (("Get").equals(textURIExpression.getExpressionContentLevels().get(1)))
							{
								if (("IO").equals(textURIExpression.getExpressionContentLevels().get(0)))
									{
										String newValue = URIIO.getIOValue(textURIExpression.getURObject()).toString();
										
										if (!getCurrentText().equals(newValue))
											setText(newValue);
									}
								else if (("Variables").equals(textURIExpression.getExpressionContentLevels().get(0)))
									{
										URIVariable uriVariable = (URIVariable) textURIExpression.getURObject();
										Object value = uriVariable.getValue();
										String newValue;
										if (value != null)
											newValue = URIVariable.getStringOfVariableValue(value, uriVariable);
										else
											newValue = URIVariable.getStringOfVariableValue(URIVariable.getVariablesDefaultValue(uriVariable.getType()), uriVariable);
										
										// The text is rewritten when the variable's new-value
										// counter has moved since the last refresh. It is also
										// rewritten when the displayed text differs and no new
										// value is flagged for sending. Storing the counter first
										// makes the next call skip an unchanged value.
										if ((textURIExpression.getVariableChangeCnt() != uriVariable.getNewValueCnt()) || (!getCurrentText().equals(newValue) && !uriVariable.getNewValueToSendFlag()))
											{
												textURIExpression.setVariableChangeCnt(uriVariable.getNewValueCnt());
												setText(newValue);
											}
									}
							}
							
					}
			}
		
		@Override
		public void applyFunctionExpression(ArrayList<String> propertyExpressionContentLevels) throws Exception
			{
				// Set expressions carry the property at level 3 and the value at level 4. Non-Set
				// expressions are ignored without any error.
				if (("Set").equals(propertyExpressionContentLevels.get(1)))
					{
						String property = propertyExpressionContentLevels.get(3);
						if (("Text").equals(property))
							{
								String text = propertyExpressionContentLevels.get(4);
								setText(text);
							}							
						else
							super.applyFunctionExpression(propertyExpressionContentLevels);
						
						return;
					}
			}
		
		@Override
		protected void copyGeneralProperties(URI_Item copyOfItem)
			{
				super.copyGeneralProperties(copyOfItem);
				
				((URI_TextItem) copyOfItem).text = getCurrentText();
				((URI_TextItem) copyOfItem).font = font;
			}
		
		public String getText()
			{
				return text;
			}
		
		protected abstract String getCurrentText();
		
		protected void setText(final String text)
			{
				// The update is queued on the event dispatch thread, so getCurrentText can still
				// return the old value straight after this call. Components that are neither
				// buttons nor text components are left unchanged.
				SwingUtilities.invokeLater(new Runnable()
					{
						@Override
						public void run()
							{
								JComponent comp = getComponent();
								if (comp instanceof AbstractButton)
									((AbstractButton) comp).setText(text);
								else if (comp instanceof JTextComponent)
									((JTextComponent) comp).setText(text);
							}
					});
				
			}
		
		@Override
		public void getItemProperties(ArrayList<String> properties)
			{
				// Text is reported as a property only when it is a literal, because text bound to
				// an expression has no fixed initial value.
				if ((textURIExpression == null) || !textURIExpression.isExpression())
					properties.add(ATTRIBUTE_TEXT);
				
				super.getItemProperties(properties);
			}
		
		@Override
		public Object getPropertyInitialValue(String property)
			{
				Object initialValue;
				
				if (ATTRIBUTE_TEXT.equals(property))
					initialValue = text;
				else
					initialValue = super.getPropertyInitialValue(property);
				
				return initialValue;
			}
		
	}
