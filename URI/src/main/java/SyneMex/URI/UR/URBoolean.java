/*
 * Switches the first letter of a boolean string between lowercase and capitalized form and keeps
 * the rest: convertURToJava turns "True" into "true", and any first letter other than t or T
 * becomes f or F.
 */
package SyneMex.URI.UR;

public class URBoolean {

	public URBoolean(){
		
	}
	public static String convertURToJava(String urBooleanString){
		char[] charArray = urBooleanString.toCharArray();
		if(charArray[0]=='t' || charArray[0]=='T')
			charArray[0] = 't';
		else
			charArray[0] = 'f';
		return toString(charArray);
	}
	public static String convertJavatoUR(String javaBooleanString){
		char[] charArray = javaBooleanString.toCharArray();
		if(charArray[0]=='T' || charArray[0]=='t')
			charArray[0] = 'T';
		else
			charArray[0] = 'F';
		return toString(charArray);
	}
	public static String toString(char[] charArray){
		String toString = "";
		for(int i=0;i<charArray.length;i++)
			toString+=charArray[i];
		return toString;
	}
}
