package org.tn.qa.automation.data.map;

import java.util.ArrayList;

/**
 * OrLocator是用于定位符OR连接的定位器类型
 * <p>用于生成XPath语句，例如//input[@name='xx' or @id='yy']
 */
public class OrLocator extends ComplexLocator {
    /**
     * 构建新的OrLocator对象，通过指定元素标签名进行分配
     * @param psTag 元素标签名
     */
    public OrLocator(String psTag) {
        // The list starts empty; properties added later through getProperties() appear in the
        // generated predicate.
        super(psTag, new ArrayList<MatchProperty>(), Logic.OR);
    }

    /**
     * 构造一个新的OrLocator对象，通过指定元素标签名，和匹配属性列表进行分配
     * @param psTag        元素标签名
     * @param poProperties 用于匹配的属性列表
     */
    public OrLocator(String psTag, ArrayList<MatchProperty> poProperties) {
        // The list is kept by reference, not copied, so later changes by the caller show up in
        // getLocator().
        super(psTag, poProperties, Logic.OR);
    }
}
