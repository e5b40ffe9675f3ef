package org.tn.qa.automation.data.io;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.List;

import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;
import org.tn.qa.automation.data.testcase.IStep;
import org.tn.qa.automation.data.testcase.TestCase;
import org.tn.qa.automation.data.testcase.TestParam;
import org.tn.qa.automation.data.testcase.TestShell;
import org.tn.qa.automation.data.testcase.TestStep;
import org.tn.qa.automation.data.testcase.TestStepSet;
import org.tn.qa.automation.data.testcase.TestVerbs;
import org.tn.qa.automation.ddt.datapool.BindingData;
import org.tn.qa.automation.exception.MapFormatException;

/**
 * User must obey the test case norm which the IO interface contracts.
 */
public class TestCaseFile {

	private String msFilePath;
	private File moFile;
	private XMLOutputter moXMLOutputter;
	private Document moXmlDoc;

	/**
	 * @param psFilePath
	 *            test case file path.
	 * @throws IOException 
	 * @throws JDOMException 
	 */
	public TestCaseFile(String psFilePath) throws IOException, JDOMException  {
		// The path is kept as given; read() joins it with "\\" to build every shell and step path,
		// and write() writes back to it.
		msFilePath = psFilePath;
		Format oXmlFormatter = Format.getCompactFormat();
		oXmlFormatter.setEncoding("UTF-8");
		oXmlFormatter.setIndent("    ");
		oXmlFormatter.setTextMode(Format.TextMode.PRESERVE);
		moXMLOutputter = new XMLOutputter(oXmlFormatter);
		try {
			SAXBuilder oBuilder = new SAXBuilder();
			// do not resolve external entities or load external DTDs
			oBuilder.setFeature("http://xml.org/sax/features/external-general-entities", false);
			oBuilder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			oBuilder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			moFile = new File(msFilePath);
			// The file must exist before parsing; a missing file raises an IOException with no
			// message rather than an error from the parser.
			if (!moFile.exists()) {
				throw new IOException();
			}
			moXmlDoc = oBuilder.build(moFile);
		} catch (JDOMException e1) {
			e1.printStackTrace();
			throw e1;
		} catch (IOException e2) {
			e2.printStackTrace();
			throw e2;
		}
	}

