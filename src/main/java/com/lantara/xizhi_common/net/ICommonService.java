/*
 * Declares the Retrofit HTTP calls of the common module: captcha, login, registration, password
 * and social-account auth, profile and squad changes, feedback, Q&A, version check, upload tokens,
 * guide data, permissions and a raw file download. Every method returns an RxJava Observable, and
 * all but downLoadFile wrap the parsed payload in ResultData. Calls that act for a signed-in user
 * take the Authorization header value as a plain string argument, so the caller forms it. Paths
 * without a leading slash resolve against the base URL of the Retrofit instance.
 */
package com.lantara.xizhi_common.net;

import com.lantara.xizhi_common.bean.NullData;
import com.lantara.xizhi_common.bean.feedback.UtilFeedback;
import com.lantara.xizhi_common.bean.feedback.UtilQaData;
import com.lantara.xizhi_common.bean.splash.GuideData;
import com.lantara.xizhi_common.bean.update.UtilVersionCheck;
import com.lantara.xizhi_common.bean.update.UtilVersionCheckData;
import com.lantara.xizhi_common.bean.upload.QiniuToken;
import com.lantara.xizhi_common.bean.user.AuthCaptcha;
import com.lantara.xizhi_common.bean.user.AuthLogin;
import com.lantara.xizhi_common.bean.user.AuthPasswordForget;
import com.lantara.xizhi_common.bean.user.AuthPasswordReset;
import com.lantara.xizhi_common.bean.user.AuthProviderRegistration;
import com.lantara.xizhi_common.bean.user.AuthRegisteration;
import com.lantara.xizhi_common.bean.user.AuthSocial;
import com.lantara.xizhi_common.bean.user.AuthSocialConnect;
import com.lantara.xizhi_common.bean.user.AuthSocialDisconnect;
import com.lantara.xizhi_common.bean.user.AuthSocialInfoData;
import com.lantara.xizhi_common.bean.user.AuthSocialRegistration;
import com.lantara.xizhi_common.bean.user.ChannelLoginParam;
import com.lantara.xizhi_common.bean.user.SquadBean;
import com.lantara.xizhi_common.bean.user.UpdateUserPhoneNumberBean;
import com.lantara.xizhi_common.bean.user.User;
import com.lantara.xizhi_common.bean.user.UserNickName;
import com.lantara.xizhi_common.bean.user.UserPermissionBean;
import com.lantara.xizhi_common.bean.user.UserTokenData;
import com.lantara.xizhi_common.bean.user.UserUsername;
import com.lorvora.xizhi_net.dto.ResultData;

