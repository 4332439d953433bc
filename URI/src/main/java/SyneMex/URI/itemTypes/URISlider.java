/*
 * Builds a Swing slider item from an XML node and ties the slider's position to an analog IO or a
 * program variable through one expression. The constructor walks the node's child elements and
 * fills the range, orientation, tick, label and value fields through private setters, and
 * initializeComponent later copies those fields onto the ISeeUiSlider. applyExpression adds a
 * change listener that writes the released slider position to the IO or variable, while
 * updateExpression reads the IO or variable back and moves the slider through setSliderValue,
 * which detaches the listeners so the move is not written back. The label dictionary is used in
 * both directions: it maps slider positions to label texts, and for variables those texts are
 * parsed as the values written and searched when reading back.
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

import com.ur.urcap.api.domain.io.AnalogIO;
import com.ur.urcap.api.domain.io.IO;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Map.Entry;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JSlider;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * A text item whose label texts take the item's text format, and an expression item whose single
 * expression comes from the Value element.
 */
public class URISlider extends URI_TextItem implements IURIExpressionItem{

	//XML node/attribute names
	private static final String 			ATTRIBUTE_RANGE 					= "Range";
		/**
		 * Children of Range; each is trimmed and parsed with Integer.parseInt, so any non-integer
		 * text throws out of the constructor.
		 */
		private static final String ATTRIBUTE_RANGE_MIN = "Min";
		private static final String ATTRIBUTE_RANGE_MAX = "Max";
	private static final String 			ATTRIBUTE_ORIENTATION				= "Orientation";
	private static final String 			ATTRIBUTE_INVERTED					= "Inverted";
	private static final String 			ATTRIBUTE_PAINTTRACK				= "PaintTrack";
	private static final String 			ATTRIBUTE_TICKS						= "Ticks";
		/**
		 * Children of Ticks: the two spacings are integers, while Paint and SnapToTicks are
		 * booleans where any text other than true, ignoring case, gives false.
		 */
		private static final String ATTRIBUTE_TICKS_MINOR = "MinorSpaces";
		private static final String ATTRIBUTE_TICKS_MAJOR = "MajorSpaces";
		private static final String ATTRIBUTE_TICKS_PAINT = "Paint";
		private static final String ATTRIBUTE_TICKS_SNAP = "SnapToTicks";
	private static final String 			ATTRIBUTE_LABELS					= "Labels";
		private static final String ATTRIBUTE_LABELS_PAINT = "Paint";
		private static final String ATTRIBUTE_LABELS_INTERPOLATE = "Interpolate";
		/**
		 * Dictionary holds Label elements, each needing both a Key integer and a Value text; a
		 * Label missing either child is skipped.
		 */
		private static final String ATTRIBUTE_LABELS_LIB = "Dictionary";
			private static final String ATTRIBUTE_LABELS_LIB_LABEL = "Label";
				private static final String ATTRIBUTE_LABELS_LIB_LABEL_KEY = "Key";
				private static final String ATTRIBUTE_LABELS_LIB_LABEL_VALUE = "Value";
	private static final String 			ATTRIBUTE_VALUE						= "Value";
	
	
	//ISeeSlider
	/**
	 * Workaround for transparent background of JSlider
	 */
	public class ISeeUiSlider extends JSlider
	{
		private static final long serialVersionUID = -7582675906870863109L;
		@Override
	    protected void paintComponent(Graphics g) {     
	    // Only a non-opaque slider has its whole bounds filled with the background colour by hand;
	    // opaque sliders are left entirely to super.paintComponent.
	    if (!isOpaque()) {
	        g.setColor(getBackground());
	        g.fillRect(0, 0, getWidth(), getHeight());
	    }
	    super.paintComponent(g);
	    }
	}
	
