/*
 * ILogger that writes entries to a LogXmlFile for an HTML report instead of passing them to
 * printers. Constructing one clears the report's data, stack and snapshot folders and creates a
 * new TestResultFile, so each instance starts a fresh report. Every log method does nothing until
 * setLogFile supplies a file. Each entry's type string joins a kind, an optional javascript link
 * and a link target with '^'. Stack traces go to separate files through ReportUtility, snapshots
 * are saved to disk, and the entry links to them by relative path.
 */
package org.tn.qa.automation.log;

import java.io.File;

import org.tn.qa.automation.config.Path;
import org.tn.qa.automation.data.config.BrowserCompatTest;
import org.tn.qa.automation.log.internal.LogXmlFile;
import org.tn.qa.automation.log.internal.ReportUtility;
import org.tn.qa.automation.log.internal.TestResultFile;
import org.tn.qa.automation.log.util.SnapShot;

/**
 * Logger that implement ILogger interface<br>
 * @see org.tn.qa.automation.log.ILogger
 */
public class ReportLogger implements ILogger
{
	private TestResultFile resultFile;
	private LogXmlFile logFile = null;
	
	public ReportLogger()
	{
		start();
	}
	
	private void start()
	{
		// Only plain files directly inside each folder are removed; a missing folder is skipped by
		// isDirectory, and File.delete does nothing for a subfolder that still holds files.
		File dataFolder = new File(Path.getReportDataPath());
		if(dataFolder.isDirectory())
		{
			for(File file : dataFolder.listFiles()) {file.delete();}
		}
		
		File stackFolder = new File(Path.getReportStackPath());
		if(stackFolder.isDirectory())
		{
			for(File file : stackFolder.listFiles()) {file.delete();}
		}
		
		File snapshotFolder = new File(Path.getReportSnapshotPath());
		if(snapshotFolder.isDirectory())
		{
			for(File file : snapshotFolder.listFiles()) {file.delete();}
		}
		
		// Created after the folders are cleared, so the new result file starts empty of old report
		// data.
		resultFile = new TestResultFile();
	}
	
	public TestResultFile getTestResultFile()
	{
		return resultFile;
	}
	
	/**
	 * Swapping the file sends later entries to the new one; null turns logging off again.
	 */
	public void setLogFile(LogXmlFile logFile)
	{
		this.logFile = logFile;
	}

	@Override
	public void trace(String message)
	{
		if(logFile!=null)
		{
			// A TEXT type has no link or target part after the kind.
			logFile.addLog(Level.TRACE,"TEXT", getCaller(), message);
		}
	}

	@Override
	public void debug(String message)
	{
		if(logFile!=null)
		{
			logFile.addLog(Level.DEBUG,"TEXT", getCaller(), message);
		}
	}

	@Override
	public void info(String message)
	{
		if(logFile!=null)
		{
			logFile.addLog(Level.INFO,"TEXT", getCaller(), message);
		}
	}

	@Override
	public void warn(String message)
	{
		if(logFile!=null)
		{
			logFile.addLog(Level.WARN,"TEXT", getCaller(), message);
		}
	}

	@Override
	public void error(String message)
	{
		if(logFile!=null)
		{
			logFile.addLog(Level.ERROR,"TEXT", getCaller(), message);
		}
	}

	@Override
	public void fatal(String message)
	{
		if(logFile!=null)
		{
			logFile.addLog(Level.FATAL,"TEXT", getCaller(), message);
		}
	}

	@Override
	public void trace(String message, Throwable t)
	{
		if(logFile!=null)
		{
			// The trace file is written first so its path can go into the link; the "../" prefix
			// makes the path resolve one folder above the page that shows the entry, so a path p
			// becomes createStackTraceWindow("../p").
			String path = ReportUtility.createStackTraceFile(t);
			logFile.addLog(Level.TRACE,"STACKTRACE^javascript:createStackTraceWindow(\"../"+path+"\");^_self", getCaller(), message);
		}
	}

	@Override
	public void debug(String message, Throwable t)
	{
		if(logFile!=null)
		{
			String path = ReportUtility.createStackTraceFile(t);
			logFile.addLog(Level.DEBUG,"STACKTRACE^javascript:createStackTraceWindow(\"../"+path+"\");^_self", getCaller(), message);
		}
	}

	@Override
	public void info(String message, Throwable t)
	{
		if(logFile!=null)
		{
			String path = ReportUtility.createStackTraceFile(t);
			logFile.addLog(Level.INFO,"STACKTRACE^javascript:createStackTraceWindow(\"../"+path+"\");^_self", getCaller(), message);
		}
	}

