package com.dalvitor.common.bean;

/**
 * One range tab: its title, the course classify and whether it starts selected.
 */
public class LeftListBean {
    private String title;
    private String classify;
    private boolean select;

    public LeftListBean(String title, String classify, boolean select) {
        this.title = title;
        this.classify = classify;
        this.select = select;
    }

    public String getTitle() {
        return title;
    }
}
