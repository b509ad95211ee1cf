/*
 * Keeps one process-wide DashboardActivityBean that holds the latest dashboard activity list and
 * count, plus the reply fields of the response that supplied them. responseSuccessfully parses a
 * raw JSON reply. Only when its responseStatus is 1 does it let Gson build a temporary bean and
 * have recordActivities copy that bean's values into the shared instance. Callers then read the
 * stored data through getInstance.
 */
package com.bellevia.talentexchange.common.models;

import com.google.gson.Gson;
import com.bellevia.talentexchange.common.utils.LogUtils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class DashboardActivityBean extends RegisterResultBean {
    private static final String TAG = "DashboardActivityBean";
    private ArrayList<Activities> activities;
    private int activityCount;

    /**
     * Private, so other classes cannot create instances with new; the shared one comes from
     * getInstance.
     */
    private DashboardActivityBean() {
    }

    /**
     * The shared instance is created when this holder class is first initialised, which happens on
     * the first getInstance call, and class initialisation runs once even when several threads
     * race.
     */
    private static class dashboardActivityObject {
        private static DashboardActivityBean dashboardActivityHolder = new DashboardActivityBean();
    }

    public static DashboardActivityBean getInstance() {
        return dashboardActivityObject.dashboardActivityHolder;
    }

    /**
     * Overwrites the shared instance's activities, count, status, message, exception details, API
     * name, URL and rule violations with those of the given bean. Lists are assigned, not copied,
     * so the shared instance then holds the given bean's own list objects. The user context and
     * trans code are not copied.
     */
    public static void recordActivities(DashboardActivityBean dashboardActivityBean) {
        getInstance().setActivities(dashboardActivityBean.getActivities());
        getInstance().setActivityCount(dashboardActivityBean.getActivityCount());

        getInstance().setResponseStatus(dashboardActivityBean.getResponseStatus());
        getInstance().setResponseMessage(dashboardActivityBean.getResponseMessage());
        getInstance().setExceptionContextBean(dashboardActivityBean.getExceptionContextBean());
        getInstance().setWebAPIName(dashboardActivityBean.getWebAPIName());
        getInstance().setUrl(dashboardActivityBean.getUrl());
        getInstance().setRuleViolations(dashboardActivityBean.getRuleViolations());
    }

    public static boolean responseSuccessfully(String responseData) {
        try {
            // A reply without responseStatus reads as 0 through optInt. Malformed JSON throws a
            // JSONException, which is logged. Both paths return false and leave the shared
            // instance as it was.
            JSONObject jsonObject = new JSONObject(responseData);
            if (jsonObject.
                    optInt("responseStatus") == 1) {
                Gson gson = new Gson();
                DashboardActivityBean bean = gson.fromJson(responseData, DashboardActivityBean.class);
                recordActivities(bean);
                return true;
            }
        } catch (JSONException e) {
            LogUtils.logException(TAG, e);
        }
        return false;
    }

    public ArrayList<Activities> getActivities() {
        return activities;
    }

    public int getActivityCount() {
        return activityCount;
    }

    public void setActivities(ArrayList<Activities> activities) {
        this.activities = activities;
    }

    public void setActivityCount(int activityCount) {
        this.activityCount = activityCount;
    }

    public static class Activities implements Serializable {
        private String activityStatus;
        private String description;
        private int id;
        private String name;
        private int profileId;
        private String timeDuration;

        public String getActivityStatus() {
            return activityStatus;
        }

        public String getDescription() {
            return description;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getProfileId() {
            return profileId;
        }

        public String getTimeDuration() {
            return timeDuration;
        }

        public void setActivityStatus(String activityStatus) {
            this.activityStatus = activityStatus;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setProfileId(int profileId) {
            this.profileId = profileId;
        }

        public void setTimeDuration(String timeDuration) {
            this.timeDuration = timeDuration;
        }
    }
}
