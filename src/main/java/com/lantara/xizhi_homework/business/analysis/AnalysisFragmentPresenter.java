/*
 * Loads the data behind one analysis page and passes it to an IAnalysisFragmentView. getAnalysis
 * and getErrorQuestionAnalysis fetch an AnalysisData for a question history id while a loader
 * shows, then hand it to the view to convert and display. getMethod and getTopic fetch a MethodDto
 * or TopicDto and open a popup. Each request first checks connectivity, registers its Disposable
 * in the inherited mSubscription, and checks the weakly held view before every call into it. A
 * response code of 4000 gives a fixed toast instead of content.
 */
package com.lantara.xizhi_homework.business.analysis;

import android.content.Context;

import androidx.annotation.NonNull;

import com.lantara.xizhi_common.base.BasePresenter;
import com.lantara.xizhi_homework.bean.AnalysisData;
import com.lantara.xizhi_homework.bean.MethodDto;
import com.lantara.xizhi_homework.bean.TopicBean;
import com.lantara.xizhi_homework.bean.TopicDto;
import com.lantara.xizhi_homework.net.HomeworkHttpServiceManager;
import com.lantara.xizhi_common.utils.NetworkUtil;
import com.lorvora.xizhi_net.base.BaseObserver;
import com.lorvora.xizhi_net.dto.ErrorData;
import com.lorvora.xizhi_net.dto.ResultData;

import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;

import org.jetbrains.annotations.NotNull;

public class AnalysisFragmentPresenter extends BasePresenter<Object> {
    /**
     * Set only by getErrorQuestionAnalysis, from the id in a successful response; it is null until
     * then.
     */
    public String mQuestionHistoryId;
    @NonNull
    private final WeakReference<IAnalysisFragmentView> view;

    public AnalysisFragmentPresenter(@NonNull IAnalysisFragmentView view) {
        this.view = new WeakReference<>(view);
    }

    public void getAnalysis(Context context, String questionHistoryId) {
        if (NetworkUtil.isNetworkConnected(context)) {
            if (view.get() != null) {
                view.get().showLoading(-1);
            }
            // The observer is passed first and questionHistoryId follows as the request argument.
            HomeworkHttpServiceManager.INSTANCE.getAnalysis(new BaseObserver<ResultData<AnalysisData>>() {
                @Override
                public void onSubscribe(@NotNull Disposable d) {
                    super.onSubscribe(d);
                    // Adds each subscription to mSubscription so it is tracked together with the
                    // presenter's other requests.
                    mSubscription.add(d);
                }

                @Override
                protected void onError(ErrorData errorData) {
                    if (view.get() != null) {
                        view.get().showToast(errorData.getMsg());
                        view.get().hideLoading();
                    }
                }

                @Override
                public void onComplete() {
                    if (view.get() != null) {
                        view.get().hideLoading();
                    }
                }

                @Override
                public void onNext(ResultData<AnalysisData> resultData) {
                    if (view.get() != null) {
                        // With code 4000 only the toast is shown here, and hiding the loader is
                        // left to onComplete or onError.
                        if (resultData.getCode() == 4000) {
                            view.get().showToast("会员过期");
                        } else {
                            // Any other code is handled as success: the view converts the raw
                            // AnalysisData into its own beans, then the content is shown and the
                            // loader hidden.
                            view.get().convertDataToBeanAndViewBean(resultData.getData());
                            view.get().showContent();
                            view.get().hideLoading();
                        }
                    }
                }
            }, questionHistoryId);
        } else {
            // When offline no request is made and no loader appears, only a fixed toast.
            if (view.get() != null) {
                view.get().showToast("当前网络不给力！");
            }
        }
    }

    public void getErrorQuestionAnalysis(Context context, String questionHistoryId) {
        if (NetworkUtil.isNetworkConnected(context)) {
            if (view.get() != null) {
                view.get().showLoading(-1);
            }
            HomeworkHttpServiceManager.INSTANCE.getErrorQuestionAnalysis(new BaseObserver<ResultData<AnalysisData>>() {
                @Override
                public void onSubscribe(@NotNull Disposable d) {
                    super.onSubscribe(d);
                    mSubscription.add(d);
                }

                @Override
                protected void onError(ErrorData errorData) {
                    if (view.get() != null) {
                        view.get().showToast(errorData.getMsg());
                        view.get().hideLoading();
                    }
                }

                @Override
                public void onComplete() {
                    if (view.get() != null) {
                        view.get().hideLoading();
                    }
                }

                @Override
                public void onNext(ResultData<AnalysisData> resultData) {
                    if (view.get() != null) {
                        if (resultData.getCode() == 4000) {
                            view.get().showToast("会员过期");
                        } else {
                            view.get().convertDataToBeanAndViewBean(resultData.getData());
                            view.get().showContent();
                            view.get().hideLoading();
                            // Unlike getAnalysis, this records the question history id carried in
                            // the response.
                            mQuestionHistoryId = resultData.getData().getQuestion_history_id();
                        }
                    }
                }
            }, questionHistoryId);
        } else {
            if (view.get() != null) {
                view.get().showToast("当前网络不给力！");
            }
        }
    }

    /**
     * Fetches a MethodDto by id without a loader. Offline it does nothing, and its onError is
     * empty, so a failed request leaves the view unchanged.
     */
    public void getMethod(Context context, String id) {
        if (NetworkUtil.isNetworkConnected(context)) {
            HomeworkHttpServiceManager.INSTANCE.getMethod(new BaseObserver<ResultData<MethodDto>>() {
                @Override
                public void onSubscribe(@NotNull Disposable d) {
                    super.onSubscribe(d);
                    mSubscription.add(d);
                }

                @Override
                protected void onError(ErrorData errorData) {

                }

                @Override
                public void onNext(ResultData<MethodDto> resultData) {
                    if (view.get() != null) {
                        if (resultData.getCode() == 4000) {
                            view.get().showToast("会员过期");
                        } else {
                            // The DTO goes to the popup as it came, with no conversion.
                            view.get().showMethodPopupWindow(resultData.getData());
                        }
                    }
                }
            }, id);
        }
    }

    /**
     * Follows the same pattern as getMethod, but converts the TopicDto into a TopicBean before
     * opening the popup.
     */
    public void getTopic(Context context, String id) {
        if (NetworkUtil.isNetworkConnected(context)) {
            HomeworkHttpServiceManager.INSTANCE.getTopic(new BaseObserver<ResultData<TopicDto>>() {
                @Override
                public void onSubscribe(@NotNull Disposable d) {
                    super.onSubscribe(d);
                    mSubscription.add(d);
                }

                @Override
                protected void onError(ErrorData errorData) {

                }

                @Override
                public void onNext(ResultData<TopicDto> resultData) {
                    if (view.get() != null) {
                        if (resultData.getCode() == 4000) {
                            view.get().showToast("会员过期");
                        } else {
                            TopicBean topicBeanFrom = getTopicBeanFrom(resultData.getData());
                            view.get().showTopicPopupWindow(topicBeanFrom);
                        }
                    }
                }
            }, id);
        }
    }

    /**
     * Builds a new TopicBean from the DTO's id, name, importance flag, explanation and video;
     * is_important becomes the bean's important value.
     */
    private TopicBean getTopicBeanFrom(TopicDto dto) {
        TopicBean topicBean = new TopicBean();
        topicBean.setId(dto.getId());
        topicBean.setName(dto.getName());
        topicBean.setImportant(dto.getIs_important());
        topicBean.setExplanation(dto.getExplanation());
        topicBean.setVideo(dto.getVideo());
        return topicBean;
    }
}
