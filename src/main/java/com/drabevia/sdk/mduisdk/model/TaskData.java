/*
 * Serializable holder for one task's data, passed between screens as an intent extra;
 * WeChatTaskDetailActivity reads it back with getSerializable("data") and shows its name,
 * description, logo, price, WeChat account, copy text and exchange text. Every field is private
 * and reached only through final getters and setters that store and return values unchanged, with
 * no validation, so String fields stay null and numeric fields stay 0 until set. toString prints a
 * subset of the fields under snake_case keys, mixed with fixed 'null' entries.
 */
package com.drabevia.sdk.mduisdk.model;

import java.io.Serializable;

/**
 * Its state lives only in the fields below, and default Java serialization writes all of them,
 * including those with no getter.
 */
public final class TaskData implements Serializable {
    // 日期
    private String date;
    private String type;
    private String id;
    private String name;
    // 任务描述
    private String description;
    // 签到描述
    private String signDescription;
    //广告图标
    private String logo;
    private String downloadLink;
    /**
     * Held as text, not a number; the detail screen passes it straight to setText.
     */
    private String price;
    // 文件大小
    private String size;
    /**
     * An int, so an unset duration reads as 0 rather than null.
     */
    private int duration;
    private int signDuration;
    // 包名
    private String packageName;
    private String activities;
    private String signActivities;
    private String from;
    private int times;
    // 副标题
    private String subtitle;

    private double rewardValue;
    private String shortName;
    private double cashAmount;
    // 公告
    private String notice;
    // 提示
    private String tipText;
    // 按钮文字
    private String exchangeText;
    private String extra;
    // 任务状态
    private int status;
    // 微信
    private String wechatAccount;
    // 复制文本
    private String copyText;
    /**
     * Separate from logo; the detail screen loads logo, not iconUrl, into its image view.
     */
    private String iconUrl;

    public final String getShortName() {
        return shortName;
    }

    public final void setRewardValue(double rewardValue) {
        this.rewardValue = rewardValue;
    }

    public final void setStatus(int status) {
        this.status = status;
    }

    public final void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public final String getExtra() {
        return extra;
    }

    public final void setCashAmount(double cashAmount) {
        this.cashAmount = cashAmount;
    }

    public final void setTimes(int times) {
        this.times = times;
    }

    public final void setExtra(String extra) {
        this.extra = extra;
    }

    /**
     * Shown as the label of the detail screen's button.
     */
    public final String getExchangeText() {
        return exchangeText;
    }

    public final void setDuration(int duration) {
        this.duration = duration;
    }

    public final void setExchangeText(String exchangeText) {
        this.exchangeText = exchangeText;
    }

    public final String getTipText() {
        return tipText;
    }

    public final void setSignDuration(int signDuration) {
        this.signDuration = signDuration;
    }

    public final void setTipText(String tipText) {
        this.tipText = tipText;
    }

    public final String getNotice() {
        return notice;
    }

    public final void setNotice(String notice) {
        this.notice = notice;
    }

    public final String getSubtitle() {
        return subtitle;
    }

    public final void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    /**
     * Quoted inside the detail screen's search tip, so a null account shows there as the text
     * null.
     */
    public final String getWechatAccount() {
        return wechatAccount;
    }

    public final void setWechatAccount(String wechatAccount) {
        this.wechatAccount = wechatAccount;
    }

    /**
     * Quoted in the detail screen's copy instructions, where a null value also prints as null.
     */
    public final String getCopyText() {
        return copyText;
    }

    public final void setCopyText(String copyText) {
        this.copyText = copyText;
    }

    public final int getStatus() {
        return status;
    }

    public final void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public final int getTimes() {
        return times;
    }

    public final void setDate(String date) {
        this.date = date;
    }

    public final String getIconUrl() {
        return iconUrl;
    }

    public final void setId(String id) {
        this.id = id;
    }

    public final String getDate() {
        return date;
    }

    public final void setType(String type) {
        this.type = type;
    }

