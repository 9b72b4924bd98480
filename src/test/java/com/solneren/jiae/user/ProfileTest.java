/*
 * Robolectric tests drive the mine tab of MainActivity, the personal-info editors and the avatar
 * flow against the inherited test `server`. They check both what the screens show and what the
 * server's account records hold afterwards. Helpers create a fresh logged-in account, run
 * GetProvinceService once to fill the district table, switch to tab 3 and assert which activity a
 * click starts. Refresh events with codes such as 103, 104 and 106 are posted on the default
 * EventBus by hand after logging in. The avatar tests answer the camera, album and crop requests
 * themselves, by writing bytes to the EXTRA_OUTPUT file and delivering a result.
 */
package com.solneren.jiae.user;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TabHost;

import com.solneren.jiae.AppTestCase;
import com.solneren.jiae.R;
import com.solneren.jiae.activity.MainActivity;
import com.solneren.jiae.activity.mine.designer.DesignServiceActivity;
import com.solneren.jiae.activity.mine.designorder.ServiceOrderActivity;
import com.solneren.jiae.activity.mine.login.LoginActivity;
import com.solneren.jiae.activity.mine.originalityorder.OriginalityOrderActivity;
import com.solneren.jiae.activity.mine.personal.CityActivity;
import com.solneren.jiae.activity.mine.personal.CountyActivity;
import com.solneren.jiae.activity.mine.personal.PersonalActivity;
import com.solneren.jiae.activity.mine.personal.ProvinceActivity;
import com.solneren.jiae.activity.mine.personal.UpdateIntroductionActivity;
import com.solneren.jiae.activity.mine.personal.UpdateNickActivity;
import com.solneren.jiae.activity.mine.personal.UpdateSexActivity;
import com.solneren.jiae.activity.mine.settings.AboutActivity;
import com.solneren.jiae.activity.mine.settings.FeedBackActivity;
import com.solneren.jiae.activity.mine.settings.SettingsActivity;
import com.solneren.jiae.services.GetProvinceService;
import com.solneren.jiae.utils.event.EventMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import de.greenrobot.event.EventBus;
import standin.Accounts;

/** Issue 10, jobs 1-3: the mine tab, personal info and the avatar. */
public class ProfileTest extends AppTestCase {

    private Accounts.User newUser() {
        // floorMod keeps the remainder non-negative and %08d pads it to eight digits, so a
        // nanoTime ending in 42 gives 13700000042, which differs between runs in one process.
        String phone = String.format("137%08d", Math.floorMod(System.nanoTime(), 100000000L));
        Accounts.User user = server.accounts.add(phone, "123456", "新用户", "M");
        // The personal-info tests later read this exact introduction back, and newUser logs in
        // before returning.
        user.introduction = "原来的介绍";
        login(phone);
        return user;
    }

    private static void pickRow(Activity picker, int row) {
        ListView list = (ListView) picker.findViewById(R.id.listview);
        // The row view is built fresh from the adapter, so this works before the list has laid out
        // children; the row index is passed as both position and id.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
    }

    private void fillDistricts() {
        // Robolectric only records started services, so the service the app asked for is taken
        // from the queue and run by hand; this expects a start request to be queued already.
        Intent started = shadowOf(app).getNextStartedService();
        Robolectric.buildService(GetProvinceService.class, started).create().startCommand(0, 1);
        // The province picker reads ProvinceDao, so this waits until it has rows before any test
        // opens it.
        waitFor(() -> !com.solneren.jiae.db.dao.ProvinceDao.getInstance(app).isEmpty());
    }

    private MainActivity mineTab() {
        MainActivity main = start(MainActivity.class);
        // Pending requests are finished before the tab is switched, so the tab draws from loaded
        // data.
        settleRequests();
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(3);
        settle(50);
        return main;
    }

    private void assertOpens(Activity from, int id, Class<?> expected) throws Exception {
        // getNextStartedActivity consumes one queued intent, so each call must follow exactly one
        // click. A click that starts nothing leaves next null and fails.
        click(from, id);
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
    }

