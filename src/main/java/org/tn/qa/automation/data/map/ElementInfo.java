/*
 * Holds one node of a tree of named page elements. Each node keeps a name, a comment, a path
 * string, a parent link, an ordered child list, and one instance of each locator kind. getLocator
 * returns only the locator chosen by the current LocatorType; the other five keep their values, so
 * switching the type does not lose them. addChild attaches a child and sets its parent link, and
 * children can be searched depth-first by name, removed, or reordered one slot at a time.
 */
package org.tn.qa.automation.data.map;

import java.util.ArrayList;

/**
 * 用于描述元素信息的对象类型
 * <p>元素对象是地图对象的最小单元，通过合理组织这些对象即可描述页面和框架的内容层次</p>
 */
public class ElementInfo {
    private String msName; // 元素名称
    private String msComment; // 备注
    /**
     * Chooses which of the six locator fields getLocator returns; a new node starts with ID.
     */
    private LocatorType moType; // 定位器类型
    /**
     * Null for a root. Inside this class it is assigned only in the constructor and in addChild;
     * remove and removeAll leave the removed child's link as it was.
     */
    private ElementInfo moParent; // 父对象
    private ArrayList<ElementInfo> moChildren; // 子对象列表
    private IdLocator moIdLocator; // id定位器
    private NameLocator moNameLocator; // name定位器
    private ClassLocator moClassLocator; // class定位器
    private XpathLocator moXpathLocator; // xpath定位器
    private AndLocator moAndLocator; // and定位器
    private OrLocator moOrLocator; // or定位器
    private String msLocationPath;//元素路径

    /**
     * 构造一个新的ElementInfo对象
     */
    public ElementInfo() {
        this("");
    }

    /**
     * 使用指定的元素名称构造一个新的ElementInfo对象
     * @param psName 元素名称
     */
    public ElementInfo(String psName) {
        msName = psName;
        msComment = "";
        moParent = null;
        moChildren = new ArrayList<ElementInfo>();
        // Every locator is created up front with an empty value, so each typed getter returns an
        // object and changing the type needs no new allocation.
        moIdLocator = new IdLocator("");
        moNameLocator = new NameLocator("");
        moClassLocator = new ClassLocator("");
        moXpathLocator = new XpathLocator("");
        moAndLocator = new AndLocator("");
        moOrLocator = new OrLocator("");
        moType = LocatorType.ID;
        msLocationPath = "";
    }

    /**
     * 获取元素名称
     * @return 元素名称
     */
    public String getName() {
        return msName;
    }

    /**
     * 设置元素名称
     * @param psName 元素名称
     */
    public void setName(String psName) {
        msName = psName;
    }

    /**
     * 获取元素定位类型
     * @return 元素定位类型
     */
    public LocatorType getType() {
        return moType;
    }

    /**
     * 设置元素定位类型
     * @param poType 元素定位类型
     */
    public void setType(LocatorType poType) {
        moType = poType;
    }

    /**
     * 获取元素对应备注信息
     * @return 元素对应备注信息
     */
    public String getComment() {
        return msComment;
    }

    /**
     * 设置当前元素的备注信息
     * @param psComment 备注信息
     */
    public void setComment(String psComment) {
        msComment = psComment;
    }

    /**
     * 获取当前元素的定位器
     * @return 定位器对象
     */
    public Locator getLocator() {
        // Callers get the Locator interface, so they can call getLocator on it without knowing
        // which of the six kinds was chosen.
        switch (moType) {
            case ID:
                return moIdLocator;
            case NAME:
                return moNameLocator;
            case CLASS:
                return moClassLocator;
            case XPATH:
                return moXpathLocator;
            case AND:
                return moAndLocator;
            case OR:
                return moOrLocator;
            // Reached only by a LocatorType constant that is not listed in the cases above.
            default:
                return null;
        }
    }

    /**
     * 获取当前元素的ID定位器
     * @return ID定位器
     */
    public IdLocator getIdLocator() {
        return moIdLocator;
    }

    /**
     * 获取当前元素的name定位器
     * @return name定位器
     */
    public NameLocator getNameLocator() {
        return moNameLocator;
    }

    /**
     * 获取当前元素的class定位器
     * @return class定位器
     */
    public ClassLocator getClassLocator() {
        return moClassLocator;
    }

