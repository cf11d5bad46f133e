/*
 * Binds service-hall entries to a grid cell layout through the CommonAdapter base.
 */
package com.belnedex.mobile.module_new.service_hall

import android.content.Context
import android.widget.ImageView
import com.belnedex.mobile.R
import com.belnedex.mobile.base.adapter.CommonAdapter
import com.belnedex.mobile.base.adapter.base.ViewHolder
import com.belnedex.mobile.module_new.main.MainColumnItem

/**
 * A grid cell of the service hall: the entry's icon over its name.
 */
class ServiceHallColumnAdapter(context: Context, datas: List<MainColumnItem>) :
    CommonAdapter<MainColumnItem>(context, R.layout.item_service_hall_column, datas) {

    override fun convert(holder: ViewHolder, item: MainColumnItem, position: Int) {
        // item.icon is applied with setImageResource, so it must be a resource id rather than a
        // URL.
        holder.getView<ImageView>(R.id.iv_column_icon).setImageResource(item.icon)
        holder.setText(R.id.tv_column_name, item.columnName)
    }
}
