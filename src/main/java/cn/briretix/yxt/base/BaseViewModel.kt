/*
 * Base for view models: it exposes an error stream and a loading flag as read-only LiveData
 * through error() and isLoading(). Both are backed by mutable fields, and a mutable dataObserved
 * holds responses.
 */
package cn.briretix.yxt.base

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import cn.briretix.yxt.api.YxtError
import cn.briretix.yxt.api.response.BaseResponse

open class BaseViewModel : ViewModel() {
    val error = MutableLiveData<YxtError>()
    protected val mIsLoading = MutableLiveData<Boolean>()
    open fun isLoading(): LiveData<Boolean> {
        return mIsLoading
    }

    var dataObserved: MutableLiveData<BaseResponse> = MutableLiveData<BaseResponse>()

    open fun error(): LiveData<YxtError> {
        return error
    }

    override fun onCleared() {
        super.onCleared()
    }

}
