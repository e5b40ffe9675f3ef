/*
 * Tests keyword catalogs: a catalog file written into a temporary folder before each test is read,
 * edited by group through the KeywordFile write methods and read again; then the keyword pool and
 * the project's own keywords are exercised on a copy of the example project. Groups are compared
 * through describe, which prints a group's name and then, in brackets, its keyword ids each
 * followed by a space, and then its subgroups.
 */
package org.tn.qa.automation.data.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.tn.qa.automation.config.KeywordPool;
import org.tn.qa.automation.config.UserDefineKeyword;
import org.tn.qa.automation.data.keyword.Group;
import org.tn.qa.automation.data.keyword.KeyParam;
import org.tn.qa.automation.data.keyword.Keyword;
import org.tn.qa.automation.data.keyword.KeywordManager;
import org.tn.qa.automation.data.testcase.TestVerbs;
import org.tn.qa.automation.execute.ProjectRunnerTest;

/**
 * Keyword catalogs: the file and its group edits, the keyword pool and the project's own keywords.
 */
public class KeywordFilesTest {
	@Rule
	public TemporaryFolder moTemp = new TemporaryFolder();
	private File moCatalog;

	@Before
	public void writeCatalog() throws Exception {
		moCatalog = moTemp.newFile("catalog.xml");
		StringBuilder oXml = new StringBuilder("<root ver=\"1.0\">");
		for (String sGroup : new String[] { "A", "B", "C" }) {
			oXml.append("<group name=\"").append(sGroup).append("\">");
			oXml.append("<keyword id=\"").append(sGroup.toLowerCase()).append("1\"><name>").append(sGroup).append("1</name><comment>c</comment>")
					.append("<implement>p.K:m</implement><param id=\"x\"><name>x</name><default>d</default><required>T</required></param></keyword>");
			oXml.append("</group>");
		}
		Files.write(moCatalog.toPath(), oXml.append("</root>").toString().getBytes("UTF-8"));
	}

	/**
	 * Reads the file afresh on each call, so later checks see what was saved, not objects still in
	 * memory.
	 */
	private Group read() throws Exception {
		return new KeywordFile(moCatalog.getPath()).read();
	}

	private static String describe(Group poGroup) {
		StringBuilder oBuilder = new StringBuilder(poGroup.getName()).append("(");
		for (Keyword oKeyword : poGroup.getSubKeyword()) {
			oBuilder.append(oKeyword.getId()).append(" ");
		}
		for (Group oGroup : poGroup.getSubGroup()) {
			oBuilder.append(describe(oGroup));
		}
		return oBuilder.append(")").toString();
	}

	/**
	 * Builds a tree directory of 15 slots from the names given and leaves the rest null; the group
	 * edits locate their target through it.
	 */
	private static KeywordFileVo path(String... psNames) {
		KeywordFileVo oVo = new KeywordFileVo();
		String[] oPath = new String[15];
		System.arraycopy(psNames, 0, oPath, 0, psNames.length);
		oVo.setTreeDirectory(oPath);
		return oVo;
	}

	@Test
	public void catalogIsWrittenBackAndEditedByGroup() throws Exception {
		Group oRoot = read();
		assertEquals("root(A(a1 )B(b1 )C(c1 ))", describe(oRoot));
		KeyParam oParam = oRoot.getSubGroup().get(0).getSubKeyword().get(0).getParams().get(0);
		// The required flag T reads back as true.
		assertEquals("x d true", oParam.getId() + " " + oParam.getDefaultValue() + " " + oParam.isRequired());

		new KeywordFile(moCatalog.getPath()).write(oRoot);
		assertEquals("root(A(a1 )B(b1 )C(c1 ))", describe(read()));

		oRoot = read();
		Keyword oNew = new Keyword("a2");
		oNew.setName("A2");
		oNew.setImplementClass("p.K:n");
		oRoot.getSubGroup().get(0).addKeyword(oNew);
		// a2 is added in memory, then Createwrite saves it under the group path A.
		new KeywordFile(moCatalog.getPath()).Createwrite(oRoot, path(oRoot.getSubGroup().get(0).getName()));
		assertEquals("root(A(a1 a2 )B(b1 )C(c1 ))", describe(read()));

		oRoot = read();
		// Moving B up puts it ahead of A.
		new KeywordFile(moCatalog.getPath()).MoveUpwrite(oRoot, path(oRoot.getSubGroup().get(1).getName()), true);
		assertEquals("root(B(b1 )A(a1 a2 )C(c1 ))", describe(read()));

		oRoot = read();
		// After the move the order is B, A, C, so index 2 is C, the destination, and the copy path
		// names group A and the keyword named A2 as what to move; a2 leaves A and joins C.
		KeywordFileVo oCut = path(oRoot.getSubGroup().get(2).getName());
		oCut.setCopyTreeDirectory(path(oRoot.getSubGroup().get(1).getName(), "A2").getTreeDirectory());
		new KeywordFile(moCatalog.getPath()).Cutwrite(oRoot, oCut);
		assertEquals("root(B(b1 )A(a1 )C(c1 a2 ))", describe(read()));

		oRoot = read();
		// Index 0 is now B, and deleting it leaves A and C.
		new KeywordFile(moCatalog.getPath()).Delwrite(oRoot, path(oRoot.getSubGroup().get(0).getName()));
		assertEquals("root(A(a1 )C(c1 a2 ))", describe(read()));
	}

