/*
 * Runs a tree of tests: suites, then cases, then shells, then step sets, composite keywords
 * (TestVerbs) and single steps, each level calling the next through the overloaded execute methods
 * and notifying every registered listener before and after. A keyword step is resolved from its
 * "Class:method" text, loaded through a keyword class loader whose parent is an application class
 * loader, and run by reflection with a Parameter built from the step's values. Values pass through
 * local #name# substitution, data-pool exchange and $name$ reference substitution. A value may
 * then split into several Parameter variants for fallback locators or FOR::: loops. Listeners,
 * loaders, the loop flag and count, and the step-start flag are static and shared by every call.
 */
package org.tn.qa.automation.execute;

import com.tn.fraborna.util.Utility;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.tn.qa.automation.config.Path;
import org.tn.qa.automation.config.RuntimeSetting;
import org.tn.qa.automation.data.config.BrowserCompatTest;
import org.tn.qa.automation.data.keyword.KeyParam;
import org.tn.qa.automation.data.testcase.IStep;
import org.tn.qa.automation.data.testcase.TestCase;
import org.tn.qa.automation.data.testcase.TestParam;
import org.tn.qa.automation.data.testcase.TestShell;
import org.tn.qa.automation.data.testcase.TestStep;
import org.tn.qa.automation.data.testcase.TestStepSet;
import org.tn.qa.automation.data.testcase.TestSuite;
import org.tn.qa.automation.data.testcase.TestVerbs;
import org.tn.qa.automation.ddt.datapool.DataPoolManager;
import org.tn.qa.automation.exception.KeywordException;
import org.tn.qa.automation.execute.event.CaseEvent;
import org.tn.qa.automation.execute.event.ShellEvent;
import org.tn.qa.automation.execute.event.SuiteEvent;
import org.tn.qa.automation.execute.event.TestStepEvent;
import org.tn.qa.automation.execute.event.TestStepSetEvent;
import org.tn.qa.automation.execute.event.TestVerbsEvent;
import org.tn.qa.automation.execute.result.KeywordFailure;
import org.tn.qa.automation.execute.result.TestResult;
import org.tn.qa.automation.log.ILogger;
import org.tn.qa.automation.log.Level;
import org.tn.qa.automation.log.Logger;
import org.tn.qa.automation.param.Reference;

/**
 * Every field is static, so one JVM holds a single execution context; runs on parallel threads
 * would share listeners, loaders and loop state.
 */
public class Executer {
  /**
   * Status codes used only inside execute(TestCase) to pick which listener callback (passed,
   * failed, skipped) each listener receives.
   */
  public static final int           TC_PASSED               = 0;
  public static final int           TC_FAILED               = 1;
  public static final int           TC_SKIPPED              = 2;

  /**
   * Prefix that marks a loop value. It is matched against a keyword parameter id in
   * execute(TestVerbs) and against a parameter value in generateMultiParameter.
   */
  private static final String       TC_LOOP                 = "FOR:::";
  /**
   * Set by execute(TestVerbs) when the keyword declares a FOR::: parameter, and by
   * generateMultiParameter when a value starts with FOR:::. When set, a step runs every Parameter
   * variant instead of only the first.
   */
  private static Boolean isLoopRun = false;
  /**
   * Separator between the items of a FOR::: value in generateMultiParameter.
   */
  private static final String       TC_LOOP_SEPERATOR       = ";";
  /**
   * Number of passes over a composite keyword's steps. execute(TestVerbs) resets it to 1 on entry,
   * so a composite without a FOR::: parameter runs its steps once.
   */
  private static Integer  LOOP_COUNT  = 1;
  /**
   * Parent of the keyword loader. It is built lazily on the first step from the jars under the
   * installed "application" folder.
   */
  public static MyClassLoader       moApplicationClassLoader;
  /**
   * Loads keyword implementation classes. It is built lazily when null, so closing it and setting
   * it to null forces a rebuild on the next step.
   */
  public static MyClassLoader       moCaseRunClassLoader;
  /**
   * Holds the KeywordExecuter most recently created by a step or by mobileSnapshot, replaced on
   * every keyword run.
   */
  public static KeywordExecuter     moCurrentExecuter;
  /**
   * Listeners are called in list order by index loops; each stage builds one event object and
   * passes it to all of them.
   */
  private static List<IExecutionListener> moListeners             = new ArrayList<IExecutionListener>();
  /**
   * TestStep Level的Listener是否已经开始运行
   */
  public static boolean isTsListenerStarted = false;

  /**
   * Returns the same list the executor iterates, so changes made through it affect later
   * notifications.
   */
  public static List<IExecutionListener> getExecutionListener() {
    return moListeners;
  }

  /**
   * No duplicate check: a listener added twice receives every callback twice.
   */
  public static void addExecutionListener(IExecutionListener poListener) {
    moListeners.add(poListener);
  }

  /**
   * List.remove drops only the first matching entry, so a listener added twice stays registered
   * once.
   */
  public static void removeExecutionListener(IExecutionListener poListener) {
    moListeners.remove(poListener);
  }

  /**
   * Setting the field to null after closing lets the lazy check in the step methods build a fresh
   * loader on the next step.
   */
  public static void closeKeywordClassLoader() {
    if (moCaseRunClassLoader != null) {
      moCaseRunClassLoader.close();
      moCaseRunClassLoader = null;
    }
  }

  /**
   * The step methods only build a loader when this field is null, so a loader set here is used as
   * it is, without the installed or project keyword jars being added.
   */
  public static void setKeywordClassLoader(MyClassLoader myClassLoader) {
    moCaseRunClassLoader = myClassLoader;

  }

  /**
   * Collects every .jar and .zip under <appPath>//autodependency//lib/application and builds a
   * loader with Executer's own loader as parent. A missing folder gives a loader with no URLs.
   */
  public static void initializeApplicationClassLoader() throws MalformedURLException {
    ArrayList<URL> oAllJarURL = new ArrayList<URL>();
    File oInstallFolder = new File(ProjectRunner.getAppPath() + "//autodependency//lib");
    if (oInstallFolder.isDirectory()) {
      File[] oFiles = oInstallFolder.listFiles();
      for (File oFile : oFiles) {
        // The folder name matches case-insensitively. If several entries match, the last one wins,
        // because the list is replaced rather than appended.
        if (oFile.getName().equalsIgnoreCase("application")) {
          oAllJarURL = getAllJarPath(oFile);
        }
      }
    }
    moApplicationClassLoader = new MyClassLoader(oAllJarURL.toArray(new URL[0]), Executer.class.getClassLoader());
  }

  /**
   * Builds the keyword loader from the installed "keyword" folder plus the project's keyword lib
   * folder. Its parent is moApplicationClassLoader, so that loader has to be built first, as the
   * step methods do.
   */
  public static void initializeKeywordClassLoader() throws MalformedURLException {
    ArrayList<URL> oAllJarURL = new ArrayList<URL>();
    File oInstallFolder = new File(ProjectRunner.getAppPath() + "//autodependency//lib");
    if (oInstallFolder.isDirectory()) {
      File[] oFiles = oInstallFolder.listFiles();;
      for (File oFile : oFiles) {
        if (oFile.getName().equalsIgnoreCase("keyword")) {
          oAllJarURL = getAllJarPath(oFile);
        }
      }
    }
    
    // Project keyword jars are added after the installed ones, so they come later in the URL
    // array.
    File oPrjKeywordLibFolder = new File(Path.getUserDefKeywordLibFolderPath());
    if (oPrjKeywordLibFolder.exists() && oPrjKeywordLibFolder.isDirectory()) {
      oAllJarURL.addAll(getAllJarPath(oPrjKeywordLibFolder));
    }
    moCaseRunClassLoader = new MyClassLoader(oAllJarURL.toArray(new URL[0]),moApplicationClassLoader);
  }