	/**
	 * Read step info from test case file.
	 * same as before/case/after/fault.
	 * 
	 * @return new test case.
	 * @throws MapFormatException
	 */
	public TestCase read() throws MapFormatException {
		// Stays null only if the constructor failed, and then no instance is returned, so this is
		// a guard only.
		if (null == moXmlDoc) {
			return null;
		}

		// Only the last extension is removed, so "login.smoke.xml" becomes case name
		// "login.smoke". A name with no dot is kept whole.
		String sCaseName = moFile.getName();
		int iSuffixIndex = sCaseName.lastIndexOf('.');
		if(iSuffixIndex != -1){
			sCaseName = sCaseName.substring(0, iSuffixIndex);
		}
		
		TestCase oTestCase = new TestCase(sCaseName);
		oTestCase.setTestCaseFilePath(msFilePath);

		Element oRoot = moXmlDoc.getRootElement();
		// The first <datapool> is read before the loop, so it takes priority over any later
		// <datapool> in the same file.
		Element oDataPoolElement = oRoot.getChild("datapool");
		// has databinding info
		if(null != oDataPoolElement && !oDataPoolElement.getTextTrim().isEmpty()){
			oTestCase.setBindingData(BindingData.getBindingDataByStringFromTest(oDataPoolElement.getTextTrim()));
		}
		List oChilds = oRoot.getChildren();
		// Child order in the file is free and any section may appear more than once; a repeated
		// section adds steps to the same shell again.
		for (int i = 0; i < oChilds.size(); i++) {
			Element oChild = (Element) oChilds.get(i);
			if (oChild.getName().equals("before")) {
				// read before info.
				oTestCase.getBeforeShell().setShellType(TestShell.SHELL_TYPE.BEFORE_TESTSTEP);
				oTestCase.getBeforeShell().setParent(oTestCase);
				// Shell paths use a backslash separator, e.g. "D:\cases\login.xml" gives
				// "D:\cases\login.xml\before". Step paths are built on this value, so it must be
				// set before the shell's children are read.
				oTestCase.getBeforeShell().setParentCasePath(msFilePath + "\\" + "before");
				readBeforeStep(oTestCase.getBeforeShell(), oChild);
			} else if (oChild.getName().equals("case")) {
				// read test info
				oTestCase.getCaseShell().setShellType(TestShell.SHELL_TYPE.CASE_TESTSTEP);
				oTestCase.getCaseShell().setParent(oTestCase);
				oTestCase.getCaseShell().setParentCasePath(msFilePath + "\\" + "case");
				readCaseStep(oTestCase.getCaseShell(), oChild);
			} else if (oChild.getName().equals("after")) {
				// read after info.
				oTestCase.getAfterShell().setShellType(TestShell.SHELL_TYPE.AFTER_TESTSTEP);
				oTestCase.getAfterShell().setParent(oTestCase);
				oTestCase.getAfterShell().setParentCasePath(msFilePath + "\\" + "after");
				readAfterStep(oTestCase.getAfterShell(), oChild);
			} else if (oChild.getName().equals("fault")) {
				// read fault info.
				oTestCase.getFaultShell().setShellType(TestShell.SHELL_TYPE.FAULT_TESTSTEP);
				oTestCase.getFaultShell().setParent(oTestCase);
				oTestCase.getFaultShell().setParentCasePath(msFilePath + "\\" + "fault");
				readFaultStep(oTestCase.getFaultShell(), oChild, i);
			} else if(oChild.getName().equals("desc")){
				oTestCase.setDesc(oChild.getTextTrim());
			} else if(oChild.getName().equals("datapool")){
				// read data pool info only if not set yet
				if(null == oTestCase.getBindingData()){
					oTestCase.setBindingData(BindingData.getBindingDataByStringFromTest(oChild.getTextTrim()));
				}
			} else {
				// Any root child other than before/case/after/fault/desc/datapool aborts the whole
				// read; nothing partly read is returned.
				throw new MapFormatException("<!ELEMENT root (before, case, after, fault)>");
			}
		}

		return oTestCase;
	}

	/**
	 * Read before step info.
	 * 
	 * @param poBeforeShell
	 *            before shell object.
	 * @param poBefore
	 *            before element.
	 * @throws MapFormatException
	 */
	private void readBeforeStep(TestShell poBeforeShell, Element poBefore)
			throws MapFormatException {
		List oChilds = poBefore.getChildren();
		// The serial id is the 1-based position among all element children of the shell, counting
		// step, stepset and stepverbs together. For example, a step that is the third child gets
		// serial id 3 and path "<shell path>\3\<comment>".
		for (int i = 0; i < oChilds.size(); i++) {
			Element oChild = (Element) oChilds.get(i);
			if (oChild.getName().equals("step")) {
				readStepInfo(poBeforeShell, oChild, i + 1);
			} else if( oChild.getName().equals("stepset")){
				readStepSetInfo(poBeforeShell, oChild, i + 1);
			} else if( oChild.getName().equals("stepverbs")){
				readStepVerbs(poBeforeShell, oChild, i + 1);
			} else{
				throw new MapFormatException("<!ELEMENT before (step*)>");
			}
		}
	}

