/*
 * Stand-in for the JSR-172 (J2ME Web Services) client runtime, which no registry serves:
 * the unchecked exception of a failed call, with the cause that made it fail linked.
 */
package javax.xml.rpc;

public class JAXRPCException extends RuntimeException {
    private Throwable linkedCause;

    public JAXRPCException(String message) {
        super(message);
    }

    public JAXRPCException(String message, Throwable linkedCause) {
        super(message, linkedCause);
        this.linkedCause = linkedCause;
    }

    public Throwable getLinkedCause() {
        return linkedCause;
    }
}
