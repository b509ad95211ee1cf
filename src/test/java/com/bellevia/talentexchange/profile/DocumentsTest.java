/*
 * Tests the profile's documents: attachments picked on the device and uploaded as multipart,
 * documents opened from the see-all list and removed, and a resume file imported into the profile
 * through a preview that is then submitted. pickedFile writes a real file, and pick hands it to
 * the file chooser the screen opened, so each upload carries that file's name and bytes. A
 * standalone test covers the progress body that wraps uploads.
 */
package com.bellevia.talentexchange.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.common.config.ApiConfig;
import com.bellevia.talentexchange.common.progress.factory.ProgressBodyFactory;
import com.bellevia.talentexchange.fragments.TimeSheetAndExpenses.ExpensePreviewFragment;
import com.bellevia.talentexchange.fragments.profile.AdditionalInfoFragment;
import com.bellevia.talentexchange.fragments.profile.DocPreviewFragment;
import com.bellevia.talentexchange.fragments.profile.DocumentViewFragment;
import com.bellevia.talentexchange.fragments.profile.ProfileAdditionalInfoFragment;
import com.bellevia.talentexchange.fragments.profile.ProfileFragment;
import com.bellevia.talentexchange.fragments.profile.ResumeFragment;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.RequestBody;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okio.Buffer;

import standin.BackendServer;

public class DocumentsTest extends ProfileTestBase {