	/**
	 * Read case step info.
	 * 
	 * @param poCaseShell
	 *            test case shell object.
	 * @param poCase
	 *            test case element.
	 * @throws MapFormatException
	 */
	private void readCaseStep(TestShell poCaseShell, Element poCase)
			throws MapFormatException {
		List oChilds = poCase.getChildren();
		for (int i = 0; i < oChilds.size(); i++) {
			Element oChild = (Element) oChilds.get(i);
			if (oChild.getName().equals("step")) {
				readStepInfo(poCaseShell, oChild, i + 1);
			} else if( oChild.getName().equals("stepset")){
				readStepSetInfo(poCaseShell, oChild, i + 1);
			} 
			// verb steps can be defined in case shell.
			else if( oChild.getName().equals("stepverbs")){
				readStepVerbs(poCaseShell, oChild, i + 1);
			} else {
				throw new MapFormatException("<!ELEMENT case (step*)>");
			}
		}
	}

	/**
	 * Read after step info.
	 * 
	 * @param poAfterShell
	 *            after shell object.
	 * @param poAfter
	 *            after element.
	 * @throws MapFormatException
	 */
	private void readAfterStep(TestShell poAfterShell, Element poAfter)
			throws MapFormatException {
		List oChilds = poAfter.getChildren();
		for (int i = 0; i < oChilds.size(); i++) {
			Element oChild = (Element) oChilds.get(i);
			if (oChild.getName().equals("step")) {
				readStepInfo(poAfterShell, oChild, i + 1);
			} 
			else if( oChild.getName().equals("stepset")){
				readStepSetInfo(poAfterShell, oChild, i + 1);
			} 
			// verb steps can be defined in after shell.
			else if( oChild.getName().equals("stepverbs")){
				readStepVerbs(poAfterShell, oChild, i + 1);
			}
			else {
				throw new MapFormatException("<!ELEMENT after (step*)>");
			}
		}
	}

	/**
	 * Read fault step info.
	 * 
	 * @param poFaultShell
	 *            fault shell object.
	 * @param poFault
	 *            fault element.
	 * @throws MapFormatException
	 */
	private void readFaultStep(TestShell poFaultShell, Element poFault,
			int piIndex) throws MapFormatException {
		List oChilds = poFault.getChildren();
		for (int i = 0; i < oChilds.size(); i++) {
			Element oChild = (Element) oChilds.get(i);
			if (oChild.getName().equals("step")) {
				readStepInfo(poFaultShell, oChild, i + 1);
			} else if( oChild.getName().equals("stepset")){
				readStepSetInfo(poFaultShell, oChild, i + 1);
			} 
			// verb steps can be defined in fault shell.
			else if( oChild.getName().equals("stepverbs")){
				readStepVerbs(poFaultShell, oChild, i + 1);
			}
			else {
				throw new MapFormatException("<!ELEMENT fault (step*)>");
			}
		}
	}

	/**
	 * Read StepSet info, with attribute name comment isrun
	 * 
	 * @param poShell
	 *            Test shells.
	 * @param poStepSet
	 *            step set element.
	 * @throws MapFormatException
	 */
	private void readStepSetInfo(TestShell poShell, Element poStepSet, int piIndex)
			throws MapFormatException{
		// Both name and comment are required on a step set; a missing one throws before anything
		// is added to the shell.
		String sName = poStepSet.getAttributeValue("name"); // step set name
		if (null == sName) {
			throw new MapFormatException("<!ATTLIST step\tid CDATA #REQUIRED>");
		}
		
		String sComment = poStepSet.getAttributeValue("comment"); // step comment.
		if (null == sComment){
			throw new MapFormatException("<!ATTLIST step\tcomment CDATA #REQUIRED>");
		}
		
		TestStepSet oTestStepSet = new TestStepSet();
		oTestStepSet.setSerialId(piIndex);
		oTestStepSet.setName(sName);
		oTestStepSet.setComment(sComment);
		// A set's path is "<shell path>\<index>\<name>". Steps inside it append only their comment
		// and no index.
		oTestStepSet.setStepPath(poShell.getParentCasePath() + "\\" + piIndex + "\\" + sName);
		// step set can have a datapool item.
		String sDataPool = poStepSet.getAttributeValue("datapool");
		if(null != sDataPool){
			oTestStepSet.setBindingData(BindingData.getBindingDataByStringFromTest(sDataPool));
		}
		oTestStepSet.setParent(poShell);
		
		// step is execute?
		String sIsExecute = poStepSet.getAttributeValue("isrun");
		if (null != sIsExecute) {
			oTestStepSet.setExecute(Boolean.valueOf(sIsExecute));
		}

		List oChilds = poStepSet.getChildren();
		for (int i = 0; i < oChilds.size(); i++) {
			Element oChild = (Element) oChilds.get(i);
			if (oChild.getName().equals("step")) {
				// read step element
				readStepInfo(oTestStepSet, oChild);
			}
			// keyword can be defined as steps.
			else if(oChild.getName().equalsIgnoreCase("stepverbs")){
				readStepVerbs(oTestStepSet, oChild);
			}
			else {
				throw new MapFormatException("<!ELEMENT step (param*)>");
			}
		}
		// The set is added to the shell only after all its children have been read, so a format
		// error inside it leaves the shell without the set.
		poShell.addStep(oTestStepSet);
	}
	
