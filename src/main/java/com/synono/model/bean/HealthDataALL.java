package com.synono.model.bean;

/**
 * All health data of a user, handed to a chart.
 */
public class HealthDataALL {
}
