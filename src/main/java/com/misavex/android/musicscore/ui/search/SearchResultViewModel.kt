/*
 * Forwards each search action (results, key info, recommended keys, no-result and result reports)
 * unchanged to a search repository, and new-task posts to a shared repository; neither repository
 * is built until first used.
 */
package com.misavex.android.musicscore.ui.search

import androidx.lifecycle.viewModelScope

import com.example.baselibrary.base.BaseViewModel
import com.misavex.android.musicscore.ui.CommonRepo
import com.misavex.android.musicscore.util.musestatus.MuseStatus

class SearchResultViewModel : BaseViewModel() {


    /**
     * Both repositories receive viewModelScope, which is cancelled when this ViewModel is cleared.
     */
    private val repo by lazy { SearchRepo(viewModelScope) }
    private val commonRepo by lazy { CommonRepo(viewModelScope) }


    /**
     * extra defaults to null, so callers may omit it.
     */
    fun getSearchResult(ins: Int, key: String, museState: MuseStatus?, page: Int, extra: String? = null) {
        repo.getResult(ins, key, museState, page, extra)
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
        commonRepo.postNewTask(mode)
    }


}
