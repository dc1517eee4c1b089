package com.zensatia.waweatherlib.model;

import java.util.ArrayList;
import java.util.List;

/** The news server's answer: the picked articles. */
public class NewsPickResponse {
    private List<NewsItem> news;

    public List<NewsItem> getNews() {
        return news == null ? new ArrayList<NewsItem>() : news;
    }
}
