/*
 * Log levels whose priority is their declaration order, so reordering the constants changes their
 * priorities.
 */
package org.tn.qa.automation.log;

/**
 * 日志级别，优先级从0(TRACE)到5(FATAL)
 */
public enum Level {
	TRACE, DEBUG, INFO, WARN, ERROR, FATAL;

	public int getPriority() {
		return ordinal();
	}

	public String getLevel() {
		return name();
	}
}