	@Test
	public void rootKeywordsParamDatapoolsAndManyGroupsSurviveSaves() throws Exception {
		// A keyword placed directly under the root with a parameter data pool, followed by 101
		// empty groups, G0 to G100.
		StringBuilder oXml = new StringBuilder("<root ver=\"1.0\"><keyword id=\"r1\"><name>R1</name><comment>c</comment><implement>p.K:r</implement>"
				+ "<param id=\"x\"><name>x</name><default>d</default><required>F</required><datapool>DATATABLE(users.xlsx)</datapool></param></keyword>");
		for (int i = 0; i < 101; i++) {
			oXml.append("<group name=\"G").append(i).append("\"/>");
		}
		Files.write(moCatalog.toPath(), oXml.append("</root>").toString().getBytes("UTF-8"));
		new KeywordFile(moCatalog.getPath()).write(read());
		Group oRoot = read();
		assertEquals("r1", oRoot.getSubKeyword().get(0).getId());
		assertEquals("DATATABLE(users.xlsx)", oRoot.getSubKeyword().get(0).getParams().get(0).getDataPool());
		// Moving the last group up swaps G100 and G99 at indexes 99 and 100, while the root
		// keyword stays first.
		new KeywordFile(moCatalog.getPath()).MoveUpwrite(oRoot, path(oRoot.getSubGroup().get(100).getName()), true);
		oRoot = read();
		assertEquals("r1 G100 G99", oRoot.getSubKeyword().get(0).getId() + " " + oRoot.getSubGroup().get(99).getName() + " " + oRoot.getSubGroup().get(100).getName());
	}

	@Test
	public void keywordPoolAndUserKeywordsServeTheCatalogs() throws Exception {
		File oPrj = ProjectRunnerTest.useExampleCopy(moTemp);

		// The example project gives two managers, found by the names used below.
		assertEquals(2, KeywordPool.getKeywordInfo().size());
		assertNotNull(KeywordPool.findKeywordById(KeywordPool.getKeywordManager("通用关键字"), "log_text"));
		assertNotNull(KeywordPool.findKeywordById(KeywordPool.getKeywordManager("业务关键字"), "greet"));
		// For a composite keyword, the implement class is its body file name.
		assertEquals("greet.ks", KeywordPool.getKeywordById("greet").getImplementClass());
		List<Group> oGroups = new ArrayList<Group>();
		oGroups.add(read());
		KeywordManager oManager = new KeywordManager(oGroups);
		oManager.setName("mine");
		// The keywords of a registered manager are found by id, as b1 from the catalog shows;
		// refresh reloads the pool and drops that manager again.
		KeywordPool.registeKeywordManager(oManager);
		assertEquals("p.K:m", KeywordPool.getKeywordById("b1").getImplementClass());
		KeywordPool.refresh();
		assertEquals(2, KeywordPool.getKeywordInfo().size());

		UserDefineKeyword oUser = UserDefineKeyword.instance();
		// isValid is false for an id already in use and true for an unused one.
		assertFalse(oUser.isValid("greet"));
		assertTrue(oUser.isValid("farewell"));
		Keyword oFarewell = new Keyword("farewell");
		oFarewell.setName("farewell");
		oFarewell.setImplementClass("farewell.ks");
		oUser.addKeyword(oFarewell);
		assertFalse(oUser.isValid("farewell"));
		// An added keyword lands in the group steps; updateKeyword then replaces it by id.
		assertEquals("steps", KeywordPool.findKeywordById(oUser.getKeywordManager(), "farewell").getParent().getName());
		Keyword oChanged = new Keyword("farewell");
		oChanged.setName("bye");
		oChanged.setImplementClass("bye.ks");
		oUser.updateKeyword(oChanged);
		assertEquals("bye.ks", KeywordPool.findKeywordById(oUser.getKeywordManager(), "farewell").getImplementClass());
		oUser.removeKeyword("farewell");
		assertTrue(oUser.isValid("farewell"));
		oUser.addKeyword(oFarewell);
		// refresh rebuilds the user keywords, and the farewell added just before is not among
		// them.
		oUser.refresh();
		assertNull(KeywordPool.findKeywordById(oUser.getKeywordManager(), "farewell"));

		// a broken catalog is skipped, the others still load; a body file that is missing gives an empty body
		Files.write(new File(oPrj, "keyword/broken.xml").toPath(), "<root><group name=\"x\">".getBytes("UTF-8"));
		Files.write(new File(oPrj, "keyword/ghost.xml").toPath(), ("<root ver=\"1.0\"><group name=\"g\"><keyword id=\"ghost\"><name>ghost</name>"
				+ "<comment>c</comment><implement>ghost.ks</implement></keyword></group></root>").getBytes("UTF-8"));
		KeywordPool.refresh();
		assertNotNull(KeywordPool.findKeywordById(KeywordPool.getKeywordManager("业务关键字"), "greet"));
		oUser.refresh();
		assertNotNull(KeywordPool.findKeywordById(oUser.getKeywordManager(), "greet"));
		assertTrue(new TestVerbs("ghost").isEmpty());
		// a root group whose name is not the literal "root"
		Group oRoot = new Group(new String("root"));
		Group oSteps = new Group("steps");
		oRoot.addGroup(oSteps);
		Keyword oGreet = new Keyword("greet2");
		oGreet.setImplementClass("greet.ks");
		oSteps.addKeyword(oGreet);
		List<Group> oGroups2 = new ArrayList<Group>();
		oGroups2.add(oRoot);
		oUser.getKeywordManager().putAllGroup(oGroups2);
		// The body comes from greet.ks, which holds one step.
		assertEquals(1, new TestVerbs("greet2").getSteps().size());
	}
}
