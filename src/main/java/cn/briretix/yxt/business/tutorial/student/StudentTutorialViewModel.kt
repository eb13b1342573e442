/*
 * Drives a keyword-filtered paged list of Q&A items, its running total, hiding of a thread and
 * loading of a thread's details. initViewModel must run first: it builds the switchMap, so
 * qaList() stays null until then. Each keyword posted through getQAList gets a new factory and
 * paged list. Each data source that factory publishes has its count forwarded into the total.
 * Hiding a thread invalidates the current source so the list reloads.
 */
package cn.briretix.yxt.business.tutorial.student

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.Transformations
import androidx.lifecycle.viewModelScope
import androidx.paging.Config
import androidx.paging.PagedList
import androidx.paging.toLiveData

import cn.briretix.yxt.api.RetrofitHelper
import cn.briretix.yxt.api.YxtError
import cn.briretix.yxt.api.request.HideQAThreadReq
import cn.briretix.yxt.api.response.isSuccessful
import cn.briretix.yxt.base.BaseViewModel
import cn.briretix.yxt.model.QADetailEntity
import cn.briretix.yxt.model.QAItem
import cn.briretix.yxt.model.request.QaDetailRequest

import kotlinx.coroutines.launch

class StudentTutorialViewModel:BaseViewModel(){


    private val dataCount = MutableLiveData<Int>()  //问答总数

    var qaDetailLiveData:MutableLiveData<List<QADetailEntity>> = MutableLiveData()

    private val keywordData =  MutableLiveData<String>()

    private var qaListData  : LiveData<PagedList<QAItem>>? = null
    private var  dataSourceFactory : QAItemDataSourceFactory?=null
    private var countSource: LiveData<*>? = null

    fun initViewModel(activity: FragmentActivity){
        // switchMap only re-runs this block while the returned list is observed, so a keyword
        // posted before anyone observes is applied on first observation.
        qaListData = Transformations.switchMap(keywordData){keyword ->
            val config = Config(pageSize = 10, initialLoadSizeHint = 10)
            dataSourceFactory = QAItemDataSourceFactory(keyword, mIsLoading, error).also {
                it.sourceLiveData.observe(activity, Observer<QAItemDataSource> {
                    // Drops every observer this activity holds on the previous source's count, so
                    // an invalidated source can no longer overwrite the total.
                    countSource?.removeObservers(activity)
                    countSource = it.dataCount
                    it.dataCount.observe(activity, Observer {
                        dataCount.value = it
                    })
                })
            }
            dataSourceFactory?.toLiveData(config)
        }
    }

    fun getQAList(keyword:String? = null){
        // A null keyword loads the unfiltered list.
        this.keywordData.value = keyword
    }

    fun invalidateDataSource(){
        // Invalidating the latest source makes the paging library request a fresh source from the
        // same factory, reloading under the current keyword.
        dataSourceFactory?.sourceLiveData?.value?.invalidate()
    }


    //问答总数
    fun getTotal() : LiveData<Int>{
        return dataCount
    }

    fun deleteQA(data:QAItem?){
        data?.thread?.let {
            val threadId = it.id
            viewModelScope.launch {
                try {
                    val hideQAThreadReq = HideQAThreadReq(threadId)
                    RetrofitHelper.yxtService.hideQaThread(hideQAThreadReq).let {
                        // On an unsuccessful response the list is left as is and no error is posted.
                        if (it.isSuccessful()) {
                            invalidateDataSource()
                        }
                    }
                } catch (e: Exception) {
                    // Failures are reported through the shared error LiveData; the list is not
                    // touched.
                    e.printStackTrace()
                    error.value = YxtError(0, e)
                }
            }
        }
    }

    fun getFileCommonByQA(dirid: String) {
        viewModelScope.launch {
            try {
                val response = RetrofitHelper.yxtService.getFileCommonByQA(QaDetailRequest(dirid))
                if (!response.isSuccessful()) {
                    error.value = YxtError(0, "")
                    return@launch
                }
                // A successful response with a null body leaves the previously posted details
                // unchanged.
                response.obj?.let {
                    qaDetailLiveData.value = it
                }
            } catch (e: Exception) {
                e.printStackTrace()
                error.value = YxtError(0, e)
            }
        }
    }

    /**
     * Returns null if initViewModel has not been called yet.
     */
    fun qaList(): LiveData<PagedList<QAItem>>? {
        return qaListData
    }
}
