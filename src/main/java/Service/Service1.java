/*
 * Declares the three remote operations the client calls; each takes a terminal id, login and
 * MD5String and may throw RemoteException, and getTerminalsCondition also takes the terminals to
 * query.
 */
package Service;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface Service1 extends Remote {
  
    public GetTerminalsConditionResponse getTerminalsCondition(java.lang.String terminalid, java.lang.String login,
        java.lang.String MD5String, ArrayOfString terminallist) throws RemoteException;

    public GetTerminalListResponse getTerminalList(java.lang.String terminalid, java.lang.String login,
        java.lang.String MD5String) throws RemoteException;

    public GetAgentBalanceResponse getAgentBalance(java.lang.String terminalid, java.lang.String login,
        java.lang.String MD5String) throws RemoteException;
}
