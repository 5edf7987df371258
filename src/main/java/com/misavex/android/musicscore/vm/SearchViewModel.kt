/*
 * Each method forwards its arguments unchanged to one shared repository and returns nothing, so no
 * result comes back to the caller from here.
 */
package com.misavex.android.musicscore.vm

import androidx.lifecycle.viewModelScope
import com.example.baselibrary.base.BaseViewModel
import com.misavex.android.musicscore.util.musestatus.MuseStatus

class SearchViewModel : BaseViewModel() {

    /**
     * The repository is created on the first forwarded call and is given viewModelScope, the
     * coroutine scope this view model owns.
     */
    private val repo by lazy {
        CommonRepo.getInstance(viewModelScope)
    }

    fun getSearchResult(
        ins: Int,
        key: String,
        museState: MuseStatus?,
        page: Int,
        param1: String? = null
    ) {
        repo.getResult(ins, key, museState, page, param1)
    }

    fun getSearchInfo(key: String, ins: Int) {
        repo.getSearchKeyResult(key, ins)
    }

    fun getRecommondSearchKey(musical: Int) {
        repo.getSearchRecommondKey(musical)
    }

    fun postNoResultMuse(keywords: String, musical: Int) {
        repo.postNoResultMuse(keywords, musical)
    }

    fun postSearchResult(searchID: Int, scoreID: Int) {
        repo.postSearchResult(searchID, scoreID)
    }

    fun postNewTask(mode: Int) {
        repo.postNewTask(mode)
    }
}
