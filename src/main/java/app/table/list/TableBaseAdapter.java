/*
 * Base list adapter that flattens grouped data into one ListView, where each group takes one
 * header position followed by its child rows. Subclasses supply the group count, group sizes and
 * both view kinds. getView maps a flat position to a group header or child, then links the row's
 * tag holder back to this adapter so scrolls and item events return here. Horizontal scrolls are
 * fanned out to the column helper and to the visible rows, and events are forwarded to the host
 * TableBaseView's pullListener.
 */
package app.table.list;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import app.field.DataKey;
import app.field.SortOrder;
import app.config.AppSettings;
import app.config.PortfolioCache;
import app.config.StockCache;
import app.format.StockHelper;

import com.taltelin.mobilecore.customctrl.CustHorizontalScrollView;
import com.taltelin.mobilecore.customctrl.CustSwipeRefreshLayout;
import com.taltelin.mobilecore.workspace.core.table.TableBaseView;

/** 表格数据适配器 */
public abstract class TableBaseAdapter extends BaseAdapter implements ItemOwner, ItemMarker {

	/** 与该表格绑定状态对象 */
	public TableHost tableHost;

	/** Activity对象 */
	public Activity activity;

	/** 全局缓存 */
	public final StockCache settings = StockCache.getInstance();

	/** 自选股票缓存 */
	public final PortfolioCache preferences = PortfolioCache.getInstance();

	/** APP配置对象 */
	public AppSettings cache = AppSettings.getInstance();

	/** 滚动控件 */
	public ListView listView;

	/** 当前滚动距离 */
	public int scrollX = -1;

	/** 当前已经排序的表格行 */
	public TableRow sortState = null;

	/** 正在排序的字段 */
	public DataKey columnType = DataKey.None;

	/** 正在排序的方式 */
	public SortOrder sortOrder = SortOrder.None;

	/** 字段本地辅助类 */
	public TableHeader columnHelper;

	/** 行宽 */
	public int tileWidth;

	/** 行高 */
	public int tileHeight;

	public int headerWidth = Integer.MIN_VALUE;

	public int headerHeight = Integer.MIN_VALUE;

	/** 是否已有数据 */
	public boolean hasData = false;

	/** 是否需要排序 */
	public boolean sortingEnabled = false;

	/** 下拉刷新对象 */
	public CustSwipeRefreshLayout refreshLayout = null;

	/**
	 * 当前选择表格控件对象
	 * @param activity
	 * @param listView
	 */
	public TableBaseAdapter(Activity activity, ListView listView) {
		this.activity = activity;
		this.listView = listView;
	}

	/**
	 * 通知水平滚动事件
	 * @param view 滚动实例
	 */
	public void onHorizontalScroll2(CustHorizontalScrollView view) {
		if (view != null) {
			this.scrollX = view.getScrollX();
			// Negative offsets from overscroll are clamped, e.g. -12 becomes 0, before anything is
			// scrolled.
			if (this.scrollX < 0) this.scrollX = 0;
			if (this.columnHelper != null)
				this.columnHelper.scrollToX(this.scrollX);
			// Only rows currently attached to listView are moved, and each row's tag decides how.
			// A TableHeader uses scrollToX, a TableBase uses scrollTo, and untagged or other
			// children are skipped.
			int count = listView.getChildCount();
			Object tag; View v;
			for (int i = 0; i < count; i++)
			if ((v = listView.getChildAt(i)) != null && (tag = v.getTag()) != null)
			if (tag instanceof TableHeader)
				((TableHeader)tag).scrollToX(scrollX);
			else if (tag instanceof TableBase)
				((TableBase)tag).scrollTo(scrollX);
		}
	}

	/**
	 * 通知某一项被绑定操作
	 * @param holder 扩展视图
	 * @param group 元素组编号
	 * @param position 所在索引
	 */
	public void onItemBound(View holder, int group, int position) {
		// Forwards to the host's pullListener as onColumnScrolled. Nothing happens without a host
		// or listener.
		if (tableHost != null) {
			TableEventListener callback = ((TableBaseView)tableHost).pullListener;
			if (callback != null)
				callback.onColumnScrolled(holder, group, position);
		}
	}

	/**
	 * 通知单个视图被选中
	 * @param holder 元素视图
	 * @param colIdx 栏目标识
	 * @param stockIdx 栏目标识
	 * @param sortKey 排序字段
	 * @param gravity 对齐方式
	 */
	public void notifyItemEvent(View holder, int colIdx, int stockIdx, DataKey sortKey, int gravity) {
		// Same forwarding path as onItemBound, but calls onCellTouched.
		if (tableHost != null) {
			TableEventListener callback = ((TableBaseView)tableHost).pullListener;
			if (callback != null)
				callback.onCellTouched(holder, colIdx, stockIdx, sortKey, gravity);
		}
	}

	/**
	 * 绑定数据
	 * @param item 数据对象
	 */
	public abstract void bindItem(Object item);

