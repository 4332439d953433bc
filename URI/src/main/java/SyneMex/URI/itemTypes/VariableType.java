/*
 * Lists the scalar and array value kinds a variable can hold.
 */
package SyneMex.URI.itemTypes;

public enum VariableType { Integer, Decimal, Boolean, String, ArrayOfInteger, ArrayOfDecimal, ArrayOfBoolean, ArrayOfString }
