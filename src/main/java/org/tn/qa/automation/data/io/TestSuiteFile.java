/*
 * Loads a test-suite XML file into a TestSuite model and can save a model back to the same path.
 * The constructor parses the file once, with external entities switched off, and keeps the
 * Document for read. read walks the root's before, after, fault and datapool children and hands
 * each shell's step, stepset and stepverbs children to readers that build TestStep, TestStepSet
 * and TestVerbs objects with their params and backslash-joined step paths. Any unexpected element
 * or missing required attribute aborts the read with a MapFormatException carrying a DTD-style
 * message. write rebuilds the same element layout and overwrites the file using the outputter
 * prepared in the constructor.
 */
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
import org.tn.qa.automation.data.testcase.TestParam;
import org.tn.qa.automation.data.testcase.TestShell;
import org.tn.qa.automation.data.testcase.TestStep;
import org.tn.qa.automation.data.testcase.TestStepSet;
import org.tn.qa.automation.data.testcase.TestSuite;
import org.tn.qa.automation.data.testcase.TestVerbs;
import org.tn.qa.automation.ddt.datapool.BindingData;
import org.tn.qa.automation.exception.MapFormatException;

public class TestSuiteFile {

	/**
	 * Path the file was parsed from; write overwrites this same path, and read uses it as the
	 * suite path and as the prefix of every shell's case path.
	 */
	private String msFilePath;
	private File moFile;
	
	/**
	 * Built once in the constructor and reused by every write call.
	 */
	private XMLOutputter moXMLOutputter;
	/**
	 * Parsed in the constructor; read takes all its data from this tree, never from the file
	 * again.
	 */
	private Document moXmlDoc;
	
	public TestSuiteFile(String psFilePath) throws IOException, JDOMException{
		
		msFilePath = psFilePath;
		
		// Compact format would normally trim text, but PRESERVE text mode keeps param values
		// exactly as stored, including surrounding spaces; the indent adds line breaks and
		// four-space nesting.
		Format oXmlFormatter = org.jdom.output.Format.getCompactFormat();
        oXmlFormatter.setEncoding("UTF-8");
        oXmlFormatter.setIndent("    ");
        oXmlFormatter.setTextMode(Format.TextMode.PRESERVE);
        
        moXMLOutputter = new XMLOutputter(oXmlFormatter);
        
        try {
			SAXBuilder oBuilder = new SAXBuilder();
			// do not resolve external entities
			oBuilder.setFeature("http://xml.org/sax/features/external-general-entities", false);
			// With both general and parameter external entities disabled, entity references in a
			// DOCTYPE are not fetched from outside the file.
			oBuilder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			moFile = new File(msFilePath);
			// A missing path fails here with a message-less IOException rather than inside the
			// parser.
			if(!moFile.exists()){
				throw(new IOException());
			}
			
			moXmlDoc = oBuilder.build(moFile);
			
		} catch (JDOMException e) {
			// Both exception kinds are printed and then rethrown unchanged, so no instance exists
			// after a failed parse.
			e.printStackTrace();
			throw(e);
		} catch (IOException e){
			e.printStackTrace();
			throw(e);
		}
	}
	
