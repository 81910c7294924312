/*
 * Calls LiveAPI's quiz endpoints directly while logged in as the seeded learner, with no screen
 * involved. await subscribes and stores either the emitted value or the error in one reference,
 * then polls until it is set, so a failing call returns its Throwable and the assertion fails
 * instead of the test hanging. The test checks that a quiz answer is graded only once and that,
 * after a successful rob, only the first rob answer is accepted.
 */
package com.draveno.detail.live;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSONObject;
import com.draveno.common.server.entity.Data;
import com.draveno.detail.live.api.LiveAPI;

import io.reactivex.Observable;

import org.junit.Test;

import java.util.concurrent.atomic.AtomicReference;

/**
 * The in-class quiz calls of LiveAPI against the stub server (no screen shows them yet).
 */
public class LiveQuizTest extends LiveTestBase {

    /**
     * Both onNext and onError write to the same reference; the first value to arrive is returned,
     * whichever it is.
     */
    private static <T> Object await(Observable<T> call) {
        AtomicReference<Object> result = new AtomicReference<>();
        call.subscribe(result::set, result::set);
        waitFor(() -> result.get() != null);
        return result.get();
    }

    @Test
    public void quizIsGradedOnceAndTheFirstRobberAnswersAlone() {
        login(LEARNER);
        // Lesson 1 of course 2 is expected to hold two questions.
        assertEquals(2, ((java.util.List<?>) await(LiveAPI.getExamList("2", "2", "1"))).size());
        // The first submission of the answers returns true and the identical second one returns
        // false, so grading happens once per learner.
        assertEquals(true, await(LiveAPI.commitAnswer("2", "2", "1", "1", "[\"1\",\"0,2\"]")));
        assertEquals(false, await(LiveAPI.commitAnswer("2", "2", "1", "1", "[\"1\",\"0,2\"]")));
        assertEquals(true, await(LiveAPI.robQuestion("2", "2", "1")));
        @SuppressWarnings("unchecked")
        Data<JSONObject> answer = (Data<JSONObject>) await(LiveAPI.commitRobAnswer("2", "2", "1", "2", "1"));
        // Answer "1" to question 2 is marked right with isright 1.
        assertEquals(1, answer.getInfo_0().getIntValue("isright"));
        @SuppressWarnings("unchecked")
        Data<JSONObject> again = (Data<JSONObject>) await(LiveAPI.commitRobAnswer("2", "2", "1", "2", "0"));
        // A second rob answer to the same question comes back with code 1017 rather than being
        // graded.
        assertEquals(1017, again.getCode());
    }
}
