package org.tn.qa.automation.data.map;

import java.util.ArrayList;

import org.tn.qa.automation.data.keyword.Keyword;
import org.tn.qa.automation.data.testcase.IStep;

/**
 * 查找地图元素、关键字等引用的接口
 */
public interface IFindReference {
    /**
     * 判断指定的地图是否被当前类引用，如果是，返回引用对象
     * @param psMapLocator 引用的元素定位信息，格式为：#mapid.elementpath
     * @return 引用定位列表，没有则返回空列表
     */
    public ArrayList<IStep> findMapReferences(String psMapLocator);

    /**
     * 判断当前定义中是否引用了系统关键字，如果是则返回关键字对象列表
     * @return 关键字列表，没有则返回空列表
     */
    public ArrayList<Keyword> findKeywordReferences();

    /**
     * 查找udfKeyword引用
     * @param udkId 自定义关键字ID
     * @return 引用该关键字的步骤列表
     */
    public ArrayList<IStep> findUDKRef(String udkId);
}
