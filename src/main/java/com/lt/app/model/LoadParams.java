package com.lt.app.model;

/** What WebContainer.loadPage loads, and how. */
public class LoadParams {
    public String url;
    /** Whether links may open new windows from this page. */
    public boolean multipleWindow;
    /**
     * Non-null from the start, so callers set page fields directly.
     */
    public Page page = new Page();

    public static class Page {
        public boolean enablePullRefresh;
    }
}
