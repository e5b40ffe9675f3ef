/*
 * Holds named test variables in two static tables: values loaded from a data config properties
 * file and values set at run time. The static block loads the default file the first time the
 * class is used. refresh and getDataFromReferenceFile reload the file and also switch the current
 * path that setValue later writes to. referValue looks in the context table first, then in the
 * file table, and throws when neither has the name. setValue sends a value to the file or to the
 * context, depending on whether the current file already defines the name.
 */
package org.tn.qa.automation.param;

import java.util.Hashtable;

import org.tn.qa.automation.component.file.PropertiesFile;
import org.tn.qa.automation.exception.ReferenceException;
import org.tn.qa.automation.execute.ProjectRunner;
import org.tn.qa.automation.log.ILogger;
import org.tn.qa.automation.log.Logger;

/**
 * Reference variables, read from the data config file or set in the running context.
 * 
 * <p><b>Usage:</b><br><code>Reference.refer("VariableName").setValue("TestValue");</code></p>
 */
public class Reference<T> {
    private static ILogger logger        = Logger.getLogger();

    private static Hashtable<String, Object> referList       = new Hashtable<String, Object>();
    private static Hashtable<String, Object> referFromFile   = new Hashtable<String, Object>();
    private static Hashtable<String, Object> referFromContext     = new Hashtable<String, Object>();

    private static String                   msDefaultDataConfigPath = ProjectRunner.getProjectPath()
                                                                            + "config/DataConfig.properties";
    
    static{
    	// Static initialisers run in text order, so the initialiser of msCurrentDataConfigPath
    	// below runs after this load and resets the current path to the default file.
    	getDataFromReferenceFile(msDefaultDataConfigPath);
    }
    
    private static String getDefaultDataConfigPath() {
		return msDefaultDataConfigPath = ProjectRunner.getProjectPath()
                + "config/DataConfig.properties";
	}

    private static String                   msCurrentDataConfigPath = msDefaultDataConfigPath;
    

    public static String getCurrentDataConfigPath() {
		return msCurrentDataConfigPath;
	}

	public static void setCurrentDataConfigPath(String psDataConfigPath) {
		Reference.msCurrentDataConfigPath = psDataConfigPath;
	}

	private String name;

    private Reference(String name) {
        this.name = name;
    }

    /**
     * Reloads the file variables, from the current data config file when no path is given,
     * otherwise from the given path.
     */
    public static void refresh(String... psPath) {
    	referFromFile.clear();
    	referList.clear();

    	// With no argument the current path is reloaded; with two or more arguments no file is
    	// read, so the file table stays empty after the clears above.
    	if (psPath.length == 0) {
			getDataFromReferenceFile(getCurrentDataConfigPath());
		} else if (psPath.length == 1) {
			getDataFromReferenceFile(psPath[0]);
		}
    	
    	// Context entries go in first, so for a name present in both tables referList keeps the
    	// file value.
    	referList.putAll(referFromContext);
        referList.putAll(referFromFile);
    }

    /**
     * Usage: <code>Reference.refer("VariableName").setValue("TestValue");</code>
     * 
     * @return Reference object.
     */
    public static <E> Reference<E> refer(String name) {
        return new Reference<E>(name);
    }

    /**
     * Context variables take precedence over file variables.
     * 
     * @throws ReferenceException
     *             if the reference does not exist
     */
    public static <E> E referValue(String name) {
        E e = null;
        e = (E)referFromContext.get(name);
        // Both tables are Hashtables, which cannot hold null values, so a null from get here means
        // the name is absent.
        if (e == null) {
            e = (E)referFromFile.get(name);
            if (e == null) {
                throw new ReferenceException("Reference <" + name + "> is not exist.");
            }
        }
        return e;
    }
    
    /**
     * Names not in the data config file become context variables; names in the file are
     * written back to it.
     */
    public void setValue(T value) {
    	PropertiesFile referFile = new PropertiesFile(msCurrentDataConfigPath);
    	if (referFile.getProperty(name) == null) {
    		logger.info("Reference ContextVariable<" + name + "> set the value <" + value + ">.");
    		// Hashtable rejects null, so a null value for a context variable throws
    		// NullPointerException here.
    		referFromContext.put(name, value);
    	} else {
    		logger.info("Reference GlobalVariable <" + name + "> set the value <" + value + ">.");
    		// String.valueOf writes a null value as the text "null"; the refresh that follows
    		// reloads every file variable so referValue sees the new value.
    		referFile.setProperty(name, String.valueOf(value));
        	referFile.save();
    		refresh(msCurrentDataConfigPath);
    	}
    }

	/**
	 * Removes the given key from the context table, which need not be this reference's own name.
	 */
	public void clearValue(String key){
		referFromContext.remove(key);
	}
	
	public static void clearContextVariable(){
    	referFromContext.clear();
    }

    public static void getDataFromReferenceFile(String psDefaultReferenceFile) {

		PropertiesFile referFile = new PropertiesFile(psDefaultReferenceFile);
		
		if (!referFromFile.isEmpty()) {
			referFromFile.clear();
		}
		
		for (Object name : referFile.keySet()) {
			referFromFile.put(String.valueOf(name), referFile.getProperty(String
					.valueOf(name)));
		}
		// Loading a file makes it the current data config, so later setValue calls check and write
		// this path.
		msCurrentDataConfigPath = psDefaultReferenceFile;
	}
}