	/**
	 * read testsuite file
	 * */
	public TestSuite read() throws MapFormatException{
		
		if(moXmlDoc == null){
			return null;
		}
		
		// The suite name is the file name minus its last extension: "login.xml" gives "login",
		// "a.b.xml" gives "a.b", and a name with no dot is kept whole.
		String sSuiteName = moFile.getName();
		int iSuffixIndex = sSuiteName.lastIndexOf('.');
		if(iSuffixIndex!=-1){
			sSuiteName = sSuiteName.substring(0,iSuffixIndex);
		}
		
		TestSuite oTestSuite = new TestSuite(sSuiteName);
		
		// record the test- suite path
		oTestSuite.setTestSuiteFilePath(msFilePath);
		
		Element oRoot = moXmlDoc.getRootElement();
		
		Element oDataPoolElement = oRoot.getChild("datapool");
		// The first datapool child is read ahead of the loop; the loop's own datapool branch only
		// fills the binding if it is still null, so a later datapool is used only when every
		// earlier one is empty.
		if(oDataPoolElement!=null&&!oDataPoolElement.getTextTrim().isEmpty()){
			oTestSuite.setBindingData(BindingData.getBindingDataByStringFromTest(oDataPoolElement.getTextTrim()));			
		}
		
		// Children are handled in document order and the four names may appear in any order, but
		// any other element name aborts the whole read.
		List oChilds = oRoot.getChildren();
		for(int i=0; i<oChilds.size(); i++){
			Element oChild = (Element)oChilds.get(i);
			if(oChild.getName().equals("before")){
				oTestSuite.getBeforeShell().setShellType(TestShell.SHELL_TYPE.BEFORE_TESTSTEP);
				oTestSuite.getBeforeShell().setParent(oTestSuite);
				// A case path looks like "suites\login.xml\before"; each top-level step then
				// appends its index and comment to it.
				oTestSuite.getBeforeShell().setParentCasePath(msFilePath+ "\\" + "before");
				readBeforeStep(oTestSuite.getBeforeShell(), oChild);
				oTestSuite.getBeforeShell().setParent(oTestSuite);
			}else if (oChild.getName().equals("after")){
				oTestSuite.getAfterShell().setShellType(TestShell.SHELL_TYPE.AFTER_TESTSTEP);
				oTestSuite.getAfterShell().setParent(oTestSuite);
				oTestSuite.getAfterShell().setParentCasePath(msFilePath+ "\\" + "after");
				readAfterStep(oTestSuite.getAfterShell(), oChild);
				oTestSuite.getAfterShell().setParent(oTestSuite);
			}else if(oChild.getName().equals("fault")){
				oTestSuite.getFaultShell().setShellType(TestShell.SHELL_TYPE.FAULT_TESTSTEP);
				oTestSuite.getFaultShell().setParent(oTestSuite);
				oTestSuite.getFaultShell().setParentCasePath(msFilePath+ "\\" + "fault");
				readFaultStep(oTestSuite.getFaultShell(), oChild);
				oTestSuite.getFaultShell().setParent(oTestSuite);
			}else if(oChild.getName().equals("datapool"))
			{
				if(oTestSuite.getBindingData()==null&&!oChild.getTextTrim().isEmpty())
				{
					oTestSuite.setBindingData(BindingData.getBindingDataByStringFromTest(oChild.getTextTrim()));
				}
			}
			else{
				throw(new MapFormatException("<!ELEMENT root (before, after, fault)>"));
			}
		}
		
		return oTestSuite;
	}
	
	/**
	 * The index passed down is the 1-based position among all children of the shell, so steps,
	 * stepsets and verbs share one numbering: the third child gets 3 whatever its kind. The after
	 * and fault readers below follow the same rule.
	 */
	private void readBeforeStep(TestShell poBeforeShell, Element poBefore) throws MapFormatException{
		List oChilds = poBefore.getChildren();
		for(int i=0; i<oChilds.size(); i++){
			Element oChild = (Element)oChilds.get(i);			
			if(oChild.getName().equals("step")){
				// step info
				readStepInfo(poBeforeShell, oChild, i + 1);
			
			}else if(oChild.getName().equals("stepset")){
				/* stepset info*/
				readStepSetInfo(poBeforeShell, oChild, i + 1);
								
			}else if(oChild.getName().equals("stepverbs")){
				/* stepverbs info*/
				readStepVerbs(poBeforeShell, oChild, i + 1);
				
			}else{
				throw(new MapFormatException("<!ELEMENT before (step*)>"));
			}
		}
	}
	
	private void readAfterStep(TestShell poAfterShell, Element poAfter) throws MapFormatException{
		List oChilds = poAfter.getChildren();
		for(int i=0; i<oChilds.size(); i++){
			Element oChild = (Element)oChilds.get(i);
			if(oChild.getName().equals("step")){
				// step info
				readStepInfo(poAfterShell, oChild, i + 1);
			}else if(oChild.getName().equals("stepset")){
				/* stepset info*/
				readStepSetInfo(poAfterShell, oChild, i + 1);
				
			}else if(oChild.getName().equals("stepverbs")){
				/* stepverbs info*/
				readStepVerbs(poAfterShell, oChild, i + 1);
				
			}else{
				throw(new MapFormatException("<!ELEMENT after (step*)>"));
			}
		}
	}
	
