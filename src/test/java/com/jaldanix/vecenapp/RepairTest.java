/*
 * Drives the repair screens under Robolectric after logging in as member 1001: the list with its
 * two tabs, the submit form with its pickers, order choice and photo uploads, the details screen
 * and the rating screen, and the date and time popups. Each test starts an activity, acts on its
 * views, waits for background answers with waitFor, and then checks both the screen and the JSON
 * held in stub.data, which the app's calls read and change. The helpers repair and rowOf find a
 * record by repairid in that JSON or in a list adapter, so the tests do not depend on row order.
 */
package com.jaldanix.vecenapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.RatingBar;

import com.company.datetimeview.DateTimeManager;
import com.company.httpbean.RepairList;
import com.company.httpbean.ResponseFile;
import com.company.httpmanager.DataCallBack;
import com.company.httpmanager.HttpManager;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.utility.ImageSaveRead;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.time.Duration;
import java.util.concurrent.Callable;

/** Repairs and the pickers. */
public class RepairTest extends AppTestBase {

    /**
     * Runs before every test so each screen opens with a logged-in member; the rating test reads
     * this same member's points.
     */
    @Before
    public void logIn() {
        loginAs("1001", "13800000001");
    }

    /**
     * Linear search of stub.data's repairs array for a matching repairid; it returns null when
     * none matches, so a caller chaining a call on the result fails with a NullPointerException
     * rather than an assertion message.
     */
    private static JsonObject repair(String repairid) {
        for (JsonElement repair : stub.data.getAsJsonArray("repairs")) {
            if (repair.getAsJsonObject().get("repairid").getAsString().equals(repairid)) {
                return repair.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * Finds the adapter position of a repair by its repairid; rows are looked up this way, and
     * again after each tab switch, because the adapter's contents change with the tab. An absent
     * id fails the test with that id in the message.
     */
    private static int rowOf(ListView list, String repairid) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((RepairList.RepairInfo) list.getAdapter().getItem(i)).repairid.equals(repairid)) {
                return i;
            }
        }
        throw new AssertionError("no row for repair " + repairid);
    }

