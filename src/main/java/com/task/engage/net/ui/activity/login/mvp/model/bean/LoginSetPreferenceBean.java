/*
 * Holds nine user profile and preference strings (birthday, sex, identity type, job status,
 * position type, tags, category, education and name) so they can travel between Android components
 * inside a Parcel. Instances are built either from the nine-argument constructor or by CREATOR
 * from a Parcel. writeToParcel and the Parcel constructor must use the same field order, or values
 * silently land in the wrong fields.
 */
package com.task.engage.net.ui.activity.login.mvp.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class LoginSetPreferenceBean implements Parcelable {
    /**
     * Android calls createFromParcel to rebuild a bean from parcelled data, and newArray to
     * allocate a typed array whose slots all start as null.
     */
    public static final Creator<LoginSetPreferenceBean> CREATOR = new Creator<LoginSetPreferenceBean>() {
        @Override
        public LoginSetPreferenceBean createFromParcel(Parcel source) {
            return new LoginSetPreferenceBean(source);
        }

        @Override
        public LoginSetPreferenceBean[] newArray(int size) {
            return new LoginSetPreferenceBean[size];
        }
    };
    private String birthday; //出生日期
    private String identity_type; //身份类型
    private String jobStatusOptions; //职场状态
    private String positionTypeOptions; //职位类型
    private String tagOptions; //标签
    private String category; //大类
    private String sex;
    private String education;
    private String name;

    /**
     * The argument order differs from the field order: sex comes second, right after birthday, and
     * education and name come last. For example, a caller passing ("1990-01-01", "1", ...) sets
     * birthday then sex, so positional callers must follow this signature rather than the field
     * list.
     */
    public LoginSetPreferenceBean(String birthday, String sex, String identity_type, String jobStatusOptions,
                                  String positionTypeOptions, String tagOptions, String category, String education, String name) {
        this.birthday = birthday;
        this.sex = sex;
        this.identity_type = identity_type;
        this.jobStatusOptions = jobStatusOptions;
        this.positionTypeOptions = positionTypeOptions;
        this.tagOptions = tagOptions;
        this.category = category;
        this.education = education;
        this.name = name;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them, starting with sex and then
     * birthday. All nine fields are Strings, so a mismatched order would still run but would swap
     * values between fields. A null written by writeString comes back as null.
     */
    protected LoginSetPreferenceBean(Parcel in) {
        this.sex = in.readString();
        this.birthday = in.readString();
        this.identity_type = in.readString();
        this.jobStatusOptions = in.readString();
        this.positionTypeOptions = in.readString();
        this.tagOptions = in.readString();
        this.category = in.readString();
        this.education = in.readString();
        this.name = in.readString();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are set.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Sex is written before birthday, which differs from the constructor and field order; the
        // reads in the Parcel constructor mirror this sequence exactly.
        dest.writeString(this.sex);
        dest.writeString(this.birthday);
        dest.writeString(this.identity_type);
        dest.writeString(this.jobStatusOptions);
        dest.writeString(this.positionTypeOptions);
        dest.writeString(this.tagOptions);
        dest.writeString(this.category);
        dest.writeString(this.education);
        dest.writeString(this.name);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getEducation() {
        return education;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getIdentity_type() {
        return identity_type;
    }

    public void setIdentity_type(String identity_type) {
        this.identity_type = identity_type;
    }

    public String getJobStatusOptions() {
        return jobStatusOptions;
    }

    public void setJobStatusOptions(String jobStatusOptions) {
        this.jobStatusOptions = jobStatusOptions;
    }

    public String getPositionTypeOptions() {
        return positionTypeOptions;
    }

    public void setPositionTypeOptions(String positionTypeOptions) {
        this.positionTypeOptions = positionTypeOptions;
    }

    public String getTagOptions() {
        return tagOptions;
    }

    public void setTagOptions(String tagOptions) {
        this.tagOptions = tagOptions;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }
}
