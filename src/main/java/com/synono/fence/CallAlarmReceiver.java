/*
 * Turns two broadcast actions into full-screen alert activities. com.lif.fencesos opens
 * WarningDialog with no extras, and the fence_id it carries is only logged. com.lif.medicineclock
 * opens ClockDialog with the first clock from the serialized clock_model list, or with default
 * values when that list is empty. Any other action is logged and otherwise ignored.
 */
package com.synono.fence;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.synono.model.ServiceDataModel;
import com.synono.util.LabelUtils;

import java.util.List;

public class CallAlarmReceiver extends BroadcastReceiver{
    private String tag="CallAlarmReceiver";
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.e(tag, "我收到广播了");
        String action = intent.getAction();
        Log.e(tag, "action="+action);
        switch (action) {
            //广播进行电子围栏报警
            case "com.lif.fencesos":
                //用于得到广播中获得数据
                String fenceId = intent.getStringExtra("fence_id");
                Log.e(tag, "收到的围栏ID="+fenceId);
                //启动界面
                Intent sos = new Intent(context, WarningDialog.class);
                sos.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  //如果是服务里调用，必须加入new task标识
                context.startActivity(sos);
                break;
            case "com.lif.medicineclock":
                // When LabelUtils.isActivityOnTop returns true for "ClockDialog", no dialog is
                // started, so a repeated broadcast does not stack a second ringing alarm.
                if(!LabelUtils.isActivityOnTop(context,"ClockDialog")){
                    //这个方法是默认响铃的方法 点击就关闭
                    Intent in = new Intent(context, ClockDialog.class);
                    in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    in.putExtra("clock_id", 0);
                    in.putExtra("clock_music", 1);
                    in.putExtra("clock_name", "");
                    in.putExtra("clock_time", "");
                    //这个方法接受ClockBean传递的list数据，
                    @SuppressWarnings("unchecked")
                    List<ServiceDataModel.ClockBean> List = (java.util.List<ServiceDataModel.ClockBean>)
                            intent.getSerializableExtra("clock_model");
                    // Only the first ClockBean is used; with three clocks in the list, the other
                    // two are not shown. Its id, music, name and time become the extras
                    // ClockDialog reads in onCreate.
                    if(List.size()>0){
                        Intent Clock = new Intent(context, ClockDialog.class);
                        Clock.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        Clock.putExtra("clock_id", List.get(0).getId());
                        Clock.putExtra("clock_music", List.get(0).getClock_music());
                        Clock.putExtra("clock_name", List.get(0).getClock_name());
                        Clock.putExtra("clock_time", List.get(0).getClock_time());
                        context.startActivity(Clock);
                    }else {
                        // An empty list still rings with clock_id 0, clock_music 1 (which
                        // ClockDialog maps to the niaoming sound), and a blank name and time.
                        Intent in_ok = new Intent(context, ClockDialog.class);
                        in_ok.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        in_ok.putExtra("clock_id", 0);
                        in_ok.putExtra("clock_music", 1);
                        in_ok.putExtra("clock_name", "");
                        in_ok.putExtra("clock_time", "");
                        context.startActivity(in_ok);
                    }
                }
            break;
        }
    }

}
