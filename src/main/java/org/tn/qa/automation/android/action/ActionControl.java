/*
 * Turns a serialized message string into one action object that can later produce a test step.
 * buildAction parses the string into a UiaMessage and compares its action against the
 * PhoneActionMap.PhoneAction constants in a fixed if-else chain. On a match it wraps that same
 * message in the corresponding AbstractAction subclass. The class holds no state, and each call
 * builds a fresh message and a fresh action.
 */
package org.tn.qa.automation.android.action;

import org.tn.qa.automation.android.agent.AbstractAction;
import org.tn.qa.automation.android.agent.PhoneActionMap;
import org.tn.qa.automation.android.agent.UiaMessage;

/**
 * 
 * action 控制类
 * 
 */
public class ActionControl {

	/**
	 * 创建一个action
	 * @param psUiaMessageString
	 */
	public static AbstractAction buildAction(String psUiaMessageString) {
		// Stays null unless a branch below matches, so callers get null both for a string that
		// does not parse and for an action that has no branch here.
		AbstractAction oDeviceAction = null;
		// Parsing is left entirely to UiaMessage; a null result skips the whole chain.
		UiaMessage oUiaMsg = UiaMessage.createUiaMessageByString(psUiaMessageString);
		
		if (oUiaMsg != null) {
			// Branches are tested top to bottom and the first equal constant wins; getAction is
			// called again in each branch, so a message carrying the last listed action is
			// compared 21 times. Adding an action means appending one more branch with its
			// constant and class.
			if (oUiaMsg.getAction().equals(PhoneActionMap.PhoneAction.CLICK)) {
				oDeviceAction = new Click(oUiaMsg);
			} else if (oUiaMsg.getAction().equals(PhoneActionMap.PhoneAction.INPUT)) {
				oDeviceAction = new Input(oUiaMsg);
			} else if (oUiaMsg.getAction().equals(PhoneActionMap.PhoneAction.LONGCLICK)) {
				oDeviceAction = new LongClick(oUiaMsg);
			} else if (oUiaMsg.getAction().equals(PhoneActionMap.PhoneAction.SCREENSHOT)) {
				oDeviceAction = new ScreenShot(oUiaMsg);
			} else if (oUiaMsg.getAction().equals(PhoneActionMap.PhoneAction.VEREFYELEMENTTRUE)) {
				oDeviceAction = new VerifyElementTrue(oUiaMsg);
			} else if (oUiaMsg.getAction().equals(PhoneActionMap.PhoneAction.VEREFYELEMENTFALSE)) {
				oDeviceAction = new VerifyElementFalse(oUiaMsg);
			} else if (oUiaMsg.getAction().equals(PhoneActionMap.PhoneAction.VEREFYELEMENTTEXTTRUE)) {
				oDeviceAction = new VerifyElementTextTrue(oUiaMsg);
			} else if (oUiaMsg.getAction().equals(PhoneActionMap.PhoneAction.VEREFYELEMENTTEXTFALSE)) {
				oDeviceAction = new VerifyElementTextFalse(oUiaMsg);
			} else if (oUiaMsg.getAction().equals(PhoneActionMap.PhoneAction.BACK)) {
				oDeviceAction = new Back(oUiaMsg);
			} else if (oUiaMsg.getAction().equals(PhoneActionMap.PhoneAction.MENU)) {
				oDeviceAction = new Menu(oUiaMsg);
			} else if (oUiaMsg.getAction().equals(PhoneActionMap.PhoneAction.HOME)) {
				oDeviceAction = new Home(oUiaMsg);
			} else if (oUiaMsg.getAction().equals(PhoneActionMap.PhoneAction.SWIPEUP)) {
				oDeviceAction = new SwipeUp(oUiaMsg);
			} else if (oUiaMsg.getAction().equals(PhoneActionMap.PhoneAction.SWIPEDOWN)) {
				oDeviceAction = new SwipeDown(oUiaMsg);
			} else if (oUiaMsg.getAction().equals(PhoneActionMap.PhoneAction.SWIPELEFT)) {
				oDeviceAction = new SwipeLeft(oUiaMsg);
			} else if (oUiaMsg.getAction().equals(PhoneActionMap.PhoneAction.SWIPERIGHT)) {
				oDeviceAction = new SwipeRight(oUiaMsg);
			}else if (oUiaMsg.getAction().equals(PhoneActionMap.PhoneAction.WAITELEMENTTRUE)) {
				oDeviceAction = new WaitElementTrue(oUiaMsg);
			}else if (oUiaMsg.getAction().equals(PhoneActionMap.PhoneAction.WAITELEMENTFALSE)) {
				oDeviceAction = new WaitElementFalse(oUiaMsg);
			}else if (oUiaMsg.getAction().equals(PhoneActionMap.PhoneAction.WAITELEMENTTEXTTRUE)) {
				oDeviceAction = new WaitElementTextTrue(oUiaMsg);
			}else if (oUiaMsg.getAction().equals(PhoneActionMap.PhoneAction.WAITELEMENTTEXTFALSE)) {
				oDeviceAction = new WaitElementTextFalse(oUiaMsg);
			}else if (oUiaMsg.getAction().equals(PhoneActionMap.PhoneAction.VERIFYELEMENTVALUETRUE)) {
				// The two VERIFYELEMENTVALUE constants map to the attribute-verifying classes, so
				// constant and class names differ only here.
				oDeviceAction = new VerifyElementAttributeTrue(oUiaMsg);
			}else if (oUiaMsg.getAction().equals(PhoneActionMap.PhoneAction.VERIFYELEMENTVALUEFALSE)) {
				oDeviceAction = new VerifyElementAttributeFalse(oUiaMsg);
			}
		}
		
		// Null when nothing matched, so callers must check before calling convertToTestStep on the
		// result.
		return oDeviceAction;
	}
}
