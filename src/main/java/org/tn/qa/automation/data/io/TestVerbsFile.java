/*
 * Loads a test-verbs XML file into a TestVerbs object or a flat list of steps, and writes a
 * TestVerbs back to the same path. The constructor parses the whole file once into the JDOM tree
 * kept in moXmlDoc, and read and readSteps walk that cached tree, so edits to the file after
 * construction are not seen by them. Reading descends root, steps, step, param, checking element
 * names and required attributes at each level and throwing MapFormatException on the first
 * mismatch. write builds a new tree with one id and one steps element and overwrites the file at
 * msFilePath.
 */
package org.tn.qa.automation.data.io;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;

import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;
import org.tn.qa.automation.data.keyword.KeyParam;
import org.tn.qa.automation.data.testcase.IStep;
import org.tn.qa.automation.data.testcase.TestParam;
import org.tn.qa.automation.data.testcase.TestStep;
import org.tn.qa.automation.data.testcase.TestVerbs;
import org.tn.qa.automation.exception.MapFormatException;

public class TestVerbsFile {

	/**
	 * Kept so that write targets the same path the constructor parsed.
	 */
	private String msFilePath;

	private File moFile;

	/**
	 * Built once in the constructor and reused by every write call.
	 */
	private XMLOutputter moXMLOutputter;

	private Document moXmlDoc;

	public TestVerbsFile(String psFilePath) throws IOException, JDOMException {
		this.msFilePath = psFilePath;
		// Compact format plus a four-space indent; PRESERVE mode writes element text such as param
		// values exactly as held, without trimming whitespace.
		Format oXmlFormatter = Format.getCompactFormat();
		oXmlFormatter.setEncoding("UTF-8");
		oXmlFormatter.setIndent("    ");
		oXmlFormatter.setTextMode(Format.TextMode.PRESERVE); // 设定不改变xml文件的原始内容
		this.moXMLOutputter = new XMLOutputter(oXmlFormatter);

		try {
			SAXBuilder oBuilder = new SAXBuilder(); // 使用Builder模式构建XML树
			// 禁止解析外部实体
			oBuilder.setFeature("http://xml.org/sax/features/external-general-entities", false);
			oBuilder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			moFile = new File(msFilePath);
			// A missing file is reported as an IOException with no message, before the parser is
			// invoked.
			if(!moFile.exists())
				throw new IOException();
			moXmlDoc = oBuilder.build(moFile);
		} catch (JDOMException e) {
			// Both failures are printed and then rethrown unchanged, so the caller still receives
			// the original exception type.
			e.printStackTrace();
			throw e;
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		}

	}

	/**
	 * 读取测试动词文件
	 * 
	 * @throws MapFormatException
	 */
	public TestVerbs read() throws MapFormatException {
		if (moXmlDoc == null)
			return null;
		
		// The verbs name is the file name minus its last extension, e.g. "login.step.ks" gives
		// "login.step"; a name with no dot is used whole.
		String sVerbsName = moFile.getName();
		int iSuffixIndex = sVerbsName.lastIndexOf('.');
		if(iSuffixIndex != -1)
			sVerbsName = sVerbsName.substring(0, iSuffixIndex);
		TestVerbs oTestVerbs = new TestVerbs();
		oTestVerbs.setName(sVerbsName);

		Element oRoot = moXmlDoc.getRootElement();
		// Only id and steps are accepted under the root and any other element name aborts the
		// read; a repeated id keeps the last text, and each steps element appends its steps in
		// order.
		List oChilds = oRoot.getChildren();
		for (int i = 0; i < oChilds.size(); i++) {
			Element oChild = (Element) oChilds.get(i);

			if (oChild.getName().equals("id")) {
				oTestVerbs.setId(oChild.getText());
			} else if (oChild.getName().equals("steps")) {
				readVerbSteps(oTestVerbs, oChild);
			} else
				throw new MapFormatException("<!ELEMENT root (params, steps)>");
		}

		return oTestVerbs;
	}
	
	/**
	 * Gathers the steps of every steps element under the root into one list and ignores other root
	 * children without error; these steps get no serial id and no parent.
	 */
	public ArrayList<IStep> readSteps() throws MapFormatException {
		if (moXmlDoc == null)
			return null;
		
		ArrayList<IStep> oReturn = new ArrayList<IStep>();
		Element oRoot = moXmlDoc.getRootElement();
		List oChilds = oRoot.getChildren();
		
		for (int i = 0; i < oChilds.size(); i++) {
			Element oChild = (Element) oChilds.get(i);

			if (oChild.getName().equals("steps")) 
				readVerbSteps(oReturn, oChild);
		}
		
		return oReturn;
	}

