/*
 * writeToParcel and the Parcel constructor must keep one field order: id, title, price, priceType,
 * settleType. Changing one without the other mixes up the values.
 */
package com.task.engage.net.ui.fragment.choiceness.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * A curated job. Parcelable, so that whole lists go to the list screens as an intent extra.
 */
data class ChoicenessBean(
    var id: Int = 0,
    var title: String = "",
    var price: String = "",
    var priceType: Int = 0,
    var settleType: Int = 0
) : Parcelable {

    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readInt(),
        parcel.readInt()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(title)
        parcel.writeString(price)
        parcel.writeInt(priceType)
        parcel.writeInt(settleType)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ChoicenessBean> = object : Parcelable.Creator<ChoicenessBean> {
            override fun createFromParcel(parcel: Parcel): ChoicenessBean = ChoicenessBean(parcel)

            override fun newArray(size: Int): Array<ChoicenessBean?> = arrayOfNulls(size)
        }
    }
}
