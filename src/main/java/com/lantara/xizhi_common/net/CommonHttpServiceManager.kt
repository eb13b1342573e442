/*
 * Wraps each endpoint of the Retrofit interface ICommonService in a function that turns plain
 * arguments into a request bean, adds an authorization header where needed and fixes the threading
 * of the returned Observable. Data flows from caller arguments into a bean, through the shared
 * mCommonService, and back as an Observable of ResultData or a raw ResponseBody. All functions
 * share one service instance and read the current token from UserManager at call time. Most calls
 * subscribe and unsubscribe on the io scheduler and deliver results on the Android main thread;
 * login and authCaptchaLogin only set the io scheduler.
 */
package com.lantara.xizhi_common.net

import android.content.Context
import android.graphics.Point
import android.os.Build
import android.view.WindowManager
import com.blankj.utilcode.util.Utils
import com.lantara.xizhi_common.R
import com.lantara.xizhi_common.bean.NullData
import com.lantara.xizhi_common.bean.feedback.UtilFeedback
import com.lantara.xizhi_common.bean.feedback.UtilQaData
import com.lantara.xizhi_common.bean.update.UtilVersionCheck
import com.lantara.xizhi_common.bean.update.UtilVersionCheckData
import com.lantara.xizhi_common.bean.upload.QiniuToken
import com.lantara.xizhi_common.bean.user.AuthCaptcha
import com.lantara.xizhi_common.bean.user.AuthLogin
import com.lantara.xizhi_common.bean.user.AuthPasswordForget
import com.lantara.xizhi_common.bean.user.AuthPasswordReset
import com.lantara.xizhi_common.bean.user.AuthProviderRegistration
import com.lantara.xizhi_common.bean.user.AuthProviderRegistrationData
import com.lantara.xizhi_common.bean.user.AuthRegisteration
import com.lantara.xizhi_common.bean.user.AuthSocial
import com.lantara.xizhi_common.bean.user.AuthSocialConnect
import com.lantara.xizhi_common.bean.user.AuthSocialDisconnect
import com.lantara.xizhi_common.bean.user.AuthSocialInfoData
import com.lantara.xizhi_common.bean.user.AuthSocialRegistration
import com.lantara.xizhi_common.bean.user.ChannelLoginParam
import com.lantara.xizhi_common.bean.user.SquadBean
import com.lantara.xizhi_common.bean.user.UpdateUserPhoneNumberBean
import com.lantara.xizhi_common.bean.user.User
import com.lantara.xizhi_common.bean.user.UserNickName
import com.lantara.xizhi_common.bean.user.UserPermissionBean
import com.lantara.xizhi_common.bean.user.UserTokenData
import com.lantara.xizhi_common.bean.user.UserUsername
import com.lantara.xizhi_common.utils.MD5Util
import com.lantara.xizhi_common.utils.ResourceUtils
import com.lantara.xizhi_common.utils.UserManager
import com.lorvora.xizhi_net.HttpServiceFactory
import com.lorvora.xizhi_net.dto.ResultData
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.ArrayList
import okhttp3.ResponseBody

/**
 * A Kotlin object, so its single instance and service proxy are created on first access and then
 * reused by every caller.
 */
object CommonHttpServiceManager {

    /**
     * Built once through HttpServiceFactory and shared by every function below; it is public, so a
     * caller can also invoke ICommonService directly and skip the scheduler setup done here.
     */
    val mCommonService: ICommonService = HttpServiceFactory.createRetrofitService(ICommonService::class.java)

    /**
     * Read anew on each call rather than cached, so later requests use whatever token UserManager
     * holds at that moment.
     */
    private fun getToken(): String? {
        return UserManager.getToken()
    }

    /**
     * Only subscribeOn is applied, with no observeOn, so results arrive off the main thread and
     * callers that touch views must switch threads themselves. The password is placed in the body
     * exactly as passed, unlike authPasswordReset and authPasswordForget, which hash it first.
     */
    fun login(username: String?, password: String?): Observable<ResultData<UserTokenData>> {
        return mCommonService.login(AuthLogin(username, password))
            .subscribeOn(Schedulers.io())
    }