	//default values
	private int							minValue							= 	0;
	/**
	 * These defaults hold when the XML omits an element; nothing reaches the slider until
	 * initializeComponent copies them. minValue and maxValue are also the end points of label
	 * interpolation.
	 */
	private int							maxValue							= 	100;
	/**
	 * Stored as the raw int from the XML, so the Orientation text must be a SwingConstants value
	 * such as 0 for horizontal or 1 for vertical.
	 */
	private int 						orientation							= 	SwingConstants.HORIZONTAL;
	private boolean 					bInverted							= 	false;
	private boolean 					bPaintTrack							= 	true;
	private int							minorTickSpacing					= 	5;
	private int							majorTickSpacing					= 	10;
	private boolean						bPaintTicks							= 	false;
	private boolean 					bSnapToTick							= 	false;
	private boolean						bPaintLabels						= 	false;
	/**
	 * When true, positions between labels are computed linearly from the labels at minValue and
	 * maxValue instead of needing an exact label at each position.
	 */
	private boolean						bInterpolateLabels					= 	false;
	/**
	 * Maps slider positions to labels. This same Hashtable instance is handed to the slider, so
	 * label text changes show after a repaint, and updateExpression compares the slider's table
	 * against it.
	 */
	private Hashtable<Integer, JLabel> 	labelDict							= 	null;
	/**
	 * Raw trimmed text of the Value element; null when the XML has no Value element.
	 */
	private String						valueContent;
	/**
	 * Parsed from valueContent; stays null without a Value element, which turns off every
	 * expression method below.
	 */
	private URIExpression				valueURIExpression;
	

	
	//local variables	
	private ISeeUiSlider				slider 								= 	new ISeeUiSlider();

	
	//methods
	public URISlider()
	{
		// Used by getCopy; only the dictionary is created here, and the other fields keep their
		// defaults until getCopy overwrites them.
		labelDict 								= 	 new Hashtable<Integer, JLabel>();
	}
	
	
	/**
	 * The inherited text field, as it stands after super(sliderXMLNode), is used to format the
	 * labels read from the Labels element.
	 */
	public URISlider(Node sliderXMLNode, Style style)
	{
		super(sliderXMLNode);
		labelDict 								= 	 new Hashtable<Integer, JLabel>();
		
		//get information about the itemXML
		NodeList listOfAttributes 				= 	sliderXMLNode.getChildNodes();
		// Child nodes are matched by name only, so text nodes and unknown elements are skipped; a
		// repeated element is applied again and its later values win.
		for (int i = 0; i < listOfAttributes.getLength(); i++)
		{
			Node attribute 						= 	listOfAttributes.item(i);
			if (ATTRIBUTE_RANGE.equals(attribute.getNodeName()))
			{
				//range info
				setRangeInfo(attribute);
			}
			else if (ATTRIBUTE_ORIENTATION.equals(attribute.getNodeName()))
			{
				//orientation info
				setOrientationInfo(attribute);
			}
			else if (ATTRIBUTE_INVERTED.equals(attribute.getNodeName()))
			{
				//inverted info
				setInvertedInfo(attribute);
			}
			else if (ATTRIBUTE_PAINTTRACK.equals(attribute.getNodeName()))
			{
				//paint track info
				setPaintTrackInfo(attribute);
			}
			else if (ATTRIBUTE_TICKS.equals((attribute.getNodeName())))
			{
				//ticks info
				setTicksInfo(attribute);
			}
			else if(ATTRIBUTE_LABELS.equals((attribute.getNodeName())))
			{
				//labels info
				setLabelsInfo(attribute);
			}
			else if (ATTRIBUTE_VALUE.equals(attribute.getNodeName()))
			{
				//value info
				setValueInfo(attribute);
			}
		}
	}
	
	@Override
	public void initializeComponent()
	{
		super.initializeComponent();
		
		// Not focusable, so clicking the slider does not take keyboard focus.
		slider.setFocusable(false);
		// Minimum and maximum are set on the model one after the other; the model keeps its value
		// and bounds consistent after each call.
		slider.getModel().setMinimum(minValue);
		slider.getModel().setMaximum(maxValue);
		slider.setOrientation(orientation);
		slider.setInverted(bInverted);
		slider.setPaintTrack(bPaintTrack);
		slider.setMinorTickSpacing(minorTickSpacing);
		slider.setMajorTickSpacing(majorTickSpacing);
		slider.setPaintTicks(bPaintTicks);
		slider.setSnapToTicks(bSnapToTick);
		// The dictionary instance itself is installed, which is what updateExpression later tests
		// with equals to tell the real labels from its placeholder table.
		slider.setLabelTable(labelDict);
		slider.setPaintLabels(bPaintLabels);
	}
	
