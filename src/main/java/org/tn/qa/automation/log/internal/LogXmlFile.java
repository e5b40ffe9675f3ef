/*
 * Keeps one XML log file as a grid of rows, both in memory and on disk. The constructor opens the
 * file, first writing a header-only skeleton when the file is absent, and keeps its root element.
 * Each addLog call appends a row element with an id, a colour style and five cells (time, level,
 * type, keyword, info), and then calls save, which rewrites the whole file from that root. Both
 * overloads number rows from the root's current row count, so their rows form one sequence.
 */
package org.tn.qa.automation.log.internal;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.jdom.Attribute;
import org.jdom.CDATA;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;
import org.tn.qa.automation.data.config.BrowserCompatTest;
import org.tn.qa.automation.exception.FileNotFoundException;
import org.tn.qa.automation.log.Level;
import org.tn.qa.automation.log.LogInfo;
import org.tn.qa.automation.log.LogType;
import org.tn.qa.automation.log.util.SnapShot;

public class LogXmlFile
{
	private String msFilePath;
	private XMLOutputter moXMLOutputter;
	private Element moXmlDoc;
	/**
	 * Timestamp pattern for the second addLog overload; the three millisecond digits follow a
	 * comma.
	 */
	private SimpleDateFormat moDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss,SSS");

    public LogXmlFile(String psFilePath)
    {
        this.msFilePath = psFilePath;
        
        // Compact format with a four-space indent; NORMALIZE collapses runs of whitespace in text
        // content on output.
        Format oXmlFormatter = Format.getCompactFormat();
        oXmlFormatter.setEncoding("UTF-8");
        oXmlFormatter.setIndent("    ");
        oXmlFormatter.setTextMode(Format.TextMode.NORMALIZE);
        this.moXMLOutputter = new XMLOutputter(oXmlFormatter);
        // When the file cannot be parsed or read, the logger cannot be built: the error names
        // the file.
        try
        {
			SAXBuilder oBuilder = new SAXBuilder();
			File oFile = new File(this.msFilePath);
			// A missing file first gets a header-only skeleton, so the build below always has a
			// document to parse; an existing file is parsed as it is, and new rows follow its old
			// ones.
			if (!oFile.exists())
			{
				createNewFile(oFile);
			}
			Document oXmlDoc = oBuilder.build(oFile);
		    this.moXmlDoc = oXmlDoc.getRootElement();
        }
        catch (JDOMException e)
        {
        	throw new FileNotFoundException(this.msFilePath, e);
        }
        catch (IOException e)
        {
        	throw new FileNotFoundException(this.msFilePath, e);
        }
    }

    public void addLog(LogInfo poLogInfo)
    {
    	Element oRow = new Element("row");
    	// The id is one more than the existing row count. The head element is not a row, so a
    	// fresh file gives id 1 and a file with three rows gives 4.
    	Attribute oAttrId = new Attribute("id", String.valueOf(this.moXmlDoc.getChildren("row").size() + 1));
    	oRow.setAttribute(oAttrId);
    	
    	String sStyle = "";
    	// Priorities 0 and 1 are gray, 2 is black, 3 is fuchsia, and 4 and 5 are red; any other
    	// priority leaves the style empty.
    	switch (poLogInfo.getLevel().getPriority())
    	{
    		case 0:
    		case 1: 
    			sStyle = "color:gray";
    			break;
    		
    		case 2: 
    			sStyle = "color:black";
    			break;
    		
    		case 3: 
    			sStyle = "color:fuchsia";
    			break;
    		
    		case 4:
    		case 5: 
    			sStyle = "color:red";
    			break;
    	}
    	
    	Attribute oAttrStyle = new Attribute("style", sStyle);
    	oRow.setAttribute(oAttrStyle);
    	
    	Element oCellTime = new Element("cell");
    	oCellTime.setContent(new CDATA(poLogInfo.getTimeStamp()));
    	oRow.addContent(oCellTime);
    	
    	Element oCellLevel = new Element("cell");
    	oCellLevel.setContent(new CDATA(poLogInfo.getLevel().getLevel()));
    	oRow.addContent(oCellLevel);
    	
    	String sTypeStr = "";
    	if (poLogInfo.getType() == LogType.SNAPSHOT)
    	{
    		SnapShot oSnapShot = poLogInfo.getSnapShot();
			// The image is saved only when the mobile type is not MOBILE, but the row links to
			// snapshot/<timestamp>.jpg in both cases.
			if (!BrowserCompatTest.getMobileType().equals(BrowserCompatTest.PROTYPE.MOBILE))
			{
				oSnapShot.save();
			}
    		String sRelativePath = "snapshot/" + oSnapShot.getTimestamp() + ".jpg";
    		// The type cell holds three caret-separated parts: the label, a javascript link that
    		// opens the relative path, and the target _self. This matches the link-type column
    		// declared in the skeleton.
    		sTypeStr = "SNAPSHOT^javascript:createSnapShotWindow(\"" + sRelativePath + "\");^_self";
    	}
    	else if (poLogInfo.getType() == LogType.STACKTRACE)
    	{
			// The stack trace page is written at this point, and the file name it returns is
			// joined to the stack/ folder.
			String sRelativePath = "stack/" + ReportUtility.createStackTraceFile(poLogInfo.getStackTrace());
    		sTypeStr = "STACKTRACE^javascript:createStackTraceWindow(\"" + sRelativePath + "\");^_self";
    	}
    	else
    	{
    		sTypeStr = "TEXT";
    	}
    	Element oCellType = new Element("cell");
    	oCellType.setContent(new CDATA(toXml(sTypeStr)));
    	oRow.addContent(oCellType);
    	
    	Element oCellKeyword = new Element("cell");
    	oCellKeyword.setContent(new CDATA(toXml(poLogInfo.getLocation())));
    	oRow.addContent(oCellKeyword);
    	
    	Element oCellInfo = new Element("cell");
    	oCellInfo.setContent(new CDATA(toXml(poLogInfo.getInfo())));
    	oRow.addContent(oCellInfo);
    	
    	this.moXmlDoc.addContent(oRow);
    	
		save();
	}

