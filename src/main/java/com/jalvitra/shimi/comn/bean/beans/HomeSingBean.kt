package com.jalvitra.shimi.comn.bean.beans

import android.os.Parcel
import android.os.Parcelable

/**
 * A music video work: [videoUrl] is its file's key on the server, [tplId] the template it was made
 * on (null when it has none); [headPic] and [nickname] are its maker's.
 */
class HomeSingBean : Parcelable {
    var videoId: Int = 0
    var userId: Long = 0
    var tplId: Int? = null
    var title: String = ""
    var videoUrl: String = ""
    var videoCover: String = ""
    var headPic: String = ""
    var nickname: String = ""

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(videoId)
        dest.writeLong(userId)
        dest.writeValue(tplId)
        listOf(title, videoUrl, videoCover, headPic, nickname).forEach { dest.writeString(it) }
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<HomeSingBean> {
            override fun createFromParcel(source: Parcel) = HomeSingBean().apply {
                videoId = source.readInt()
                userId = source.readLong()
                tplId = source.readValue(Int::class.java.classLoader) as Int?
                title = source.readString().orEmpty()
                videoUrl = source.readString().orEmpty()
                videoCover = source.readString().orEmpty()
                headPic = source.readString().orEmpty()
                nickname = source.readString().orEmpty()
            }

            override fun newArray(size: Int) = arrayOfNulls<HomeSingBean>(size)
        }
    }
}
