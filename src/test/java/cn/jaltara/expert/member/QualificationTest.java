/*
 * Robolectric tests walk a cook through the qualification flow: the agreement, the application
 * form with its field checks and photo picking, the review result screens, service days and hours,
 * packages, the bond payment and the refund. The JSON record from sign-in is seeded before a
 * screen starts and checked after each submit, mostly through its audit_step value. Operator URLs
 * move the review and bond on as a back office would. Bimp's photo lists are static, so they are
 * emptied before and after each test. Helpers answer picker dialogs, camera and crop results, and
 * poll for the threads that decode photos and pay.
 */
package cn.jaltara.expert.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.NumberPicker;

import com.alipay.sdk.app.PayTask;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import butterknife.internal.DebouncingOnClickListener;
import okhttp3.OkHttpClient;

import cn.jaltara.expert.member.activity.commonality.APPUrl;
import cn.jaltara.expert.member.activity.me.AptitudeActivtiy_02;
import cn.jaltara.expert.member.activity.me.AptitudeActivtiy_03;
import cn.jaltara.expert.member.activity.me.AptitudeActivtiy_04;
import cn.jaltara.expert.member.activity.me.AptitudeActivtiy_05;
import cn.jaltara.expert.member.activity.me.AptitudeActivtiy_06;
import cn.jaltara.expert.member.activity.me.AptitudeActivtiy_07;
import cn.jaltara.expert.member.activity.me.ChefAptitudeActivity;
import cn.jaltara.expert.member.activity.me.ExpertActivtiy;
import cn.jaltara.expert.member.activity.me.PayActivity;
import cn.jaltara.expert.member.activity.me.RefundActivity;
import cn.jaltara.expert.member.activity.me.UserAgreementActivity;
import cn.jaltara.expert.member.util.DefaultShared;
import cn.jaltara.expert.member.util.OkHttpUtil;
import cn.jaltara.expert.member.util.photoUtil.Bimp;
import cn.jaltara.expert.member.util.photoUtil.ChosePhotoActivity;
import cn.jaltara.expert.member.util.photoUtil.FileUtils;
import cn.jaltara.expert.member.util.photoUtil.PhotoActivity;
import replacement.Server;

/** Issue 8: the qualification flow (agreement, application, review, service data, packages, bond, refund). */
public class QualificationTest extends AppTestBase {
    /**
     * Used as the sign-in account, as the valid phone typed into the form, and as the mobi
     * parameter of operator queries, so all three refer to the same cook.
     */
    private static final String PHONE = "13800000008";
    /**
     * The record returned at sign-in; tests write fields into it before starting a screen and read
     * audit_step and other fields from it after a submit.
     */
    private JSONObject cook;

    @Before
    public void signIn() throws Exception {
        cook = s.loginAs(app, PHONE);
        // Granted up front so storage, camera and phone-state permission checks pass and the
        // picker and camera intents are started directly.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE);
        // Bimp's lists and counter are static, so photos left over from an earlier test would
        // change counts here.
        clearBimp();
        // Registers MediaProvider under the media authority, so the album query and the scan call
        // made by the screens reach it.
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
    }

    @After
    public void clearPicksAndPayment() {
        // answerForTest is static; resetting it keeps a canned Alipay answer from leaking into the
        // next test's payment.
        PayTask.answerForTest = null;
        clearBimp();
    }

    @Test
    public void agreementOpensTheApplicationWithItsType() {
        UserAgreementActivity a = Robolectric.buildActivity(UserAgreementActivity.class,
                new Intent(app, UserAgreementActivity.class).putExtra("TYPE", "1")).setup().get();
        WebView web = a.findViewById(R.id.user_agreement_webview);
        // The agreement page is loaded from the H5 base URL plus "agreement".
        assertEquals(APPUrl.H5_URL + "agreement", shadowOf(web).getLastLoadedUrl());

        click(a, R.id.user_agreement_tv_agree);
        // The TYPE given to the agreement is passed on unchanged to the application form.
        assertEquals("1", opened(ExpertActivtiy.class).getStringExtra("TYPE"));
        assertTrue(a.isFinishing());
    }