  /**
   * 执行一个测试套件，并指定测试数据文件
   * 
   * @param poTestSuite
   * @param psDataConfigPath
   * @throws Throwable
   */
  public static void execute(TestSuite poTestSuite, String... psDataConfigPath) throws Throwable {
    // Zero paths refresh references from the default data; one path loads that data config; two or
    // more paths refresh nothing.
    if (psDataConfigPath.length == 0) {
      Reference.refresh();
    } else if (psDataConfigPath.length == 1) {
      Reference.refresh(psDataConfigPath[0]);
    }
    // The data pool is refreshed once per call, before all repetitions, not once per repetition.
    if (DataPoolManager.getInstance().hasEquivalenceClass()) {
      DataPoolManager.getInstance().refresh();
    }
    // Counts from 1. For example, getRunTimes() of 3 sets current times 1, 2, 3, and a count of 0
    // runs nothing. A suite bound to a data pool is handed to DDTExecuter for each repetition.
    for (int i = 1; i <= poTestSuite.getRunTimes(); i++) {
      poTestSuite.setCurrentTimes(i);      
      if (poTestSuite.isBindingDataPool()) {
        DDTExecuter.execute(poTestSuite, true);
      } else {
        execute(poTestSuite, true);
      }
    }
  }

  /**
   * Order: set shell types, onBeforeSuiteStart, before shell, child suites, cases,
   * onAfterSuiteStart, after shell, then the fault shell if before or after threw, and onSuiteEnd.
   * Only the before and after shells change bSuccess. An exception from a child suite, DDT run or
   * case is not caught here and leaves this method before the later stages.
   */
  public static void execute(TestSuite poTestSuite, boolean pbRun) throws Throwable {
    /* 执行suite before */
    TestShell oBeforeShell = poTestSuite.getBeforeShell();
    oBeforeShell.setShellType(TestShell.SHELL_TYPE.BEFORE_TESTSTEP);
    /* 执行suite after */
    TestShell oAfterShell = poTestSuite.getAfterShell();
    oAfterShell.setShellType(TestShell.SHELL_TYPE.AFTER_TESTSTEP);
    /* 执行suite fault */
    TestShell oFaultShell = poTestSuite.getFaultShell();
    oFaultShell.setShellType(TestShell.SHELL_TYPE.FAULT_TESTSTEP);

    List<TestSuite> oTestSuites = poTestSuite.getTestSuites();
    List<TestCase> oTestCases = poTestSuite.getTestCases();
    /* 执行suite */
    SuiteEvent event = new SuiteEvent(poTestSuite);
    for (int i = 0; i < moListeners.size(); i++) {
      IExecutionListener l = moListeners.get(i);
      l.onBeforeSuiteStart(event);
    }
    boolean bSuccess = true;
    try {
      oBeforeShell.setParent(poTestSuite);
      // With pbRun false, or once the before shell has thrown, every child below is still visited
      // with run=false, so listeners receive a skipped notification for each shell and case.
      execute(oBeforeShell, bSuccess && pbRun);
    } catch (Throwable e) {
      bSuccess = false;
    }
    // Child suites run before this suite's own cases.
    for (TestSuite oTestSuite : oTestSuites) {
      if (oTestSuite.isBindingDataPool()) {
        /* 如果当前suite引用了dataset, 执行suite的datadriven测试 */
        DDTExecuter.execute(oTestSuite, bSuccess && pbRun);
      } else {
        execute(oTestSuite, bSuccess && pbRun);
      }
    }
    for (TestCase oTestCase : oTestCases) {
      // The parent is set before the case runs, so its shells can reach this suite when they are
      // executed.
      oTestCase.setParent(poTestSuite);
      if (oTestCase.isBindingDataPool()) {
        // The data-driven path is taken only when the case's pool name equals the suite's,
        // ignoring case. A case bound to a different pool runs once through the plain path.
        if (oTestCase.getBindingData().getDataPoolName().equalsIgnoreCase(poTestSuite.getBindingData().getDataPoolName())) {
          /* 当前testcase与suite绑定同一个datapool时, 执行case的datadriven测试 */
          DDTExecuter.execute(oTestCase, bSuccess && pbRun);
        } else {
          execute(oTestCase, bSuccess && pbRun);
        }
      } else {
        execute(oTestCase, bSuccess && pbRun);
      }
    }
    for (int i = 0; i < moListeners.size(); i++) {
      IExecutionListener l = moListeners.get(i);
      // This callback fires after all children and before the after shell, not after it.
      l.onAfterSuiteStart(event);
    }
    try {
      oAfterShell.setParent(poTestSuite);
      // The after shell runs only when the before shell succeeded and pbRun is true; otherwise it
      // is reported as skipped.
      execute(oAfterShell, bSuccess && pbRun);
    } catch (Throwable e) {
      bSuccess = false;
    }
    // The fault shell runs with run=true whatever pbRun is, and its exceptions are swallowed so
    // onSuiteEnd is always reached from here.
    if (!bSuccess) {
      for (int i = 0; i < moListeners.size(); i++) {
        IExecutionListener l = moListeners.get(i);
        l.onFaultSuiteStart(event);
      }
      try {
        oFaultShell.setParent(poTestSuite);
        execute(oFaultShell, true);
      } catch (Throwable e) {

      }
    }
    for (int i = 0; i < moListeners.size(); i++) {
      IExecutionListener l = moListeners.get(i);
      l.onSuiteEnd(event);
    }
  }