	/**
	 * Read steps data from xml file, with attribute id comment isrun. 
	 * 
	 * @param poStepSet
	 *            TestStepSet instance.
	 * @param poStep
	 *            Step element.
	 * @throws MapFormatException
	 *             not match DTD.
	 */
	private void readStepInfo(TestStepSet poStepSet, Element poStep)
			throws MapFormatException {
		String sId = poStep.getAttributeValue("id"); // step id
		if (null == sId) {
			throw new MapFormatException("<!ATTLIST step\tid CDATA #REQUIRED>");
		}
		String sComment = poStep.getAttributeValue("comment"); // step comment.
		if (null == sComment){
			throw new MapFormatException("<!ATTLIST step\tcomment CDATA #REQUIRED>");
		}

		TestStep oTestStep = new TestStep(sId);
		oTestStep.setParent(poStepSet);
		oTestStep.setComment(sComment);
		// The child path is "<set path>\<comment>". Two steps with the same comment in one set get
		// the same path.
		oTestStep.setStepPath(poStepSet.getStepPath() + "\\" + sComment);
		
		// step is execute?
		String sIsExecute = poStep.getAttributeValue("isrun");
		if (null != sIsExecute) {
			oTestStep.setExecute(Boolean.valueOf(sIsExecute));
		}

		List oChilds = poStep.getChildren();
		for (int i = 0; i < oChilds.size(); i++) {
			Element oChild = (Element) oChilds.get(i);
			if (oChild.getName().equals("param")) {
				// read param element.
				readParam(oTestStep, oChild);
			} else {
				throw new MapFormatException("<!ELEMENT step (param*)>");
			}
		}
		// Steps keep the order they have in the file.
		poStepSet.addTestStep(oTestStep);
	}
	
	/**
	 * read steps data from xml file.
	 * 
	 * @param poShell shell object.
	 * @param poStep step element.
	 * @throws MapFormatException
	 */
	private void readStepInfo(TestShell poShell, Element poStep, int piIndex)
			throws MapFormatException {
		String sId = poStep.getAttributeValue("id"); // step id
		if (null == sId) {
			throw new MapFormatException("<!ATTLIST step\tid CDATA #REQUIRED>");
		}
		String sComment = poStep.getAttributeValue("comment"); // step comment.
		if (null == sComment){
			throw new MapFormatException("<!ATTLIST step\tcomment CDATA #REQUIRED>");
		}

		TestStep oTestStep = new TestStep(sId);
		oTestStep.setSerialId(piIndex);
		oTestStep.setComment(sComment);
		oTestStep.setParent(poShell);
		oTestStep.setStepPath(poShell.getParentCasePath() + "\\" + piIndex + "\\" + sComment);
		
		// step is execute?
		String sIsExecute = poStep.getAttributeValue("isrun");
		if (null != sIsExecute) {
			oTestStep.setExecute(Boolean.valueOf(sIsExecute));
		}
		
		List oChilds = poStep.getChildren();
		for (int i = 0; i < oChilds.size(); i++) {
			Element oChild = (Element) oChilds.get(i);
			if (oChild.getName().equals("param")) {
				// read param element.
				readParam(oTestStep, oChild);
			} else {
				throw new MapFormatException("<!ELEMENT step (param*)>");
			}
		}
		poShell.addStep(oTestStep);
	}
	
