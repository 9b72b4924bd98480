/*
 * Tests the designer-side screens reached from the mine tab: the design-service menu and its rows,
 * the designer's order list with its cancel, send and detail actions, the label layout's text
 * size, and the service and station editing screens. designService logs in through mineTab and
 * follows the design-service row; opens clicks a view and either follows the started screen and
 * checks its toolbar title, or asserts that nothing started. Order rows are found through the
 * inherited page and row helpers, which scroll a row into view and idle the looper, so each status
 * read also lets pending replies land.
 */
package com.solneren.jiae.design;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.os.*;
import android.support.v4.view.ViewPager;
import android.view.*;
import android.widget.*;

import com.solneren.jiae.R;
import com.solneren.jiae.activity.mine.designer.*;
import com.solneren.jiae.activity.mine.designer.service.*;
import com.solneren.jiae.activity.mine.designer.station.*;
import com.solneren.jiae.activity.mine.designorder.ServiceOrderDetailActivity;
import com.solneren.jiae.activity.mine.login.ClauseActivity;
import com.solneren.jiae.view.LabelViewLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.*;
import org.robolectric.shadows.*;

import standin.Orders;

/** Issue 13: the designer's design-service screen, orders, and the service and station screens. */
public class DesignerScreensTest extends DesignTestCase {

    /**
     * Logs in as the phone's account, opens the mine tab and follows its design-service row to
     * DesignServiceActivity.
     */
    private DesignServiceActivity designService(String phone) {
        Activity main = mineTab(phone);
        click(main, R.id.ll_mine_designservice);
        return follow(main, DesignServiceActivity.class);
    }

    /** Clicks the view and answers the screen it opened (checking its title); null: it opened none. */
    private Activity opens(Activity from, int id, Class<? extends Activity> screen, String title) {
        click(from, id);
        // A null screen means the click must start nothing, and the title is then unused.
        if (screen == null) {
            assertNull(shadowOf(from).getNextStartedActivity());
            return null;
        }
        Activity next = follow(from, screen);
        assertEquals(title, text(next, R.id.toolbar_title));
        return next;
    }

