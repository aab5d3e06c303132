/*
 * Holds the per-column settings that TableRow reads to build and size cells; every array is
 * indexed by column and starts empty. setBoundary keeps boundary and boundaryCopy equal, and
 * layoutColumns reads boundaryCopy.
 */
package app.table;

/**
 * 表格行数据
 */
public class TableRowData {
    public int columnCount = 0;//列数
    public int lockedCount = 0;//锁定列数
    public int boundary = 0;//boundary列数
    public int boundaryCopy = 0;
    public int[] columnIds = new int[0];//列（文本）ID
    public ItemWidgetType[] columnTypes = new ItemWidgetType[0];//列数据类型
    public int[] columnWidths = new int[0];//列宽数组
    public int[] columnGravities = new int[0];//列对齐方式数组
    public Boolean[] columnSortable = new Boolean[0];//列是否可排序

    public void setBoundary(int boundary) {
        this.boundary = boundary;
        boundaryCopy = this.boundary;
    }
}
