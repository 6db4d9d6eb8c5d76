package com.task.engage.net.utils.recycleview;

import java.util.List;

/**
 * Gives a multi-type list the view type of a position (from the position and the list's data)
 * and the layout of a view type.
 */
public interface MultiItemTypeSupport<T> {
    int getLayoutId(int itemType);

    int getItemViewType(int position, List<T> datas);
}
