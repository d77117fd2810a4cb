/*
 * Declares a public class with no fields or methods.
 */
package core.desdobramento.logic;

public class Utils {
}