	/**
	 * Appends the slider fields, one per line, to the parent's text; each label is shown as
	 * URIHTML.getTextInTextFormat returns its text.
	 */
	@Override
	public String toString()
	{
		String toString 					= 	super.toString();
		toString 							+= 	"Range: [" + Integer.toString(minValue) + ", " + Integer.toString(maxValue) + "].\n";
		toString 							+= 	"Orientation: " + ((this.orientation == SwingConstants.HORIZONTAL)?"horizontal" : "vertical") + ".\n";
		toString 							+= 	"Inverted: " + Boolean.toString(bInverted) + ".\n";
		toString 							+= 	"Paint track: " + Boolean.toString(bPaintTrack) + ".\n";
		toString 							+= 	"Minor tick spacing: " + Integer.toString(minorTickSpacing) + ".\n";
		toString 							+= 	"Major tick spacing: " + Integer.toString(majorTickSpacing) + ".\n";
		toString 							+= 	"Paint ticks: " + Boolean.toString(bPaintTicks) + ".\n";
		toString 							+= 	"Snap to tick: " + Boolean.toString(bSnapToTick) + ".\n";
		toString 							+= 	"Paint labels: " + Boolean.toString(bPaintLabels) + ".\n";
		toString 							+= 	"Interpolate labels: " + Boolean.toString(bInterpolateLabels) + ".\n";
		toString 							+= 	"Label pairs:\n";
		Set<Entry<Integer, JLabel>> entrySet = labelDict.entrySet();
		for (Entry<Integer, JLabel> entry : entrySet)
		{
			toString 						+= 	"\tKey: " + entry.getKey() + ", Label: " + URIHTML.getTextInTextFormat(entry.getValue().getText()) + "\n";
		}
		if (valueContent != null)
		{
			toString 						+= 	"Value description: " + valueContent + ".\n";
		}
			
		return toString;
	}
	
	
	/**
	 * Min and Max may come in either order or be left out; a missing child keeps the current field
	 * value.
	 */
	private void setRangeInfo(Node rangeNode)
	{
		NodeList rangeNodes 				= 	rangeNode.getChildNodes();
		for (int i = 0; i < rangeNodes.getLength(); i++)
		{
			Node rangeChild 				=	rangeNodes.item(i);
			if (ATTRIBUTE_RANGE_MIN.equals(rangeChild.getNodeName()))
			{
				minValue 					= 	Integer.parseInt(rangeChild.getTextContent().trim());
			}
			else if (ATTRIBUTE_RANGE_MAX.equals(rangeChild.getNodeName()))
			{
				maxValue 					= 	Integer.parseInt(rangeChild.getTextContent().trim());
			}
		}
	}
	
	
	/**
	 * Empty text falls back to JSlider.HORIZONTAL; any other text must parse as an integer or the
	 * constructor throws NumberFormatException.
	 */
	private void setOrientationInfo(Node orientationNode)
	{
		String sOrientation 				= 	orientationNode.getTextContent().trim();
		if (sOrientation.isEmpty())
			sOrientation 					= 	Integer.toString(JSlider.HORIZONTAL); //default value
		orientation 						= 	Integer.parseInt(sOrientation);
	}

	
	/**
	 * Boolean.parseBoolean accepts true in any case, so "TRUE" gives true; empty or any other text
	 * gives false.
	 */
	private void setInvertedInfo(Node invertedNode)
	{
		String sInverted 					= 	invertedNode.getTextContent().trim();
		if (sInverted.isEmpty())
			sInverted 						= 	"false"; //default value
		bInverted 							= 	Boolean.parseBoolean(sInverted);
	}
	
	
	/**
	 * An empty PaintTrack element sets the field to false, while leaving the element out keeps the
	 * default of true.
	 */
	private void setPaintTrackInfo(Node paintTrackNode)
	{
		String sPaintTrack 					= 	paintTrackNode.getTextContent().trim();
		if (sPaintTrack.isEmpty())
			sPaintTrack 					= 	"false"; //default value
		bPaintTrack 						= 	Boolean.parseBoolean(sPaintTrack);
	}
	
	
	/**
	 * Missing children keep the defaults; a non-integer spacing throws NumberFormatException out
	 * of the constructor.
	 */
	private void setTicksInfo(Node ticksNode)
	{
		NodeList tickNodes 					= 	ticksNode.getChildNodes();
		for (int i = 0; i < tickNodes.getLength(); i++)
		{
			Node tickNode 					= 	tickNodes.item(i);
			if (ATTRIBUTE_TICKS_MINOR.equals(tickNode.getNodeName()))
			{
				minorTickSpacing 			= 	Integer.parseInt(tickNode.getTextContent().trim());
			}
			else if (ATTRIBUTE_TICKS_MAJOR.equals(tickNode.getNodeName()))
			{
				majorTickSpacing 			= 	Integer.parseInt(tickNode.getTextContent().trim());
			}
			else if (ATTRIBUTE_TICKS_PAINT.equals(tickNode.getNodeName()))
			{
				bPaintTicks 				= 	Boolean.parseBoolean(tickNode.getTextContent().trim());
			}
			else if (ATTRIBUTE_TICKS_SNAP.equals(tickNode.getNodeName()))
			{
				bSnapToTick 				= 	Boolean.parseBoolean(tickNode.getTextContent().trim());
			}
		}
	}
	
	
	private void setLabelsInfo(Node labelsNode)
	{
		NodeList labelNodes 				= 	labelsNode.getChildNodes();
		for (int i = 0; i < labelNodes.getLength(); i++)
		{
			Node labelNode 					= 	labelNodes.item(i);
			if (ATTRIBUTE_LABELS_PAINT.equals(labelNode.getNodeName()))
			{
				bPaintLabels 				= 	Boolean.parseBoolean(labelNode.getTextContent().trim());
			}
			else if (ATTRIBUTE_LABELS_INTERPOLATE.equals(labelNode.getNodeName()))
			{
				bInterpolateLabels 			= 	Boolean.parseBoolean(labelNode.getTextContent().trim());
			}
			else if (ATTRIBUTE_LABELS_LIB.equals(labelNode.getNodeName()))
			{
				NodeList labels 			= 	labelNode.getChildNodes();
				// The old labels are cleared only when Dictionary has child nodes, so an empty
				// Dictionary element keeps the existing labels.
				if (labels.getLength() > 0)
				{
					labelDict.clear();
					for (int j = 0; j < labels.getLength(); j++)
					{
						Node dictNode 		= 	labels.item(j);
						if (ATTRIBUTE_LABELS_LIB_LABEL.equals(dictNode.getNodeName()))
						{
							NodeList labelValues = dictNode.getChildNodes();
							// Both start null so that a Label lacking Key or Value is dropped; a
							// repeated Key or Value child overwrites the earlier one.
							Integer key 	= 	null;
							String value 	= 	null;
							for (int k = 0; k < labelValues.getLength(); k++)
							{
								Node labelValue = labelValues.item(k);
								if (ATTRIBUTE_LABELS_LIB_LABEL_KEY.equals(labelValue.getNodeName()))
								{
									key 	= 	Integer.parseInt(labelValue.getTextContent().trim());
								}
								else if (ATTRIBUTE_LABELS_LIB_LABEL_VALUE.equals(labelValue.getNodeName()))
								{
									value 	= 	labelValue.getTextContent().trim();
								}
							}
							if (key != null && value != null)
							{
								// The label shows the Value text in the item's text format; the
								// listener and getKeyForDictLabelWithText unwrap it again with
								// getTextInTextFormat before parsing or comparing.
								JLabel label = new JLabel(URIHTML.setTextInTextFormat(value, this.text));
								// Hashtable.put replaces an existing entry, so with duplicate keys
								// the last Label wins.
								labelDict.put(key, label);
							}
						}
					}
				}
			}
		}
	}
	
	
	/**
	 * Content level 0 is read later as the source, "IO" or "Variables", and level 1 as the action,
	 * where only "Set" adds a listener.
	 */
	private void setValueInfo(Node valueNode)
	{
		valueContent 						= 	valueNode.getTextContent().trim();
		valueURIExpression 					= 	new URIExpression(URIExpression.getURIExprContentLevels(valueContent));	
	}
	
	
	//IURIExpressionItem
	@Override
	public boolean hasExpression() 
	{
		return valueURIExpression != null && valueURIExpression.isExpression();
	}
	
	
	/**
	 * Returns a new list on every call, holding the value expression only when it is a real
	 * expression and otherwise empty.
	 */
	@Override
	public ArrayList<URIExpression> getExpressions() 
	{
		ArrayList<URIExpression> listOfExpressions = new ArrayList<URIExpression>();
		if (valueURIExpression != null && valueURIExpression.isExpression())
			listOfExpressions.add(valueURIExpression);
		return listOfExpressions;
	}