    /**
     * While logged out, the tab shows the login prompt texts and every guarded entry, orders
     * included, opens LoginActivity.
     */
    @Test
    public void mineTabShowsLoginThenTheUserAndOpensItsScreens() throws Exception {
        MainActivity main = mineTab();
        assertEquals("登录注册", text(main, R.id.tvNickName));
        assertEquals("登录后可享受更多特权", text(main, R.id.tvSignature));
        assertOpens(main, R.id.lyLogin, LoginActivity.class);
        assertOpens(main, R.id.txt_mine_orginalityorder, LoginActivity.class);
        assertOpens(main, R.id.txt_mine_serviceorder, LoginActivity.class);
        assertOpens(main, R.id.ll_mine_designservice, LoginActivity.class);

        // LoginActivity saves the user and posts 103
        Accounts.User designer = login("13800000002");
        // No wait follows the post, so the tab must redraw while the post runs, before the asserts
        // read the views.
        EventBus.getDefault().post(new EventMessage(103, null));
        assertEquals(designer.nickname, text(main, R.id.tvNickName));
        assertEquals(designer.introduction, text(main, R.id.tvSignature));
        // The fixed designer account keeps the designer mark hidden; with a user set, each entry
        // opens its own screen.
        assertEquals(View.GONE, main.findViewById(R.id.tvIsDesigner).getVisibility());
        assertOpens(main, R.id.lyLogin, PersonalActivity.class);
        assertOpens(main, R.id.tvMineSettings, SettingsActivity.class);
        assertOpens(main, R.id.tvMineAbout, AboutActivity.class);
        assertOpens(main, R.id.tvMineFeedBack, FeedBackActivity.class);
        assertOpens(main, R.id.txt_mine_orginalityorder, OriginalityOrderActivity.class);
        assertOpens(main, R.id.txt_mine_serviceorder, ServiceOrderActivity.class);
        assertOpens(main, R.id.ll_mine_designservice, DesignServiceActivity.class);

        // a buyer shows the mark; 104 (password) and 106 (nickname) redraw too
        Accounts.User buyer = login("13800000001");
        // After switching accounts, event 104 alone redraws the tab, and the buyer account shows
        // the mark.
        EventBus.getDefault().post(new EventMessage(104, null));
        assertEquals(buyer.nickname, text(main, R.id.tvNickName));
        assertEquals(View.VISIBLE, main.findViewById(R.id.tvIsDesigner).getVisibility());
        // The saved user and the event both carry the new nickname, so the redraw passes whichever
        // one it reads.
        app.getUserInfo().setNickname("改过的");
        EventBus.getDefault().post(new EventMessage(106, "改过的"));
        assertEquals("改过的", text(main, R.id.tvNickName));
    }

    /**
     * Each editor finishes, updates the server account and the personal screen; nickname and
     * introduction also reach the mine tab.
     */
    @Test
    public void personalInfoEditsAreSavedAndShownBack() throws Exception {
        Accounts.User user = newUser();
        // This must run before the province picker opens, or the picker has no rows.
        fillDistricts();
        MainActivity main = mineTab();
        click(main, R.id.lyLogin);
        PersonalActivity personal = follow(main, PersonalActivity.class);
        assertEquals("新用户", text(personal, R.id.tvNickName));
        assertEquals("男", text(personal, R.id.tvSex));
        assertEquals("原来的介绍", text(personal, R.id.tvDesc));

        click(personal, R.id.lyUpNick);
        UpdateNickActivity nick = follow(personal, UpdateNickActivity.class);
        assertEquals("新用户", text(nick, R.id.edUserNickName));
        // The surrounding spaces are expected to be trimmed, since the server and both screens
        // show the name without them.
        type(nick, R.id.edUserNickName, " 阿新 ");
        click(nick, R.id.nextBtn);
        waitFor(nick::isFinishing);
        assertEquals("修改成功", latestToast());
        assertEquals("阿新", user.nickname);
        assertEquals("阿新", text(personal, R.id.tvNickName));
        assertEquals("阿新", text(main, R.id.tvNickName));

        // the sex change (event 105) shows back
        click(personal, R.id.lyUpSex);
        UpdateSexActivity sex = follow(personal, UpdateSexActivity.class);
        // The account starts as "M", so the first radio button is checked; clicking the second one
        // saves and finishes with no confirm button.
        assertTrue(((RadioButton) sex.findViewById(R.id.radioButton1)).isChecked());
        click(sex, R.id.radioButton2);
        waitFor(sex::isFinishing);
        assertEquals("F", user.gender);
        assertEquals("女", text(personal, R.id.tvSex));

        click(personal, R.id.lyUpIntroduction);
        UpdateIntroductionActivity intro = follow(personal, UpdateIntroductionActivity.class);
        assertEquals("原来的介绍", text(intro, R.id.edDesc));
        type(intro, R.id.edDesc, "做点小东西");
        click(intro, R.id.nextBtn);
        waitFor(intro::isFinishing);
        assertEquals("做点小东西", user.introduction);
        assertEquals("做点小东西", text(personal, R.id.tvDesc));
        assertEquals("做点小东西", text(main, R.id.tvSignature));

        click(personal, R.id.lyUpAddr);
        ProvinceActivity province = follow(personal, ProvinceActivity.class);
        // Province row 0, city row 0 and county row 1 give the district code and full name
        // asserted below; tvAddr shows only the county part.
        pickRow(province, 0);
        CityActivity city = follow(province, CityActivity.class);
        assertEquals("选择城市", text(city, R.id.tvTitle));
        pickRow(city, 0);
        CountyActivity county = follow(city, CountyActivity.class);
        pickRow(county, 1);
        waitFor(county::isFinishing);
        assertEquals("更新成功", latestToast());
        assertEquals("330106", user.districtCode);
        assertEquals("浙江省 杭州市 西湖区", user.districtFullName);
        assertEquals("西湖区", text(personal, R.id.tvAddr));
        // The address update must not overwrite the earlier nickname and sex edits.
        assertEquals("阿新", user.nickname);
        assertEquals("F", user.gender);
    }

