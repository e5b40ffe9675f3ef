/*
 * Static helpers that turn a failure or warning into a KeywordFailure and throw it, so none of the
 * setTestFailed or setTestWarn methods returns normally. When a listener list is given, each
 * listener first gets onTestStepEnd with the step marked Failed, and the shared
 * Executer.isTsListenerStarted flag is reset to false. The printError and printWarn helpers only
 * log.
 */
package org.tn.qa.automation.execute.result;

import java.util.List;

import org.tn.qa.automation.execute.Executer;
import org.tn.qa.automation.execute.IExecutionListener;
import org.tn.qa.automation.execute.event.TestStepEvent;
import org.tn.qa.automation.log.Level;

public class TestResult {


	public static void setTestFailed(Throwable poDetailError) {
		// Passing null listeners skips notification, so this overload only throws.
		setTestFailed(poDetailError, null, null);
	}
	/**
	 * The event must be non-null whenever the list has listeners, since its status is set inside
	 * the loop. The cause-only KeywordFailure built here logs nothing, unlike the text variants.
	 */
	public static void setTestFailed(Throwable poDetailError, List<IExecutionListener> poListeners, TestStepEvent tsEvent) {
		KeywordFailure keywordfailure = new KeywordFailure(poDetailError);
		if(poListeners != null) {
			for (int i = 0; i < poListeners.size(); i++) {
				IExecutionListener l = poListeners.get(i);
				tsEvent.setStepStatus("Failed");
				l.onTestStepEnd(tsEvent);
				Executer.isTsListenerStarted = false;
			}
		}
		throw keywordfailure;
	}

	public static void setTestFailed(String psFailureDesc) {
		setTestFailed(psFailureDesc, null, null);
	}

	public static void setTestFailed(String psFailureDesc, List<IExecutionListener> poListeners, TestStepEvent tsEvent) {
		KeywordFailure keywordfailure = new KeywordFailure(psFailureDesc);
		if(poListeners != null) {
			for (int i = 0; i < poListeners.size(); i++) {
				IExecutionListener l = poListeners.get(i);
				tsEvent.setStepStatus("Failed");
				l.onTestStepEnd(tsEvent);
				Executer.isTsListenerStarted = false;
			}
		}
		throw keywordfailure;
	}

	public static void setTestFailed(String psFailureDesc,
			Throwable poDetailError) {
		setTestFailed(psFailureDesc, poDetailError, null, null);
	}
	public static void setTestFailed(String psFailureDesc,
			Throwable poDetailError, List<IExecutionListener> poListeners, TestStepEvent tsEvent) {
		KeywordFailure keywordfailure;
		// An existing KeywordFailure is rethrown as it is, keeping its description and type, and
		// no new log entry is written.
		if (poDetailError instanceof KeywordFailure) {
			keywordfailure = (KeywordFailure)poDetailError;
		} else {
			keywordfailure = new KeywordFailure(psFailureDesc,
					poDetailError, Level.ERROR);
		}
		if(poListeners != null) {
			for (int i = 0; i < poListeners.size(); i++) {
				IExecutionListener l = poListeners.get(i);
				tsEvent.setStepStatus("Failed");
				l.onTestStepEnd(tsEvent);
				Executer.isTsListenerStarted = false;
			}
		}
		throw keywordfailure;
	}

	public static void setTestWarn(String psFailureDesc,
			Throwable poDetailError) {
		setTestWarn(psFailureDesc, poDetailError, null, null);
	}

	/**
	 * Logs at WARN level when wrapping, yet listeners still see the step as Failed.
	 */
	public static void setTestWarn(String psFailureDesc,
			Throwable poDetailError, List<IExecutionListener> poListeners, TestStepEvent tsEvent) {
		KeywordFailure keywordfailure;
		if (poDetailError instanceof KeywordFailure) {
			keywordfailure = (KeywordFailure)poDetailError;
		} else {
			keywordfailure = new KeywordFailure(psFailureDesc,
					poDetailError, Level.WARN);
		}
		if(poListeners != null) {
			for (int i = 0; i < poListeners.size(); i++) {
				IExecutionListener l = poListeners.get(i);
				tsEvent.setStepStatus("Failed");
				l.onTestStepEnd(tsEvent);
				Executer.isTsListenerStarted = false;
			}
		}
		throw keywordfailure;
	}

	/**
	 * A throwaway KeywordFailure is built only to reach its logger; its no-argument constructor
	 * logs nothing, so only the given text is logged.
	 */
	public static void printError(String psDesc) {
		(new KeywordFailure()).printError(psDesc);
	}

	public static void printWarn(String psDesc) {
		(new KeywordFailure()).printWarn(psDesc);
	}
}