    public final String getId() {
        return id;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final String getType() {
        return type;
    }

    public final void setDescription(String description) {
        this.description = description;
    }

    public final String getName() {
        return name;
    }

    public final void setSignDescription(String signDescription) {
        this.signDescription = signDescription;
    }

    public final String getDescription() {
        return description;
    }

    public final void setLogo(String logo) {
        this.logo = logo;
    }

    public final String getSignDescription() {
        return signDescription;
    }

    public final void setDownloadLink(String downloadLink) {
        this.downloadLink = downloadLink;
    }

    /**
     * Passed to Glide as the image source for the detail screen's logo view.
     */
    public final String getLogo() {
        return logo;
    }

    public final void setPrice(String price) {
        this.price = price;
    }

    public final String getDownloadLink() {
        return downloadLink;
    }

    public final void setSize(String size) {
        this.size = size;
    }

    public final String getPrice() {
        return price;
    }

    public final void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public final String getSize() {
        return size;
    }

    public final void setActivities(String activities) {
        this.activities = activities;
    }

    public final int getDuration() {
        return duration;
    }

    public final void setSignActivities(String signActivities) {
        this.signActivities = signActivities;
    }

    public final String getPackageName() {
        return packageName;
    }

    public final void setFrom(String from) {
        this.from = from;
    }

    public final String getActivities() {
        return activities;
    }

    public final int getSignDuration() {
        return this.signDuration;
    }

    public final String getFrom() {
        return from;
    }

    @Override
    public final String toString() {
        // Covers 17 of the 29 fields; times, subtitle, rewardValue, shortName, cashAmount, notice,
        // tipText, exchangeText, extra, status, copyText and iconUrl never appear.
        StringBuilder sb = new StringBuilder();
        sb.append("Data{");
        // String concatenation turns a null field into the text null, so an unset id prints
        // id='null', the same as the fixed entries.
        sb.append("id='" + id + '\'');
        sb.append(", type='" + type + '\'');
        sb.append(", name='" + name + '\'');
        sb.append(", wechat='" + wechatAccount + '\'');
        sb.append(", description='" + description + '\'');
        sb.append(", sign_description='" + signDescription + '\'');
        sb.append(", logo='" + logo + '\'');
        sb.append(", download_link='" + downloadLink + '\'');
        sb.append(", price='" + price + '\'');
        // sign_price, like every key that no field holds, always prints 'null'.
        sb.append(", sign_price='null'");
        sb.append(", size='" + size + '\'');
        // ints are quoted like strings, so a duration of 30 prints duration='30'.
        sb.append(", duration='" + duration + '\'');
        sb.append(", package_name='" + packageName + '\'');
        sb.append(", activities='" + activities + '\'');
        sb.append(", sign_activities='" + signActivities + '\'');
        sb.append(", sign_interval='null'");
        sb.append(", sign_prop='null'");
        sb.append(", sign_tasks='null'");
        sb.append(", sign_times='null'");
        sb.append(", sign_duration='" + signDuration + '\'');
        sb.append(", from='" + from + '\'');
        // From here to modified, no field holds the keys, so they always print 'null'. Only date
        // comes from a field.
        sb.append(", source='null'");
        sb.append(", download_count='null'");
        sb.append(", download_profit_count='null'");
        sb.append(", sign_download_count='null'");
        sb.append(", sign_download_profit_count='null'");
        sb.append(", day_limit='null'");
        sb.append(", total_limit='null'");
        sb.append(", total_left='null'");
        sb.append(", task_prop='null'");
        sb.append(", multiple_source='null'");
        sb.append(", online='null'");
        sb.append(", isTest='null'");
        sb.append(", balance_interval='null'");
        sb.append(", time_interval='null'");
        sb.append(", accounts='null'");
        sb.append(", created='null'");
        sb.append(", modified='null'");
        // date is the last entry before the closing brace, even though it is the first field
        // declared.
        sb.append(", date='" + date + '\'');
        sb.append('}');
        return sb.toString();
    }
}