	private void readFaultStep(TestShell poFaultShell, Element poFault) throws MapFormatException{
		List oChilds = poFault.getChildren();
		for(int i=0; i<oChilds.size(); i++){
			Element oChild = (Element)oChilds.get(i);
			if(oChild.getName().equals("step")){
				// step info
				readStepInfo(poFaultShell, oChild, i + 1);
			}else if(oChild.getName().equals("stepset")){
				/* stepset info*/
				readStepSetInfo(poFaultShell, oChild, i + 1);
				
			}else if(oChild.getName().equals("stepverbs")){
				/* stepverbs info*/
				readStepVerbs(poFaultShell, oChild, i + 1);
				
			}else{
				throw(new MapFormatException("<!ELEMENT fault (step*)>"));
			}
		}
	}
	
	/**
	 * Reads a step that sits directly in a shell; id and comment are required even if empty. Its
	 * path is case path, index and comment, for example "...\before\2\Click OK".
	 */
	private void readStepInfo(TestShell poShell, Element poStep, int piIndex) throws MapFormatException{
		String sId = poStep.getAttributeValue("id");
		if(sId==null){
			throw(new MapFormatException("<!ATTLIST step\tid CDATA #REQUIRED>" ));
		}
		
		String sComment = poStep.getAttributeValue("comment");
		if(sComment==null){
			throw(new MapFormatException("<!ATTLIST step\tcomment CDATA #REQUIRED>"));
		}
		
		TestStep oTestStep = new TestStep(sId);
		oTestStep.setSerialId(piIndex);
		
		oTestStep.setComment(sComment);
		oTestStep.setParent(poShell);
		oTestStep.setStepPath(poShell.getParentCasePath() + "\\" + piIndex  + "\\" + sComment);
		
		// Boolean.valueOf yields true only for "true" in any case, so "yes" or "1" become false;
		// an absent attribute leaves the step's own default.
		String sIsExecute = poStep.getAttributeValue("isrun");
		if(sIsExecute!=null){
			oTestStep.setExecute(Boolean.valueOf(sIsExecute));
		}
		
		List oChilds = poStep.getChildren();
		for(int i=0; i<oChilds.size(); i++){
			Element oChild = (Element)oChilds.get(i);
			if(oChild.getName().equals("param")){
				readParam(oTestStep, oChild);
			}else{
				throw(new MapFormatException("<!ELEMENT step (param*)>"));
			}
		}
		
		// The step is added only after all its params parsed, so a bad param leaves the shell
		// without it.
		poShell.addStep(oTestStep);
	}
	
	/**
	 * Read step info.
	 * @param TestStepSet, poStepSet
	 * @param Element, poStep
	 * @throws MapFormatException
	 */
	private void readStepInfo(TestStepSet poStepSet, Element poStep) throws MapFormatException{
		String sId = poStep.getAttributeValue("id");
		if(sId==null){
			throw(new MapFormatException("<!ATTLIST step\tid CDATA #REQUIRED>" ));
		}
		
		String sComment = poStep.getAttributeValue("comment");
		if(sComment==null){
			throw(new MapFormatException("<!ATTLIST step\tcomment CDATA #REQUIRED>"));
		}
		
		TestStep oTestStep = new TestStep(sId);
		oTestStep.setParent(poStepSet);
		
		oTestStep.setComment(sComment);
		oTestStep.setStepPath(poStepSet.getStepPath() + "\\" + sComment);
		
		String sIsExecute = poStep.getAttributeValue("isrun");
		if(sIsExecute!=null){
			oTestStep.setExecute(Boolean.valueOf(sIsExecute));
		}
		
		List oChilds = poStep.getChildren();
		for(int i=0; i<oChilds.size(); i++){
			Element oChild = (Element)oChilds.get(i);
			if(oChild.getName().equals("param")){
				readParam(oTestStep, oChild);
			}else{
				throw(new MapFormatException("<!ELEMENT step (param*)>"));
			}
		}
		
		poStepSet.addTestStep(oTestStep);
	}
	
	/**
	 * The raw, untrimmed element text always becomes the value; when it matches the datapool
	 * syntax a binding is attached as well, and the text is still kept as the value.
	 */
	private void readParam(TestStep poTestStep, Element poParam) throws MapFormatException{
		
		String sId = poParam.getAttributeValue("id");
		if(sId==null){
			throw(new MapFormatException("<!ATTLIST param\tid CDATA #REQUIRED>"));
		}
		
		TestParam oParam = new TestParam(sId);
		oParam.setParentStep(poTestStep);
		if(BindingData.isDataPoolString(poParam.getText())){
			oParam.setBindingData(BindingData.getBindingDataByStringFromParam(poParam.getText()));
		}
		oParam.setValue(poParam.getText());
		poTestStep.addParam(oParam);
	}
	
