package com.jaldanix.vecenapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;

import com.company.httpbean.BookServiceInfo;
import com.company.httpbean.EngineerInfo;
import com.company.httpbean.MyFavoriteInfo;
import com.company.httpmanager.DataCallBack;
import com.company.httpmanager.HttpManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** Solutions, favourites, the service centre, bookings and contacts. */
public class ServiceTest extends AppTestBase {

    private static View fragmentView(FragmentActivity activity, Class<? extends Fragment> type) {
        return activity.getSupportFragmentManager().findFragmentByTag(type.getName()).getView();
    }

    private static void waitForFirstRow(final ListView list, final int id, final String text) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() > 0 && text(row(list, 0), id).equals(text);
            }
        });
    }

    private static String message() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void productsAndSolutionsLoadTheirCategoriesAndOpenDetails() throws Exception {
        ProductSolutionActivity activity = start(ProductSolutionActivity.class);
        View products = fragmentView(activity, ProductSolution_ProductFragment.class);
        ListView list = (ListView) products.findViewById(R.id.list_datas);
        waitForFirstRow(list, R.id.txt_name, "私有云方案");
        ((RadioButton) products.findViewById(R.id.radio_tab2)).setChecked(true);
        waitForFirstRow(list, R.id.txt_name, "数据平台方案");
        row(list, 0).findViewById(R.id.img_contact).performClick();
        assertEquals("您是否需要联系周经理:\n13900000004", message());
        clickRow(list, 0);
        Intent details = nextStarted(activity);
        assertEquals(ProductSolutionDetails.class.getName(), details.getComponent().getClassName());
        assertEquals(106, details.getIntExtra("id", 0));
        assertEquals(1, details.getIntExtra("type", 0));
        assertEquals("数据平台方案", details.getStringExtra("title"));

        ((RadioButton) activity.findViewById(R.id.radio_tab2)).setChecked(true);
        idle();
        View solutions = fragmentView(activity, ProductSolution_SolutionFragment.class);
        assertTrue(solutions.isShown());
        assertFalse(products.isShown());
        ListView solutionList = (ListView) solutions.findViewById(R.id.list_datas);
        waitForFirstRow(solutionList, R.id.txt_name, "机架服务器方案");
        ((RadioButton) solutions.findViewById(R.id.radio_tab4)).setChecked(true);
        waitForFirstRow(solutionList, R.id.txt_name, "边界安全方案");
        ((RadioButton) activity.findViewById(R.id.radio_tab1)).setChecked(true);
        idle();
        assertTrue(products.isShown());
        assertFalse(solutions.isShown());
    }

    @Test
    public void tabScreensReuseTheirFragmentsWhenRecreated() throws Exception {
        ActivityController<ProductSolutionActivity> solutions = Robolectric.buildActivity(ProductSolutionActivity.class).setup();
        ((RadioButton) solutions.get().findViewById(R.id.radio_tab2)).setChecked(true);
        solutions.recreate();
        idle();
        assertEquals(2, ((ViewGroup) solutions.get().findViewById(R.id.content_frame)).getChildCount());
        assertTrue(fragmentView(solutions.get(), ProductSolution_SolutionFragment.class).isShown());
        assertFalse(fragmentView(solutions.get(), ProductSolution_ProductFragment.class).isShown());
        ActivityController<MyFavoriteActivity> favorites = Robolectric.buildActivity(MyFavoriteActivity.class).setup();
        favorites.recreate();
        idle();
        assertEquals(1, ((ViewGroup) favorites.get().findViewById(R.id.content_frame)).getChildCount());
        assertTrue(fragmentView(favorites.get(), MyFavoriteProductFragment.class).isShown());
    }

    @Test
    public void solutionDetailsShowTheContentAndAddTheFavouriteAfterLogin() throws Exception {
        Intent intent = new Intent(context(), ProductSolutionDetails.class).putExtra("id", 103).putExtra("type", 1)
                .putExtra("title", "园区网络方案").putExtra("content", "<p>园区网络。</p>");
        ProductSolutionDetails details = start(ProductSolutionDetails.class, intent);
        WebView web = (WebView) details.findViewById(R.id.webview_data);
        assertEquals("<p>园区网络。</p>", shadowOf(web).getLastLoadDataWithBaseURL().data);
        details.findViewById(R.id.title_right).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted(details).getComponent().getClassName());
        loginAs("1001", "13800000001");
        details.findViewById(R.id.title_right).performClick();
        waitForToast("收藏成功");
        assertTrue(stub.data.getAsJsonArray("favoriteProjects").toString().contains("{\"memberid\":\"1001\",\"itemid\":\"103\"}"));
    }

    @Test
    public void favouritesListBothTabsOpenDetailsAndCancelOnLongPress() throws Exception {
        loginAs("1001", "13800000001");
        HttpManager.addProFavorite(context(), "1001", "108", 1, new Ignore());
        com.company.httpbean.StoreInfo store = new com.company.httpbean.StoreInfo();
        store.memberid = "1001";
        store.productid = "P2005";
        HttpManager.postStore(context(), store, new Ignore());
        store.productid = "P2006";
        HttpManager.postStore(context(), store, new Ignore());
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                String data;
                synchronized (stub) {
                    data = stub.data.toString();
                }
                return data.contains("\"itemid\":\"108\"") && data.contains("\"itemid\":\"P2005\"") && data.contains("\"itemid\":\"P2006\"");
            }
        });

        MyFavoriteActivity favorites = start(MyFavoriteActivity.class);
        final ListView goods = (ListView) fragmentView(favorites, MyFavoriteProductFragment.class).findViewById(R.id.list_datas);
        final int stored = stub.data.getAsJsonArray("favoriteGoods").size();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return goods.getAdapter() != null && goods.getAdapter().getCount() == stored;
            }
        });
        int row = 0;
        while (!text(row(goods, row), R.id.txt_name).equals("机柜")) {
            row++;
        }
        assertEquals("参数:42U", text(row(goods, row), R.id.txt_remark));
        clickRow(goods, row);
        assertEquals("机柜", MyFavoriteDetailsActivity.mMod.name);
        assertEquals("设备号:SN0005", text(start(MyFavoriteDetailsActivity.class), R.id.txt_deviceno));
        MyFavoriteDetailsActivity.mMod = null;
        assertEquals("收藏详情", text(start(MyFavoriteDetailsActivity.class), R.id.title_text));
        final MyFavoriteInfo[] page = new MyFavoriteInfo[1];
        HttpManager.getMyFavorite(context(), 2, 1, "1001", new Ignore() {
            public <T> void onDataCallback(T data) {
                page[0] = (MyFavoriteInfo) data;
            }
        });
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return page[0] != null;
            }
        });
        assertEquals(1, page[0].goods.size());
        assertEquals(text(row(goods, 1), R.id.txt_name), page[0].goods.get(0).name);
        final int before = goods.getAdapter().getCount();
        goods.getOnItemLongClickListener().onItemLongClick(goods, row(goods, row), row, row);
        confirm();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !dialogShowing() && goods.getAdapter().getCount() == before - 1;
            }
        });
        assertFalse(stub.data.toString().contains("\"itemid\":\"P2005\""));

        ((RadioButton) favorites.findViewById(R.id.radio_tab2)).setChecked(true);
        idle();
        final ListView projects = (ListView) fragmentView(favorites, MyFavoriteSolutionFragment.class).findViewById(R.id.list_datas);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return projects.getAdapter() != null && !dialogShowing();
            }
        });
        row = 0;
        while (!text(row(projects, row), R.id.txt_name).equals("模块化机房方案")) {
            row++;
        }
        clickRow(projects, row);
        Intent details = nextStarted(favorites);
        assertEquals(108, details.getIntExtra("id", 0));
        assertEquals(View.GONE, start(ProductSolutionDetails.class, details).findViewById(R.id.title_right).getVisibility());
        ShadowToast.reset();
        projects.getOnItemLongClickListener().onItemLongClick(projects, row(projects, row), row, row);
        confirm();
        waitForToast("取消成功");
        assertFalse(stub.data.toString().contains("\"itemid\":\"108\""));
    }

    @Test
    public void cancellingTheLastFavouriteShowsTheEmptyView() throws Exception {
        loginAs("1002", "13800000002");
        com.company.httpbean.StoreInfo store = new com.company.httpbean.StoreInfo();
        store.memberid = "1002";
        store.productid = "P2001";
        HttpManager.postStore(context(), store, new Ignore());
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                synchronized (stub) {
                    return stub.data.getAsJsonArray("favoriteGoods").toString().contains("\"memberid\":\"1002\"");
                }
            }
        });
        MyFavoriteActivity favorites = start(MyFavoriteActivity.class);
        ListView goods = (ListView) fragmentView(favorites, MyFavoriteProductFragment.class).findViewById(R.id.list_datas);
        waitForRows(goods, 1);
        goods.getOnItemLongClickListener().onItemLongClick(goods, row(goods, 0), 0, 0);
        confirm();
        waitForToast("没有收藏信息...");
        assertEquals(null, goods.getAdapter());
        assertEquals("没有收藏信息", text(goods.getEmptyView(), R.id.txt_empty));
    }

    @Test
    public void serviceCentreListsEngineersByDepartmentAndBooksOrHandsBack() throws Exception {
        Intent fromHome = new Intent(context(), ServiceActivity.class).putExtra(ServiceActivity.Extra_Name, ServiceActivity.Extra_Key_Home);
        ServiceActivity service = start(ServiceActivity.class, fromHome);
        ListView list = (ListView) service.findViewById(R.id.list_datas);
        waitForFirstRow(list, R.id.txt_name, "孙工");
        ((RadioButton) service.findViewById(R.id.radio_tab3)).setChecked(true);
        waitForFirstRow(list, R.id.txt_name, "吴工");
        assertEquals("资历:5年", text(row(list, 0), R.id.txt_phone));
        clickRow(list, 0);
        assertEquals(EngineerActivtiy.class.getName(), nextStarted(service).getComponent().getClassName());
        assertEquals("E3", ServiceActivity.mUsers.id);
        service.findViewById(R.id.title_right).performClick();
        assertEquals(BookServiceHistoryActivity.class.getName(), nextStarted(service).getComponent().getClassName());

        row(list, 0).findViewById(R.id.btn_book).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted(service).getComponent().getClassName());
        loginAs("1001", "13800000001");
        row(list, 0).findViewById(R.id.btn_book).performClick();
        Intent book = nextStarted(service);
        assertEquals(BookServiceActivity.class.getName(), book.getComponent().getClassName());
        assertEquals("E3", book.getStringExtra("id"));
        assertTrue(service.isFinishing());

        Intent fromForm = new Intent(context(), ServiceActivity.class).putExtra(ServiceActivity.Extra_Name, ServiceActivity.Extra_Key_Book);
        ServiceActivity picker = start(ServiceActivity.class, fromForm);
        ListView pickList = (ListView) picker.findViewById(R.id.list_datas);
        waitForFirstRow(pickList, R.id.txt_name, "孙工");
        row(pickList, 0).findViewById(R.id.btn_book).performClick();
        assertEquals(187, shadowOf(picker).getResultCode());
        assertEquals("孙工", shadowOf(picker).getResultIntent().getStringExtra("name"));
    }

    @Test
    public void engineerScreenShowsTheDetailsAndOffersACall() {
        EngineerInfo.Users engineer = new EngineerInfo.Users();
        engineer.name = "郑工";
        engineer.mobile = "13700000004";
        engineer.DeptName = "售后部";
        engineer.JobTitle = "技术员";
        ServiceActivity.mUsers = engineer;
        EngineerActivtiy activity = start(EngineerActivtiy.class);
        assertEquals("售后部", text(activity, R.id.txt_dp));
        assertEquals("技术员", text(activity, R.id.txt_zhicheng));
        activity.findViewById(R.id.txt_call).performClick();
        assertEquals("您是否需要联系郑工:\n13700000004", message());
        confirm();
        assertEquals("tel:13700000004", nextStarted(activity).getDataString());
        ServiceActivity.mUsers = null;
        start(EngineerActivtiy.class).findViewById(R.id.txt_call).performClick();
    }

    @Test
    public void bookingFormChecksItsFieldsAndPostsTheBooking() throws Exception {
        loginAs("1001", "13800000001");
        BookServiceActivity form = start(BookServiceActivity.class);
        shadowOf(form).setCurrentFocus(form.findViewById(R.id.edit_name));
        form.findViewById(R.id.edit_service_type).performClick();
        pick(1);
        assertEquals("远程服务", text(form, R.id.edit_service_type));
        form.findViewById(R.id.edit_selected).performClick();
        Intent pickEngineer = nextStarted(form);
        assertEquals(ServiceActivity.Extra_Key_Book, pickEngineer.getStringExtra(ServiceActivity.Extra_Name));
        shadowOf(form).receiveResult(pickEngineer, 187, new Intent().putExtra("id", "E2").putExtra("name", "李工"));
        assertEquals("李工", text(form, R.id.edit_selected));

        form.findViewById(R.id.btn_save).performClick();
        assertEquals("联系人不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.edit_name)).setText("张三");
        ((EditText) form.findViewById(R.id.edit_phonenumber)).setText("1380000");
        form.findViewById(R.id.btn_save).performClick();
        assertEquals("电话格式不正确", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.edit_phonenumber)).setText("13800000001");
        form.findViewById(R.id.btn_save).performClick();
        assertEquals("描述内容不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.edit_describe)).setText("交换机调试");
        form.findViewById(R.id.btn_save).performClick();
        waitForConfirm();
        assertEquals("我们将尽快派工程师与您联系", message());
        confirm();
        assertTrue(form.isFinishing());
        String bookings = stub.data.getAsJsonArray("bookings").toString();
        assertTrue(bookings.contains("\"UserName\":\"李工\",\"EngineerMobile\":\"13700000002\""));
        assertTrue(bookings.contains("\"ServerType\":1,\"Description\":\"交换机调试\""));
    }

    @Test
    public void bookingsListOpensDetailsAndCancelsAnUnhandledOne() throws Exception {
        loginAs("1001", "13800000001");
        BookServiceInfo info = new BookServiceInfo();
        info.memberid = "1001";
        info.userid = "E4";
        info.name = "张三";
        info.mobile = "13800000001";
        info.description = "机柜安装";
        HttpManager.submitBookService(context(), info, new Ignore());
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                synchronized (stub) {
                    return stub.data.getAsJsonArray("bookings").toString().contains("机柜安装");
                }
            }
        });

        BookServiceHistoryActivity history = start(BookServiceHistoryActivity.class);
        final ListView list = (ListView) history.findViewById(R.id.list_datas);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() > 0 && !dialogShowing();
            }
        });
        final int count = list.getAdapter().getCount();
        int row = 0;
        while (!text(row(list, row), R.id.txt_name).equals("工程师:郑工")) {
            row++;
        }
        assertEquals("类型:上门服务", text(row(list, row), R.id.txt_level));
        assertEquals("未处理", text(row(list, row), R.id.txt_status));
        clickRow(list, row);
        Intent detailsIntent = nextStarted(history);
        BookServiceDetailsActivtiy details = start(BookServiceDetailsActivtiy.class, detailsIntent);
        assertEquals("机柜安装", text(details, R.id.txt_zizhi));
        details.findViewById(R.id.btn_cancel).performClick();
        waitForToast("取消预约成功");
        assertTrue(details.isFinishing());
        shadowOf(history).receiveResult(detailsIntent, shadowOf(details).getResultCode(), null);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getCount() == count - 1;
            }
        });
        assertFalse(stub.data.getAsJsonArray("bookings").toString().contains("机柜安装"));
        BookServiceDetailsActivtiy.mMod = null;
        BookServiceDetailsActivtiy restored = start(BookServiceDetailsActivtiy.class);
        restored.findViewById(R.id.txt_call).performClick();
        restored.findViewById(R.id.btn_cancel).performClick();
    }

    @Test
    public void contactsComeFromTheServerAndATapOffersACall() throws Exception {
        ConcactActivity contacts = start(ConcactActivity.class);
        ListView list = (ListView) contacts.findViewById(R.id.list_datas);
        waitForRows(list, 2);
        assertEquals("4008000001", text(row(list, 0), R.id.txt_phone));
        clickRow(list, 1);
        assertEquals("您是否需要联系销售部:\n13600000001", message());
        confirm();
        Intent call = nextStarted(contacts);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13600000001", call.getDataString());
    }

    /** For calls whose answer the test reads from the stand-in. */
    private static class Ignore implements DataCallBack {
        public <T> void onDataCallback(T data) {
        }

        public void onError(String msg) {
        }
    }
}