	/**
	 * 通知表格视图重绘
	 */
	@Override
	public void notifyDataSetChanged() {
		// Before the base notify, a loading view still shown by the host is removed with the rest
		// of emptyView's children. The host row holder's selectedRow is also reset to
		// Integer.MIN_VALUE.
		if (tableHost != null) {
			TableBaseView t = (TableBaseView)tableHost;
			if (t.views.loadingView != null) {
				t.views.emptyView.removeAllViews();
				t.views.loadingView = null;
			}
			if (t.rowHolder != null)
				t.rowHolder.selectedRow = Integer.MIN_VALUE;
		}
		super.notifyDataSetChanged();
		// The swipe cancel is scheduled only when rows exist and a refresh layout was handed over.
		// Because CancelSwipeTask clears refreshLayout, this happens once per handover.
		if (refreshLayout != null && getCount() > 0)
			refreshLayout.postDelayed(new CancelSwipeTask(this), 50L);
	}

	@Override
	public long getItemId(int position) {
		// Ids equal flat positions, so they change whenever rows shift.
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Every row reports type 0, so a convertView passed in may be either a group view or a
		// child view, and createGroupView and createChildView must accept both.
		return 1;
	}

	@Override
	public int getItemViewType(int position) {
		return 0;
	}

	/**
	 * 根据列表位置计算所在分组
	 * @param pos 列表位置
	 * @return 分组索引，超出范围时为 -1
	 */
	public int groupOfPosition(int pos) {
		// Each group spans its size plus one header position. Example with sizes 3 and 2:
		// positions 0-3 give 0, 4-6 give 1, and 7 or more gives -1. With no groups the result is
		// always -1.
		int i, group = 0;
		for (i = 0; i < getGroupCount(); i++) {
			if (pos < getGroupSize(i) + 1) break;
			pos -= getGroupSize(i) + 1;
			group++;
		}
		return group < getGroupCount() ? group : -1;
	}

	/**
	 * 获取表格组别
	 * @param position 索引号
	 * @param convertView 绑定视图
	 * @param parent 所属群组
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		int i;
		// Without groups, the flat position goes straight to createChildView as group 0.
		if (getGroupCount() == 0)
			view = createChildView(parent, convertView, 0, position);
		else {
			// Relative position 0 is the group header, and 1 to size map to child position-1.
			// Example with sizes 3 and 2: position 5 skips 4 positions of group 0, leaving 1,
			// which is group 1, child 0.
			for (i = 0; i < getGroupCount(); i++) {
				if (position == 0) { // 绑定配置用户组信息
					view = createGroupView(parent, convertView, i);
					break;
				}
				if (position < getGroupSize(i) + 1) { // 获取配置行
					view = createChildView(parent, convertView, i, position - 1);
					break;
				}
				position -= getGroupSize(i) + 1;
			}
		}
		// 回调初始化方式
		if (view != null) {
			Object holder = view.getTag();
			if (holder instanceof TableHeader) {
				TableHeader h = (TableHeader)holder;
				h.callback = this;
			} else if (holder instanceof TableBase) {
				TableBase h = (TableBase)holder;
				h.attached = sortingEnabled;
				h.listener = this;
			}
		}
		// View is still null when groups exist and the position lies past the last group.
		return view;
	}

	/**
	 * 获取分组配置
	 * @return 配置总数
	 */
	public abstract int getGroupCount();

	/**
	 * 获取配置的行数
	 * @param group 配置单数
	 * @return 合计行数
	 */
	public abstract int getGroupSize(int group);

	/**
	 * 初始化页面样式
	 * @param parent
	 * @param convertView
	 * @param group
	 * @return view
	 */
	public abstract View createGroupView(ViewGroup parent, View convertView, int group);

	/**
	 * 生成分组配置
	 * @param parent
	 * @param convertView
	 * @param group
	 * @param position
	 * @return View
	 */
	public abstract View createChildView(ViewGroup parent, View convertView, int group, int position);

	/**
	 * 刷新数据
	 */
	public void scheduleDataRefresh() {
		// Changes are applied on the UI thread through RefreshDataTask, which chooses between
		// notifyDataSetChanged and notifyDataSetInvalidated by row count.
		RefreshDataTask r = new RefreshDataTask(this);
		StockHelper.runOnUiThread(r, activity);
	}

	/**
	 * 设置行元素的尺寸大小
	 * @param tileWidth 行宽
	 * @param tileHeight 行高
	 */
	public void setTileSize(int tileWidth, int tileHeight) {
		// Both sizes must be positive, otherwise both fall back together. For example, (720, 0)
		// gives 1280 by 50, not 720 by 50.
		if (tileWidth > 0 && tileHeight > 0) {
			this.tileWidth = tileWidth;
			this.tileHeight = tileHeight;
		} else {
			this.tileWidth = 1280;
			this.tileHeight = 50;
		}
	}

	/**
	 * 设置排序标题正在排序对象
	 * @param columnHelper
	 */
	public void setColumnHelper(TableHeader columnHelper) {
		// The old helper's callback is detached first so it stops relaying scrolls here, and
		// passing null only detaches. A new helper gets this adapter as callback and has its
		// selectedRow reset.
		if (this.columnHelper != null) {
			this.columnHelper.callback = null;
			this.columnHelper = null;
		}
		if (columnHelper != null) {
			this.columnHelper = columnHelper;
			columnHelper.callback = this;
			columnHelper.selectedRow = Integer.MIN_VALUE;
		}
	}

	/**
	 * 设置表格状态
	 * @param sortState
	 */
	public void setSortState(TableRow sortState) {
		// Replacing the sort state also resets the helper's selectedRow to Integer.MIN_VALUE.
		this.sortState = sortState;
		if (columnHelper != null)
			columnHelper.selectedRow = Integer.MIN_VALUE;
	}

}