	@Override
	public void warn(String message, Throwable t)
	{
		if(logFile!=null)
		{
			String path = ReportUtility.createStackTraceFile(t);
			logFile.addLog(Level.WARN,"STACKTRACE^javascript:createStackTraceWindow(\"../"+path+"\");^_self", getCaller(), message);
		}
	}

	@Override
	public void error(String message, Throwable t)
	{
		if(logFile!=null)
		{
			String path = ReportUtility.createStackTraceFile(t);
			logFile.addLog(Level.ERROR,"STACKTRACE^javascript:createStackTraceWindow(\"../"+path+"\");^_self", getCaller(), message);
		}
	}

	@Override
	public void fatal(String message, Throwable t)
	{
		if(logFile!=null)
		{
			String path = ReportUtility.createStackTraceFile(t);
			logFile.addLog(Level.FATAL,"STACKTRACE^javascript:createStackTraceWindow(\"../"+path+"\");^_self", getCaller(), message);
		}
	}

	@Override
	public void logText(Level level, String text)
	{
		if(logFile!=null)
		{
			logFile.addLog(level,"TEXT", getCaller(), text);
		}
	}

	@Override
	public void logStackTrace(Level level, Throwable throwable)
	{
		if(logFile!=null)
		{
			String path = ReportUtility.createStackTraceFile(throwable);
			// The throwable's own message becomes the entry text, which is null when it has none.
			logFile.addLog(level,"STACKTRACE^javascript:createStackTraceWindow(\"../"+path+"\");^_self", getCaller(), throwable.getMessage());
		}
	}
	
	/**
	 * For a trace file that already exists; path goes into the link as given, with only "../" in
	 * front.
	 */
	public void logStackTrace(Level level, String description, String path)
	{
		if(logFile!=null)
		{
			logFile.addLog(level,"STACKTRACE^javascript:createStackTraceWindow(\"../"+path+"\");^_self", getCaller(), description);
		}
	}

	@Override
	public void logSnapShot(Level level)
	{
		// Besides the null check, no snapshot is taken when BrowserCompatTest reports the MOBILE
		// type.
		if ((logFile != null) && (!BrowserCompatTest.getMobileType().equals(BrowserCompatTest.PROTYPE.MOBILE)))
		{
			SnapShot snapShot = new SnapShot();
			String path = snapShot.save();
			
			// The link points to snapshot/<timestamp>.jpg with no "../" prefix, unlike the path
			// overload below, while the message shows the path returned by save.
			String relativePath = "snapshot/"+snapShot.getTimestamp()+".jpg";
			logFile.addLog(level,"SNAPSHOT^javascript:createSnapShotWindow(\""+relativePath+"\");^_self", getCaller(), "SnapShot at: "+path);
		}
	}

	@Override
	public void logSnapShot(Level level, SnapShot snapshot)
	{
		if(logFile!=null)
		{
			// The snapshot is saved here, so a snapshot built by the caller is written to disk by
			// this call.
			String path = snapshot.save();
			
			String relativePath = "snapshot/"+snapshot.getTimestamp()+".jpg";
			logFile.addLog(level,"SNAPSHOT^javascript:createSnapShotWindow(\""+relativePath+"\");^_self", getCaller(), "SnapShot at: "+path);
		}		
	}
	
	@Override
	public void logSnapShot(Level level, String path)
	{
		if(logFile!=null)
		{
			// Nothing is saved; the given path is used in the link, after "../", and shown as
			// given in the message.
			logFile.addLog(level,"SNAPSHOT^javascript:createSnapShotWindow(\"../"+path+"\");^_self", getCaller(), "SnapShot at: "+path);
		}
	}
	
	/**
	 * Source location of the first keyword or test case model frame on the call stack.
	 */
	private String getCaller()
	{
		Throwable throwable = new Throwable();
		for (StackTraceElement element : throwable.getStackTrace())
		{
			// Same frame search as in Logger: the nearest keyword or test case model frame wins,
			// and "" comes back when none matches.
			if(   element.getClassName().startsWith("org.tn.qa.automation.keyword")
					||element.getClassName().startsWith("org.tn.qa.testcases.models"))
			{
				if(element.getFileName()!=null&&element.getLineNumber()>=0)
				{
					return " ("+element.getFileName()+":"+element.getLineNumber()+")";
				}
				else
				{
					return (element.getFileName()!=null)?"("+element.getFileName()+")":"(Unknown Source)";
				}
			}
		}
		return "";
	}

}