	/**
	 * Each call that passes the checks adds one more listener to the slider.
	 */
	@Override
	public void applyExpression() 
	{
		if (valueURIExpression != null && valueURIExpression.getURObject() != null)
		{
			//check the types here for sanity in order of appearance:
			//IO is digital -> exit
			//Variable is of type Integer/Double/String -> ok
			//Variable is of other type -> exit
			if ((valueURIExpression.getURObject() instanceof URI_Variable == false && URI_IO.isDigital(valueURIExpression.getURObject()))||
				(valueURIExpression.getURObject() instanceof URI_Variable && 	URI_Variable.VariableType.Integer != ((URI_Variable)valueURIExpression.getURObject()).getType() &&
																				URI_Variable.VariableType.Decimal != ((URI_Variable)valueURIExpression.getURObject()).getType() && 
																				URI_Variable.VariableType.String != ((URI_Variable)valueURIExpression.getURObject()).getType()))
				return;
						
			
			// Expressions whose second level is not "Set" get no listener, so only
			// updateExpression moves that slider.
			if ("Set".equals(valueURIExpression.getExpressionContentLevels().get(1)))
			{
				//check if IO is AI
				if (valueURIExpression.getURObject() instanceof IO && URI_IO.isDigital(valueURIExpression.getURObject()) == false)
				{
					// An analog input cannot be written, so no listener is added for it; analog
					// outputs go on to the listener.
					if ( URI_IO.isInput(valueURIExpression.getURObject()))
						return;	//AI is an input, do not have a set function
				}
				//now we can set the change listener
				slider.addChangeListener(new ChangeListener()
				{			
					// The listener reads valueURIExpression and labelDict when it runs, not when
					// it is added, so later changes to them apply.
					@Override
					public void stateChanged(ChangeEvent e)
					{
						if (slider.getValueIsAdjusting()) //only handle the final event, not the ones while dragging
							return;
						
						int iValue 				= 	slider.getValue();
						// Without interpolation the released position must be a dictionary key;
						// any other position falls to the message below and writes nothing.
						if (bInterpolateLabels == true || labelDict.containsKey(iValue))
						{
							if ("IO".equals(valueURIExpression.getExpressionContentLevels().get(0)))
							{
								double newIOValue = 0;
								boolean bSuccess = false;
								AnalogIO ioObject = (AnalogIO)valueURIExpression.getURObject();
								double minRangeValue = ioObject.getMinRangeValue();
								double maxRangeValue = ioObject.getMaxRangeValue();
								// Maps the position from a fixed 0..100 scale onto the IO range:
								// for range 4..20 and position 25, 25/100*16+4 gives 8.
								newIOValue = ((((double)iValue) - (double)0) / ((double)100 - (double) 0)) * (maxRangeValue - minRangeValue) + minRangeValue;
								bSuccess = URI_IO.setIOValue(valueURIExpression.getURObject(),  newIOValue);
								if (bSuccess == false)
								{
									//set slider back to old value, scaled back onto 0..100 as in updateExpression
									double oldValue =	(Double)URI_IO.getIOValue(valueURIExpression.getURObject());
									// setSliderValue detaches the listeners, so putting the knob
									// back does not start another write.
									setSliderValue((int)(((oldValue - minRangeValue) / (maxRangeValue - minRangeValue)) * 100));
								}
							}
							else if ("Variables".equals(valueURIExpression.getExpressionContentLevels().get(0)))
							{
								URI_Variable expressionVariable = (URI_Variable)valueURIExpression.getURObject();
								Object newVariableValue = null;
								switch (expressionVariable.getType())
								{
									case Integer:
										String valueText = "unknown key";
										try
										{
											// Exact mode: the label text at the position is the
											// value, so a label reading "7" writes the integer 7.
											if (!bInterpolateLabels)
											{
												valueText = URIHTML.getTextInTextFormat(labelDict.get(iValue).getText());
												newVariableValue = Integer.parseInt(valueText);
											}
											else
											{
												// Interpolation needs labels at both minValue and
												// maxValue: with range 0..100, end labels 10 and 20,
												// and position 30, the value is 30/100*10+10, which
												// is 13.
												int minLabelValue 	= Integer.parseInt(URIHTML.getTextInTextFormat(labelDict.get(minValue).getText()));
												int maxLabelValue 	= Integer.parseInt(URIHTML.getTextInTextFormat(labelDict.get(maxValue).getText()));
												// The int cast truncates toward zero, so an
												// interpolated 13.9 is written as 13.
												newVariableValue 	= (int)(((double)(iValue - minValue) / (double)(maxValue - minValue)) * (maxLabelValue - minLabelValue) + minLabelValue);
											}
										}
										catch (NumberFormatException numberExcep)
										{
											// Only parse failures are caught; the error goes to
											// URI.errorHandling and the variable keeps its old
											// value.
											Exception newE = new Exception("Error occured in slider. For key value " + iValue + " the associated value or the label for minValue and/or maxValue is not of type Integer. Variable " + expressionVariable.getName() + " needs a Integer type!");
											URI.errorHandling(newE);
											return; //the variable keeps its value
										}
										break;
									case Decimal:
										// valueText was declared in the Integer case and shares
										// the switch block's scope, so it is assigned here instead
										// of declared again.
										valueText = "unknown key";
										try
										{
											if (!bInterpolateLabels)
											{
												valueText = URIHTML.getTextInTextFormat(labelDict.get(iValue).getText());
												newVariableValue = Double.parseDouble(valueText);
											}
											else
											{
												double minLabelValue 	= Double.parseDouble(URIHTML.getTextInTextFormat(labelDict.get(minValue).getText()));
												double maxLabelValue 	= Double.parseDouble(URIHTML.getTextInTextFormat(labelDict.get(maxValue).getText()));
												// Same interpolation as the Integer case without
												// truncation, so position 30 between end labels 10
												// and 20 gives 13.0.
												newVariableValue 		= (((double)(iValue - minValue) / (double)(maxValue - minValue)) * (maxLabelValue - minLabelValue) + minLabelValue);
											}
										}
										catch (NumberFormatException numberExcep)
										{
											Exception newE = new Exception("Error occured in slider. For key value " + iValue + " the associated value or the label for minValue and/or maxValue is not of type Double. Variable " + expressionVariable.getName() + " needs a Double type!!");
											URI.errorHandling(newE);
											return; //the variable keeps its value
										}
										break;
									case String:
										// Strings always use the exact label at the position, even
										// when interpolation is on, with HTML removed from the
										// text.
										newVariableValue = URIHTML.removeHTMLFromText(URIHTML.getTextInTextFormat(labelDict.get(iValue).getText()));
										break;
									default:
										System.out.println("The variable " + expressionVariable.getName() + " of type " + expressionVariable.getType().name() + " is not recognized for the URISlider in method applyExpression");
										return; //return, variable does not need to get a new value to send
								}
								((URI_Variable)valueURIExpression.getURObject()).setValue(newVariableValue);
								((URI_Variable)valueURIExpression.getURObject()).setNewValueToSendFlag(true);
								// The variable's new-value count is stored in the expression so
								// updateExpression can tell this change is already on the slider;
								// while the send flag is set, updateExpression does not move the
								// slider.
								valueURIExpression.setVariableChangeCnt(((URI_Variable)valueURIExpression.getURObject()).getNewValueCnt());
							}
						}
						else
						{
							System.out.println("this case should not occur!!! if bInterpolateLabels is false, than there needs to be a label! bInterpolateLabels: " + bInterpolateLabels + ", keyValue: " + iValue);
						}
					}
				});
			}
		}
	}
	
	
	/**
	 * Runs the same type checks as applyExpression, then pulls the current IO or variable value
	 * onto the slider.
	 */
	@Override
	public void updateExpression() 
	{
		if (valueURIExpression != null && valueURIExpression.getURObject() != null)
		{
			//check the types here for sanity in order of appearance:
			//IO is digital -> exit
			//Variable is of type Integer/Double/String -> ok
			//Variable is of other type -> exit
			if ((valueURIExpression.getURObject() instanceof URI_Variable == false && URI_IO.isDigital(valueURIExpression.getURObject()))||
				(valueURIExpression.getURObject() instanceof URI_Variable && 	URI_Variable.VariableType.Integer != ((URI_Variable)valueURIExpression.getURObject()).getType() &&
																				URI_Variable.VariableType.Decimal != ((URI_Variable)valueURIExpression.getURObject()).getType() && 
																				URI_Variable.VariableType.String != ((URI_Variable)valueURIExpression.getURObject()).getType()))
				return;
			
			
			// Skipping while the user drags keeps an outside value from moving the knob under the
			// user's hand.
			if (slider.getValueIsAdjusting())
				return;
			
			if ("IO".equals(valueURIExpression.getExpressionContentLevels().get(0)))
			{
				try
				{
					AnalogIO ioObject = (AnalogIO) valueURIExpression.getURObject();
					// The expression's value caches ioObject.isVoltage(); on first use (null) or
					// when the mode changes, the labels are recomputed for the IO's range.
					if (valueURIExpression.getValue() == null || ioObject.isVoltage() != (boolean)valueURIExpression.getValue())
					{
						valueURIExpression.setValue(ioObject.isVoltage());
						//tell label that the IO value type has changed. The values need a new format (as voltage or current)
						reevaluateLabelDict();
					}
					Object ioValue = URI_IO.getIOValue(ioObject);
					if (ioValue instanceof Double)
					{
						double minRangeValue = ioObject.getMinRangeValue();
						double maxRangeValue = ioObject.getMaxRangeValue();
						int newValue = 0;
						// Inverse of the listener's mapping onto 0..100: IO value 8 on range 4..20
						// gives (8-4)/16*100, which is 25; the int cast truncates.
						newValue = (int)(((((double)ioValue) - minRangeValue) / (maxRangeValue - minRangeValue)) * 100 + 0);
						if (newValue < 0)
							System.out.println("newValue should never be < 0!!! ioValue: " + ioValue);
						// The slider moves only when the position differs, which avoids needless
						// model events.
						if (newValue != slider.getModel().getValue())
						{
							setSliderValue(newValue);
						}
					}
					else
					{
						System.out.println("Bug in URISlider, updateExpression. value needs to be of class double!!!");
					}
				}
				catch(Exception e)
				{
					// Any exception, such as a cast failure, ends the update silently and leaves
					// the slider where it was.
					return;
				}
			}
			else if ("Variables".equals(valueURIExpression.getExpressionContentLevels().get(0)))
			{
				URI_Variable uriVariable = (URI_Variable)valueURIExpression.getURObject();
				Object value = uriVariable.getValue();
				if (!uriVariable.getNewValueToSendFlag())	//if we want to write, we do not want to change the slider.
				{
					int newKeyValue = 0;
					// Both null and a value no label matches end as -1, which leads to the
					// placeholder below.
					if (value == null)
					{
						//The slider should just show nothing
						newKeyValue = -1;
					}
					else if (value instanceof Integer)
					{
						// Numbers are turned back into text and matched against the labels:
						// Double.toString(2.0) is "2.0", so in exact mode a label must read "2.0",
						// not "2", to match.
						newKeyValue = (getKeyForDictLabelWithText(Integer.toString((Integer)value)));
					}
					else if (value instanceof Double)
					{
						newKeyValue = (getKeyForDictLabelWithText(Double.toString((Double)value)));
					} 
					else if (value instanceof String)
					{
						newKeyValue = (getKeyForDictLabelWithText((String)value));						
					}
					else
					{
						System.out.println("In updateExpression of slider with id " + id + ", incorrect type of variable value, value is: " + value + " of class " + value.getClass().getCanonicalName() + "!");
						return;
					}
					if (newKeyValue < 0)
					{
						//no keyValue to set found in labelDict
						//the slider should just show nothing, if not already done
						if (slider.getLabelTable().equals(labelDict))
						{
							// The placeholder is one "Unknown value" label at position 50; it is
							// built only while the real dictionary is showing, so repeated unknown
							// values do not rebuild it.
							setSliderValue(50);
							Hashtable<Integer, JLabel> outOfRangeTable = new Hashtable<Integer, JLabel>();
							outOfRangeTable.put(50, new JLabel(URIHTML.setTextInTextFormat("Unknown value", this.text)));
							slider.setLabelTable(outOfRangeTable);
							slider.repaint();
						}
						//exit to let the unknown value be shown
						return;
					}
					else
					{
						//a known value (from the Hashtable) needs to be set, if anything is in slider which does not belong to Hashtable, than replace it
						if (!slider.getLabelTable().equals(labelDict))
						{
							// The placeholder table is swapped back out for the real dictionary as
							// soon as a known value arrives.
							slider.setLabelTable(labelDict);
							slider.repaint();
						}
					}
					//check if anything changed since last time
					if ((valueURIExpression.getVariableChangeCnt() != uriVariable.getNewValueCnt()) ||
							newKeyValue != slider.getModel().getValue())
					{
						// The count is stored before moving, so the same variable change is not
						// applied twice; the slider also moves when only its position is off.
						valueURIExpression.setVariableChangeCnt(uriVariable.getNewValueCnt());
						setSliderValue(newKeyValue);
					}
				}
			}
		}
	}

