/*
 * Loads pages of history class records for a fixed start/end time range and feeds them to the
 * paging library. loadInitial and loadAfter both go through loadData, which runs the record
 * request in a coroutine and fills in favorite info on the returned rows. It then reports back
 * through the onEmpty, onResult or onError lambda it was given. Loading state, the server's total
 * count and errors reach the caller through the LiveData passed in, each updated with postValue
 * from the coroutine.
 */
package cn.briretix.yxt.business.liveclass.history

import androidx.lifecycle.MutableLiveData
import androidx.paging.PageKeyedDataSource
import cn.briretix.yxt.api.RetrofitHelper
import cn.briretix.yxt.api.YxtError
import cn.briretix.yxt.api.request.GetFavoriteListReq
import cn.briretix.yxt.api.request.RecordReq
import cn.briretix.yxt.api.response.isSuccessful
import cn.briretix.yxt.logger.YXTLog
import cn.briretix.yxt.model.FavoriteEntity
import cn.briretix.yxt.model.HistoryClassEntity
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class HistoryClassDataSource(
    val startTime:Long,
    val endTime:Long,
    private val isLoading:MutableLiveData<Boolean>,
    private val totalCount:MutableLiveData<Int>,
    private val error:MutableLiveData<YxtError>
): PageKeyedDataSource<Int, HistoryClassEntity.RsEntity>(){

    private val TAG = HistoryClassDataSource::class.simpleName

    override fun loadInitial(
        params: LoadInitialParams<Int>,
        callback: LoadInitialCallback<Int, HistoryClassEntity.RsEntity>
    ) {
        // The first page is requested with pageStart 0; an empty result ends paging by passing
        // null for both adjacent keys.
        loadData(0,{
            callback.onResult(emptyList(),null,null)
        },{
            // Key 1 is handed on so the next loadAfter asks for the following page.
            callback.onResult(it,null,1)
        },{
            error.postValue(it)
        })
    }

    private fun loadData(index:Int,onEmpty: (()->Unit)? = null,onResult:((List<HistoryClassEntity.RsEntity>)->Unit)? = null,onError:((YxtError)->Unit)? = null){
        // Runs asynchronously on GlobalScope, so LiveData updates come from a background thread
        // and use postValue rather than setValue.
        GlobalScope.launch {
            try {
                val req = RecordReq(startTime,endTime)
                req.pageStart = index
                isLoading.postValue(true)
                RetrofitHelper.yxtService.getRecord(req).apply {
                    // When the response is not successful, totalCount is reset to 0, the error is
                    // reported and the page completes empty.
                    if (isSuccessful() && obj != null){
                        // apply posts the server total and then yields the same obj, so rs is read
                        // from that response.
                        obj!!.apply {
                            totalCount.postValue(total)
                        }.rs?.let { rsList ->
                            val itemIds = arrayListOf<String>().apply {
                                rsList.forEach {
                                    it.fileId?.let { id ->
                                        this@apply.add(id)
                                    }
                                }
                            }
                            //加载收藏
                            try {
                                RetrofitHelper.yxtService.getFavoriteList(GetFavoriteListReq(itemIds)).apply {
                                    if (isSuccessful()){
                                        obj?.forEach {
                                            getRs(rsList,it)?.favoriteInfo = it
                                        }
                                    }
                                }
                            }catch (e:Exception){
                                YXTLog.e(TAG,e.toString())
                            }
                            onResult?.invoke(rsList)
                            // Returning Unit keeps the let result non-null, so the elvis branch
                            // below runs only when rs itself is null.
                            Unit
                        }?:let {
                            onEmpty?.invoke()
                        }
                    }else{
                        totalCount.postValue(0)
                        onError?.invoke(YxtError())
                        onEmpty?.invoke()
                    }
                }
            }catch (e:Exception){
                YXTLog.e(TAG,e.toString())
                onError?.invoke(YxtError())
            }finally {
                // Cleared whether the request succeeded, came back empty or threw.
                isLoading.postValue(false)
            }
        }
    }

    /**
     * Linear search that returns the first row whose fileId equals the favorite's. For example,
     * rows with fileIds A, B, B and a favorite for B give the second row; it returns null when no
     * row matches.
     */
    private fun getRs(rsList: List<HistoryClassEntity.RsEntity>,favorite: FavoriteEntity): HistoryClassEntity.RsEntity? {
        rsList.forEach {
            if (it.fileId == favorite.fileId){
                return it
            }
        }
        return null
    }

    override fun loadAfter(
        params: LoadParams<Int>,
        callback: LoadCallback<Int, HistoryClassEntity.RsEntity>
    ) {
        params.key.also { page ->
            loadData(page,{
                callback.onResult(emptyList(),null)
            },{
                // Page keys go up by one per load: loading key 3 hands key 4 to the next call.
                callback.onResult(it,page + 1)
            },{
                error.postValue(it)
            })
        }

    }

    override fun loadBefore(
        params: LoadParams<Int>,
        callback: LoadCallback<Int, HistoryClassEntity.RsEntity>
    ) {
    }

}
