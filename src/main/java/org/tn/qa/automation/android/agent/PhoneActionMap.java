/*
 * Maps each PhoneAction to the keyword id that AbstractAction uses to build its TestStep. Several
 * actions share one id: BACK, HOME and MENU all map to mobile_presskey, so the id alone does not
 * tell them apart. DRAG, PRESS and NONE map to an empty id. A shared instance is created on first
 * use through INSTANCE().
 */
package org.tn.qa.automation.android.agent;

import java.util.HashMap;

public class PhoneActionMap {
	/**
	 * UiaMessage.getAction resolves the action text with valueOf, so a message must spell a
	 * constant exactly, such as "CLICK", or it will not match.
	 */
	public static enum PhoneAction {
		CLICK, LONGCLICK, DRAG, PRESS, HOME, MENU, BACK, SCREENSHOT, INPUT, 
		VEREFYELEMENTTRUE, VEREFYELEMENTFALSE, SWIPEUP, SWIPEDOWN, SWIPELEFT, SWIPERIGHT,
		VEREFYELEMENTTEXTTRUE, VEREFYELEMENTTEXTFALSE,
		WAITELEMENTTRUE,WAITELEMENTFALSE,WAITELEMENTTEXTTRUE,WAITELEMENTTEXTFALSE,
		VERIFYELEMENTVALUETRUE, VERIFYELEMENTVALUEFALSE,
		NONE
	}

	private HashMap<PhoneAction, String> moMap = new HashMap<PhoneAction, String>();

	private static PhoneActionMap MAP = null;

	/**
	 * Created on the first call and reused afterwards. The constructor stays public, so separate
	 * instances, each with its own identical map, can also exist.
	 */
	public static PhoneActionMap INSTANCE() {
		if (null == MAP) {
			MAP = new PhoneActionMap();
		}
		return MAP;
	}

	public PhoneActionMap() {
		init();
	}

	private void init() {
		moMap.put(PhoneAction.CLICK, "mobile_element_click");
		moMap.put(PhoneAction.INPUT, "mobile_element_text_input");
		moMap.put(PhoneAction.LONGCLICK, "mobile_longclick");
		moMap.put(PhoneAction.SCREENSHOT, "mobile_app_snapshot");
		moMap.put(PhoneAction.DRAG, "");
		moMap.put(PhoneAction.BACK, "mobile_presskey");
		moMap.put(PhoneAction.HOME, "mobile_presskey");
		moMap.put(PhoneAction.MENU, "mobile_presskey");
		moMap.put(PhoneAction.SWIPEUP, "mobile_swipe");
		moMap.put(PhoneAction.SWIPEDOWN, "mobile_swipe");
		moMap.put(PhoneAction.SWIPELEFT, "mobile_swipe");
		moMap.put(PhoneAction.SWIPERIGHT, "mobile_swipe");
		moMap.put(PhoneAction.PRESS, "");
		moMap.put(PhoneAction.VEREFYELEMENTTRUE, "mobile_verify_element_existed");
		moMap.put(PhoneAction.VEREFYELEMENTFALSE, "mobile_verify_element_existed");
		moMap.put(PhoneAction.VEREFYELEMENTTEXTTRUE, "mobile_verify_element_text");
		moMap.put(PhoneAction.VEREFYELEMENTTEXTFALSE, "mobile_verify_element_text");
		moMap.put(PhoneAction.WAITELEMENTTRUE, "mobile_browser_wait_for_exist");
		moMap.put(PhoneAction.WAITELEMENTFALSE, "mobile_browser_wait_for_exist");
		moMap.put(PhoneAction.WAITELEMENTTEXTTRUE, "mobile_browser_wait_for_text");
		moMap.put(PhoneAction.WAITELEMENTTEXTFALSE, "mobile_browser_wait_for_text");
		moMap.put(PhoneAction.VERIFYELEMENTVALUETRUE, "mobile_verify_element_attribute");
		moMap.put(PhoneAction.VERIFYELEMENTVALUEFALSE, "mobile_verify_element_attribute");
		moMap.put(PhoneAction.NONE, "");
	}

	/**
	 * Every constant has an entry, so a non-null action never gives null. Each TRUE/FALSE pair
	 * maps to the same id.
	 */
	public String getActionId(PhoneAction peAction) {
		return moMap.get(peAction);
	}

}