    private static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Null once the latest dialog has closed, so a null check shows the dialog went away.
        return dialog.isShowing() ? ((TextView) dialog.findViewById(android.R.id.message)).getText().toString() : null;
    }

    /** The order's status as its row shows it, or null while the list does not show the row (one lookup: a lookup lets replies land). */
    private static String status(ListView list, String orderId) {
        View row = row(list, orderId);
        return row == null ? null : text(row, R.id.txt_order_service_status);
    }

    @Test
    public void designServiceRowsOpenTheirScreensOrTheDialog() {
        // 13800000002 has a site, whose name and area fill the header.
        DesignServiceActivity service = designService("13800000002");
        assertEquals("设计服务|林设计工作室|上海市 上海市 黄浦区", texts(service, R.id.toolbar_title, R.id.txt_designservice_nickname,
                R.id.txt_designservice_desc));
        // The business-school and product rows both open ClauseActivity and are told apart by the
        // tag extra, 30 and 20.
        assertEquals(30, opens(service, R.id.ll_designservice_businessschool, ClauseActivity.class, "商学院").getIntent().getIntExtra("tag", 0));
        assertEquals(20, opens(service, R.id.lyDesignerProduct, ClauseActivity.class, "我有设计商品卖").getIntent().getIntExtra("tag", 0));
        opens(service, R.id.ll_designservice_order, MyDesignServiceOrderActivity.class, "我的订单");
        // On the auth screen the add-service row starts nothing.
        opens(opens(service, R.id.ll_designservice_auth, DesignerAuthActivity.class, "设计师认证"), R.id.ll_designer_auth_addservice, null, null);

        click(service, R.id.ll_designservice_station);
        assertEquals("设置小站功能暂未开放，敬请期待", dialogText());
        // the dialog's button runs its listener, which does nothing, and closes the dialog
        ShadowDialog.getLatestDialog().findViewById(android.R.id.message).performClick();
        assertNull(dialogText());
        assertNull(shadowOf(service).getNextStartedActivity());
        click(service, R.id.ll_designservice_mine);
        assertEquals("添加服务功能暂未开放，敬请期待", dialogText());

        // not a designer: no site, and the order row only shows the dialog (the mine tab's row, past the fast-click guard's half second)
        settle(500);
        DesignServiceActivity buyer = designService("13800000001");
        assertEquals(View.GONE, buyer.findViewById(R.id.ll_site).getVisibility());
        opens(buyer, R.id.ll_designservice_order, null, null);
        assertEquals("添加服务功能暂未开放，敬请期待", dialogText());
    }

    @Test
    public void designerOrdersCancelSendAndDetail() throws Exception {
        // A newly registered buyer orders product 203 three times; two orders are then set to
        // status 104 in the server store and one of those is marked not sendable, so each row
        // shows a different state.
        String buyer = buyer();
        Orders orders = server.store(Orders.class);
        String fresh = order(buyer, "203", "20300");
        String paid = order(buyer, "203", "20300", "20301");
        String held = order(buyer, "203", "20300");
        orders.byId(paid).status = "104";
        orders.byId(held).status = "104";
        orders.byId(held).extra.put("sendable", false);

        MyDesignServiceOrderActivity list = (MyDesignServiceOrderActivity) opens(designService("13800000003"),
                R.id.ll_designservice_order, MyDesignServiceOrderActivity.class, "我的订单");
        // The tab strip's first child holds the four tab labels.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) list.findViewById(R.id.tab_order)).getChildAt(0);
        assertEquals(4, tabs.getChildCount());
        assertEquals("待确认", ((TextView) tabs.getChildAt(1)).getText().toString());
        // Page type 1000 is the all-orders tab; the rows are waited for until all three orders are
        // listed.
        ListView all = page(list, 1000);
        waitFor(() -> row(all, fresh) != null && row(all, paid) != null && row(all, held) != null);
        assertEquals("待确认", text(row(all, fresh), R.id.txt_order_service_status));
        assertEquals("¥3800.00|待发货", texts(row(all, paid), R.id.txt_order_price, R.id.txt_order_service_status));
        // A paid order shows no accept button.
        assertEquals(View.GONE, row(all, paid).findViewById(R.id.btn_order_service_accept).getVisibility());

        // not yet sendable: the tip, no request
        row(all, held).findViewById(R.id.btn_order_service_sure).performClick();
        assertEquals("该订单暂时不能交付", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        // The order's status on the server stays 104.
        assertEquals("104", orders.byId(held).status);

        // Accept on the fresh order sets its server status to 105; status() is then polled until
        // the row shows the cancelled text.
        row(all, fresh).findViewById(R.id.btn_order_service_accept).performClick();
        waitFor(() -> "105".equals(orders.byId(fresh).status) && "操作成功".equals(latestToast()));
        waitFor(() -> "已取消".equals(status(all, fresh)));
        // Send on the paid order moves it to 108, and its row then shows the sent text.
        row(all, paid).findViewById(R.id.btn_order_service_sure).performClick();
        waitFor(() -> "108".equals(orders.byId(paid).status));
        waitFor(() -> "已发货".equals(status(all, paid)));

        row(all, held).findViewById(R.id.btn_order_service_detail).performClick();
        // the detail as the designer (role 2): its message menu opens the chat with the buyer
        ServiceOrderDetailActivity detail = follow(list, ServiceOrderDetailActivity.class);
        // orderId and type are compared as one string: the held order's id followed by the
        // designer role 2.
        assertEquals(held + 2, detail.getIntent().getStringExtra("orderId") + detail.getIntent().getIntExtra("type", 0));
        // Two rows once the detail reply is in.
        waitFor(() -> ((ListView) detail.findViewById(android.R.id.list)).getAdapter().getCount() == 2);
        detail.onMenuItemClick(new RoboMenuItem(R.id.action_mine_message));
        Intent chat = shadowOf(detail).getNextStartedActivity();
        // The chat opens with the buyer's user id and nickname, carried in the extras named
        // designerUserId and nickname.
        assertEquals(server.accounts.byPhone(buyer).userId + server.accounts.byPhone(buyer).nickname,
                chat.getStringExtra("designerUserId") + chat.getStringExtra("nickname"));

        // 待交付 lists only the paid order still to deliver
        ((ViewPager) list.findViewById(R.id.pager_order)).setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        waitFor(() -> row(page(list, 1040), held) != null);
        assertNull(row(page(list, 1040), paid));
        assertNull(row(page(list, 1040), fresh));
    }

    /** A text size set in XML is already in pixels: the labels show it once, not scaled again. */
    @Test
    @Config(qualifiers = "xhdpi")
    public void labelTextSizeFromXml() {
        // xhdpi has density 2, so 20sp is 40 px at the default font scale; the label must show 40
        // px, not that size scaled again to 80.
        LabelViewLayout labels = new LabelViewLayout(app, Robolectric.buildAttributeSet().addAttribute(R.attr.tcvTextSize, "20sp").build());
        labels.setLabels(java.util.Collections.singletonList("测试"));
        assertEquals(40, ((TextView) labels.getChildAt(0)).getTextSize(), 0.5);
    }

    @Test
    public void serviceAndStationScreens() {
        login("13800000002");
        // nothing in the app opens MyDesignServiceActivity, ServiceImageEditActivity, ServiceStationActivity,
        // ServiceStationPayAccountActivity or ServiceStationImageDescActivity: they are opened directly
        MyDesignServiceActivity mine = start(MyDesignServiceActivity.class);
        assertEquals("我的设计服务", text(mine, R.id.toolbar_title));
        // The service list has ten rows.
        assertEquals(10, ((ListView) mine.findViewById(android.R.id.list)).getAdapter().getCount());
        mine.onMenuItemClick(new RoboMenuItem(R.id.action_addservice));
        DesignAddServiceActivity add = follow(mine, DesignAddServiceActivity.class);
        assertEquals("添加服务", text(add, R.id.toolbar_title));
        ListView categories = opens(add, R.id.ll_designer_addservice_category, SelectServiceCategoryActivity.class, "选择设计服务类别")
                .findViewById(android.R.id.list);
        // Twelve categories, with the brand-design one first.
        assertEquals(12, categories.getAdapter().getCount());
        assertEquals("品牌设计", text(categories.getChildAt(0), R.id.txt_servicecategory_name));
        ViewGroup labels = opens(add, R.id.txt_designer_addservice_labels, AddLabelsActivity.class, "添加标签")
                .findViewById(R.id.ll_designer_addlabels_labelslayout);
        // The label layout's tenth child, index 9, reads 测试9.
        assertEquals("测试9", ((TextView) labels.getChildAt(9)).getText().toString());
        opens(add, R.id.ll_designer_addservice_title, AddServiceTitleActivity.class, "添加标题");
        opens(add, R.id.ll_designer_addservice_desc, ServiceDescActivity.class, "服务介绍");
        opens(add, R.id.txt_designer_addservice_time, DeliveryTimeActivity.class, "基础交付时间");
        opens(add, R.id.txt_designer_addservice_custom, CustomServiceActivity.class, "附加定制服务和价格");
        // Screens that no row opens are started directly and only their titles are checked.
        assertEquals("图片编辑", text(start(ServiceImageEditActivity.class), R.id.toolbar_title));

        ServiceStationActivity station = start(ServiceStationActivity.class);
        assertEquals("小站设置", text(station, R.id.toolbar_title));
        opens(station, R.id.ll_station_name, ServiceStationNameActivity.class, "名称");
        // On the station's image editing screen the image-description row starts nothing.
        opens(opens(station, R.id.ll_station_photos, ServiceStationImageEditActivity.class, "图片编辑"), R.id.txt_designer_station_image_desc, null, null);
        opens(station, R.id.ll_station_phone, ServiceStationPhoneActivity.class, "客服电话");
        opens(station, R.id.ll_station_name_auth, ServiceStationRealNameAuthActivity.class, "实名认证");
        opens(station, R.id.ll_station_payaccount, ServiceStationAlipayActivity.class, "支付宝收款账户");
        ServiceStationQRCodeActivity qrCode = (ServiceStationQRCodeActivity) opens(station, R.id.ll_station_qrcode, ServiceStationQRCodeActivity.class, "小站二维码");
        // The QR code screen's download menu item answers false.
        assertFalse(qrCode.onMenuItemClick(new RoboMenuItem(R.id.action_download)));
        // The area and notice rows start nothing.
        opens(station, R.id.ll_station_area, null, null);
        opens(station, R.id.ll_station_notice, null, null);
        assertEquals("支付宝收款账户", text(start(ServiceStationPayAccountActivity.class), R.id.toolbar_title));
        assertEquals("配图文字", text(start(ServiceStationImageDescActivity.class), R.id.toolbar_title));
    }
}
