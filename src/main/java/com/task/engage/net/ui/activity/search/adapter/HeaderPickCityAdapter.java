/*
 * BaseQuickAdapter inflates item_city for each row and calls convert to bind it, and convert sets
 * only the city name.
 */
package com.task.engage.net.ui.activity.search.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.task.engage.R;
import com.task.engage.net.ui.activity.search.bean.AddressListBean;

/**
 * Shows each AddressListBean.RecCity only by its name, in tv_city_name of the item_city layout.
 */
public class HeaderPickCityAdapter extends BaseQuickAdapter<AddressListBean.RecCity, BaseViewHolder> {
    private OnCityClickListener onCityClickListener;

    public HeaderPickCityAdapter() {
        super(R.layout.item_city);
    }

    @Override
    protected void convert(BaseViewHolder helper, AddressListBean.RecCity item) {
        helper.setText(R.id.tv_city_name, item.getName());
    }

    /**
     * Callback for a tapped city, which receives that city's RecCity.
     */
    public interface OnCityClickListener {
        void onClick(AddressListBean.RecCity provCity);
    }
}
