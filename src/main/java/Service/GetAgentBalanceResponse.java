/*
 * Holds the three values of an agent balance reply: a success flag, and the balance and overdraft
 * as unconverted strings, filled field by field by the stub's converter.
 */
package Service;

public class GetAgentBalanceResponse {
    /**
     * Copied from the first slot of the reply array.
     */
    private boolean getAgentBalanceResult;

    private String balance;

    private String overdraft;

    public GetAgentBalanceResponse() {
    }

    public void setGetAgentBalanceResult(boolean getAgentBalanceResult) {
        this.getAgentBalanceResult = getAgentBalanceResult;
    }

    public boolean getGetAgentBalanceResult() {
        return this.getAgentBalanceResult;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getBalance() {
        return this.balance;
    }

    public void setOverdraft(String overdraft) {
        this.overdraft = overdraft;
    }

    public String getOverdraft() {
        return this.overdraft;
    }
}
