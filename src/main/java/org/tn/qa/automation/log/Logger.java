/*
 * Default ILogger that wraps each call in a LogInfo tagged with the caller's source location and
 * hands it to every installed ILogPrinter in array order. getLogger returns one shared instance,
 * created lazily unless setLogger installed another ILogger. Printers that also implement
 * IExecutionListener are registered with Executer while installed and unregistered when replaced.
 * Until setPrinter is called, log calls build their LogInfo and then drop it.
 */
package org.tn.qa.automation.log;

import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

import org.tn.qa.automation.execute.Executer;
import org.tn.qa.automation.execute.IExecutionListener;
import org.tn.qa.automation.log.util.SnapShot;

/**
 * Logger that implement ILogger interface<br>
 * @see org.tn.qa.automation.log.ILogger
 */
public class Logger implements ILogger
{
	/** Shared logger instance, created on first use **/
	private static ILogger instance = null;
	
	/**
	 * Null until setPrinter is called; until then nothing is printed.
	 */
	private ILogPrinter[] printers;
	
	/**
	 * Private, so instances of this class come only from getLogger.
	 */
	private Logger()
	{
		
	}
	
	/**
	 * Set custom Logger back
	 */
	public static void setLogger(ILogger logger)
	{
		// Passing null makes the next getLogger call create a fresh Logger with no printers.
		instance = logger;
	}
	
	/**
	 * Get  default Logger to log information
	 */
	public static ILogger getLogger()
	{
		if(instance==null)
		{
			Logger logger = new Logger();
			instance = logger;
		}
		return instance;
	}
	
	public void setPrinter(ILogPrinter...printers)
	{
		// Old listeners are removed before the swap so that a printer dropped from the set stops
		// getting execution events; a printer kept in the new set is removed and then added again.
		if(this.printers!=null)
		{
			for(ILogPrinter printer : this.printers)
			{
				if(( printer instanceof IExecutionListener))
				{
					Executer.removeExecutionListener((IExecutionListener)printer);
				}
			}
		}
		
		// The varargs array is kept by reference, so later changes to a caller's array change the
		// printers; setPrinter() with no arguments installs an empty array and nothing is printed.
		this.printers = printers;
		if(this.printers!=null)
		{
			for(ILogPrinter printer : this.printers)
			{
				if(( printer instanceof IExecutionListener))
				{
					Executer.addExecutionListener((IExecutionListener)printer);
				}
			}
		}
	}
	
	/**
	 * Called by all the logs method
	 * @param logInfo logInfo
	 */
	private void printLog(LogInfo logInfo)
	{
		if (this.printers == null)
		{
			return;
		}
		// Printers run in array order, and an exception thrown by one skips every printer after
		// it.
		for (ILogPrinter printer : this.printers)
		{
        	printer.print(logInfo);
        }
	}

	@Override
	public void trace(String message)
	{
		LogInfo logInfo = LogInfo.text(Level.TRACE, getCaller(), message);
		printLog(logInfo);
	}

	@Override
	public void debug(String message)
	{
		LogInfo logInfo = LogInfo.text(Level.DEBUG, getCaller(), message);
		printLog(logInfo);
	}

	@Override
	public void info(String message)
	{
		LogInfo logInfo = LogInfo.text(Level.INFO, getCaller(), message);
		printLog(logInfo);
	}

	@Override
	public void warn(String message)
	{
		LogInfo logInfo = LogInfo.text(Level.WARN, getCaller(), message);
		printLog(logInfo);
	}

	@Override
	public void error(String message)
	{
		LogInfo logInfo = LogInfo.text(Level.ERROR, getCaller(), message);
		printLog(logInfo);
	}

	@Override
	public void fatal(String message)
	{
		LogInfo logInfo = LogInfo.text(Level.FATAL, getCaller(), message);
		printLog(logInfo);
	}

	@Override
	public void trace(String message, Throwable t)
	{
		LogInfo logInfo = LogInfo.stacktrace(Level.TRACE, getCaller(), message, t);
		printLog(logInfo);
	}

	@Override
	public void debug(String message, Throwable t)
	{
		LogInfo logInfo = LogInfo.stacktrace(Level.DEBUG, getCaller(), message, t);
		printLog(logInfo);
		
	}

	@Override
	public void info(String message, Throwable t)
	{
		LogInfo logInfo = LogInfo.stacktrace(Level.INFO, getCaller(), message, t);
		printLog(logInfo);	
	}

	@Override
	public void warn(String message, Throwable t)
	{
		LogInfo logInfo = LogInfo.stacktrace(Level.WARN, getCaller(), message, t);
		printLog(logInfo);
	}

	@Override
	public void error(String message, Throwable t)
	{
		LogInfo logInfo = LogInfo.stacktrace(Level.ERROR, getCaller(), message, t);
		printLog(logInfo);	
	}

	@Override
	public void fatal(String message, Throwable t)
	{
		LogInfo logInfo = LogInfo.stacktrace(Level.FATAL, getCaller(), message, t);
		printLog(logInfo);
	}

	@Override
	public void logText(Level level, String text)
	{
		LogInfo logInfo = LogInfo.text(level, getCaller(), text);
		printLog(logInfo);
	}

	@Override
	public void logStackTrace(Level level, Throwable throwable)
	{
		// The throwable's own message becomes the entry text, which is null when the throwable has
		// none.
		LogInfo logInfo = LogInfo.stacktrace(level, getCaller(), throwable.getMessage(), throwable);
		printLog(logInfo);
	}

	@Override
	public void logSnapShot(Level level)
	{
		SnapShot snapShot = new SnapShot();
		logSnapShot(level, snapShot);
	}

	@Override
	public void logSnapShot(Level level, SnapShot snapshot)
	{
		// The entry text carries the snapshot's timestamp, so a snapshot entry can be matched to
		// its image.
		LogInfo logInfo = LogInfo.snapshot(level, getCaller(), "Take a snapshot at : " + snapshot.getTimestamp(), snapshot);
		printLog(logInfo);
	}
	
	/**
	 * Source location of the first keyword or test case model frame on the call stack.
	 */
	private String getCaller()
	{
		Throwable throwable = new Throwable();
		for (StackTraceElement element : throwable.getStackTrace())
		{
			if(   element.getClassName().startsWith("org.tn.qa.automation.keyword")
					||element.getClassName().startsWith("org.tn.qa.testcases.models"))
			{
				if(element.getFileName()!=null&&element.getLineNumber()>=0)
				{
					return " ("+element.getFileName()+":"+element.getLineNumber()+")";
				}
				else
				{
					// A negative line number, which Java uses for an unknown or native line, drops
					// the line, giving "(Foo.java)"; with no file name the result is "(Unknown
					// Source)".
					return (element.getFileName()!=null)?"("+element.getFileName()+")":"(Unknown Source)";
				}
			}
		}
		// Empty when no frame matches, for example when logging from outside those packages.
		return "";
	}

	@Override
	public void logSnapShot(Level level, String snapshotPath)
	{
		// The given image is logged in place of the screen.
		SnapShot snapShot = new SnapShot();
		try {
			// ImageIO.read returns null when no installed reader can decode the file, and that
			// null becomes the image.
			snapShot.setImage(ImageIO.read(new File(snapshotPath)));
		} catch (IOException e) {
			// On a read error the failure is logged at ERROR through this logger, and the snapshot
			// below is still logged.
			error("Failed to read snapshot file <" + snapshotPath + ">.", e);
		}
		logSnapShot(level, snapShot);
	}

}
