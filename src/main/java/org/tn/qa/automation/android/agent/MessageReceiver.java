/*
 * Observer that prints each message published by a ServerThread to standard output and ignores
 * every other source.
 */
package org.tn.qa.automation.android.agent;

import java.util.Observable;
import java.util.Observer;

public class MessageReceiver implements Observer {

	@Override
	public void update(Observable poObservable, Object poRecMsg) {
		if (poObservable instanceof ServerThread) {
			System.out.println(poRecMsg);
		}
	}

}