    /** The checks in order, each passed in turn, then the submission; the operator passes it. */
    @Test
    public void applicationChecksInOrderThenSubmitsAndOperatorPasses() throws Exception {
        ActivityController<ExpertActivtiy> c = expert("1");
        ExpertActivtiy a = c.get();
        assertEquals("达人认证", text(a, R.id.title_context));
        EditText name = a.findViewById(R.id.expert_et_name);
        EditText phone = a.findViewById(R.id.expert_et_phone);
        EditText id = a.findViewById(R.id.expert_et_identity);

        // Each submit stops at the first failing check, so fixing one field exposes the next:
        // name, phone, phone format, ID number, ID format, front image, back image, category,
        // proof photo.
        submit(a);
        assertEquals("姓名不能为空", String.valueOf(name.getError()));
        name.setText("张三");
        submit(a);
        assertEquals("手机号不能为空", String.valueOf(phone.getError()));
        phone.setText("1380000");
        submit(a);
        assertEquals("请输入正确的手机号！", String.valueOf(phone.getError()));
        phone.setText(PHONE);
        submit(a);
        assertEquals("身份证号不能为空", String.valueOf(id.getError()));
        // Seventeen characters fail the ID format check; the eighteen-character number with a
        // trailing X below passes it.
        id.setText("11010519491231002");
        submit(a);
        assertEquals("请输入正确的身份证号！", String.valueOf(id.getError()));
        id.setText("11010519491231002X");
        submit(a);
        assertTrue(snackbar(a, "请上传身份证正面图片"));

        // The front is picked from the album and the back from the camera, so both branches of
        // pickIdCard run.
        pickIdCard(a, R.id.expert_fl_identity_just, R.id.pic_lib);
        submit(a);
        assertTrue(snackbar(a, "请上传身份证反面图片"));
        pickIdCard(a, R.id.expert_iv_identity_versa, R.id.chos_camera);
        // Once the back image is set, its placeholder label is hidden.
        assertEquals(View.GONE, a.findViewById(R.id.expert_tv_identity_versa).getVisibility());
        submit(a);
        assertTrue(snackbar(a, "请选择分类"));

        GridView types = a.findViewById(R.id.expert_mygridview);
        assertEquals(6, types.getAdapter().getCount());
        // Positions 0 and 2 are picked; type_arr later holds their two names in that order.
        clickItem(types, 0);
        clickItem(types, 2);
        submit(a);
        assertTrue(snackbar(a, "请上传证明图片"));

        addCameraPhoto(c);
        submit(a);
        s.settle();
        opened(AptitudeActivtiy_02.class);
        assertTrue(a.isFinishing());
        // A successful submit empties the list of picked photo paths.
        assertTrue(Bimp.drr.isEmpty());
        assertEquals(1, cook.getInt("audit_step"));
        JSONObject application = cook.getJSONObject("application");
        assertEquals("张三", application.getString("name"));
        assertEquals("[\"家常菜\",\"烘焙甜点\"]", cook.getJSONArray("type_arr").toString());
        assertEquals(1, application.getJSONArray("img_arr").length());
        // Both ID images are stored as http URLs, which shows they were uploaded rather than kept
        // as local paths.
        assertTrue(application.getString("id_card_img_0").startsWith("http"));
        assertTrue(application.getString("id_card_img_1").startsWith("http"));

        // The pass result returns id "2", matching the audit_step the record then holds.
        assertEquals("2", operator("audit?mobi=" + PHONE + "&result=pass").getString("id"));
        assertEquals(2, cook.getInt("audit_step"));
    }

    @Test
    public void aFourthCategoryIsRefused() throws Exception {
        // TYPE "0" shows the other heading than TYPE "1".
        ExpertActivtiy a = expert("0").get();
        assertEquals("名厨认证", text(a, R.id.expert_tv_type));
        GridView types = a.findViewById(R.id.expert_mygridview);
        // Four items are clicked; the fourth is refused by the three-item limit.
        for (int i = 0; i < 4; i++) {
            clickItem(types, i);
        }
        assertTrue(snackbar(a, "最多选择三个"));
        // The first three stay selected and the fourth never is.
        assertTrue(types.getChildAt(2).findViewById(R.id.aptitude_classify_item_tv).isSelected());
        assertFalse(types.getChildAt(3).findViewById(R.id.aptitude_classify_item_tv).isSelected());
    }