    /**
     * Blocks until the list has an adapter with at least one row and dialogShowing() is false, so
     * rows are read only after loading has finished rather than from an empty or half-filled list.
     */
    private static void waitForRowsAtLeast(final ListView list) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() > 0 && !dialogShowing();
            }
        });
    }

    @Test
    public void repairListShowsBothTabsOpensDetailsAndCallsTheEngineer() throws Exception {
        RepairsActivity repairs = start(RepairsActivity.class);
        ListView list = (ListView) repairs.findViewById(R.id.list_datas);
        waitForRowsAtLeast(list);
        // Record 3001 is a finished repair with an engineer, so its contact button asks for
        // confirmation of the call and shows the engineer's number.
        View finished = row(list, rowOf(list, "3001"));
        assertEquals("订单编号:DD20150601001", text(finished, R.id.txt_no));
        assertEquals("已完成", text(finished, R.id.txt_state));
        finished.findViewById(R.id.btn_concact).performClick();
        assertEquals("您是否需要联系孙工:\n13700000001", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // Tapping the row opens the details screen, passing the repairid and the engineer's mobile
        // as extras.
        clickRow(list, rowOf(list, "3001"));
        Intent details = nextStarted(repairs);
        assertEquals(RepairsDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("3001", details.getStringExtra("repairid"));
        assertEquals("13700000001", details.getStringExtra("engineermobile"));

        ((RadioButton) repairs.findViewById(R.id.radio_tab2)).setChecked(true);
        // Switching to the second tab reloads the list, so the wait is repeated and 3002 is looked
        // up afresh.
        waitForRowsAtLeast(list);
        View third = row(list, rowOf(list, "3002"));
        assertEquals("第三方设备报修", text(third, R.id.txt_no));
        // Record 3002 has no engineer assigned, so the contact button shows a toast instead of a
        // dialog.
        third.findViewById(R.id.btn_concact).performClick();
        assertEquals("还没有分配维修工程师", ShadowToast.getTextOfLatestToast());

        // The title's right button leads to the submit form.
        repairs.findViewById(R.id.title_right).performClick();
        assertEquals(RepairsSumbitActivity.class.getName(), nextStarted(repairs).getComponent().getClassName());
    }

    @Test
    public void repairFormPicksValuesAndAnOrderUploadsAPhotoAndSubmits() throws Exception {
        final RepairsSumbitActivity form = start(RepairsSumbitActivity.class);
        shadowOf(form).setCurrentFocus(form.findViewById(R.id.edit_name));
        // Submitting the untouched form stops at the first required field, the name.
        form.findViewById(R.id.title_right).performClick();
        assertEquals("名字不能为空!", ShadowToast.getTextOfLatestToast());

        // Each field opens a choice list and pick(n) takes option n, counted from zero: option 0
        // of device type shows the order field, option 1 of repair type is later stored as mode
        // "1", and option 2 of count shows 3 and is stored as amount 3.
        form.findViewById(R.id.edit_devicetype).performClick();
        pick(0);
        assertEquals("荟诚产品", text(form, R.id.edit_devicetype));
        assertEquals(View.VISIBLE, form.findViewById(R.id.edit_deviceno).getVisibility());
        form.findViewById(R.id.edit_repairtype).performClick();
        pick(1);
        assertEquals("远程服务", text(form, R.id.edit_repairtype));
        form.findViewById(R.id.edit_count).performClick();
        pick(2);
        assertEquals("3(台)", text(form, R.id.edit_count));

        // The order field starts an order chooser marked with where it came from; the picked
        // order's id, detail id and name fill the form and are saved later as orderid and
        // detailid.
        form.findViewById(R.id.edit_deviceno).performClick();
        Intent orders = nextStarted(form);
        assertEquals("RepairsSumbitActivity", orders.getStringExtra("come_from"));
        Intent picked = new Intent().putExtra("orderid", "DD20150610002").putExtra("detailid", "D1003").putExtra("name", "存储 MD3200");
        shadowOf(form).receiveResult(orders, 187, picked);
        assertEquals("DD20150610002", text(form, R.id.edit_deviceno));
        assertEquals("存储 MD3200", text(form, R.id.edit_name));

        final GridView grid = (GridView) form.findViewById(R.id.grid_pics);
        grid.performItemClick(null, 0, 0);
        Intent gallery = nextStarted(form);
        Uri photo = Uri.parse("content://media/external/images/7");
        // Robolectric's content resolver is given bytes for the chosen photo's URI so the app can
        // read the file.
        shadowOf(form.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(new byte[] {1, 2, 3, 4}));
        // serveFrom swaps the server base address and returns the previous one; an upload to this
        // address is expected to fail, and the finally block restores the old address for
        // everything after.
        Object address = serveFrom("http://127.0.0.1:1/");
        try {
            shadowOf(form).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(photo));
            waitForToast("上传失败!");
        } finally {
            serveFrom(address);
        }
        // The failed photo still takes a grid place: the count is 2 after it and 3 after the
        // successful second photo.
        assertEquals(2, grid.getAdapter().getCount());
        // The avatar image is a second way into the gallery.
        form.findViewById(R.id.img_avatar).performClick();
        Uri second = Uri.parse("content://media/external/images/8");
        shadowOf(form.getContentResolver()).registerInputStream(second, new ByteArrayInputStream(new byte[] {5, 6}));
        // The toast count is taken before the result arrives so the wait below ends only on a new
        // toast, not on the earlier failure toast.
        final int toasts = ShadowToast.shownToastCount();
        shadowOf(form).receiveResult(nextStarted(form), Activity.RESULT_OK, new Intent().setData(second));
        assertEquals(3, grid.getAdapter().getCount());
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowToast.shownToastCount() > toasts;
            }
        });
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
        // After a long click on item 0, that item's delete control removes one place, taking the
        // count from 3 back to 2.
        grid.getOnItemLongClickListener().onItemLongClick(grid, null, 0, 0);
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.img_delete).performClick();
        assertEquals(2, grid.getAdapter().getCount());

        ((EditText) form.findViewById(R.id.edit_phonenumber)).setText("13800000001");
        // With the name and phone filled in, the description is the next required field.
        form.findViewById(R.id.title_right).performClick();
        assertEquals("问题描述不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.edit_describe)).setText("阵列降级");
        form.findViewById(R.id.title_right).performClick();
        // Submission asks for confirmation in a dialog; confirming finishes the form.
        waitForConfirm();
        confirm();
        assertTrue(form.isFinishing());

        // The new record is found by its description, the value this test alone sets; if several
        // match, the last one wins.
        JsonObject created = null;
        for (JsonElement repair : stub.data.getAsJsonArray("repairs")) {
            if (repair.getAsJsonObject().get("description").getAsString().equals("阵列降级")) {
                created = repair.getAsJsonObject();
            }
        }
        assertEquals("DD20150610002", created.get("orderid").getAsString());
        assertEquals("D1003", created.get("detailid").getAsString());
        assertEquals("1", created.get("mode").getAsString());
        assertEquals(3, created.get("amount").getAsInt());
        assertEquals("13800000001", created.get("mobile").getAsString());
        // Only one picture is stored with the record, and its path starts with the "Repair" folder
        // given to uploads.
        assertEquals(1, created.getAsJsonObject("goods").getAsJsonArray("pic").size());
        assertTrue(created.getAsJsonObject("goods").getAsJsonArray("pic").get(0).getAsString().startsWith("Repair/"));
    }

    @Test
    public void thirdPartyRepairIsSentWithoutAnOrderAndListedInTheSecondTab() throws Exception {
        RepairsSumbitActivity form = start(RepairsSumbitActivity.class);
        shadowOf(form).setCurrentFocus(form.findViewById(R.id.edit_name));
        // Device type option 1 hides the order field, so this repair is sent without an order.
        form.findViewById(R.id.edit_devicetype).performClick();
        pick(1);
        assertEquals(View.GONE, form.findViewById(R.id.edit_deviceno).getVisibility());
        form.findViewById(R.id.edit_count).performClick();
        pick(0);
        ((EditText) form.findViewById(R.id.edit_name)).setText("投影仪");
        ((EditText) form.findViewById(R.id.edit_phonenumber)).setText("13800000001");
        ((EditText) form.findViewById(R.id.edit_describe)).setText("不亮");
        form.findViewById(R.id.title_right).performClick();
        // The record is already in stub.data once the confirmation dialog is up, before anything
        // is confirmed, and it is read as the array's last entry.
        waitForConfirm();
        JsonArray created = stub.data.getAsJsonArray("repairs");
        assertEquals("13800000001", created.get(created.size() - 1).getAsJsonObject().get("mobile").getAsString());

        // A fresh list screen on the second tab must end with the new repair; the wait reads the
        // last row's name on each check because rows arrive asynchronously.
        RepairsActivity repairs = start(RepairsActivity.class);
        ((RadioButton) repairs.findViewById(R.id.radio_tab2)).setChecked(true);
        final ListView list = (ListView) repairs.findViewById(R.id.list_datas);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() > 0
                        && text(row(list, list.getAdapter().getCount() - 1), R.id.txt_name).equals("投影仪");
            }
        });
    }

    @Test
    public void repairDetailsShowTheRecordAndItsPicturesAndRefuseRatingUnfinished() throws Exception {
        // A 20 by 20 bitmap is saved and uploaded first so record 3003 can point at a real stored
        // file; its width later proves that the details grid loaded that very picture.
        File file = new File(ImageSaveRead.saveImage(context(), "repair.png", Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888)));
        final ResponseFile[] uploaded = new ResponseFile[1];
        HttpManager.upLoadImage(context(), file, "Repair", new DataCallBack() {
            public <T> void onDataCallback(T data) {
                uploaded[0] = (ResponseFile) data;
            }

            public void onError(String msg) {
            }
        });
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return uploaded[0] != null;
            }
        });
        // The uploaded path replaces goods.pic on record 3003 in stub.data before the details
        // screen reads the record.
        JsonArray pics = new JsonArray();
        pics.add(uploaded[0].FilePath);
        repair("3003").getAsJsonObject("goods").add("pic", pics);

        Intent intent = new Intent(context(), RepairsDetailsActivity.class).putExtra("repairid", "3003")
                .putExtra("engineername", "李工").putExtra("engineermobile", "13700000002");
        final RepairsDetailsActivity details = start(RepairsDetailsActivity.class, intent);
        final GridView grid = (GridView) details.findViewById(R.id.grid_pics);
        // Waits until item 0's image holds a bitmap exactly 20 pixels wide, not just any drawable.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                if (grid.getAdapter() == null) {
                    return false;
                }
                ImageView pic = (ImageView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.img_pic);
                return pic.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) pic.getDrawable()).getBitmap().getWidth() == 20;
            }
        });
        // The details screen shows pictures without a delete control.
        assertEquals(View.GONE, grid.getAdapter().getView(0, null, grid).findViewById(R.id.img_delete).getVisibility());
        // Counts adapter change notifications during one second of main looper time; zero means
        // the grid does not keep refreshing once loaded.
        final int[] refreshes = new int[1];
        grid.getAdapter().registerDataSetObserver(new DataSetObserver() {
            public void onChanged() {
                refreshes[0]++;
            }
        });
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, refreshes[0]);
        assertEquals("订单编号:DD20150610002", text(details, R.id.txt_orderno));
        assertEquals("报修状态:报修中", text(details, R.id.txt_state));
        assertEquals("报修方式:上门服务", text(details, R.id.txt_type));
        assertNotNull(((ImageView) details.findViewById(R.id.img_process1)).getDrawable());
        // Record 3003 is still in progress, so rating it is refused with a toast.
        details.findViewById(R.id.btn_comment).performClick();
        assertEquals("报修未完成，不能评分", ShadowToast.getTextOfLatestToast());
        // The engineer's name and mobile shown in the call dialog come from the intent extras.
        details.findViewById(R.id.btn_call).performClick();
        assertEquals("您是否需要联系李工:\n13700000002", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void ratingARepairIsRememberedUnderRepairsAndRaisesThePoints() throws Exception {
        // Points are read before rating so that the gain of exactly 10 can be checked afterwards.
        int before = member("1001").get("point").getAsInt();
        Intent intent = new Intent(context(), RepairsDetailsActivity.class).putExtra("repairid", "3001");
        final RepairsDetailsActivity details = start(RepairsDetailsActivity.class, intent);
        // The comment button is pressed only after the details have loaded and show the finished
        // state.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return text(details, R.id.txt_state).equals("报修状态:已完成");
            }
        });
        details.findViewById(R.id.btn_comment).performClick();
        Intent markIntent = nextStarted(details);
        assertEquals("3001", markIntent.getStringExtra("repairid"));

        // The captured intent is started by hand to open the rating screen.
        MarkRepairActivity mark = start(MarkRepairActivity.class, markIntent);
        ((RatingBar) mark.findViewById(R.id.ratingBar6)).setRating(5);
        mark.findViewById(R.id.title_right).performClick();
        waitForConfirm();
        confirm();
        assertTrue(mark.isFinishing());
        assertEquals(before + 10, member("1001").get("point").getAsInt());
        // The new review is expected at index 5 of the record's reviews, carrying star 5 from the
        // rating bar.
        assertEquals(5, repair("3001").getAsJsonArray("reviews").get(5).getAsJsonObject().get("star").getAsInt());
        // A rated repair is remembered in the preferences' repair list and kept out of the other
        // remark list.
        assertTrue(prefs().getRemarkIDRepairList().contains("3001"));
        assertFalse(prefs().getRemarkIDList().contains("3001"));

        // The remembered id makes a second tap on the comment button show a toast instead of
        // opening the rating screen.
        details.findViewById(R.id.btn_comment).performClick();
        assertEquals("此报修单已经评价", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void dateAndTimePickersHandBackTheWheelValues() {
        Activity activity = start(SuccessCaseActivity.class);
        View root = activity.findViewById(R.id.title_text);
        // Each DateTimeManager call shows its wheels in a popup anchored on root; latestPopup
        // gives that popup's content, and the view tagged "ok" hands the wheel values to the
        // listener.
        DateTimeManager manager = new DateTimeManager();
        final int[] date = new int[3];
        manager.alertYMD(activity, root, "2020-06-09", new DateTimeManager.OnDateTimeSelected() {
            public void OnDateTimeSelected(int year, int month, int day) {
                date[0] = year;
                date[1] = month;
                date[2] = day;
            }
        });
        View ymd = latestPopup().getContentView();
        ((NumberPicker) ymd.findViewById(R.id.dialogtime_day)).setValue(19);
        // Day wheel value 19 comes back as day 20, so the wheel counts days from zero; the year
        // and month come from the start date 2020-06-09, with month 6 rather than 5.
        ymd.findViewWithTag("ok").performClick();
        assertEquals(2020, date[0]);
        assertEquals(6, date[1]);
        assertEquals(20, date[2]);

        final String[] time = new String[1];
        DateTimeManager.onTimeSelected listener = new DateTimeManager.onTimeSelected() {
            public void onTimeSelected(String result) {
                time[0] = result;
            }
        };
        // With no wheel moved, the start time comes back unchanged.
        manager.alertTime(activity, root, "08:05", listener);
        latestPopup().getContentView().findViewWithTag("ok").performClick();
        assertEquals("08:05", time[0]);
        // The half-hour picker's minute wheel steps by 30 minutes, with 30 at index 1, so a start
        // of 09:45 comes back as 09:30.
        manager.alertHalfHourTime(activity, root, "09:45", listener);
        View half = latestPopup().getContentView();
        assertEquals("30分", ((NumberPicker) half.findViewById(R.id.alarmclock_minute)).getDisplayedValues()[1]);
        half.findViewWithTag("ok").performClick();
        assertEquals("09:30", time[0]);
    }
}
