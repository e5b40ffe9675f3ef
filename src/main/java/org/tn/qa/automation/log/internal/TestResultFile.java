/*
 * Maintains four XML report files in the report data folder: passed, failed and skipped case
 * grids, plus a tree of suites and cases. It also writes a summary.js script holding the three
 * grid counts. The constructor loads or creates each file, keeps its root element and then writes
 * the summary. The result methods append a row to the matching root, rewrite that file and refresh
 * summary.js. The tree methods place suite and case items under their parent suite's item and
 * rewrite all_test.xml.
 */
package org.tn.qa.automation.log.internal;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.List;
import java.util.UUID;

import org.jdom.Attribute;
import org.jdom.CDATA;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;
import org.tn.qa.automation.config.Path;
import org.tn.qa.automation.data.testcase.TestCase;
import org.tn.qa.automation.data.testcase.TestSuite;
import org.tn.qa.automation.exception.FileNotFoundException;

public class TestResultFile
{
	private XMLOutputter moXMLOutputter;
	/**
	 * Root elements of the loaded files. Every add method appends to one of them and writes it
	 * back, and the summary counts are taken from these roots, not from disk.
	 */
	private Element moPassedXmlDoc;
	private Element moFailedXmlDoc;
	private Element moSkippedXmlDoc;
	private Element moAllXmlDoc;
	
    public TestResultFile()
    {
    	Format oXmlFormatter = Format.getCompactFormat();
        oXmlFormatter.setEncoding("UTF-8");
        oXmlFormatter.setIndent("    ");
        oXmlFormatter.setTextMode(Format.TextMode.NORMALIZE);
        this.moXMLOutputter = new XMLOutputter(oXmlFormatter);
	    
      	// When any file fails to load, the error names the report data folder.
      	init();
    }
    
    private void init()
    {
        try
        {
			// One parser is reused for all four files. Each missing file is first created with its
			// empty skeleton, so a fresh folder starts with no rows or items.
			SAXBuilder oBuilder = new SAXBuilder();
			File oFile = new File(Path.getReportDataPath() + "passed_test.xml");
			if (!oFile.exists())
			{
				createNewPassedFile(oFile);
			}
			Document oXmlDoc = oBuilder.build(oFile);
		    this.moPassedXmlDoc = oXmlDoc.getRootElement(); 
		    
		    oFile = new File(Path.getReportDataPath() + "failed_test.xml");
			if (!oFile.exists())
			{
				createNewFailedFile(oFile);
			}
			oXmlDoc = oBuilder.build(oFile);
		    this.moFailedXmlDoc = oXmlDoc.getRootElement();
		    
		    oFile = new File(Path.getReportDataPath() + "skipped_test.xml");
			if (!oFile.exists())
			{
				createNewSkippedFile(oFile);
			}
			oXmlDoc = oBuilder.build(oFile);
		    this.moSkippedXmlDoc = oXmlDoc.getRootElement();
		    
		    oFile = new File(Path.getReportDataPath() + "all_test.xml");
			if (!oFile.exists())
			{
				createNewAllFile(oFile);
			}
			oXmlDoc = oBuilder.build(oFile);
		    this.moAllXmlDoc = oXmlDoc.getRootElement();
		    
		    // The summary reads the failed, skipped and passed roots, so it must run only after
		    // all of them are loaded; on a fresh folder it writes counts of 0.
		    modifySummaryFile();
        } 
        catch (JDOMException e)
        {
        	throw new FileNotFoundException(Path.getReportDataPath(), e);
        }
        catch (IOException e)
        {
        	throw new FileNotFoundException(Path.getReportDataPath(), e);
        }
    }

