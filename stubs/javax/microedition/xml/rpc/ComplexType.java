/*
 * Stand-in for the JSR-172 (J2ME Web Services) client runtime, which no registry serves:
 * a type made of a sequence of elements.
 */
package javax.microedition.xml.rpc;

public class ComplexType extends Type {
    public Element[] elements;

    public ComplexType() {
    }
}
