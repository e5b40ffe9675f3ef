/*
 * Runs a keyword method on its own daemon thread under a time limit: execute starts the thread,
 * polls it until it ends, and rethrows any error the worker stored. The keyword is invoked as a
 * static method with a single Parameter argument.
 */
package org.tn.qa.automation.execute;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.tn.qa.automation.param.RuntimeProperty;

public class KeywordExecuter extends Thread{
    private Method moKeyword;
    private Parameter moParam;
    /**
     * Written by the worker thread in run and read by execute once that thread has ended.
     */
    private Exception moException;
    private long mlMaxExecuteTime;
    private Thread moCurrentThread;
    /**
     * Polling interval in milliseconds between isAlive checks, read from the runtime property at
     * construction.
     */
    private int  runRate;  
    public KeywordExecuter(Method poKeyword, Parameter poParam) {
        super("KeywordExecuter");
        moKeyword = poKeyword;
        moParam = poParam;
        setDaemon(true);
        moCurrentThread = this;
        runRate = RuntimeProperty.getInstance().getVALUE_KeywordSleepTime();
    }

    public Exception getException() {
        return moException;
    }
    
    public Thread getCurrentThread(){
        return moCurrentThread;
    }

    private void execute() throws Exception {
    	execute(mlMaxExecuteTime);
    }

    /**
     * Blocks until the keyword ends or plMaxExecuteTime milliseconds pass. A Thread can be started
     * only once, so each instance can run execute only once.
     */
    public void execute(long plMaxExecuteTime) throws Exception {
    	mlMaxExecuteTime = plMaxExecuteTime;
        start();
        long lStartTime = System.currentTimeMillis();
        while (isAlive()) {
            // On timeout the worker is stopped and a RuntimeException is thrown, so any error
            // stored by the worker is not reported.
            if (plMaxExecuteTime < System.currentTimeMillis() - lStartTime) {
                this.stop();
                throw new RuntimeException("Timeout to execute keyword.");
            }
            try {
                Thread.sleep(runRate);
            } catch (InterruptedException e) {
            }
        }
        // An InvocationTargetException rethrown here wraps whatever the keyword itself threw.
        if (moException != null) {
            throw moException;
        }
    }

    public void run() {
        try {
            moKeyword.invoke(null, moParam);
        } catch (IllegalArgumentException e) {
            moException = e;
        } catch (IllegalAccessException e) {
            moException = e;
        } catch (InvocationTargetException e) {
            moException = e;
        }
    }
}
