/*
 * Turns numeric or letter codes from the app's data into display text in English or Chinese,
 * formats distances and scaled numbers, and checks which activity is in front. All methods are
 * static and independent of one another. The text methods take a lang string in which exactly en
 * selects English and any other non-null value selects Chinese. Most lookups return an empty
 * string for an unknown code, but getDiseaseName throws outside 0 to 15.
 */
package com.synono.util;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import com.synono.global.AppConstants;
import com.synono.model.MedicineClock;

import java.util.List;

/**
 * 多语言文字标签工具类
 */

public class LabelUtils {

    /**
     * 紧急联系人搜索列表角色标签获取
     */
    public static String getContactRoleText(int familyMember, int monitoredSubject, int familyNum, String lang) {
        // Values other than 0 and 1 in either flag fall to the last branch, which gives Friend
        // only when familyNum is exactly 1 and an empty string otherwise.
        String contactStr = "";
        if (familyMember == 1 && monitoredSubject == 1) {//既是紧急联系人也是被照护对象
            contactStr = lang.equals("en") ? "Emergency,Monitored" : "紧急联系人,照护对象";
        } else if (familyMember == 1 && monitoredSubject == 0) {//是紧急联系人但不是被照护对象
            contactStr = lang.equals("en") ? "Emergency" : "紧急联系人";
        } else if (familyMember == 0 && monitoredSubject == 1) {//不是紧急联系人但是被照护对象
            contactStr = lang.equals("en") ? "Monitored" : "照护对象";
        } else {//仅仅是好友
            if (familyNum == 1) {//至少是好友
                contactStr = lang.equals("en") ? "Friend" : "好友";
            }
        }
        return contactStr;
    }

    /**
     * 救援列表状态标签获取
     */
    public static String getRescueStatusText(int rescueStatus, String lang) {
        // Only the codes 0, 1, 2 and 5 have text; 3, 4 and any other value return an empty string.
        String statusStr = "";
        if (lang.equals("en")) {
            if (rescueStatus == 0) {//待救援
                statusStr = "waiting for rescue";
            } else if (rescueStatus == 1) {//已撤销
                statusStr = "Cancelled";
            } else if (rescueStatus == 2) {//救援中
                statusStr = "In Progress";
            } else if (rescueStatus == 5) {//救援结束
                statusStr = "Completed";
            }
        } else {
            if (rescueStatus == 0) {
                statusStr = "待救援";
            } else if (rescueStatus == 1) {
                statusStr = "已撤销";
            } else if (rescueStatus == 2) {
                statusStr = "救援中";
            } else if (rescueStatus == 5) {
                statusStr = "救援结束";
            }
        }
        return statusStr;

    }

    /**
     * 警报类型转文字
     */
    public static String getAlarmLevelText(int alarmLevel, String lang) {
        // The first constant that equals alarmLevel decides the label; no match gives an empty
        // string.
        String levelStr = "";
        if (lang.equals("en")) {//en
            if (alarmLevel == AppConstants.typeFifth) {
                levelStr = "SOS";
            } else if (alarmLevel == AppConstants.typeFourth) {
                levelStr = "Warning";
            } else if (alarmLevel == AppConstants.typeSecond) {
                levelStr = "Attention";
            } else if (alarmLevel == AppConstants.typeThird) {
                levelStr = "Alert";
            } else if (alarmLevel == AppConstants.codeSix) {
                levelStr = "Geo-Fence";
            } else if (alarmLevel == AppConstants.typeSixth) {
                levelStr = "Fall";
            }
        } else {//ch
            if (alarmLevel == AppConstants.typeFifth) {
                levelStr = "一键呼叫";
            } else if (alarmLevel == AppConstants.typeFourth) {
                levelStr = "健康报警";
            } else if (alarmLevel == AppConstants.typeSecond) {
                levelStr = "健康提醒";
            } else if (alarmLevel == AppConstants.typeThird) {
                levelStr = "健康预警";
            } else if (alarmLevel == AppConstants.codeSix) {
                levelStr = "电子围栏";
            } else if (alarmLevel == AppConstants.typeSixth) {
                levelStr = "跌倒";
            }
        }
        return levelStr;
    }

    public static String formatDistance(int distance, int unitFlag) {
        String disStr = "";

        // Each unit of distance counts as 0.0007, so 1000 becomes 0.7. The multiplication is done
        // in int, so inputs above 306783378 wrap before the division.
        double avgDistance = Double.parseDouble("" + distance * 7) / 10000;

        //unitFlag为2时乘以0.6215换算
        disStr = "" + (int) ((unitFlag == 2 ? avgDistance * 0.6215 : avgDistance) * 10000);

        // Scaling by 10000, truncating to int and dividing again cuts the result to four decimals:
        // 1000 with unitFlag 2 gives 0.43505, then 4350, then 0.435.
        double dis = Double.parseDouble(disStr);

        return "" + dis / 10000;
    }

    /**
     * 数值除以100
     */
    public static String formatScaled(int stepSize) {
        // Integer division truncates toward zero, so 250 gives 2 and -250 gives -2.
        String t = "" + stepSize / 100;
        return t;
    }

