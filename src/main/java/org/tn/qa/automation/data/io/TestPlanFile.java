/*
 * Loads an XML test-plan file once when constructed and keeps its parsed JDOM tree in memory.
 * read() walks root > testplan > local/remote and copies element text into a new TestPlan. write()
 * walks the same tree, overwrites the text of elements that already exist with values from a
 * TestPlan, and saves the whole tree back to the same path. Elements are matched by name, ignoring
 * case, and unknown elements are skipped. Both methods depend on the constructor having loaded the
 * document.
 */
package org.tn.qa.automation.data.io;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;
import org.tn.qa.automation.execute.TestPlan;
import org.tn.qa.automation.util.Common;

/**
 * TestPlan parse
 */

public class TestPlanFile {
	/**
	 * The same path is parsed by the constructor and overwritten by write.
	 */
	private String msFilePath;

    /**
     * moXmlDoc stays null when the file is missing or cannot be parsed; read checks for this and
     * returns null.
     */
    private File moTestPlanFile;
    private XMLOutputter moXMLOutputter;
    private Document moXmlDoc;

    public TestPlanFile(String psFilePath) {
    	msFilePath=psFilePath;

		// PRESERVE text mode keeps element text exactly as set, so saved values are not trimmed or
		// reflowed. The four-space indent applies only to element layout.
		Format oXmlFormatter = Format.getCompactFormat();
		oXmlFormatter.setEncoding("UTF-8");
		oXmlFormatter.setIndent("    ");
		oXmlFormatter.setTextMode(Format.TextMode.PRESERVE);		//prevent format data
		moXMLOutputter = new XMLOutputter(oXmlFormatter);
		try {
			SAXBuilder oBuilder = new SAXBuilder();
			// external entities are not resolved
			oBuilder.setFeature("http://xml.org/sax/features/external-general-entities", false);
			oBuilder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
	    	moTestPlanFile = new File(msFilePath);
			// A missing file raises an IOException that is caught below, so the document is never
			// built.
			if (!moTestPlanFile.exists())	throw new IOException();
			// The tree parsed here is the one write later edits in place and serializes.
			moXmlDoc = oBuilder.build(moTestPlanFile);
		} catch (JDOMException e) {
			// Parse and IO errors are only printed, so construction still completes with moXmlDoc
			// left null.
			e.printStackTrace();
		}catch (IOException e) {
			e.printStackTrace();
		}
    }

