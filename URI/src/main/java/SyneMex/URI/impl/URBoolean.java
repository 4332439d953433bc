/*
 * Switches the first letter of a boolean word between capitalized form (True/False) and Java's
 * lower-case form, leaving every later character as it is; toString rebuilds the String from the
 * edited char array.
 */
package SyneMex.URI.impl;

public class URBoolean {

	public static String convertURToJava(String URBooleanString){
		char[] URBooleanArray = URBooleanString.toCharArray();
		// Index 0 is read without a check, so the input must be non-empty; any first letter other
		// than t or T becomes false.
		if (URBooleanArray[0] == 't' || URBooleanArray[0] == 'T'){
			URBooleanArray[0] = 't';
		}
		else{
			URBooleanArray[0] = 'f';
		}
		return toString(URBooleanArray);
	}

	public static String convertJavatoUR (String JavaBooleanString){
		char[] JavaBooleanArray = JavaBooleanString.toCharArray();
		if (JavaBooleanArray[0] == 'T'|| JavaBooleanArray[0] == 't'){
			JavaBooleanArray[0] = 'T';
		}
		else{
			JavaBooleanArray[0] = 'F';
		}
		return toString(JavaBooleanArray);
	}
	
	public static String toString(char[] array)
	{
		String toString = "";
		
		for(int i = 0; i < array.length; i++)
		{
			toString += array[i];
		}
		
		return toString;
	}
}
