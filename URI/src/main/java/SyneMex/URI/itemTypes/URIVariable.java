/*
 * Builds a typed variable from an XML node's Name, Type and Value children, and converts values
 * between text and Java objects according to a VariableType. Scalar types map to Integer, Double,
 * Boolean or String; array types are comma-separated text held as Object[], or as String[] for
 * string arrays. A conversion failure is reported through URI.showMessage and yields null or
 * leaves the value unchanged. setValue counts every assignment, and a separate flag marks a value
 * waiting to be sent.
 */
package SyneMex.URI.itemTypes;

import SyneMex.URI.impl.URI;

import java.util.Arrays;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class URIVariable
{
	private static final String ATTRIBUTE_NAME = "Name";
	private static final String ATTRIBUTE_TYPE = "Type";
	private static final String ATTRIBUTE_VALUE = "Value";
	
	public static final String ARRAY_DELIMITER = ",";

	private String name = null;
	private VariableType type = null;
	private Object value = null;
	
	private boolean bNewValueToSend = false;
	private int iNewValueCnt = 0;
	
	/**
	 * Children are handled in document order, so Type must come before Value: getValueInfo
	 * switches on the type already read, and a null type throws there, is caught, and leaves value
	 * null.
	 */
	public URIVariable(Node variableXmlNode)
	{
		NodeList listOfAttributes = variableXmlNode.getChildNodes();

		for(int i = 0; i < listOfAttributes.getLength(); i++)
		{
			Node attribute = listOfAttributes.item(i);

			if(ATTRIBUTE_NAME.equals(attribute.getNodeName()))
				getNameInfo(attribute);
			else if(ATTRIBUTE_TYPE.equals(attribute.getNodeName()))
				getTypeInfo(attribute);
			else if(ATTRIBUTE_VALUE.equals(attribute.getNodeName()))
				getValueInfo(attribute);
		}
	}

	public String toString()
	{
		String toString = "This variable has as attributes: \n";

		if(name != null)
		{
			toString += "Name: " + name + "\n";
		}

		if(type != null)
		{
			toString += "Type: " + type.name() + "\n";
		}

		if(value != null)
		{
			toString += "Value: " + value.toString() + "\n";
		}

		return toString;
	}

	/**
	 * Array types fall to the default branch, so they print a note and return null.
	 */
	public static Object getVariablesDefaultValue(VariableType type)
	{
		switch(type)
		{
			case Integer:
				return 0;
			case Decimal:
				return 0.0;
			case Boolean:
				return false;
			case String:
				return "";
				
			default:
				System.out.println("add case in URIVariable.getVariablesDefaultValue case for type: " + type);
				return null;
		}
	}

	//DECIMAL IS DOUBLE!
	public static String getStringOfVariableValue(Object value, URIVariable variable)
	{
		// Formats by the variable's declared type rather than the value's class: a mismatched cast
		// throws, is caught below, and gives null after a message.
		try
		{
			switch(variable.getType())
			{
				case Integer:
					return Integer.toString((int) value);
				case Decimal:
					// A boxed Integer cannot be cast straight to double, so it is widened first; 3
					// becomes "3.0".
					if(value instanceof Integer)
					{
						int iValue = (int) value;
						double dValue = iValue;
						value = dValue;
					}
					
					return Double.toString((double) value);
				case Boolean:
					return Boolean.toString((boolean) value);
				case String:
					return (String) value;
					
					
				case ArrayOfInteger:
					return Arrays.toString(convertObjectArrayToArrayOfType((Object[]) value, VariableType.Integer));
				case ArrayOfDecimal:
					return Arrays.toString(convertObjectArrayToArrayOfType((Object[]) value, VariableType.Decimal));
				case ArrayOfBoolean:
					return Arrays.toString(convertObjectArrayToArrayOfType((Object[]) value, VariableType.Boolean));
				case ArrayOfString:
					return Arrays.toString(convertObjectArrayToArrayOfType((Object[]) value, VariableType.String));
					
				default:
					System.out.println("add case in URIVariable.getStringOfVariableValue case for type: " + variable.getType());
					return null;
			}
		}
		catch(Exception e)
		{
			// value may be null here, so its class is read only when present.
			String message =
					"Incorrect type for variable " + variable.getName() + "\n" +
					"Expected variable of type: " + variable.getType() + "\n" +
					"Received variable value: " + value + ", which is of type (simple name) " + (value == null ? null : value.getClass().getSimpleName()) +
					" (type name) " + (value == null ? null : value.getClass().getTypeName());
			
			URI.showMessage(message);
			e.printStackTrace();
		}

		return null;
	}
	

	/**
	 * Parses text by the variable's declared type; "abc" for an Integer throws inside the try and
	 * yields null after a message, while Boolean.parseBoolean never throws and gives false for
	 * anything but "true" in any case.
	 */
	public static Object getObjectOfStringValue(String value, URIVariable variable)
	{
		try
		{
			switch(variable.getType())
			{
				case Integer:
					return Integer.parseInt(value);
				case Decimal:
					return Double.parseDouble(value);
				case Boolean:
					return Boolean.parseBoolean(value);
				case String:
					return value;
				case ArrayOfInteger:
					return convertStringArrayToArrayOfType(splitStringToArray(value), VariableType.Integer);
				case ArrayOfDecimal:
					return convertStringArrayToArrayOfType(splitStringToArray(value), VariableType.Decimal);
				case ArrayOfBoolean:
					return convertStringArrayToArrayOfType(splitStringToArray(value), VariableType.Boolean);
				case ArrayOfString:
					return splitStringToArray(value);
					
				default:
					System.out.println("add case in URIVariable.getObjectOfStringValue case for type: " + variable.getType());
					return null;
			}
		}
		catch(Exception e)
		{
			String message =
					"Incorrect type for variable " + variable.getName() + "\n" + 
					"Expected variable of type: " + variable.getType().name() + "\n" +
					"Received variable value: " + value;
			
			URI.showMessage(message);
			e.printStackTrace();
		}

		return null;
	}
	
	/**
	 * The delimiter is escaped for the regex split and each piece is trimmed: "1, 2 ,3" gives
	 * {"1","2","3"}, and String.split drops trailing empty pieces, so "1,2," gives two elements.
	 */
	private static String[] splitStringToArray(String array)
	{
		String[] stringArray = array.split("\\" + ARRAY_DELIMITER);
		for(int i = 0; i  < stringArray.length; i++)
			stringArray[i] = stringArray[i].trim();
		return stringArray;
	}
	
	
	/**
	 * For String the input array itself is returned on the first pass, with no copy; an empty
	 * input skips the loop and returns an empty Object[].
	 */
	private static Object[] convertStringArrayToArrayOfType(String[] stringArray, VariableType type)
	{
		Object[] result = new Object[stringArray.length];
		
		for(int i = 0; i < stringArray.length; i++) {
			String sValue = stringArray[i];
			Object value = null;

			switch(type)
			{
				case Integer:
					value = Integer.parseInt(sValue.trim());
					break;
				case Decimal:
					value = Double.parseDouble(sValue.trim());
					break;
				case Boolean:
					value = Boolean.parseBoolean(sValue.trim());
					break;
				case String:
					return stringArray;
					
				default:
					System.out.println("add case in URIVariable.convertStringArrayToArrayOfType case for type: " + type);
					return null;
			}
			
			result[i] = value;
		}
		
		return result;
	}
	
	/**
	 * Casts instead of converting, so each element must already be the matching boxed class; an
	 * Integer element under Decimal throws ClassCastException, which getStringOfVariableValue
	 * catches.
	 */
	private static Object[] convertObjectArrayToArrayOfType(Object[] objectArray, VariableType type)
	{
		Object[] result = new Object[objectArray.length];
		
		for(int i = 0; i < objectArray.length; i++) {
			Object oValue = objectArray[i];
			Object value = null;

			switch(type)
			{
				case Integer:
					value = (int) oValue;
					break;
				case Decimal:
					value = (double) oValue;
					break;
				case Boolean:
					value = (boolean) oValue;
					break;
				case String:
					value = (String) oValue;
					break;
					
				default:
					System.out.println("add case in URIVariable.convertStringArrayToArrayOfType case for type: " + type);
					return null;
			}
			
			result[i] = value;
		}
		
		return result;
	}

	private void getNameInfo(Node nameNode)
	{
		name = URI_Item.getPureTextContent(nameNode.getTextContent());
	}

	/**
	 * Compares the text exactly, case included, with the enum constant names; a name that matches
	 * none prints a note and leaves type as it was.
	 */
	private void getTypeInfo(Node typeNode)
	{
		String type = URI_Item.getPureTextContent(typeNode.getTextContent());

		if(VariableType.Integer.name().equals(type))
			this.type = VariableType.Integer;
		else if(VariableType.Decimal.name().equals(type))
			this.type = VariableType.Decimal;
		else if(VariableType.Boolean.name().equals(type))
			this.type = VariableType.Boolean;
		else if(VariableType.String.name().equals(type))
			this.type = VariableType.String;
		
		else if(VariableType.ArrayOfBoolean.name().equals(type))
			this.type = VariableType.ArrayOfBoolean;
		else if(VariableType.ArrayOfInteger.name().equals(type))
			this.type = VariableType.ArrayOfInteger;
		else if(VariableType.ArrayOfDecimal.name().equals(type))
			this.type = VariableType.ArrayOfDecimal;
		else if(VariableType.ArrayOfString.name().equals(type))
			this.type = VariableType.ArrayOfString;
			
		else
			System.out.println("add case in URIVariable.getTypeInfo case for type: " + type);
	}

	private void getValueInfo(Node valueNode)
	{
		String sValue = URI_Item.getPureTextContent(valueNode.getTextContent());

		try
		{
			switch(type)
			{
				case Integer:
					value = Integer.parseInt(sValue);
					break;
				case Decimal:
					value = Double.parseDouble(sValue);
					break;
				case Boolean:
					value = Boolean.parseBoolean(sValue);
					break;
				case String:
					value = sValue;
					break;
					
				case ArrayOfInteger:
					value = convertStringArrayToArrayOfType(splitStringToArray(sValue), VariableType.Integer);
					break;
				case ArrayOfDecimal:
					value = convertStringArrayToArrayOfType(splitStringToArray(sValue), VariableType.Decimal);
					break;
				case ArrayOfBoolean:
					value = convertStringArrayToArrayOfType(splitStringToArray(sValue), VariableType.Boolean);
					break;
				case ArrayOfString:
					value = splitStringToArray(sValue);
					break;
					
				default:
					System.out.println("add case to URIVariable.getValueInfo for type: " + type);
					break;
			}
		}
		catch(Exception e)
		{
			String message =
					"Incorrect type for variable " + name + "\n" + 
					"Expected variable of type: " + type + "\n" +
					"Received variable value: " + sValue;
			
			URI.showMessage(message);
			e.printStackTrace();
		}
	}

	public String getName()
	{
		return name;
	}

	public VariableType getType()
	{
		return type;
	}

	/**
	 * Every call increments the count, even when the value is unchanged; nothing in this class
	 * resets it or sets the send flag.
	 */
	public void setValue(Object newValue)
	{
		value = newValue;
		iNewValueCnt++;
	}

	public Object getValue()
	{
		return value;
	}

	public void setNewValueToSendFlag(boolean bFlag)
	{
		bNewValueToSend = bFlag;
	}

	public boolean getNewValueToSendFlag()
	{
		return bNewValueToSend;
	}

	public int getNewValueCnt()
	{
		return iNewValueCnt;
	}
}