    /**
     * Read TestPlan File from XML
     * @return TestPlan
     */
    public TestPlan read(){
    	if(moXmlDoc == null)	return null;
		try {
			TestPlan oTestPlan = new TestPlan();
			Element oRoot = moXmlDoc.getRootElement();
			// getChild returns null when there is no testplan element, and the next call then
			// throws. The catch below turns that into a null result.
			Element oTestplanEle = oRoot.getChild("testplan");
			List<?> oChilds = oTestplanEle.getChildren();

			Element ele;
			// Children are handled in document order, so a repeated local or remote block
			// overwrites values set by an earlier one.
			for (int i = 0; i < oChilds.size(); i++) {
	        	ele = (Element) oChilds.get(i);
	    		if (ele.getName().equalsIgnoreCase("local")) {
	    			readLocalTestPlan(oTestPlan, ele);
	    		}else if (ele.getName().equalsIgnoreCase("remote")) {
	    			readRemoteTestPlan(oTestPlan, ele);
				}
			}
			return oTestPlan;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
    }

    /**
     * Parse Remote TestPlan
     * @param poTestPlan TestPlan
     * @param poRemoteElement Remote XML Element Node
     * @throws Exception Exception
     */
	private void readRemoteTestPlan(TestPlan poTestPlan, Element poRemoteElement) throws Exception {
		// Dispatches each remote section by name. Exceptions from the sub-readers propagate up to
		// read, which returns null.
		List<?> oChilds = poRemoteElement.getChildren();

		Element oItem;
		for (int i = 0; i < oChilds.size(); i++) {
			oItem = (Element) oChilds.get(i);
			if (oItem.getName().equalsIgnoreCase("authorization")) {
				readRemoteAuthorization(poTestPlan, oItem);
			}else if(oItem.getName().equalsIgnoreCase("run")) {
				readRemoteRun(poTestPlan, oItem);
			}else if(oItem.getName().equalsIgnoreCase("history")) {
				readRemoteHistory(poTestPlan, oItem);
			}
		}
	}

	private void readRemoteAuthorization(TestPlan poTestPlan, Element poRemoteElement) throws Exception {
		List<?> oChilds = poRemoteElement.getChildren();

		Element oItem;
		for (int i = 0; i < oChilds.size(); i++) {
			oItem = (Element) oChilds.get(i);
			if (oItem.getName().equalsIgnoreCase("user")) {
				// An empty user or password leaves the TestPlan's existing value in place.
				if(!oItem.getValue().isEmpty())	poTestPlan.setRemoteUserName(oItem.getValue());
			}else if(oItem.getName().equalsIgnoreCase("password")) {
				if(!oItem.getValue().isEmpty())	poTestPlan.setRemoteUserPwd(oItem.getValue());
			}else if(oItem.getName().equalsIgnoreCase("islogin")) {
				// Unlike the other fields, islogin is always applied. Boolean.valueOf gives true
				// only for "true" in any case, so empty or other text sets false.
				poTestPlan.setRemoteIsLogin(Boolean.valueOf(oItem.getValue()));
			}
		}
	}

	private void readRemoteHistory(TestPlan poTestPlan, Element poRemoteElement) {
		List<?> oChilds = poRemoteElement.getChildren();

		Element oItem;
		for (int i = 0; i < oChilds.size(); i++) {
			oItem = (Element) oChilds.get(i);
			if (oItem.getName().equalsIgnoreCase("reportlink")) {
				if(!oItem.getValue().isEmpty())	;
			}else if(oItem.getName().equalsIgnoreCase("runid")) {
				if(!oItem.getValue().isEmpty())	;
			}
		}
	}

	private void readRemoteRun(TestPlan poTestPlan, Element poRemoteElement)
	{
		List<?> oChilds = poRemoteElement.getChildren();
		Element oItem;
		for (int i = 0; i < oChilds.size(); i++) {
			oItem = (Element) oChilds.get(i);
			if (oItem.getName().equalsIgnoreCase("uncode")) {
	    		// Enum valueOf needs an exact constant name; any other text throws
	    		// IllegalArgumentException, which makes read return null.
	    		if(!oItem.getValue().isEmpty())	poTestPlan.setRemoteUnCode(Common.UNCODE.valueOf(oItem.getValue()));
			}else if(oItem.getName().equalsIgnoreCase("runtype")) {
				// Runtype is read as a boolean: "TRUE" or "true" marks the single queue, and any
				// other non-empty text clears it.
				if(!oItem.getValue().isEmpty()) poTestPlan.setRemoteIsSingleQueue(Boolean.valueOf(oItem.getValue()));
			}else if(oItem.getName().equalsIgnoreCase("priority")) {
				// getValue returns the raw text, so "3" gives 3, but " 3" or "high" throws
				// NumberFormatException and read returns null.
				if(!oItem.getValue().isEmpty())	poTestPlan.setRemotePriority(Integer.valueOf(oItem.getValue()));
			}else if(oItem.getName().equalsIgnoreCase("browser")) {
				if(!oItem.getValue().isEmpty())	poTestPlan.setBrowserType(oItem.getValue());
			}
		}
	}

	/**
     * Parse Local TestPlan
     * @param poTestPlan TestPlan
     * @param poLocalElement Local XML Element Node
	 */
	private void readLocalTestPlan(TestPlan poTestPlan, Element poLocalElement)
	{
		List<?> oChilds = poLocalElement.getChildren();
		Element oItem;
		for (int i = 0; i < oChilds.size(); i++) {
			oItem = (Element) oChilds.get(i);
			if (oItem.getName().equalsIgnoreCase("name")) {
				// getValue joins the text of the element and all its descendants, not only its
				// direct text.
				if(!oItem.getValue().isEmpty())	poTestPlan.setName(oItem.getValue());
			}else if(oItem.getName().equalsIgnoreCase("dataconfig")) {
				if(!oItem.getValue().isEmpty())	poTestPlan.setDataConfig(oItem.getValue());
			}else if(oItem.getName().equalsIgnoreCase("faulttimes")) {
				// Same parsing as priority: a non-numeric value ends the whole read with null.
				if(!oItem.getValue().isEmpty())	poTestPlan.setFaultTimes(Integer.valueOf(oItem.getValue()));
			}else if(oItem.getName().equalsIgnoreCase("starttime")) {
				if(!oItem.getValue().isEmpty())	poTestPlan.setStartTime(TestPlan.StringToDate(oItem.getValue()));
			}else if(oItem.getName().equalsIgnoreCase("endtime")) {
				if(!oItem.getValue().isEmpty())	poTestPlan.setEndTime(TestPlan.StringToDate(oItem.getValue()));
			}
		}
	}

	/**
     * Write Local TestPlan
     * @param poTestPlan TestPlan
     * @param poLocalElement Local XML Element Node
	 */
	private void writeLocal(TestPlan poTestPlan, Element poLocalElement)
	{
		// Only elements already in the file are updated; a field with no matching element is not
		// saved and no element is created.
		List<?> oChilds = poLocalElement.getChildren();
		Element oItem;
		for (int i = 0; i < oChilds.size(); i++) {
			oItem = (Element) oChilds.get(i);
			if (oItem.getName().equalsIgnoreCase("name")) {
				oItem.setText(poTestPlan.getName());
			}else if(oItem.getName().equalsIgnoreCase("dataconfig")) {
				oItem.setText(poTestPlan.getDataConfig());
			}else if(oItem.getName().equalsIgnoreCase("faulttimes")) {
				// The int is written in decimal, so 10 becomes "10", which readLocalTestPlan
				// parses back to 10.
				oItem.setText(String.valueOf(poTestPlan.getFaultTimes()));
			}else if(oItem.getName().equalsIgnoreCase("starttime")) {
				// A null start or end time leaves the previous text in the file unchanged.
				if(poTestPlan.getStartTime() != null)	oItem.setText(TestPlan.DateToString(poTestPlan.getStartTime()));
			}else if(oItem.getName().equalsIgnoreCase("endtime")) {
				if(poTestPlan.getEndTime() != null)		oItem.setText(TestPlan.DateToString(poTestPlan.getEndTime()));
			}
		}
	}

	/**
     * Write Remote > Run
     * @param poTestPlan
     * @param poRemoteElement
     */
	private void writeRemoteRun(TestPlan poTestPlan, Element poRemoteElement) {
		List<?> oChilds = poRemoteElement.getChildren();
		Element oItem;
		for (int i = 0; i < oChilds.size(); i++) {
			oItem = (Element) oChilds.get(i);
			if (oItem.getName().equalsIgnoreCase("project")) {
				// Project receives the plan name, the same value written to local > name.
				oItem.setText(poTestPlan.getName());
			}else if(oItem.getName().equalsIgnoreCase("uncode")) {
				// This string is what readRemoteRun later passes to UNCODE.valueOf.
				oItem.setText(poTestPlan.getRemoteUnCode().toString());
			}else if(oItem.getName().equalsIgnoreCase("runtype")) {
				oItem.setText(String.valueOf(poTestPlan.getRemoteIsSingleQueue()));
			}else if(oItem.getName().equalsIgnoreCase("priority")) {
				oItem.setText(String.valueOf(poTestPlan.getRemotePriority()));
			}else if(oItem.getName().equalsIgnoreCase("browser")) {
				// String.valueOf writes the text "null" when no browser type is set.
				oItem.setText(String.valueOf(poTestPlan.getBrowserType()));
			}
		}
	}

	/**
     * Write Remote > History
     * @param poTestPlan
     * @param poRemoteElement
     */
	private void writeRemoteHistory(TestPlan poTestPlan, Element poRemoteElement) {
		List<?> oChilds = poRemoteElement.getChildren();
		Element oItem;
		for (int i = 0; i < oChilds.size(); i++) {
			oItem = (Element) oChilds.get(i);
			if (oItem.getName().equalsIgnoreCase("reportlink")) {
			}else if(oItem.getName().equalsIgnoreCase("runid")) {
			}
		}
	}

	/**
     * Write Remote Node
     * @param poTestPlan TestPlan
     * @param poRemoteElement Remote XML Element Node
 	 * @throws Exception Exception
	 */
	private void writeRemote(TestPlan poTestPlan, Element poRemoteElement) throws Exception {
		// Mirrors readRemoteTestPlan, dispatching each remote section to its writer.
		List<?> oChilds = poRemoteElement.getChildren();
		Element oItem;
		for (int i = 0; i < oChilds.size(); i++) {
			oItem = (Element) oChilds.get(i);
			if (oItem.getName().equalsIgnoreCase("authorization")) {
				writeRemoteAuthorization(poTestPlan, oItem);
			}else if(oItem.getName().equalsIgnoreCase("run")) {
				writeRemoteRun(poTestPlan, oItem);
			}else if(oItem.getName().equalsIgnoreCase("history")) {
				writeRemoteHistory(poTestPlan, oItem);
			}
		}
	}

	/**
	 * Write Remote > Authorization
	 * @param poTestPlan TestPlan
	 * @param poRemoteElement Remote XML Element Node
	 * @throws Exception Exception
	 */
	private void writeRemoteAuthorization(TestPlan poTestPlan, Element poRemoteElement) throws Exception
	{
		List<?> oChilds = poRemoteElement.getChildren();
		Element oItem;
		for (int i = 0; i < oChilds.size(); i++) {
			oItem = (Element) oChilds.get(i);
			// credentials are cleared instead of being saved
			if (oItem.getName().equalsIgnoreCase("user")) {
				oItem.setText("");
			}else if(oItem.getName().equalsIgnoreCase("password")) {
				oItem.setText("");
			}else if(oItem.getName().equalsIgnoreCase("islogin")) {
				// Because islogin is reset to "false", the next read sets the remote login flag to
				// false.
				oItem.setText("false");
			}
		}
	}

	public void write(TestPlan poTestPlan)
    {
		try {
			// Without a loaded document this throws, the last handler below catches it, and
			// nothing is written.
			Element oRoot = moXmlDoc.getRootElement();
			Element oTestplanEle = oRoot.getChild("testplan");
			List<?> oChilds = oTestplanEle.getChildren();
			Element ele;
			for (int i = 0; i < oChilds.size(); i++) {
	        	ele = (Element) oChilds.get(i);
	    		if (ele.getName().equalsIgnoreCase("local")) {
	    			writeLocal(poTestPlan, ele);
	    		}else if (ele.getName().equalsIgnoreCase("remote")) {
	    			writeRemote(poTestPlan, ele);
				}
			}

			// Output replaces the file's contents, including every element write left untouched.
			// try-with-resources closes the stream even when output fails.
			try (FileOutputStream fo = new FileOutputStream(msFilePath)) {
				moXMLOutputter.output(moXmlDoc, fo);
			}
		} catch (FileNotFoundException e) {
			// Every failure is only printed, so the caller cannot tell whether the file was saved.
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
    }

    /**
     * Reads a plan and changes its fault times only in memory; write is never called, so the file
     * stays unchanged.
     */
    public static void main(String[] args) throws Exception {
    	TestPlanFile test = new TestPlanFile("E:\\TAP\\TAP V2.0\\autodependency\\config\\testplan\\testplan.tp");
    	TestPlan plan = test.read();
    	plan.setFaultTimes(10);
    	System.out.println(plan.getRemoteUserPwd());
	}
}
