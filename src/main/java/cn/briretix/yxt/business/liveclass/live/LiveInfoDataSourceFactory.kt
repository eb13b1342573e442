/*
 * Creates a new LiveInfoDataSource whenever paging asks for one, and gives each instance the same
 * three LiveData objects. Each new source is posted to sourceLiveData and also stored in
 * latestSource.
 */
package cn.briretix.yxt.business.liveclass.live

import androidx.lifecycle.MutableLiveData
import androidx.paging.DataSource

import cn.briretix.yxt.api.YxtError
import cn.briretix.yxt.model.LiveInfoEntity

class LiveInfoDataSourceFactory(private val isLoading: MutableLiveData<Boolean>,
                                private val totalCount: MutableLiveData<Int>,
                                private val error: MutableLiveData<YxtError>) : DataSource.Factory<Int, LiveInfoEntity>() {
    val sourceLiveData = MutableLiveData<LiveInfoDataSource>()
    var latestSource: LiveInfoDataSource? = null

    override fun create(): DataSource<Int, LiveInfoEntity> {
        val newSource = LiveInfoDataSource(isLoading, totalCount, error)
        // postValue delivers the value later, but latestSource is set at once, so it can hold the
        // new source before observers see it.
        sourceLiveData.postValue(newSource)
        latestSource = newSource
        return newSource
    }
}
