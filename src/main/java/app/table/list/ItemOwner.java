package app.table.list;

/** 表格数据适配器实现的标记接口 */
public interface ItemOwner {

}
