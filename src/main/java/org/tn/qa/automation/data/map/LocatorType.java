package org.tn.qa.automation.data.map;

/**
 * 定位器类型枚举类型
 */
public enum LocatorType {
    /**
     * The ID, NAME, CLASS, XPATH, AND and OR values each choose one of ElementInfo's locators.
     */
    ID,     // id
    NAME,   // name
    CLASS,  // class
    XPATH,  // xpath
    AND,    // and
    OR      // or
}
