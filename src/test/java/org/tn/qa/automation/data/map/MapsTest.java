/*
 * Checks the element-map model in three independent tests, sharing only the temporary-folder rule.
 * The first writes a map XML file, reads it with MapFile, compares the XPath derived for each
 * locator type, then writes the model back and reads it again. The second builds an ElementInfo
 * tree by hand and edits it. The third counts map, keyword and composite-keyword references in
 * test cases of the example project. That test depends on useExampleCopy having set the static
 * project path that ProjectRunner.getSATProject reads.
 */
package org.tn.qa.automation.data.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.tn.qa.automation.data.io.MapFile;
import org.tn.qa.automation.data.io.TestCaseFile;
import org.tn.qa.automation.data.testcase.TestCase;
import org.tn.qa.automation.execute.ProjectRunner;
import org.tn.qa.automation.execute.ProjectRunnerTest;

public class MapsTest {
	@Rule
	public TemporaryFolder moTemp = new TemporaryFolder();

	private static final String MAP = "<map ver=\"1.0\">"
			+ "<element name=\"login\"><comment>登录页</comment><locator type=\"XPATH\"><xpath><value>//form[@id='login']</value></xpath></locator>"
			+ "<element name=\"user\"><comment/><locator type=\"ID\"><id><value>user</value><mode>0</mode></id></locator></element>"
			+ "<element name=\"pass\"><comment/><locator type=\"NAME\"><name><value>pw</value><mode>1</mode></name></locator></element>"
			+ "<element name=\"ok\"><comment/><locator type=\"CLASS\"><class><value>btn</value><mode>0</mode></class></locator></element>"
			+ "<element name=\"both\"><comment/><locator type=\"AND\"><and><tag>input</tag><properties>"
			+ "<property name=\"type\" mode=\"0\">text</property><property name=\"title\" mode=\"1\">用户</property></properties></and></locator></element>"
			+ "<element name=\"either\"><comment/><locator type=\"OR\"><or><tag/><properties>"
			+ "<property name=\"id\" mode=\"0\">a</property><property name=\"id\" mode=\"0\">b</property></properties></or></locator></element>"
			+ "</element></map>";

	private static String describe(ElementInfo poElement) {
		StringBuilder oBuilder = new StringBuilder(poElement.getName()).append("[").append(poElement.getLocator().getLocator()).append("](");
		for (ElementInfo oChild : poElement.getChildren()) {
			oBuilder.append(describe(oChild));
		}
		return oBuilder.append(")").toString();
	}

	@Test
	public void mapIsReadWrittenAndGivesEachLocatorsXPath() throws Exception {
		File oFile = moTemp.newFile("login.map");
		// The map holds non-ASCII comment and property text, so the bytes are written as UTF-8 for
		// the reader to decode.
		Files.write(oFile.toPath(), MAP.getBytes("UTF-8"));
		MapInfo oMap = new MapFile(oFile.getPath()).read();
		ElementInfo oLogin = oMap.getChildren()[0];
		String sExpected = "login[//form[@id='login']](user[//*[@id='user']]()pass[//*[contains(@name, 'pw')]]()ok[//*[@class='btn']]()"
				+ "both[//input[@type='text' and contains(@title, '用户')]]()either[//*[@id='a' or @id='b']]())";
		assertEquals(sExpected, describe(oLogin));
		assertEquals("登录页", oLogin.getComment());

		// Overwrites the same file, and then a fresh MapFile reads it back. An equal description
		// shows that every locator survives the write.
		new MapFile(oFile.getPath()).write(oMap);
		assertEquals(sExpected, describe(new MapFile(oFile.getPath()).read().getChildren()[0]));
	}

	@Test
	public void elementTreeFindsMovesAndRemovesChildren() {
		ElementInfo oRoot = new ElementInfo("root");
		ElementInfo oA = new ElementInfo("a");
		ElementInfo oB = new ElementInfo("b");
		ElementInfo oDeep = new ElementInfo("deep");
		oRoot.addChild(oA);
		oRoot.addChild(oB);
		oB.addChild(oDeep);
		// find reaches the grandchild deep, so the search goes below the direct children.
		assertSame(oDeep, oRoot.find("deep"));
		assertSame(oB, oDeep.getParent());
		// b starts at index 1; moveUp puts it at index 0 and moveDown returns it to index 1.
		oRoot.moveUp(oB);
		assertSame(oB, oRoot.getChildren()[0]);
		oRoot.moveDown(oB);
		assertSame(oA, oRoot.getChildren()[0]);
		// Removing b by name takes its subtree with it, so deep can no longer be found.
		assertTrue(oRoot.remove("b"));
		assertNull(oRoot.find("deep"));
		assertTrue(oRoot.remove(oA));
		assertEquals(0, oRoot.getChildren().length);
	}

	@Test
	public void referencesToMapsKeywordsAndCompositeKeywordsAreFound() throws Exception {
		// Copies the example project and sets it as the static project path, which the last
		// assertion reads through getSATProject.
		File oPrj = ProjectRunnerTest.useExampleCopy(moTemp);
		TestCase oComposite = new TestCaseFile(new File(oPrj, "testcases/composite.tc").getPath()).read();
		TestCase oPassing = new TestCaseFile(new File(oPrj, "testcases/passing.tc").getPath()).read();

		assertEquals(1, oPassing.findMapReferences("42").size());
		assertEquals("log_text", oPassing.findKeywordReferences().get(0).getId());
		// getCaseShell narrows the search to the case part, which holds one of the references
		// counted here.
		assertEquals(2, oComposite.findUDKRef("greet").size());
		assertEquals(1, oComposite.getCaseShell().findUDKRef("each").size());
		assertEquals(2, ProjectRunner.getSATProject().findUDKRef("greet").size());
	}
}
