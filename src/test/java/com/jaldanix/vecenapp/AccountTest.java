/*
 * Drives the account screens through their own views against the shared StubServer from
 * AppTestBase. Each test starts an activity, fills its EditTexts with type and clicks buttons. It
 * then waits for an expected toast, text or started intent before checking the stored preferences
 * or the stub's JSON data, read back through member and stub.data. Tests that change shared stub
 * data restore it in a finally block, so later tests see the original password, version code and
 * pages. Verification codes are read from stub.codes, keyed by the mobile number, a slash and a
 * digit that differs between registration and password reset.
 */
package com.jaldanix.vecenapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;

import com.company.httpmanager.HttpUrl;
import com.google.gson.JsonElement;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.concurrent.Callable;

/** Sign-in, sign-up, password reset and the user centre. */
public class AccountTest extends AppTestBase {

    /**
     * The view is cast to EditText, so id must name an EditText in this activity's layout; any
     * other view type ends the test with a ClassCastException.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * A fresh LoginActivity is started for each attempt, so no earlier input carries over. The
     * call then blocks in waitForToast until the latest toast equals expectedToast, which is the
     * only signal that the background request has finished.
     */
    private static void login(String mobile, String pwd, String expectedToast) throws Exception {
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.edit_phonenumber, mobile);
        type(login, R.id.edit_pwd, pwd);
        login.findViewById(R.id.btn_login).performClick();
        waitForToast(expectedToast);
    }

    @Test
    public void loginStoresTheMemberAndRefusesWrongInput() throws Exception {
        // An empty mobile, a wrong password and the second member's mobile each give a different
        // toast. None of them may store a member, which the empty user id afterwards proves.
        login("", "123456", "用户名不能为空");
        login("13800000001", "wrong", "登录失败:密码错误");
        login("13800000002", "123456", "我们会在两小时内处理，还请耐心等待");
        assertEquals("", prefs().getUserID());

        // After a successful login the stored point total must equal the stub's member record. The
        // stored password is expected to stay empty after this login.
        login("13800000001", "123456", "登录成功!");
        assertEquals("1001", prefs().getUserID());
        assertEquals("张三", prefs().getNikeName());
        assertEquals(member("1001").get("point").getAsInt(), prefs().getPoint());
        assertEquals("13800000001", prefs().getUserName());
        assertEquals("", prefs().getPassword());
    }

    @Test
    public void registerChecksTheFormThenTheNewMemberCanLogIn() throws Exception {
        // The empty-form toast is compared with a string resource rather than a literal, so it
        // follows whatever that resource holds.
        RegisterActivity register = start(RegisterActivity.class);
        register.findViewById(R.id.btn_register).performClick();
        assertEquals(register.getString(R.string.name_null), ShadowToast.getTextOfLatestToast());

        type(register, R.id.edit_name, "王五");
        type(register, R.id.edit_phonenumber, "13911112222");
        register.findViewById(R.id.btn_verificationcode).performClick();
        waitForToast("发送成功!");
        // Advances the paused main looper's clock by one second so the code button's countdown has
        // ticked exactly once; the assertion pins the label at that moment.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("60s后可重发", text(register, R.id.btn_verificationcode));

        // With a wrong code and a password, the missing company is still reported first, and that
        // toast is read without waiting, so the check happens before any request. Only once the
        // company is filled does the server reject the code.
        type(register, R.id.edit_verificationcode, "000000");
        type(register, R.id.edit_pwd, "abc123");
        register.findViewById(R.id.btn_register).performClick();
        assertEquals("请输入公司名字", ShadowToast.getTextOfLatestToast());
        type(register, R.id.edit_crop, "新星公司");
        register.findViewById(R.id.btn_register).performClick();
        waitForToast("注册失败:验证码错误");

        // Uses the code the stub generated for this mobile under the registration key. Success
        // must finish the activity, and the new member must then be able to log in with the chosen
        // password.
        type(register, R.id.edit_verificationcode, stub.codes.get("13911112222/0"));
        register.findViewById(R.id.btn_register).performClick();
        waitForToast("注册成功!");
        assertTrue(register.isFinishing());
        login("13911112222", "abc123", "登录成功!");
    }

    @Test
    public void findPasswordResetsItForTheNextLogin() throws Exception {
        // The reset changes member 1001's password inside the shared stub.data. The finally block
        // puts the original back whatever the assertions do, because other tests log in as 1001
        // with it.
        try {
            FindPasswordActivity find = start(FindPasswordActivity.class);
            type(find, R.id.edit_phonenumber, "13800000001");
            find.findViewById(R.id.btn_verificationcode).performClick();
            waitForToast("发送成功!");
            type(find, R.id.edit_verificationcode, stub.codes.get("13800000001/1"));
            type(find, R.id.edit_pwd, "newpass");
            find.findViewById(R.id.btn_register).performClick();
            waitForToast("重置密码成功!");
            // The old password must now fail and the new one succeed, which shows the reset
            // reached the server data and not just the screen.
            login("13800000001", "123456", "登录失败:密码错误");
            login("13800000001", "newpass", "登录成功!");
        } finally {
            member("1001").addProperty("pwd", "123456");
        }
    }

    @Test
    public void userCentreShowsTheMemberOpensItsScreensAndLogsOut() throws Exception {
        // With no member stored, loading the centre is expected to fail with a toast, and the
        // login label must open LoginActivity.
        MeActivity before = start(MeActivity.class);
        waitForToast("加载用户信息失败!");
        assertEquals("登陆/注册", text(before, R.id.txt_login));
        before.findViewById(R.id.txt_login).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted(before).getComponent().getClassName());
        // loginAs stores no password, so one is set separately before MeActivity loads the member.
        loginAs("1001", "13800000001");
        prefs().setPassword("123456");
        final MeActivity me = start(MeActivity.class);
        // Polls until the label shows the nickname and company joined by a newline, which can only
        // happen once the background load of the member has returned.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return text(me, R.id.txt_login).equals("张三\n公司:星河科技");
            }
        });
        assertEquals("当前版本V1.0", text(me, R.id.btn_version));
        // buttons and screens are parallel arrays: the button at index i must start the activity
        // at the same index, so a new entry has to be added to both.
        int[] buttons = {R.id.btn_edit, R.id.btn_myfavorite, R.id.btn_mybook, R.id.btn_opinionfeedback, R.id.btn_help, R.id.btn_aboutus};
        Class<?>[] screens = {InfomationActivity.class, MyFavoriteActivity.class, BookServiceHistoryActivity.class,
                OpinionFeekbackActivity.class, HelpActivity.class, AboutUSActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            me.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(), nextStarted(me).getComponent().getClassName());
        }
        // Quitting clears user id, user name and password synchronously, since the toast and
        // preferences are checked without waiting. Afterwards the edit button must lead to
        // LoginActivity again.
        me.findViewById(R.id.btn_quit).performClick();
        assertEquals("注销成功", ShadowToast.getTextOfLatestToast());
        assertEquals("", prefs().getUserID());
        assertEquals("", prefs().getUserName());
        assertEquals("", prefs().getPassword());
        me.findViewById(R.id.btn_edit).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted(me).getComponent().getClassName());
    }

    @Test
    public void avatarIsCroppedUploadedAndSetOnTheServer() throws Exception {
        loginAs("1001", "13800000001");
        MeActivity me = start(MeActivity.class);
        // The avatar flow is two activity results. The chooser result carries the picked image Uri
        // and makes the activity start a crop intent; the crop result carries a 300x300 Bitmap in
        // the data extra, which is then uploaded.
        me.findViewById(R.id.img_avatar).performClick();
        Intent pick = nextStarted(me);
        assertEquals(Intent.ACTION_CHOOSER, pick.getAction());
        shadowOf(me).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/1")));
        Intent crop = nextStarted(me);
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        Bitmap photo = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        photo.eraseColor(0xFF3366CC);
        shadowOf(me).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        waitForToast("头像修改成功");

        // The server stores the uploaded file name on the member, and the app copies it into
        // preferences. The file is then fetched over real HTTP from the stub; getContentLength is
        // -1 when no length is sent, so the check also requires a declared, non-empty body.
        String head = member("1001").get("headimage").getAsString();
        assertTrue(head.startsWith("HeadImage"));
        assertEquals(head, prefs().getHeadImage());
        HttpURLConnection conn = (HttpURLConnection) new URL(HttpUrl.getAvatarUrl(head)).openConnection();
        assertEquals(200, conn.getResponseCode());
        assertTrue(conn.getContentLength() > 0);
    }

    @Test
    public void personalInfoLoadsChecksTheEmailAndSaves() throws Exception {
        loginAs("1001", "13800000001");
        final InfomationActivity info = start(InfomationActivity.class);
        // Waits on the company field because it is filled only by the background load; name and
        // email come from the same response, so they are checked after it.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return text(info, R.id.edit_company).equals("星河科技");
            }
        });
        assertEquals("张三", text(info, R.id.edit_name));
        assertEquals("zhangsan@example.com", text(info, R.id.edit_email));
        // This first address is refused locally, with a toast read at once. The corrected email
        // and a new address then reach the server, which is checked through member 1001's record.
        type(info, R.id.edit_email, "zhangsan@example");
        info.findViewById(R.id.btn_save).performClick();
        assertEquals("邮箱格式不正确", ShadowToast.getTextOfLatestToast());
        type(info, R.id.edit_email, "zhangsan@example.cn");
        type(info, R.id.edit_address, "深圳市福田区8号");
        info.findViewById(R.id.btn_save).performClick();
        waitForToast("修改成功");
        assertEquals("深圳市福田区8号", member("1001").get("address").getAsString());
        assertEquals("zhangsan@example.cn", member("1001").get("email").getAsString());
    }

    @Test
    public void feedbackIsPostedWithTheMemberId() throws Exception {
        loginAs("1001", "13800000001");
        OpinionFeekbackActivity opinion = start(OpinionFeekbackActivity.class);
        // The title's right button submits. Empty content gets an immediate toast; the posted
        // entry must then appear in the stub's feedback array with the member id serialised just
        // before a FeedbackID key.
        opinion.findViewById(R.id.title_right).performClick();
        assertEquals("反馈内容不能为空", ShadowToast.getTextOfLatestToast());
        type(opinion, R.id.edit_content, "预约很方便");
        opinion.findViewById(R.id.title_right).performClick();
        waitForToast("提交成功,感谢您的反馈!");
        assertTrue(stub.data.getAsJsonArray("feedback").toString().contains("\"memberid\":\"1001\",\"FeedbackID\""));
        assertTrue(stub.data.getAsJsonArray("feedback").toString().contains("预约很方便"));
    }

    @Test
    public void updateCheckDownloadsANewerVersionAndOpensTheInstaller() throws Exception {
        // No member is logged in here. With the stub's version code at its shared value the check
        // reports no update; raising it to 2 makes the app ask for confirmation, download the
        // package and start an installer intent.
        final MeActivity me = start(MeActivity.class);
        me.findViewById(R.id.btn_checkupdate).performClick();
        waitForToast("已经是最新版本!");
        try {
            stub.data.getAsJsonObject("version").addProperty("code", 2);
            me.findViewById(R.id.btn_checkupdate).performClick();
            waitForConfirm();
            confirm();
            // A one-element array lets the anonymous Callable hand back the intent it found, since
            // it may only capture effectively final locals. The download runs in the background,
            // so nextStarted is polled rather than read once.
            final Intent[] install = new Intent[1];
            waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    install[0] = nextStarted(me);
                    return install[0] != null;
                }
            });
            assertEquals(Intent.ACTION_VIEW, install[0].getAction());
            assertEquals("application/vnd.android.package-archive", install[0].getType());
            // The installer intent must point at a non-empty file sitting directly in the app's
            // external files directory.
            File apk = new File(install[0].getData().getPath());
            assertEquals(me.getExternalFilesDir(null), apk.getParentFile());
            assertTrue(apk.length() > 0);
        } finally {
            // Puts the version code back to 1 so other update checks report no newer version.
            stub.data.getAsJsonObject("version").addProperty("code", 1);
        }
    }

    @Test
    public void helpAndAboutShowTheirPagesAndSuccessCasesItsTitle() throws Exception {
        // Removes the second entry of the stub's pages array, which the assertions show is the
        // about page, so the about screen gets nothing while help still loads. The finally block
        // appends it back before the second round checks both pages.
        JsonElement aboutPage = stub.data.getAsJsonArray("pages").remove(1);
        try {
            AboutUSActivity empty = start(AboutUSActivity.class);
            final HelpActivity first = start(HelpActivity.class);
            waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    return loaded(first).contains("<h3>帮助</h3>");
                }
            });
            // An empty result means loadDataWithBaseURL was never called on the about screen's
            // WebView.
            assertEquals("", loaded(empty));
        } finally {
            stub.data.getAsJsonArray("pages").add(aboutPage);
        }
        final HelpActivity help = start(HelpActivity.class);
        final AboutUSActivity about = start(AboutUSActivity.class);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return loaded(help).contains("<h3>帮助</h3>") && loaded(about).contains("<h3>关于我们</h3>");
            }
        });
        // The success-case screen is only checked for its title text.
        assertEquals("成功案例", text(start(SuccessCaseActivity.class), R.id.title_text));
    }

    /**
     * Reads the data last passed to loadDataWithBaseURL through the WebView's Robolectric shadow.
     * It returns an empty string when nothing has been loaded, so callers can call contains
     * without a null check.
     */
    private static String loaded(Activity activity) {
        WebView web = (WebView) activity.findViewById(R.id.webview_data);
        return shadowOf(web).getLastLoadDataWithBaseURL() == null ? "" : shadowOf(web).getLastLoadDataWithBaseURL().data;
    }
}
