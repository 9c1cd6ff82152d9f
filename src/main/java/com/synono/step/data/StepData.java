/*
 * Maps one step record to a database table through LiteOrm annotations, pairing each field with a
 * named column. The step count and the step array are kept as strings, and the goal defaults to
 * 1000.
 */
package com.synono.step.data;

import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

/**
 * One row of the "step" table, one per user and day: the database numbers the rows.
 */
@Table("step")
public class StepData {
    /**
     * With AUTO_INCREMENT the database assigns this value when the row is inserted.
     */
    private
    @PrimaryKey(AssignType.AUTO_INCREMENT)
    int stepId; //table id
    private
    @Column("today")
    String date; //today
    private
    @Column("step")
    String step; //step


    private
    @Column("userid")
    String userId; //user id

    private
    @Column("stepArr")
    String[] stepArray;

    /**
     * An object that never sets the goal stores 1000 in this column.
     */
    private
    @Column("goalStep")
    int goalStep = 1000;

    public void setStepId(int stepId) {

        this.stepId = stepId;
    }

    public void setUserId(String userId) {

        this.userId = userId;
    }

    public void setDate(String date) {

        this.date = date;
    }


    public String getStep() {
        return step;
    }

    public void setStep(String step) {
        this.step = step;
    }

    public String[] getStepArray() {
        return stepArray;
    }

    public void setStepArray(String[] stepArray) {
        this.stepArray = stepArray;
    }

    /**
     * The text shows only the id, date and step; the user id, step array and goal are left out.
     */
    @Override
    public String toString() {
        return "StepData{" +
                "id=" + stepId +
                ", today='" + date + '\'' +

                ", step='" + step + '\'' +
                '}';
    }
}
