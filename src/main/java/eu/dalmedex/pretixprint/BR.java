/*
 * Integer ids for bindable properties; _all, with value 0, refers to every property.
 */
package eu.dalmedex.pretixprint;

public class BR {
    public static final int _all = 0;

    public static final int ct = 1;

    public static final int data = 2;
}