    /** Album photos through ChosePhotoActivity, the preview, and back clearing what was picked. */
    @Test
    public void albumPhotosArePreviewedAndBackClearsThem() throws Exception {
        // The provider's single row points at this real PNG, so the album can decode it.
        File photo = png(new File(app.getCacheDir(), "DCIM/dish.png"));
        MediaProvider.path = photo.getPath();
        ActivityController<ExpertActivtiy> c = expert("1");
        ExpertActivtiy a = c.get();
        click(a, R.id.expert_ima_photo);
        clickText("从相册选择");
        opened(ChosePhotoActivity.class);

        ChosePhotoActivity album = Robolectric.buildActivity(ChosePhotoActivity.class).setup().get();
        ListView buckets = album.findViewById(R.id.chose_photo_listview);
        // The bucket name is followed by its photo count, 1 here since the provider returns one
        // row.
        assertEquals("DCIM（1）", buckets.getAdapter().getItem(0));
        clickItem(buckets, 0);
        clickItem((GridView) album.findViewById(R.id.chose_photo_gridview), 0);
        click(album, R.id.chose_photo_tv_finish);
        assertEquals(photo.getPath(), Bimp.drr.get(0));

        // Coming back from the album triggers decoding of the one picked photo.
        restart(c, 1);
        GridView photos = a.findViewById(R.id.expert_noScrollgridview);
        assertEquals(View.VISIBLE, photos.getVisibility());
        // The adapter holds one more cell than the single photo.
        assertEquals(2, photos.getAdapter().getCount());
        clickItem(photos, 0);
        // The preview is opened with the tapped position as its ID extra.
        assertEquals(0, opened(PhotoActivity.class).getIntExtra("ID", -1));

        click(a, R.id.title_left);
        assertTrue(a.isFinishing());
        // Leaving the form clears both the picked paths and the decoded bitmaps.
        assertTrue(Bimp.drr.isEmpty() && Bimp.bmp.isEmpty());
    }

    /** A picked photo that can't be read is dropped; the decoding goes on with the next one. */
    @Test
    public void anUnreadablePhotoIsDroppedAndTheNextDecoded() throws Exception {
        ActivityController<ExpertActivtiy> c = expert("1");
        File photo = png(new File(app.getCacheDir(), "DCIM/dish.png"));
        // A path to a file that was never written is placed first, so decoding hits it before the
        // real photo.
        Bimp.drr.add(new File(app.getCacheDir(), "DCIM/gone.png").getPath());
        Bimp.drr.add(photo.getPath());
        restart(c, 1);
        // Only the readable photo remains, and it keeps its place at the head of the list.
        assertEquals(1, Bimp.drr.size());
        assertEquals(photo.getPath(), Bimp.drr.get(0));
    }

