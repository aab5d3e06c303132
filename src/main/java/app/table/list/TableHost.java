package app.table.list;

/** 表格宿主标记接口，由 TableBaseView 实现 */
public interface TableHost {

}
