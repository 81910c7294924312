/*
 * Tests the room's document flow between two members and gives other tests two helpers. listen
 * sets a Docs recorder as a member's document listener, and upload pushes a small temp file
 * through the manager and returns the added document. The test enables the service and checks that
 * both members receive the full list. It then uploads a PDF that the other member sees added with
 * one page, deletes it, and disables the service. Each step waits on recorded event strings, so
 * their exact wording is what the checks match.
 */
package com.baijiayun.brtm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.baijiahulian.common.networkv2.BJProgressCallback;
import com.baijiahulian.common.networkv2.BJResponse;
import com.baijiahulian.common.networkv2.HttpException;
import com.baijiayun.brtm.context.BRTMError;
import com.baijiayun.brtm.listener.IBRTMResponseCallback;
import com.baijiayun.brtm.listener.defalutImpl.BRTMSimpleDocumentListener;
import com.baijiayun.brtm.models.BRTMUploadDocModel;
import com.baijiayun.brtm.models.doc.BRTMDocModel;
import com.baijiayun.brtm.models.doc.BRTMDocTranslateProgressModel;
import com.baijiayun.brtm.models.doc.BRTMDocumentModel;
import com.baijiayun.brtm.models.response.BRTMResRoomDocAddModel;
import com.baijiayun.brtm.models.response.BRTMResRoomDocAllModel;
import com.baijiayun.brtm.models.response.BRTMResRoomDocDelModel;
import com.baijiayun.brtm.models.response.BRTMShortResult;
import com.baijiayun.brtm.util.BRTMJsonUtils;
import com.baijiayun.brtm.viewmodels.BRTMDocumentViewModel;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** The room's documents: the list, the service switched on and off, uploading, deleting. */
public class DocumentTest extends RoomTestBase {

    public DocumentTest() {
        roomId = "900002";
    }

    /** What a member's document listener heard, in order. */
    static class Docs extends BRTMSimpleDocumentListener {
        /**
         * Each callback appends a short string; tests either look for one, such as "shown " plus a
         * doc id, or compare the whole list.
         */
        final List<String> events = new ArrayList<>();

        @Override
        public void onDocumentServiceEnable(boolean enable, String userId) {
            events.add("enable " + enable);
        }

        @Override
        public void onAllDocumentsReceived(BRTMResRoomDocAllModel model) {
            // Only the first document's id is recorded, so "all 0" means that first id is 0.
            events.add("all " + model.docList.get(0).id);
        }

        @Override
        public void onDocumentAdded(BRTMResRoomDocAddModel model) {
            events.add("added " + model.doc.name);
        }

        @Override
        public void onDocumentDeleted(BRTMResRoomDocDelModel model) {
            events.add("deleted " + model.docId);
        }

        @Override
        public void onWhiteboardPageAdded() {
            events.add("page added");
        }

        @Override
        public void onWhiteboardPageDeleted() {
            events.add("page deleted");
        }

        @Override
        public void onDocumentListChanged(String docId) {
            events.add("shown " + docId);
        }
    }

    static Docs listen(Member member) {
        Docs docs = new Docs();
        member.room.setDocumentListener(docs);
        return docs;
    }

    /** Uploads a file as the app's document presenter does: upload, poll the transcoding, add. */
    static BRTMDocumentModel upload(BRTMDocumentViewModel manager, String name, boolean animated) throws IOException {
        // The name becomes the temp file's suffix, so ".pptx" or ".pdf" sets the file's extension.
        File file = File.createTempFile("doc", name);
        Files.write(file.toPath(), new byte[]{1, 2, 3});
        // One-element arrays let the anonymous callbacks store results that the later waits read.
        BRTMUploadDocModel[] uploaded = new BRTMUploadDocModel[1];
        // The call must return null, meaning no error, and a failure callback becomes an
        // AssertionError.
        assertEquals(null, manager.uploadDocument(file.getPath(), animated, new BJProgressCallback() {
            @Override
            public void onFailure(HttpException e) {
                throw new AssertionError(e);
            }

            @Override
            public void onResponse(BJResponse response) {
                try {
                    // The body is parsed twice: first as a short result, then its data object as
                    // the upload model whose fileId is polled below.
                    BRTMShortResult result = BRTMJsonUtils.parseString(response.getResponse().body().string(), BRTMShortResult.class);
                    uploaded[0] = BRTMJsonUtils.parseJsonObject((JsonObject) result.data, BRTMUploadDocModel.class);
                } catch (IOException e) {
                    throw new AssertionError(e);
                }
            }

            @Override
            public void onProgress(long progress, long total) {
            }
        }));
        waitFor(() -> uploaded[0] != null);
        List<Integer> progress = new ArrayList<>();
        // Polls until the latest progress reaches 100; for example, replies 30, 70 and 100 take
        // three requests. Each round records the count first and waits for one more entry, so
        // requests never overlap.
        while (progress.isEmpty() || progress.get(progress.size() - 1) < 100) {
            int asked = progress.size();
            manager.requestDocumentTransferProgress(String.valueOf(uploaded[0].fileId), new IBRTMResponseCallback<BRTMDocTranslateProgressModel>() {
                @Override
                public void onResponse(BRTMDocTranslateProgressModel model) {
                    progress.add(model.progress);
                }

                @Override
                public void onFailure(BRTMError error) {
                    // Throwing BRTMError from a method with no throws clause means it must be an
                    // unchecked exception.
                    throw error;
                }
            });
            waitFor(() -> progress.size() > asked);
        }
        BRTMDocumentModel[] added = new BRTMDocumentModel[1];
        // The finished document is requested only after transcoding reaches 100, and the other
        // member's "added" event shows that this also adds it to the room.
        manager.requestTransferredDocument(uploaded[0], new IBRTMResponseCallback<BRTMDocumentModel>() {
            @Override
            public void onResponse(BRTMDocumentModel doc) {
                added[0] = doc;
            }

            @Override
            public void onFailure(BRTMError error) {
                throw error;
            }
        });
        waitFor(() -> added[0] != null);
        return added[0];
    }

    @Test
    public void listUploadDeleteAndTheService() throws IOException {
        Member a = join(61);
        Member b = join(62);
        Docs docsA = listen(a);
        Docs docsB = listen(b);
        // The gate: with the service off, b's own request for the list is not sent.
        b.context().getRoomServer().requestDocAllReq();
        // Both members then receive the list, and b's events are exactly enable then list, so b's
        // earlier request added no list event.
        a.room.enableDocumentService();
        waitFor(() -> docsA.events.contains("all 0") && docsB.events.contains("all 0"));
        assertEquals(List.of("enable true", "all 0"), docsB.events);

        BRTMDocumentModel doc = upload(a.room.getDocumentManager(), ".pdf", false);
        waitFor(() -> docsB.events.contains("added " + doc.name));
        // b reads from its own manager, so the pages reached it: one page, whose URL ends in
        // _1.png.
        List<BRTMDocModel> pages = b.room.getDocumentManager().getDocumentList(doc.id);
        assertEquals(1, pages.size());
        assertTrue(pages.get(0).url.endsWith("_1.png"));

        a.room.getDocumentManager().deleteDocument(doc.id);
        waitFor(() -> docsB.events.contains("deleted " + doc.id));
        // After deletion, b's manager returns an empty page list for that id.
        assertTrue(b.room.getDocumentManager().getDocumentList(doc.id).isEmpty());

        a.room.disableDocumentService();
        waitFor(() -> docsB.events.contains("enable false"));
    }
}