    public void addLog(Level poLevel, String psType, String psKeyWord, String psInfo)
    {
    	Element oRow = new Element("row");
    	Attribute oAttrId = new Attribute("id", String.valueOf(this.moXmlDoc.getChildren("row").size() + 1));
    	oRow.setAttribute(oAttrId);
    	
    	String sStyle = "";
    	// Levels are tested against the six constants in turn and get the same colours as the
    	// priority switch above; a level matching none leaves the style empty.
    	if(poLevel.equals(Level.TRACE))
    	{
    		sStyle = "color:gray";
    	}
    	else if(poLevel.equals(Level.DEBUG))
    	{
    		sStyle = "color:gray";
    	}
    	else if(poLevel.equals(Level.INFO))
    	{
    		sStyle = "color:black";
    	}
    	else if(poLevel.equals(Level.WARN))
    	{
    		sStyle = "color:fuchsia";
    	}
    	else if(poLevel.equals(Level.ERROR))
    	{
    		sStyle = "color:red";
    	}
    	else if(poLevel.equals(Level.FATAL))
    	{
    		sStyle = "color:red";
    	}
    	
    	Attribute oAttrStyle = new Attribute("style", sStyle);
    	oRow.setAttribute(oAttrStyle);
    	
    	Element oCellTime = new Element("cell");
    	// This overload stamps the row with the current time instead of a time carried by the
    	// caller.
    	String sTimestamp = this.moDateFormat.format(new Date());
    	oCellTime.setContent(new CDATA(sTimestamp));
    	oRow.addContent(oCellTime);
    	
    	Element oCellLevel = new Element("cell");
    	oCellLevel.setContent(new CDATA(poLevel.toString()));
    	oRow.addContent(oCellLevel);
    	
    	Element oCellType = new Element("cell");
    	oCellType.setContent(new CDATA(toXml(psType)));
    	oRow.addContent(oCellType);
    	
    	Element oCellKeyword = new Element("cell");
    	oCellKeyword.setContent(new CDATA(toXml(psKeyWord)));
    	oRow.addContent(oCellKeyword);
    	
    	Element oCellInfo = new Element("cell");
    	oCellInfo.setContent(new CDATA(toXml(psInfo)));
    	oRow.addContent(oCellInfo);
    	
    	this.moXmlDoc.addContent(oRow);
    	
		save();
	}
    
    private void createNewFile(File poFile) throws IOException
    {
        // The skeleton declares five columns in the same order as the five cells each row gets;
        // try-with-resources closes the writer even when the write fails.
        try (FileWriter writer = new FileWriter(poFile)) {
            String contents = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" 
            				+ "<rows><head>"
            				+ "<column width=\"140\" type=\"ro\" align=\"left\">Timestamp</column>"
            				+ "<column width=\"48\" type=\"ro\" align=\"middle\">Level</column>"
            				+ "<column width=\"100\" type=\"link\" align=\"middle\">Type</column>"
            				+ "<column width=\"200\" type=\"ro\" align=\"left\">KeyWord</column>"
            				+ "<column width=\"*\" type=\"ro\" align=\"left\">Info</column>"
            				+ "</head></rows>";
            writer.write(contents);
        }
    }
    
    /**
     * Rewrites the whole file from the in-memory root on every call. A write failure is printed
     * and swallowed, so memory can hold rows the file lacks until the next save succeeds.
     */
    public void save()
    {
		try {
			
			// The stream truncates the file before output, so an error during output leaves a
			// partial file; the stream is closed either way.
			try (FileOutputStream fo = new FileOutputStream(this.msFilePath)) {
				this.moXMLOutputter.output(this.moXmlDoc ,fo);
			}
		}
		catch (IOException ioEx) 
		{
			ioEx.printStackTrace();
		}
	}

    /**
     * Escapes & first, so the entities added by the later replacements are not escaped again:
     * a<b&c becomes a&lt;b&amp;c. The result goes into CDATA, so the entities reach the file as
     * literal text.
     */
    private String toXml(String sContent)
    {
    	String sReturn = sContent;
    	
    	sReturn = sReturn.replaceAll("&", "&amp;");
    	sReturn = sReturn.replaceAll("<", "&lt;");
    	sReturn = sReturn.replaceAll(">", "&gt;");
    	sReturn = sReturn.replaceAll("'", "&apos;");
    	sReturn = sReturn.replaceAll("\"", "&quot;");
    	
    	return sReturn;
    }
}