    public void addPassedCase(String psCaseName, String psStartTime, String psDelta, String psLogPath)
    {
    	Element oRow = new Element("row");
    	// The id is the existing row count plus one, counting only row elements, so the head does
    	// not shift it: a file holding two rows gives id 3.
    	Attribute oAttrId = new Attribute("id", String.valueOf(this.moPassedXmlDoc.getChildren("row").size() + 1));
    	oRow.setAttribute(oAttrId);
    	
    	Element oCellMethodName = new Element("cell");
    	oCellMethodName.setContent(new CDATA(psCaseName));
    	oRow.addContent(oCellMethodName);
    	
    	Element oCellMethodId = new Element("cell");
    	// The log path goes in as plain text, not CDATA, in the second cell, which the skeleton
    	// declares as the hidden Path column.
    	oCellMethodId.setText(psLogPath);
    	oRow.addContent(oCellMethodId);
    	
    	Element oCellStartTime = new Element("cell");
    	oCellStartTime.setContent(new CDATA(psStartTime));
    	oRow.addContent(oCellStartTime);
    	
    	Element oCellDelta = new Element("cell");
    	oCellDelta.setContent(new CDATA(psDelta));
    	oRow.addContent(oCellDelta);
    	
    	this.moPassedXmlDoc.addContent(oRow);
    	
		try
		{
			// The file is rewritten from the whole root, and then summary.js is refreshed. An
			// IOException in either step is printed, not thrown; if the file write fails, the
			// summary is not refreshed.
			FileOutputStream fo = new FileOutputStream(Path.getReportDataPath() + "passed_test.xml");
			this.moXMLOutputter.output(this.moPassedXmlDoc ,fo);
			fo.close();
			
			modifySummaryFile();
		}
		catch (IOException ioEx) 
		{
			ioEx.printStackTrace();
		}
	}

    public void addFailedCase(String psCaseName, String psStartTime, String psDelta, String psLogPath)
    {
    	Element oRow = new Element("row");
    	// The row layout matches addPassedCase: name, hidden log path, start time and delta,
    	// written to failed_test.xml.
    	Attribute oAttrId = new Attribute("id", String.valueOf(this.moFailedXmlDoc.getChildren("row").size() + 1));
    	oRow.setAttribute(oAttrId);
    	
    	Element oCellMethodName = new Element("cell");
    	oCellMethodName.setContent(new CDATA(psCaseName));
    	oRow.addContent(oCellMethodName);
    	
    	Element oCellMethodId = new Element("cell");
    	oCellMethodId.setText(psLogPath);
    	oRow.addContent(oCellMethodId);
    	
    	Element oCellStartTime = new Element("cell");
    	oCellStartTime.setContent(new CDATA(psStartTime));
    	oRow.addContent(oCellStartTime);
    	
    	Element oCellDelta = new Element("cell");
    	oCellDelta.setContent(new CDATA(psDelta));
    	oRow.addContent(oCellDelta);
    	
    	this.moFailedXmlDoc.addContent(oRow);
    	
		try
		{
			FileOutputStream fo = new FileOutputStream(Path.getReportDataPath() + "failed_test.xml");
			this.moXMLOutputter.output(this.moFailedXmlDoc ,fo);
			fo.close();
			
			modifySummaryFile();
		}
		catch (IOException ioEx) 
		{
			ioEx.printStackTrace();
		}
	}
    
    public void addSkippedCase(String psCaseName, String psStartTime, String psLogPath)
    {
    	Element oRow = new Element("row");
    	// Skipped rows carry no delta, matching the three columns of the skipped skeleton.
    	Attribute oAttrId = new Attribute("id", String.valueOf(this.moSkippedXmlDoc.getChildren("row").size() + 1));
    	oRow.setAttribute(oAttrId);
    	
    	Element oCellMethodName = new Element("cell");
    	oCellMethodName.setContent(new CDATA(psCaseName));
    	oRow.addContent(oCellMethodName);
    	
    	Element oCellMethodId = new Element("cell");
    	oCellMethodId.setText(psLogPath);
    	oRow.addContent(oCellMethodId);
    	
    	Element oCellStartTime = new Element("cell");
    	oCellStartTime.setContent(new CDATA(psStartTime));
    	oRow.addContent(oCellStartTime);
    	
    	this.moSkippedXmlDoc.addContent(oRow);
    	
		try
		{
			FileOutputStream fo = new FileOutputStream(Path.getReportDataPath() + "skipped_test.xml");
			this.moXMLOutputter.output(this.moSkippedXmlDoc ,fo);
			fo.close();
			
			modifySummaryFile();
		}
		catch (IOException ioEx) 
		{
			ioEx.printStackTrace();
		}
	}
    
