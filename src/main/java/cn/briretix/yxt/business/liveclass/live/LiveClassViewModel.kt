/*
 * Builds the paged lesson list from LiveInfoDataSourceFactory with pages of 10 items. It passes
 * the base class's loading and error LiveData, plus its own total count, into the factory so the
 * data sources can post to them. The fragment observes these, and it reloads by invalidating the
 * current source.
 */
package cn.briretix.yxt.business.liveclass.live

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.paging.PagedList
import androidx.paging.toLiveData
import cn.briretix.yxt.base.BaseViewModel
import cn.briretix.yxt.model.LiveInfoEntity

class LiveClassViewModel : BaseViewModel() {

    private val liveInfoList: LiveData<PagedList<LiveInfoEntity>>
    private val dataSourceFactory: LiveInfoDataSourceFactory
    private val totalMutable = MutableLiveData<Int>()

    init {
        dataSourceFactory = LiveInfoDataSourceFactory(mIsLoading, totalMutable, error)
        liveInfoList = dataSourceFactory.toLiveData(pageSize = 10)
    }

    val total: LiveData<Int>
        get() = totalMutable

    /**
     * Does nothing if no data source has been created yet, because the value is still null.
     */
    fun invalidateDataSource() = dataSourceFactory.sourceLiveData.value?.invalidate()

    fun getLiveInfo(): LiveData<PagedList<LiveInfoEntity>> {
        return liveInfoList
    }
}
