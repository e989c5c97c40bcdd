package com.drabevia.sdk.mduisdk.model;

import java.io.Serializable;

/**
 * This is passed between activities as an Intent extra under "data", so every field must stay
 * serializable; all are primitives or String. No serialVersionUID is declared, so the runtime
 * derives one from the class shape. Adding, removing or retyping members changes it, and copies
 * serialized under the old shape then fail to deserialize.
 */
public final class TaskData implements Serializable {
    // 日期
    private String date;
    /**
     * Unset fields read back as null for strings, 0 for ints and 0.0 for doubles.
     */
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
     * Kept as text and shown as is in the coin view. Nothing here parses it as a number.
     */
    private String price;
    // 文件大小
    private String size;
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

    public final String getWechatAccount() {
        return wechatAccount;
    }

    public final void setWechatAccount(String wechatAccount) {
        this.wechatAccount = wechatAccount;
    }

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
        StringBuilder sb = new StringBuilder();
        sb.append("Data{");
        String str = this.id;
        sb.append("id='" + str + '\'');
        str = this.type;
        sb.append(", type='" + str + '\'');
        str = this.name;
        sb.append(", name='" + str + '\'');
        str = this.wechatAccount;
        sb.append(", wechat='" + str + '\'');
        str = this.description;
        sb.append(", description='" + str + '\'');
        str = this.signDescription;
        sb.append(", sign_description='" + str + '\'');
        str = this.logo;
        sb.append(", logo='" + str + '\'');
        str = this.downloadLink;
        sb.append(", download_link='" + str + '\'');
        str = this.price;
        sb.append(", price='" + str + '\'');
        // Like every key that follows a null assignment, sign_price always prints 'null', whatever
        // the object holds.
        str = null;
        sb.append(", sign_price='" + str + '\'');
        str = this.size;
        sb.append(", size='" + str + '\'');
        // The int is quoted the same way as the strings, e.g. duration='30'.
        sb.append(", duration='" + duration + '\'');
        str = this.packageName;
        sb.append(", package_name='" + str + '\'');
        str = this.activities;
        sb.append(", activities='" + str + '\'');
        str = this.signActivities;
        sb.append(", sign_activities='" + str + '\'');
        str = null;
        sb.append(", sign_interval='" + str + '\'');
        sb.append(", sign_prop='" + str + '\'');
        sb.append(", sign_tasks='" + str + '\'');
        sb.append(", sign_times='" + str + '\'');
        sb.append(", sign_duration='" + signDuration + '\'');
        str = this.from;
        sb.append(", from='" + str + '\'');
        // From here to modified, all keys reuse the null str and always print 'null'. Only date
        // still comes from a field.
        str = null;
        sb.append(", source='" + str + '\'');
        sb.append(", download_count='" + str + '\'');
        sb.append(", download_profit_count='" + str + '\'');
        sb.append(", sign_download_count='" + str + '\'');
        sb.append(", sign_download_profit_count='" + str + '\'');
        sb.append(", day_limit='" + str + '\'');
        sb.append(", total_limit='" + str + '\'');
        sb.append(", total_left='" + str + '\'');
        sb.append(", task_prop='" + str + '\'');
        sb.append(", multiple_source='" + str + '\'');
        sb.append(", online='" + str + '\'');
        sb.append(", isTest='" + str + '\'');
        sb.append(", balance_interval='" + str + '\'');
        sb.append(", time_interval='" + str + '\'');
        sb.append(", accounts='" + str + '\'');
        sb.append(", created='" + str + '\'');
        sb.append(", modified='" + str + '\'');
        sb.append(", date='" + date + '\'');
        sb.append('}');
        return sb.toString();
    }
}
