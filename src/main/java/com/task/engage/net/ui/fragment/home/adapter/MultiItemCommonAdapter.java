/*
 * A CommonAdapter that hands the choice of view type and layout to a MultiItemTypeSupport, so one
 * list can mix rows with different layouts. getItemViewType asks the support object for a row's
 * type, and onCreateViewHolder turns that type into a layout id and inflates a ViewHolder from it.
 */
package com.task.engage.net.ui.fragment.home.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.task.engage.net.utils.recycleview.MultiItemTypeSupport;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public abstract class MultiItemCommonAdapter<T> extends CommonAdapter<T> {
    protected MultiItemTypeSupport<T> mMultiItemTypeSupport;

    public MultiItemCommonAdapter(Context mContext, List<T> mData, MultiItemTypeSupport<T> mMultiItemTypeSupport) {
        // The single-layout id passed to the parent is -1 because onCreateViewHolder is overridden
        // to choose the layout from each viewType.
        super(mContext, -1, mData);
        this.mMultiItemTypeSupport = mMultiItemTypeSupport;
    }

    @Override
    public int getItemViewType(int position) {
        // The whole data list is passed along with the position, so the support object can choose
        // a type from the item's content.
        return mMultiItemTypeSupport.getItemViewType(position, mDatas);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layoutId = mMultiItemTypeSupport.getLayoutId(viewType);
        return ViewHolder.createViewHolder(mContext, parent, layoutId);
    }

}