    /** A file the user picks on the device. */
    static Uri pickedFile(String name, String content) throws Exception {
        // Files land in the app's external files directory, and a later call with the same name
        // overwrites the earlier content.
        File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content.getBytes("UTF-8"));
        }
        return Uri.fromFile(file);
    }

    /** Answers the file chooser the screen opened with the picked file. */
    void pick(Uri file) {
        // The picked file travels as the result intent's data, with RESULT_OK.
        shadowOf(main).receiveResult(chooser(), Activity.RESULT_OK, new Intent().setData(file));
    }

    @Test
    public void anUploadBodyWrittenAgainGoesToTheNewSinkAndCountsFromZero() throws Exception {
        List<Long> counts = new ArrayList<>();
        // The callback records each reported written count; "letter" is 6 bytes, so two writes
        // report 6 and 6. This shows the second write restarts at zero instead of reaching 12, and
        // that its bytes reach the second buffer.
        RequestBody body = ProgressBodyFactory.createProgressBody(RequestBody.create(MediaType.parse("text/plain"), "letter"),
                (written, total, done) -> counts.add(written));
        body.writeTo(new Buffer());
        Buffer again = new Buffer();
        body.writeTo(again);
        assertEquals("letter", again.readUtf8());
        assertEquals(Arrays.asList(6L, 6L), counts);
    }

    @Test
    public void anAttachmentIsUploaded() throws Exception {
        ResumeFragment resume = openProfile();
        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tapEdit(resume, R.id.resume_additional_info);
        tap(view(shown(AdditionalInfoFragment.class), R.id.profile_additional_documents));
        // The upload answer names the stored document, after which the screen toasts its success.
        backend.put("POST", "api/contractor/Document/Upload", 200, json("{'responseStatus':1,'documentId':50,'name':'letter.pdf','profileId':42}"));
        pick(pickedFile("letter.pdf", "%PDF-1.4 letter"));
        BackendServer.Recorded upload = request("POST", "api/contractor/Document/Upload");
        // The upload is multipart, with the file under the attachment part, and carries the
        // signed-in bearer token.
        assertTrue(upload.bodyText().contains("name=\"attachment\";filename=\"letter.pdf\""));
        assertTrue(upload.bodyText().contains("%PDF-1.4 letter"));
        assertEquals("Bearer token-1", upload.header("Authorization"));
        idleUntil(() -> "Modify Success!".equals(toast()));
        // Leaving the chooser after an upload makes the profile load again.
        int loads = count("GET", "api/contractor/Profile");
        back();
        shown(ProfileFragment.class);
        idleUntil(() -> count("GET", "api/contractor/Profile") > loads);
    }

    @Test
    public void anAttachmentAddedFromSeeAllToAProfileWithoutDocumentsIsListed() throws Exception {
        // The base profile text is cut before its documents key and both objects are closed, so
        // the profile has no documents list and none of the keys that followed it.
        ResumeFragment resume = openProfile(PROFILE.substring(0, PROFILE.indexOf(",\"documents\"")) + "}}");
        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tap(view(resume, R.id.btn_see_all));
        tap(view(shown(ProfileAdditionalInfoFragment.class), R.id.tv_add_new));
        tap(view(shown(AdditionalInfoFragment.class), R.id.profile_additional_documents));
        backend.put("POST", "api/contractor/Document/Upload", 200, json("{'responseStatus':1,'documentId':50,'name':'letter.pdf','profileId':42}"));
        pick(pickedFile("letter.pdf", "%PDF-1.4 letter"));
        idleUntil(() -> "Modify Success!".equals(toast()));
        back();
        // The new attachment appears in the see-all list even though the profile had no documents
        // list to add it to.
        assertTrue(texts(shown(ProfileAdditionalInfoFragment.class).getView()).contains("letter.pdf"));
    }

    @Test
    public void documentsOpenAndOneIsDeleted() throws Exception {
        ResumeFragment resume = openProfile();
        tap(view(resume, R.id.btn_see_all));
        ProfileAdditionalInfoFragment all = shown(ProfileAdditionalInfoFragment.class);
        tapRow(all, R.id.resume_documents, 1);
        // The second document opens in the expense preview, while the first opens the document
        // viewer with a URL built from the base URL, type 0, id 19 and the access token.
        assertEquals(ExpensePreviewFragment.class, shown().getClass());
        back();
        tapRow(shown(ProfileAdditionalInfoFragment.class), R.id.resume_documents, 0);
        DocumentViewFragment viewer = shown(DocumentViewFragment.class);
        assertEquals(ApiConfig.BASE_URL + "DocumentViewer?type=0&id=19&access_token=token-1", viewer.getArguments().getString("url"));
        // Status 2 refuses the removal: the failure toast shows and the viewer stays. With the
        // success answer, document 19 is removed and dropped from the list while the other
        // document stays.
        backend.put("POST", "api/contractor/Document/Remove", 200, json("{'responseStatus':2}"));
        menu(R.id.first_item);
        confirm();
        idleUntil(() -> string(R.string.remove_document_fail).equals(toast()));
        assertEquals(viewer, shown());
        backend.put("POST", "api/contractor/Document/Remove", 200, OK);
        menu(R.id.first_item);
        confirm();
        assertEquals(19, sent("POST", "api/contractor/Document/Remove").getInt("documentId"));
        shown(ProfileAdditionalInfoFragment.class);
        assertFalse(texts(all.getView()).contains("cover.pdf"));
        assertTrue(texts(all.getView()).contains("badge.png"));
    }

    @Test
    public void anImportedResumeWithoutDocumentsIsListedAsADocument() {
        // With no documents list but a resume id and name, the imported resume still shows in the
        // see-all list.
        ResumeFragment resume = openProfile(PROFILE.substring(0, PROFILE.indexOf(",\"documents\""))
                + ",\"resumeDocumentId\":30,\"resumeName\":\"resume.docx\"}}");
        tap(view(resume, R.id.btn_see_all));
        assertTrue(texts(shown(ProfileAdditionalInfoFragment.class).getView()).contains("resume.docx"));
    }

    static final String IMPORTED = json("{'responseStatus':1,'profile':{'profileId':42,'summary':'Imported summary.',"
            + "'eligibilityData':{'isAuthorize':true},'contactInfo':{'title':'Controller','email':'x@example.com'},"
            + "'workExperinces':[{'id':0,'role':'Controller','company':'Initech','startDate':'2019-07-01T00:00:00','endDate':'2021-01-01T00:00:00'}],"
            + "'education':[],'certifications':[],'skills':[],'freelancerLanguages':[],'focusAreas':[],'documents':[]}}");

    @Test
    public void aResumeIsImportedIntoTheProfile() throws Exception {
        ResumeFragment resume = openProfile();
        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        backend.put("POST", "api/contractor/ResumeDocument/Upload", 200, IMPORTED);
        // The import menu item opens the chooser; the upload sends the file under the resumeAsFile
        // part and opens the preview with the imported data.
        menu(R.id.import_resume);
        pick(pickedFile("resume.docx", "resume text"));
        assertTrue(request("POST", "api/contractor/ResumeDocument/Upload").bodyText()
                .contains("name=\"resumeAsFile\";filename=\"resume.docx\""));
        DocPreviewFragment preview = shown(DocPreviewFragment.class);
        idleUntil(() -> texts(preview.getView()).contains("Imported summary."));
        // The submit answer is the imported profile plus a success message.
        backend.put("POST", "api/contractor/Profile/Submit", 200, IMPORTED.replace("{\"responseStatus\":1",
                "{\"responseStatus\":1,\"responseMessage\":\"Record(s) saved successfully.\""));
        tap(view(preview, R.id.import_document_btn));
        confirm();
        JSONObject sent = sent("POST", "api/contractor/Profile/Submit");
        assertEquals("Imported summary.", sent.getJSONObject("profile").getString("summary"));
        assertEquals("pat@example.com", sent.getJSONObject("profile").getJSONObject("contactInfo").getString("email"));
        shown(ProfileFragment.class);
        assertTrue(texts(resume.getView()).contains("Imported summary."));
        assertTrue(texts(resume.getView()).contains("Controller"));
    }

    @Test
    public void aRefusedUploadShowsWhyAndAPartialImportIsAcknowledged() throws Exception {
        ResumeFragment resume = openProfile();
        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A refused upload toasts the answer's message and leaves the profile screen shown, with
        // no preview.
        backend.put("POST", "api/contractor/ResumeDocument/Upload", 200, json("{'responseStatus':2,'responseMessage':'Unsupported file.'}"));
        tap(view(resume, R.id.resume_import_doc));
        pick(pickedFile("photo.gif", "GIF89a"));
        idleUntil(() -> "Unsupported file.".equals(toast()));
        assertEquals(ProfileFragment.class, shown().getClass());

        backend.put("POST", "api/contractor/ResumeDocument/Upload", 200, IMPORTED);
        tap(view(resume, R.id.resume_import_doc));
        pick(pickedFile("resume.docx", "resume text"));
        DocPreviewFragment preview = shown(DocPreviewFragment.class);
        // Status 5 is a partial import: its message shows in a dialog that is confirmed, and the
        // profile still takes the imported summary.
        backend.put("POST", "api/contractor/Profile/Submit", 200, IMPORTED.replace("{\"responseStatus\":1",
                "{\"responseStatus\":5,\"responseMessage\":\"Some sections were skipped.\""));
        tap(view(preview, R.id.import_document_btn));
        confirm();
        request("POST", "api/contractor/Profile/Submit");
        awaitDialog("Some sections were skipped.");
        confirm();
        shown(ProfileFragment.class);
        assertTrue(texts(resume.getView()).contains("Imported summary."));
    }
}