  /**
   * Declares no exception, so a case never stops its suite through a checked failure. Order:
   * onCaseStart, before shell, case shell, one outcome callback, after shell, fault shell on
   * failure, onCaseEnd.
   */
  public static void execute(TestCase poTestCase, boolean pbRun) {
    CaseEvent event = new CaseEvent(poTestCase);
    for (int i = 0; i < moListeners.size(); i++) {
      IExecutionListener l = moListeners.get(i);
      l.onCaseStart(event);
    }
    // Step 0: execute case before
    TestShell oBeforeShell = poTestCase.getBeforeShell();
    // Every shell gets its type and its parent before any of them runs, so a step's error report
    // can name the shell type and the case path.
    oBeforeShell.setShellType(TestShell.SHELL_TYPE.BEFORE_TESTSTEP);
    oBeforeShell.setParent(poTestCase);
    // Step 1: execute test case
    TestShell oCaseShell = poTestCase.getCaseShell();
    oCaseShell.setShellType(TestShell.SHELL_TYPE.CASE_TESTSTEP);
    oCaseShell.setParent(poTestCase);
    // Step 2: execute case after
    TestShell oAfterShell = poTestCase.getAfterShell();
    oAfterShell.setShellType(TestShell.SHELL_TYPE.AFTER_TESTSTEP);
    oAfterShell.setParent(poTestCase);
    // Step 3: execute case fault
    TestShell oFaultShell = poTestCase.getFaultShell();
    oFaultShell.setShellType(TestShell.SHELL_TYPE.FAULT_TESTSTEP);
    oFaultShell.setParent(poTestCase);
    boolean bSuccess = true;
    try {
      execute(oBeforeShell, bSuccess && pbRun);
    } catch (Throwable e) {
      bSuccess = false;
    }
    // Starts as skipped. For example, with pbRun true and a before shell that throws, bSuccess
    // becomes false and the case shell runs with false. The status stays TC_SKIPPED, the after
    // shell is skipped and the fault shell runs.
    int iCaseStatus = TC_SKIPPED;
    try {
      boolean isCaseRun = bSuccess && pbRun;
      execute(oCaseShell, isCaseRun);
      // A case that was not run cannot be reported as passed, even though execute(TestShell)
      // returned normally.
      if (isCaseRun) {
        iCaseStatus = TC_PASSED;
      }
    } catch (Throwable e) {
      // The case is failed only when execute(TestShell) throws. That method catches step failures
      // itself and records them through TestResult.setTestWarn, so this branch depends on what
      // escapes that call.
      bSuccess = false;
      iCaseStatus = TC_FAILED;
    }

    // Each listener gets exactly one of the three outcome callbacks, chosen by iCaseStatus.
    for (int i = 0; i < moListeners.size(); i++) {
      IExecutionListener l = moListeners.get(i);
      switch (iCaseStatus) {
        case TC_PASSED:
          l.onCasePassed(event);
          break;
        case TC_FAILED:
          l.onCaseFailed(event);
          break;
        case TC_SKIPPED:
          l.onCaseSkipped(event);
          break;
      }
    }

    try {
      execute(oAfterShell, bSuccess && pbRun);
      // Context variables are cleared here only on the success path. On failure they are cleared
      // after the fault shell, which can therefore still read them.
      if (bSuccess) {
        Reference.clearContextVariable();
      }
    } catch (Throwable e) {
      bSuccess = false;
    }
    if (!bSuccess) {
      try {
        // The fault shell is forced to run. Its exceptions are ignored, and the finally block
        // clears context variables whether or not it failed.
        execute(oFaultShell, true);
      } catch (Throwable e) {
      } finally {
        Reference.clearContextVariable();
      }
    }
    for (int i = 0; i < moListeners.size(); i++) {
      IExecutionListener l = moListeners.get(i);
      l.onCaseEnd(event);
    }
  }

  /**
   * With pbRun false, only onShellStart and onShellSkipped fire, with no finish event. Otherwise
   * the steps run in order. The first Throwable stops the rest, fires onShellFailed and is
   * recorded as a warning, not rethrown, and onShellFinish follows in both cases.
   */
  public static void execute(TestShell poTestShell, boolean pbRun) throws Throwable {
    ILogger logger = Logger.getLogger();
    ShellEvent event = new ShellEvent(poTestShell);
    for (int i = 0; i < moListeners.size(); i++) {
      IExecutionListener l = moListeners.get(i);
      l.onShellStart(event);
    }
    logger.trace("Begin to execute shell : " + poTestShell.getName());
    if (!pbRun) {
      logger.warn("Skipped to execute shell : " + poTestShell.getName());
      for (int i = 0; i < moListeners.size(); i++) {
        IExecutionListener l = moListeners.get(i);
        l.onShellSkipped(event);
      }
    } else {
      try {
        // Serial ids are 1-based positions counted over executed steps of the three known kinds.
        // For example, [TestStep(-1), disabled step, TestVerbs(-4)] gives 1 and 2. A step that
        // already has an id keeps it and uses up no number.
        int iSerialId = 1;
        for (IStep oTestStep : poTestShell.getSteps()) {
          if (oTestStep.isExecute()) {

            // Each kind has its own placeholder id (-1, -3, -4), so only a step still carrying its
            // kind's placeholder is numbered. Step types other than these three are silently
            // passed over.
            if (oTestStep instanceof TestStep) {
              if (oTestStep.getSerialId() == -1) {
                oTestStep.setSerialId(iSerialId++);
              }
              execute((TestStep) oTestStep);
            } else if (oTestStep instanceof TestStepSet) {
              if (oTestStep.getSerialId() == -3) {
                oTestStep.setSerialId(iSerialId++);
              }
              execute((TestStepSet) oTestStep);
            } else if (oTestStep instanceof TestVerbs) {
              if (oTestStep.getSerialId() == -4) {
                oTestStep.setSerialId(iSerialId++);
              }
              execute((TestVerbs) oTestStep);
            }
          }

        }
      } catch (Throwable e) {
        // The exception is consumed here: the caller sees a normal return unless a listener or
        // TestResult throws.
        for (int i = 0; i < moListeners.size(); i++) {
          IExecutionListener l = moListeners.get(i);
          l.onShellFailed(event);
        }
        TestResult.setTestWarn("Failed to execute shell : " + poTestShell.getName(), e);
        logger.trace("End to execute <IStep>[Failed]");
      }
      logger.trace("End to execute shell : " + poTestShell.getName());
      for (int i = 0; i < moListeners.size(); i++) {
        IExecutionListener l = moListeners.get(i);
        l.onShellFinish(event);
      }
    }

  }

  /**
   * 执行TestStepSet
   * 
   * @param poTestStepSet
   * @throws Throwable
   */
  public static void execute(TestStepSet poTestStepSet) throws Throwable {

    // An empty set fires no events at all. Only TestStep and TestVerbs children run; nested sets
    // and other step types are ignored, and no serial ids are assigned here.
    if (poTestStepSet.getTestSteps().size() > 0) {
      TestStepSetEvent tssEvent = new TestStepSetEvent(poTestStepSet);
      for (int i = 0; i < moListeners.size(); i++) {
        IExecutionListener l = moListeners.get(i);
        l.onTestStepSetStart(tssEvent);
      }
      // An exception from a child is not caught, so it leaves before onTestStepSetEnd fires.
      for (IStep step : poTestStepSet.getTestSteps()) {
        if (step instanceof TestStep) {
          if(!step.isExecute()){
                  continue;
          }else{
              execute((TestStep)step);continue;
          }
         
        } else if (step instanceof TestVerbs) {
            if(step.isExecute()){
                execute((TestVerbs)step);  
            }
        }
      }
      for (int i = 0; i < moListeners.size(); i++) {
        IExecutionListener l = moListeners.get(i);
        l.onTestStepSetEnd(tssEvent);
      }
    }
  }

