/*
 * Feeds live class entries to the Paging library one page at a time. Both loadInitial and
 * loadAfter pass a page number and callbacks to the shared load routine. Each page takes two
 * calls: the timetable for the current time and page, whose task ids then drive a live info
 * request. Loading state, total count and errors are posted to the LiveData objects passed in.
 * Work runs on GlobalScope coroutines.
 */
package cn.briretix.yxt.business.liveclass.live

import androidx.lifecycle.MutableLiveData
import androidx.paging.PageKeyedDataSource

import cn.briretix.yxt.api.RetrofitHelper
import cn.briretix.yxt.api.YxtError
import cn.briretix.yxt.api.request.LiveClassReq
import cn.briretix.yxt.api.request.LiveInfoReq
import cn.briretix.yxt.api.response.isSuccessful
import cn.briretix.yxt.logger.YXTLog
import cn.briretix.yxt.model.LiveInfoEntity
import cn.briretix.yxt.model.TimeTable

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * The factory passes the same three LiveData objects to every source it creates.
 */
class LiveInfoDataSource(private val isLoading: MutableLiveData<Boolean>,
                         private val totalCount: MutableLiveData<Int>,
                         private val error: MutableLiveData<YxtError>) : PageKeyedDataSource<Int, LiveInfoEntity>() {

    private val TAG = LiveInfoDataSource::class.java.simpleName

    /**
     * 首次加载，从第 0 页开始，下一页的键为 1
     */
    override fun loadInitial(params: LoadInitialParams<Int>,
                             callback: LoadInitialCallback<Int, LiveInfoEntity>) {
        // Because the previous key is null, paging never asks for earlier pages.
        val pageStart = 0

        load(pageStart,
                emptyAction = {
                    callback.onResult(emptyList(), null, null)
                },
                successAction = {
                    callback.onResult(it, null, 1)
                },
                errorAction = {
                    error.postValue(it)
                })
    }

    /**
     * Empty because loadInitial reports no previous key.
     */
    override fun loadBefore(params: LoadParams<Int>,
                            callback: LoadCallback<Int, LiveInfoEntity>) {
    }

    /**
     * Every action is optional, and the finally block resets isLoading on every exit path.
     */
    private fun load(pageStart: Int, emptyAction: (() -> Unit)? = null, successAction: ((list: List<LiveInfoEntity>) -> Unit)? = null, errorAction: ((error: YxtError) -> Unit)? = null) {
        GlobalScope.launch {
            try {
                isLoading.postValue(true)
                // 获取课表列表
                val response = RetrofitHelper.yxtService.getTimeTable(LiveClassReq(System.currentTimeMillis(), pageStart))
                // A successful response with no body counts as an empty page. A failed response
                // passes its code to errorAction. Both cases set the total to 0.
                if (!response.isSuccessful() || response.obj == null) {
                    totalCount.postValue(0)
                    if (response.isSuccessful()) emptyAction?.invoke() else errorAction?.invoke(YxtError(response.code))
                    return@launch
                }

                val tableModel = response.obj as TimeTable
                // The total is posted before the second request, so it is updated even if that
                // request fails.
                totalCount.postValue(tableModel.total)
                val taskIds = arrayListOf<Int>()
                // A null list leaves taskIds empty, so it ends as an empty page.
                tableModel.list?.forEach {
                    taskIds.add(it.taskId)
                }
                if (taskIds.isEmpty()) {
                    emptyAction?.invoke()
                    return@launch
                }

                // 获取课程信息
                val infoResponse = RetrofitHelper.yxtService.getLiveInfo(LiveInfoReq(taskIds))
                if (infoResponse.isSuccessful() && infoResponse.obj != null) {
                    successAction?.invoke(infoResponse.obj as List<LiveInfoEntity>)
                } else {
                    errorAction?.invoke(YxtError(infoResponse.code))
                }
            } catch (e: Exception) {
                // An exception from either request or from a cast is logged and reported as a
                // default YxtError.
                YXTLog.e(TAG, e.toString())
                errorAction?.invoke(YxtError())
            } finally {
                isLoading.postValue(false)
            }
        }
    }

    /**
     * 加载一页数据
     */
    override fun loadAfter(params: LoadParams<Int>,
                           callback: LoadCallback<Int, LiveInfoEntity>) {
        // The key is the page number given by the previous onResult. For example, the initial load
        // gives 1, and a successful page 1 passes 2 on.
        val pageStart = params.key

        load(pageStart,
                emptyAction = {
                    callback.onResult(emptyList(), null)
                },
                successAction = {
                    callback.onResult(it, pageStart + 1)
                },
                errorAction = {
                    error.postValue(it)
                })
    }
}