    /** An album ID photo whose path can't be resolved is neither cropped nor uploaded. */
    @Test
    public void anUnresolvableAlbumIdPhotoStartsNothing() throws Exception {
        ExpertActivtiy a = expert("1").get();
        click(a.findViewById(R.id.expert_fl_identity_just));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.pic_lib));
        // A content Uri whose authority no provider serves cannot be turned into a path.
        shadowOf(a).receiveResult(next(), Activity.RESULT_OK, new Intent().setData(Uri.parse("content://nowhere/1")));
        // No crop screen follows the album answer.
        assertNull(next());
        s.settle();
        // The front image check still fails, so nothing was stored for that side.
        fill(a);
        submit(a);
        assertTrue(snackbar(a, "请上传身份证正面图片"));
    }

    /** A submit whose upload failed, submitted again: the answers to the first don't count toward the second. */
    @Test
    public void aResubmitCountsOnlyItsOwnUploads() throws Exception {
        ActivityController<ExpertActivtiy> c = expert("1");
        ExpertActivtiy a = c.get();
        fill(a);
        pickIdCard(a, R.id.expert_fl_identity_just, R.id.pic_lib);
        pickIdCard(a, R.id.expert_iv_identity_versa, R.id.pic_lib);
        clickItem((GridView) a.findViewById(R.id.expert_mygridview), 0);
        Bimp.drr.add(png(new File(app.getCacheDir(), "DCIM/a.png")).getPath());
        Bimp.drr.add(png(new File(app.getCacheDir(), "DCIM/b.png")).getPath());
        restart(c, 2);
        // Deleting b's copy under FileUtils.SDPATH makes its upload fail; the assert confirms the
        // copy existed after decoding.
        assertTrue(new File(FileUtils.SDPATH + "b.png").delete());

        // both submits' uploads answer before either's answers are handled; the second's b fails too
        a.findViewById(R.id.expert_tv_submit).performClick();
        // Polls OkHttp's dispatcher until no call is running, so every upload of the first submit
        // has answered while its callbacks wait on the main looper.
        OkHttpClient client = ReflectionHelpers.getStaticField(OkHttpUtil.class, "client");
        while (client.dispatcher().runningCallsCount() > 0) {
            Thread.sleep(20);
        }
        // ButterKnife's debouncer turns this static flag off after a click and back on only from a
        // posted task; setting it here lets the second click through before the looper runs.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        a.findViewById(R.id.expert_tv_submit).performClick();
        s.settle();
        // With one upload failing in each submit, no next screen opens and the step stays at 0.
        assertNull(next());
        assertEquals(0, cook.getInt("audit_step"));
    }

    @Test
    public void submittedAndReviewResultScreens() {
        AptitudeActivtiy_02 submitted = Robolectric.buildActivity(AptitudeActivtiy_02.class).setup().get();
        // The submitted screen's button leads to the review result screen.
        click(submitted, R.id.aptitude_02_btn);
        opened(AptitudeActivtiy_03.class);

        AptitudeActivtiy_03 passed = Robolectric.buildActivity(AptitudeActivtiy_03.class,
                new Intent(app, AptitudeActivtiy_03.class).putExtra("TYPE", "0")).setup().get();
        // TYPE "0" is the passed result, whose button leads to the service data step.
        assertEquals("恭喜您，审核通过", text(passed, R.id.aptitude_03_tv));
        click(passed, R.id.aptitude_03_btn);
        opened(AptitudeActivtiy_04.class);

        AptitudeActivtiy_03 rejected = Robolectric.buildActivity(AptitudeActivtiy_03.class,
                new Intent(app, AptitudeActivtiy_03.class).putExtra("TYPE", "1")).setup().get();
        // TYPE "1" is the rejected result; resubmitting reopens the form with TYPE "0".
        assertEquals("重新提交", text(rejected, R.id.aptitude_03_btn));
        click(rejected, R.id.aptitude_03_btn);
        assertEquals("0", opened(ExpertActivtiy.class).getStringExtra("TYPE"));
    }

    /** Each day and hour check, then a good range: the service data is sent and the packages step opens. */
    @Test
    public void serviceDataIsCheckedThenSentAndOpensThePackagesStep() throws Exception {
        // Seeds the record as a cook past review with two categories and an address, as the
        // service data step reads them.
        cook.put("audit_step", 2).put("kind", "1").put("type_arr", new JSONArray().put("家常菜").put("汤品"));
        cook.put("address", new JSONObject().put("building", "幸福小区").put("detail", "1号楼")
                .put("lon", "108.948024").put("lat", "34.263161"));
        AptitudeActivtiy_04 a = start(AptitudeActivtiy_04.class, null);
        // The grid shows the two seeded categories.
        assertEquals(2, ((GridView) a.findViewById(R.id.aptitude_02_mygridview)).getAdapter().getCount());
        assertEquals("幸福小区", text(a, R.id.aptitude_04_tv_address));
        click(a, R.id.aptitude_04_btn);
        assertTrue(snackbar(a, "请选择日期"));

        // Equal start and end day indexes are refused with a toast.
        pick(a, R.id.aptitude_04_rl_day, R.id.start_date_picker, 2, R.id.stop_date_picker, 2);
        assertEquals("开始日期和结束日期不能相同！", toast());
        // Start index 6 is refused as a Sunday start, since 0 to 4 below map to Monday to Friday.
        pick(a, R.id.aptitude_04_rl_day, R.id.start_date_picker, 6, R.id.stop_date_picker, 0);
        assertEquals("开始日期不能为星期天！", toast());
        // An end index below the start index is refused.
        pick(a, R.id.aptitude_04_rl_day, R.id.start_date_picker, 2, R.id.stop_date_picker, 0);
        assertEquals("结束日期必须大于开始日期！", toast());
        pick(a, R.id.aptitude_04_rl_hour, R.id.start_time_picker, 9, R.id.stop_time_picker, 9);
        assertEquals("开始时间和结束时间不能相同！", toast());
        pick(a, R.id.aptitude_04_rl_hour, R.id.start_time_picker, 9, R.id.stop_time_picker, 8);
        assertEquals("结束时间必须大于开始时间！", toast());
        // Refused picks leave both labels at their placeholders.
        assertEquals("请选择日期", text(a, R.id.aptitude_04_tv_day));
        assertEquals("请选择时间", text(a, R.id.aptitude_04_tv_hour));

        // Indexes 0 and 4 give Monday to Friday, sent as "1,5": each index plus one.
        pick(a, R.id.aptitude_04_rl_day, R.id.start_date_picker, 0, R.id.stop_date_picker, 4);
        assertEquals("星期一至星期五", text(a, R.id.aptitude_04_tv_day));
        click(a, R.id.aptitude_04_btn);
        assertTrue(snackbar(a, "请选择时间"));
        // Picker values 8 and 17 show as 9:00-18:00 and are sent as "900,1800": value plus one,
        // times 100.
        pick(a, R.id.aptitude_04_rl_hour, R.id.start_time_picker, 8, R.id.stop_time_picker, 17);
        assertEquals("9:00-18:00", text(a, R.id.aptitude_04_tv_hour));
        click(a, R.id.aptitude_04_btn);
        s.settle();
        opened(AptitudeActivtiy_05.class);
        // Sending the service data moves audit_step straight from 2 to 5.
        assertEquals(5, cook.getInt("audit_step"));
        assertEquals("1,5", cook.getString("working_dates"));
        assertEquals("900,1800", cook.getString("working_hours"));
    }

    /** Back from the login it opened, the step loads the packages; a failed reload says why. */
    @Test
    public void packagesStepLoadsAfterLoginAndShowsAFailedReload() throws Exception {
        ActivityController<AptitudeActivtiy_05> c = throughTheLogin(AptitudeActivtiy_05.class);
        AptitudeActivtiy_05 a = c.get();
        addSetMeal();
        // Pausing and resuming reloads the package list, which now holds the added meal.
        c.pause().resume();
        s.settle();
        assertNull(next());
        ListView list = a.findViewById(R.id.aptitude_05_listview);
        assertEquals(1, list.getCount());

        // The list request's handler now throws a refusal whose text must reach the Snackbar on
        // the next reload.
        s.route(APPUrl.CookerSetMeal_get_list, req -> {
            throw new Server.Refusal("服务器繁忙");
        });
        c.pause().resume();
        s.settle();
        assertTrue(snackbar(a, "服务器繁忙"));
    }

    /** No package: refused with the Snackbar; one package: step 6 and the bond screen. */
    @Test
    public void packagesStepNeedsAPackage() throws Exception {
        cook.put("audit_step", 5);
        ActivityController<AptitudeActivtiy_05> c = Robolectric.buildActivity(AptitudeActivtiy_05.class).setup();
        AptitudeActivtiy_05 a = c.get();
        s.settle();
        // With no packages, the empty-state area is shown.
        assertEquals(View.VISIBLE, a.findViewById(R.id.aptitude_05_ll_combo).getVisibility());
        click(a, R.id.aptitude_05_sumbit);
        s.settle();
        // Submitting with no package is refused and the step stays at 5.
        assertTrue(snackbar(a, "请添加服务后在进行提交"));
        assertEquals(5, cook.getInt("audit_step"));

        addSetMeal();
        c.pause().resume();
        s.settle();
        assertEquals(View.VISIBLE, a.findViewById(R.id.aptitude_05_ll_list).getVisibility());
        // With a single package the list is shown and the "more" label stays hidden.
        assertEquals(View.GONE, a.findViewById(R.id.aptitude_05_tv_more).getVisibility());
        assertEquals(1, ((ListView) a.findViewById(R.id.aptitude_05_listview)).getAdapter().getCount());
        click(a, R.id.aptitude_05_sumbit);
        s.settle();
        opened(AptitudeActivtiy_06.class);
        assertEquals(6, cook.getInt("audit_step"));
    }

    @Test
    public void bondPaidThroughAlipayOpensTheFinalStep() throws Exception {
        cook.put("audit_step", 6);
        AptitudeActivtiy_06 bond = start(AptitudeActivtiy_06.class, null);
        // Loading the bond screen stores the amount under "money" in shared preferences;
        // PayActivity reads it for its price.
        assertEquals("500.00", DefaultShared.getStringValue(app, "money", ""));
        click(bond, R.id.aptitude_06_pay);
        opened(PayActivity.class);

        PayActivity pay = Robolectric.buildActivity(PayActivity.class).setup().get();
        assertEquals("¥500.00", text(pay, R.id.pay_tv_price));
        click(pay, R.id.pay_rl_alipay);
        // Set after choosing Alipay and before paying; resultStatus 9000 is Alipay's success code.
        PayTask.answerForTest = "resultStatus={9000};result={};memo={}";
        click(pay, R.id.pay_tv_pay);
        Intent next = awaitPayResult(pay);
        assertEquals(AptitudeActivtiy_07.class.getName(), next.getComponent().getClassName());
        // The bond order records pay_type "2" for Alipay.
        assertEquals("2", cook.getJSONObject("bond_order").getString("pay_type"));
    }

    /** The bond amount's error is shown, and pay waits for the amount: without it, a tap opens nothing. */
    @Test
    public void aBondAmountErrorIsShownAndPayWaitsForTheAmount() throws Exception {
        // The dictionary request that supplies the bond amount fails with this text.
        s.route(APPUrl.Common_dict, req -> {
            throw new Server.Refusal("服务器繁忙");
        });
        AptitudeActivtiy_06 bond = start(AptitudeActivtiy_06.class, null);
        assertEquals("服务器繁忙", toast());
        click(bond, R.id.aptitude_06_pay);
        // Without an amount, tapping pay starts no screen.
        assertNull(next());
    }

    /** The stand-ins never pay: the step stays at 6 until the operator confirms the payment. */
    @Test
    public void anUnpaidBondLeavesTheStepAtSix() throws Exception {
        cook.put("audit_step", 6);
        // Stored directly because the bond screen that would store it is not started here.
        DefaultShared.putStringValue(app, "money", "500.00");
        PayActivity pay = Robolectric.buildActivity(PayActivity.class).setup().get();
        // Paying with the default method, before Alipay is chosen, ends in this Snackbar.
        click(pay, R.id.pay_tv_pay);
        s.settle();
        assertTrue(snackbar(pay, "请先安装微信客户端"));

        click(pay, R.id.pay_rl_alipay);
        click(pay, R.id.pay_tv_pay);
        // With no canned answer the Alipay thread starts no screen and shows a cancel toast
        // instead.
        assertNull(awaitPayResult(pay));
        assertEquals("交易已取消", toast());
        assertEquals(6, cook.getInt("audit_step"));

        // The operator's bond_paid call moves the step to 7 and records the bond amount.
        assertEquals("7", operator("bond_paid?mobi=" + PHONE).getString("id"));
        assertEquals("500.00", cook.getString("bond"));
    }

    /** Before step 7 a refund is refused; at step 7 the final step opens the refund, which moves it to 8. */
    @Test
    public void refundIsRefusedBeforeStepSevenThenRequestedFromTheFinalStep() throws Exception {
        cook.put("audit_step", 6);
        // At step 6 a refund request must not succeed and must leave the step unchanged.
        RefundActivity early = start(RefundActivity.class, null);
        click(early, R.id.refund_tv_btn);
        s.settle();
        assertFalse(snackbar(early, "申请成功"));
        assertEquals(6, cook.getInt("audit_step"));

        cook.put("audit_step", 7);
        AptitudeActivtiy_07 done = start(AptitudeActivtiy_07.class, null);
        // The final step shows the title's right image, which opens the refund screen.
        assertEquals(View.VISIBLE, done.findViewById(R.id.title_right_image).getVisibility());
        click(done, R.id.title_right_image);
        opened(RefundActivity.class);
        RefundActivity refund = start(RefundActivity.class, null);
        assertEquals("¥500.00", text(refund, R.id.refund_tv_money));
        click(refund, R.id.refund_tv_btn);
        s.settle();
        assertTrue(snackbar(refund, "申请成功"));
        // The refund moves audit_step from 7 to 8.
        assertEquals(8, cook.getInt("audit_step"));
    }

    @Test
    public void chefFormOpensTheSubmittedStep() {
        ChefAptitudeActivity a = Robolectric.buildActivity(ChefAptitudeActivity.class).setup().get();
        click(a, R.id.chef_tv_submit);
        opened(AptitudeActivtiy_02.class);
        assertTrue(a.isFinishing());
    }

    // ---- helpers

    /** The device's media provider: a gallery with one image; a file scan (camera output) gives it a content Uri. */
    public static class MediaProvider extends ContentProvider {
        /**
         * File path put in every query row; tests set it to a PNG they wrote.
         */
        static String path;
        /**
         * The arg of the most recent call, used by the tests as the camera's output path and
         * written as a PNG there.
         */
        static String scanned;

        @Override public boolean onCreate() { return true; }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Every query gets the same single row whatever the Uri or selection; the projection
            // must have three columns, or addRow throws.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{"1", path, "DCIM"});
            return cursor;
        }

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            // Records the scanned path and answers with a fixed content Uri under EXTRA_STREAM.
            scanned = arg;
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/2"));
            return out;
        }

        @Override public String getType(Uri uri) { return "image/png"; }
        /**
         * Writes are ignored; the gallery only ever holds its one row.
         */
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    private ActivityController<ExpertActivtiy> expert(String type) throws Exception {
        // TYPE chooses between the two application variants seen in the tests, "0" and "1".
        ActivityController<ExpertActivtiy> c = Robolectric.buildActivity(ExpertActivtiy.class,
                new Intent(app, ExpertActivtiy.class).putExtra("TYPE", type)).setup();
        s.settle();
        return c;
    }

    /** A set meal of the cook, kept as the set-meal area's CookerSetMeal/get_list reads it. */
    private void addSetMeal() throws Exception {
        // JSONObject.append creates the set_meals array on the first call and adds to it after.
        cook.append("set_meals", new JSONObject().put("id", s.newId()).put("name", "家宴四人餐").put("price", "388.00")
                .put("img", s.url("files/avatar.png")).put("content", "").put("status", "1")
                .put("add_time", Server.now()).put("goods_data", new JSONArray()));
    }

    /** The application's own fields, filled in correctly. */
    private static void fill(ExpertActivtiy a) {
        // A valid name, the signed-in phone, and an eighteen-character ID that passes the format
        // check.
        type(a, R.id.expert_et_name, "张三");
        type(a, R.id.expert_et_phone, PHONE);
        type(a, R.id.expert_et_identity, "11010519491231002X");
    }

    private void submit(ExpertActivtiy a) {
        click(a, R.id.expert_tv_submit);
    }

    /** ID card side: picker dialog option, then the album/camera answer and the crop, each with an image. */
    private void pickIdCard(Activity a, int side, int option) throws Exception {
        // Opens the side's picker dialog and taps the album or camera option.
        click(a.findViewById(side));
        click(ShadowDialog.getLatestDialog().findViewById(option));
        Intent pick = shadowOf(a).getNextStartedActivity();
        // The album answer carries a file Uri; the camera answer carries no data, so the PNG is
        // written first at the path the scan call recorded.
        if (Intent.ACTION_GET_CONTENT.equals(pick.getAction())) {
            File f = png(new File(app.getCacheDir(), "album.png"));
            shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
        } else {
            png(new File(MediaProvider.scanned));
            shadowOf(a).receiveResult(pick, Activity.RESULT_OK, null);
        }
        Intent crop = shadowOf(a).getNextStartedActivity();
        // Either branch must be followed by a crop request.
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop result carries no data, so the image is written at the crop's EXTRA_OUTPUT path
        // before answering.
        png(new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        shadowOf(a).receiveResult(crop, Activity.RESULT_OK, null);
        s.settle();
    }

    /** A proof photo from the camera (action sheet "拍照"), decoded when the screen comes back. */
    private void addCameraPhoto(ActivityController<ExpertActivtiy> c) throws Exception {
        ExpertActivtiy a = c.get();
        click(a, R.id.expert_ima_photo);
        clickText("拍照");
        Intent camera = shadowOf(a).getNextStartedActivity();
        // The camera intent is answered with no data; the photo is found at the scanned path
        // written just before.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        png(new File(MediaProvider.scanned));
        shadowOf(a).receiveResult(camera, Activity.RESULT_OK, null);
        // The photo is decoded on return to the form, and exactly one bitmap must result.
        restart(c, 1);
    }

    /** Back from another screen: onRestart decodes the picked photos on its thread. */
    private static void restart(ActivityController<ExpertActivtiy> c, int photos) throws Exception {
        // The full stop and restart path is needed, since decoding starts in onRestart.
        c.pause().stop().restart().resume();
        long start = System.currentTimeMillis();
        // Waits up to ten seconds for Bimp.max to reach the expected count; after that the size
        // assert reports the shortfall.
        while (Bimp.max < photos && System.currentTimeMillis() - start < 10000) {
            Thread.sleep(20);
        }
        // Gives the decoding thread time to post its results, which idle then runs before bmp's
        // size is checked.
        Thread.sleep(100);
        idle();
        assertEquals(photos, Bimp.bmp.size());
    }

    /** Opens the day or hour dialog, sets its two pickers and confirms. */
    private static void pick(Activity a, int row, int startId, int start, int stopId, int stop) {
        click(a.findViewById(row));
        Dialog d = ShadowDialog.getLatestDialog();
        ((NumberPicker) d.findViewById(startId)).setValue(start);
        ((NumberPicker) d.findViewById(stopId)).setValue(stop);
        click(d.findViewById(R.id.tv_submit));
    }

    /** Waits for PayActivity's Alipay thread; returns the screen it started (null if none). */
    private Intent awaitPayResult(PayActivity pay) throws Exception {
        // Polls up to ten seconds; returns on the first started screen, or on a toast with no
        // screen (null), or null at timeout.
        s.settle();
        long start = System.currentTimeMillis();
        while (System.currentTimeMillis() - start < 10000) {
            idle();
            Intent next = shadowOf(pay).getNextStartedActivity();
            if (next != null || toast() != null) {
                return next;
            }
            Thread.sleep(20);
        }
        return null;
    }

    private JSONObject operator(String query) throws Exception {
        // Reads the whole answer with the \A delimiter, requires re_code "0" and returns
        // re_result.
        try (InputStream in = new URL(s.url("operator/" + query)).openStream()) {
            JSONObject answer = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            assertEquals("0", answer.getString("re_code"));
            return answer.getJSONObject("re_result");
        }
    }

    private static void clickItem(AdapterView<?> list, int position) {
        // Measuring and laying out at 1080 by 4000 creates the item views; without it getChildAt
        // returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        // The position is passed both as the position and as the item id.
        list.performItemClick(list.getChildAt(position), position, position);
        idle();
    }

    /**
     * Resets the static pick state, including the counter restart polls on.
     */
    private static void clearBimp() {
        Bimp.drr.clear();
        Bimp.bmp.clear();
        Bimp.max = 0;
    }
}
