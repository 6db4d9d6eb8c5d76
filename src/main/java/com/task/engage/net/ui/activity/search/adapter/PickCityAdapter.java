package com.task.engage.net.ui.activity.search.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.task.engage.R;
import com.task.engage.net.ui.activity.search.bean.CityVo;

/**
 * Shows each CityVo by its name, in tv_city_name of the item_city layout.
 */
public class PickCityAdapter extends BaseQuickAdapter<CityVo, BaseViewHolder> {

    public PickCityAdapter() {
        super(R.layout.item_city);
    }

    @Override
    protected void convert(BaseViewHolder helper, CityVo item) {
        helper.setText(R.id.tv_city_name, item.getCityName());
    }
}
