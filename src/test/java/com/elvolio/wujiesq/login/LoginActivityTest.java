/*
 * Covers login from the gate that the search icon raises for a logged-out user. A good login
 * returns to SearchActivity and sets the same uid in the app and in the chat client. Empty fields,
 * a wrong password and an unknown account are refused in that order. QQ and WeChat sign-in both
 * report failure and leave the user logged out. Each test stops the server in finally.
 */
package com.elvolio.wujiesq.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.elvolio.wujiesq.Device;
import com.elvolio.wujiesq.WjsqApplication;
import com.elvolio.wujiesq.search.SearchActivity;
import com.elvolio.wujiesq.util.Utils;
import com.hyphenate.chat.EMClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J2: log in with account and password from the login gate; the server checks the password. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Test
    public void loginFromTheGateReturnsToTheScreenThatAsked() {
        Device d = Device.launch();
        try {
            d.steps("wait 2000;tap appguide_button;tap img_search");
            assertEquals(LoginActivity.class, d.activity().getClass());
            d.steps("type et_input_account 13800000001;type et_input_pwd abc123;tap btn_login");
            assertEquals(SearchActivity.class, d.activity().getClass());
            // A null toast means the successful path shows no message at all.
            assertNull(d.toast());
            assertTrue(Utils.isLogin(d.activity()));
            // The app's uid field and the chat client's current user must both be 10001, so the
            // login reaches the chat login as well.
            assertEquals("10001", WjsqApplication.getInstance().uid);
            assertEquals("10001", EMClient.getInstance().getCurrentUser());
        } finally {
            d.stopServer();
        }
    }

    @Test
    public void emptyFieldsWrongPasswordAndUnknownAccountAreRefused() {
        Device d = Device.launch();
        try {
            // With both fields empty, the account is checked first. "请输入密码" only appears once an
            // account has been typed.
            d.steps("wait 2000;tap appguide_button;tap img_search;tap btn_login");
            assertEquals("请输入账号", d.toast());
            d.steps("type et_input_account 13800000001;tap btn_login");
            assertEquals("请输入密码", d.toast());
            d.steps("type et_input_pwd abc999;tap btn_login");
            assertEquals("密码错误", d.toast());
            assertEquals(LoginActivity.class, d.activity().getClass());
            // Only the account is retyped here. The server does not know 13800000999, so the app
            // opens RegistActivity and shows the number that was typed.
            d.steps("type et_input_account 13800000999;tap btn_login");
            assertEquals("该账号暂未注册", d.toast());
            assertEquals(RegistActivity.class, d.activity().getClass());
            assertTrue(d.shows("13800000999"));
            assertTrue(!Utils.isLogin(d.activity()));
        } finally {
            d.stopServer();
        }
    }

    @Test
    public void qqAndWechatSignInAnswerNotAuthorised() {
        Device d = Device.launch();
        try {
            // rl_qq_login and rl_weichat_login are checked one after the other on the same screen.
            // Neither may leave LoginActivity or set a login.
            d.steps("wait 2000;tap appguide_button;tap img_search;tap rl_qq_login");
            assertEquals("授权失败", d.toast());
            d.steps("tap rl_weichat_login");
            assertEquals("授权失败", d.toast());
            assertEquals(LoginActivity.class, d.activity().getClass());
            assertTrue(!Utils.isLogin(d.activity()));
        } finally {
            d.stopServer();
        }
    }
}
