/*
 * Empty class with no fields, methods or behavior of its own.
 */
package eu.dalmedex.pretixprint;

public class DataBindingTriggerClass {
}
