/*
 * Represents a step that calls a user-defined keyword and holds that keyword's own steps and local
 * parameters. The id is resolved to a Keyword through the user-defined keyword manager, and the
 * result is cached once found. The keyword's group chain plus its implement class gives the
 * implementation file, whose steps are read and given this object as parent. The id constructor
 * resolves the keyword before loading the steps. The four-argument constructor stores the lists it
 * is given without loading or reparenting anything.
 */
package org.tn.qa.automation.data.testcase;

import java.io.IOException;
import java.util.ArrayList;

import org.jdom.JDOMException;
import org.tn.qa.automation.config.KeywordPool;
import org.tn.qa.automation.config.UserDefineKeyword;
import org.tn.qa.automation.data.io.TestVerbsFile;
import org.tn.qa.automation.data.keyword.Group;
import org.tn.qa.automation.data.keyword.Keyword;
import org.tn.qa.automation.data.keyword.KeywordManager;
import org.tn.qa.automation.exception.MapFormatException;
import org.tn.qa.automation.execute.ProjectRunner;

/**
 * 用户自定义关键字的步骤解析
 * 通过TestVerbsFile读取关键字实现文件中的步骤
 *
 */
public class TestVerbs implements IStep {
	private String msId;
	private String msName;
	private ArrayList<IStep> moSteps;
	private ArrayList<TestParam> moLocalParams;
	private Keyword moRelatedKeyword;
	private Object moParent;
	/**
	 * Stays -4 until setSerialId is called.
	 */
	private int miSerialId = -4;
	private String msStepPath;
	private boolean mbIsExecute = true;

	public TestVerbs() {
		moSteps = new ArrayList<IStep>();
		moLocalParams = new ArrayList<TestParam>();
	}

	public TestVerbs(String psId) {
		moSteps = new ArrayList<IStep>();
		moLocalParams = new ArrayList<TestParam>();
		msId = psId;
		// Resolves and caches the keyword first, because initSteps expects the id to resolve to a
		// keyword.
		getRelatedKeyword();
		// initSteps also stores the list itself; if loading fails it returns the empty list
		// created above.
		moSteps = initSteps();
	}

	public void setName(String psName) {
		msName = psName;
	}

	public TestVerbs(String psId, String psName, ArrayList<TestParam> poParams,
			ArrayList<IStep> poSteps) {
		// The lists are stored as given, so addStep and addParam later change the caller's lists.
		// Steps are not reparented here.
		msId = psId;
		msName = psName;
		moLocalParams = poParams;
		moSteps = poSteps;
	}

	/**
	 * Passes this step list to a new TestShell named by msName.
	 */
	public TestShell convertToTestShell() {
		TestShell oReturn = new TestShell(msName);
		oReturn.setSteps(moSteps);
		return oReturn;
	}

	/**
	 * Builds the path from group names under "root", e.g. groups a then b with class K give
	 * "keyword/a/b/K" under the project path.
	 */
	public ArrayList<IStep> initSteps() {
		String sUserDefineKeywordImpl = "";
		// Starts at the keyword's own group and prepends each group name while climbing, so the
		// outermost group comes first. The root group's name is left out, so a keyword directly
		// under root gives just the class name.
		Group newkeyword = getRelatedKeyword().getParent();
		/**
		 * 根据逻辑路径获取物理路径
		 */
		while (!"root".equals(newkeyword.getName())) {
			sUserDefineKeywordImpl = newkeyword.getName() + "/"
					+ sUserDefineKeywordImpl;
			newkeyword = newkeyword.getParent();
		}
		sUserDefineKeywordImpl = sUserDefineKeywordImpl
				+ getRelatedKeyword().getImplementClass();
		// No separator is added after the project path.
		String sKsPath = ProjectRunner.getProjectPath()+"keyword/"
				+ sUserDefineKeywordImpl;
		// 通过TestVerbsFile 对象解析关键字实现文件
		try {
			// On a parse or read failure the exception is printed and moSteps keeps its previous
			// value, an empty list when called from a constructor.
			moSteps = new TestVerbsFile(sKsPath).readSteps();
			// Reparenting makes getParent on each loaded step return this object.
			for (IStep step : moSteps) {
				step.setParent(this);
			}
		} catch (MapFormatException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JDOMException e) {
			e.printStackTrace();
		}
		return moSteps;
	}

