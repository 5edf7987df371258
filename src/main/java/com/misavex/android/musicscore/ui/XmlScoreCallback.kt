/*
 * Fetches a score's XML details and then downloads the file they name. For an uncancelled 200
 * response the XmlScore is posted to xmlScoreData and its xml value is downloaded to
 * <scoreId>.exml in the XML folder, with XmlScoreDownloadListener reporting the result. Any other
 * outcome of an uncancelled call, and any failure, posts false under "DownloadXmlFile".
 */
package com.misavex.android.musicscore.ui

import androidx.lifecycle.MutableLiveData
import com.example.baselibrary.utils.FilePath
import com.example.baselibrary.utils.xLog
import com.misavex.android.musicscore.bean.ResultBean
import com.misavex.android.musicscore.bean.XmlScore
import com.misavex.android.musicscore.util.DownloadUtil
import com.misavex.android.musicscore.util.rxbus.MuseRxBus
import java.io.File
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class XmlScoreCallback(
    private val xmlScoreData: MutableLiveData<XmlScore>,
    private val scoreId: Int
) :
    Callback<ResultBean<XmlScore>> {
    override fun onResponse(
        call: Call<ResultBean<XmlScore>>,
        response: Response<ResultBean<XmlScore>>
    ) {
        if (!call.isCanceled) {
            response.body()?.let {
                if (it.code == 200) {
                    xmlScoreData.postValue(it.data)
                    val exmlFile = File(FilePath.xmlPathEndWithSeparator, "${scoreId}.exml")
                    val xmlFile = File(FilePath.xmlPathEndWithSeparator, "${scoreId}.xml")
                    DownloadUtil().download(it.data!!.xml, exmlFile, XmlScoreDownloadListener(exmlFile, xmlFile))
                    // Returning here skips the false post below; the listener alone reports
                    // success or failure from this point.
                    return
                }
            }
            MuseRxBus.get().post("DownloadXmlFile", false)
        }
    }

    override fun onFailure(call: Call<ResultBean<XmlScore>>, t: Throwable) {
        xLog.e("-getXmlScore-onFailure", t.toString())
        MuseRxBus.get().post("DownloadXmlFile", false)
    }
}
