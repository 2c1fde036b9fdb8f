/*
 * Exercises the points mall and the point-record list for member 1001 in the shared stub data.
 * rowOf and row build fresh row views from the adapter to find and press goods by name, so nothing
 * depends on what is scrolled into view. The exchange test spends 50 points on the server, and the
 * records test posts an exchange directly through HttpManager. Neither test restores member 1001's
 * data.
 */
package com.jaldanix.vecenapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;

import com.company.httpbean.ExChangeInfo;
import com.company.httpmanager.DataCallBack;
import com.company.httpmanager.HttpManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.concurrent.Callable;

/** The points mall and the point records. */
public class MarketTest extends AppTestBase {

    /**
     * Compares the txt_name of each freshly built row. It throws an AssertionError naming the item
     * when no row matches, which fails the test with a readable message.
     */
    private static int rowOf(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (text(row(list, i), R.id.txt_name).equals(name)) {
                return i;
            }
        }
        throw new AssertionError("no row " + name);
    }

    @Test
    public void exchangeTakesThePointsAndRefusesGoodsTooDear() throws Exception {
        loginAs("1001", "13800000001");
        final int before = member("1001").get("point").getAsInt();
        final MarketActivity market = start(MarketActivity.class);
        final ListView list = (ListView) market.findViewById(R.id.list_datas);
        // Waits until the three goods are listed and the loading dialog is gone before reading the
        // header name and balance.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() == 3 && !dialogShowing();
            }
        });
        assertEquals("张三", text(market, R.id.txt_name));
        assertEquals(String.valueOf(before), text(market, R.id.txt_intgrial));
        assertEquals("需要积分:500", text(row(list, rowOf(list, "平板电脑")), R.id.txt_integral));
        // This item costs 500 points, which the member cannot pay. The click is refused with a
        // toast read at once, before any dialog.
        row(list, rowOf(list, "平板电脑")).findViewById(R.id.btn_change).performClick();
        assertEquals("您的积分不足", ShadowToast.getTextOfLatestToast());

        // The other item opens an address dialog prefilled with the member's name and mobile.
        // Submitting with an empty address is refused immediately, before any confirmation.
        row(list, rowOf(list, "U盘")).findViewById(R.id.btn_change).performClick();
        Dialog address = ShadowDialog.getLatestDialog();
        assertEquals("张三", ((EditText) address.findViewById(R.id.edit_name)).getText().toString());
        assertEquals("13800000001", ((EditText) address.findViewById(R.id.edit_phonenumber)).getText().toString());
        address.findViewById(R.id.btn_sumbit).performClick();
        assertEquals("收货人地址不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) address.findViewById(R.id.edit_address)).setText("深圳市南山区科技园1号");
        address.findViewById(R.id.btn_sumbit).performClick();
        // After the confirm, the exchange goes to the server. Both the header balance and the
        // stub's record must then fall by 50.
        waitForConfirm();
        confirm();
        waitForToast("兑换成功");
        assertEquals(String.valueOf(before - 50), text(market, R.id.txt_intgrial));
        assertEquals(before - 50, member("1001").get("point").getAsInt());

        // The cached balance says enough, the server knows better.
        prefs().setPoint(10000);
        // The address typed earlier must be prefilled in the new dialog. The server's refusal must
        // leave the member's points unchanged even though the cached balance allowed the attempt.
        row(list, rowOf(list, "平板电脑")).findViewById(R.id.btn_change).performClick();
        Dialog again = ShadowDialog.getLatestDialog();
        assertEquals("深圳市南山区科技园1号", ((EditText) again.findViewById(R.id.edit_address)).getText().toString());
        again.findViewById(R.id.btn_sumbit).performClick();
        waitForConfirm();
        confirm();
        waitForToast("兑换失败：您当前积分已不够兑换该商品");
        assertEquals(before - 50, member("1001").get("point").getAsInt());

        // Keeps the goods adapter so the wait can tell when the second tab has installed a
        // different one. Identity is compared because the row count alone could happen to match.
        final Object goods = list.getAdapter();
        ((RadioButton) market.findViewById(R.id.radio_tab2)).setChecked(true);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter() != goods && list.getAdapter().getCount() > 0 && text(row(list, 0), R.id.txt_name).equals("U盘");
            }
        });
        View history = row(list, 0);
        // History rows use the same row ids: the integral field holds a yyyy-MM-dd date and the
        // exchange button is hidden.
        assertTrue(text(history, R.id.txt_integral).matches("\\d{4}-\\d{2}-\\d{2}"));
        assertEquals(View.GONE, history.findViewById(R.id.btn_change).getVisibility());
        market.findViewById(R.id.linear_details).performClick();
        assertEquals(IntegralHistoryActivity.class.getName(), nextStarted(market).getComponent().getClassName());
    }

    @Test
    public void pointRecordsShowExchangesAndNoneShowsTheEmptyText() throws Exception {
        // Builds an exchange of one G1 for member 1001 and posts it directly, so the records have
        // an exchange without going through the mall. onError does nothing, so a failed post only
        // shows up as waitFor timing out.
        ExChangeInfo exchange = new ExChangeInfo();
        exchange.memberid = "1001";
        exchange.goods = new ArrayList<ExChangeInfo.ExChangeGoods>();
        ExChangeInfo.ExChangeGoods goods = new ExChangeInfo.ExChangeGoods();
        goods.productid = "G1";
        goods.amount = 1;
        exchange.goods.add(goods);
        final boolean[] done = new boolean[1];
        HttpManager.postChangeProduct(context(), exchange, new DataCallBack() {
            public <T> void onDataCallback(T data) {
                done[0] = true;
            }

            public void onError(String msg) {
            }
        });
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return done[0];
            }
        });

        loginAs("1001", "13800000001");
        IntegralHistoryActivity records = start(IntegralHistoryActivity.class);
        final ListView list = (ListView) records.findViewById(R.id.list_datas);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // ListView wraps its adapter in a HeaderViewListAdapter once a header or footer
                // exists, so that marks the load as done. Rows are read from the wrapped adapter
                // so that header positions do not shift the indexes.
                return list.getAdapter() instanceof HeaderViewListAdapter;
            }
        });
        ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        View first = rows.getView(0, null, list);
        // The first record is expected to show 100 points and the last an exchange of -50.
        assertEquals("注册赠送", text(first, R.id.txt_name));
        assertEquals("100", text(first, R.id.txt_point));
        View last = rows.getView(rows.getCount() - 1, null, list);
        assertEquals("积分兑换", text(last, R.id.txt_name));
        assertEquals("-50", text(last, R.id.txt_point));

        // Member 1002 has no records. The empty view, which appears only after the load, must show
        // the empty text and be visible.
        loginAs("1002", "13800000002");
        IntegralHistoryActivity none = start(IntegralHistoryActivity.class);
        final ListView empty = (ListView) none.findViewById(R.id.list_datas);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return empty.getEmptyView() != null;
            }
        });
        assertEquals("没有积分明细!", text(empty.getEmptyView(), R.id.txt_empty));
        assertTrue(empty.getEmptyView().isShown());
    }
}