	/**
	 * A stepset requires name and comment; its datapool attribute is optional and, when present,
	 * parsed in the same test-string form as the suite's datapool.
	 */
	private void readStepSetInfo(TestShell poShell, Element poStepSet, int piIndex)throws MapFormatException{
		String sName = poStepSet.getAttributeValue("name");
		if(sName==null){
			throw(new MapFormatException("<!ATTLIST step\tid CDATA #REQUIRED>" ));
		}
		
		String sComment = poStepSet.getAttributeValue("comment");
		if(sComment==null){
			throw(new MapFormatException("<!ATTLIST step\tcomment CDATA #REQUIRED>"));
		}
		
		TestStepSet oTestStepSet = new TestStepSet();
		oTestStepSet.setSerialId(piIndex);
		oTestStepSet.setName(sName);
		oTestStepSet.setComment(sComment);
		// The path is set before the children are read, because each nested step builds its own
		// path from it.
		oTestStepSet.setStepPath(poShell.getParentCasePath() + "\\" + piIndex  + "\\" + sComment);
		String sDataPool = poStepSet.getAttributeValue("datapool");
		if (null != sDataPool)
		{
			oTestStepSet.setBindingData(BindingData.getBindingDataByStringFromTest(sDataPool));
		}
		oTestStepSet.setParent(poShell);
		
		String sIsExecute = poStepSet.getAttributeValue("isrun");
		if(sIsExecute!=null){
			oTestStepSet.setExecute(Boolean.valueOf(sIsExecute));
		}
		
		// Only step children are accepted; they go through the stepset overload of readStepInfo.
		List oChilds = poStepSet.getChildren();
		for(int i=0; i<oChilds.size(); i++){
			Element oChild = (Element)oChilds.get(i);
			if(oChild.getName().equals("step")){
				readStepInfo(oTestStepSet, oChild);
			}else{
				throw(new MapFormatException("<!ELEMENT step (param*)>"));
			}
		}
		
		poShell.addStep(oTestStepSet);
	}
	
	/**
	 * A verb step holds params directly, like a step, but collects them through readLocalParam
	 * into a TestVerbs object that shares the shell's numbering and path scheme.
	 */
	private void readStepVerbs(TestShell poTestShell, Element poStepVerbs, int piIndex)throws MapFormatException{
		
		String sId = poStepVerbs.getAttributeValue("id");
		if(sId==null){
			throw(new MapFormatException("<!ATTLIST step\tid CDATA #REQUIRED>" ));
		}
		
		String sComment = poStepVerbs.getAttributeValue("comment");
		if(sComment==null){
			throw(new MapFormatException("<!ATTLIST step\tcomment CDATA #REQUIRED>"));
		}
		
		TestVerbs oTestVerbs = new TestVerbs();
		oTestVerbs.setSerialId(piIndex);
		
		oTestVerbs.setId(sId);
		oTestVerbs.setComment(sComment);
		oTestVerbs.setParent(poTestShell);
		oTestVerbs.setStepPath(poTestShell.getParentCasePath() + "\\" + piIndex  + "\\" + sComment);
		
		
		String sIsExecute = poStepVerbs.getAttributeValue("isrun");
		if(sIsExecute!=null){
			oTestVerbs.setExecute(Boolean.valueOf(sIsExecute));
		}
		
		List oChilds = poStepVerbs.getChildren();
		for(int i=0; i<oChilds.size(); i++){
			Element oChild = (Element)oChilds.get(i);
			if(oChild.getName().equals("param")){
				readLocalParam(oTestVerbs, oChild);
			}else{
				throw(new MapFormatException("<!ELEMENT step (param*)>"));
			}
		}
		
		poTestShell.addStep(oTestVerbs);
	}
	
