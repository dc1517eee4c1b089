package com.zensatia.waweatherlib.model;

/** One article of the news list. */
public class NewsItem {
    public String title;
    public String category;
    public String url;
    public String image;
    public String source;
}
