package com.synono.model;

import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

/**
 * State of the self-challenge step counting of a user (id = user id): workStatus 0 stopped,
 * 1 counting, 2 cleaned; the step count and the count at start.
 */
@Table("stepcounter")
public class StepCounter {

    @PrimaryKey(AssignType.BY_MYSELF)
    private int id;
    @Column("userid")
    private String userid;
    @Column("workStatus")
    private int workStatus;
    @Column("mCount")
    private int mCount;
    @Column("mStart")
    private int mStart;

    public void setId(int id) {
        this.id = id;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public int getWorkStatus() {
        return workStatus;
    }

    public void setWorkStatus(int workStatus) {
        this.workStatus = workStatus;
    }

    public void setmCount(int mCount) {
        this.mCount = mCount;
    }

    public void setmStart(int mStart) {
        this.mStart = mStart;
    }
}