	/**
	 * Every slider change listener is removed around the model update, so a programmatic move
	 * never reaches the write-back listener; the same array is then re-added in its original
	 * order.
	 */
	private void setSliderValue(int newValue)
	{
		//remove the listeners before setting a new value,
		//so that setting the value does not trigger them
		ChangeListener[] listeners = slider.getChangeListeners();
		for (ChangeListener listener:listeners)
			slider.removeChangeListener(listener);
		slider.getModel().setValue(newValue);
		for (ChangeListener listener:listeners)
			slider.addChangeListener(listener);
	}
	
	/**
	 * Rewrites every label to the IO value its position stands for, using the listener's 0..100
	 * mapping, with one decimal place.
	 */
	private void reevaluateLabelDict()
	{
		try
		{
			AnalogIO ioObject = (AnalogIO) valueURIExpression.getURObject();
			double minRangeValue = ioObject.getMinRangeValue();
			double maxRangeValue = ioObject.getMaxRangeValue();
			// When the upper bound is below 1, both bounds are multiplied by 1000 before the
			// labels are computed, so range 0..0.5 labels position 100 as 500.0.
			if (maxRangeValue < 1)
			{
				minRangeValue *= 1000;
				maxRangeValue *= 1000;
			}
			Set<Entry<Integer, JLabel>> entrySet = this.labelDict.entrySet();
			for (Entry<Integer, JLabel> entry: entrySet)
			{
				int key = entry.getKey();
				// Key 50 on range 0..10 gives 5.0, shown as "5.0" in the item's text format.
				double ioValue = ((((double)key - (double)0) / ((double)100 - (double) 0)) * (maxRangeValue - minRangeValue) + minRangeValue);
				JLabel value = entry.getValue();
				value.setText(URIHTML.setTextInTextFormat(String.format("%.1f",  ioValue), text));
			}
			// Setting the table again makes the slider pick up the changed label texts.
			slider.setLabelTable(labelDict);
			slider.repaint();
		}
		catch (Exception e)
		{
			System.out.println("exception occured in reevaluteLabelDict of URISlider.");
		}
	}
	