import io.reactivex.Observable;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface ICommonService {

    /**
     * =====================
     * user
     * ====================
     */
    @POST("auth/captcha/")
    Observable<ResultData<NullData>> authCaptcha(@Body AuthCaptcha data);

    /**
     * Sends an Authorization header with the UserUsername body, whereas authCaptchaLogin posts the
     * same body type without one and returns UserTokenData instead of NullData.
     */
    @POST("auth/captcha/verify/")
    Observable<ResultData<NullData>> authCaptchaVerify(@Header("Authorization")String authorization, @Body UserUsername data);

    @POST("auth/password/reset/")
    Observable<ResultData<NullData>> authPasswordReset(@Header("Authorization")String authorization, @Body AuthPasswordReset data);

    /**
     * Reads the current user from the Authorization value alone; the two username calls below
     * return the same User type.
     */
    @GET("user/")
    Observable<ResultData<User>> user(@Header("Authorization")String authorization);

    @POST("user/username/")
    Observable<ResultData<User>> userUsername(@Header("Authorization")String authorization, @Body UserUsername data);

    @POST("user/username/modify/")
    Observable<ResultData<User>> userUsernameModify(@Header("Authorization")String authorization, @Body UpdateUserPhoneNumberBean phoneNumber);

    @POST("auth/captcha/")
    Observable<ResultData<NullData>> validateUserPhoneNumber(@Header("Authorization")String authorization, @Body AuthCaptcha captcha);

    /**
     * =====================
     * auth
     * ====================
     */
    @POST("auth/captcha/login/")
    Observable<ResultData<UserTokenData>> authCaptchaLogin(@Body UserUsername data);

    /**
     * Logout sends only the header and no body.
     */
    @POST("auth/logout/")
    Observable<ResultData<NullData>> authLogout(@Header("Authorization")String authorization);

    /**
     * Login, registration and password-forget send no Authorization header, and each returns
     * UserTokenData.
     */
    @POST("auth/login/")
    Observable<ResultData<UserTokenData>> login(@Body AuthLogin login);

    @POST("auth/registration/")
    Observable<ResultData<UserTokenData>> authRegisteration(@Body AuthRegisteration registeration);

    @POST("auth/password/forget/")
    Observable<ResultData<UserTokenData>> authPasswordForget(@Body AuthPasswordForget data);

    /**
     * 用户使用渠道信息登录
     */
    @POST("auth/provider/")
    Observable<ResultData<UserTokenData>> authProvider(@Header("Authorization") String authorization, @Body ChannelLoginParam data);

    /**
     * authProvider above and channelLogin at the end both post a ChannelLoginParam to
     * auth/provider/, the first with an Authorization header and the second without.
     */
    @POST("auth/provider/registration/")
    Observable<ResultData<UserTokenData>> authProviderRegistration(@Header("Authorization")String authorization, @Body AuthProviderRegistration data);

    /**
     * Like login, the social sign-in and social registration calls carry no Authorization header.
     */
    @POST("auth/social/")
    Observable<ResultData<UserTokenData>> authSocial(@Body AuthSocial data);
    @POST("auth/social/registration/")
    Observable<ResultData<UserTokenData>> authSocialRegistration(@Body AuthSocialRegistration data);

    /**
     * Linking and unlinking a social account need the header and return only NullData.
     */
    @POST("auth/social/connect/")
    Observable<ResultData<NullData>> authSocialConnect(@Header("Authorization") String authorization, @Body AuthSocialConnect data);

    @POST("auth/social/disconnect/")
    Observable<ResultData<NullData>> authSocialDisconnect(@Header("Authorization") String authorization, @Body AuthSocialDisconnect data);

    /**
     * The payload is an ArrayList of AuthSocialInfoData wrapped in ResultData.
     */
    @GET("auth/social/info/")
    Observable<ResultData<ArrayList<AuthSocialInfoData>>> authSocialInfo(@Header("Authorization") String authorization);

    /**
     * =====================
     * user
     * ====================
     */
    @GET("user/mugshot/")
    Observable<ResultData<QiniuToken>> userMugshot(@Header("Authorization")String authorization);

    @POST("user/nickname/")
    Observable<ResultData<NullData>> userNickName(@Header("Authorization")String authorization, @Body UserNickName data);

    /**
     * =====================
     * util
     * ====================
     */
    @GET("util/feedback/upload/")
    Observable<ResultData<QiniuToken>> utilFeedbackUpload(@Header("Authorization")String authorization);

    @POST("util/feedback/")
    Observable<ResultData<NullData>> utilFeedback(@Header("Authorization")String authorization, @Body UtilFeedback utilFeedback);

    /**
     * The Q&A payload is likewise an ArrayList, here of UtilQaData, fetched with the header value.
     */
    @GET("util/qa/")
    Observable<ResultData<ArrayList<UtilQaData>>> utilQa(@Header("Authorization")String authorization);

    /**
     * Sends a UtilVersionCheck body and gets back UtilVersionCheckData, whose app and book parts
     * carry the results.
     */
    @POST("util/version_check/")
    Observable<ResultData<UtilVersionCheckData>> utilVersionCheck(@Header("Authorization")String authorization, @Body UtilVersionCheck utilVersionCheck);

    /**
     * The leading slash makes Retrofit resolve this path from the host root, dropping any path in
     * the base URL; no Authorization header is sent.
     */
    @GET("/homepage/guide/")
    Observable<ResultData<GuideData>> getGuideData();

    // 获取用户班级
    @GET("user/get_squad/")
    Observable<ResultData<SquadBean>> getUserSquad(@Header("Authorization") String authorization);

    // 切换班级
    @POST("user/change_squad/")
    Observable<ResultData> changeUserSquad(@Header("Authorization") String authorization, @Body SquadBean body);

    /**
     * Hits the same util/feedback/upload/ path as utilFeedbackUpload with the same return type,
     * and getQiniuTokenForAvatar below does the same for userMugshot.
     */
    @GET("util/feedback/upload/")
    Observable<ResultData<QiniuToken>> getQiniuTokenForFeedback(@Header("Authorization") String authorization);

    @GET("user/mugshot/")
    Observable<ResultData<QiniuToken>> getQiniuTokenForAvatar(@Header("Authorization") String authorization);

    @GET("util/qiniu/upload/useranswers")
    Observable<ResultData<QiniuToken>> getQiniuTokenForUserAnswer(@Header("Authorization") String authorization);

    @GET
    @Streaming
    Observable<ResponseBody> downLoadFile(@Url String url);

    // 获取用户权限
    @GET("user/permission/")
    Observable<ResultData<UserPermissionBean>> getUserPermission(@Query("user_id") String user_id);

    /**
     * 用户使用渠道登录
     */
    @POST("auth/provider/")
    Observable<ResultData<UserTokenData>> channelLogin(@Body ChannelLoginParam data);
}
