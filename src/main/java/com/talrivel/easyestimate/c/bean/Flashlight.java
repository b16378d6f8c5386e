package com.talrivel.easyestimate.c.bean;

public enum Flashlight {
    AUTO, //自动
    OFF, //关闭
    ON //开启
}