	/**
	 * Returns the slider position for a value text, or -1 when none fits, which updateExpression
	 * turns into the placeholder.
	 */
	private int getKeyForDictLabelWithText(String text)
	{
		int key = -1;
		// Exact mode returns the first key whose label text equals the text; Hashtable order is
		// unspecified, so with duplicate label texts any matching key may come back.
		if (bInterpolateLabels == false)
		{
			Set<Entry<Integer, JLabel>> entrySet = this.labelDict.entrySet();
			for (Entry<Integer, JLabel> entry: entrySet)
			{
				if (URIHTML.getTextInTextFormat(entry.getValue().getText()).equals(text))
				{
					key = entry.getKey();
					break;
				}
			}
		}
		else
		{
			// Inverse of the listener's interpolation: with range 0..100 and end labels 10 and 20,
			// text "13" gives (13-10)/10*100+0, which is 30; values outside the end labels give
			// -1.
			try {
				double minLabelValue = Double.parseDouble(URIHTML.getTextInTextFormat((labelDict.get(minValue).getText())));
				double maxLabelValue = Double.parseDouble(URIHTML.getTextInTextFormat((labelDict.get(maxValue).getText())));
				double value = Double.parseDouble(text);
				if (value < minLabelValue || value > maxLabelValue)
					key = -1;
				else					
					key = (int)((value - minLabelValue)/(maxLabelValue - minLabelValue) * ((double)(maxValue - minValue)) + (double)minValue);
			} catch (NumberFormatException formatException) {
				// Text that is not a number, or end labels that are not numbers, give -1.
				key = -1;
			}
		}
		return key;
	}
	