	/**
	 * Same rules as readParam, applied to a TestVerbs parent; the value is set before any binding
	 * is attached.
	 */
	private void readLocalParam(TestVerbs poTestVerbs, Element poParam) throws MapFormatException{
		
		String sId = poParam.getAttributeValue("id");
		if(sId==null){
			throw(new MapFormatException("<!ATTLIST param\tid CDATA #REQUIRED>"));
		}
		
		TestParam oParam = new TestParam(sId);
		oParam.setValue(poParam.getText());
		oParam.setParentStep(poTestVerbs);
		if(BindingData.isDataPoolString(poParam.getText())){
			oParam.setBindingData(BindingData.getBindingDataByStringFromParam(poParam.getText()));
		}
		poTestVerbs.addParam(oParam);
	}
	
	@SuppressWarnings("resource")
	public void write(TestSuite poTestSuite){
		Element oRoot = new Element("root");
		Attribute oAttrVer = new Attribute("ver", "1.0");
		oRoot.setAttribute(oAttrVer);
		
		oRoot.addContent(writeBeforeStep(poTestSuite));
		oRoot.addContent(writeAfterStep(poTestSuite));
		oRoot.addContent(writeFaultStep(poTestSuite));
		oRoot.addContent(writeDataPool(poTestSuite));
		Document oDoc = new Document(oRoot);
		
		// The stream truncates any existing file and is closed by try-with-resources; an
		// IOException is rethrown unchecked so the caller still learns the save failed.
		try (FileOutputStream fo = new FileOutputStream(msFilePath)) {
			moXMLOutputter.output(oDoc, fo);
		} catch (IOException ioEx) {
			// 保存失败要让调用方知道
			throw new UncheckedIOException(ioEx);
		}
	}
	
	/**
	 * The text is the suite binding in test-string form, the same form read parses with
	 * getBindingDataByStringFromTest.
	 */
	private Element writeDataPool(TestSuite poTestSuite)
	{
		Element oDataPoolEle = new Element("datapool");
		oDataPoolEle.setText(poTestSuite.getBindingData().formatTestString());
		return oDataPoolEle;
	}
	
	private Element writeBeforeStep(TestSuite poTestSuite){
		
		Element oBefore = new Element("before");
		
		TestShell oTestShell = poTestSuite.getBeforeShell();
		// Each step is dispatched on its runtime type; a step that is none of the three types
		// produces no element. The after and fault writers below do the same.
		for(int i=0; i<oTestShell.getSteps().length; i++){
			if(oTestShell.getSteps()[i] instanceof TestStepSet){
				oBefore.addContent(writeStepSetInfo((TestStepSet)oTestShell.getSteps()[i]));
			}else if(oTestShell.getSteps()[i] instanceof TestStep){
				oBefore.addContent(writeStepInfo((TestStep)oTestShell.getSteps()[i]));
			}else if (oTestShell.getSteps()[i] instanceof TestVerbs){
				oBefore.addContent(writeVerbsInfo((TestVerbs)oTestShell.getSteps()[i]));
			}
		}
		
		return oBefore;
	}
	
	private Element writeAfterStep(TestSuite poTestSuite){
		
		Element oAfter = new Element("after");
		
		TestShell oTestShell = poTestSuite.getAfterShell();
		for(int i=0; i<oTestShell.getSteps().length; i++){
			if(oTestShell.getSteps()[i] instanceof TestStepSet){
				oAfter.addContent(writeStepSetInfo((TestStepSet)oTestShell.getSteps()[i]));
			}else if(oTestShell.getSteps()[i] instanceof TestStep){
				oAfter.addContent(writeStepInfo((TestStep)oTestShell.getSteps()[i]));
			}else if (oTestShell.getSteps()[i] instanceof TestVerbs){
				oAfter.addContent(writeVerbsInfo((TestVerbs)oTestShell.getSteps()[i]));
			}
		}
		
		return oAfter;
	}
	
	private Element writeFaultStep(TestSuite poTestSuite){
		
		Element oFault = new Element("fault");
		
		TestShell oTestShell = poTestSuite.getFaultShell();
		for(int i=0; i<oTestShell.getSteps().length; i++){
			if(oTestShell.getSteps()[i] instanceof TestStepSet){
				oFault.addContent(writeStepSetInfo((TestStepSet)oTestShell.getSteps()[i]));
			}else if(oTestShell.getSteps()[i] instanceof TestStep){
				oFault.addContent(writeStepInfo((TestStep)oTestShell.getSteps()[i]));
			}else if (oTestShell.getSteps()[i] instanceof TestVerbs){
				oFault.addContent(writeVerbsInfo((TestVerbs)oTestShell.getSteps()[i]));
			}
		}
		
		return oFault;
	}
	
