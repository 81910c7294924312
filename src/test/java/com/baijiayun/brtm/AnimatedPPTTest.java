/*
 * Robolectric test of the animated-PPT WebView bridge. Two members join and both get a whiteboard;
 * the first uploads an animated .pptx, and the test posts messages as the page would. It checks
 * that a log message makes the view visible and that login and server-info requests are answered
 * into the page's script. It also checks that a page change with a step reaches the other member
 * and echoes back, and that a page added on the other member's whiteboard reaches the page.
 */
package com.baijiayun.brtm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;

import com.baijiayun.brtm.models.doc.BRTMDocumentModel;

import org.junit.Test;

import java.io.IOException;

/** The animated-PPT bridge answers the page from the room's state and passes the room on. */
public class AnimatedPPTTest extends RoomTestBase {

    public AnimatedPPTTest() {
        roomId = "900005";
    }

    /**
     * The shadow keeps only the last evaluated script, so each check sees the newest reply and an
     * earlier reply is overwritten by a later one.
     */
    private static String lastScript(AnimatedPPTView view) {
        return shadowOf((WebView) view).getLastEvaluatedJavascript();
    }

    @Test
    public void bridgeBetweenPageAndRoom() throws IOException {
        Member a = join(91);
        Member b = join(92);
        DocumentTest.Docs docsB = DocumentTest.listen(b);
        IBRTMDocument boardB = PageTest.whiteboard(b, docsB);
        PageTest.whiteboard(a, DocumentTest.listen(a));
        BRTMDocumentModel doc = DocumentTest.upload(a.room.getDocumentManager(), ".pptx", true);
        IBRTMDocument ppt = a.room.obtainDocument();
        ppt.init(doc.id);
        assertEquals(BRTMDocumentType.ANIMATED, ppt.getDocumentType());
        AnimatedPPTView page = (AnimatedPPTView) ppt.getView();

        page.postMessage("{\"name\":\"log\",\"data\":{}}");
        waitFor(() -> page.getVisibility() == View.VISIBLE);
        page.postMessage("{\"name\":\"rs_send\",\"data\":{\"message_type\":\"login_req\"}}");
        // The reply JSON sits as a string inside the script, so its quotes appear escaped; the
        // check looks for a zero code.
        waitFor(() -> lastScript(page).contains("rs_receive") && lastScript(page).contains("\\\"code\\\":0"));
        page.postMessage("{\"name\":\"ms_send\",\"data\":{\"message_type\":\"server_info_req\"}}");
        waitFor(() -> lastScript(page).contains("ms_receive"));
        assertTrue(lastScript(page).contains("\\\"user_id\\\":" + a.context().getMasterServerInfo().userId));

        page.postMessage("{\"name\":\"rs_send\",\"data\":{\"message_type\":\"page_change_trigger\",\"doc_id\":\"" + doc.id + "\",\"page\":0,\"step\":2}}");
        waitFor(() -> docsB.events.contains("shown " + doc.id));
        waitFor(() -> lastScript(page).contains("page_change") && lastScript(page).contains("\\\"step\\\":2"));

        assertEquals(null, boardB.addPageToDocument("0"));
        waitFor(() -> lastScript(page).contains("page_add"));
    }
}
