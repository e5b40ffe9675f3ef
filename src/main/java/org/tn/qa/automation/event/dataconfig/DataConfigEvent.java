/*
 * Event object carrying only its source, passed to data configuration listeners.
 */
package org.tn.qa.automation.event.dataconfig;

import java.util.EventObject;

public class DataConfigEvent extends EventObject {


	private static final long serialVersionUID = 1L;

	public DataConfigEvent(Object source) {
		super(source);
	}
}
