/*
 * Holds a terminal condition reply: one TerminalCondition per entry of the reply's repeated list,
 * as built by the stub's converter, and an authorization flag read from the second reply slot.
 */
package Service;

public class GetTerminalsConditionResponse {
    private TerminalCondition[] terminalCondition;

    private boolean authorization;

    public GetTerminalsConditionResponse() {
    }

    public void setTerminalCondition(TerminalCondition[] terminalCondition) {
        this.terminalCondition = terminalCondition;
    }

    public TerminalCondition[] getTerminalCondition() {
        return this.terminalCondition;
    }

    public void setAuthorization(boolean authorization) {
        this.authorization = authorization;
    }

    public boolean getAuthorization() {
        return this.authorization;
    }
}