  /**
   * Runs a composite keyword's steps LOOP_COUNT times. Before each pass it writes that pass's
   * value of each loop variable into a Reference, so $name$ inside the steps sees the current
   * item. Loop state is reset on entry because it is static and may hold values from a previous
   * composite.
   */
  public static void execute(TestVerbs poTestVerbs) throws Throwable {
      LOOP_COUNT=1;
      isLoopRun=false;
      boolean isSingleVariable=false;
    TestVerbsEvent tvEvent = new TestVerbsEvent(poTestVerbs);
    for (int i = 0; i < moListeners.size(); i++) {
      IExecutionListener l = moListeners.get(i);
      l.onTestVerbsStart(tvEvent);
    }
    // Refreshed after the start event and before the parameters are read, so the loop values below
    // come from the refreshed state.
    poTestVerbs.refresh();

    ArrayList<TestParam> oLocalParam = poTestVerbs.getParams();
    ArrayList<KeyParam> oKeyParams = poTestVerbs.getRelatedKeyword().getParams();
    HashMap<String, List<String>> listMap=new HashMap<String, List<String>>();
    
    for (KeyParam oKeyParam : oKeyParams) {
        // Only the keyword parameter whose id is the FOR::: marker defines the loop. Its name
        // holds the variable name(s) and the step's value holds the data.
        if (oKeyParam.getId().equals(TC_LOOP)) {
            isLoopRun=true;
            String sValue = getValueByKeyParam(poTestVerbs, oKeyParam);
           // A value wrapped in one pair of brackets with no "],[" is the single-variable form.
           // For example, name "x" with value "[a,b,c]" maps x to the items split on ",", and
           // LOOP_COUNT becomes that item count.
           if(sValue.startsWith("[")&&sValue.endsWith("]")&&(!sValue.contains("],["))){
                isSingleVariable=true;
            }
            /**
             * 对于List类型的数值[a,b],FroEach循环。
             */
            List<String> valueList=Utility.getArraysFromString(sValue, ",");  
            if(isSingleVariable){
                listMap.put(oKeyParam.getName(), valueList);
                LOOP_COUNT=valueList.size();  
                
            }else{
                // Multi-variable form: the name is a comma list such as "x,y", paired in order
                // with the comma-split value items. Each item is resolved through replaceReference
                // and split again to become that variable's own list.
                List<String> paramList=Utility.getArraysFromString(oKeyParam.getName(), ",");
                // A count mismatch only warns. The pairing loop stops at the shorter list, so
                // extra names or values are dropped.
                if (paramList.size() != valueList.size()) {
                    TestResult.printWarn("List数组个数 "+ " is not equal to 变量个数！List数组为<" + sValue + ">，变量为<" + oKeyParam.getName() + ">.");
                }
                for (int i=0;i<valueList.size() && i<paramList.size();i++)  {
                    String eachValue=valueList.get(i);
                    String key=paramList.get(i);
                
                    if (oKeyParam.isRequired() && eachValue.equals("")) {
                        TestResult.printWarn("Required param<" + oKeyParam.getId() + "> in keyword<" + poTestVerbs.getName() + "> is null.");
                      }
                    try {
                        // The cast expects a String. A failure here, including a non-String
                        // result, is reported through setTestFailed and leaves that variable
                        // without a list.
                        String value= (String) replaceReference(eachValue);
                        List<String> forList=Utility.getArraysFromString(value, ","); 
                        listMap.put(key,forList);
                    } catch (Exception e) {
                       TestResult.setTestFailed("Failed to load reference<" + eachValue + ">\r\n" + poTestVerbs.getStepPath() + "\r\n" +
                               poTestVerbs.getSerialId() + "\r\n", e);
                    }
                }
                  // The first variable's list sets the iteration count. Every other list must be
                  // at least that long, because each pass indexes all lists by loopNum.
                  LOOP_COUNT=listMap.get(paramList.get(0)).size();
                }
         }
       }
    // Without a FOR::: parameter, isLoopRun stays false and LOOP_COUNT stays 1, so the steps run
    // once and no reference is written.
    for (int loopNum = 0; loopNum < LOOP_COUNT; loopNum++) {
        if(isLoopRun){
            for(String key:listMap.keySet()){
                Reference<String> oLoopParam = Reference.refer(key);
                oLoopParam.setValue(listMap.get(key).get(loopNum));
            }
                   
        }
      // Every step of a composite is cast to TestStep, so a composite may hold only plain steps.
      for (IStep step : poTestVerbs.getSteps()) {
        execute((TestStep) step, oLocalParam);
      }    
        
    }
    for (int i = 0; i < moListeners.size(); i++) {
      IExecutionListener l = moListeners.get(i);
      l.onTestVerbsEnd(tvEvent);
    }
    // 循环只属于这个组合关键字，之后的步骤不再按循环执行
    isLoopRun=false;
    
    

  }

