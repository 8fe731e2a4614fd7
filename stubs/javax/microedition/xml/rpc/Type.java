/*
 * Stand-in for the JSR-172 (J2ME Web Services) client runtime, which no registry serves:
 * the content type of an element in an operation's description.
 */
package javax.microedition.xml.rpc;

/**
 * JSR-172 also defines INT, LONG, SHORT, BYTE, FLOAT and DOUBLE, but only STRING and BOOLEAN exist
 * here.
 */
public class Type {
    public static final Type STRING = new Type();
    public static final Type BOOLEAN = new Type();

    Type() {
    }
}