	/**
	 * Takes IStep so it serves both shell-level steps and stepset members. isrun is always
	 * written, even when it holds the default. Serial ids and step paths are not written; read
	 * recomputes them from position.
	 */
	private Element writeStepInfo(IStep poTestStep){
		
		Element oObject = new Element("step");

		Attribute oAttrId = new Attribute("id", poTestStep.getId());
		oObject.setAttribute(oAttrId);
		
		Attribute oAttrComment = new Attribute("comment", poTestStep.getComment());
		oObject.setAttribute(oAttrComment);
		
		Attribute oAttrIsExecute = new Attribute("isrun", String.valueOf(poTestStep.isExecute()));
		oObject.setAttribute(oAttrIsExecute);
		
		for(int i=0; i<poTestStep.getParams().size(); i++){
			
			TestParam oTestParam = poTestStep.getParams().get(i);
			
			Element oParam = new Element("param");
			Attribute oAttrParamId = new Attribute("id", oTestParam.getId());
			oParam.setAttribute(oAttrParamId);
			// Only the value text is written; a datapool binding survives the round trip because
			// read derives it again from this same text.
			oParam.setText(oTestParam.getValue());
			
			oObject.addContent(oParam);
			
		}
		
		return oObject;
	}
	
	private Element writeStepSetInfo(TestStepSet poTestStepSet)
	{
		Element oObject = new Element("stepset");
		
		Attribute oAttrName = new Attribute("name", poTestStepSet.getName());
		oObject.setAttribute(oAttrName);
		
		Attribute oAttrComment = new Attribute("comment", poTestStepSet.getComment());
		oObject.setAttribute(oAttrComment);
		
		// The datapool attribute is always emitted, taken from the stepset's binding.
		Attribute oAttrDataPool = new Attribute("datapool", poTestStepSet.getBindingData().formatTestString());
		oObject.setAttribute(oAttrDataPool);
		
		Attribute oAttrIsExecute = new Attribute("isrun", String.valueOf(poTestStepSet.isExecute()));
		oObject.setAttribute(oAttrIsExecute);
		
		for(int i = 0; i < poTestStepSet.getTestSteps().size(); i++)
		{
			oObject.addContent(writeStepInfo(poTestStepSet.getTestSteps().get(i)));
		}
		
		return oObject;
	}
	
	private Element writeVerbsInfo(TestVerbs poTestVerbs){
		
		Element oObject = new Element("stepverbs");
		
		Attribute oAttrName  = null;
		
		Attribute oAttrComment = null;
		
		// With a related keyword, its id and comment replace the verb's own. Without one, the
		// verb's id fills both attributes, so a verb read with a separate comment is written back
		// with comment equal to its id.
		if(poTestVerbs.getRelatedKeyword()!=null){
			oAttrName = new Attribute("id", poTestVerbs.getRelatedKeyword().getId());
			oAttrComment = new Attribute("comment", poTestVerbs.getRelatedKeyword().getComment());
		}else{
			oAttrName = new Attribute("id", poTestVerbs.getId());
			oAttrComment = new Attribute("comment", poTestVerbs.getId());
		}
		
		oObject.setAttribute(oAttrName);
		oObject.setAttribute(oAttrComment);
		
		Attribute oAttrIsExecute = new Attribute("isrun", String.valueOf(poTestVerbs.isExecute()));
		oObject.setAttribute(oAttrIsExecute);
		
		for(int i=0; i<poTestVerbs.getParams().size(); i++){
			
			Element oLocalParam = new Element("param");
			
			Attribute oId = new Attribute("id", poTestVerbs.getParams().get(i).getId());
			// The extra datacolumn attribute holds the binding in param-string form;
			// readLocalParam ignores it and takes the binding from the text instead.
			Attribute oDataPool = new Attribute("datacolumn", poTestVerbs.getParams().get(i).getBindingData().formatParamString());
			oLocalParam.setAttribute(oDataPool);
			oLocalParam.setAttribute(oId);
			
			oObject.addContent(oLocalParam);
			
			oLocalParam.setText(poTestVerbs.getParams().get(i).getValue());
		}
		
		return oObject;
	}
	
}
