/*
 * Declares a final class with no fields or methods.
 */
package app.lifecycle.state;

public final class EmptyHolder {}