    /**
     * Finds a suite's tree item by walking its parent chain from the top down and matching each
     * item's text attribute against the suite name. For suite B under suite A, the call for A
     * finds item A under the root, and then B is looked up among A's items. A null suite, or a
     * name with no matching item at any step, yields the tree root, so the caller then adds at the
     * top level.
     */
    private Element getSuiteElement(TestSuite poTestSuite)
    {
    	if(poTestSuite == null)
    	{
    		return this.moAllXmlDoc;
    	}
    	else
    	{
        	Element oParent;
        	if(poTestSuite.getParent() != null)
        	{
        		oParent = getSuiteElement(poTestSuite.getParent());
        	}
        	else
        	{
        		oParent = this.moAllXmlDoc;
        	}
        	List oChildren = oParent.getChildren("item");

        	for(int i = 0; i < oChildren.size(); i++)
        	{
        		Element oChild = (Element) oChildren.get(i);
        		// The first item with the same name wins; sibling items with equal names cannot be
        		// told apart here.
        		if(oChild.getAttributeValue("text").equals(poTestSuite.getName()))
        		{
        			return oChild;
        		}
        	}
    	}
    	
		return this.moAllXmlDoc;
    }
    
    /**
     * The loop starts at the suite itself, so its name appears both as a folder and in the file
     * name: suite B under suite A gives A/B/B.suite.xml.
     */
    private String getSuitePath(TestSuite poSuite)
    {
    	String sDataPath = poSuite.getName() + ".suite.xml";
    	
    	TestSuite oParent = poSuite;
    	while(oParent != null)
    	{
    		sDataPath = oParent.getName() + "/" + sDataPath;
    		oParent = oParent.getParent();
    	}
    	return sDataPath;
    }

    /**
     * The loop starts at the case's parent, so case C in suite B under suite A gives A/B/C.xml.
     */
    private String getCasePath(TestCase poCase)
    {
    	String sDataPath = poCase.getName() + ".xml";
    	
    	TestSuite oParent = poCase.getParent();
    	while(oParent != null)
    	{
    		sDataPath = oParent.getName() + "/" + sDataPath;
    		oParent = oParent.getParent();
    	}
    	return sDataPath;
    }

    public void addAllTestLog(TestSuite poTestSuite)
    {
    	Element oItem = new Element("item");
    	
		// Items get a random UUID as their id, so the id differs on every run even for the same
		// suite.
		String sUUID = UUID.randomUUID().toString();
		Attribute oAttrId = new Attribute("id", sUUID);
    	oItem.setAttribute(oAttrId);
    	
    	Attribute oAttrText = new Attribute("text", poTestSuite.getName());
    	oItem.setAttribute(oAttrText);
    	
    	// Only suite items get open set to 1; case items do not.
    	Attribute oAttrOpen = new Attribute("open", "1");
    	oItem.setAttribute(oAttrOpen);
    	
    	Attribute oAttrTooltip = new Attribute("tooltip", getSuitePath(poTestSuite));
    	oItem.setAttribute(oAttrTooltip);
    	
    	// The item goes under the parent suite's item, or under the root when the parent is null
    	// or not yet in the tree.
    	Element oElement = getSuiteElement(poTestSuite.getParent());
    	// A data-driven suite starts once per row; it goes into the tree only the first time.
    	for(Object oChild : oElement.getChildren("item"))
    	{
    		if(poTestSuite.getName().equals(((Element) oChild).getAttributeValue("text")))
    		{
    			return;
    		}
    	}
    	// A duplicate returns before this point, so the file is rewritten only when an item was
    	// added; tree changes never touch summary.js.
    	oElement.addContent(oItem);
    	
		try
		{
			FileOutputStream fo = new FileOutputStream(Path.getReportDataPath() + "all_test.xml");
			this.moXMLOutputter.output(this.moAllXmlDoc ,fo);
			fo.close();
		}
		catch (IOException ioEx) 
		{
			ioEx.printStackTrace();
		}
	}
    
    public void addAllTestLog(TestCase poTestCase)
    {
    	Element oItem = new Element("item");
    	
		String sUUID = UUID.randomUUID().toString();
		Attribute oAttrId = new Attribute("id", sUUID);
    	oItem.setAttribute(oAttrId);
    	
    	Attribute oAttrText = new Attribute("text", poTestCase.getName());
    	oItem.setAttribute(oAttrText);
    	
    	Attribute oAttrTooltip = new Attribute("tooltip", getCasePath(poTestCase));
    	oItem.setAttribute(oAttrTooltip);
    	
    	// Case items have no duplicate check, so a case added twice shows up twice under its
    	// suite.
    	Element oElement = getSuiteElement(poTestCase.getParent());
    	oElement.addContent(oItem);
    	
		try
		{
			FileOutputStream fo = new FileOutputStream(Path.getReportDataPath() + "all_test.xml");
			this.moXMLOutputter.output(this.moAllXmlDoc ,fo);
			fo.close();
		}
		catch (IOException ioEx) 
		{
			ioEx.printStackTrace();
		}
	}
    
