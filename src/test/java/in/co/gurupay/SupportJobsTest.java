package in.co.gurupay;

import static in.co.gurupay.StubBackendRule.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.OutputStream;
import java.time.Duration;
import java.time.LocalDate;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import app.response.PreferenceStore;
import app.ui.listeners2.ChipSearchFragment;
import app.ui.listeners2.ComplainSearchFragment;
import app.ui.listeners2.ComplaintListFragment;
import app.ui.listeners2.DepartmentSupportFragment;
import app.ui.listeners2.DocumentViewerFragment;
import app.ui.listeners2.TrainingVideoFragment;
import app.ui.listeners2.UploadsFragment;
import in.lorvitor.app.activity.AddComplaintActivity;
import in.lorvitor.app.activity.DTHRechargeDashboard;
import in.lorvitor.app.activity.DashboardScreen;
import in.lorvitor.app.activity.DownloadsDashboardActivity;
import in.lorvitor.app.activity.HelpCenterDashboardActivity;
import in.lorvitor.app.activity.ImageCropScreen;
import in.lorvitor.app.activity.MarketingMaterialFragment;
import in.lorvitor.app.activity.MobileRechargeDashboard;
import in.lorvitor.app.activity.RaiseComplaintScreen;
import in.lorvitor.app.activity.VideoPlayer;

/** Downloads, uploads, help center, complaint and training video jobs (jobs.md 86-94). */
@RunWith(RobolectricTestRunner.class)
public class SupportJobsTest {

    @Rule
    public StubBackendRule rule = new StubBackendRule();

    @Before
    public void signIn() {
        new PreferenceStore(ApplicationProvider.getApplicationContext());
        PreferenceStore.editor.putString("user_token", rule.server.store.issueToken(rule.server.store.user("9000000001"))).commit();
        shadowOf((Application) ApplicationProvider.getApplicationContext()).grantPermissions(app.response.PermissionGroups.DEVICE_PERMISSIONS);
        shadowOf((Application) ApplicationProvider.getApplicationContext()).grantPermissions(app.response.PermissionGroups.CALL_PERMISSIONS);
    }

    /** The next intent started for a result (permission requests passed over), taken off both queues of started screens. */
    static Intent takeForResult(ShadowActivity shadow) {
        Intent intent;
        do {
            intent = shadow.getNextStartedActivityForResult().intent;
        } while ("android.content.pm.action.REQUEST_PERMISSIONS".equals(intent.getAction()));
        Intent started;
        do {
            started = shadow.getNextStartedActivity();
        } while (started != null && !started.filterEquals(intent));
        return intent;
    }

