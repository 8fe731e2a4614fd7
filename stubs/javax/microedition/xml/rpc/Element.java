/*
 * Stand-in for the JSR-172 (J2ME Web Services) client runtime, which no registry serves:
 * an element of an operation's description: its name, content type and occurrences.
 */
package javax.microedition.xml.rpc;

import javax.xml.namespace.QName;

public class Element {
    public final QName name;
    public final Type contentType;
    public final int minOccurs;
    public final int maxOccurs;
    public final boolean isNillable;

    public Element(QName name, Type type, int minOccurs, int maxOccurs, boolean nillable) {
        this.name = name;
        this.contentType = type;
        this.minOccurs = minOccurs;
        this.maxOccurs = maxOccurs;
        this.isNillable = nillable;
    }

    /** An element that occurs once and is required. */
    public Element(QName name, Type type) {
        this(name, type, 1, 1, false);
    }
}