	/**
	 * Read stepverbs info, with attribute id comment isrun. 
	 * 
	 * @param poTestStepSet step set object.
	 * @param poStepVerbs stepverbs element.
	 * @throws MapFormatException
	 */
	private void readStepVerbs(TestStepSet poTestStepSet, Element poStepVerbs)
			throws MapFormatException{
		String sId = poStepVerbs.getAttributeValue("id"); // step id
		if (null == sId) {
			throw new MapFormatException("<!ATTLIST step\tid CDATA #REQUIRED>");
		}
		String sComment = poStepVerbs.getAttributeValue("comment"); // step comment.
		if (null == sComment){
			throw new MapFormatException("<!ATTLIST step\tcomment CDATA #REQUIRED>");
		}
		
		TestVerbs oTestVerbs = new TestVerbs();
		oTestVerbs.setId(sId);
		oTestVerbs.setComment(sComment);
		oTestVerbs.setParent(poTestStepSet);
		oTestVerbs.setStepPath(poTestStepSet.getStepPath() + "\\" + sComment);
		// Steps are built from id, comment, parent and path before <param> children are read, so
		// the local params below are added afterwards.
		if(oTestVerbs.isValid()){
			oTestVerbs.initSteps();
		}
		
		String sIsExecute = poStepVerbs.getAttributeValue("isrun");
		if (null != sIsExecute) {
			oTestVerbs.setExecute(Boolean.valueOf(sIsExecute));
		}

		List oChilds = poStepVerbs.getChildren();
		for (int i = 0; i < oChilds.size(); i++) {
			Element oChild = (Element) oChilds.get(i);
			if (oChild.getName().equals("param")) {
				// read param element.
				readLocalParam(oTestVerbs, oChild);
			} else {
				throw new MapFormatException("<!ELEMENT step (param*)>");
			}
		}
		
		poTestStepSet.addTestStep(oTestVerbs);
	}
	
	/**
	 * Read stepverbs info directly under a shell, with attribute id comment isrun.
	 * 
	 * @param poTestShell shell object.
	 * @param poStepVerbs stepverbs element.
	 * @param piIndex serial index of the step in the shell.
	 * @throws MapFormatException
	 */
	private void readStepVerbs(TestShell poTestShell, Element poStepVerbs, int piIndex)
			throws MapFormatException {
		String sId = poStepVerbs.getAttributeValue("id"); // step id
		if (null == sId) {
			throw new MapFormatException("<!ATTLIST step\tid CDATA #REQUIRED>");
		}
		String sComment = poStepVerbs.getAttributeValue("comment"); // step comment.
		if (null == sComment){
			throw new MapFormatException("<!ATTLIST step\tcomment CDATA #REQUIRED>");
		}
		
		TestVerbs oTestVerbs = new TestVerbs();
		oTestVerbs.setSerialId(piIndex);
		oTestVerbs.setId(sId);
		oTestVerbs.setComment(sComment);
		oTestVerbs.setParent(poTestShell);
		oTestVerbs.setStepPath(poTestShell.getParentCasePath() + "\\" + piIndex + "\\" + sComment);
		if(oTestVerbs.isValid()){
			oTestVerbs.initSteps();
		}
		
		String sIsExecute = poStepVerbs.getAttributeValue("isrun");
		if (null != sIsExecute) {
			oTestVerbs.setExecute(Boolean.valueOf(sIsExecute));
		}

		List oChilds = poStepVerbs.getChildren();
		for (int i = 0; i < oChilds.size(); i++) {
			Element oChild = (Element) oChilds.get(i);
			if (oChild.getName().equals("param")) {
				// read param element.
				readLocalParam(oTestVerbs, oChild);
			} else {
				throw new MapFormatException("<!ELEMENT step (param*)>");
			}
		}
		
		poTestShell.addStep(oTestVerbs);
	}
	
