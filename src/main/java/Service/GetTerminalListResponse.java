/*
 * Holds a terminal list reply: the returned names as an object array, taken from the reply's inner
 * string list, plus the authorization flag.
 */
package Service;

public class GetTerminalListResponse {
    private Object[] string;

    private boolean authorization;

    public GetTerminalListResponse() {
    }

    public void setString(Object[] string) {
        this.string = string;
    }
        
    public Object[] getString() {
    	return this.string;
    }

    public void setAuthorization(boolean authorization) {
        this.authorization = authorization;
    }

    public boolean getAuthorization() {
        return this.authorization;
    }
}
