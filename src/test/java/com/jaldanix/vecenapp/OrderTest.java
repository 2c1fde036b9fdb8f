/*
 * Covers the member's orders: the grouped order search, the details actions, rating, install
 * remarks and the flat order list. Member 1001 is logged in before each test. details opens the
 * details screen for an order id and goods position and waits until the order number shows and no
 * dialog remains, so actions run on loaded data. Many actions are two steps: a confirm dialog is
 * answered, the request runs in the background, and the outcome is awaited through waitForConfirm,
 * waitForToast or waitForText. Favourites and ratings stay in the shared stub data.
 */
package com.jaldanix.vecenapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RatingBar;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** The member's orders. */
public class OrderTest extends AppTestBase {

    /**
     * Runs before every test, so each screen starts with member 1001 stored; a test that needs
     * another member calls loginAs again.
     */
    @Before
    public void logIn() {
        loginAs("1001", "13800000001");
    }

    /**
     * Counts the top-level entries, each of which is one order.
     */
    private static int groups(ExpandableListView list) {
        return list.getExpandableListAdapter().getGroupCount();
    }

    /**
     * position picks a goods entry within the order. The wait requires the order number to be
     * shown and no dialog to be open, so callers never press buttons on a half-loaded screen.
     */
    private static OrderSearchDetailsActivity details(String orderid, int position) throws Exception {
        Intent intent = new Intent(context(), OrderSearchDetailsActivity.class).putExtra("orderid", orderid).putExtra("position", position);
        final OrderSearchDetailsActivity details = start(OrderSearchDetailsActivity.class, intent);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return text(details, R.id.txt_orderno).length() > 0 && !dialogShowing();
            }
        });
        return details;
    }

    /**
     * Polls until the view's text equals expected, for labels that change only after a background
     * call returns.
     */
    private static void waitForText(final Activity activity, final int id, final String expected) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return text(activity, id).equals(expected);
            }
        });
    }

    @Test
    public void orderSearchGroupsOrdersFiltersByTabAndSearches() throws Exception {
        final OrderSearchActivity search = start(OrderSearchActivity.class);
        final ExpandableListView list = (ExpandableListView) search.findViewById(R.id.list_datas);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getExpandableListAdapter() != null;
            }
        });
        // The default tab shows two orders, the first with two goods and the second expanded. The
        // other two tabs narrow this to three orders and then one, DD20150610002.
        assertEquals(2, groups(list));
        assertEquals(2, list.getExpandableListAdapter().getChildrenCount(0));
        assertTrue(list.isGroupExpanded(1));
        ((RadioButton) search.findViewById(R.id.radio_tab1)).setChecked(true);
        assertEquals(3, groups(list));
        ((RadioButton) search.findViewById(R.id.radio_tab2)).setChecked(true);
        assertEquals(1, groups(list));
        assertEquals("DD20150610002", ((com.company.httpbean.SearchOrderList.OrderInfo) list.getExpandableListAdapter().getGroup(0)).orderid);

        EditText edit = (EditText) search.findViewById(R.id.edit_search);
        shadowOf(search).setCurrentFocus(edit);
        // searches and hits are parallel arrays: each term is searched and the group count must
        // equal the hit at the same index. The term is used as the assertion message so a failure
        // names it, and the last term is expected to match nothing.
        String[] searches = {"0615", "采购中", "赵六", "2015-06-10", "交换机", "没有这个"};
        int[] hits = {1, 2, 2, 1, 1, 0};
        for (int i = 0; i < searches.length; i++) {
            edit.setText(searches[i]);
            search.findViewById(R.id.btn_search).performClick();
            assertEquals(searches[i], hits[i], groups(list));
        }

        edit.setText("交换机");
        search.findViewById(R.id.btn_search).performClick();
        // Builds the second goods view of the single matching order straight from the adapter and
        // presses its contact button. The confirm dialog names a contact and phone number, and
        // confirming starts a tel: intent.
        View shipped = list.getExpandableListAdapter().getChildView(0, 1, false, null, list);
        shipped.findViewById(R.id.btn_concact).performClick();
        waitForConfirm();
        assertEquals("您是否需要联系赵六:\n13900000003", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        confirm();
        assertEquals("tel:13900000003", nextStarted(search).getDataString());
        // Flat position 0 is the order's group row and 1 and 2 are its goods. Position 2 is
        // therefore the second goods entry, passed on as position 1 together with the order id.
        list.performItemClick(null, 2, 0);
        Intent opened = nextStarted(search);
        assertEquals(OrderSearchDetailsActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("DD20150601001", opened.getStringExtra("orderid"));
        assertEquals(1, opened.getIntExtra("position", -1));
    }

    @Test
    public void orderSearchStartedFromTheRepairFormHandsAFinishedOrderBack() throws Exception {
        // With come_from set to RepairsSumbitActivity the list holds one order. Clicking flat
        // position 1, its first goods, finishes the screen with result code 187 and the order id,
        // detail id and goods name in the result intent.
        Intent intent = new Intent(context(), OrderSearchActivity.class).putExtra("come_from", "RepairsSumbitActivity");
        final OrderSearchActivity search = start(OrderSearchActivity.class, intent);
        final ExpandableListView list = (ExpandableListView) search.findViewById(R.id.list_datas);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getExpandableListAdapter() != null;
            }
        });
        assertEquals(1, groups(list));
        list.performItemClick(null, 1, 0);
        assertTrue(search.isFinishing());
        assertEquals(187, shadowOf(search).getResultCode());
        Intent data = shadowOf(search).getResultIntent();
        assertEquals("DD20150610002", data.getStringExtra("orderid"));
        assertEquals("D1003", data.getStringExtra("detailid"));
        assertEquals("存储 MD3200", data.getStringExtra("name"));
    }

    @Test
    public void finishedGoodsCanBeReturnedAndTheReturnCancelled() throws Exception {
        // Position 0 is a finished goods entry. Returning it takes an immediate confirm, then a
        // second confirm after the request, and then the state label and button text change.
        // Repeating the same steps cancels the return, so the order ends in the state it started
        // in.
        OrderSearchDetailsActivity details = details("DD20150601001", 0);
        assertEquals("订单状态:订单完成", text(details, R.id.txt_state));
        assertNotNull(((ImageView) details.findViewById(R.id.img_process4)).getDrawable());
        details.findViewById(R.id.btn_returnsals).performClick();
        confirm();
        waitForConfirm();
        confirm();
        waitForText(details, R.id.txt_state, "订单状态:退货中");
        assertEquals("取消退货", text(details, R.id.btn_returnsals));
        assertEquals("退货中", text(details, R.id.txt_refund_state));

        details.findViewById(R.id.btn_returnsals).performClick();
        confirm();
        waitForConfirm();
        confirm();
        waitForText(details, R.id.txt_state, "订单状态:订单完成");
        assertEquals("申请退货", text(details, R.id.btn_returnsals));
    }

    @Test
    public void unfinishedGoodsRefuseRatingRepairAndReturnAndOfferTheDeliverer() throws Exception {
        // Position 1 is still being delivered, so rating, repair and return are refused with
        // toasts read at once. The call button confirms and then starts an ACTION_CALL to the
        // shown number.
        OrderSearchDetailsActivity details = details("DD20150601001", 1);
        assertEquals("订单状态:正在派送", text(details, R.id.txt_state));
        details.findViewById(R.id.btn_commment).performClick();
        assertEquals("只有状态在已完成的情况下才能评论", ShadowToast.getTextOfLatestToast());
        details.findViewById(R.id.btn_repair).performClick();
        assertEquals("只有状态在已完成的情况下才能发起报修", ShadowToast.getTextOfLatestToast());
        details.findViewById(R.id.btn_returnsals).performClick();
        assertEquals("只有状态在已完成的情况下才能退货", ShadowToast.getTextOfLatestToast());
        details.findViewById(R.id.btn_call).performClick();
        waitForConfirm();
        assertEquals("您是否需要联系赵六:\n13900000003", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        confirm();
        Intent call = nextStarted(details);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13900000003", call.getDataString());
    }

    @Test
    public void detailsStoreFavouritesAndOpenRemarkAndRepair() throws Exception {
        OrderSearchDetailsActivity details = details("DD20150601001", 0);
        // The title's right button and btn_favorite both add goods to favourites.
        // ShadowToast.reset between them clears the first toast so the second waitForToast cannot
        // pass on the old one.
        details.findViewById(R.id.title_right).performClick();
        waitForToast("收藏成功");
        assertTrue(stub.data.getAsJsonArray("favoriteGoods").toString().contains("\"itemid\":\"P2001\""));
        ShadowToast.reset();
        OrderSearchDetailsActivity other = details("DD20150610002", 0);
        other.findViewById(R.id.btn_favorite).performClick();
        waitForToast("收藏成功");
        assertTrue(stub.data.getAsJsonArray("favoriteGoods").toString().contains("\"itemid\":\"P2003\""));

        // Remark and repair both start activities carrying the goods' detail id, and starting
        // repair also finishes the details screen.
        details.findViewById(R.id.btn_remark).performClick();
        Intent remark = nextStarted(details);
        assertEquals(OrderRemarkActivity.class.getName(), remark.getComponent().getClassName());
        assertEquals("D1001", remark.getStringExtra("detailid"));
        details.findViewById(R.id.btn_repair).performClick();
        Intent repair = nextStarted(details);
        assertEquals(RepairsSumbitActivity.class.getName(), repair.getComponent().getClassName());
        assertEquals("D1001", repair.getStringExtra("detailid"));
        assertTrue(details.isFinishing());
    }

    @Test
    public void ratingAnOrderIsPostedOnceAndRaisesThePoints() throws Exception {
        // Seeds the stored list of rated ids with one entry; with it this goods is still treated
        // as unrated and opens MarkOrderActivity.
        prefs().setRemarkIDList(",D10031");
        OrderSearchDetailsActivity unrated = details("DD20150610002", 0);
        unrated.findViewById(R.id.btn_commment).performClick();
        assertEquals(MarkOrderActivity.class.getName(), nextStarted(unrated).getComponent().getClassName());
        int before = member("1001").get("point").getAsInt();
        // MarkOrderActivity is started directly with order and detail ids. Four stars and a
        // confirm post the rating, finish the screen and add 10 points, and the stub data must
        // hold a record with type 0 and star 4.
        Intent intent = new Intent(context(), MarkOrderActivity.class).putExtra("orderid", "DD20150610002").putExtra("detailid", "D1003");
        MarkOrderActivity mark = start(MarkOrderActivity.class, intent);
        ((RatingBar) mark.findViewById(R.id.ratingBar1)).setRating(4);
        mark.findViewById(R.id.title_right).performClick();
        waitForConfirm();
        confirm();
        assertTrue(mark.isFinishing());
        assertEquals(before + 10, member("1001").get("point").getAsInt());
        assertTrue(stub.data.toString().contains("\"type\":0,\"star\":4"));

        // A freshly loaded details screen must now refuse a second rating straight away.
        OrderSearchDetailsActivity details = details("DD20150610002", 0);
        details.findViewById(R.id.btn_commment).performClick();
        assertEquals("此订单已经评价", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void installRemarkIsPostedAndTheDetailsReloadWithIt() throws Exception {
        OrderSearchDetailsActivity details = details("DD20150615003", 2);
        details.findViewById(R.id.btn_remark).performClick();
        Intent intent = nextStarted(details);
        OrderRemarkActivity remark = start(OrderRemarkActivity.class, intent);
        ((EditText) remark.findViewById(R.id.edit_remark)).setText("放在二楼机房");
        remark.findViewById(R.id.title_right).performClick();
        waitForToast("提交成功");
        assertTrue(remark.isFinishing());
        // Robolectric does not pass results between activities built separately, so the remark
        // screen's result code is fed to the details screen by hand. That makes the details reload
        // and show the remark, and the next remark intent carries it.
        shadowOf(details).receiveResult(intent, shadowOf(remark).getResultCode(), null);
        waitForText(details, R.id.txt_mark_install, "装机备注:放在二楼机房");
        details.findViewById(R.id.btn_remark).performClick();
        assertEquals("放在二楼机房", nextStarted(details).getStringExtra("remark"));
    }

    @Test
    public void orderListCopyShowsFirstGoodsAndHandsTheOrderBack() throws Exception {
        // One row per order shows the first goods' name and the order number; clicking row 1
        // starts details for that order.
        CopyOfOrderSearchActivity copy = start(CopyOfOrderSearchActivity.class);
        ListView list = (ListView) copy.findViewById(R.id.list_datas);
        waitForRows(list, 3);
        assertEquals("服务器 R720", text(row(list, 0), R.id.txt_name));
        assertEquals("订单编号:DD20150601001", text(row(list, 0), R.id.txt_orderno));
        clickRow(list, 1);
        assertEquals("DD20150610002", nextStarted(copy).getStringExtra("orderid"));

        // When started from the repair form, a row click returns the order id and a detail id as
        // the result instead of opening details.
        Intent intent = new Intent(context(), CopyOfOrderSearchActivity.class).putExtra("come_from", "RepairsSumbitActivity");
        CopyOfOrderSearchActivity picker = start(CopyOfOrderSearchActivity.class, intent);
        ListView pickList = (ListView) picker.findViewById(R.id.list_datas);
        waitForRows(pickList, 3);
        clickRow(pickList, 2);
        assertEquals("DD20150615003", shadowOf(picker).getResultIntent().getStringExtra("orderid"));
        assertEquals("D1004", shadowOf(picker).getResultIntent().getStringExtra("detailid"));

        // Member 1002 gets a temporary order with an empty goods array, and its row click must
        // still return the order id. The finally block removes it from the shared data again.
        loginAs("1002", "13800000002");
        JsonObject empty = JsonParser.parseString("{'memberid':'1002','orderid':'DD20150701004','orderdate':'2015-07-01','goods':[]}").getAsJsonObject();
        stub.data.getAsJsonArray("orders").add(empty);
        try {
            CopyOfOrderSearchActivity emptyPicker = start(CopyOfOrderSearchActivity.class, intent);
            ListView emptyList = (ListView) emptyPicker.findViewById(R.id.list_datas);
            waitForRows(emptyList, 1);
            clickRow(emptyList, 0);
            assertEquals("DD20150701004", shadowOf(emptyPicker).getResultIntent().getStringExtra("orderid"));
        } finally {
            stub.data.getAsJsonArray("orders").remove(empty);
        }
        // Without that temporary order, member 1002 has no orders, so the screen shows its empty
        // text.
        final CopyOfOrderSearchActivity none = start(CopyOfOrderSearchActivity.class);
        waitForText(none, R.id.txt_empty, "没有订单信息哦!");
    }
}