	/**
	 * read step param data from xml file, 
	 * @param poTestStep test step instance.
	 * @param poParam param element.
	 * @throws MapFormatException
	 */
	private void readParam(TestStep poTestStep, Element poParam)
			throws MapFormatException {
		String sId = poParam.getAttributeValue("id");
		if (null == sId) {
			throw new MapFormatException("<!ATTLIST param\tid CDATA #REQUIRED>");
		}
		TestParam oParam = new TestParam(sId);
		oParam.setParentStep(poTestStep);
		// has binding data?
		if(BindingData.isDataPoolString(poParam.getText())){
			oParam.setBindingData(BindingData.getBindingDataByStringFromParam(poParam.getText()));
		}
		// The raw text is stored without trimming, so whitespace around the value is kept.
		oParam.setValue(poParam.getText());
		poTestStep.addParam(oParam);
	}
	
	/**
	 * 
	 * @param poTestVerbs local param verb step instance.
	 * @param poParam param element.
	 * @throws MapFormatException
	 */
	private void readLocalParam(TestVerbs poTestVerbs, Element poParam)
			throws MapFormatException {
		String sId = poParam.getAttributeValue("id");
		if (null == sId) {
			throw new MapFormatException("<!ATTLIST param\tid CDATA #REQUIRED>");
		}
		TestParam oParam = new TestParam(sId);
		// set param value
		oParam.setValue(poParam.getText());
		// set param data bind info.
		String sDataPool = poParam.getAttributeValue("datacolumn");
		
		oParam.setParentStep(poTestVerbs);
		if(null != sDataPool){
			oParam.setBindingData(BindingData.getBindingDataByStringFromParam(sDataPool));
		}
		
		poTestVerbs.addParam(oParam);
	}
	
	/**
	 * Write test case data into the test case file.
	 * 
	 * @param poTestCase Test case instance.
	 */
	public void write(TestCase poTestCase) {
		// 1. init root elements.
		Element oRoot = new Element("root");
		// The root element and its "ver" attribute are always written, whatever the file looked
		// like when it was read.
		Attribute oAttrVer = new Attribute("ver", "1.0");
		oRoot.setAttribute(oAttrVer);
		// 2. write before/case/after/fault part.
		oRoot.addContent(writeBeforeStep(poTestCase));
		oRoot.addContent(writeCaseStep(poTestCase));
		oRoot.addContent(writeAfterStep(poTestCase));
		oRoot.addContent(writeFaultStep(poTestCase));
		// desc part
		oRoot.addContent(writeDesc(poTestCase));
		// data binding part.
		oRoot.addContent(writeDataPool(poTestCase));

		// 3. init document elements.
		Document oDoc = new Document(oRoot);

		// 4. write to file.
		// Opening the stream replaces the existing file contents. I/O errors are thrown on as
		// UncheckedIOException.
		try (FileOutputStream fo = new FileOutputStream(msFilePath)) {
			moXMLOutputter.output(oDoc, fo);
		} catch (IOException ioEx) {
			// 保存失败要让调用方知道
			throw new UncheckedIOException(ioEx);
		}
	}
	
	/**
	 * A <datapool> element is always written, even when the case was read without one.
	 */
	private Element writeDataPool(TestCase poTestCase){
		Element oDataPoolEle = new Element("datapool");
		oDataPoolEle.setText(poTestCase.getBindingData().formatTestString());
		return oDataPoolEle;
	}
	
	private Element writeDesc(TestCase poTestCase){
		Element oDescEle = new Element("desc");
		oDescEle.setText(poTestCase.getDesc());
		return oDescEle;
	}
	
