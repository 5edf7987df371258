/*
 * On a 200 response, stores the user's name and head image through MuseSpUtil and posts the
 * UserInfo on MuseRxBus under "personal_center". When data is null a default UserInfo() is used,
 * so its values are stored and posted instead. Other codes and failures are ignored.
 */
package com.misavex.android.musicscore.ui

import com.misavex.android.musicscore.bean.ResultBean
import com.misavex.android.musicscore.bean.UserInfo
import com.misavex.android.musicscore.util.MuseSpUtil
import com.misavex.android.musicscore.util.rxbus.MuseRxBus
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class UserInfoCallback : Callback<ResultBean<UserInfo>> {
    override fun onResponse(
        call: Call<ResultBean<UserInfo>>,
        response: Response<ResultBean<UserInfo>>
    ) {
        if (null != response.body() && response.body()!!.code == 200) {
            val userInfo = response.body()?.data ?: UserInfo()
            MuseSpUtil.userName = userInfo.name
            MuseSpUtil.userImage = userInfo.head

            MuseRxBus.get().post("personal_center", userInfo)

        }
    }

    override fun onFailure(call: Call<ResultBean<UserInfo>>, t: Throwable) {
    }
}
