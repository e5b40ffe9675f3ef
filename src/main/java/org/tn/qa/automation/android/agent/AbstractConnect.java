/*
 * Base state for a named connection. Subclasses implement connect, disconnect and sendData, and
 * record their state through setConnected, which isConnected reports. The name starts empty and is
 * also what toString returns.
 */
package org.tn.qa.automation.android.agent;

public abstract class AbstractConnect {
	protected String msConnectName = "";
	protected boolean mbIsConnected = false;

	public abstract void connect();

	public abstract void disconnect();

	public abstract void sendData(String psData);

	public boolean isConnected() {
		return mbIsConnected;
	}

	public void setConnected(boolean pbConnected) {
		this.mbIsConnected = pbConnected;
	}
	
	public void setConnectName(String psName){
		msConnectName = psName;
	}
	
	public String getConnectName(){
		return msConnectName;
	}
	
	public String toString(){
		return getConnectName();
	}
	
	public String formatResponse(Object response){
		return response.toString();
	}

}