    /**
     * Sends no authorization header; authProvider sends the same ChannelLoginParam body but with
     * the token header.
     */
    fun channelLogin(channel: String?, userId: String?): Observable<ResultData<UserTokenData>> {
        return mCommonService.channelLogin(ChannelLoginParam(channel, userId))
            .subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Like login, this has no observeOn, so emissions stay off the main thread.
     */
    fun authCaptchaLogin(
        username: String?,
        captcha_code: String?
    ): Observable<ResultData<UserTokenData>> {
        return mCommonService.authCaptchaLogin(UserUsername(username, captcha_code))
            .subscribeOn(Schedulers.io())
    }

    /**
     * All six social-profile fields go unchanged into one AuthSocial body, and no token header is
     * sent.
     */
    fun authSocial(
        provider: String?,
        uid: String?,
        nickname: String?,
        mugshot: String?,
        unionid: String?,
        homework_id: String?
    ): Observable<ResultData<UserTokenData>> {
        return mCommonService.authSocial(
            AuthSocial(
                provider,
                uid,
                nickname,
                mugshot,
                unionid,
                homework_id
            )
        ).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    fun authLogout(): Observable<ResultData<NullData>> {
        // The header comes from a string template, so when getToken returns null the header text
        // becomes "Token null".
        return mCommonService.authLogout("Token ${getToken()}").subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * The password goes into AuthRegisteration as given, without the MD5Util step used in the
     * reset and forget flows.
     */
    fun authRegisteration(phone: String?, password: String?, invite_code: String?, captcha_code: String?): Observable<ResultData<UserTokenData>> {
        return mCommonService.authRegisteration(
            AuthRegisteration(
                phone,
                password,
                invite_code,
                captcha_code
            )
        ).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Sent without a token; validateUserPhoneNumber posts the same AuthCaptcha body but with the
     * authorization header.
     */
    fun authCaptcha(phone: String?, type: String?): Observable<ResultData<NullData>> {
        return mCommonService.authCaptcha(AuthCaptcha(phone, type))
            .subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Takes the same phone and type pair as authCaptcha and wraps it in an AuthCaptcha body.
     */
    fun validateUserPhoneNumber(
        phone: String?,
        type: String?
    ): Observable<ResultData<NullData>> {
        return mCommonService.validateUserPhoneNumber(
            "Token ${getToken()}",
            AuthCaptcha(phone, type)
        ).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Reuses the UserUsername bean of authCaptchaLogin, but adds the token header and returns no
     * user data.
     */
    fun authCaptchaVerify(
        username: String?,
        captcha_code: String?
    ): Observable<ResultData<NullData>> {
        return mCommonService.authCaptchaVerify(
            "Token ${getToken()}",
            UserUsername(username, captcha_code)
        ).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    fun authPasswordReset(
        password: String?,
        captcha_code: String?
    ): Observable<ResultData<NullData>> {
        // Callers pass the plain password; it is hashed through MD5Util before it goes into the
        // body.
        return mCommonService.authPasswordReset(
            "Token ${getToken()}",
            AuthPasswordReset(MD5Util.getMD5String(password), captcha_code)
        ).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Needs no token, since it carries the username and captcha code, and it returns token data
     * for the account.
     */
    fun authPasswordForget(
        username: String?,
        password: String?,
        captcha_code: String?
    ): Observable<ResultData<UserTokenData>> {
        // As in authPasswordReset, only the password is hashed; username and captcha code go
        // through unchanged.
        return mCommonService.authPasswordForget(
            AuthPasswordForget(
                username,
                MD5Util.getMD5String(password),
                captcha_code
            )
        ).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    fun userNickName(nickname: String?): Observable<ResultData<NullData>> {
        return mCommonService.userNickName("Token ${getToken()}", UserNickName(nickname))
            .subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * The url is passed straight to the service, so it can point anywhere. The response body is
     * emitted on the main thread, and its stream is read on whichever thread the subscriber uses.
     */
    fun downLoadFile(url: String?): Observable<ResponseBody> {
        return mCommonService.downLoadFile(url).subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    fun utilVersionCheck(
        app_version: String?,
        book_version: String?,
        book_id: String?,
        os_type: String?
    ): Observable<ResultData<UtilVersionCheckData>> {
        // The window service comes from the application context returned by Utils.getApp(), so no
        // Activity is needed to measure the display.
        val wm: WindowManager =
            Utils.getApp().getSystemService(Context.WINDOW_SERVICE) as WindowManager
        // Real screen size, sent as "width*height"
        val point = Point()
        wm.defaultDisplay.getRealSize(point)
        val phoneWidth = point.x
        val phoneHeight = point.y
        // For a display of 1080 by 2340 pixels this yields "1080*2340".
        val width = "$phoneWidth*$phoneHeight"
        // Besides the caller's version fields, the body carries device brand, model, manufacturer,
        // the size string and a flag read from resources.
        return mCommonService.utilVersionCheck(
            "Token ${getToken()}",
            UtilVersionCheck(
                app_version,
                book_version,
                book_id,
                os_type,
                Build.BRAND,
                Build.MODEL,
                Build.MANUFACTURER,
                width,
                ResourceUtils.getBoolean(R.bool.big_screen)
            )
        ).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Both this and utilFeedbackUpload return the same QiniuToken bean type from different
     * endpoints.
     */
    fun userMugshot(): Observable<ResultData<QiniuToken>> {
        return mCommonService.userMugshot("Token ${getToken()}")
            .subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    fun utilFeedbackUpload(): Observable<ResultData<QiniuToken>> {
        return mCommonService.utilFeedbackUpload("Token ${getToken()}")
            .subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * The image list is placed in the body as given and may be null.
     */
    fun utilFeedback(
        text: String?,
        img: ArrayList<String>?
    ): Observable<ResultData<NullData>> {
        return mCommonService.utilFeedback("Token ${getToken()}", UtilFeedback(text, img))
            .subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    fun utilQa(): Observable<ResultData<ArrayList<UtilQaData>>> {
        return mCommonService.utilQa("Token ${getToken()}")
            .subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * The caller builds the whole body, which is passed through as given, possibly null, and no
     * token header is added.
     */
    fun authSocialRegistration(
        authSocialRegistration: AuthSocialRegistration?
    ): Observable<ResultData<UserTokenData>> {
        return mCommonService.authSocialRegistration(authSocialRegistration)
            .subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    fun user(): Observable<ResultData<User>> {
        return mCommonService.user("Token ${getToken()}")
            .subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    fun authSocialInfo(): Observable<ResultData<ArrayList<AuthSocialInfoData>>> {
        return mCommonService.authSocialInfo("Token ${getToken()}")
            .subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    fun authSocialConnect(
        provider: String?,
        unionid: String?,
        uid: String?,
        nickname: String?,
        mugshot: String?
    ): Observable<ResultData<NullData>> {
        return mCommonService.authSocialConnect(
            "Token ${getToken()}",
            AuthSocialConnect(provider, unionid, uid, nickname, mugshot)
        ).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    fun authSocialDisconnect(provider: String?): Observable<ResultData<NullData>> {
        return mCommonService.authSocialDisconnect(
            "Token ${getToken()}",
            AuthSocialDisconnect(provider)
        ).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Builds a nested body: the outer bean holds username and captcha code, and the inner
     * AuthProviderRegistrationData holds the social identity and homework_id.
     */
    fun authProviderRegistration(
        username: String?,
        captcha_code: String?,
        provider: String?,
        unionid: String?,
        uid: String?,
        nickname: String?,
        mugshot: String?,
        homework_id: String?
    ): Observable<ResultData<UserTokenData>> {
        return mCommonService.authProviderRegistration(
            "Token ${getToken()}",
            AuthProviderRegistration(
                username,
                captcha_code,
                AuthProviderRegistrationData(
                    provider,
                    unionid,
                    uid,
                    nickname,
                    mugshot,
                    homework_id
                )
            )
        ).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    fun authProvider(channel: String?, user_id: String?): Observable<ResultData<UserTokenData>> {
        return mCommonService.authProvider(
            "Token ${getToken()}",
            ChannelLoginParam(channel, user_id)
        ).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Sends the same UserUsername body as authCaptchaLogin, but with the token, and returns the
     * updated User.
     */
    fun userUsername(username: String?, captcha_code: String?): Observable<ResultData<User>> {
        return mCommonService.userUsername(
            "Token ${getToken()}",
            UserUsername(username, captcha_code)
        ).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * The body bean carries the new username together with both the old and the new captcha code.
     */
    fun userUsernameModify(
        username: String?,
        old_captcha_code: String?,
        captcha_code: String?
    ): Observable<ResultData<User>> {
        return mCommonService.userUsernameModify(
            "Token ${getToken()}",
            UpdateUserPhoneNumberBean(username, old_captcha_code, captcha_code)
        ).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    fun getUserSquad(): Observable<ResultData<SquadBean>> {
        return mCommonService.getUserSquad("Token ${getToken()}")
            .subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Unlike most parameters here, these are non-null. The star-projected ResultData gives callers
     * no typed payload.
     */
    fun changeUserSquad(
        squad_code: String,
        teacher_name: String,
        student_name: String
    ): Observable<ResultData<*>> {
        return mCommonService.changeUserSquad(
            "Token ${getToken()}",
            SquadBean(squad_code, teacher_name, student_name)
        ).subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    fun getUserPermission(): Observable<ResultData<UserPermissionBean>> {
        // Sends no token header. The user id comes from the cached user and is null when
        // UserManager holds none; it is passed on unchanged.
        return mCommonService.getUserPermission(UserManager.getUser()?.user_id)
            .subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }
}
