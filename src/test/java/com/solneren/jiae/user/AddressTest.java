/*
 * Exercises the delivery address screens against the test server: the manage list opened from the
 * personal screen, the same list opened to choose an address, the add and edit form with its
 * region pickers, and the server's refusals. Each test starts with newUser, which logs in a new
 * user and binds addresses to that user's list in the server's address store; saved puts addresses
 * straight into that list, and the tests read it back to see what the app sent. The list helpers
 * read rows by child index and expect one extra row after the addresses, and swipeDelete replays a
 * left swipe as touch events to reach a row's delete item.
 */
package com.solneren.jiae.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.solneren.jiae.AppTestCase;
import com.solneren.jiae.R;
import com.solneren.jiae.activity.mine.personal.AddrListActivity;
import com.solneren.jiae.activity.mine.personal.CityActivity;
import com.solneren.jiae.activity.mine.personal.CountyActivity;
import com.solneren.jiae.activity.mine.personal.IncreaseAddrActivity;
import com.solneren.jiae.activity.mine.personal.PersonalActivity;
import com.solneren.jiae.activity.mine.personal.ProvinceActivity;
import com.solneren.jiae.activity.mine.personal.SetAddrActivity;
import com.solneren.jiae.model.AddrListData;
import com.solneren.jiae.services.GetProvinceService;
import com.solneren.jiae.utils.event.EventMessage;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

import de.greenrobot.event.EventBus;
import standin.Accounts;
import standin.Addresses;

/** Issue 10, job 4: delivery addresses. */
public class AddressTest extends AppTestCase {

    /**
     * The logged-in user's address list in the server store, read after UI steps to see what the
     * server now holds; null until newUser runs.
     */
    private List<JSONObject> addresses;

    private Accounts.User newUser() {
        // 136 followed by eight digits from nanoTime, kept non-negative by floorMod; e.g. a
        // nanoTime of 123456789012 gives 13656789012.
        String phone = String.format("136%08d", Math.floorMod(System.nanoTime(), 100000000L));
        Accounts.User user = server.accounts.add(phone, "123456", "收货人", "M");
        login(phone);
        addresses = server.store(Addresses.class).of(user.userId);
        return user;
    }

    /** An address saved earlier (on another device). */
    private JSONObject saved(String consignee, String districtCode, String defaultAddress) {
        JSONObject address = new JSONObject();
        // The id joins the consignee and nanoTime, so saved addresses get distinct ids.
        address.put("addressId", consignee + System.nanoTime());
        address.put("consignee", consignee);
        address.put("mobilePhone", "13911112222");
        address.put("districtCode", districtCode);
        address.put("districtFullName", "上海市 上海市 黄浦区");
        address.put("address", "南京东路1号");
        address.put("defaultAddress", defaultAddress);
        addresses.add(address);
        return address;
    }

    private static void pickRow(Activity picker, int row) {
        ListView list = (ListView) picker.findViewById(R.id.listview);
        // Builds the row's view through the adapter and passes the position as the id too, as a
        // tap on that row would.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
    }

    private static ListView list(Activity activity) {
        return (ListView) activity.findViewById(R.id.listview);
    }

    /** The row as drawn: its two texts. */
    private static String row(Activity activity, int position) {
        // Reads the child at that index, so position counts from the first row drawn, which for
        // these short lists is the first address.
        View row = list(activity).getChildAt(position);
        return ((TextView) row.findViewById(R.id.tvAddrName)).getText() + " | "
                + ((TextView) row.findViewById(R.id.tvAddrDetails)).getText();
    }

    private void reloaded(AddrListActivity activity, int rows) {
        // The list has one child beyond the addresses, the footer row, so n addresses are loaded
        // when there are n + 1 children.
        waitFor(() -> list(activity).getChildCount() == rows + 1);
    }

