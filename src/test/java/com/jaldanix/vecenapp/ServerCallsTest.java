/*
 * Calls HttpManager directly for requests that no screen makes, then checks what the app reads
 * from the answers. The Answer class catches a single callback and lets a test wait for it;
 * answering builds a local HTTP server whose replies can be held back, and serveFrom points the
 * app at that server and back again. Together they test order paging, deliverers, delivery setting
 * and opinions, a timeout whose late answer must not be reported, and upload answers that are in
 * UTF-8 or not JSON at all.
 */
package com.jaldanix.vecenapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;

import com.company.httpbean.DelivererList;
import com.company.httpbean.MsgDetails;
import com.company.httpbean.OpinionInfo;
import com.company.httpbean.ResponseFile;
import com.company.httpbean.ResponseInfo;
import com.company.httpbean.SearchOrderDetails;
import com.company.httpbean.SearchOrderList;
import com.company.httpbean.SearchOrderRequst;
import com.company.httpbean.SetDeliverInfo;
import com.company.httpmanager.DataCallBack;
import com.company.httpmanager.HttpManager;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.utility.ImageSaveRead;

import org.junit.Test;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

/** The server calls that no screen makes, and how answers are read. */
public class ServerCallsTest extends AppTestBase {

    /** Waits for one HttpManager answer and hands it back. */
    private static class Answer implements DataCallBack {
        /**
         * Set by whichever callback fires; get waits until one of the two fields is set.
         */
        Object data;
        String error;

        public <T> void onDataCallback(T data) {
            this.data = data;
        }

        public void onError(String msg) {
            error = msg;
        }

        /**
         * Waits for the callback, fails the test on any error message, then casts the data to the
         * type the caller asks for, as in set.<ResponseInfo>get(); a wrong type fails at the
         * caller with a ClassCastException.
         */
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
        // Page 1 with page size 2 over three orders: total reports 3 while only 2 orders come
        // back, and the second one's orderid and status are checked.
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

        // Deliverer 2, set on detail D1005, is then read back through the order details: the
        // second item's deliverer name equals the second entry of the deliverer list, and the
        // consignee phone is the one sent.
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

        // The opinion sent here must appear as the last message in the member's list.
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

    /** Answers every request with body, in UTF-8, once go is open. */
    private static HttpServer answering(final String body, final CountDownLatch go) throws Exception {
        // Port 0 lets the system choose a free port, which callers read back from getAddress.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    // The handler blocks here until go is counted down; a latch made with count 0
                    // lets it answer at once, and an interrupt is rethrown as an IOException.
                    go.await();
                } catch (InterruptedException e) {
                    throw new IOException(e);
                }
                byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
                // The length given is the UTF-8 byte count, not the character count: a
                // two-character Chinese name takes six bytes.
                exchange.sendResponseHeaders(200, bytes.length);
                exchange.getResponseBody().write(bytes);
                exchange.close();
            }
        });
        server.start();
        return server;
    }

    @Test
    public void anAnswerAfterTheTimeoutIsNotReportedAsWell() throws Exception {
        // The latch stays closed so that the server holds its answer past the app's timeout.
        CountDownLatch go = new CountDownLatch(1);
        HttpServer slow = answering("{\"errcode\":0,\"name\":\"张三\"}", go);
        // The request starts while the slow address is set; the old address is restored in finally
        // for the calls that follow.
        Object address = serveFrom("http://127.0.0.1:" + slow.getAddress().getPort() + "/");
        final List<String> reports = new ArrayList<String>();
        try {
            HttpManager.getInformation(context(), "1001", new DataCallBack() {
                public <T> void onDataCallback(T data) {
                    reports.add("data");
                }

                public void onError(String msg) {
                    reports.add("error");
                }
            });
        } finally {
            serveFrom(address);
        }
        // Thirty-one seconds of main looper time pass, enough for the call to be reported as an
        // error while the server is still holding its answer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertEquals(Arrays.asList("error"), reports);
        go.countDown();
        // Tasks run one at a time, so this answer comes after the late one.
        Answer next = new Answer();
        HttpManager.getDelivererlist(context(), next);
        // Once this answer arrives, the late answer has been handled too, and the list must still
        // hold only the error.
        next.get();
        assertEquals(Arrays.asList("error"), reports);
        slow.stop(0);
    }

    @Test
    public void uploadAnswersAreReadAsUtf8AndOneNotInJsonIsAFailure() throws Exception {
        File file = new File(ImageSaveRead.saveImage(context(), "answer.png", Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888)));
        // Each body is served in turn from its own server: a JSON answer with a Chinese errmsg,
        // and an HTML page that is not JSON.
        String[] bodies = {"{\"errcode\":0,\"errmsg\":\"上传成功\",\"mediaid\":\"9\"}", "<html>502 Bad Gateway</html>"};
        final Answer[] answers = {new Answer(), new Answer()};
        for (int i = 0; i < bodies.length; i++) {
            HttpServer server = answering(bodies[i], new CountDownLatch(0));
            Object address = serveFrom("http://127.0.0.1:" + server.getAddress().getPort() + "/");
            final Answer answer = answers[i];
            try {
                HttpManager.upLoadImage(context(), file, "Repair", answer);
                // The wait is written out here because get would fail on the second answer, which
                // is meant to be an error.
                waitFor(new Callable<Boolean>() {
                    public Boolean call() {
                        return answer.data != null || answer.error != null;
                    }
                });
            } finally {
                serveFrom(address);
                server.stop(0);
            }
        }
        // The first errmsg comes through intact only if the answer is decoded as UTF-8; the
        // non-JSON page becomes the app's upload failure message.
        assertEquals("上传成功", answers[0].<ResponseFile>get().errmsg);
        assertEquals("上传失败!", answers[1].error);
    }
}
