/*
 * Supplies Q&A items to the paging library one page at a time, fetching each page by offset and
 * optional keyword through load, which runs the request in a background coroutine. The initial
 * load starts at offset 0 and hands on key 1, and each non-empty later page advances the key. An
 * empty page ends paging with a null key, and loading state, errors and a count are reported
 * through LiveData.
 */
package cn.briretix.yxt.business.tutorial.student

import androidx.lifecycle.MutableLiveData
import androidx.paging.PageKeyedDataSource

import cn.briretix.yxt.api.RetrofitHelper
import cn.briretix.yxt.api.YxtError
import cn.briretix.yxt.api.request.GetQAListReq
import cn.briretix.yxt.api.response.isSuccessful
import cn.briretix.yxt.model.QAItem

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * @description: 答疑 数据源
 */
class QAItemDataSource(
    var keyword: String? = null,
    private val isLoading: MutableLiveData<Boolean>,
    private val error: MutableLiveData<YxtError>
) : PageKeyedDataSource<Int, QAItem>() {

    val dataCount = MutableLiveData<Int>()

    fun updateKeyword(keyword: String?) {
        this.keyword = keyword
        // Invalidation makes the paging library ask the factory for a new source, which takes over
        // this keyword.
        invalidate()
    }

    override fun loadInitial(params: LoadInitialParams<Int>, callback: LoadInitialCallback<Int, QAItem>) {
        load(
            0,
            params.requestedLoadSize,
            keyword,
            {
                if (it.isEmpty()) {
                    dataCount.postValue(0)
                    // Null keys on both sides tell the paging library there is nothing more to
                    // load.
                    callback.onResult(it, null, null)
                } else {
                    dataCount.postValue(it.size)
                    callback.onResult(it, null, 1)
                }
            },
            {
                error.postValue(it)
                dataCount.postValue(0)
            }
        )
    }

    override fun loadBefore(params: LoadParams<Int>, callback: LoadCallback<Int, QAItem>) {
        //ignore
    }

    override fun loadAfter(params: LoadParams<Int>, callback: LoadCallback<Int, QAItem>) {
        // The offset assumes ten items per page: key 1 starts at 10, key 2 at 20.
        load(
            params.key * 10,
            params.requestedLoadSize,
            keyword,
            {
                if (it.isEmpty()) {
                    callback.onResult(it, null)
                } else {
                    // Re-posts the current count, or 1 if none is set yet, so later pages do not
                    // add to the count.
                    dataCount.postValue(dataCount.value ?: 1)
                    callback.onResult(it, params.key + 1)
                }
            },
            { error.postValue(it) }
        )
    }

    private fun load(
        pageStart: Int,
        pageSize: Int,
        keyword: String?,
        onSuccess: ((List<QAItem>) -> Unit)? = null,
        onError: ((YxtError) -> Unit)? = null
    ) {
        GlobalScope.launch {
            try {
                // postValue is used because this runs off the main thread.
                isLoading.postValue(true)

                val resp = RetrofitHelper.yxtService.getQAList(GetQAListReq().apply {
                    start = pageStart
                    len = pageSize
                    name = keyword
                })

                if (resp.isSuccessful()) {
                    // A missing list counts as empty, which ends paging.
                    onSuccess?.invoke(resp.obj ?: emptyList())
                } else {
                    onError?.invoke(YxtError(resp.code))
                }
            } catch (e: Exception) {
                onError?.invoke(YxtError())
            } finally {
                isLoading.postValue(false)
            }
        }
    }

}