    /**
     * 根据健康状态字母转换对应文字
     */
    public static String getHealthStatusText(String status, String lang) {
        // Only lowercase a, b and c are recognised; a null status throws.
        if (lang.equals("en")) {//en
            if (status.equals("a")) {//健康
                return "Healthy";
            } else if (status.equals("b")) {//亚健康
                return "Sub-healthy";
            } else if (status.equals("c")) {//疾病
                return "Not healthy";
            }
        } else {
            if (status.equals("a")) {//健康
                return "健康";
            } else if (status.equals("b")) {//亚健康
                return "亚健康";
            } else if (status.equals("c")) {//疾病
                return "疾病";
            }
        }
        return "";
    }

    /**
     * 根据状态码获取疾病名称
     */
    public static String getDiseaseName(int statusCode, String lang) {
        String chDiseases[] = new String[]{"肿瘤", "心脏病", "肺部疾病", "高血压", "精神病", "低血糖", "高血脂", "哮喘", "脑血管", "糖尿病", "肝脏疾病", "老年痴呆症", "胃病", "高血糖", "贫血", "癫痫"};
        String enDiseases[] = new String[]{"Cancer", "Heart Disease", "Lung Disease", "Hypertension", "Mental Illness", "Hypoglycemia", "Hyperlipidemia", "Asthma", "Cerebrovascular Disease", "Diabetes", "Liver Disease", "Alzheimer Disease", "Gastritis", "Hyperglycemia", "Anemia", "Epilepsy"};
        // statusCode indexes both 16-entry arrays directly, so codes are zero-based and the two
        // arrays must keep the same order.
        if (lang.equals("en")) {
            return enDiseases[statusCode];
        } else {
            return chDiseases[statusCode];
        }
    }

    /**
     * 将逗号分隔的疾病码解析成疾病名称
     *
     * @param str
     * @param lang
     * @return
     */
    public static String getDiseaseNames(String str, String lang) {
        String diseases = "";
        // Null, empty and the literal text null all count as no disease.
        if (str == null || str.equals("") || str.equals("null")) {
            if (lang.equals("en")) {
                return "None";
            } else {
                return "无";
            }
        } else {
            // For example, m1,m3,,x with en gives Heart Disease, Hypertension. The empty token is
            // skipped, m is stripped before parsing, and x fails to parse and is dropped by the
            // empty catch, as is any code outside 0 to 15. If no token is valid the result is an
            // empty string, not None.
            String[] args = str.split(",");
            for (int i = 0; i < args.length; i++) {
                try {
                    if (args[i].equals(""))
                        continue;
                    String name = LabelUtils.getDiseaseName(Integer.parseInt(args[i].replace("m", "")), lang);
                    // A separator is added only before a name that follows an earlier valid name.
                    if (!diseases.equals("")) {
                        diseases += ", ";
                    }
                    diseases += name;
                } catch (Exception e) {
                }
            }
        }
        return diseases;
    }

    /**
     * 截取字符
     *
     * @param str
     * @param num
     * @return
     */
    public static String truncate(String str, int num) {
        // Keeps the first num characters. A negative num makes substring throw, and a null str
        // throws on length.
        if (str.length() > num) {
            return str.substring(0, num);
        } else {
            return str;
        }
    }

    /**
     * 获取每周几
     *
     * @param mModel
     * @param lang
     * @return
     */
    public static String getWeekdaysText(MedicineClock.RowsBean mModel, String lang) {
        String weeks = "";

        // week1 to week7 map to Monday through Sunday. Each of the first six appends its character
        // and a comma; week7 appends no comma.
        if (mModel.getWeek1() == 1) {
            weeks = weeks + "" + "一" + ",";
        }

        if (mModel.getWeek2() == 1) {
            weeks = weeks + "二" + ",";
        }

        if (mModel.getWeek3() == 1) {
            weeks = weeks + "三" + ",";
        }

        if (mModel.getWeek4() == 1) {
            weeks = weeks + "四" + ",";
        }

        if (mModel.getWeek5() == 1) {
            weeks = weeks + "五" + ",";
        }

        if (mModel.getWeek6() == 1) {
            weeks = weeks + "六" + ",";
        }

        if (mModel.getWeek7() == 1) {
            weeks = weeks + "日";
        }

        // Removes the trailing comma left when week7 is not selected. For week1 and week3 the text
        // goes from 一,三, to 一,三, which becomes Mon,Wed in English.
        if (!TextUtils.isEmpty(weeks) && weeks.substring(weeks.length() - 1, weeks.length()).equals(",")) {
            weeks = weeks.substring(0, weeks.length() - 1);
        }

        if (lang.equals("en")) {
            weeks = weeks.replace("一", "Mon").replace("二", "Tue").replace("三", "Wed").
                    replace("四", "Thu").replace("五", "Fri").replace("六", "Sat").replace("日", "Sun");
        }
        return weeks;
    }

    /**
     * 判断当前Activity是否显示在最前端
     */
    public static boolean isActivityOnTop(Context context, String activityName) {
        if ((context != null) && !TextUtils.isEmpty(activityName)) {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // Asks for only the most recent task and compares the full class name of its top
            // activity with activityName.
            List<ActivityManager.RunningTaskInfo> runningTaskInfos = am.getRunningTasks(1);
            if ((runningTaskInfos != null) && (runningTaskInfos.size() > 0)) {
                if (activityName.equals(runningTaskInfos.get(0).topActivity.getClassName())) {
                    return true;
                }
            }
        }
        return false;
    }

}
