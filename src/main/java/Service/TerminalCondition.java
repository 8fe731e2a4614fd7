/*
 * Holds one terminal's reported status as a mutable bean: an agent and terminal name, a last
 * date-time, printer and wallet states, a work flag and money figures. Each setter stores its
 * value unchanged, with no checks or parsing, and each getter returns the stored value.
 */
package Service;

public class TerminalCondition {
	private String agentName;
	private String terminalName;    
	private String lastDateTime;
	private String printerState;    
	private String walletState;    
	/**
	 * Stays false until setIsWork is called.
	 */
	private boolean isWork;  
	/**
	 * Money values are kept as text, so any arithmetic needs parsing first.
	 */
	private String moneySumm;    
	private String moneyCount;
	
	/**
	 * Leaves every String field null.
	 */
	public TerminalCondition() {}
	
	public void setAgentName(String agentName) {
		this.agentName = agentName;
	}
	public String getAgentName() {
		return this.agentName;
	}
	
	public void setTerminalName(String terminalName) {
		this.terminalName = terminalName;
	}
	public String getTerminalName() {
		return this.terminalName;
	}
	
	public void setLastDateTime(String lastDateTime) {
		this.lastDateTime = lastDateTime;
	}
	public String getLastDateTime() {
		return this.lastDateTime;
	}
	
	public void setPrinterState(String printerState) {
		this.printerState = printerState;
	}
	public String getPrinterState() {
		return this.printerState;
	}
	
	public void setWalletState(String walletState) {
		this.walletState = walletState;
	}
	public String getWalletState() {
		return this.walletState;
	}
	
	public void setIsWork(boolean isWork) {
		this.isWork = isWork;
	}
	public boolean getIsWork() {
		return this.isWork;
	}
	
	public void setMoneySumm(String moneySumm) {
		this.moneySumm = moneySumm;
	}
	public String getMoneySumm() {
		return this.moneySumm;
	}
	
	public void setMoneyCount(String moneyCount) {
		this.moneyCount = moneyCount;
	}
	public String getMoneyCount() {
		return this.moneyCount;
	}
}