	private Element writeBeforeStep(TestCase poTestCase){
		Element oBefore = new Element("before");
		TestShell oTestShell = poTestCase.getBeforeShell();
		for (int i = 0; i < oTestShell.getSteps().length; i++) {
			if (oTestShell.getSteps()[i] instanceof TestStepSet) {
				oBefore.addContent(writeStepSetInfo((TestStepSet) oTestShell.getSteps()[i]));
			} 
			else if(oTestShell.getSteps()[i] instanceof TestStep){
				oBefore.addContent(writeStepInfo((TestStep) oTestShell.getSteps()[i]));
			}
			else if(oTestShell.getSteps()[i] instanceof TestVerbs){
				oBefore.addContent(writeVerbsInfo((TestVerbs) oTestShell.getSteps()[i]));
			}
		}
		return oBefore;
	}
	
	private Element writeCaseStep(TestCase poTestCase){
		Element oCase = new Element("case");
		TestShell oTestShell = poTestCase.getCaseShell();
		for (int i = 0; i < oTestShell.getSteps().length; i++) {
			if (oTestShell.getSteps()[i] instanceof TestStepSet) {
				oCase.addContent(writeStepSetInfo((TestStepSet) oTestShell.getSteps()[i]));
			} 
			else if(oTestShell.getSteps()[i] instanceof TestVerbs){
				oCase.addContent(writeVerbsInfo((TestVerbs) oTestShell.getSteps()[i]));
			}
			else if(oTestShell.getSteps()[i] instanceof TestStep){
				oCase.addContent(writeStepInfo((TestStep) oTestShell.getSteps()[i]));
			}
		}
		return oCase;
	}
	
	/**
	 * write verb step info to file.
	 * 
	 * @param poTestVerbs step verb instance.
	 * @return saved verb step elements.
	 */
	private Element writeVerbsInfo(TestVerbs poTestVerbs){
		Element oObject = new Element("stepverbs");
		Attribute oAttrName = null;
		Attribute oAttrComment = null;
		
		// When a related keyword is present, its id and comment are written in place of the values
		// held by the verb step.
		if(poTestVerbs.getRelatedKeyword() != null){
			oAttrName = new Attribute("id", poTestVerbs.getRelatedKeyword().getId());
			oAttrComment = new Attribute("comment", poTestVerbs.getRelatedKeyword().getComment());
		}
		// if not find related verb define, write the define manually.
		else{
			oAttrName = new Attribute("id", poTestVerbs.getId());
			// With no related keyword, the id is also written as the comment so that the required
			// comment attribute is present on re-read.
			oAttrComment = new Attribute("comment", poTestVerbs.getId());
		}
		oObject.setAttribute(oAttrName);
		oObject.setAttribute(oAttrComment);
		
		Attribute oAttrIsExecute = new Attribute("isrun", String.valueOf(poTestVerbs.isExecute()));
		oObject.setAttribute(oAttrIsExecute);
		
		for (int i = 0; i < poTestVerbs.getParams().size(); i++) {
			Element oLocalParam = new Element("param");
			Attribute oId = new Attribute("id",
					poTestVerbs.getParams().get(i).getId());
			oLocalParam.setAttribute(oId);
			
			// Every local param is written with a "datacolumn" attribute, which readLocalParam
			// reads back as binding data.
			Attribute oDataPool = new Attribute("datacolumn",
					poTestVerbs.getParams().get(i).getBindingData().formatParamString());
			oLocalParam.setAttribute(oDataPool);
			
			oObject.addContent(oLocalParam);
			oLocalParam.setText(poTestVerbs.getParams().get(i)
					.getValue());
		}
		return oObject;
	}
	
