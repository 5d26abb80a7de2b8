/*
 * Gathers the home page sections into one object. Each section is a list except kongDistrict,
 * which is a single GSHomeSubjects. Fields are only stored and returned, and no list is created
 * here, so every section is null until its setter runs. Callers must check for null before
 * iterating.
 */
package com.soldador.base.entity;

import java.util.List;

/**
 * The home page's server-driven content: scrolling ads, subject icons, guide icons, articles and
 * the banners (including the one on the "mine" page).
 */
public class HomeRecommendInfo {
    /**
     * Shares its element type GSHomeADV with banner1, banner2 and myPageBanner, so the same item
     * handling can serve all four lists.
     */
    private List<GSHomeADV> broadcastList;
    /**
     * A single object, unlike registrationGuidance, which holds a list of the same type.
     */
    private GSHomeSubjects kongDistrict;
    private List<GSHomeSubjects> registrationGuidance;
    private List<GSHelloRecommend> articles;
    private List<GSHomeADV> banner1;
    private List<GSHomeADV> banner2;
    /**
     * Each setter keeps the caller's list reference rather than a copy, so later changes to that
     * list are visible through the getter.
     */
    private List<GSHomeADV> myPageBanner;

    public List<GSHomeADV> getBroadcastList() {
        return broadcastList;
    }

    public void setBroadcastList(List<GSHomeADV> broadcastList) {
        this.broadcastList = broadcastList;
    }

    public GSHomeSubjects getKongDistrict() {
        return kongDistrict;
    }

    public void setKongDistrict(GSHomeSubjects kongDistrict) {
        this.kongDistrict = kongDistrict;
    }

    public List<GSHomeSubjects> getRegistrationGuidance() {
        return registrationGuidance;
    }

    public void setRegistrationGuidance(List<GSHomeSubjects> registrationGuidance) {
        this.registrationGuidance = registrationGuidance;
    }

    public List<GSHelloRecommend> getArticles() {
        return articles;
    }

    public void setArticles(List<GSHelloRecommend> articles) {
        this.articles = articles;
    }

    public List<GSHomeADV> getBanner1() {
        return banner1;
    }

    public void setBanner1(List<GSHomeADV> banner1) {
        this.banner1 = banner1;
    }

    public List<GSHomeADV> getBanner2() {
        return banner2;
    }

    public void setBanner2(List<GSHomeADV> banner2) {
        this.banner2 = banner2;
    }

    public List<GSHomeADV> getMyPageBanner() {
        return myPageBanner;
    }

    public void setMyPageBanner(List<GSHomeADV> myPageBanner) {
        this.myPageBanner = myPageBanner;
    }
}
