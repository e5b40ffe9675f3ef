/*
 * Builds an XPath expression from an optional tag name and a list of attribute conditions joined
 * by either "and" or "or". The constructor picks the joining text once from the Logic value.
 * getLocator turns each MatchProperty into an equality test or a contains() test according to its
 * match mode, joins them, and puts them in square brackets after the tag step. The finished string
 * is passed through Executer.replaceReference before it is returned.
 */
package org.tn.qa.automation.data.map;

import java.util.ArrayList;

import org.tn.qa.automation.execute.Executer;

/**
 * 复合属性定位符类
 * <p>构造包含复合逻辑语义的XPath定位信息
 */
public class ComplexLocator implements Locator {
    /**
     * 属性之间的逻辑关系字符
     */
    public enum Logic {
        AND, OR
    }

    /**
     * And逻辑模式
     */

    public final static int AND_LOGIC = 0;
    /**
     * Or逻辑模式
     */

    public final static int OR_LOGIC = 1;
    private String msTag; // 元素标签名称
    private ArrayList<MatchProperty> moProperties; // 匹配属性列表
    /**
     * There is no setter for the Logic value, so it stays matched to the joining text in msLogic.
     */
    private Logic moLogic; // 属性之间的复合逻辑
    private String msLogic; // 属性之间的逻辑关系文字表示

    /**
     * 构造一个新的复合属性定位符类型
     * @param psTag   元素标签名称
     * @param poLogic 复合逻辑
     */
    public ComplexLocator(String psTag, Logic poLogic) {
        this(psTag, new ArrayList<MatchProperty>(), poLogic);
    }

    /**
     * 构造一个新的复合属性定位符类型
     * @param psTag        元素标签名称
     * @param poProperties 匹配属性列表
     * @param poLogic      复合逻辑
     */
    public ComplexLocator(String psTag, ArrayList<MatchProperty> poProperties, Logic poLogic) {
        msTag = psTag;
        // The list reference is stored as given, so the caller's later changes to that same list
        // show up in the next getLocator call.
        moProperties = poProperties;
        moLogic = poLogic;
        // The joining text is padded with spaces so that terms read as "@a='1' and @b='2'".
        if (moLogic == Logic.AND) {
            msLogic = " and ";
        } else if (moLogic == Logic.OR) {
            msLogic = " or ";
        }
    }

    /**
     * 获取复合属性定位符的定位信息
     * <p>输出示例：//input[@id='username' and @type='text']
     * @return 复合属性值
     */
    @Override
    public String getLocator() {
        StringBuffer sXpath = new StringBuffer();
        if (msTag == null || msTag.equals("")) {
            sXpath.append("//*");
        } else {
            sXpath.append("//" + msTag);
        }

        String sProperties = "";
        // Example: tag "input", properties (id, "username", exact) and (type, "text", partial),
        // AND logic gives //input[@id='username' and contains(@type, 'text')].
        for (MatchProperty oProperty : moProperties) {
            String sProperty;
            if (oProperty.getMatchMode() == Locator.EXACT_MATCH) {
                sProperty = "@" + oProperty.getName() + "='" + oProperty.getValue() + "'";
            } else if (oProperty.getMatchMode() == Locator.PARTIAL_MATCH) {
                sProperty = "contains(@" + oProperty.getName() + ", '" + oProperty.getValue() + "')";
            } else
                throw new RuntimeException("Unknown Match Mode");
            // An empty sProperties means no term has been added yet, so the separator only ever
            // goes between two terms.
            if (sProperties.equals("")) {
                sProperties = sProperty;
            } else {
                sProperties = sProperties + msLogic + sProperty;
            }
        }
        // With an empty property list no brackets are added, so the result is just the tag step,
        // such as "//input".
        if (!sProperties.equals("")) {
            sXpath.append("[");
            sXpath.append(sProperties);
            sXpath.append("]");
        }
        return ((String) Executer.replaceReference(sXpath.toString()));
    }

    /**
     * 设置元素标签名称
     * @param psTag 元素标签名称
     */
    public void setTag(String psTag) {
        msTag = psTag;
    }

    /**
     * 获取元素标签名称
     * @return 元素标签名称
     */
    public String getTag() {
        return msTag;
    }

    /**
     * 设置匹配属性列表
     * @param poProperties 匹配属性列表
     */
    public void setProperties(ArrayList<MatchProperty> poProperties) {
        moProperties = poProperties;
    }

    /**
     * 获取元素匹配属性列表
     * @return 元素匹配属性列表
     */
    public ArrayList<MatchProperty> getProperties() {
        return moProperties;
    }
}