	/**
	 * 读取<param></param>
	 * 
	 * @param poLocalParams
	 * @param poParamsElement
	 * @throws MapFormatException
	 */
	private void readVerbsParams(ArrayList<KeyParam> poLocalParams,
			Element poParamsElement) throws MapFormatException {
		// Only param children are read; children with other names are skipped rather than
		// rejected.
		List oChilds = poParamsElement.getChildren();

		for (int i = 0; i < oChilds.size(); i++) {
			Element oEle = (Element) oChilds.get(i);
			if (oEle.getName().equals("param"))
				readLocalParam(poLocalParams, oEle);
		}
	}

	/**
	 * Every child must be a step, so the serial id passed on is the 1-based position among the
	 * steps, e.g. the third step gets 3; numbering restarts at 1 in each steps element.
	 */
	private void readVerbSteps(TestVerbs poTestVerbs, Element poStepsElement)
			throws MapFormatException {
		List oChilds = poStepsElement.getChildren();
		for (int i = 0; i < oChilds.size(); i++) {
			Element oChild = (Element) oChilds.get(i);
			if (!oChild.getName().equals("step"))
				throw new MapFormatException("<!ELEMENT step (param*)>");
			readStepInfo(poTestVerbs, oChild, i + 1);
		}
	}
	
	private void readVerbSteps(ArrayList<IStep> poSteps, Element poStepsElement)
		throws MapFormatException {
		
		List oChilds = poStepsElement.getChildren();
		for (int i = 0; i < oChilds.size(); i++) {
			Element oChild = (Element) oChilds.get(i);
			if (!oChild.getName().equals("step"))
				throw new MapFormatException("<!ELEMENT step (param*)>");
			readStepInfo(poSteps, oChild);
		}
	}

	/**
	 * id and comment must be present, though an empty value passes; only a missing attribute
	 * fails.
	 */
	private void readStepInfo(TestVerbs poTestVerbs, Element poStep,
			int piIndex) throws MapFormatException {
		String sIsExecute = null;
		String sId = poStep.getAttributeValue("id");
		if (sId == null)
			throw new MapFormatException("<!ATTLIST step\tid CDATA #REQUIRED>");
		String sComment = poStep.getAttributeValue("comment");
		if (sComment == null)
			throw new MapFormatException(
					"<!ATTLIST step\tcomment CDATA #REQUIRED>");
		

		TestStep oTestStep = new TestStep(sId);
		oTestStep.setSerialId(piIndex);
		oTestStep.setComment(sComment);
		oTestStep.setParent(poTestVerbs);
		// Boolean.valueOf is true only for "true" in any case, so "yes" or "1" give false; without
		// isrun the step keeps its own default.
		sIsExecute = poStep.getAttributeValue("isrun");
		if(sIsExecute != null) 
			oTestStep.setExecute(Boolean.valueOf(sIsExecute));
		
		List oChilds = poStep.getChildren();
		for (int i = 0; i < oChilds.size(); i++) {
			Element oChild = (Element) oChilds.get(i);
			if (!oChild.getName().equals("param"))
				throw new MapFormatException("<!ELEMENT step (param*)>");
			readParam(oTestStep, oChild);
		}

		// The step is added only after all its params parse, so a failing param leaves this step
		// out while earlier steps stay added.
		poTestVerbs.addStep(oTestStep);
	}
	
	private void readStepInfo(ArrayList<IStep> poSteps, Element poStep)
		throws MapFormatException {
		
		String sId = poStep.getAttributeValue("id");
		if (sId == null)
			throw new MapFormatException("<!ATTLIST step\tid CDATA #REQUIRED>");
		String sComment = poStep.getAttributeValue("comment");
		if (sComment == null)
			throw new MapFormatException(
					"<!ATTLIST step\tcomment CDATA #REQUIRED>");
		

		// Same attribute rules as the TestVerbs variant, but with no serial id and no parent link;
		// parseBoolean gives the same result as valueOf.
		TestStep oTestStep = new TestStep(sId);
		oTestStep.setComment(sComment);
		String sIsRun   = poStep.getAttributeValue("isrun");
		if(sIsRun != null)
			oTestStep.setExecute(Boolean.parseBoolean(sIsRun));
		
		List oChilds = poStep.getChildren();
		for (int i = 0; i < oChilds.size(); i++) {
			Element oChild = (Element) oChilds.get(i);
			if (!oChild.getName().equals("param"))
				throw new MapFormatException("<!ELEMENT step (param*)>");
			readParam(oTestStep, oChild);
		}

		poSteps.add(oTestStep);
	}

