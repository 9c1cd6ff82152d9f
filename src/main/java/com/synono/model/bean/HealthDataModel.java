package com.synono.model.bean;

/**
 * Mirrors healthModel.DataBean list fields by name; change both together.
 */
public enum HealthDataModel {
        sleep,  //睡眠
        qingxu, //情绪
        step,   //步数
        xueya,  //血压
        xinlv,  //心率
        huxi,   //呼吸
        wendu,  //体温
        xueyang,    //血氧
        pidian,     //皮电
        xindian,    //心电
        xuetang     //血糖
    }
