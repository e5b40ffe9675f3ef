/*
 * Holds a UI action message as two string maps: a body keyed by the UIA names and an extra map.
 * toString writes both maps joined by "::", and createUiaMessageByString parses that form back, so
 * the two methods must stay in step. A value containing "::" would split the text in the wrong
 * place.
 */
package org.tn.qa.automation.android.agent;

import java.util.HashMap;

public class UiaMessage {
	private HashMap<String, String> moUiaBodyMsg;
	private HashMap<String, String> moUiaExtraMsg;
	
	public UiaMessage() {
		moUiaBodyMsg = new HashMap<String, String>();
		moUiaExtraMsg = new HashMap<String, String>();
	}
	
	public UiaMessage(PhoneActionMap.PhoneAction peActionType) {
		moUiaBodyMsg = new HashMap<String, String>();
		moUiaBodyMsg.put(UIA.ACTION, peActionType.toString());
		moUiaExtraMsg = new HashMap<String, String>();
	}
	
	/**
	 * Keeps the given maps by reference, so later changes through either holder are seen by both.
	 */
	public UiaMessage(HashMap<String, String> poUiaBody, HashMap<String, String> poUiaExtra) {
		moUiaBodyMsg = poUiaBody;
		moUiaExtraMsg = poUiaExtra;
	}
	
	public void setUiaBody(HashMap<String, String> poUiaBody){
		moUiaBodyMsg = poUiaBody;
	}
	
	public void setUiaExtra(HashMap<String, String> poUiaExtra){
		moUiaExtraMsg = poUiaExtra;
	}
	
	public void addUiaBodyMsg(String psKey, String psValue){
		moUiaBodyMsg.put(psKey, psValue);
	}
	
	public String getUiaBodyMsgValue(String psKey){
		return moUiaBodyMsg.get(psKey);
	}
	
	public void addExtraMsg(String psKey, String psValue){
		moUiaExtraMsg.put(psKey, psValue);
	}
	
	public String getExtraMsgValue(String psKey){
		return moUiaExtraMsg.get(psKey);
	}
	
	/**
	 * valueOf throws IllegalArgumentException for an unknown name and NullPointerException when no
	 * action key is set.
	 */
	public PhoneActionMap.PhoneAction getAction(){
		return PhoneActionMap.PhoneAction.valueOf(moUiaBodyMsg.get(UIA.ACTION));
	}
	
	public String toString(){
		return moUiaBodyMsg.toString() + UiaCommon.UIA_SEPARATE + moUiaExtraMsg.toString(); 
	}

	public static UiaMessage createUiaMessageByString(String psUiaMsg){
		// "{action=CLICK}::{}" gives two parts. "{action=CLICK}::" gives one, because trailing
		// empty parts are dropped. Only input made of separators, such as "::", gives zero parts
		// and returns null. With three or more parts, neither map is set and both stay empty.
		String[]splits = psUiaMsg.split(UiaCommon.UIA_SEPARATE);
		if(splits.length < 1)	return null;
		UiaMessage oUiaMsg = new UiaMessage();
		if(splits.length == 1){
			HashMap<String, String> oUiaBody = convertHashMapByString(splits[0]);
			oUiaMsg.setUiaBody(oUiaBody);
		}else if(splits.length == 2){
			HashMap<String, String> oUiaBody = convertHashMapByString(splits[0]);
			oUiaMsg.setUiaBody(oUiaBody);
			HashMap<String, String> oUiaExtra = convertHashMapByString(splits[1]);
			oUiaMsg.setUiaExtra(oUiaExtra);
		}
		return oUiaMsg;
	}
	
	public static HashMap<String, String> convertHashMapByString(String psHashMapString){
		HashMap<String, String> oReturn = new HashMap<String, String> ();
		// Entries are split at ", " before the next "key=", and a key at its first "=", so values may
		// hold "," and "=" (e.g. "{a=1, b=x=y, c}" gives a=1 and b=x=y, c); "{" and "}" are dropped.
		String sTemp = psHashMapString.replace("{", "");
		sTemp = sTemp.replace("}", "");
		String [] splits = sTemp.split(", (?=[^,=]+=)");
		for(String item : splits){
			String [] keyValues = item.split("=", 2);
			// Items without "=" are skipped. For example, "{}" becomes one empty item and gives an
			// empty map.
			if(keyValues.length == 2){
				oReturn.put(keyValues[0].trim(), keyValues[1].trim());
			}
		}
		
		return oReturn;
	}
	
	/**
	 * Demo that parses a captured message whose extra map is empty.
	 */
	public static void main(String[] ps){
		String sUiaMsg = "{text=登 录, index=2, package=com.example.chatapp, action=CLICK, class=android.widget.Button, xpath=//frame/linear[1]/scroll[1]/relative[1]/button[1]}::{}";
		createUiaMessageByString(sUiaMsg);
	}

}