	/**
	 * Gives -1 when the step is not in the list.
	 */
	public int getStepIndex(IStep poStep) {
		return moSteps.indexOf(poStep);
	}

	public ArrayList<IStep> getSteps() {
		return moSteps;
	}
	
	public boolean isEmpty() {
		return moSteps.isEmpty();
	}

	public void setTestSteps(ArrayList<IStep> poSteps) {
		moSteps = poSteps;
	}

	/**
	 * Looks up a keyword only when none is cached yet. An earlier keyword stays in place and the
	 * steps are not reloaded; refresh re-resolves both.
	 */
	public void setId(String psId) {
		msId = psId;
		getRelatedKeyword();
	}

	public String getId() {
		return msId;
	}

	public void addStep(IStep poTestStep) {
		moSteps.add(poTestStep);
	}

	public void addStep(int iIndex, IStep poTestStep) {
		moSteps.add(iIndex, poTestStep);
	}

	public void removeStep(IStep poTestStep) {
		moSteps.remove(poTestStep);
	}

	/**
	 * Parameters a=1 and b=2 give "a:1; b:2; ", with a trailing separator. No parameters give "".
	 */
	public String getParamDetail() {
		StringBuffer sDetail = new StringBuffer();
		for (TestParam oParam : moLocalParams) {
			sDetail.append(oParam.getId());
			sDetail.append(":");
			sDetail.append(oParam.getValue());
			sDetail.append("; ");
		}
		return sDetail.toString();
	}

	/**
	 * A failed lookup is not cached, so every call repeats the search until the id resolves.
	 */
	public Keyword getRelatedKeyword() {
		if (moRelatedKeyword == null) {
			KeywordManager oKeywordManager = UserDefineKeyword.instance()
					.getKeywordManager();
			moRelatedKeyword = KeywordPool.findKeywordById(oKeywordManager,
					msId);
		}
		return moRelatedKeyword;
	}

	public ArrayList<TestParam> getParams() {
		return moLocalParams;
	}

	public void setParams(ArrayList<TestParam> poTestParams) {
		moLocalParams = poTestParams;
	}

	public void addParam(TestParam poTestParam) {
		moLocalParams.add(poTestParam);
	}

	/**
	 * Falls back to the raw id when no keyword matches.
	 */
	public String getName() {
		if (getRelatedKeyword() != null)
			return moRelatedKeyword.getName();
		else
			return msId;
	}

	/**
	 * The comment is stored on the keyword, not on this step. It is ignored when the keyword has
	 * not been resolved yet, because this method does not trigger a lookup.
	 */
	public void setComment(String psComment) {
		if (moRelatedKeyword != null)
			moRelatedKeyword.setComment(psComment);
	}

	public String getComment() {
		if (moRelatedKeyword != null)
			return moRelatedKeyword.getComment();
		return "";
	}

	/**
	 * Valid means the id currently resolves to a keyword.
	 */
	public boolean isValid() {		
		moRelatedKeyword = getRelatedKeyword();
		return moRelatedKeyword != null;
	}

	public void setParent(Object poParent) {
		moParent = poParent;
	}

	public int getSerialId() {
		return miSerialId;
	}

	public void setSerialId(int pISerialId) {
		miSerialId = pISerialId;
	}

	public Object getParent() {
		return moParent;
	}

	public boolean isExecute() {
		return mbIsExecute;
	}

	public void setExecute(boolean pbExecute) {
		mbIsExecute = pbExecute;
	}

	/**
	 * Always queries the manager again, even with a keyword cached, and then reloads the steps
	 * from the file.
	 */
	public void refresh() {
		KeywordManager oKeywordManager = UserDefineKeyword.instance()
				.getKeywordManager();
		moRelatedKeyword = KeywordPool.findKeywordById(oKeywordManager, msId);
		initSteps();
	}

	public String getStepPath() {
		return msStepPath;
	}

	public void setStepPath(String psPath) {
		msStepPath = psPath;
	}

	/**
	 * Matches parameter ids ignoring case.
	 */
	public boolean isReferenceMapLocator(String udkId) {
		for (TestParam oTestParam : this.getParams()) {
			if (oTestParam.getId().equalsIgnoreCase(udkId))
				return true;
		}
		return false;
	}

	/**
	 * Exact, case-sensitive comparison with this step's id.
	 */
	public boolean isReferenceStepLocator(String udkId) {
		if (this.getId().equals(udkId))
			return true;
		return false;
	}
}
