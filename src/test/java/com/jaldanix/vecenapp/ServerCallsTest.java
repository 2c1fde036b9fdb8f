package com.jaldanix.vecenapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.company.httpbean.DelivererList;
import com.company.httpbean.MsgDetails;
import com.company.httpbean.OpinionInfo;
import com.company.httpbean.ResponseInfo;
import com.company.httpbean.SearchOrderDetails;
import com.company.httpbean.SearchOrderList;
import com.company.httpbean.SearchOrderRequst;
import com.company.httpbean.SetDeliverInfo;
import com.company.httpmanager.DataCallBack;
import com.company.httpmanager.HttpManager;

import org.junit.Test;

import java.util.concurrent.Callable;

/** J31: the server calls that no screen makes. */
public class ServerCallsTest extends AppTestBase {

    /** Waits for one HttpManager answer and hands it back. */
    private static class Answer implements DataCallBack {
        Object data;
        String error;

        public <T> void onDataCallback(T data) {
            this.data = data;
        }

        public void onError(String msg) {
            error = msg;
        }

        @SuppressWarnings("unchecked")
        <T> T get() throws Exception {
            waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    return data != null || error != null;
                }
            });
            assertEquals(null, error);
            return (T) data;
        }
    }

    @Test
    public void callsWithoutScreensReachTheStandIn() throws Exception {
        SearchOrderRequst request = new SearchOrderRequst();
        request.memberid = "1001";
        request.pageindex = 1;
        request.pagesize = 2;
        Answer orders = new Answer();
        HttpManager.getSearchOrderList(context(), request, orders);
        SearchOrderList list = orders.get();
        assertEquals(3, list.total);
        assertEquals(2, list.orderlist.size());
        assertEquals("DD20150610002", list.orderlist.get(1).orderid);
        assertEquals("1", list.orderlist.get(1).status);

        Answer deliverers = new Answer();
        HttpManager.getDelivererlist(context(), deliverers);
        DelivererList people = deliverers.get();
        assertEquals("陈七", people.users.get(1).name);

        SetDeliverInfo deliver = new SetDeliverInfo();
        deliver.detailid = "D1005";
        deliver.deliver = 2;
        deliver.consignee = "张三";
        deliver.mobile = "13800000001";
        deliver.address = "科技园";
        Answer set = new Answer();
        HttpManager.setDeliver(context(), deliver, set);
        assertEquals(0, set.<ResponseInfo>get().errcode);
        Answer details = new Answer();
        HttpManager.getOrderDetails(context(), "DD20150615003", details);
        SearchOrderDetails order = details.get();
        assertEquals("陈七", order.goods.get(1).ship.delivername);
        assertEquals("13800000001", order.goods.get(1).ship.consigneephone);

        Answer category = new Answer();
        HttpManager.getServicecategory(context(), category);
        assertEquals(0, category.<ResponseInfo>get().errcode);

        OpinionInfo opinion = new OpinionInfo();
        opinion.memberid = "1001";
        opinion.content = "希望增加发票查询";
        Answer sent = new Answer();
        HttpManager.submitOpinion(context(), opinion, sent);
        assertEquals(0, sent.<ResponseInfo>get().errcode);
        Answer messages = new Answer();
        HttpManager.getMessageList(context(), "1001", messages);
        MsgDetails msg = messages.get();
        assertTrue(msg.list.size() >= 1);
        assertEquals("希望增加发票查询", msg.list.get(msg.list.size() - 1).Content);
    }
}
