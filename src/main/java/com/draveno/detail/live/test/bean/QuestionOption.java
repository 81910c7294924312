package com.draveno.detail.live.test.bean;

/**
 * One option of a question: its label (or, for a blank, the text typed into it), its index in the
 * answer string, its text (for a blank, the JSON array of accepted answers), whether it is a right
 * option and whether the user picked it.
 */
public class QuestionOption {
    private String name;
    private int index;
    private String title;
    private boolean right;
    private boolean select;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isRight() {
        return right;
    }

    public void setRight(boolean right) {
        this.right = right;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