  /**
   * Resolves the keyword as "Class:method", builds a Parameter from each keyword parameter, and
   * runs the matching public static method, retrying with alternative parameter variants when an
   * element is not found. Unlike the one-argument overload, values go through local #name#
   * substitution first, for steps inside a composite keyword.
   */
  public static void execute(TestStep poTestStep, ArrayList<TestParam> poLocalParam) throws Throwable {

    if (!poTestStep.isExecute()) {
      return;
    }
    ILogger logger = Logger.getLogger();
    TestStepEvent tsEvent = new TestStepEvent(poTestStep);
    // The start callback fires only while the flag is false. The flag is set inside the loop, so
    // it stays false when no listener is registered. The five-argument execute clears it after a
    // successful run.
    if (!isTsListenerStarted) {
      for (int i = 0; i < moListeners.size(); i++) {
        IExecutionListener l = moListeners.get(i);    
        l.onTestStepStart(tsEvent);
        isTsListenerStarted = true;
      }
    }
    try {
      // The application loader is built first because it is the parent given to the keyword
      // loader.
      if (moApplicationClassLoader == null) {
        initializeApplicationClassLoader();
      }
      if (moCaseRunClassLoader == null) {
        initializeKeywordClassLoader();
      }
      
    } catch (MalformedURLException e) {
      TestResult.setTestFailed("Failed to load library files.", e);
    }
    if (poTestStep.getRelatedKeyword() == null) {
      TestResult.setTestFailed("Failed to load Keyword<" + poTestStep.getId() + ">.", new KeywordException("Keyword<" +
              poTestStep.getId() + "> is not exist in keyword file"), moListeners, tsEvent);
    }
    // The implementation text must split on ':' into exactly two parts. For example,
    // "a.b.Kw:click" loads class a.b.Kw and looks for method click.
    String[] sImpl = poTestStep.getRelatedKeyword().getImplementClass().split(":");
    if (sImpl.length != 2) {
      TestResult.setTestFailed("Failed to parse the implement <" + poTestStep.getRelatedKeyword().getImplementClass() + "> in Keyword<" +
              poTestStep.getId() + ">", new KeywordException("Implement <" + poTestStep.getRelatedKeyword().getImplementClass() + "> in Keyword<" +
              poTestStep.getId() + "> is unknown."), moListeners, tsEvent);
    }
    Class<?> cImplementClass = null;
    try {
        cImplementClass = moCaseRunClassLoader.loadClass(sImpl[0]);
    } catch (ClassNotFoundException e) {
      TestResult.setTestFailed("Failed to find keyword : " + sImpl[0], e, moListeners, tsEvent);
    }
    // getDeclaredMethods covers only methods declared on that class, not inherited ones. Every
    // public static method with the right name counts as found, but only an overload taking a
    // single Parameter is run.
    Method[] oMethods = cImplementClass.getDeclaredMethods();
    boolean bKeywordIsFound = false;
    for (Method oMethod : oMethods) {
      if (oMethod.getName().equals(sImpl[1]) && Modifier.isStatic(oMethod.getModifiers()) && Modifier.isPublic(oMethod.getModifiers())) {
        bKeywordIsFound = true;
        Class<?>[] oParamTypes = oMethod.getParameterTypes();
        // Types are compared by canonical name, not by Class identity, so a Parameter loaded by
        // another class loader still matches.
        if (oParamTypes.length == 1 && oParamTypes[0].getCanonicalName().equals(Parameter.class.getCanonicalName())) {
          Parameter oParam = new Parameter();
          for (KeyParam oKeyParam : poTestStep.getRelatedKeyword().getParams()) {
            String sValue = getValueByKeyParam(poTestStep, oKeyParam);
            // A required parameter that is empty is only logged; the empty value is still passed
            // on.
            if (oKeyParam.isRequired() && sValue.equals("")) {
              logger.warn("Required param<" + oKeyParam.getId() + "> in keyword<" + poTestStep.getName() + "> is null.");
            }
            try {

              // Substitution order: local #name# from the parent composite, then data-pool
              // exchange, then $name$ references. A composite parameter whose value is "$user$" is
              // therefore resolved as a reference after the local step has inserted it.
              Object oValue = LocalreplaceReference(sValue, poTestStep);//replace local variable

              ParameterExchage exchage = new ParameterExchage();
              oValue = exchage.exchageParaterToList(oValue.toString(), poTestStep);//replace testdata from datapool

              oValue = replaceReference(oValue.toString());//replace reference
              oParam.setParam(oKeyParam.getId(), oValue);//set key-value pair
            } catch (Exception e) {
              // The failure message depends on the parent. A shell parent gets the step path, or
              // the case path in debug mode, plus the shell type and serial id. A composite parent
              // gets a warning naming it. The generic setTestFailed below follows in every case.
              Object oParent = poTestStep.getParent();;
              if (oParent != null) {
                if (oParent instanceof TestShell) {
                  if (!((TestShell) oParent).isDebug()) {
                    TestResult.setTestFailed("Failed to load reference<" + sValue + ">\r\n" + poTestStep.getPath() + "\r\n" +
                            ((TestShell) oParent).getShellType().toString() + "\r\n" + poTestStep.getSerialId(), e, moListeners, tsEvent);
                  } else {
                    TestResult.setTestFailed("Failed to load reference<" + sValue + ">\r\n" + ((TestShell) oParent).getParentCasePath() + "\r\n" +
                            ((TestShell) oParent).getShellType().toString() + "\r\n" + poTestStep.getSerialId(), e, moListeners, tsEvent);
                  }
                } else if (oParent instanceof TestVerbs) {
                    TestResult.setTestWarn(new StringBuilder().append("Failed to load reference<").append(sValue).append(">").append("TestVerbs is ")
                    .append(((TestVerbs) oParent).getName()).toString(), e, moListeners, tsEvent);
                }
              }
              TestResult.setTestFailed(e, moListeners, tsEvent);
            }
          }

          // Several variants come from "@||@" alternatives or a FOR::: value; otherwise there is
          // one.
          ArrayList<Parameter> oMultiParams = generateMultiParameter(oParam);
          int iLocatorNumbers = oMultiParams.size();
          try {
            // One variant runs with error logging. Several variants in a loop all run with
            // logging. Otherwise only the first runs, quietly, so that its failure can fall back
            // to the next one.
            if (iLocatorNumbers == 1) {
              execute(poTestStep, oMethod, oMultiParams.get(0), false, true);
            } else {
              if (isLoopRun) {
                for (Parameter eachParam : oMultiParams) {
                  execute(poTestStep, oMethod, eachParam, false, true);
                }
              } else {
                execute(poTestStep, oMethod, oMultiParams.get(0), false, false);
              }
            }
            
          } catch (KeywordFailure oFault1Failure) {
            // Fallback for a KeywordFailure that reaches this call. For example,
            // "xpath1@||@xpath2" first tries xpath1 quietly; on ELE_NOT_FIND, xpath2 runs as a
            // fault execution with logging. Error types other than ELE_NOT_FIND and NONE are not
            // reported here.
            if (oFault1Failure.getErrorType().equals(KeywordFailure.ERROR_TYPE.ELE_NOT_FIND)) {
              if (oMultiParams.size() == 1) {
                TestResult.setTestFailed(oFault1Failure, moListeners, tsEvent);
              }
              if (oMultiParams.size() == 2) {
                try {
                  execute(poTestStep, oMethod, oMultiParams.get(1), true, true);
                } catch (KeywordFailure oFault2Failure) {
                  TestResult.setTestFailed(oFault2Failure.getCause(), moListeners, tsEvent);
                }
              } else if (oMultiParams.size() == 3) {
                try {
                  execute(poTestStep, oMethod, oMultiParams.get(1), true, false);
                } catch (KeywordFailure oFault3Failure) {
                  if (oFault3Failure.getErrorType().equals(KeywordFailure.ERROR_TYPE.ELE_NOT_FIND)) {
                    execute(poTestStep, oMethod, oMultiParams.get(2), true, true);
                  } else {
                    TestResult.setTestFailed(oFault3Failure, moListeners, tsEvent);
                  }
                }
              }
            } else if(oFault1Failure.getErrorType().equals(KeywordFailure.ERROR_TYPE.NONE)){
              TestResult.setTestFailed(oFault1Failure, moListeners, tsEvent);
            }
          }

        }
      }
    }
    // A missing method is only printed as an error; no failure is recorded and no listener is
    // told.
    if (!bKeywordIsFound) {
      TestResult.printError("在JAR包中无法找到定义的" + sImpl[0] + "实现体,");
    }
  }

