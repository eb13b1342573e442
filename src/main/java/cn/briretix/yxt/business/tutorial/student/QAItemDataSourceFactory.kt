/*
 * Builds a new QAItemDataSource each time the paging library asks for one, such as after an
 * invalidation, and every source shares the same isLoading and error LiveData. Each new source is
 * kept as latestSource and posted to sourceLiveData, so callers can reach the current one.
 */
package cn.briretix.yxt.business.tutorial.student

import androidx.lifecycle.MutableLiveData
import androidx.paging.DataSource

import cn.briretix.yxt.api.YxtError
import cn.briretix.yxt.model.QAItem

/**
 * @description: 答疑 数据源工厂
 */
class QAItemDataSourceFactory(
    private var keyword: String? = null,
    private val isLoading: MutableLiveData<Boolean>,
    private val error: MutableLiveData<YxtError>
) : DataSource.Factory<Int, QAItem>() {

    var latestSource: QAItemDataSource? = null
    val sourceLiveData = MutableLiveData<QAItemDataSource>()

    override fun create(): QAItemDataSource {
        // A source invalidated by updateKeyword hands its keyword on to the next one.
        latestSource?.let { keyword = it.keyword }
        val source = QAItemDataSource(keyword, isLoading, error)
        sourceLiveData.postValue(source)
        latestSource = source
        return source
    }

}
