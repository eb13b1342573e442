/*
 * Creates a fresh HistoryClassDataSource each time the paging library calls create(), all sharing
 * the same time range and the same loading, count and error LiveData. Each new source is stored in
 * latestSource at once and published through sourceLiveData with postValue, so observers receive
 * it asynchronously.
 */
package cn.briretix.yxt.business.liveclass.history

import androidx.lifecycle.MutableLiveData
import androidx.paging.DataSource
import cn.briretix.yxt.api.YxtError
import cn.briretix.yxt.model.HistoryClassEntity

class HistoryClassDataSourceFactory(
    val startTime:Long,
    val endTime:Long,
    private val isLoading:MutableLiveData<Boolean>,
    private val totalCount:MutableLiveData<Int>,
    private val error:MutableLiveData<YxtError>
): DataSource.Factory<Int, HistoryClassEntity.RsEntity>() {

    val sourceLiveData = MutableLiveData<HistoryClassDataSource>()
    var latestSource:HistoryClassDataSource? = null

    override fun create(): DataSource<Int, HistoryClassEntity.RsEntity> {
        return HistoryClassDataSource(startTime,endTime,isLoading,totalCount,error).apply {
            sourceLiveData.postValue(this)
            latestSource = this
        }
    }
}
