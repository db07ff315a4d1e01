/*
 * Turns an alarm's seven-bit weekday mask into a display label. All seven bits give the "everyday"
 * string, only the low five give "working days", only 0x20 and 0x40 give "weekend", and any other
 * mix lists the day names from R.array.weekdays. A null alarm gives an empty string.
 */
package com.ixreno.gsense.newinLux.utils;

import android.content.Context;

import com.ixreno.gsense.newinLux.R;
import com.ixreno.gsense.newinLux.bean.Alarm;

public class AlarmHelper {
    private AlarmHelper() {
    }

    private static AlarmHelper instance = null;

    public static AlarmHelper getInstance() {
        if (instance == null) {
            instance = new AlarmHelper();
        }
        return instance;
    }

    //返回数据如 周一 周二 周三 周四
    public String getWeeksBySelectedDay(Context context, Alarm alarm) {
        // The result starts empty, so a null alarm returns "" without reading any resources.
        String ret = "";
        if (alarm == null)
            return ret;
        int selected = alarm.getSelectedDay();
        String[] weeks = context.getResources().getStringArray(R.array.weekdays);
        // Bit i stands for weeks[i]. For example, 0x7f matches here, 0x1f matches the working-day
        // branch and 0x60 the weekend branch. Bits above 0x40 play no part in these three checks.
        if ((selected & 0x01) != 0 &&
                (selected & 0x02) != 0 &&
                (selected & 0x04) != 0 &&
                (selected & 0x08) != 0 &&
                (selected & 0x10) != 0 &&
                (selected & 0x20) != 0 &&
                (selected & 0x40) != 0) {
            ret = context.getString(R.string.everyday);
        } else if ((selected & 0x01) != 0 &&
                (selected & 0x02) != 0 &&
                (selected & 0x04) != 0 &&
                (selected & 0x08) != 0 &&
                (selected & 0x10) != 0 &&
                (selected & 0x20) == 0 &&
                (selected & 0x40) == 0) {
            ret = context.getString(R.string.every_working_day);
        } else if ((selected & 0x01) == 0 &&
                (selected & 0x02) == 0 &&
                (selected & 0x04) == 0 &&
                (selected & 0x08) == 0 &&
                (selected & 0x10) == 0 &&
                (selected & 0x20) != 0 &&
                (selected & 0x40) != 0) {
            ret = context.getString(R.string.weekend);
        } else {
            // Any other mix lists the days: bit i picks weeks[i], so 0x05 gives the first and
            // third entries, separated by single spaces. A mask of 0 produces an empty string.
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < weeks.length; i++) {
                if ((selected & (1 << i)) != 0) {
                    sb.append(weeks[i]);
                    // A space is added only if some higher selected bit within 0x7f is still
                    // ahead, so there is never a trailing space. For 0x05: at i=0, 0x05>>1 is 2,
                    // so a space is added; at i=2, 0x05>>3 is 0, so none.
                    if ((selected & 0x7f) >> (i + 1) != 0) {
                        sb.append(" ");
                    }
                }
            }
            ret = sb.toString();
        }
        return ret;
    }
}
