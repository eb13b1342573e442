/*
 * Runs the two network calls of the error-marking screen: loading the available error tags, and
 * submitting a step's chosen tags and free text. Each call first checks connectivity, shows
 * loading on the view, then subscribes a BaseObserver whose Disposable is added to mSubscription
 * and whose callbacks report back through mViewRef. Response code 4000 shows a toast instead of
 * data, and errors toast the server message before loading is hidden.
 */
package com.lantara.xizhi_homework.business.markerror;

import android.content.Context;
import android.util.Log;

import com.lantara.xizhi_common.base.BasePresenter;
import com.lantara.xizhi_homework.bean.MarkErrorData;
import com.lantara.xizhi_homework.bean.NoteDto;
import com.lantara.xizhi_homework.net.HomeworkHttpServiceManager;
import com.lantara.xizhi_common.utils.NetworkUtil;
import com.lorvora.xizhi_net.base.BaseObserver;
import com.lorvora.xizhi_net.dto.ErrorData;
import com.lorvora.xizhi_net.dto.ResultData;

import io.reactivex.disposables.Disposable;

import java.util.List;

import org.jetbrains.annotations.NotNull;

class MarkErrorPresenter<V extends IMarkErrorView> extends BasePresenter<V> {

    public MarkErrorPresenter() {}

    /**
     * 获取错因
     */
    public void getErrorTags(Context context) {
        // Without a connection, the loading shown by the activity's onResume is hidden and no
        // request is made.
        if (NetworkUtil.isNetworkConnected(context)){ //验证网络连接
            mViewRef.get().showLoading();
            HomeworkHttpServiceManager.INSTANCE.getErrorTags(
                    new BaseObserver<ResultData<List<MarkErrorData>>>() {
                        @Override
                        public void onSubscribe(@NotNull Disposable d) {
                            super.onSubscribe(d);
                            mSubscription.add(d);
                        }

                        @Override
                        protected void onError(ErrorData errorData) {
                            // errorData may be null, in which case only the loading is hidden.
                            if(null != errorData){
                                Log.e("获取错因列表出错", errorData.getMsg());
                                mViewRef.get().showToast(errorData.getMsg());
                            }
                            mViewRef.get().hideLoading();
                        }

                        @Override
                        public void onComplete() {
                            // onComplete also hides loading, which covers the 4000 branch of
                            // onNext because that branch does not hide it itself.
                            mViewRef.get().hideLoading();
                        }

                        @Override
                        public void onNext(ResultData<List<MarkErrorData>> resultData) {
                            if(resultData.getCode() == 4000) { // 会员失效的接口错误码 4000
                                mViewRef.get().showToast("会员过期");
                            }else {
                                // A null data list is passed on to showContent unchanged.
                                List<MarkErrorData> tags = resultData.getData();
                                mViewRef.get().hideLoading();
                                mViewRef.get().showContent(tags);
                            }
                        }
                    }
            );
        } else {
            mViewRef.get().hideLoading();
        }
    }

    public void commitErrorReason(Context context ,String questionHistoryId, String stepId, String[] errorReasons,
                                  String customErrorReason) {
        if (NetworkUtil.isNetworkConnected(context)) {
            mViewRef.get().showLoading();
            // stepId goes into the note's id field and errorReasons into its tags; the view passes
            // an empty array when no tag is selected.
            NoteDto noteDto = new NoteDto();
            noteDto.setQuestion_history_id(questionHistoryId);
            noteDto.setTags(errorReasons);
            noteDto.setText(customErrorReason);
            noteDto.setId(stepId);
            HomeworkHttpServiceManager.INSTANCE.submitErrorReason(new BaseObserver<ResultData<Object>>() {
                @Override
                public void onSubscribe(@NotNull Disposable d) {
                    super.onSubscribe(d);
                    mSubscription.add(d);
                }

                @Override
                protected void onError(ErrorData errorData) {
                    if (null != errorData)
                        mViewRef.get().showToast(errorData.getMsg());
                    mViewRef.get().hideLoading();
                }

                @Override
                public void onComplete() {
                    mViewRef.get().hideLoading();
                }

                @Override
                public void onNext(ResultData resultData) {
                    if(resultData.getCode() == 4000) { // 会员失效的接口错误码 4000
                        mViewRef.get().showToast("会员过期");
                    }else {
                        // Only responses other than 4000 count as success; the view then toasts
                        // and finishes, and hideLoading in onComplete follows.
                        mViewRef.get().showCommitSuccessfully();
                    }
                }
            }, noteDto);
        }
    }



}