    /** Swipes the row left as a finger does and taps the delete item that shows. */
    private static void swipeDelete(ListView list, int position) {
        View row = list.getChildAt(position);
        // The gesture runs along the row's vertical middle.
        float y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // A press 20 px from the right edge, moves leftwards in 40 px steps while x stays above 0,
        // and a lift at x = 1; on a 480 px list that is a press at 460, moves at 440, 400, … 40
        // and a lift at 1.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, list.getWidth() - 20, y, 0));
        for (int x = list.getWidth() - 40; x > 0; x -= 40) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 1, y, 0));
        settle(50);
        // The row's second child holds the swipe menu, and its first child is the delete text.
        TextView delete = (TextView) ((ViewGroup) ((ViewGroup) row).getChildAt(1)).getChildAt(0);
        assertEquals("删除", delete.getText().toString());
        // The menu is fully open when the row has scrolled left by exactly the delete item's
        // width.
        assertTrue(delete.isShown() && row.getScrollX() == delete.getWidth());
        delete.performClick();
    }

    private void fillDistricts() {
        // Robolectric does not run the district loading service the app starts, so the test takes
        // the started intent and runs the service itself.
        Intent started = shadowOf(app).getNextStartedService();
        Robolectric.buildService(GetProvinceService.class, started).create().startCommand(0, 1);
        // The region pickers read from this table, so it must be filled before they open.
        waitFor(() -> !com.solneren.jiae.db.dao.ProvinceDao.getInstance(app).isEmpty());
    }

    @Test
    public void addressesAreAddedEditedMadeDefaultAndDeleted() throws Exception {
        newUser();
        fillDistricts();
        // An existing default address, against which the new one's default handling is checked.
        JSONObject other = saved("赵七", "310101", "1");
        PersonalActivity personal = start(PersonalActivity.class);
        click(personal, R.id.tvAddrList);
        AddrListActivity list = follow(personal, AddrListActivity.class);
        reloaded(list, 1);
        // With one address the empty hint is hidden.
        assertEquals(View.GONE, list.findViewById(android.R.id.empty).getVisibility());

        // add: region through the pickers, then street, name and phone
        click(list, R.id.lyInCreaseAddr);
        IncreaseAddrActivity add = follow(list, IncreaseAddrActivity.class);
        click(add, R.id.lySetAddr);
        SetAddrActivity set = follow(add, SetAddrActivity.class);
        click(set, R.id.lyProvince);
        ProvinceActivity province = follow(set, ProvinceActivity.class);
        // Province row 1, city row 0 and county row 1 give 上海市 上海市 徐汇区, which the server stores as
        // district code 310104.
        pickRow(province, 1);
        CityActivity city = follow(province, CityActivity.class);
        pickRow(city, 0);
        assertEquals("上海市 上海市", text(set, R.id.tvProvince));
        CountyActivity county = follow(city, CountyActivity.class);
        pickRow(county, 1);
        // Choosing the county closes the pickers and fills the region into the set screen.
        assertTrue(county.isFinishing());
        assertEquals("徐汇区", text(set, R.id.tvCounty));
        type(set, R.id.edAddr, "漕溪北路88号");
        click(set, R.id.nextBtn);
        assertTrue(set.isFinishing());
        assertEquals("上海市 上海市 徐汇区 漕溪北路88号", text(add, R.id.tvAddress));
        type(add, R.id.edAddrName, "王五");
        type(add, R.id.edAddrPhone, "13912345678");
        click(add, R.id.nextBtn);
        waitFor(add::isFinishing);
        reloaded(list, 2);
        assertEquals("收货人: 王五 13912345678 | 上海市 上海市 徐汇区 漕溪北路88号", row(list, 1));
        // The added address comes second in the store, after the one saved earlier.
        JSONObject added = addresses.get(1);
        assertEquals("310104", added.getString("districtCode"));
        // The new address becomes the default and the earlier one loses the mark.
        assertEquals("1", added.getString("defaultAddress"));
        assertEquals("0", other.getString("defaultAddress"));

        // a manage-only list ignores row taps
        list(list).performItemClick(list(list).getChildAt(1), 1, 1);
        // Without choose mode the tap leaves the list open.
        assertFalse(list.isFinishing());

        // edit: the stored street stays when only the name changes
        click(list(list).getChildAt(1).findViewById(R.id.tvUpdateAddr));
        IncreaseAddrActivity edit = follow(list, IncreaseAddrActivity.class);
        // The edit form opens filled from the row's address.
        assertEquals("王五", text(edit, R.id.edAddrName));
        type(edit, R.id.edAddrName, "王六");
        click(edit, R.id.nextBtn);
        waitFor(edit::isFinishing);
        waitFor(() -> row(list, 1).startsWith("收货人: 王六"));
        assertEquals("收货人: 王六 13912345678 | 上海市 上海市 徐汇区 漕溪北路88号", row(list, 1));

        // the default mark moves to the other address
        assertEquals(R.drawable.unselecteddefault, defaultMark(list, 0));
        // Row 0 is the earlier address, no longer default; the API address property is saved here
        // so finally can restore it.
        String api = System.getProperty("jiae.server.api.example:8080");
        try {
            // Requests go to port 1 on the loopback address, where the default change cannot
            // connect and the client shows its failure toast.
            System.setProperty("jiae.server.api.example:8080", "http://127.0.0.1:1");
            click(list(list).getChildAt(0).findViewById(R.id.ivIsDefualt));
            waitFor(() -> "修改地址失败".equals(latestToast()));
        } finally {
            System.setProperty("jiae.server.api.example:8080", api);
        }
        // The failed request changed nothing on the server.
        assertEquals("0", other.getString("defaultAddress"));
        click(list(list).getChildAt(0).findViewById(R.id.ivIsDefualt));
        // Now the server moves the default: 赵七 gets "1", the added address "0", and both marks are
        // redrawn.
        waitFor(() -> "1".equals(other.getString("defaultAddress")));
        assertEquals("修改成功", latestToast());
        assertEquals("0", added.getString("defaultAddress"));
        waitFor(() -> defaultMark(list, 0) == R.drawable.selecteddefault);
        assertEquals(R.drawable.unselecteddefault, defaultMark(list, 1));

        // swipe delete, down to the empty hint
        swipeDelete(list(list), 1);
        // The server's list shrinks to the earlier address, which becomes row 0.
        waitFor(() -> addresses.size() == 1);
        reloaded(list, 1);
        assertTrue(row(list, 0).startsWith("收货人: 赵七"));
        swipeDelete(list(list), 0);
        // Deleting the last address shows the empty hint.
        waitFor(() -> list.findViewById(android.R.id.empty).getVisibility() == View.VISIBLE);
        assertTrue(addresses.isEmpty());
    }

    private static int defaultMark(Activity list, int position) {
        // Robolectric's shadow of the background drawable tells which drawable resource it was
        // made from, selected or unselected.
        return shadowOf(list(list).getChildAt(position).findViewById(R.id.ivIsDefualt).getBackground()).getCreatedFromResId();
    }

    /**
     * This EventBus finds onEvent by its name and parameter type, so the method must stay public
     * with that signature; it keeps only the last message.
     */
    public static class Events {
        EventMessage last;

        public void onEvent(EventMessage message) {
            last = message;
        }
    }

    @Test
    public void listOpenedToChooseSendsTheTappedAddressBack() throws Exception {
        newUser();
        saved("甲", "310101", "1");
        JSONObject second = saved("乙", "310101", "0");
        Events events = new Events();
        EventBus.getDefault().register(events);
        // as OrderConfirmActivity opens it
        AddrListActivity list = start(AddrListActivity.class, new Intent(app, AddrListActivity.class).putExtra("isupdateAddr", true));
        // Two addresses plus the footer row.
        reloaded(list, 2);
        // a tap on the footer row, beside its add button, chooses nothing
        list(list).performItemClick(list(list).getChildAt(2), 2, -1);
        assertFalse(list.isFinishing());
        // Tapping the second address posts an event with code 113 carrying that address as
        // AddrListData, then closes the list.
        list(list).performItemClick(list(list).getChildAt(1), 1, 1);
        assertEquals(113, events.last.getCode());
        AddrListData chosen = (AddrListData) events.last.getData();
        assertEquals(second.getString("addressId"), chosen.addressId);
        assertEquals("乙", chosen.consignee);
        assertTrue(list.isFinishing());
    }

    @Test
    public void addressFormChecksItsFieldsInOrder() throws Exception {
        newUser();
        // Sum of add and update calls so far; none of the refused forms below may add to it.
        int sent = server.hits("/CMS/test/user/addAddressInfo") + server.hits("/CMS/test/user/updateAddressInfo");
        // isUpdate 0 opens the form to add an address.
        IncreaseAddrActivity add = start(IncreaseAddrActivity.class, new Intent(app, IncreaseAddrActivity.class).putExtra("isUpdate", 0));
        type(add, R.id.edAddrName, "王五");
        type(add, R.id.edAddrPhone, "13912345678");
        click(add, R.id.nextBtn);
        // With name and phone filled, the missing region is reported first.
        assertEquals("输设置地址", latestToast());

        click(add, R.id.lySetAddr);
        SetAddrActivity set = follow(add, SetAddrActivity.class);
        type(set, R.id.edAddr, "某路1号");
        click(set, R.id.nextBtn);
        // A street without a chosen region is refused and the set screen stays open.
        assertEquals("请选择城市", latestToast());
        assertFalse(set.isFinishing());

        AddrListData info = new AddrListData();
        info.addressId = "1";
        info.address = "南京东路1号";
        info.districtCode = "310101";
        // isUpdate 1 with info opens the form on an address whose region and street are set, so
        // the checks reach the name and phone.
        IncreaseAddrActivity edit = start(IncreaseAddrActivity.class, new Intent(app, IncreaseAddrActivity.class).putExtra("isUpdate", 1).putExtra("info", info));
        click(edit, R.id.nextBtn);
        // The form checks the consignee, then that a phone is given, then the phone's format.
        assertEquals("请输入收货人", latestToast());
        type(edit, R.id.edAddrName, "王五");
        click(edit, R.id.nextBtn);
        assertEquals("请输入手机号", latestToast());
        type(edit, R.id.edAddrPhone, "1391234567");
        click(edit, R.id.nextBtn);
        // Ten digits are not accepted as a phone number.
        assertEquals("请输入正确的手机号", latestToast());
        settle(200);
        // No refused form sent a request.
        assertEquals(sent, server.hits("/CMS/test/user/addAddressInfo") + server.hits("/CMS/test/user/updateAddressInfo"));
    }

    @Test
    public void deletingAnAddressAlreadyGoneShowsTheServersMessage() throws Exception {
        newUser();
        JSONObject gone = saved("甲", "310101", "1");
        AddrListActivity list = start(AddrListActivity.class, new Intent(app, AddrListActivity.class).putExtra("isupdateAddr", false));
        reloaded(list, 1);
        // Removed on the server after the list has drawn it, so the delete asks for an address
        // that is gone.
        addresses.remove(gone);
        swipeDelete(list(list), 0);
        waitFor(() -> "地址不存在".equals(latestToast()));
        // The row stays: the list still has one address row beside the footer.
        assertEquals(1, list(list).getChildCount() - 1);
    }
}
