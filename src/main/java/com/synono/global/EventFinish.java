package com.synono.global;

/**
 * Events posted through EventBus when a screen finishes a job that other screens react to.
 */
public enum EventFinish {
    EVENT_FINISHED_BACK_TOME,
    EVENT_RESET_AVATAR,
    EVENT_HAS_ADD_EMERGENCY_GUY,
    EVENT_USER_EDIT,
    EVENT_FINISHED_ADD_FENCE,
    EVENT_READ_A_MY_RESCURE_MESSAGE,
    FINISH_ADDFRIEND_EMERGENCY,
    FINISH_ADDFRIEND_FRIEND,
    FINISH_ADDFRIEND_MONITOR,
    SOS_DELETE_SUCCESS
}