    @Test
    public void emptyNicknameOrIntroductionIsRefused() throws Exception {
        Accounts.User user = newUser();
        PersonalActivity personal = start(PersonalActivity.class);
        // The hit count is taken before the attempts and compared after settle(200), so any
        // editUser request sent would show as an extra hit.
        int edits = server.hits("/CMS/test/user/editUser");

        click(personal, R.id.lyUpNick);
        UpdateNickActivity nick = follow(personal, UpdateNickActivity.class);
        type(nick, R.id.edUserNickName, "   ");
        click(nick, R.id.nextBtn);
        assertEquals("昵称不能为空", latestToast());
        // A refused nickname keeps the editor open.
        assertFalse(nick.isFinishing());

        click(personal, R.id.lyUpIntroduction);
        UpdateIntroductionActivity intro = follow(personal, UpdateIntroductionActivity.class);
        type(intro, R.id.edDesc, "");
        click(intro, R.id.nextBtn);
        assertEquals("请输入介绍", latestToast());
        settle(200);
        assertEquals(edits, server.hits("/CMS/test/user/editUser"));
        assertEquals("新用户", user.nickname);
    }

    @Test
    public void sexChangeWithAnExpiredTokenLogsOut() throws Exception {
        newUser();
        PersonalActivity personal = start(PersonalActivity.class);
        click(personal, R.id.lyUpSex);
        UpdateSexActivity sex = follow(personal, UpdateSexActivity.class);
        server.accounts.dropToken(app.getUserInfo().getuToken());
        click(sex, R.id.radioButton2);
        waitFor(() -> !app.isLoggedIn());
        assertEquals(app.getString(R.string.tips_token_error), latestToast());
        assertEquals(LoginActivity.class.getName(), shadowOf(sex).getNextStartedActivity().getComponent().getClassName());
        assertEquals("男", text(personal, R.id.tvSex));
    }

