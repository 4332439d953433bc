/*
 * Enumerates action types, with OnMousePressed as its one constant.
 */
package SyneMex.URI.itemTypes.Enum;

public enum ActionType {

    OnMousePressed
}
