/*
 * Holds the choices for a login preference form and lets them pass between Android components as a
 * Parcelable. The choices are category options split into online and offline, plus identity, sex,
 * job status, position type and tag options. Each nested option type is a label/value pair with
 * its own CREATOR. The outer writeToParcel writes the category and then each list in a fixed
 * order, and the Parcel constructor must read them back in that same order. Instances are built
 * only through the protected Parcel constructor, reached via CREATOR.
 */
package com.task.engage.net.ui.activity.login.mvp.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class LoginPreferenceBean implements Parcelable {


    /**
     * category : {"online":[{"value":1,"label":"1线上"}],"offline":[{"value":1,"label":"手机"},{"value":2,"label":"电脑"},{"value":3,"label":"ios"}]}
     * identity_options : [{"label":"学生","value":1},{"label":"社会人","value":0}]
     * sex_options : [{"label":"男","value":1},{"label":"女","value":2}]
     * job_status_options : [{"label":"是","value":1},{"label":"否","value":0}]
     * position_type_options : [{"label":"全职","value":1},{"label":"兼职","value":2},{"label":"小时工","value":3}]
     * tag_options : [{"label":"社交","value":1},{"label":"游戏","value":2},{"label":"技能","value":3},{"label":"舞蹈","value":4},{"label":"放松","value":5},{"label":"配音","value":6}]
     */

    private CategoryBean category;
    /**
     * Each option list is written with writeTypedList and rebuilt with createTypedArrayList, so a
     * list that was null when written comes back null, not empty.
     */
    private List<IdentityOptionsBean> identityOptions;
    private List<SexOptionsBean> sexOptions;
    private List<JobStatusOptionsBean> jobStatusOptions;
    private List<PositionTypeOptionsBean> positionTypeOptions;
    private List<TagOptionsBean> tagOptions;

    /**
     * Reads must mirror writeToParcel exactly: category, then the identity, sex, job status,
     * position type and tag lists. Swapping any two would misread every field that follows.
     */
    protected LoginPreferenceBean(Parcel in) {
        // writeParcelable stores the class name with the object, so a class loader is needed to
        // find CategoryBean again; a null category reads back as null.
        category = in.readParcelable(CategoryBean.class.getClassLoader());
        identityOptions = in.createTypedArrayList(IdentityOptionsBean.CREATOR);
        sexOptions = in.createTypedArrayList(SexOptionsBean.CREATOR);
        jobStatusOptions = in.createTypedArrayList(JobStatusOptionsBean.CREATOR);
        positionTypeOptions = in.createTypedArrayList(PositionTypeOptionsBean.CREATOR);
        tagOptions = in.createTypedArrayList(TagOptionsBean.CREATOR);
    }

    /**
     * Android finds this static field by name when rebuilding the object; newArray lets Parcel
     * allocate typed arrays of this class.
     */
    public static final Creator<LoginPreferenceBean> CREATOR = new Creator<LoginPreferenceBean>() {
        @Override
        public LoginPreferenceBean createFromParcel(Parcel in) {
            return new LoginPreferenceBean(in);
        }

        @Override
        public LoginPreferenceBean[] newArray(int size) {
            return new LoginPreferenceBean[size];
        }
    };

    public CategoryBean getCategory() {
        return category;
    }

    public void setCategory(CategoryBean category) {
        this.category = category;
    }

    /**
     * Returns the stored list itself, so changes made by the caller also appear in what
     * writeToParcel later writes.
     */
    public List<IdentityOptionsBean> getIdentityOptions() {
        return identityOptions;
    }

    public void setIdentityOptions(List<IdentityOptionsBean> identityOptions) {
        this.identityOptions = identityOptions;
    }

    public List<SexOptionsBean> getSexOptions() {
        return sexOptions;
    }

    public void setSexOptions(List<SexOptionsBean> sexOptions) {
        this.sexOptions = sexOptions;
    }

    public List<JobStatusOptionsBean> getJobStatusOptions() {
        return jobStatusOptions;
    }

    public void setJobStatusOptions(List<JobStatusOptionsBean> jobStatusOptions) {
        this.jobStatusOptions = jobStatusOptions;
    }

    public List<PositionTypeOptionsBean> getPositionTypeOptions() {
        return positionTypeOptions;
    }

    public void setPositionTypeOptions(List<PositionTypeOptionsBean> positionTypeOptions) {
        this.positionTypeOptions = positionTypeOptions;
    }

    public List<TagOptionsBean> getTagOptions() {
        return tagOptions;
    }

    public void setTagOptions(List<TagOptionsBean> tagOptions) {
        this.tagOptions = tagOptions;
    }

    @Override
    public int describeContents() {
        // 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(category, flags);
        // Typed lists store a length and then each element's own fields, with no class names, so
        // reading relies on the matching CREATOR passed in the constructor.
        dest.writeTypedList(identityOptions);
        dest.writeTypedList(sexOptions);
        dest.writeTypedList(jobStatusOptions);
        dest.writeTypedList(positionTypeOptions);
        dest.writeTypedList(tagOptions);
    }

    /**
     * Groups category options into an online list and an offline list, parcelled as two typed
     * lists in that order.
     */
    public static class CategoryBean implements Parcelable {
        private List<OnlineBean> online;
        private List<OfflineBean> offline;

        protected CategoryBean(Parcel in) {
            // Online is read first and offline second, matching writeToParcel; each list uses its
            // own element CREATOR.
            online = in.createTypedArrayList(OnlineBean.CREATOR);
            offline = in.createTypedArrayList(OfflineBean.CREATOR);
        }

        public static final Creator<CategoryBean> CREATOR = new Creator<CategoryBean>() {
            @Override
            public CategoryBean createFromParcel(Parcel in) {
                return new CategoryBean(in);
            }

            @Override
            public CategoryBean[] newArray(int size) {
                return new CategoryBean[size];
            }
        };

        public List<OnlineBean> getOnline() {
            return online;
        }

        public void setOnline(List<OnlineBean> online) {
            this.online = online;
        }

        public List<OfflineBean> getOffline() {
            return offline;
        }

        public void setOffline(List<OfflineBean> offline) {
            this.offline = offline;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Must stay in step with the constructor above: online first, then offline.
            dest.writeTypedList(online);
            dest.writeTypedList(offline);
        }

        /**
         * One online category option. Unlike the top-level option types, it parcels value before
         * label.
         */
        public static class OnlineBean implements Parcelable {
            /**
             * value : 1
             * label : 1线上
             */

            private int value;
            private String label;

            protected OnlineBean(Parcel in) {
                // The int value comes first, then the label string, mirroring this class's own
                // writeToParcel; the layout differs from IdentityOptionsBean and the other
                // top-level options.
                value = in.readInt();
                label = in.readString();
            }

            public static final Creator<OnlineBean> CREATOR = new Creator<OnlineBean>() {
                @Override
                public OnlineBean createFromParcel(Parcel in) {
                    return new OnlineBean(in);
                }

                @Override
                public OnlineBean[] newArray(int size) {
                    return new OnlineBean[size];
                }
            };

            public int getValue() {
                return value;
            }

            public void setValue(int value) {
                this.value = value;
            }

            public String getLabel() {
                return label;
            }

            public void setLabel(String label) {
                this.label = label;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // Same value-then-label order as the constructor; changing either side alone would
                // make readInt consume string data.
                dest.writeInt(value);
                dest.writeString(label);
            }
        }

        /**
         * One offline category option with the same layout as OnlineBean: int value, then string
         * label.
         */
        public static class OfflineBean implements Parcelable {
            /**
             * value : 1
             * label : 手机
             */

            private int value;
            private String label;

            protected OfflineBean(Parcel in) {
                // Reads value then label, matching writeToParcel below.
                value = in.readInt();
                label = in.readString();
            }

            public static final Creator<OfflineBean> CREATOR = new Creator<OfflineBean>() {
                @Override
                public OfflineBean createFromParcel(Parcel in) {
                    return new OfflineBean(in);
                }

                @Override
                public OfflineBean[] newArray(int size) {
                    return new OfflineBean[size];
                }
            };

            public int getValue() {
                return value;
            }

            public void setValue(int value) {
                this.value = value;
            }

            public String getLabel() {
                return label;
            }

            public void setLabel(String label) {
                this.label = label;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(value);
                dest.writeString(label);
            }
        }
    }

    /**
     * An identity choice as a label/value pair. The sample data uses the values 1 and 0, and 0 is
     * also the int default.
     */
    public static class IdentityOptionsBean implements Parcelable {
        /**
         * label : 学生
         * value : 1
         */

        private String label;
        private int value;

        protected IdentityOptionsBean(Parcel in) {
            // Label is read before value, the reverse of the category option classes.
            label = in.readString();
            value = in.readInt();
        }

        public static final Creator<IdentityOptionsBean> CREATOR = new Creator<IdentityOptionsBean>() {
            @Override
            public IdentityOptionsBean createFromParcel(Parcel in) {
                return new IdentityOptionsBean(in);
            }

            @Override
            public IdentityOptionsBean[] newArray(int size) {
                return new IdentityOptionsBean[size];
            }
        };

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(label);
            dest.writeInt(value);
        }

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public int getValue() {
            return value;
        }

        public void setValue(int value) {
            this.value = value;
        }

        @Override
        public int describeContents() {
            return 0;
        }
    }

    /**
     * A sex choice as a label/value pair; the sample data uses the values 1 and 2.
     */
    public static class SexOptionsBean implements Parcelable {
        /**
         * label : 男
         * value : 1
         */

        private String label;
        private int value;

        protected SexOptionsBean(Parcel in) {
            // Reads label then value, matching writeToParcel at the end of this class.
            label = in.readString();
            value = in.readInt();
        }

        public static final Creator<SexOptionsBean> CREATOR = new Creator<SexOptionsBean>() {
            @Override
            public SexOptionsBean createFromParcel(Parcel in) {
                return new SexOptionsBean(in);
            }

            @Override
            public SexOptionsBean[] newArray(int size) {
                return new SexOptionsBean[size];
            }
        };

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public int getValue() {
            return value;
        }

        public void setValue(int value) {
            this.value = value;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Label first, then value, mirroring the constructor.
            dest.writeString(label);
            dest.writeInt(value);
        }
    }

    /**
     * A job-status choice as a label/value pair; the sample data uses 1 and 0, so 0 is a real
     * option value, not only the int default.
     */
    public static class JobStatusOptionsBean implements Parcelable {
        /**
         * label : 是
         * value : 1
         */

        private String label;
        private int value;

        protected JobStatusOptionsBean(Parcel in) {
            // Reads label then value, the same order writeToParcel uses.
            label = in.readString();
            value = in.readInt();
        }

        public static final Creator<JobStatusOptionsBean> CREATOR = new Creator<JobStatusOptionsBean>() {
            @Override
            public JobStatusOptionsBean createFromParcel(Parcel in) {
                return new JobStatusOptionsBean(in);
            }

            @Override
            public JobStatusOptionsBean[] newArray(int size) {
                return new JobStatusOptionsBean[size];
            }
        };

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public int getValue() {
            return value;
        }

        public void setValue(int value) {
            this.value = value;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes label then value, kept in step with the constructor.
            dest.writeString(label);
            dest.writeInt(value);
        }
    }

    /**
     * A position-type choice as a label/value pair; the sample data lists the values 1 to 3.
     */
    public static class PositionTypeOptionsBean implements Parcelable {
        /**
         * label : 全职
         * value : 1
         */

        private String label;
        private int value;

        protected PositionTypeOptionsBean(Parcel in) {
            // Reads label then value, matching writeToParcel just below.
            label = in.readString();
            value = in.readInt();
        }

        public static final Creator<PositionTypeOptionsBean> CREATOR = new Creator<PositionTypeOptionsBean>() {
            @Override
            public PositionTypeOptionsBean createFromParcel(Parcel in) {
                return new PositionTypeOptionsBean(in);
            }

            @Override
            public PositionTypeOptionsBean[] newArray(int size) {
                return new PositionTypeOptionsBean[size];
            }
        };

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Written in the order the constructor reads: label, then value.
            dest.writeString(label);
            dest.writeInt(value);
        }

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public int getValue() {
            return value;
        }

        public void setValue(int value) {
            this.value = value;
        }

        @Override
        public int describeContents() {
            return 0;
        }
    }

    /**
     * An interest tag choice as a label/value pair; the sample data lists the values 1 to 6.
     */
    public static class TagOptionsBean implements Parcelable {
        /**
         * label : 社交
         * value : 1
         */

        private String label;
        private int value;

        protected TagOptionsBean(Parcel in) {
            // Reads label then value, matching writeToParcel at the end of the class.
            label = in.readString();
            value = in.readInt();
        }

        public static final Creator<TagOptionsBean> CREATOR = new Creator<TagOptionsBean>() {
            @Override
            public TagOptionsBean createFromParcel(Parcel in) {
                return new TagOptionsBean(in);
            }

            @Override
            public TagOptionsBean[] newArray(int size) {
                return new TagOptionsBean[size];
            }
        };

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public int getValue() {
            return value;
        }

        public void setValue(int value) {
            this.value = value;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Label then value, the order the constructor expects when the tag list is rebuilt
            // through createTypedArrayList.
            dest.writeString(label);
            dest.writeInt(value);
        }
    }
}