  /**
   * 配置binddata的关键字
   * @param poTestStep
   * @throws Throwable
   */
  public static void execute(TestStep poTestStep) throws Throwable {
    if (!poTestStep.isExecute()) {
      return;
    }
    ILogger logger = Logger.getLogger();
    TestStepEvent tsEvent = new TestStepEvent(poTestStep);
    if (!isTsListenerStarted) {
      for (int i = 0; i < moListeners.size(); i++) {
        IExecutionListener l = moListeners.get(i);
        l.onTestStepStart(tsEvent);
        isTsListenerStarted = true;
      }
    }
    try {
      if (moApplicationClassLoader == null) {
        initializeApplicationClassLoader();
      }
      if (moCaseRunClassLoader == null) {
        initializeKeywordClassLoader();
      }
      
    } catch (MalformedURLException e) {
      // Application loader first, because the keyword loader is built with it as parent.
      TestResult.setTestFailed("Failed to load library files.", e, moListeners, tsEvent);
    }
    if (poTestStep.getRelatedKeyword() == null) {
      TestResult.setTestFailed("Failed to load Keyword<" + poTestStep.getId() + ">.", new KeywordException("Keyword<" +
              poTestStep.getId() + "> is not exist in keyword file"), moListeners, tsEvent);
    }
    // Expects "Class:method" with exactly one ':'; any other count is reported as an unknown
    // implementation.
    String[] sImpl = poTestStep.getRelatedKeyword().getImplementClass().split(":");
    if (sImpl.length != 2) {
      TestResult.setTestFailed("Failed to parse the implement <" + poTestStep.getRelatedKeyword().getImplementClass() + "> in Keyword<" +
              poTestStep.getId() + ">", new KeywordException("Implement <" + poTestStep.getRelatedKeyword().getImplementClass() + "> in Keyword<" +
              poTestStep.getId() + "> is unknown."), moListeners, tsEvent);
    }
    Class<?> cImplementClass = null;
    try {
        cImplementClass = moCaseRunClassLoader.loadClass(sImpl[0]);
    } catch (ClassNotFoundException e) {
      TestResult.setTestFailed("Failed to find keyword : " + sImpl[0], e, moListeners, tsEvent);
    }
    Method[] oMethods = cImplementClass.getDeclaredMethods();
    boolean bKeywordIsFound = false;
    for (Method oMethod : oMethods) {
      if (oMethod.getName().equals(sImpl[1]) && Modifier.isStatic(oMethod.getModifiers()) && Modifier.isPublic(oMethod.getModifiers())) {
        bKeywordIsFound = true;
        Class<?>[] oParamTypes = oMethod.getParameterTypes();
        // Matching by canonical name keeps a Parameter loaded by another class loader acceptable.
        if (oParamTypes.length == 1 && oParamTypes[0].getCanonicalName().equals(Parameter.class.getCanonicalName())) {
          Parameter oParam = new Parameter();
          for (KeyParam oKeyParam : poTestStep.getRelatedKeyword().getParams()) {
            String sValue = getValueByKeyParam(poTestStep, oKeyParam);
            if (oKeyParam.isRequired() && sValue.equals("")) {
              logger.warn("Required param<" + oKeyParam.getId() + "> in keyword<" + poTestStep.getName() + "> is null.");
            }
            try {

              
              ParameterExchage exchage = new ParameterExchage();
              // Only the data-pool exchange and $name$ references apply here. The exchanged value
              // is turned into text before reference substitution.
              Object oValue = exchage.exchageParaterToList(sValue, poTestStep); 
              oValue = replaceReference(oValue.toString());
              oParam.setParam(oKeyParam.getId(), oValue);
            } catch (Exception e) {
                // Inside a shell, the error is logged with the step path (case path in debug
                // mode), shell type and serial id. Any other parent reports only the value that
                // failed.
                if(poTestStep.getParent() instanceof TestShell){
                    TestShell oParent = (TestShell) poTestStep.getParent();
                    if(!oParent.isDebug()){
                      logger.error("Failed to load reference<" + sValue + ">\r\n" + poTestStep.getPath() + "\r\n" + 
                    		  oParent.getShellType().toString() + "\r\n" + 
                    		  poTestStep.getSerialId(), e);
                    }else{
                      logger.error("Failed to load reference<" + sValue + ">\r\n" + oParent.getParentCasePath() + "\r\n" + 
                        	  oParent.getShellType().toString() + "\r\n" + 
                        	  poTestStep.getSerialId(), e);
                    }
                    TestResult.setTestFailed(e, moListeners, tsEvent);
                }else{
                  // a step in a composite keyword or a step set
                  TestResult.setTestFailed("Failed to load reference<" + sValue + ">", e,moListeners,tsEvent);
                }
            }
          }
          // A plain step runs outside any composite loop: only its own FOR::: value sets the flag.
          isLoopRun = false;
          ArrayList<Parameter> oMultiParams = generateMultiParameter(oParam);
          int iLocatorNumbers = oMultiParams.size();
          try {
            // Only the first variant runs, quietly, when there is more than one and no loop, so an
            // element-not-found failure can retry with the next variant below.
            if (iLocatorNumbers == 1) {
              execute(poTestStep, oMethod, oMultiParams.get(0), false,true);
            } else {
              if (isLoopRun) {
                for (Parameter eachParam : oMultiParams) {
                  execute(poTestStep, oMethod, eachParam, false, true);
                }
            }else{
              execute(poTestStep, oMethod, oMultiParams.get(0), false, false);
            }

            }
          } catch (KeywordFailure oFault1Failure) {
            if (oFault1Failure.getErrorType().equals(KeywordFailure.ERROR_TYPE.ELE_NOT_FIND)) {
              // Variants are tried in order with fallback. With four or more variants nothing
              // happens after the first failure, because the switch has no matching case.
              switch (oMultiParams.size()) {
                case 1:
                  TestResult.setTestFailed(oFault1Failure, moListeners, tsEvent);
                  break;
                case 2:
                  try {
                    execute(poTestStep, oMethod, oMultiParams.get(1),true,true);
                  } catch (KeywordFailure oFault2Failure) {
                    // Reported with the cause of the second failure rather than the KeywordFailure
                    // itself.
                    TestResult.setTestFailed(oFault2Failure.getCause(), moListeners, tsEvent);
                  }
                  break;
                case 3:
                  try {
                    execute(poTestStep, oMethod, oMultiParams.get(1),true,false);
                  } catch (KeywordFailure oFault3Failure) {
                    if (oFault3Failure.getErrorType().equals(KeywordFailure.ERROR_TYPE.ELE_NOT_FIND)) {
                        execute(poTestStep, oMethod, oMultiParams.get(2),true,true);
                    } else {
                        TestResult.setTestFailed(oFault3Failure, moListeners, tsEvent);
                    }
                  }
                  break;
              }
            } else if(oFault1Failure.getErrorType().equals(KeywordFailure.ERROR_TYPE.NONE)){
              TestResult.setTestFailed(oFault1Failure, moListeners, tsEvent);
            }
          }

        }
      }
    }
    if (!bKeywordIsFound) {
      TestResult.printError("在JAR包中无法找到定义的" + sImpl[0] + "实现体,");
    }
  }

  /**
   * Runs the keyword named "mobile_app_snapshot" with an empty Parameter under the usual time
   * limit. It relies on moCaseRunClassLoader, which exists because this is only called from a
   * keyword run that already built it. Failures are reported only as warnings.
   */
  private static void mobileSnapshot() {
    TestStep oMobileSnapTestStep = new TestStep("mobile_app_snapshot");
    String[] sImpl = oMobileSnapTestStep.getRelatedKeyword().getImplementClass().split(":");
    Class<?> cImplementClass = null;
    try {

      cImplementClass = moCaseRunClassLoader.loadClass(sImpl[0]);

    } catch (ClassNotFoundException e) {
      TestResult.setTestFailed("Failed to find keyword : " + sImpl[0], e);
    }
    Method[] oMethods = cImplementClass.getDeclaredMethods();
    for (Method oMethod : oMethods) {
      if (oMethod.getName().equals(sImpl[1]) && Modifier.isStatic(oMethod.getModifiers()) && Modifier.isPublic(oMethod.getModifiers())) {
        Class<?>[] oParamTypes = oMethod.getParameterTypes();
        if (oParamTypes.length == 1 && oParamTypes[0].getCanonicalName().equals(Parameter.class.getCanonicalName())) {

          // This replaces moCurrentExecuter, so afterwards it refers to the snapshot run instead
          // of the failed keyword.
          moCurrentExecuter = new KeywordExecuter(oMethod, new Parameter());
          try {
            moCurrentExecuter.execute(RuntimeSetting.getMaxExecuteTime());
          } catch (Exception e) {
            TestResult.setTestWarn("手机截图失败", e);
          }

        }
      }
    }
  }

