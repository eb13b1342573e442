/*
 * Loads history class entries for a time range as a paged list, and lets each entry fetch its
 * evaluation and toggle its favorite state. getHistoryClassInfo builds a data source factory and
 * hands it this model's loading flag, total and error LiveData to update. Evaluation results go
 * into a cache first, and then the entry is posted, so observers read the result through
 * getEvaluateFromCache. Favorite calls change the entry object in place and post (position, entry)
 * so one row can be redrawn. Every network call runs on GlobalScope, and failures are only logged.
 */
package cn.briretix.yxt.business.liveclass.history

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.paging.PagedList
import androidx.paging.toLiveData

import cn.briretix.yxt.api.RetrofitHelper
import cn.briretix.yxt.api.request.AddFavoriteReq
import cn.briretix.yxt.api.request.EvaluateReq
import cn.briretix.yxt.api.request.FavoriteReq
import cn.briretix.yxt.api.response.BasicResp
import cn.briretix.yxt.api.response.isSuccessful
import cn.briretix.yxt.base.BaseViewModel
import cn.briretix.yxt.logger.YXTLog
import cn.briretix.yxt.model.EvaluateEntity
import cn.briretix.yxt.model.HistoryClassEntity

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.util.Collections

class HistoryClassViewModel : BaseViewModel() {
    private val TAG = HistoryClassViewModel::class.simpleName

    /**
     * Stays null until getHistoryClassInfo runs, so invalidateDataSource does nothing before then.
     */
    private var dataSourceFactory: HistoryClassDataSourceFactory? = null
    /**
     * Set only in getHistoryClassInfo; as a lateinit it throws if read before that.
     */
    private lateinit var historyClassData: LiveData<PagedList<HistoryClassEntity.RsEntity>>

    private val _total = MutableLiveData<Int>()
    val total: LiveData<Int>
        get() = _total

    /**
     * Written from background coroutines; a later fetch for the same entry replaces the earlier
     * result.
     */
    private val evaluateCache: MutableMap<HistoryClassEntity.RsEntity, BasicResp<EvaluateEntity?>> =
        Collections.synchronizedMap(mutableMapOf())
    private val evaluateKey = MutableLiveData<HistoryClassEntity.RsEntity>()
    private val favoriteData = MutableLiveData<Pair<Int, HistoryClassEntity.RsEntity>>()

    fun getEvaluateFromCache(key: HistoryClassEntity.RsEntity): BasicResp<EvaluateEntity?>? {
        return evaluateCache[key]
    }

    fun invalidateDataSource() {
        // Invalidating the current source makes the paging library ask the factory for a new one,
        // which reloads from the first page with the same time range.
        dataSourceFactory?.sourceLiveData?.value?.invalidate()
    }

    /**
     * Each call replaces the factory, so later invalidation only affects the newest list.
     */
    fun getHistoryClassInfo(startTime: Long, endTime: Long): LiveData<PagedList<HistoryClassEntity.RsEntity>> {
        dataSourceFactory =
            HistoryClassDataSourceFactory(startTime, endTime, mIsLoading, _total, error)
        historyClassData =
            dataSourceFactory!!.toLiveData(
                pageSize = 10
            )

        return historyClassData
    }

    fun fetchEvaluate(data: HistoryClassEntity.RsEntity) {
        if (data._id == null || data.liveclass == null) return
        GlobalScope.launch {
            try {
                val req = EvaluateReq(data._id, data.liveclass!!.toInt())
                val read = RetrofitHelper.yxtService.getEvaluate(req)
                // Cached before posting, so an observer reacting to evaluateKey finds the result.
                evaluateCache[data] = read
                evaluateKey.postValue(data)
            } catch (e: Exception) {
                YXTLog.e(TAG, "$e")
            }
        }
    }

    fun toggleFavorite(data: HistoryClassEntity.RsEntity?, position: Int) {
        if (data == null) return
        // Removal is allowed for expired entries; adding is not.
        if (data.isFavorite) removeFavorite(data, position)
        else if (!data.isExpire) addFavorite(data, position)
    }

    private fun removeFavorite(data: HistoryClassEntity.RsEntity, position: Int) {
        GlobalScope.launch {
            try {
                val req = FavoriteReq()
                // favId is null when the entry has no favoriteInfo.
                req.favId = data.favoriteInfo?.fileId
                val remove = RetrofitHelper.yxtService.removeFavorite(req)
                if (remove.isSuccessful()) {
                    // This changes the list's own item object, not a copy made here.
                    data.favoriteInfo = null
                    favoriteData.postValue(Pair(position, data))
                }
            } catch (e: Exception) {
                YXTLog.e(TAG, "$e")
            }
        }
    }

    private fun addFavorite(data: HistoryClassEntity.RsEntity, position: Int) {
        GlobalScope.launch {
            try {
                val req = AddFavoriteReq().apply {
                    fileId = data.fileId
                    meetingId = data.liveclass
                }
                val addFavorite = RetrofitHelper.yxtService.addFavorite(req)
                if (addFavorite.isSuccessful()) {
                    data.favoriteInfo = addFavorite.obj
                    favoriteData.postValue(Pair(position, data))
                }
            } catch (e: Exception) {
                YXTLog.e(TAG, "$e")
            }
        }
    }

    fun getEvaluateKey(): MutableLiveData<HistoryClassEntity.RsEntity> {
        return evaluateKey
    }

    fun getFavorite(): MutableLiveData<Pair<Int, HistoryClassEntity.RsEntity>> {
        return favoriteData
    }
}
