/*
 * Declares an empty class with no fields or methods.
 */
package SyneMex.URI.UR;

public class UR_InstallationVariables {
}
