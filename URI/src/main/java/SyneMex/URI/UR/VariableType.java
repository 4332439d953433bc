/*
 * Lists the kinds of value a variable can hold: four scalar kinds, each paired with an array form.
 */
package SyneMex.URI.UR;

public enum VariableType {

    Integer,
    Decimal,
    Boolean,
    String,
    ArrayOfInteger,
    ArrayOfDecimal,
    ArrayOfBoolean,
    ArrayOfString,
}