    static String dialogText() throws InterruptedException {
        StubBackendRule.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(in.co.gurupay.R.id.tvDialogDesc) != null);
        Dialog d = ShadowDialog.getLatestDialog();
        return ((TextView) d.findViewById(in.co.gurupay.R.id.tvDialogDesc)).getText().toString();
    }

    /** The list as the screen lays it out, its first row shown. */
    static void layout(RecyclerView list) {
        HomeJobsTest.shownRow(list, 0);
    }

    /** A photo of that many pixels, as the gallery would hand it. */
    static Uri photo(String name, int width, int height) throws Exception {
        File f = new File(ApplicationProvider.getApplicationContext().getCacheDir(), name);
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", f);
        return Uri.fromFile(f);
    }

    /** Answers the gallery pick the screen asked for with a photo, then turns it left and back and saves it on the crop screen it opens; returns the crop screen. */
    static ImageCropScreen pickAndCrop(Activity host, Uri picked) throws Exception {
        ShadowActivity shadow = shadowOf(host);
        Intent pick = takeForResult(shadow);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        idle(100);
        Intent cropIntent = takeForResult(shadow);
        assertEquals(ImageCropScreen.class.getName(), cropIntent.getComponent().getClassName());
        ImageCropScreen crop = Robolectric.buildActivity(ImageCropScreen.class, cropIntent).setup().get();
        HomeJobsTest.tap(crop.rotateLeftButton);
        HomeJobsTest.tap(crop.rotateRightButton);
        HomeJobsTest.tap(crop.saveButton);
        idle(100);
        assertTrue(crop.isFinishing());
        shadow.receiveResult(cropIntent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        idle(300);
        return crop;
    }

    /** Picks the gallery choice of the picture dialog shown last. */
    static void chooseGallery() {
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        HomeJobsTest.tap(d.getListView().getChildAt(1));
        idle(100);
    }

    /** Chooses a complaint type and an issue on the complaint form, and writes the comment. */
    static void fillComplaint(AddComplaintActivity add, int type, int issue, String comment) throws InterruptedException {
        StubBackendRule.idleUntil(() -> !add.complaintTypes.isEmpty() && !add.issueMappings.isEmpty());
        HomeJobsTest.tap(AddComplaintActivity.complaintTypeField); // one touch opens it
        idle(300);
        HomeJobsTest.tapItem(add.complaintTypeDialog.listView, type);
        idle(300);
        HomeJobsTest.tap(AddComplaintActivity.issueTypeField);
        idle(300);
        HomeJobsTest.tapRow(add.helpCenterFragment.recyclerView, issue);
        idle(300);
        add.commentField.setText(comment);
    }

    // Job 86: the drawer's Downloads item; the downloads screen lists the marketing material the server offers; the Certificate tab downloads the
    // retailer's certificate.
    @Test
    public void job86_downloadDocuments() throws Exception {
        DownloadsDashboardActivity downloads = HomeJobsTest.fromMenu(rule, "Downloads", DownloadsDashboardActivity.class);
        MarketingMaterialFragment marketing = (MarketingMaterialFragment) downloads.getSupportFragmentManager().findFragmentByTag("f0");
        StubBackendRule.idleUntil(() -> !marketing.rows.isEmpty());
        assertEquals(1, marketing.rows.size());
        assertEquals("AEPS poster", marketing.rows.get(0).title);
        assertEquals("Marketing Material", ((TextView) downloads.tabLayout.getTabAt(0).getCustomView()).getText().toString());

        HomeJobsTest.tap(downloads.tabLayout.getTabAt(2).view);
        StubBackendRule.idleUntil(() -> downloads.getSupportFragmentManager().findFragmentByTag("f2") != null);
        DocumentViewerFragment certificate = (DocumentViewerFragment) downloads.getSupportFragmentManager().findFragmentByTag("f2");
        StubBackendRule.idleUntil(() -> "certificate.pdf".equals(certificate.fileNameText.getText().toString()));
        HomeJobsTest.tap(certificate.downloadButton);
        StubBackendRule.idleUntil(() -> certificate.successView.getVisibility() == View.VISIBLE || certificate.errorView.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, certificate.successView.getVisibility());
        File saved = new File(downloads.getExternalFilesDir(android.os.Environment.DIRECTORY_DOCUMENTS), "Certificate/certificate.pdf");
        String pdf = new String(java.nio.file.Files.readAllBytes(saved.toPath()), java.nio.charset.StandardCharsets.US_ASCII);
        assertTrue(pdf, pdf.startsWith("%PDF") && pdf.contains("(Issued to Asha Rao, Asha Telecom)"));
    }

    // Job 87: Downloads -> Uploads tab; the front and side shop photos picked from the gallery are cropped and uploaded; submitting keeps each
    // under its slot, so the reopened screen shows each in its place.
    @Test
    public void job87_uploadShopPhotos() throws Exception {
        DashboardScreen dash = HomeJobsTest.dashboard(rule);
        HomeJobsTest.openMenu(dash, "Downloads");
        DownloadsDashboardActivity downloads = HomeJobsTest.next(dash, DownloadsDashboardActivity.class);
        UploadsFragment uploads = uploadsTab(downloads);
        HomeJobsTest.tap(uploads.frontImage);
        chooseGallery();
        pickAndCrop(downloads, photo("front.png", 200, 100));
        StubBackendRule.idleUntil(() -> UploadsFragment.uploadedDocuments.size() == 1 && "true".equals(UploadsFragment.uploadedDocuments.get(0).isUpload));
        HomeJobsTest.tap(uploads.sideImage);
        chooseGallery();
        pickAndCrop(downloads, photo("side.png", 200, 100));
        StubBackendRule.idleUntil(() -> UploadsFragment.uploadedDocuments.size() == 2 && "true".equals(UploadsFragment.uploadedDocuments.get(1).isUpload));
        String front = String.valueOf(UploadsFragment.uploadedDocuments.get(0).documentId);
        String side = String.valueOf(UploadsFragment.uploadedDocuments.get(1).documentId);
        HomeJobsTest.tap(uploads.submitButton);
        assertEquals("Image Uploaded Successfully", dialogText());
        assertEquals("Front", rule.server.store.find("uploads", "document_id", front).get("document_type").getAsString());
        assertEquals("Side", rule.server.store.find("uploads", "document_id", side).get("document_type").getAsString());
        assertTrue(rule.server.store.user("9000000001").getAsJsonObject("sign_up_info").get("document_uploaded").getAsBoolean());

        downloads.finish();
        HomeJobsTest.openMenu(dash, "Downloads");
        UploadsFragment reopened = uploadsTab(HomeJobsTest.next(dash, DownloadsDashboardActivity.class));
        StubBackendRule.idleUntil(() -> !reopened.frontPath.isEmpty() && !reopened.sidePath.isEmpty());
        assertTrue(reopened.frontPath, reopened.frontPath.endsWith("/" + front + ".jpg"));
        assertTrue(reopened.sidePath, reopened.sidePath.endsWith("/" + side + ".jpg"));
    }

    /** Taps the Uploads tab of the downloads screen and returns its page once shown. */
    static UploadsFragment uploadsTab(DownloadsDashboardActivity downloads) throws InterruptedException {
        HomeJobsTest.tap(downloads.tabLayout.getTabAt(4).view);
        StubBackendRule.idleUntil(() -> downloads.getSupportFragmentManager().findFragmentByTag("f4") != null);
        idle(500);
        return (UploadsFragment) downloads.getSupportFragmentManager().findFragmentByTag("f4");
    }

    // Jobs 88-89: the drawer's Help Center opens on the retailer's complaints; its new-complaint button opens the form,
    // which without a chosen service names the missing field and raises nothing; a complaint with a tall photo attached
    // (cropped on the crop screen) is raised: the photo is uploaded, the complaint keeps its document id, and the list
    // shows the new complaint.
    @Test
    public void job88_89_myComplaintsAndRaiseWithAttachment() throws Exception {
        rule.server.store.add("complaints", complaint("CMP70", LocalDate.now()));
        HelpCenterDashboardActivity help = HomeJobsTest.fromMenu(rule, "Help Center", HelpCenterDashboardActivity.class);
        ComplaintListFragment list = (ComplaintListFragment) help.getSupportFragmentManager().findFragmentById(in.co.gurupay.R.id.content_frame);
        StubBackendRule.idleUntil(() -> !list.complaints.isEmpty());
        assertEquals("CMP70", list.complaints.get(0).complainId);
        HomeJobsTest.tap(list.newComplaintButton);
        AddComplaintActivity add = HomeJobsTest.next(help, AddComplaintActivity.class);
        Intent form = takeForResult(shadowOf(help));
        HomeJobsTest.tap(add.raiseComplaintButton);
        idle(500);
        assertEquals("Select valid Service", add.complaintTypeLayout.getError().toString());
        assertEquals(1, rule.server.store.list("complaints").size());
        fillComplaint(add, 1, 0, "Wallet shows less than it should");
        HomeJobsTest.tap(add.documentImageView);
        chooseGallery();
        pickAndCrop(add, photo("bill.png", 400, 1600));
        assertNotNull(add.selectedImagePath);
        // The picture, made 300 x 1200 on its pick, is attached as the crop window cut it (the window's default: less 10% on each side).
        BufferedImage attached = ImageIO.read(new File(add.selectedImagePath));
        assertEquals("240x960", attached.getWidth() + "x" + attached.getHeight());
        HomeJobsTest.tap(add.raiseComplaintButton);
        StubBackendRule.idleUntil(() -> rule.server.store.list("complaints").size() == 2);
        dialogText();
        HomeJobsTest.tap(ShadowDialog.getLatestDialog().findViewById(in.co.gurupay.R.id.btnHome));
        assertTrue(add.isFinishing());
        JsonObject c = rule.server.store.list("complaints").get(1).getAsJsonObject();
        assertEquals("Account", c.get("complain_type_name").getAsString());
        assertEquals("Wallet balance mismatch", c.get("issue_name").getAsString());
        assertEquals(rule.server.store.find("uploads", "document_type", "Complaint").get("document_id").getAsString(), c.get("document_id").getAsString());
        shadowOf(help).receiveResult(form, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        StubBackendRule.idleUntil(() -> list.complaints.size() == 2);
        assertEquals(2, list.complaints.size());
    }

    // Job 91: Help Center -> search tab; searching the complaints by a complaint id lists only that complaint.
    @Test
    public void job91_searchComplaints() throws Exception {
        LocalDate yesterday = LocalDate.now().minusDays(1);
        rule.server.store.add("complaints", complaint("CMP71", yesterday));
        rule.server.store.add("complaints", complaint("CMP72", yesterday));
        HelpCenterDashboardActivity help = HomeJobsTest.fromMenu(rule, "Help Center", HelpCenterDashboardActivity.class);
        HomeJobsTest.tap(help.bottomTabLayout.getTabAt(1).view);
        idle(300);
        ComplainSearchFragment search = (ComplainSearchFragment) help.getSupportFragmentManager().findFragmentById(in.co.gurupay.R.id.content_frame);
        StubBackendRule.idleUntil(() -> search.complainList.size() == 2);
        search.complainIdInput.setText("CMP71");
        idle(600);
        StubBackendRule.idleUntil(() -> search.complainList.size() == 1);
        assertEquals("CMP71", search.complainList.get(0).complainId);
    }

    // Job 92: Help Center -> department support tab lists the departments with their phone numbers; the number on a department's row offers
    // it, and picking it dials the number.
    @Test
    public void job92_departmentSupport() throws Exception {
        HelpCenterDashboardActivity help = HomeJobsTest.fromMenu(rule, "Help Center", HelpCenterDashboardActivity.class);
        HomeJobsTest.tap(help.bottomTabLayout.getTabAt(2).view);
        idle(300);
        DepartmentSupportFragment dept = (DepartmentSupportFragment) help.getSupportFragmentManager().findFragmentById(in.co.gurupay.R.id.content_frame);
        StubBackendRule.idleUntil(() -> dept.departments != null && dept.departments.size() == 2);
        assertEquals("AEPS support", dept.departments.get(0).department);
        assertEquals("1800000001", dept.departments.get(0).departMobile);
        HomeJobsTest.tap(HomeJobsTest.shownRow(dept.recyclerView, 0).findViewById(in.co.gurupay.R.id.tvDepartmentMobile));
        Dialog numbers = ShadowDialog.getLatestDialog();
        assertEquals("Please select the Mobile Number to Call", ((TextView) numbers.findViewById(in.co.gurupay.R.id.tvDialogTitle)).getText().toString());
        HomeJobsTest.tapRow(numbers.findViewById(in.co.gurupay.R.id.rvCallEmailDialog), 0);
        Intent dial;
        do {
            dial = shadowOf(help).getNextStartedActivity();
        } while (dial != null && !"tel".equals(dial.getScheme()));
        assertEquals("tel:1800000001", dial.getDataString());
        assertFalse(numbers.isShowing());
    }

    // Job 93: Help Center -> training videos tab: the videos are listed and a tap plays the video in the app's player.
    @Test
    public void job93_trainingVideos() throws Exception {
        HelpCenterDashboardActivity help = HomeJobsTest.fromMenu(rule, "Help Center", HelpCenterDashboardActivity.class);
        HomeJobsTest.tap(help.bottomTabLayout.getTabAt(3).view);
        idle(300);
        TrainingVideoFragment videos = (TrainingVideoFragment) help.getSupportFragmentManager().findFragmentById(in.co.gurupay.R.id.content_frame);
        StubBackendRule.idleUntil(() -> videos.items != null && videos.items.size() == 2);
        layout(videos.recyclerView);
        assertEquals("AEPS cash withdrawal", ((TextView) videos.recyclerView.getChildAt(0).findViewById(in.co.gurupay.R.id.tvRowTitle)).getText().toString());
        HomeJobsTest.tapRow(videos.recyclerView, 0);
        VideoPlayer player = HomeJobsTest.next(help, VideoPlayer.class);
        assertEquals("AEPS cash withdrawal", player.toolbar.getTitle().toString());
        assertEquals("https://www.youtube.com/watch?v=aeps-training", player.videoUrl);
    }

    /** The dashboard's Mobile tile, then the recharge dashboard's support tab tapped. */
    static MobileRechargeDashboard supportTab(DashboardScreen home) throws Exception {
        HomeJobsTest.tapTile(home, "Mobile");
        MobileRechargeDashboard dash = HomeJobsTest.next(home, MobileRechargeDashboard.class);
        idle(300);
        HomeJobsTest.tap(dash.bottomTabLayout.getTabAt(3).view);
        idle(300);
        return dash;
    }

    // Job 90: the Mobile tile -> the recharge dashboard's support tab raises a complaint on a recharge: the form names the service,
    // offers its issue, the server records it against the transaction, and the form tells of it; back on the tab no second dialog shows.
    @Test
    public void job90_serviceComplaintOnTransaction() throws Exception {
        JsonObject txn = rule.server.store.record(rule.server.store.user("9000000001"), "Mobile Recharge", 299, "Success", new JsonObject());
        MobileRechargeDashboard dash = supportTab(HomeJobsTest.dashboard(rule));
        HomeJobsTest.tap(ChipSearchFragment.instance.proceedButton);
        RaiseComplaintScreen raise = HomeJobsTest.next(dash, RaiseComplaintScreen.class);
        Intent form = takeForResult(shadowOf(dash));
        StubBackendRule.idleUntil(() -> !raise.complaintTypes.isEmpty() && !raise.issueTypes.isEmpty());
        assertEquals("Mobile Recharge", RaiseComplaintScreen.complaintTypeField.getText().toString());
        pickOnlyIssue(raise);
        assertEquals("Recharge not received", RaiseComplaintScreen.issueTypeField.getText().toString());
        raise.transactionIdField.setText(txn.get("transaction_id").getAsString());
        raise.commentField.setText("Paid but no talktime");
        HomeJobsTest.tap(raise.raiseButton);
        assertEquals("Your complaint successfully registered with us.", dialogText());
        JsonObject c = rule.server.store.list("complaints").get(0).getAsJsonObject();
        assertEquals(txn.get("transaction_id").getAsString(), c.get("transaction_id").getAsString());
        assertEquals("Recharge not received", c.get("issue_name").getAsString());
        assertEquals(9, c.get("service_id").getAsInt());
        HomeJobsTest.tap(ShadowDialog.getLatestDialog().findViewById(in.co.gurupay.R.id.btnHome));
        shadowOf(dash).receiveResult(form, shadowOf(raise).getResultCode(), shadowOf(raise).getResultIntent());
        idle(300);
        assertTrue("a dialog shows on the support tab", ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
    }

    // Rules of the uploads tab (Downloads -> Uploads): a stored photo the user cancels leaves nothing to submit; the form says so and sends nothing.
    @Test
    public void cancelledStoredPhotoIsNotSubmitted() throws Exception {
        JsonObject stored = new JsonObject();
        stored.addProperty("user_mobile", "9000000001");
        stored.addProperty("document_type", "Front");
        stored.addProperty("document_url", "https://payments.example/files/front.jpg");
        stored.addProperty("inserted_on", "01/12/2026 10:00:00");
        stored.addProperty("document_id", "555");
        rule.server.store.add("uploads", stored);
        UploadsFragment uploads = uploadsTab(HomeJobsTest.fromMenu(rule, "Downloads", DownloadsDashboardActivity.class));
        StubBackendRule.idleUntil(() -> UploadsFragment.uploadedDocuments.size() == 1);
        HomeJobsTest.tap(uploads.frontCancel);
        HomeJobsTest.tap(uploads.submitButton);
        assertEquals("Kindly select at least one document", dialogText());
    }

    /** Opens the issue sheet of the service complaint form with a touch on its field and picks its one issue. */
    static void pickOnlyIssue(RaiseComplaintScreen raise) {
        HomeJobsTest.tap(RaiseComplaintScreen.issueTypeField); // one touch opens it
        idle(300);
        layout(raise.complaintData.recyclerView);
        assertEquals(1, raise.complaintData.recyclerView.getChildCount());
        HomeJobsTest.tapRow(raise.complaintData.recyclerView, 0);
        idle(300);
    }

    // Job 90, refused: on the Mobile support tab a blank comment is named and nothing is sent; a transaction the server doesn't know
    // closes the form, and the tab shows the server's reason. The DTH tile's support tab shows it the same way.
    @Test
    public void job90_refusedComplaintShowsReason() throws Exception {
        DashboardScreen home = HomeJobsTest.dashboard(rule);
        MobileRechargeDashboard dash = supportTab(home);
        HomeJobsTest.tap(ChipSearchFragment.instance.proceedButton);
        RaiseComplaintScreen raise = HomeJobsTest.next(dash, RaiseComplaintScreen.class);
        Intent form = takeForResult(shadowOf(dash));
        StubBackendRule.idleUntil(() -> !raise.complaintTypes.isEmpty() && !raise.issueTypes.isEmpty());
        pickOnlyIssue(raise);
        raise.transactionIdField.setText("TXN404");
        HomeJobsTest.tap(raise.raiseButton);
        assertEquals("Comments are mandatory", raise.commentLayout.getError().toString());
        idle(500);
        raise.commentField.setText("Not credited");
        assertEquals("Error: No transaction TXN404 found", refused(dash, raise, form));

        HomeJobsTest.tapTile(home, "DTH");
        DTHRechargeDashboard dth = HomeJobsTest.next(home, DTHRechargeDashboard.class);
        idle(300);
        HomeJobsTest.tap(dth.bottomTabLayout.getTabAt(2).view);
        idle(300);
        HomeJobsTest.tap(dth.findViewById(in.co.gurupay.R.id.fabRaiseComplaint));
        RaiseComplaintScreen dthForm = HomeJobsTest.next(dth, RaiseComplaintScreen.class);
        Intent dthIntent = takeForResult(shadowOf(dth));
        StubBackendRule.idleUntil(() -> !dthForm.complaintTypes.isEmpty() && !dthForm.issueTypes.isEmpty());
        pickOnlyIssue(dthForm);
        assertEquals("DTH recharge not credited", RaiseComplaintScreen.issueTypeField.getText().toString());
        dthForm.transactionIdField.setText("TXN405");
        dthForm.commentField.setText("Channels not active");
        assertEquals("Error: No transaction TXN405 found", refused(dth, dthForm, dthIntent));
        assertTrue(rule.server.store.list("complaints").isEmpty());
    }

    /** Taps Raise on the filled service complaint form, hands its answer back to the tab that opened it, and returns the dialog the tab shows. */
    static String refused(Activity tab, RaiseComplaintScreen raise, Intent form) throws InterruptedException {
        HomeJobsTest.tap(raise.raiseButton);
        StubBackendRule.idleUntil(raise::isFinishing);
        shadowOf(tab).receiveResult(form, shadowOf(raise).getResultCode(), shadowOf(raise).getResultIntent());
        return StubBackendRule.dialogText();
    }

    /** The phone's screenshot saver: the screenshot of that name put in the media store (Pictures/Screenshots) and written; its file. */
    static File screenshot(String name) throws Exception {
        ContentResolver media = ApplicationProvider.getApplicationContext().getContentResolver();
        ContentValues row = new ContentValues();
        row.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        row.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");
        row.put(MediaStore.MediaColumns.RELATIVE_PATH, "Pictures/Screenshots");
        try (OutputStream out = media.openOutputStream(media.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row))) {
            ImageIO.write(new BufferedImage(120, 240, BufferedImage.TYPE_INT_RGB), "png", out);
        }
        return new File(Environment.getExternalStorageDirectory(), "Pictures/Screenshots/" + name + ".png");
    }

    // Job 94: a screenshot taken on the dashboard offers a complaint; "Yes" opens the form with it attached, and raising uploads it.
    @Test
    public void job94_reportProblemFromScreenshot() throws Exception {
        DashboardScreen dash = HomeJobsTest.dashboard(rule);
        File dir = screenshot("Screenshot_2026.12.14").getParentFile();
        idle(300);
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Raise Complaint", ((TextView) ask.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        HomeJobsTest.tap(ask.getButton(AlertDialog.BUTTON_POSITIVE));
        idle(100);
        AddComplaintActivity add = HomeJobsTest.next(dash, AddComplaintActivity.class);
        assertEquals(new File(dir, "Screenshot_20261214.png").getPath(), add.getIntent().getStringExtra("SCREENSHOT_PATH"));
        fillComplaint(add, 2, 0, "The app stops on this screen");
        HomeJobsTest.tap(add.raiseComplaintButton);
        StubBackendRule.idleUntil(() -> !rule.server.store.list("complaints").isEmpty());
        JsonObject c = rule.server.store.list("complaints").get(0).getAsJsonObject();
        assertEquals("App not working", c.get("issue_name").getAsString());
        assertEquals(rule.server.store.find("uploads", "document_type", "Complaint").get("document_id").getAsString(), c.get("document_id").getAsString());

        // A later screenshot asks again.
        screenshot("Screenshot_2026.12.15");
        Dialog[] again = new Dialog[1];
        StubBackendRule.idleUntil(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d != ask && d.isShowing()
                && d.findViewById(androidx.appcompat.R.id.alertTitle) != null
                && "Raise Complaint".equals(((TextView) d.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString())
                && (again[0] = d) != null));
        assertNotNull("no second prompt", again[0]);
        HomeJobsTest.tap(((AlertDialog) again[0]).getButton(AlertDialog.BUTTON_NEGATIVE));
    }

    static JsonObject complaint(String id, LocalDate day) {
        JsonObject c = new JsonObject();
        c.addProperty("complain_id", id);
        c.addProperty("user_mobile", "9000000001");
        c.addProperty("inserted_on", day + " 10:00:00");
        c.addProperty("complain_type_id", 2);
        c.addProperty("complain_type_name", "Account");
        c.addProperty("transaction_id", "");
        c.addProperty("issue_id", 21);
        c.addProperty("issue_name", "Wallet balance mismatch");
        c.addProperty("service_id", 0);
        c.addProperty("comments", "Balance differs");
        c.addProperty("status_id", 1);
        c.addProperty("status_name", "Open");
        c.addProperty("resolution", "");
        c.addProperty("inserted_by", "Asha Rao");
        return c;
    }
}