	/**
	 * The slider handles no item-specific function expressions, so this does nothing.
	 */
	@Override
	protected void applyItemSpecificFunctionExpression(ArrayList<String> functionExpressionContentLevels)
	{
	}
	
	
	//URI_Item
	@Override
	protected URI_Item getCopy() 
	{
		//create a copy item
		URISlider copyOfItem 				= 	new URISlider();
		//copy the general attributes
		copyGeneralProperties(copyOfItem);	
	
		//copy the specific attributes
		copyOfItem.minValue 				= 	this.minValue;
		copyOfItem.maxValue 				= 	this.maxValue;
		copyOfItem.orientation 				= 	this.orientation;
		copyOfItem.bInverted 				= 	this.bInverted;
		copyOfItem.bPaintTrack 				= 	this.bPaintTrack;
		copyOfItem.minorTickSpacing 		= 	this.minorTickSpacing;
		copyOfItem.majorTickSpacing 		= 	this.majorTickSpacing;
		copyOfItem.bPaintTicks 				= 	this.bPaintTicks;
		copyOfItem.bSnapToTick 				= 	this.bSnapToTick;
		copyOfItem.bPaintLabels 			= 	this.bPaintLabels;
		// The interpolation flag is copied together with the dictionary because it decides whether
		// labels are exact values or interpolation end points.
		copyOfItem.bInterpolateLabels 		= 	this.bInterpolateLabels;
		//dictionary
		if (this.labelDict != null)
			copyOfItem.labelDict 			= 	getCopyOfDict(copyOfItem, this.labelDict);
		else
		{
			copyOfItem.labelDict 			= 	null;
		}
		// The copy's slider gets its own dictionary now, while the other fields reach its slider
		// only when initializeComponent runs on the copy; valueURIExpression is not set by
		// getCopy.
		copyOfItem.slider.setLabelTable(copyOfItem.labelDict);
		//value info
		copyOfItem.valueContent 			= 	this.valueContent;
		
		//return the copy
		return copyOfItem;
	}
	
