package com.lanredor.academy.fork.widgets.stickylistheaders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * 具有sticky HEADER 的列表 ADAPTER
 *
 * <p/>
 * An adapter with {@link StickyListHeadersListView} needs to implement this interface.
 *
 */
public interface StickyListHeadersAdapter extends ListAdapter {

  /**
   * 获取 HEADER 内容
   *
   * <p/>
   * Get a View that displays the header data at the specified position in the data set.
   *
   * @param position
   *            The position of the item within the adapter's data set of the
   *            item whose view we want.
   * @param convertView
   *            View to recycle, can be null
   * @param parent
   *            The parent that this view will eventually be attached to
   * @return A View corresponding to the data at the specified position.
   */
  public View getHeaderView(int position, View convertView, ViewGroup parent);

  /**
   * 获取 header ID 代表 header 有多相似
   *
   * <p/>
   * 返回相同 header ID 的 item 会在 list 中连在一起
   * <p/>
   * return 0 代表没有 header 视图,Android 默认从 getItem(position) 获取 ID
   *
   * <p/>
   * Get a header ID for an item at a given position. Header IDs are essential for determining how
   * headers and items are grouped. Items with the same header ID will be grouped together.
   * VIEW_TYPE_COUNT is ignored with this adapter and header ID is used instead to differentiate
   * between views. The number of headers is determined by the amount of header IDs.
   * <p/>
   * Return 0 if you do not want the item to have a header view. Since 0 is used for no header,
   * Android default would also return 0 for position 0 and anything else that is homogenous.
   *
   * @param position
   * @return an ID starting from 0
   */
  long getHeaderId(int position);

}