    /**
     * 获取当前元素的xpath定位器
     * @return xpath定位器
     */
    public XpathLocator getXpathLocator() {
        return moXpathLocator;
    }

    /**
     * 获取当前元素的and定位器
     * @return and定位器
     */
    public AndLocator getAndLocator() {
        return moAndLocator;
    }

    /**
     * 获取当前元素的or定位器
     * @return or定位器
     */
    public OrLocator getOrLocator() {
        return moOrLocator;
    }

    /**
     * 增加子对象
     * @param poChild 子对象
     */
    public void addChild(ElementInfo poChild) {
        moChildren.add(poChild);
        // The child is added to this list without being taken out of any earlier parent's list;
        // only its parent link moves to this node.
        poChild.moParent = this;
    }

    /**
     * 获取子对象
     * @return 子对象数组
     */
    public ElementInfo[] getChildren() {
        // A new array is built on each call, so adding to or removing from the returned array does
        // not change the child list; the element objects are shared.
        ElementInfo[] oChildren = new ElementInfo[moChildren.size()];
        for (int i = 0; i < moChildren.size(); i++) oChildren[i] = moChildren.get(i);
        return oChildren;
    }

    /**
     * 获取父对象
     * @return 父对象
     */
    public ElementInfo getParent() {
        return moParent;
    }

    /**
     * 判断是否存在子对象
     * @return true 存在子对象，false 不存在子对象
     */
    public boolean hasChildren() {
        return moChildren.size() > 0;
    }

    /**
     * 在当前元素及其子孙元素中查找指定名称的元素
     * @param psName 元素名称
     * @return 找到的元素，没有则返回null
     */
    public ElementInfo find(String psName) {
        // Pre-order depth-first search: this node is checked first, then each child's subtree in
        // list order, and the first match wins.
        if (getName().equals(psName)) return this;
        for (ElementInfo child : moChildren) {
            ElementInfo result = child.find(psName);
            if (result != null) return result;
        }
        return null;
    }

    /**
     * 删除第一个匹配指定名称的子元素
     * @param psName 对象名称
     * @return 是否成功删除
     */
    public boolean remove(String psName) {
        // Only direct children are checked, and only the first one with that name is removed; the
        // method returns right after the removal, so the loop never goes on over the changed list.
        for (ElementInfo element : moChildren) {
            if (element.getName().equals(psName)) {
                moChildren.remove(element);
                return true;
            }
        }
        return false;
    }

    /**
     * 删除匹配指定对象的子元素
     * @param poElement 待删除对象
     * @return 是否成功删除
     */
    public boolean remove(ElementInfo poElement) {
        // ElementInfo does not override equals, so this removes the very object passed in.
        return moChildren.remove(poElement);
    }

    /**
     * 删除所有子元素
     */
    public void removeAll() {
        moChildren.clear();
    }

    /**
     * 将指定元素向上移动一个单位
     * @param poElement 指定元素
     */
    public void moveUp(ElementInfo poElement) {
        // Example: children [A, B, C] and moveUp(C) gives index 2, removal gives [A, B], and
        // inserting at 1 gives [A, C, B]. Index 0 (already first) or -1 (not a child) leaves the
        // list unchanged.
        int iIndex = moChildren.indexOf(poElement);
        if (iIndex > 0) {
            moChildren.remove(poElement);
            moChildren.add(iIndex - 1, poElement);
        }
    }

    /**
     * 将指定元素向下移动一个单位
     * @param poElement 指定元素
     */
    public void moveDown(ElementInfo poElement) {
        int iIndex = moChildren.indexOf(poElement);
        // Example: children [A, B, C] and moveDown(A) gives index 0, removal gives [B, C], and
        // inserting at 1 gives [B, A, C]. The last child or a non-child is left in place.
        if (iIndex != -1 && iIndex != moChildren.size() - 1) {
            moChildren.remove(poElement);
            moChildren.add(iIndex + 1, poElement);
        }
    }

    /**
     * The path is only stored here and starts as an empty string; nothing in this class builds it
     * from the tree.
     */
    public String getLocationPath(){
        return msLocationPath;
    }

    public void setLocaitonPath(String psLocationPath){
        msLocationPath = psLocationPath;
    }
}