	/**
	 * Builds a new JLabel for each entry with the same text, so restyling the copy's labels leaves
	 * the original's labels untouched.
	 */
	private Hashtable<Integer, JLabel> getCopyOfDict(URISlider copyItem, Hashtable<Integer, JLabel> dict)
	{
		Hashtable<Integer, JLabel> copyOfDict = new Hashtable<Integer, JLabel>();
		Set<Entry<Integer, JLabel>> entrySet = dict.entrySet();
		for (Entry<Integer, JLabel> entry: entrySet)
		{
			copyOfDict.put(entry.getKey(), new JLabel(entry.getValue().getText()));
		}
		return copyOfDict;
	}
	
	@Override
	public JComponent getComponent()
	{
		return slider;
	}

	/**
	 * Each of these setters passes one general item property straight to the slider.
	 */
	@Override
	protected void setNewIDToComponent(String newID) 
	{
		this.slider.setName(newID);
	}

	@Override
	protected void setNewVisibleToComponent(boolean bVisible)
	{
		this.slider.setVisible(bVisible);
	}

	@Override
	protected void setNewEnabledToComponent(boolean bEnabled)
	{
		this.slider.setEnabled(bEnabled);
	}

	
	@Override
	protected void setNewLocationToComponent(Point newLocation)
	{
		this.slider.setLocation(newLocation);	
	}

	@Override
	protected void setNewSizeToComponent(Dimension newSize) 
	{
		this.slider.setSize(newSize);
	}


	@Override
	protected void setNewBackgroundColorToComponent(Color newColor)
	{
		this.slider.setBackground(newColor);
	}
	
	/**
	 * Opacity also decides whether ISeeUiSlider fills its background by hand before painting.
	 */
	@Override
	protected void setNewOpaqueToComponent(boolean bOpaque)
	{
		this.slider.setOpaque(bOpaque);
	}
	
	@Override
	protected void setNewBorderToComponent(Border border) 
	{
		this.slider.setBorder(border);
	}

	
	@Override
	public String getCurrentText() 
	{
		return getCurrentText(slider);
	}
	
	/**
	 * Builds empty text in the format of the first label the table's enumeration yields, or
	 * returns the item's text when the table is empty; with mixed label formats, Hashtable order
	 * decides which one is used.
	 */
	@Override
	public String getCurrentText(JComponent comp) 
	{
		String currentText = this.text;
		Enumeration<?> enumeration = ((ISeeUiSlider)comp).getLabelTable().elements();
		if (enumeration.hasMoreElements())
		{
			JLabel value = (JLabel) enumeration.nextElement();
			currentText = URIHTML.setTextInTextFormat("", value.getText());
		}
		return currentText;
	}
	
	@Override
	protected void setTextToComponent(String newText) 
	{
		setNewTextToComponent(newText, slider);		
	}
	
	/**
	 * Takes the foreground colour from newText, then rewraps each label's plain text in newText's
	 * format, so the label values stay while their look changes.
	 */
	@Override
	public void setNewTextToComponent(String newText, JComponent comp) 
	{
		//get the text color
		Color color 					= 	URIHTML.getTextFormatColor(newText);
		((JSlider)comp).setForeground(color);
		//we need to search all the labels in the Hashtable<Integer, JLabel>
		if (((JSlider)comp).getLabelTable() != null)
		{
			Enumeration<?> enumeration = ((JSlider)comp).getLabelTable().elements();
			while (enumeration.hasMoreElements()) 
			{
				JLabel value = (JLabel) enumeration.nextElement();
				value.setText(URIHTML.setTextInTextFormat(URIHTML.getTextInTextFormat(value.getText()), newText));
			}
		}
		//reassign the label table so the labels get updated, then repaint
		((JSlider)comp).setLabelTable(((JSlider)comp).getLabelTable());
		
		((JSlider)comp).repaint();
	}

	@Override
	protected void setTextVerticalPosition(int verticalPosition)
	{
		/* does not need to do anything*/
	}

	@Override
	protected void setTextHorizontalPosition(int horizontalPosition) 
	{
		/* does not need to do anything*/
	}
	
	//URIProperties
	@Override
	public void getItemProperties(ArrayList<String> properties) 
	{
		//super method
		super.getItemProperties(properties);
	}
	/**
	 * No slider-specific properties exist, so every property name gets null.
	 */
	@Override
	protected Object getSpecificItemPropertyInitialValue(String property) 
	{
		return null;
	}
	
}
