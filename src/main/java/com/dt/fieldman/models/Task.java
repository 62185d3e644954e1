/*
 * Field task record that joins customer, contact, device, problem and vehicle details. Its
 * taskStatus helpers mirror Orders but key on TaskStatusUno, which is still compared with
 * OrderStatus.Started.
 */
package com.dt.fieldman.models;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.dt.fieldman.R;

@SuppressWarnings("UnusedDeclaration")
public class Task {
    public int TaskUno;
    public int CustomerUno;
    public String CustomerName;
    public String ContactPerson;
    public String ContactPersonMob;
    public int AssignedTo;
    public int TaskStatusUno;
    public int TaskTypeUno;
    public int DeviceUno;
    public int ProblemUno;
    public String ProblemName;
    public String TaskTypeName;
    public String DeviceName;
    public String ProblemDesc;
    public String TaskStatusName;
    public String TaskName;
    public int VehicleUno;
    public String VehicleId;
    public String ReportTime;

    public int taskStatus() {
        // Example: if TaskStatusUno equals the Started value, the result is the busy icon; every
        // other value gives the online icon.
        return (TaskStatusUno == OrderStatus.Started.getValue()) ? android.R.drawable.presence_busy : android.R.drawable.presence_online;
    }

    /**
     * Null for tasks that are not started, so the caller must test before starting the animation.
     */
    public Animation taskStatus(Context context) {
        return (TaskStatusUno == OrderStatus.Started.getValue()) ?
                AnimationUtils.loadAnimation(context, R.anim.fadein_out_repeat)
                : null;
    }
}
