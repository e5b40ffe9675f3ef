/*
 * The three kinds of log entry, one for each LogInfo factory.
 */
package org.tn.qa.automation.log;

public enum LogType
{
	TEXT,
	STACKTRACE,
	SNAPSHOT
}
