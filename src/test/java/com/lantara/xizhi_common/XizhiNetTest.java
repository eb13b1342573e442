/*
 * Runs the xizhi network managers against a local server double set up by XizhiTestHost.init. Each
 * call is subscribed with an observer that stores whatever arrives, a result or an ErrorData, in
 * one AtomicReference. await blocks until a value is there and then clears it, so the next call
 * starts from empty. Logging in adds a session on the server keyed by the token, and the calls
 * that follow run under that session.
 */
package com.lantara.xizhi_common;

import static com.lantara.xizhi_common.XizhiTestHost.login;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lantara.xizhi_common.bean.user.UserPermissionBean;
import com.lantara.xizhi_common.net.CommonHttpServiceManager;
import com.lantara.xizhi_common.utils.UploadManager;
import com.lorvora.xizhi_net.base.BaseObserver;
import com.lorvora.xizhi_net.dto.ErrorData;
import com.lorvora.xizhi_net.dto.ResultData;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.XizhiServer;

/** The xizhi network layer against the server replacement: sign-in, token, membership, upload. */
@RunWith(RobolectricTestRunner.class)
public class XizhiNetTest {
    private XizhiServer server;
    /**
     * Holds one answer at a time, written by onNext and onError alike, so a test reads one call's
     * outcome before it starts the next.
     */
    private final AtomicReference<Object> answer = new AtomicReference<>();

    @Before
    public void setUp() throws Exception {
        server = XizhiTestHost.init();
    }

    private <T> BaseObserver<T> observer() {
        return new BaseObserver<T>() {
            @Override
            public void onNext(T t) {
                answer.set(t);
            }

            @Override
            protected void onError(ErrorData errorData) {
                answer.set(errorData);
            }
        };
    }

    private Object await() throws InterruptedException {
        XizhiTestHost.await(() -> answer.get() != null);
        // getAndSet(null) empties the slot; otherwise the next await would return the old answer
        // at once.
        return answer.getAndSet(null);
    }

    @SuppressWarnings("unchecked")
    private ResultData<UserPermissionBean> permission() throws InterruptedException {
        CommonHttpServiceManager.INSTANCE.getUserPermission().subscribe(observer());
        // The cast holds for answers that reach onNext as ResultData; an ErrorData from onError
        // would fail it.
        return (ResultData<UserPermissionBean>) await();
    }

    @Test
    public void channelLoginKeepsTheSessionAndItsTokenOpensThePermissions() throws Exception {
        String token = login("s1002");
        assertEquals("s1002", server.sessions.get(token));
        ResultData<UserPermissionBean> permission = permission();
        assertEquals(200, permission.getCode());
        assertFalse(permission.getData().getHomework_course());
        assertTrue(permission.getData().getError_questions());
    }

    @Test
    public void expiredMembershipAnswersCode4000ToOnNext() throws Exception {
        login("s1003");
        ResultData<UserPermissionBean> permission = permission();
        // An expired membership comes back through onNext as a ResultData with code 4000, not
        // through onError.
        assertEquals(4000, permission.getCode());
        assertEquals("会员失效", permission.getMsg());
    }

    @Test
    public void logoutEndsTheSessionOnTheServer() throws Exception {
        String token = login("s1001");
        CommonHttpServiceManager.INSTANCE.authLogout().subscribe(observer());
        assertEquals(200, ((ResultData<?>) await()).getCode());
        assertFalse(server.sessions.containsKey(token));
        // After logout the token has no session left, so the same permission call ends in onError
        // with code 401.
        assertEquals(401, ((ErrorData) permissionError()).getCode());
    }

    private Object permissionError() throws InterruptedException {
        CommonHttpServiceManager.INSTANCE.getUserPermission().subscribe(observer());
        return await();
    }

    @Test
    public void subjectPictureIsUploadedThroughQiniuAndServedAtItsUrl() throws Exception {
        login("s1001");
        File picture = File.createTempFile("answer", ".jpg");
        byte[] bytes = {1, 2, 3, 4};
        Files.write(picture.toPath(), bytes);
        // upload emits the file's URL, and answer::set stores it for await.
        UploadManager.INSTANCE.upload(picture, UploadManager.TYPE.SUBJECT_PIC).subscribe(answer::set);
        String url = (String) await();
        String key = url.substring(url.indexOf("/files/") + 7);
        assertTrue(key.startsWith("useranswers/"));
        assertArrayEquals(bytes, server.files.get(key));
    }
}