    /** Answers the camera, album or crop screen the way it would: it writes the photo to EXTRA_OUTPUT. */
    private File answer(PersonalActivity personal, int requestCode, String action, byte[] photo) throws Exception {
        // This consumes the next for-result request and checks its request code and action before
        // answering.
        ShadowActivity.IntentForResult asked = shadowOf(personal).getNextStartedActivityForResult();
        assertEquals(requestCode, asked.requestCode);
        assertEquals(action, asked.intent.getAction());
        // The Uri's path is used as a file path, so the output Uri must be a file Uri.
        File output = new File(((Uri) asked.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        // A null photo leaves the file absent, which models an album that returned nothing.
        if (photo != null) {
            Files.write(output.toPath(), photo);
        }
        // The result carries an empty Intent, so the app has to read the picture from the output
        // file, not from the result data.
        shadowOf(personal).receiveResult(asked.intent, Activity.RESULT_OK, new Intent());
        return output;
    }

    private void choose(int button) throws Exception {
        // Clicks a button in the most recent dialog and checks that the click also dismissed it.
        Dialog dialog = ShadowDialog.getLatestDialog();
        click(dialog.findViewById(button));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void avatarFromCameraOrAlbumIsUploadedAndShown() throws Exception {
        Accounts.User user = newUser();
        PersonalActivity personal = start(PersonalActivity.class);
        Events posted = new Events();
        // Upload completion is detected by the event recorded here, which is expected to be 103.
        EventBus.getDefault().register(posted);

        click(personal, R.id.lyUpHead);
        choose(R.id.btn_pickphoto_camera);
        // Camera capture uses request code 3022 and the crop uses 3023. The crop must write to a
        // different file from the camera photo.
        File taken = answer(personal, 3022, MediaStore.ACTION_IMAGE_CAPTURE, new byte[]{1, 2, 3});
        byte[] cropped = {(byte) 0xFF, (byte) 0xD8, 9, 9, 9};
        File crop = answer(personal, 3023, "com.android.camera.action.CROP", cropped);
        assertFalse(crop.equals(taken));
        waitFor(() -> posted.last != null);
        assertEquals(103, posted.last.getCode());
        assertEquals(user.avatarUrl, app.getUserInfo().getAvatarUrl());
        // The downloaded avatar equals the cropped bytes, not the camera's, so the crop output is
        // what gets uploaded.
        assertArrayEquals(cropped, download(user.avatarUrl));

        String first = user.avatarUrl;
        // Cleared so the next wait sees only the event from the album upload.
        posted.last = null;
        click(personal, R.id.lyUpHead);
        choose(R.id.btn_pickphoto_album);
        byte[] picked = {(byte) 0xFF, (byte) 0xD8, 7};
        // The album path uses request code 3024 and goes straight to upload, with no crop request
        // answered.
        answer(personal, 3024, Intent.ACTION_GET_CONTENT, picked);
        waitFor(() -> posted.last != null);
        assertFalse(first.equals(user.avatarUrl));
        assertArrayEquals(picked, download(app.getUserInfo().getAvatarUrl()));

        // the album gave nothing back: no file, nothing sent
        int uploads = server.hits("/CMS/test/user/updateAvatar");
        click(personal, R.id.lyUpHead);
        choose(R.id.btn_pickphoto_album);
        answer(personal, 3024, Intent.ACTION_GET_CONTENT, null);
        assertEquals("头像文件不存在", latestToast());
        settle(200);
        assertEquals(uploads, server.hits("/CMS/test/user/updateAvatar"));

        // cancelling the camera starts no crop
        click(personal, R.id.lyUpHead);
        choose(R.id.btn_pickphoto_camera);
        ShadowActivity.IntentForResult camera = shadowOf(personal).getNextStartedActivityForResult();
        // A cancelled camera result with null data must not start any further for-result request.
        shadowOf(personal).receiveResult(camera.intent, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(personal).getNextStartedActivityForResult());
    }

    @Test
    public void cameraPhotoIsCroppedAfterTheScreenWasRecreated() throws Exception {
        newUser();
        ActivityController<PersonalActivity> controller = Robolectric.buildActivity(PersonalActivity.class).setup();
        click(controller.get(), R.id.lyUpHead);
        choose(R.id.btn_pickphoto_camera);
        ShadowActivity.IntentForResult camera = shadowOf(controller.get()).getNextStartedActivityForResult();
        PersonalActivity personal = controller.recreate().get();
        shadowOf(personal).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
        ShadowActivity.IntentForResult crop = shadowOf(personal).getNextStartedActivityForResult();
        assertEquals(camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT), crop.intent.getData());
        // Runs the recreated instance through the rest of its lifecycle so it does not outlive the
        // test.
        controller.pause().stop().destroy();
    }

    /**
     * EventBus subscriber that keeps only the most recent message; waitFor polls last from the
     * test thread.
     */
    public static class Events {
        EventMessage last;

        public void onEvent(EventMessage message) {
            last = message;
        }
    }

    private static byte[] download(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            // readAllBytes returns the whole response body, so the avatar's exact bytes can be
            // compared.
            return in.readAllBytes();
        }
    }
}
