package com.talrabex.uniplugin_file.bean;

/**
 * An app that can open or take a file; openFile and shareFile read the same keys back.
 */
public class ShareAppBean {
    /**
     * Fixed at construction. The JSON keys come from the getters: packageName and activityName.
     */
    private final String packageName;
    private final String activityName;

    public ShareAppBean(String packageName, String activityName) {
        this.packageName = packageName;
        this.activityName = activityName;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getActivityName() {
        return activityName;
    }
}