	/**
	 * Starts from empty strings and required false, then each recognised child overwrites one
	 * field, so a repeated child keeps its last value; an unrecognised child name throws.
	 */
	private void readLocalParam(ArrayList<KeyParam> poLocalParams,
			Element poParam) throws MapFormatException {
		String sId = poParam.getAttributeValue("id");
		if (sId == null)
			throw new MapFormatException("<!ATTLIST param\tid CDATA #REQUIRED>");

		List oChilds = poParam.getChildren();
		KeyParam oParam = new KeyParam(sId, "", "", "", false, "");
		for (int i = 0; i < oChilds.size(); i++) {
			Element oChild = (Element) oChilds.get(i);

			if (oChild.getName().equals("name"))
				oParam.setName(oChild.getText());
			else if (oChild.getName().equals("default"))
				oParam.setDefaultValue(oChild.getText());
			else if (oChild.getName().equals("values"))
				oParam.setValuePool(oChild.getText());
			else if (oChild.getName().equals("required"))
				oParam.setRequired(oChild.getText().equalsIgnoreCase("T"));
			else if (oChild.getName().equals("datapool"))
				oParam.setDataPool(oChild.getText());
			else if (oChild.getName().equals("comment"))
				oParam.setComment(oChild.getText());
			else
				throw new MapFormatException(
						"<!ELEMENT param (name, type, default, values, required, comment)>");
		}

		poLocalParams.add(oParam);
	}

	private void readParam(TestStep poTestStep, Element poParam)
			throws MapFormatException {
		String sId = poParam.getAttributeValue("id");
		if (sId == null)
			throw new MapFormatException("<!ATTLIST param\tid CDATA #REQUIRED>");

		TestParam oParam = new TestParam(sId);
		// The value is the param element's text content; nested elements inside it are not
		// checked.
		oParam.setValue(poParam.getText());
		poTestStep.addParam(oParam);
	}

	/**
	 * The root carries ver="1.0"; the stream is closed by try-with-resources whether or not output
	 * succeeds, and the file is replaced entirely.
	 */
	public void write(TestVerbs poTestVerbs) {
		Element oRoot = new Element("root");
		Attribute oAttrVer = new Attribute("ver", "1.0");
		oRoot.setAttribute(oAttrVer);
		oRoot.addContent(writeId(poTestVerbs));
		oRoot.addContent(writeSteps(poTestVerbs));

		Document oDoc = new Document(oRoot);

		try (FileOutputStream fo = new FileOutputStream(msFilePath)) {
			moXMLOutputter.output(oDoc, fo);
		} catch (IOException ioEx) {
			// 保存失败要让调用方知道
			throw new UncheckedIOException(ioEx);
		}
	}

	private Element writeId(TestVerbs poTestVerbs) {
		Element oId = new Element("id");
		oId.setText(poTestVerbs.getId());
		return oId;
	}

	private Element writeSteps(TestVerbs poTestVerbs) {
		Element oSteps = new Element("steps");
		// An empty TestVerbs still produces an empty steps element, which read turns back into no
		// steps.
		if (!poTestVerbs.isEmpty()) {
			ArrayList<IStep> oStepList = poTestVerbs.getSteps();
			for (int i = 0; i < oStepList.size(); i++) {
				oSteps.addContent(writeStepInfo(oStepList.get(i)));
			}
		}
		return oSteps;
	}

	/**
	 * isrun is written as "true" or "false" for every step, so reading the saved file sets execute
	 * explicitly; serial ids are not stored and read recomputes them from position.
	 */
	private Element writeStepInfo(IStep poTestStep) {
		Element oObject = new Element("step");
		Attribute oAttrId = new Attribute("id", poTestStep.getId());
		oObject.setAttribute(oAttrId);
		Attribute oAttrComment = new Attribute("comment", poTestStep
				.getComment());
		oObject.setAttribute(oAttrComment);
		Attribute oAttrIsRun = new Attribute("isrun", String
				.valueOf(poTestStep.isExecute()));
		oObject.setAttribute(oAttrIsRun);
		for (int i = 0; i < poTestStep.getParams().size(); i++) {
			TestParam oTestParam = poTestStep.getParams().get(i);
			Element oParam = new Element("param");
			Attribute oAttrParamId = new Attribute("id", oTestParam.getId());
			oParam.setAttribute(oAttrParamId);
			// One param element per parameter, in list order, with its id as attribute and its
			// value as text.
			oParam.setText(oTestParam.getValue());
			oObject.addContent(oParam);
		}

		return oObject;
	}

	/**
	 * Manual entry point that reads one fixed file; any parse or format failure propagates out of
	 * main.
	 */
	public static void main(String[] args) throws MapFormatException,
			IOException, JDOMException {
		TestVerbs test = new TestVerbsFile(
				"D:\\API_test\\API_test\\keyword\\123.ks").read();
		test.getId();
	}
}
