/*
 * Drives whiteboard pages for two members of one room. One member adds, turns or deletes a page,
 * and the test waits until both boards report the same page count or index. A null return from a
 * page call means it was accepted, and an illegal request returns an error whose code is checked.
 * whiteboard() obtains and initialises document "0" only after the document listener has reported
 * "all 0".
 */
package com.baijiayun.brtm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.baijiayun.brtm.context.BRTMError;
import com.google.gson.JsonPrimitive;

import org.junit.Test;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Whiteboard pages added, changed and deleted; every member follows. */
public class PageTest extends RoomTestBase {

    public PageTest() {
        // Set in the constructor, so it is in place before enter reads roomId for any join.
        roomId = "900003";
    }

    /** A member in the room with the document service on, showing the whiteboard. */
    static IBRTMDocument whiteboard(Member member, DocumentTest.Docs docs) {
        member.room.enableDocumentService();
        // The document is obtained and initialised only after the listener has heard "all 0".
        waitFor(() -> docs.events.contains("all 0"));
        IBRTMDocument document = member.room.obtainDocument();
        document.init("0");
        return document;
    }

    @Test
    public void pagesAddChangeAndDelete() {
        Member a = join(71);
        Member b = join(72);
        DocumentTest.Docs docsA = DocumentTest.listen(a);
        DocumentTest.Docs docsB = DocumentTest.listen(b);
        IBRTMDocument boardA = whiteboard(a, docsA);
        IBRTMDocument boardB = whiteboard(b, docsB);
        assertEquals(1, boardB.getTotalPage());

        // The new page reaches both boards asynchronously, hence the wait on both totals.
        assertNull(boardA.addPageToDocument("0"));
        waitFor(() -> boardA.getTotalPage() == 2 && boardB.getTotalPage() == 2);
        assertEquals(2, a.room.getDocumentManager().getDocumentList("0").size());

        assertNull(boardA.goToPage(1));
        waitFor(() -> boardB.getCurrentPageIndex() == 1);
        // Pages are indexed from 0, so with two pages, index 2 is past the end and returns an
        // error instead of null.
        assertEquals(BRTMError.CODE_ERROR_CHANGE_PAGE_ILLEGAL, boardA.goToPage(2).getCode());

        // a jump to the page shown is not taken as the user's turn when a page change comes in
        List<Integer> pagesToA = new CopyOnWriteArrayList<>();
        // Records every page number the room server delivers to A, so the changes to page 0 can be
        // counted.
        a.context().getRoomServer().getObservableOfPageChange().subscribe(change -> pagesToA.add(change.page));
        assertNull(boardB.goToPage(1));
        assertNull(boardA.goToPage(0));
        waitFor(() -> boardB.getCurrentPageIndex() == 0);
        // Serves as a marker: A's count is read only after A has heard this broadcast from B.
        b.context().getRoomServer().sendCustomBroadcast("turned", new JsonPrimitive("0"), false);
        waitFor(() -> a.heard.contains("broadcast turned=\"0\""));
        // Only page 0 is counted, so B's jump to page 1, where it already stood, cannot add to it.
        assertEquals(1, Collections.frequency(pagesToA, 0));
        assertNull(boardA.goToPage(1));
        waitFor(() -> boardB.getCurrentPageIndex() == 1);

        // Deleting page 1 while both boards show it leaves one page, and both move to index 0.
        assertNull(boardB.deletePageFromDocument("0", 1));
        waitFor(() -> boardA.getTotalPage() == 1 && boardB.getTotalPage() == 1);
        assertEquals(0, boardA.getCurrentPageIndex());
        // The last remaining page cannot be deleted, and adding to document "5", never initialised
        // here, is refused with its own code.
        assertEquals(BRTMError.CODE_ERROR_WHITEBOARD_LESS_THAN_ONE, boardA.deletePageFromDocument("0", 0).getCode());
        assertEquals(BRTMError.CODE_ERROR_ADD_PAGE_ILLEGAL, boardA.addPageToDocument("5").getCode());
    }
}