  // 处理测试步骤中#key#及#{key}形式的本地变量
  public static Object LocalreplaceReference(String psValue, TestStep poTestStep) {
    // Splits the text into literal and '#' segments. "##" gives a literal '#', "#{key}" and
    // "#key#" give the parent composite's value, and a trailing "#key" keeps its text when that
    // value is empty. For example, with user="bob", "a#user#b" becomes "abobb". Any '#' key
    // requires the step's parent to be a TestVerbs because of the cast.
    String sValue = psValue;
    ArrayList<Object> oList = new ArrayList<Object>();
    int iIndex = 0;
    // iIndex stays 0, so each search starts at the front of the shrinking remainder.
    while (!sValue.equals("")) {
      int iStart = sValue.indexOf("#", iIndex);
      if (iStart == -1) {
        oList.add(sValue);
        sValue = "";
        continue;
      }
      // A lone '#' at the very end is kept as literal text by the else branch below.
      if (sValue.length() > iStart + 1) {
        if (iStart != 0) {
          oList.add(sValue.substring(0, iStart));
        }
        sValue = sValue.substring(iStart);
        char cKey = sValue.charAt(1);
        switch (cKey) {
          case '#': {
            oList.add("#");
            sValue = sValue.substring(2);
            break;
          }
          case '{': {
            int iEnd = sValue.indexOf('}');
            if (iEnd == -1) {
              oList.add(sValue);
              sValue = "";
              break;
            }
            String sKey = sValue.substring(2, iEnd);
            oList.add(getValueByLocalParam((TestVerbs) poTestStep.getParent(), "#" + sKey));
            sValue = sValue.substring(iEnd + 1);
            break;
          }
          default: {
            int iEnd = sValue.indexOf('#', 1);
            if (iEnd == -1) {
              String sKey = sValue.substring(1);
              // Identity comparison against "" decides whether the text is kept as "#key". The
              // closed "#key#" form below inserts the lookup result, even an empty one.
              if (getValueByLocalParam((TestVerbs) poTestStep.getParent(), "#" + sKey) == "") {
                oList.add("#" + sKey);
              } else {
                oList.add(getValueByLocalParam((TestVerbs) poTestStep.getParent(), "#" + sKey));
              }
              sValue = "";
              break;
            }
            String sKey = sValue.substring(1, iEnd);
            oList.add(getValueByLocalParam((TestVerbs) poTestStep.getParent(), "#" + sKey));
            sValue = sValue.substring(iEnd + 1);
          }
        }
      } else {
        oList.add(sValue);
        sValue = "";
      }
    }
    // A single segment is returned as it is, so "#user#" alone yields the lookup result with no
    // concatenation. An empty input yields no segments and returns "".
    if (oList.size() == 1) {
      return oList.get(0);
    } else {
      String sReturn = "";
      for (Object oValue : oList) {
        sReturn += oValue.toString();
      }
      return sReturn;
    }
  }

  /**
   * 
   * @param psValue， String like this"abcDef${var}efgh$test$#a###data3#bc"
   * @return
   */
  public static Object replaceReference(String psValue) {
    // Same scanner as LocalreplaceReference but for '$', looking values up with
    // Reference.referValue. Following the example above: "abcDef", value of var, "efgh", value of
    // test, then "#a###data3#bc" unchanged, all joined. '#' has no meaning here.
    String sValue = psValue;
    ArrayList<Object> oList = new ArrayList<Object>();
    int iIndex = 0;
    while (!sValue.equals("")) {
      int iStart = sValue.indexOf("$", iIndex);
      if (iStart == -1) {
        oList.add(sValue);
        sValue = "";
        continue;
      }
      if (sValue.length() > iStart + 1) {
        if (iStart != 0) {
          oList.add(sValue.substring(0, iStart));
        }
        sValue = sValue.substring(iStart);
        char cKey = sValue.charAt(1);
        switch (cKey) {
          case '$': {
            oList.add("$");
            sValue = sValue.substring(2);
            break;
          }
          case '{': {
            int iEnd = sValue.indexOf('}');
            if (iEnd == -1) {
              oList.add(sValue);
              sValue = "";
              break;
            }
            String sKey = sValue.substring(2, iEnd);
            oList.add(Reference.referValue(sKey));
            sValue = sValue.substring(iEnd + 1);
            break;
          }
          default: {
            int iEnd = sValue.indexOf('$', 1);
            if (iEnd == -1) {
              String sKey = sValue.substring(1);
              oList.add(Reference.referValue(sKey));
              sValue = "";
              break;
            }
            String sKey = sValue.substring(1, iEnd);
            oList.add(Reference.referValue(sKey));
            sValue = sValue.substring(iEnd + 1);
          }
        }
      } else {
        oList.add(sValue);
        sValue = "";
      }
    }
    // A lone reference such as "$obj$" returns referValue's object itself without toString, so a
    // keyword can receive a non-String value. Mixed text is always joined into a String.
    if (oList.size() == 1) {
      return oList.get(0);
    } else {
      String sReturn = "";
      for (Object oValue : oList) {
        sReturn += oValue.toString();
      }
      return sReturn;
    }
  }

  /**
   * Recursively collects files whose absolute path ends with ".jar" or ".zip" (case-sensitive), as
   * file URLs, in the order listFiles returns them. Other files are ignored.
   */
  private static ArrayList<URL> getAllJarPath(File poFile) throws MalformedURLException {
    ArrayList<URL> oList = new ArrayList<URL>();
    if (poFile.isDirectory()) {
      File[] oFiles = poFile.listFiles();
      for (File oFile : oFiles) {
        oList.addAll(getAllJarPath(oFile));
      }
    } else {
      if (poFile.getAbsolutePath().endsWith(".jar") || poFile.getAbsolutePath().endsWith(".zip")) {
        oList.add(poFile.toURI().toURL());
      }
    }
    return oList;
  }

  public static String getValueByKeyParam(IStep poStep, KeyParam poParam) {
    // The first step parameter whose id equals the keyword parameter's id (case-sensitive) wins.
    // An empty value or no match at all falls back to the keyword's default value.
    for (TestParam oParam : poStep.getParams()) {
      if (oParam.getId().equals(poParam.getId())) {
        if (oParam.getValue() == "" || oParam.getValue().isEmpty()) {
          return poParam.getDefaultValue();
        } else {
          return oParam.getValue();
        }
      }
    }
    return poParam.getDefaultValue();
  }

  /**
   * 获取testVerb类型的本地参数值。先匹配keyword定义的参数并返回其value或defaultvalue，
   * 未匹配时再查找testverb中TestParam自定义变量的值，均未找到时返回空字符串。
   * @param poTestVerbs
   * @param psValue
   * @return
   */
  public static String getValueByLocalParam(TestVerbs poTestVerbs, String psValue) {
    // Only the first '#' is removed before trimming, so "#user" and " #user " both look up "user",
    // matched ignoring case.
    String sIdValue = psValue.replaceFirst("#", "").trim();
    ArrayList<KeyParam> oKeyParams = poTestVerbs.getRelatedKeyword().getParams();
    for (KeyParam oKeyParam : oKeyParams) {
      if (sIdValue.equalsIgnoreCase(oKeyParam.getId())) {
        return getValueByKeyParam(poTestVerbs, oKeyParam);
      }
    }

    // Reached only when no keyword parameter matched. The composite's own params are then
    // searched, and an empty value falls back to the keyword default for that id.
    for (TestParam localParam : poTestVerbs.getParams()) {
      if (sIdValue.equalsIgnoreCase(localParam.getId())) {
        if (localParam.getValue() != "" && !localParam.getValue().equals("")) {
          return localParam.getValue();
        } else {
          return poTestVerbs.getRelatedKeyword().getParamById(localParam.getId()).getDefaultValue();
        }
      }
    }

    return "";

  }