    private void createNewPassedFile(File poFile) throws IOException
    {
        // Each skeleton writer encodes in UTF-8 to match the encoding declared in the XML header.
        OutputStreamWriter writer = new OutputStreamWriter(new FileOutputStream(poFile.getPath()),"UTF-8");
        // Four columns in the order addPassedCase writes its cells; the Path column has width 0
        // and is marked hidden, so the log path stays out of view.
        String contents = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
        				+ "<rows><head>"
        				+ "<column width=\"*\" type=\"ro\" align=\"left\" sort=\"str\">TestCase</column>"
        				+ "<column width=\"0\" type=\"ro\" align=\"left\" sort=\"str\" hidden=\"true\">Path</column>"
        				+ "<column width=\"110\" type=\"ro\" align=\"left\" sort=\"str\">Start Time</column>"
        				+ "<column width=\"70\" type=\"ro\" align=\"right\" sort=\"int\">Delta(Sec)</column>"
        				+ "</head></rows>";
        writer.write(contents);
        writer.close();
    }
    
    private void createNewFailedFile(File poFile) throws IOException
    {
        OutputStreamWriter writer = new OutputStreamWriter(new FileOutputStream(poFile.getPath()),"UTF-8");
        // Six columns, ending with the StackTrace and Snapshot link columns.
        String contents = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
        				+ "<rows><head>"
        				+ "<column width=\"200\" type=\"ro\" align=\"left\" sort=\"str\">TestCase</column>"
        				+ "<column width=\"0\" type=\"ro\" align=\"left\" sort=\"str\" hidden=\"true\">Path</column>"
        				+ "<column width=\"110\" type=\"ro\" align=\"left\" sort=\"str\">Start Time</column>"
        				+ "<column width=\"47\" type=\"ro\" align=\"right\" sort=\"int\">Delta(Sec)</column>"
        				+ "<column width=\"*\" type=\"link\" align=\"left\" sort=\"str\">StackTrace</column>"
        				+ "<column width=\"60\" type=\"link\" align=\"left\" sort=\"str\">Snapshot</column>"
        				+ "</head></rows>";
        writer.write(contents);
        writer.close();
    }
    
    private void createNewSkippedFile(File poFile) throws IOException
    {
        OutputStreamWriter writer = new OutputStreamWriter(new FileOutputStream(poFile.getPath()),"UTF-8");
        String contents = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
        				+ "<rows><head>"
        				+ "<column width=\"*\" type=\"ro\" align=\"left\" sort=\"str\">TestCase</column>"
        				+ "<column width=\"0\" type=\"ro\" align=\"left\" sort=\"str\" hidden=\"true\">Path</column>"
        				+ "<column width=\"110\" type=\"ro\" align=\"left\" sort=\"str\">Start Time</column>"
        				+ "</head></rows>";
        writer.write(contents);
        writer.close();
    }
    
    private void createNewAllFile(File poFile) throws IOException
    {
        OutputStreamWriter writer = new OutputStreamWriter(new FileOutputStream(poFile.getPath()),"UTF-8");
        // The tree starts as an empty root with id 0; suite and case items are added under it
        // later.
        String contents = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
        				+ "<tree id=\"0\"></tree>";
        writer.write(contents);
        writer.close();
    }
    
    /**
     * Deletes summary.js and writes it again with the row counts of the failed, skipped and passed
     * roots, in that order, each as a quoted string.
     */
    private void modifySummaryFile() throws IOException
    {
        File oFile = new File(Path.getReportDataPath() + "summary.js");
        if(oFile.exists())
        {
        	oFile.delete();
        }
        OutputStreamWriter writer = new OutputStreamWriter(new FileOutputStream(oFile.getPath()),"UTF-8");
        // With 2 failed, 0 skipped and 5 passed rows, the entries read count:"2" Failed, count:"0"
        // Skipped and count:"5" Passed, each with its fixed colour.
        String contents = "var sum_data = [{count:\"" + this.moFailedXmlDoc.getChildren("row").size() + "\", desc:\"Failed\", color: \"#ee3639\"},"
        				+ " {count:\"" + this.moSkippedXmlDoc.getChildren("row").size() + "\", desc:\"Skipped\", color: \"#eeea36\"},"
        				+ " {count:\"" + this.moPassedXmlDoc.getChildren("row").size() + "\", desc:\"Passed\", color: \"#a9ee36\"}];";
        writer.write(contents);
        writer.close();
    }
}
