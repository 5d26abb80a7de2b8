package com.soldador.base.entity;

import android.graphics.drawable.Drawable;
import java.util.ArrayList;
import java.util.List;

/**
 * App options sent by the server: the grades on offer, tag icons per way of teaching and per
 * semester, the recorded-class icon and a few switches.
 */
public class GSOption {
    private ArrayList<String> grades;
    private List<WayCfg> wayCfgs;
    private List<SemesterIcon> semesterIcons;
    private Icon zkIcon;
    private String offlineToOnlineNotification;
    private boolean courseCollectEntranceEnabled;

    public ArrayList<String> getGrades() {
        return grades;
    }

    public void setGrades(ArrayList<String> grades) {
        this.grades = grades;
    }

    public List<WayCfg> getWayCfgs() {
        return wayCfgs;
    }

    public void setWayCfgs(List<WayCfg> wayCfgs) {
        this.wayCfgs = wayCfgs;
    }

    public List<SemesterIcon> getSemesterIcons() {
        return semesterIcons;
    }

    public void setSemesterIcons(List<SemesterIcon> semesterIcons) {
        this.semesterIcons = semesterIcons;
    }

    public Icon getZkIcon() {
        return zkIcon;
    }

    public void setZkIcon(Icon zkIcon) {
        this.zkIcon = zkIcon;
    }

    public String getOfflineToOnlineNotification() {
        return offlineToOnlineNotification;
    }

    public void setOfflineToOnlineNotification(String offlineToOnlineNotification) {
        this.offlineToOnlineNotification = offlineToOnlineNotification;
    }

    public boolean isCourseCollectEntranceEnabled() {
        return courseCollectEntranceEnabled;
    }

    public void setCourseCollectEntranceEnabled(boolean courseCollectEntranceEnabled) {
        this.courseCollectEntranceEnabled = courseCollectEntranceEnabled;
    }

    /**
     * The tag shown for one way of teaching.
     */
    public static class WayCfg {
        private String wayOfTeaching;
        private String name;
        private Icon icon;

        public String getWayOfTeaching() {
            return wayOfTeaching;
        }

        public void setWayOfTeaching(String wayOfTeaching) {
            this.wayOfTeaching = wayOfTeaching;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public Icon getIcon() {
            return icon;
        }

        public void setIcon(Icon icon) {
            this.icon = icon;
        }
    }

    /**
     * The tag icon shown for one semester.
     */
    public static class SemesterIcon {
        private String semester;
        private Icon icon;

        public String getSemester() {
            return semester;
        }

        public void setSemester(String semester) {
            this.semester = semester;
        }

        public Icon getIcon() {
            return icon;
        }

        public void setIcon(Icon icon) {
            this.icon = icon;
        }
    }

    /**
     * A configured icon, once its image has been loaded (the app loads it; it is not part of the
     * server's answer, hence transient).
     */
    public static class Icon {
        private transient Drawable iconDrawable;

        public Drawable getIconDrawable() {
            return iconDrawable;
        }

        public void setIconDrawable(Drawable iconDrawable) {
            this.iconDrawable = iconDrawable;
        }
    }
}
