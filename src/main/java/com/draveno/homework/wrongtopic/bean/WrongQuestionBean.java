/*
 * Holds one wrong-book entry: the id, title and mastery status from the list response, plus an
 * answer bean that is not filled from JSON.
 */
package com.draveno.homework.wrongtopic.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.draveno.homework.bean.HomeWorkQuestionBean;

/**
 * A question of the wrong book: status 0 while it is not yet mastered, 1 once it is.
 */
public class WrongQuestionBean {
    private String id;
    private String title;
    private int status;
    /**
     * fastjson skips this field when deserializing, so it is null until setAnswer is called.
     */
    @JSONField(deserialize = false)
    private HomeWorkQuestionBean answer;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public HomeWorkQuestionBean getAnswer() {
        return answer;
    }

    public void setAnswer(HomeWorkQuestionBean answer) {
        this.answer = answer;
    }
}