	private Element writeAfterStep(TestCase poTestCase){
		Element oAfter = new Element("after");
		TestShell oTestShell = poTestCase.getAfterShell();
		for (int i = 0; i < oTestShell.getSteps().length; i++) {
			if (oTestShell.getSteps()[i] instanceof TestStepSet) {
				oAfter.addContent(writeStepSetInfo((TestStepSet) oTestShell.getSteps()[i]));
			} 
			else if(oTestShell.getSteps()[i] instanceof TestStep){
				oAfter.addContent(writeStepInfo((TestStep) oTestShell.getSteps()[i]));
			}
			else if(oTestShell.getSteps()[i] instanceof TestVerbs){
				oAfter.addContent(writeVerbsInfo((TestVerbs) oTestShell.getSteps()[i]));
			}
		}
		return oAfter;
	}
	
	private Element writeFaultStep(TestCase poTestCase){
		Element oFault = new Element("fault");
		TestShell oTestShell = poTestCase.getFaultShell();
		for (int i = 0; i < oTestShell.getSteps().length; i++) {
			if (oTestShell.getSteps()[i] instanceof TestStepSet) {
				oFault.addContent(writeStepSetInfo((TestStepSet) oTestShell.getSteps()[i]));
			}
			else if(oTestShell.getSteps()[i] instanceof TestStep){
				oFault.addContent(writeStepInfo((TestStep) oTestShell.getSteps()[i])); 
			}
			else if(oTestShell.getSteps()[i] instanceof TestVerbs){
				oFault.addContent(writeVerbsInfo((TestVerbs) oTestShell.getSteps()[i]));
			}
		}
		return oFault;
	}
	
	private Element writeStepSetInfo(TestStepSet poTestStepSet){
		Element oObject = new Element("stepset");
		Attribute oAttrName = new Attribute("name", poTestStepSet.getName());
		oObject.setAttribute(oAttrName);
		
		Attribute oAttrComment = new Attribute("comment", poTestStepSet.getComment());
		oObject.setAttribute(oAttrComment);
		
		// The "datapool" attribute is always written for a set, so on re-read every set goes
		// through the datapool parsing path.
		Attribute oAttrDataPool = new Attribute("datapool", poTestStepSet.getBindingData().formatTestString());
		oObject.setAttribute(oAttrDataPool);
		
		Attribute oAttrIsExecute = new Attribute("isrun", String.valueOf(poTestStepSet.isExecute()));
		oObject.setAttribute(oAttrIsExecute);
		
		for (int i = 0; i < poTestStepSet.getTestSteps().size(); i++) {
			// Steps in a set are written through writeStepInfo, which does not write "datacolumn"
			// on params. The binding data of verb params inside a set therefore does not survive a
			// write and re-read cycle.
			oObject.addContent(writeStepInfo((IStep) poTestStepSet.getTestSteps().get(i)));
		}
		return oObject;
	}

	/**
	 * Write step element into xml file. with attribute isrun
	 * 
	 * @param poTestStep
	 *            test step object.
	 * @return step element.
	 */
	private Element writeStepInfo(IStep poTestStep) {
		Element oObject = null;
		// Only TestStep and TestVerbs get an element here; the tag chosen decides which reader
		// handles it on re-read.
		if(poTestStep instanceof TestStep){
			oObject = new Element("step");
		}
		else if(poTestStep instanceof TestVerbs){
			oObject = new Element("stepverbs");
		}
		
		Attribute oAttrId = new Attribute("id", poTestStep.getId());
		oObject.setAttribute(oAttrId);
		
		Attribute oAttrComment = new Attribute("comment", poTestStep.getComment());
		oObject.setAttribute(oAttrComment);

		Attribute oAttrIsExecute = new Attribute("isrun", String.valueOf(poTestStep.isExecute()));
		oObject.setAttribute(oAttrIsExecute);
		
		for (int i = 0; i < poTestStep.getParams().size(); i++) {
			TestParam oTestParam = poTestStep.getParams().get(i);
			Element oParam = new Element("param");
			Attribute oAttrParamId = new Attribute("id", oTestParam.getId());
			oParam.setAttribute(oAttrParamId);
			// Param text is written as stored. On read, readParam detects binding data again from
			// this text.
			oParam.setText(oTestParam.getValue());
			oObject.addContent(oParam);
		}
		return oObject;
	}

}