  /**
   * Builds Parameter variants, each a clone differing in one key. An "@||@" value gives one
   * variant per piece, and a FOR::: value gives one per ';' item and sets isLoopRun. Variants from
   * different keys are appended, not combined: two keys with two pieces each give four variants.
   * With no marker the original object itself is returned in a one-item list.
   */
  public static ArrayList<Parameter> generateMultiParameter(Parameter oParam) {
    ArrayList<Parameter> oReturn = new ArrayList<Parameter>();
    Map<String, Object> oMap = oParam.getParams();
    if (!oMap.isEmpty()) {
      for (String key : oMap.keySet()) {
        String sValue = oParam.getString(key);
        if (sValue.contains("@||@")) {
          // The pattern escapes the pipes, so "a@||@b" splits into "a" and "b".
          String[] oMulValues = sValue.split("@\\|\\|@");
          for (String value : oMulValues) {
            Parameter oParameter = oParam.clone();
            oParameter.getParams().remove(key);
            oParameter.setParam(key, value);
            oReturn.add(oParameter);
          }
        }
        if (sValue.startsWith(TC_LOOP)) {
          isLoopRun = true;
          List<String> oMulValues = Utility.getArraysFromString(sValue, TC_LOOP_SEPERATOR);
          for (String value : oMulValues) {
            Parameter oParameter = oParam.clone();
            oParameter.getParams().remove(key);
            // Every item loses the marker's length from its front, so each item must carry its own
            // prefix. For example, items "FOR:::a" and "FOR:::b" become "a" and "b".
            oParameter.setParam(key, value.substring(TC_LOOP.length()));
            oReturn.add(oParameter);
          }

        }
      }
    }
    if (oReturn.isEmpty()) {
      oReturn.add(oParam);
    }
    return oReturn;
  }

  /**
   * Runs one Parameter variant. bIsFaultExecute only marks the log line as a fallback run;
   * bIsOutPutErrLog decides whether a failure is recorded as a failure with a screenshot or only
   * as a warning.
   */
  public static void execute(TestStep poTestStep, Method poKeyword, Parameter poParam, boolean bIsFaultExecute, boolean bIsOutPutErrLog) throws Throwable {
    ILogger logger = Logger.getLogger();
    TestStepEvent tsEvent = new TestStepEvent(poTestStep);
    // A start event can fire here too when no earlier step-level call has set the flag.
    if (!isTsListenerStarted) {
      for (int i = 0; i < moListeners.size(); i++) {
        IExecutionListener l = moListeners.get(i);
        l.onTestStepStart(tsEvent);
        isTsListenerStarted = true;
      }
    }
    String sFaultString = "";
    if (bIsFaultExecute) {
      sFaultString = "fault";
    }
    String sLogString = new StringBuilder().append("Begin to ").append(sFaultString).append(" execute keyword : ")
		.append(poTestStep.getName()).append("(").append(poTestStep.getComment()).append(")")
		.append("(").append(poTestStep.getParamDetail()).append(")")
		.append(",Parameter:").append(poParam.getParams().toString()).toString();
    logger.trace(sLogString);

    /* 判断是否需要修改browseropen关键字的运行环境，如果需要再进行设置 */
    if (BrowserCompatTest.getStatus()) {
      if (poKeyword.getName().equals("browserOpen")) {
    	logger.trace("检测到浏览器兼容性测试请求[远程]，方法 <browserOpen>中浏览器类型由原来的类型<" + poParam.getString("type") + ">改变为<" + BrowserCompatTest.getBrowserName() + ">.");
        poParam.setParam("type", BrowserCompatTest.getBrowserName());
      }
    }
    // The local browser override is applied after the remote one, so when both are active the
    // local browser wins.
    if (!BrowserCompatTest.getLocalBrowser().equals("")) {
        if (poKeyword.getName().equals("browserOpen")) {
          logger.trace("检测到浏览器兼容性测试请求[本地]，方法 <browserOpen>中浏览器类型由原来的类型<" + poParam.getString("type") + ">改变为<" + BrowserCompatTest.getLocalBrowser() + ">.");
          poParam.setParam("type", BrowserCompatTest.getLocalBrowser());
        }
      }
    /* startAppium类关键字将当前测试标记为mobile类型 */
    if(poKeyword.getName().startsWith("startAppium")){
        logger.trace("该案例是mobile自动化测试案例");
        BrowserCompatTest.setMobileType(BrowserCompatTest.PROTYPE.MOBILE);
    }
     
    moCurrentExecuter = new KeywordExecuter(poKeyword, poParam);
    try {
      // Runs the method through KeywordExecuter with the configured maximum execution time.
      moCurrentExecuter.execute(RuntimeSetting.getMaxExecuteTime());
      logger.trace("End to execute keyword : " + poTestStep.getName() + "(" + poTestStep.getComment() + ")");
      tsEvent.setStepStatus("Passed");
      for (int i = 0; i < moListeners.size(); i++) {
        IExecutionListener l = moListeners.get(i);
        l.onTestStepEnd(tsEvent);
        // The step-start flag is cleared only here, after a successful run and only when at least
        // one listener exists.
        isTsListenerStarted = false;
      }
    } catch (Exception e) {
      // A reflective call wraps the keyword's own exception in InvocationTargetException;
      // unwrapping reports the real cause.
      Throwable cause = e;
      if (e instanceof InvocationTargetException) {
        cause = e.getCause();
      }
      // Quiet runs (bIsOutPutErrLog false) only warn, so a first fallback variant can fail without
      // failing the test.
      if (bIsOutPutErrLog) {
    	// mobile测试使用手机截图
    	  if(BrowserCompatTest.getMobileType().equals(BrowserCompatTest.PROTYPE.MOBILE)){
    		  mobileSnapshot();
    	  }else{
    		  logger.logSnapShot(Level.ERROR);
    	  }
        String sErrorDesc = "Failed to execute keyword " + "\r\n";
        String sPath = poTestStep.getPath();
        if (sPath == null || sPath.equals("")) {
          TestResult.setTestFailed(sErrorDesc, cause, moListeners, tsEvent);
        }
        sErrorDesc = sErrorDesc + poTestStep.getPath() + "\r\n";
        // The location text follows the parent chain: a set's parent is cast to TestShell, and a
        // composite's parent is either a set inside a shell or a shell. The serial id comes from
        // the set or the composite when there is one, otherwise from the step.
        if (poTestStep.getParent() instanceof TestStepSet) {
          sErrorDesc = sErrorDesc + ((TestShell) ((TestStepSet) poTestStep.getParent()).getParent()).getShellType().toString() + "\r\n";
          sErrorDesc = sErrorDesc + ((TestStepSet) poTestStep.getParent()).getSerialId();
        } else if(poTestStep.getParent() instanceof TestVerbs){
        	if(((TestVerbs)poTestStep.getParent()).getParent() instanceof TestStepSet){
        		sErrorDesc =sErrorDesc + ((TestShell)((TestStepSet)((TestVerbs)poTestStep.getParent()).getParent()).getParent()).getShellType().toString() + "\r\n";
        		sErrorDesc = sErrorDesc + ((TestStepSet)((TestVerbs)poTestStep.getParent()).getParent()).getSerialId();
        	}else{
        		sErrorDesc = sErrorDesc + ((TestShell)((TestVerbs)poTestStep.getParent()).getParent()).getShellType().toString() + "\r\n";
        		sErrorDesc = sErrorDesc + ((TestVerbs)poTestStep.getParent()).getSerialId();
        	}
        } else if (poTestStep.getParent() instanceof TestShell) {
          sErrorDesc = sErrorDesc + ((TestShell) poTestStep.getParent()).getShellType().toString() + "\r\n";
          sErrorDesc = sErrorDesc + poTestStep.getSerialId();
        }
        TestResult.setTestFailed(sErrorDesc, cause, moListeners, tsEvent);
      } else {
        TestResult.setTestWarn("Warning to execute keyword " + "\r\n" + poTestStep.getName(), cause, moListeners, tsEvent);
      }
    }
  }

  /**
   * Prints the String hash code of a fixed literal and touches no executor state.
   */
  public static void main(String[] args) {
	  Object test="test";
	  Integer index=test.hashCode();
	  System.out.println(index);
	 
  }
  
}
