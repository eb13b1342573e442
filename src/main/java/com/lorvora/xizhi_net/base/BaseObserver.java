package com.lorvora.xizhi_net.base;

import com.google.gson.JsonParseException;
import com.lorvora.xizhi_net.dto.ErrorData;
import com.lorvora.xizhi_net.dto.ResultData;
import com.lorvora.xizhi_net.util.GsonUtil;

import java.io.IOException;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import retrofit2.HttpException;

/**
 * Every answer the server sends, whatever its code, goes to onNext, so the caller checks codes
 * such as 4000 (membership expired) itself. A failed request goes to onError(ErrorData).
 */
public abstract class BaseObserver<T> implements Observer<T> {

    public static final int CODE_HTTP = 1001;
    public static final int CODE_NETWORK = 1002;
    public static final int CODE_PARSE = 1003;

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onError(Throwable e) {
        onError(toErrorData(e));
    }

    protected abstract void onError(ErrorData errorData);

    private static ErrorData toErrorData(Throwable e) {
        if (e instanceof HttpException) {
            HttpException http = (HttpException) e;
            String msg = http.message();
            try {
                ResultData<?> body = GsonUtil.gson.fromJson(http.response().errorBody().string(), ResultData.class);
                if (body != null && body.getMsg() != null) {
                    msg = body.getMsg();
                }
            } catch (Exception ignored) {
                // the body is not the server's JSON: keep the HTTP status text
            }
            return new ErrorData(http.code() == 0 ? CODE_HTTP : http.code(), msg);
        }
        if (e instanceof JsonParseException) {
            return new ErrorData(CODE_PARSE, "数据解析错误");
        }
        if (e instanceof IOException) {
            return new ErrorData(CODE_NETWORK, "网络连接失败");
        }
        return new ErrorData(CODE_HTTP, String.valueOf(e.getMessage()));
    }
}
