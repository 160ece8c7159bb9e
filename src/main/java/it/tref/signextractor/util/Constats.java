/*
 * Declares a class with no fields, constructors or methods.
 */
package it.tref.signextractor.util;

public class Constats {

}
